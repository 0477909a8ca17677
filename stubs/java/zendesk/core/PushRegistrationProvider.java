package zendesk.core;

import com.zendesk.service.ZendeskCallback;

/**
 * Stand-in for the Zendesk core SDK's push registration (the SDK is not served by a registry). No
 * push service is reached and nothing is delivered: it only keeps the registered identifier.
 */
public class PushRegistrationProvider {

    private String identifier;

    public void registerWithDeviceIdentifier(String identifier, ZendeskCallback<String> callback) {
        this.identifier = identifier;
        if (callback != null) {
            callback.onSuccess(identifier);
        }
    }

    public void unregisterDevice(ZendeskCallback<Void> callback) {
        identifier = null;
        if (callback != null) {
            callback.onSuccess(null);
        }
    }
}
