/*
 * Supplies JWTs to the Zendesk Chat SDK by fetching them through JwtIdModel with the stored access
 * token and secret. It then reports success or failure through an optional Function1 listener
 * after completing the SDK's request.
 */
package com.ixromex.zendeskmodel.model;

import com.ixromex.zendeskmodel.listener.Function1;

import zendesk.chat.JwtAuthenticator;

public class JwtAuth implements JwtAuthenticator {

    private final String accessToken;
    private final String chatSecret;
    private final Function1<Void, Boolean> onSuccess;
    private JwtIdModel mJwtIdModel;

    public JwtAuth(String accessToken, String chatSecret, Function1<Void, Boolean> onSuccess) {
        this.accessToken = accessToken;
        this.chatSecret = chatSecret;
        this.onSuccess = onSuccess;
    }

    @Override
    public void getToken(final JwtCompletion jwtCompletion) {
        // Created on the first token request and reused, so later requests share its HTTP client.
        if (mJwtIdModel == null) {
            mJwtIdModel = new JwtIdModel();
        }
        mJwtIdModel.requestJwt(accessToken, chatSecret, new JwtIdModel.ResultCallback() {
            @Override
            public void onResult(String jwt) {
                // The SDK is completed first, then the listener gets true; failures give false.
                jwtCompletion.onTokenLoaded(jwt);
                if (onSuccess != null) {
                    onSuccess.invoke(true);
                }
            }

            @Override
            public void onError(Throwable e) {
                jwtCompletion.onError();
                if (onSuccess != null) {
                    onSuccess.invoke(false);
                }
            }
        });
    }
}
