package zendesk.chat;

import android.content.Context;

/**
 * Stand-in for the Zendesk Chat SDK's entry point: after init it hands out the chat providers; the user's identity is a JWT that the
 * app supplies (the SDK is not served by a registry).
 */
public enum Chat {
    INSTANCE;

    private Providers providers;
    private JwtAuthenticator identity;

    public void init(Context context, String accountKey, String appId) {
        if (providers == null) {
            providers = new Providers();
        }
    }

    public Providers providers() {
        return providers;
    }

    public void setIdentity(JwtAuthenticator identity) {
        this.identity = identity;
    }

    JwtAuthenticator getIdentity() {
        return identity;
    }
}
