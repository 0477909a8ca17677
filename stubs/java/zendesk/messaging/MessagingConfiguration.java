package zendesk.messaging;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import zendesk.configurations.Configuration;

/**
 * Stand-in for the Zendesk Messaging SDK's screen configuration (the SDK is not served by a
 * registry): the engines and the further configurations a messaging screen opens with.
 */
public class MessagingConfiguration implements Configuration {

    public static final String EXTRA_CONFIGURATION = "ZENDESK_CONFIGURATION";

    private final List<Engine> engines;
    private final List<Configuration> configurations;

    private MessagingConfiguration(List<Engine> engines, List<Configuration> configurations) {
        this.engines = engines;
        this.configurations = configurations;
    }

    public static class Builder {
        private List<Engine> engines = new ArrayList<>();
        private List<Configuration> configurations = new ArrayList<>();

        public Builder withEngines(Engine... engines) {
            this.engines = new ArrayList<>(Arrays.asList(engines));
            return this;
        }

        public Intent intent(Context context, Configuration... configurations) {
            return intent(context, Arrays.asList(configurations));
        }

        /** The intent that opens {@link MessagingActivity} with these settings. */
        public Intent intent(Context context, List<Configuration> configurations) {
            this.configurations = configurations;
            return new Intent(context, MessagingActivity.class).putExtra(EXTRA_CONFIGURATION, config(context));
        }

        public Configuration config(Context context) {
            return new MessagingConfiguration(engines, new ArrayList<>(configurations));
        }
    }
}
