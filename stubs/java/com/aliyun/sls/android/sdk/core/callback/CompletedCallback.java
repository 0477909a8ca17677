/*
 * Stand-in for the Aliyun Log Service (SLS) Android SDK interface
 * com.aliyun.sls.android.sdk.core.callback.CompletedCallback (SDK not served by Maven Central).
 */
package com.aliyun.sls.android.sdk.core.callback;

import com.aliyun.sls.android.sdk.LogException;

public interface CompletedCallback<Request, Result> {

    void onSuccess(Request request, Result result);

    void onFailure(Request request, LogException exception);
}
