// Stand-in for the AppLovin SDK's privacy settings (com.applovin.sdk.AppLovinPrivacySettings):
// takes the flags; no ad is served here, so nothing reads them.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinPrivacySettings {

    public static void setDoNotSell(boolean value, Context context) {
    }

    public static void setHasUserConsent(boolean value, Context context) {
    }

    public static void setIsAgeRestrictedUser(boolean value, Context context) {
    }
}
