package zendesk.support;

/**
 * Stand-in for the Zendesk Support SDK's help-centre category (the SDK is not served by a registry), as the help desk's
 * JSON gives it.
 */
public class Category {
    private Long id;
    private String name;

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
