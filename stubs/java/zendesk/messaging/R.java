package zendesk.messaging;

/**
 * Stand-in for the Zendesk Messaging SDK's resource ids (the SDK is not served by a registry): the
 * ids of the stand-in {@link MessagingActivity}'s toolbar and input box, from the app's resources.
 */
public final class R {

    private R() {
    }

    public static final class id {
        public static final int zui_toolbar = com.ixromex.zendeskmodel.R.id.zui_toolbar;
        public static final int input_box_input_text = com.ixromex.zendeskmodel.R.id.input_box_input_text;

        private id() {
        }
    }
}
