// Stands in for the AIHelp SDK's support screen config (entrance id, welcome message).
package net.aihelp.config;

public class ApiConfig {
    private final String entranceId;
    private final String welcomeMessage;

    private ApiConfig(Builder builder) {
        this.entranceId = builder.entranceId;
        this.welcomeMessage = builder.welcomeMessage;
    }

    public String getEntranceId() {
        return entranceId;
    }

    public String getWelcomeMessage() {
        return welcomeMessage;
    }

    public static class Builder {
        private String entranceId = "";
        private String welcomeMessage = "";

        public Builder setEntranceId(String entranceId) {
            this.entranceId = entranceId;
            return this;
        }

        public Builder setWelcomeMessage(String welcomeMessage) {
            this.welcomeMessage = welcomeMessage;
            return this;
        }

        public ApiConfig build() {
            return new ApiConfig(this);
        }
    }
}
