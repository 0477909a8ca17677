package zendesk.support;

/**
 * Stand-in for the Zendesk Support SDK's user (an article's author, a ticket's agent) (the SDK is not served by a registry), as the help desk's
 * JSON gives it.
 */
public class User {
    private Long id;
    private String name;

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
