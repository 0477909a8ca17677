package zendesk.support;

import java.util.Date;
import java.util.List;

/**
 * Stand-in for the Zendesk Support SDK's request (a ticket the user opened) (the SDK is not served by a registry), as the help desk's
 * JSON gives it.
 */
public class Request {
    private String id;
    private String url;
    private String subject;
    private String description;
    private String status;
    private String priority;
    private String type;
    private Long organizationId;
    private Long requesterId;
    private List<Long> collaboratorIds;
    private Date dueAt;
    private Date createdAt;
    private Date updatedAt;
    private Date publicUpdatedAt;
    private Integer commentCount;
    private Comment lastComment;
    private Comment firstComment;
    private List<User> lastCommentingAgents;
    private List<CustomField> customFields;

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getSubject() {
        return subject;
    }

    public String getDescription() {
        return description;
    }

    public String getStatus() {
        return status;
    }

    public String getPriority() {
        return priority;
    }

    public String getType() {
        return type;
    }

    public Long getOrganizationId() {
        return organizationId;
    }

    public Long getRequesterId() {
        return requesterId;
    }

    public List<Long> getCollaboratorIds() {
        return collaboratorIds;
    }

    public Date getDueAt() {
        return dueAt;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public Date getPublicUpdatedAt() {
        return publicUpdatedAt;
    }

    public Integer getCommentCount() {
        return commentCount;
    }

    public Comment getLastComment() {
        return lastComment;
    }

    public Comment getFirstComment() {
        return firstComment;
    }

    public List<User> getLastCommentingAgents() {
        return lastCommentingAgents;
    }

    public List<CustomField> getCustomFields() {
        return customFields;
    }
}
