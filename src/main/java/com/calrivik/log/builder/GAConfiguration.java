/*
 * Settings for a GA tracker, built with the nested Builder: each with* method sets one builder
 * field and returns the builder for chaining, and build copies all five fields into a new
 * configuration that offers only getters.
 */
package com.calrivik.log.builder;

import android.content.Context;

import com.calrivik.log.ebarton.BaseUrl;

public class GAConfiguration {
    private final Context context;
    private final BaseUrl baseUrl;
    private final String projectId;
    private final String clientId;
    private final String gameId;

    private GAConfiguration(Builder builder) {
        this.context = builder.context;
        this.baseUrl = builder.baseUrl;
        this.projectId = builder.projectId;
        this.clientId = builder.clientId;
        this.gameId = builder.gameId;
    }

    public Context getContext() {
        return context;
    }

    public BaseUrl getBaseUrl() {
        return baseUrl;
    }

    public String getProjectId() {
        return projectId;
    }

    public String getClientId() {
        return clientId;
    }

    public String getGameId() {
        return gameId;
    }

    public static class Builder {
        private Context context;
        /**
         * Defaults to INTERNATIONAL; both BaseUrl values read the same system property, so this
         * choice does not change the address used.
         */
        private BaseUrl baseUrl = BaseUrl.INTERNATIONAL;
        private String projectId;
        private String clientId;
        private String gameId;

        public Builder withContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder withBaseUrl(BaseUrl baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder withProjectId(String projectId) {
            this.projectId = projectId;
            return this;
        }

        public Builder withClientId(String clientId) {
            this.clientId = clientId;
            return this;
        }

        public Builder withGameId(String gameId) {
            this.gameId = gameId;
            return this;
        }

        /**
         * No field is checked here: an unset context or id stays null in the configuration, and
         * later builder calls do not change a configuration already built.
         */
        public GAConfiguration build() {
            return new GAConfiguration(this);
        }
    }
}
