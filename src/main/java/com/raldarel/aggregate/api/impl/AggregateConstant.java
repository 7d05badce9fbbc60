package com.raldarel.aggregate.api.impl;

/**
 * Compile-time config of the aggregate layer, read by SurveyInitInfo.init and AIHelpInfo.init.
 * The ids agree with the ty_* string resources; placeholders where the real value is unknown.
 * Server addresses point at the local SDK server stand-in (ty_server_url) or are empty.
 */
public class AggregateConstant {
    public static final boolean DEBUG = false;
    public static final boolean ENABLE_SURVEY = false;
    public static final int CLOUD_ID = 1;
    public static final int GAME_ID = 1001;
    public static final int CLIENT_ID_INT = 1001001;
    public static final String APP_ID = "1001";
    public static final String CLIENT_ID = "1001001";
    public static final String PROJECT_ID = "placeholder-ga-project";
    public static final String NAMESPACE = "placeholder-namespace";
    public static final String SURVEY_HTTP_URL = "";
    public static final String SURVEY_TCP_URL = "";
    public static final String LOGIN_AND_PAY_SERVER_URL = "http://127.0.0.1:18480/";
    public static final boolean OVERSEA = true;
    // 是否需要同意隐私
    public static final boolean NEED_AGREE_PRIVACY = false;
    public static final String FIREBASE_PROJECT_ID = "placeholder-project";

    // AIHelp
    public static final String AIHELP_APP_ID = "placeholder_app_id";
    public static final String AIHELP_APP_KEY = "placeholder-aihelp-app-key";
    public static final String AIHELP_DOMAIN = "localhost";
    public static final String AIHELP_LANGUAGE = "ja";
    public static final String AIHELP_ENTRANCE_ID = "placeholder_entrance";
    // null: the entrance opens without a welcome message (AIHelpSupport.show(entranceId))
    public static final String AIHELP_WELCOME_MESSAGE = null;
}
