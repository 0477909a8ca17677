package zendesk.support;

import java.util.List;

/**
 * Stand-in for the Zendesk Support SDK's new ticket: description, upload tokens and custom field values (the SDK is not served by a registry), as the help desk's
 * JSON gives it.
 */
public class CreateRequest {
    private String description;
    private List<String> attachments;
    private List<CustomField> customFields;

    public void setDescription(String description) {
        this.description = description;
    }

    public void setAttachments(List<String> attachments) {
        this.attachments = attachments;
    }

    public void setCustomFields(List<CustomField> customFields) {
        this.customFields = customFields;
    }
}
