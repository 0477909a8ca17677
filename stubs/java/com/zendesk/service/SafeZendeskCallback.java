package com.zendesk.service;

/**
 * Stand-in for the Zendesk SDKs' cancellable callback (the SDKs are not served by a registry): it
 * hands results on to the wrapped callback until it is cancelled, and drops them after.
 */
public class SafeZendeskCallback<T> extends ZendeskCallback<T> {

    private final ZendeskCallback<T> callback;
    private boolean cancelled;

    private SafeZendeskCallback(ZendeskCallback<T> callback) {
        this.callback = callback;
    }

    public static <T> SafeZendeskCallback<T> from(ZendeskCallback<T> callback) {
        return new SafeZendeskCallback<>(callback);
    }

    public void cancel() {
        cancelled = true;
    }

    @Override
    public void onSuccess(T result) {
        if (!cancelled && callback != null) {
            callback.onSuccess(result);
        }
    }

    @Override
    public void onError(ErrorResponse error) {
        if (!cancelled && callback != null) {
            callback.onError(error);
        }
    }
}
