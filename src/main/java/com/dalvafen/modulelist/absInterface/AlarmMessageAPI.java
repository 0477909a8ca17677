/*
 * Contract for unread alarm-message counts plus a PM node value and timestamp. checkUnreadCount
 * reports through a CommandResultListener, while the other members read or update state directly.
 */
package com.dalvafen.modulelist.absInterface;

import com.dalvafen.bussiness.listener.CommandResultListener;

public interface AlarmMessageAPI {

    void checkUnreadCount(CommandResultListener callback);

    String getPMNode();

    int getUnreadCount();

    String getUnreadCountString();

    boolean isSupport();

    void setPMNode(String node);

    void setPMTimestamp(long time);

    void updatePMNodeIfNeed();

    void updateUnreadCount();

}
