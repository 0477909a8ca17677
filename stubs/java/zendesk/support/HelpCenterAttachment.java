package zendesk.support;

/**
 * Stand-in for the Zendesk Support SDK's article attachment (the SDK is not served by a registry), as the help desk's
 * JSON gives it.
 */
public class HelpCenterAttachment {
    private Long id;
    private String fileName;
    private String contentUrl;
    private String contentType;
    private Long size;

    public String getFileName() {
        return fileName;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public Long getSize() {
        return size;
    }

    @Override
    public String toString() {
        return fileName;
    }
}
