// Stands in for the AIHelp SDK's user info config: keeps the user id; the other fields are taken
// and not kept.
package net.aihelp.config;

public class UserConfig {
    private final String userId;

    private UserConfig(Builder builder) {
        this.userId = builder.userId;
    }

    public String getUserId() {
        return userId;
    }

    public static class Builder {
        private String userId = "";

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder setUserName(String userName) {
            return this;
        }

        public Builder setServerId(String serverId) {
            return this;
        }

        public Builder setUserTags(String userTags) {
            return this;
        }

        public Builder setCustomData(String customData) {
            return this;
        }

        public UserConfig build() {
            return new UserConfig(this);
        }
    }
}
