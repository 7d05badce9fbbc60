package com.cyrotro.idle.JP.Android;

public final class R {
    private R() {
    }

    public static final class drawable {
        private drawable() {
        }

        public static int start = 2131231120;
    }

    public static final class mipmap {
        private mipmap() {
        }

        public static int ic_launcher = 2131755009;
        public static int ic_launcher_foreground = 2131755010;
        public static int ic_launcher_round = 2131755011;
    }

    public static final class string {
        private string() {
        }

        public static int app_name = 2131951810;
        public static int com_google_firebase_crashlytics_mapping_file_id = 2131951830;
        public static int debug = 2131951875;
        public static int default_web_client_id = 2131951878;
        public static int fb_login_ext_permission = 2131951886;
        public static int forceUpdateURL = 2131951897;
        public static int gcm_defaultSenderId = 2131951899;
        public static int google_api_key = 2131951904;
        public static int google_app_id = 2131951905;
        public static int google_crash_reporting_api_key = 2131951906;
        public static int google_storage_bucket = 2131951907;
        public static int project_id = 2131951931;
        public static int surveySwitch = 2131952023;
        public static int ty_appId = 2131952060;
        public static int ty_appKey = 2131952061;
        public static int ty_clientId = 2131952062;
        public static int ty_cloudId = 2131952063;
        public static int ty_gameId = 2131952068;
        public static int ty_intClientId = 2131952073;
        public static int ty_server_url = 2131952117;
        public static int version = 2131952121;
        public static int yiudn_privacy_link = 2131952123;
        public static int yiudn_protocol_link = 2131952124;
    }

    public static final class xml {
        private xml() {
        }
        
        public static int network_security_config = 2132148233;
    }
}
