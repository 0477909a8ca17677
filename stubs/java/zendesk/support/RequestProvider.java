package zendesk.support;

import android.text.TextUtils;

import com.zendesk.service.ZendeskCallback;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Zendesk Support SDK's request (ticket) provider (the SDK is not served by a
 * registry): the user's tickets, creating one, and ticket forms with their fields, through the
 * help desk's /api/v2 paths.
 */
public class RequestProvider {

    public void getAllRequests(ZendeskCallback<List<Request>> callback) {
        SupportClient.call("GET", "/api/v2/requests.json", null,
                reply -> SupportClient.list(reply, "requests", Request.class), callback);
    }

    public void createRequest(CreateRequest request, ZendeskCallback<Request> callback) {
        SupportClient.call("POST", "/api/v2/requests.json",
                SupportClient.json(Collections.singletonMap("request", request)),
                reply -> SupportClient.one(reply, "request", Request.class), callback);
    }

    public void getTicketFormsById(List<Long> ids, ZendeskCallback<List<TicketForm>> callback) {
        SupportClient.call("GET", "/api/v2/ticket_forms/show_many.json?ids=" + TextUtils.join(",", ids), null,
                reply -> SupportClient.list(reply, "ticket_forms", TicketForm.class), callback);
    }
}
