package zendesk.support;

/**
 * Stand-in for the Zendesk Support SDK's ticket custom field value (the SDK is not served by a registry), as the help desk's
 * JSON gives it.
 */
public class CustomField {
    private final Long id;
    private final String value;

    public CustomField(Long id, String value) {
        this.id = id;
        this.value = value;
    }

    @Override
    public String toString() {
        return id + "=" + value;
    }
}
