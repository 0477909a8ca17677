package zendesk.support;

/**
 * Stand-in for the Zendesk Support SDK's ticket field option: the name shown and the value stored (the SDK is not served by a registry), as the help desk's
 * JSON gives it.
 */
public class TicketFieldOption {
    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
