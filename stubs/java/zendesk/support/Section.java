package zendesk.support;

/**
 * Stand-in for the Zendesk Support SDK's help-centre section (the SDK is not served by a registry), as the help desk's
 * JSON gives it.
 */
public class Section {
    private Long id;
    private Long categoryId;
    private String name;

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
