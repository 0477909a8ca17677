/*
 * Loads every support request through the Zendesk request provider, tags each with an unread flag,
 * and hands the wrapped list to the record view. The view is held in a soft reference. setView
 * must run before loadFeedRecord for the view to see loading, data or failure. Every callback
 * rechecks the view because onDestroy may have cleared it or the runtime may have reclaimed it.
 * Marking a request read goes to the shared unread helper singleton, the same object that decides
 * which requests are unread.
 */
package com.ixromex.zendeskmodel.present;

import android.util.Log;

import com.ixromex.zendeskmodel.bean.RequestWrapper;
import com.ixromex.zendeskmodel.bean.ZendeskLastRequest;
import com.ixromex.zendeskmodel.contract.FeedbackContract;
import com.ixromex.zendeskmodel.helper.ZendeskMessageUnreadHelper;
import com.zendesk.service.ErrorResponse;
import com.zendesk.service.ZendeskCallback;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

import zendesk.support.Comment;
import zendesk.support.ProviderStore;
import zendesk.support.Request;
import zendesk.support.RequestProvider;
import zendesk.support.Support;

public class FeedbackRecordPresenterImpl implements FeedbackContract.FeedbackRecordPresenter {
    private static final String TAG = "FeedbackPresenterImpl";

    /**
     * Soft reference to the view; it is null until setView and again after onDestroy.
     */
    private SoftReference<FeedbackContract.FeedbackRecordView> _mView;

    @Override
    public void loadFeedRecord() {
        // Without a provider store the method returns silently, with no loading indicator and no
        // failure message.
        final RequestProvider requestProvider = getProvider();
        if (requestProvider == null) {
            return;
        }
        if (getView() != null) {
            getView().showLoading();
        }
        requestProvider.getAllRequests(new ZendeskCallback<List<Request>>() {
            @Override
            public void onSuccess(List<Request> requests) {
                // The helper decides which of the fetched requests are unread; only their ids are
                // used below.
                final List<ZendeskLastRequest> cloudRequestUnread =
                        ZendeskMessageUnreadHelper.getInstance().getRequestUnread(requests);

                List<RequestWrapper> wrappers = new ArrayList<>();
                // With nothing unread, every wrapper gets flag 0 and the id list is skipped.
                if (cloudRequestUnread.isEmpty()) {
                    for (Request request : requests) {
                        wrappers.add(new RequestWrapper(request, 0));
                    }
                } else {
                    // Example: unread ids ["7"] and requests 5 and 7 give wrappers with flags 0
                    // and 1; contains compares the ids with equals.
                    List<String> unreadIds = new ArrayList<>();
                    for (ZendeskLastRequest request : cloudRequestUnread) {
                        unreadIds.add(request.getRequestId());
                    }

                    for (Request request : requests) {
                        wrappers.add(new RequestWrapper(request,
                                unreadIds.contains(request.getId()) ? 1 : 0));
                    }
                }

                if (getView() != null) {
                    getView().setData(wrappers);
                    getView().dismissLoading();
                }
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                // Failure is shown only when the view reports itself active, while the success
                // path checks only for null.
                if (getView() != null && getView().isActive()) {
                    getView().loadFail("加载失败");
                }
                Log.e("TAG", "onError:222 " + errorResponse.getResponseBody());
            }
        });
    }

    @Override
    public void markRequestIsRead(Request request) {
        ZendeskMessageUnreadHelper.getInstance().markRequestIsRead(request);
    }

    @Override
    public FeedbackContract.FeedbackRecordView getView() {
        // Returns null both before setView and after the referent has been cleared or reclaimed.
        return _mView == null ? null : _mView.get();
    }

    @Override
    public void setView(FeedbackContract.FeedbackRecordView view) {
        _mView = new SoftReference<>(view);
    }

    @Override
    public void onDestroy() {
        // Drops the reference only; a getAllRequests call already in flight still completes, and
        // its callback then finds no view.
        _mView = null;
    }

    private RequestProvider getProvider() {
        ProviderStore store = Support.INSTANCE.provider();
        return store == null ? null : store.requestProvider();
    }

    /**
     * Builds JSON-shaped text from the request getters, quoting the id, text and date fields and
     * appending status, numeric ids, lists and comments unquoted through their own string form.
     */
    private String requestToString(Request request) {
        return "{" +
                "\"id\":\"" + request.getId() + "\"" +
                ",\"url\":\"" + request.getUrl() + "\"" +
                ",\"subject\":\"" + request.getSubject() + "\"" +
                ",\"description\":\"" + request.getDescription() + "\"" +
                ",\"status\":" + request.getStatus() +
                ",\"priority\":\"" + request.getPriority() + "\"" +
                ",\"type\":\"" + request.getType() + "\"" +
                ",\"organizationId\":" + request.getOrganizationId() +
                ",\"requesterId\":" + request.getRequesterId() +
                ",\"collaboratorIds\":" + request.getCollaboratorIds() +
                ",\"dueAt\":\"" + request.getDueAt() + "\"" +
                ",\"createdAt\":\"" + request.getCreatedAt() + "\"" +
                ",\"updatedAt\":\"" + request.getUpdatedAt() + "\"" +
                ",\"publicUpdatedAt\":\"" + request.getPublicUpdatedAt() + "\"" +
                ",\"commentCount\":" + request.getCommentCount() +
                ",\"lastComment\":" + request.getLastComment() +
                ",\"firstComment\":" + request.getFirstComment() +
                ",\"lastCommentingAgents\":" + request.getLastCommentingAgents() +
                ",\"customFields\":" + request.getCustomFields() +
                '}';
    }

    /**
     * Same JSON-shaped layout for a comment, with every value placed inside quotes.
     */
    private String commentToString(Comment comment) {
        return "{" +
                "\"id\":\"" + comment.getId() + "\"" +
                ",\"requestId\":\"" + comment.getRequestId() + "\"" +
                ",\"authId\":\"" + comment.getAuthorId() + "\"" +
                ",\"url\":\"" + comment.getUrl() + "\"" +
                ",\"createAt\":\"" + comment.getCreatedAt() + "\"" +
                ",\"attach\":\"" + comment.getAttachments() + "\"" +
                ",\"body\":\"" + comment.getBody() + "\"" +
                ",\"htmlBody\":\"" + comment.getHtmlBody() + "\"" +
                '}';
    }
}
