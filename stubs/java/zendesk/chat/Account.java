package zendesk.chat;

/**
 * Stand-in for the Zendesk Chat SDK's chat account (the SDK is not served by a registry).
 */
public class Account {
    private final AccountStatus status;

    public Account(AccountStatus status) {
        this.status = status;
    }

    public AccountStatus getStatus() {
        return status;
    }
}
