package com.alritra.growsdk.third;

import java.util.HashMap;

/**
 * The Firebase channel's params, as sent with its token report and its GA events.
 */
public class GrowSDKFirebaseMessagingService {

    public static HashMap<String, String> getChannelParams() {
        return FirebasePush.getIns().getPushParams().toMap();
    }
}
