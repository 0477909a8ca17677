package zendesk.core;

import android.content.Context;

/**
 * Stand-in for the Zendesk core SDK's entry point (the SDK is not served by a registry): it keeps
 * the help desk's address, the app's ids and the user's identity, which the stand-in Support SDK's
 * providers use to reach the help desk (the stand-in server in tests and runs).
 */
public enum Zendesk {
    INSTANCE;

    private String zendeskUrl;
    private String appId;
    private String oauthClientId;
    private Identity identity;
    private final ProviderStore providerStore = new ProviderStore();

    public void init(Context context, String zendeskUrl, String appId, String oauthClientId) {
        this.zendeskUrl = zendeskUrl;
        this.appId = appId;
        this.oauthClientId = oauthClientId;
    }

    public boolean isInitialized() {
        return zendeskUrl != null && appId != null && oauthClientId != null;
    }

    public void setIdentity(Identity identity) {
        this.identity = identity;
    }

    public Identity getIdentity() {
        return identity;
    }

    /** The help desk's address without a trailing "/". */
    public String getZendeskUrl() {
        return zendeskUrl == null ? null : zendeskUrl.replaceAll("/+$", "");
    }

    public ProviderStore provider() {
        return isInitialized() ? providerStore : null;
    }
}
