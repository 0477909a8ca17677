package zendesk.support;

import java.util.Date;

/**
 * Stand-in for the Zendesk Support SDK's help-centre article (the SDK is not served by a registry), as the help desk's
 * JSON gives it.
 */
public class Article {
    private Long id;
    private String title;
    private String body;
    private String locale;
    private Long sectionId;
    private User author;
    private Date createdAt;
    private Date updatedAt;
    private int voteCount;
    private int upvoteCount;
    private int downvoteCount;

    public Long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getLocale() {
        return locale;
    }

    public User getAuthor() {
        return author;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public int getVoteCount() {
        return voteCount;
    }

    public int getUpvoteCount() {
        return upvoteCount;
    }

    public int getDownvoteCount() {
        return downvoteCount;
    }
}
