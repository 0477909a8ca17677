package zendesk.support;

/**
 * Stand-in for the Zendesk Support SDK's uploaded file (of a ticket or a comment) (the SDK is not served by a registry), as the help desk's
 * JSON gives it.
 */
public class Attachment {
    private Long id;
    private String fileName;
    private String contentUrl;
    private Long size;

    public String getContentUrl() {
        return contentUrl;
    }

    @Override
    public String toString() {
        return fileName;
    }
}
