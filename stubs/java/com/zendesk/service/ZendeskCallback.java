package com.zendesk.service;

/**
 * Stand-in for the Zendesk SDKs' result callback (the SDKs are not served by a registry): the
 * stand-in providers call it on the main thread with the result or the error.
 */
public abstract class ZendeskCallback<T> {

    public abstract void onSuccess(T result);

    public abstract void onError(ErrorResponse error);
}
