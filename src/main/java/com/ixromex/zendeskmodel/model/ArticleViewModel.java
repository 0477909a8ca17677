/*
 * Copies the fields of a Zendesk help-centre Article into an immutable, serializable value object,
 * and fills gaps in the author and update date while doing so. The constructor is the only place
 * data enters. The getters expose the copied values, and toString renders them as JSON-style text.
 */
package com.ixromex.zendeskmodel.model;

import java.io.Serializable;
import java.util.Date;

import zendesk.support.Article;

public class ArticleViewModel implements Serializable {
    private final long id;
    private final String title;
    private final String body;
    private final Date createdAt;
    private final String authorName;
    private final Date updateAt;
    private final int upvoteCount;
    private final int downvoteCount;
    private final int voteCount;
    private final String locale;
    /**
     * The article must be non-null. Counts and locale are copied as returned, and the Article
     * itself is not kept, so it need not be serializable.
     */
    public ArticleViewModel(Article article) {
        this.id = article.getId();
        this.title = article.getTitle();
        this.body = article.getBody();
        this.createdAt = article.getCreatedAt();
        // An article with no author gets the fixed name "admin" rather than null.
        this.authorName = article.getAuthor() == null ? "admin" : article.getAuthor().getName();
        // Falls back to the creation date, so updateAt is non-null whenever createdAt is.
        this.updateAt = article.getUpdatedAt() == null ? article.getCreatedAt() : article.getUpdatedAt();
        this.upvoteCount = article.getUpvoteCount();
        this.downvoteCount = article.getDownvoteCount();
        this.voteCount = article.getVoteCount();
        this.locale = article.getLocale();
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getAuthorName() {
        return authorName;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public Date getUpdateAt() {
        return updateAt;
    }

    public int getUpvoteCount() {
        return upvoteCount;
    }

    public int getDownvoteCount() {
        return downvoteCount;
    }

    public int getVoteCount() {
        return voteCount;
    }

    public String getLocale() {
        return locale;
    }

    @Override
    public String toString() {
        // Values are inserted as they are, with dates in Date.toString() form.
        return "{" +
                "\"id\":" + id +
                ",\"title\":\"" + title + '\"' +
                ",\"body\":\"" + body + '\"' +
                ",\"authorName\":\"" + authorName + '\"' +
                ",\"upvoteCount\":" + upvoteCount +
                ",\"downvoteCount\":" + downvoteCount +
                ",\"voteCount\":" + voteCount +
                ",\"createdAt\":\"" + createdAt + '\"' +
                ",\"updateAt\":\"" + updateAt + '\"' +
                ",\"locale\":\"" + locale + '\"' +
                '}';
    }
}
