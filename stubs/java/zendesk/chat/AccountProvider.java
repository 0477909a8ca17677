package zendesk.chat;

import android.os.Handler;
import android.os.Looper;

import com.zendesk.service.ErrorResponseAdapter;
import com.zendesk.service.ZendeskCallback;

/**
 * Stand-in for the Zendesk Chat SDK's account provider. No agent service is rebuilt: the account is always
 * offline (no agent online). As the SDK does, it first asks the app's JWT authenticator for the
 * user's token when one is set, and answers once the token has loaded, or with an error when it could not load (the SDK is not served by a registry).
 */
public class AccountProvider {

    public void getAccount(ZendeskCallback<Account> callback) {
        JwtAuthenticator identity = Chat.INSTANCE.getIdentity();
        if (identity == null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(new Account(AccountStatus.OFFLINE)));
            return;
        }
        identity.getToken(new JwtAuthenticator.JwtCompletion() {
            @Override
            public void onTokenLoaded(String jwt) {
                new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(new Account(AccountStatus.OFFLINE)));
            }

            @Override
            public void onError() {
                new Handler(Looper.getMainLooper()).post(() -> callback.onError(new ErrorResponseAdapter("no token")));
            }
        });
    }
}
