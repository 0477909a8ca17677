package com.ixromex.zendeskmodel.model;

/**
 * The count of chat messages not read yet, and who is told of it.
 */
public class UnreadMessageCounter {

    public interface UnreadMessageCounterListener {
        void onUnreadCountUpdated(int count);
    }
}
