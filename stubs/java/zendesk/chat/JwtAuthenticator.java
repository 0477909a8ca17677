package zendesk.chat;

/**
 * Stand-in for the Zendesk Chat SDK's JWT authenticator, which the app implements to hand over the user's token (the SDK is not served by a registry).
 */
public interface JwtAuthenticator {

    void getToken(JwtCompletion completion);

    interface JwtCompletion {
        void onTokenLoaded(String jwt);

        void onError();
    }
}
