/*
 * Analytics contract with an enable check, initialization from an Application and a
 * SurveyInitInfo, user and distinct id setters, and event and profile tracking. Unlike the other
 * wrappers, its Factory does no reflective lookup: it always returns a new GASDKWrapperManager
 * bound to the given AggregateAPI.
 */
package com.raldarel.aggregate.api;

import android.app.Application;

import com.PelnoVia.IUnityCallBack;
import com.raldarel.aggregate.api.impl.GASDKWrapperManager;
import com.raldarel.aggregate.api.impl.model.SurveyInitInfo;

public interface GASDKWrapper {
    boolean enable();

    void initGASDK(Application application, SurveyInitInfo surveyInitInfo);

    void setUserId(String uid);

    void setUserIdV2(String uid);

    void setCommonProperties(String commonProperties);

    /**
     * Takes both the account id and a distinct id, while AggregateAPI.setTDAccountId takes only
     * the account id.
     */
    void setTDAccountId(String accountId, String distinctId);

    void initThinkingAnalytics(String taId);

    void track(String eventName);

    void getDeviceId(IUnityCallBack unityCallBack);

    /**
     * Three-argument form of track; the other overload takes only the event name.
     */
    void track(String eventType, String eventName, String jsonInfo);

    void getPresetProperties(IUnityCallBack unityCallBack);

    void setTDDistinctId(String distinctId, IUnityCallBack unityCallBack);

    void getTDDistinctId(IUnityCallBack unityCallBack);

    /**
     * Takes a long timestamp, where AggregateAPI.calibrateTime takes a String.
     */
    void calibrateTime(long timeStamp);

    void profileTrack(String profileType, String jsonInfo);

    void setGameId(String gameId);

    class Factory {
        public static GASDKWrapper create(AggregateAPI api) {
            return new GASDKWrapperManager(api);
        }
    }
}
