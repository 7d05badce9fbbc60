// Stands in for the AIHelp SDK's support screen config (entrance id; the welcome message is taken and not kept).
package net.aihelp.config;

public class ApiConfig {
    private final String entranceId;

    private ApiConfig(Builder builder) {
        this.entranceId = builder.entranceId;
    }

    public String getEntranceId() {
        return entranceId;
    }

    public static class Builder {
        private String entranceId = "";

        public Builder setEntranceId(String entranceId) {
            this.entranceId = entranceId;
            return this;
        }

        public Builder setWelcomeMessage(String welcomeMessage) {
            return this;
        }

        public ApiConfig build() {
            return new ApiConfig(this);
        }
    }
}
