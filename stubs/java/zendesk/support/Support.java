package zendesk.support;

import java.util.Locale;

import zendesk.core.Zendesk;

/**
 * Stand-in for the Zendesk Support SDK's entry point (the SDK is not served by a registry): after
 * init it hands out the help-centre, request and upload providers, and keeps the help-centre
 * language that they ask for (null: the help desk's default language).
 */
public enum Support {
    INSTANCE;

    private ProviderStore providerStore;
    private Locale helpCenterLocaleOverride;

    public void init(Zendesk zendesk) {
        providerStore = new ProviderStore();
    }

    public ProviderStore provider() {
        return Zendesk.INSTANCE.isInitialized() ? providerStore : null;
    }

    public void setHelpCenterLocaleOverride(Locale locale) {
        helpCenterLocaleOverride = locale;
    }

    public Locale getHelpCenterLocaleOverride() {
        return helpCenterLocaleOverride;
    }
}
