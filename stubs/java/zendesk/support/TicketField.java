package zendesk.support;

import java.util.List;

/**
 * Stand-in for the Zendesk Support SDK's ticket field (a custom field with its options) (the SDK is not served by a registry), as the help desk's
 * JSON gives it.
 */
public class TicketField {
    private long id;
    private String title;
    private List<TicketFieldOption> ticketFieldOptions;

    public long getId() {
        return id;
    }

    public List<TicketFieldOption> getTicketFieldOptions() {
        return ticketFieldOptions;
    }
}
