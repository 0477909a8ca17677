package zendesk.support.request;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the Zendesk Support SDK's ticket conversation screen (the SDK is not served by a
 * registry): a plain screen opened for a ticket id (or for a new ticket when none is given).
 */
public class RequestActivity extends Activity {

    public static final String EXTRA_REQUEST_ID = "request_id";

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private String requestId;

        public Builder withRequestId(String requestId) {
            this.requestId = requestId;
            return this;
        }

        public void show(Context context) {
            context.startActivity(new Intent(context, RequestActivity.class).putExtra(EXTRA_REQUEST_ID, requestId));
        }
    }
}
