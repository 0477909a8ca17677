package zendesk.support;

import java.util.Date;
import java.util.List;

/**
 * Stand-in for the Zendesk Support SDK's ticket comment (the SDK is not served by a registry), as the help desk's
 * JSON gives it.
 */
public class Comment {
    private Long id;
    private String requestId;
    private Long authorId;
    private String url;
    private Date createdAt;
    private List<Attachment> attachments;
    private String body;
    private String htmlBody;

    public Long getId() {
        return id;
    }

    public String getRequestId() {
        return requestId;
    }

    public Long getAuthorId() {
        return authorId;
    }

    public String getUrl() {
        return url;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public List<Attachment> getAttachments() {
        return attachments;
    }

    public String getBody() {
        return body;
    }

    public String getHtmlBody() {
        return htmlBody;
    }

    @Override
    public String toString() {
        return "{id=" + id + ", authorId=" + authorId + ", body=" + body + "}";
    }
}
