package zendesk.support;

/**
 * Stand-in for the Zendesk Support SDK's upload reply: the token a new ticket names, and the stored file (the SDK is not served by a registry), as the help desk's
 * JSON gives it.
 */
public class UploadResponse {
    private String token;
    private Attachment attachment;

    public String getToken() {
        return token;
    }

    public Attachment getAttachment() {
        return attachment;
    }
}
