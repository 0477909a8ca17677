package com.ixromex.zendeskmodel.helper;

import com.ixromex.zendeskmodel.ZendeskApp;
import com.ixromex.zendeskmodel.bean.ZendeskLastRequest;
import com.ixromex.zendeskmodel.listener.QueryDatabaseCallback;
import com.zendesk.service.ErrorResponse;
import com.zendesk.service.ZendeskCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zendesk.core.Identity;
import zendesk.core.Zendesk;
import zendesk.support.Comment;
import zendesk.support.ProviderStore;
import zendesk.support.Request;
import zendesk.support.Support;

/**
 * Which of the user's tickets have a help-desk reply that the user has not read: a ticket whose
 * last comment is not the user's own and is not the last one read (as the app's store of read
 * tickets, {@link ZendeskApp#getQueryDatabaseCallback()}, keeps it).
 */
public class ZendeskMessageUnreadHelper {

    private static final ZendeskMessageUnreadHelper INSTANCE = new ZendeskMessageUnreadHelper();

    private List<Request> mRequests;
    private Identity mRequestsOf;
    private long mLoadedAt;

    public static ZendeskMessageUnreadHelper getInstance() {
        return INSTANCE;
    }

    /** The unread tickets among the user's tickets just loaded, which the timed check below reuses. */
    public List<ZendeskLastRequest> getRequestUnread(List<Request> requests) {
        mRequests = requests;
        mRequestsOf = Zendesk.INSTANCE.getIdentity();
        mLoadedAt = System.currentTimeMillis();
        return unreadOf(requests);
    }

    private List<ZendeskLastRequest> unreadOf(List<Request> requests) {
        List<ZendeskLastRequest> unread = new ArrayList<>();
        QueryDatabaseCallback store = ZendeskApp.getQueryDatabaseCallback();
        if (store == null) {
            return unread;
        }
        Map<String, ZendeskLastRequest> read = new HashMap<>();
        for (ZendeskLastRequest request : store.queryRequestList()) {
            read.put(request.getRequestId(), request);
        }
        for (Request request : requests) {
            Comment last = request.getLastComment();
            if (last == null || last.getAuthorId() == null || last.getAuthorId().equals(request.getRequesterId())) {
                continue;
            }
            ZendeskLastRequest seen = read.get(request.getId());
            if (seen == null || seen.getLastCommentId() != last.getId()) {
                unread.add(ZendeskLastRequest.of(request.getId(), last.getId(), seen == null ? 0 : seen.getReadTime()));
            }
        }
        return unread;
    }

    /** The unread tickets, from the user's tickets loaded within periodMs, else loaded anew. */
    public void getRequestUnread(long periodMs, UnreadCallback callback) {
        if (mRequests != null && mRequestsOf == Zendesk.INSTANCE.getIdentity()
                && System.currentTimeMillis() - mLoadedAt < periodMs) {
            callback.onResult(unreadOf(mRequests));
            return;
        }
        ProviderStore store = Support.INSTANCE.provider();
        if (store == null) {
            return;
        }
        store.requestProvider().getAllRequests(new ZendeskCallback<List<Request>>() {
            @Override
            public void onSuccess(List<Request> requests) {
                callback.onResult(getRequestUnread(requests));
            }

            @Override
            public void onError(ErrorResponse error) {
            }
        });
    }

    public void markRequestIsRead(Request request) {
        QueryDatabaseCallback store = ZendeskApp.getQueryDatabaseCallback();
        if (store == null) {
            return;
        }
        Comment last = request.getLastComment();
        store.putHasRead(ZendeskLastRequest.of(request.getId(), last == null ? 0 : last.getId(), System.currentTimeMillis()));
    }

    public interface UnreadCallback {
        void onResult(List<ZendeskLastRequest> requests);
    }
}
