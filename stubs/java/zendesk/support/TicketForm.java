package zendesk.support;

import java.util.List;

/**
 * Stand-in for the Zendesk Support SDK's ticket form with its fields (the SDK is not served by a registry), as the help desk's
 * JSON gives it.
 */
public class TicketForm {
    private Long id;
    private String name;
    private List<TicketField> ticketFields;

    public List<TicketField> getTicketFields() {
        return ticketFields;
    }
}
