/*
 * Contract for fetching a list of ZendeskLastRequest items and for marking one request or a whole
 * list as read.
 */
package com.ixromex.zendeskmodel.listener;

import com.ixromex.zendeskmodel.bean.ZendeskLastRequest;

import java.util.List;

public interface QueryDatabaseCallback {

    List<ZendeskLastRequest> queryRequestList();

    void putHasRead(List<ZendeskLastRequest> requestList);

    void putHasRead(ZendeskLastRequest request);
}
