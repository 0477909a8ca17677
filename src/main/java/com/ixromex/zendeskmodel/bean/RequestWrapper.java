package com.ixromex.zendeskmodel.bean;

import zendesk.support.Request;

/**
 * A ticket of the user's with the number of help-desk replies not read yet.
 */
public class RequestWrapper {

    private final Request request;
    private int unreadCount;

    public RequestWrapper(Request request, int unreadCount) {
        this.request = request;
        this.unreadCount = unreadCount;
    }

    public Request getRequest() {
        return request;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }
}
