/*
 * Carries the AIHelp settings as plain fields. init copies six values from AggregateConstant and
 * the getters return them, so every getter returns null until init has run. Calling init again
 * copies the same constants over the fields.
 */
package com.raldarel.aggregate.api.impl.model;

import com.raldarel.aggregate.api.impl.AggregateConstant;

/**
 * AIHelp config, filled from AggregateConstant by init.
 */
public class AIHelpInfo {
    private String appId;
    private String appKey;
    private String domain;
    private String language;
    private String entranceId;
    private String welcomeMessage;

    public void init() {
        this.appId = AggregateConstant.AIHELP_APP_ID;
        this.appKey = AggregateConstant.AIHELP_APP_KEY;
        this.domain = AggregateConstant.AIHELP_DOMAIN;
        this.language = AggregateConstant.AIHELP_LANGUAGE;
        this.entranceId = AggregateConstant.AIHELP_ENTRANCE_ID;
        this.welcomeMessage = AggregateConstant.AIHELP_WELCOME_MESSAGE;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getDomain() {
        return domain;
    }

    public String getLanguage() {
        return language;
    }

    public String getEntranceId() {
        return entranceId;
    }

    public String getWelcomeMessage() {
        return welcomeMessage;
    }
}
