package com.ixromex.zendeskmodel.bean;

/**
 * A ticket as the user last read it: its id, the id of the last comment read, and when.
 */
public class ZendeskLastRequest {

    private final String requestId;
    private final long lastCommentId;
    private final long readTime;

    private ZendeskLastRequest(String requestId, long lastCommentId, long readTime) {
        this.requestId = requestId;
        this.lastCommentId = lastCommentId;
        this.readTime = readTime;
    }

    public static ZendeskLastRequest of(String requestId, long lastCommentId, long readTime) {
        return new ZendeskLastRequest(requestId, lastCommentId, readTime);
    }

    public String getRequestId() {
        return requestId;
    }

    public long getLastCommentId() {
        return lastCommentId;
    }

    public long getReadTime() {
        return readTime;
    }
}
