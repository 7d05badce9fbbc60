// Stands in for the AIHelp SDK's user info config.
package net.aihelp.config;

public class UserConfig {
    private final String userId;
    private final String userName;
    private final String serverId;
    private final String userTags;
    private final String customData;

    private UserConfig(Builder builder) {
        this.userId = builder.userId;
        this.userName = builder.userName;
        this.serverId = builder.serverId;
        this.userTags = builder.userTags;
        this.customData = builder.customData;
    }

    public String getUserId() {
        return userId;
    }

    @Override
    public String toString() {
        return "UserConfig{userId='" + userId + "', userName='" + userName + "', serverId='" + serverId
                + "', userTags='" + userTags + "', customData='" + customData + "'}";
    }

    public static class Builder {
        private String userId = "";
        private String userName = "";
        private String serverId = "";
        private String userTags = "";
        private String customData = "";

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder setUserName(String userName) {
            this.userName = userName;
            return this;
        }

        public Builder setServerId(String serverId) {
            this.serverId = serverId;
            return this;
        }

        public Builder setUserTags(String userTags) {
            this.userTags = userTags;
            return this;
        }

        public Builder setCustomData(String customData) {
            this.customData = customData;
            return this;
        }

        public UserConfig build() {
            return new UserConfig(this);
        }
    }
}
