package zendesk.support;

/**
 * Stand-in for the Zendesk Guide SDK's search query (the SDK is not served by a registry).
 */
public class HelpCenterSearch {
    private final String query;

    private HelpCenterSearch(String query) {
        this.query = query;
    }

    public String getQuery() {
        return query;
    }

    public static class Builder {
        private String query = "";

        public Builder withQuery(String query) {
            this.query = query;
            return this;
        }

        public HelpCenterSearch build() {
            return new HelpCenterSearch(query);
        }
    }
}
