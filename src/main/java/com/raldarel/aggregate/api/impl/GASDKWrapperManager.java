/*
 * Wraps the GA tracker library behind GASDKWrapper. initGASDK stores the Application and
 * SurveyInitInfo and builds the game's tracker, and initThinkingAnalytics reuses both to build a
 * second tracker for another project id. Event, property, user and device calls go to the game's
 * tracker, the TD calls go through td(), and setUserIdV2 and calibrateTime reach both trackers.
 * Bad JSON and unknown event types are reported through AggregateAPI.sendError instead of being
 * thrown. Every call except enable and initThinkingAnalytics dereferences the game's tracker, so
 * initGASDK has to run first.
 */
package com.raldarel.aggregate.api.impl;

import android.app.Application;
import android.util.Log;

import com.PelnoVia.IUnityCallBack;
import com.calrivik.log.GASDKFactory;
import com.calrivik.log.builder.GAConfiguration;
import com.calrivik.log.builder.ParamsBuilder;
import com.calrivik.log.ebarton.BaseUrl;
import com.calrivik.log.ebarton.EventType;
import com.calrivik.log.logapi.IGASDK;
import com.raldarel.aggregate.api.AggregateAPI;
import com.raldarel.aggregate.api.GASDKWrapper;
import com.raldarel.aggregate.api.impl.model.SurveyInitInfo;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the GA trackers: the game's tracker (initGASDK) and, once initThinkingAnalytics ran, a
 * second tracker for that project id, which the TD calls (account id, distinct id) address.
 * Without the second tracker the TD calls address the game's tracker.
 */
public class GASDKWrapperManager implements GASDKWrapper {
    private static final String TAG = "GASDKWrapperManager";

    /**
     * Receives the error reports from the JSON and event-type failures below.
     */
    private final AggregateAPI aggregateAPI;
    private Application application;
    /**
     * Kept together with application so that create can build the second tracker later with the
     * same base url, client id and game id.
     */
    private SurveyInitInfo initInfo;
    private IGASDK gasdk;
    /**
     * Null until initThinkingAnalytics succeeds, and reset to null by every initGASDK.
     */
    private IGASDK tdGasdk;

    public GASDKWrapperManager(AggregateAPI aggregateAPI) {
        this.aggregateAPI = aggregateAPI;
    }

    @Override
    public boolean enable() {
        return this.gasdk != null;
    }

    @Override
    public void initGASDK(Application application, SurveyInitInfo surveyInitInfo) {
        this.application = application;
        this.initInfo = surveyInitInfo;
        this.gasdk = create(surveyInitInfo.getProjectId());
        // Clearing it means a repeated initGASDK leaves the TD calls on the new game tracker until
        // initThinkingAnalytics runs again.
        this.tdGasdk = null;
    }

    /**
     * Only the project id differs between the two trackers. isOversea selects
     * BaseUrl.INTERNATIONAL over INTERNAL, and the numeric game id is passed as its decimal
     * string.
     */
    private IGASDK create(String projectId) {
        return GASDKFactory.createGASDK(new GAConfiguration.Builder()
                .withContext(this.application)
                .withBaseUrl(this.initInfo.isOversea() ? BaseUrl.INTERNATIONAL : BaseUrl.INTERNAL)
                .withProjectId(projectId)
                .withClientId(this.initInfo.getClientId())
                .withGameId(String.valueOf(this.initInfo.getGameID()))
                .build());
    }

    private IGASDK td() {
        return this.tdGasdk != null ? this.tdGasdk : this.gasdk;
    }

    @Override
    public void initThinkingAnalytics(String taId) {
        // Only initGASDK sets application, and create reads both it and initInfo, so an early call
        // is logged and leaves tdGasdk unchanged.
        if (this.application == null) {
            Log.e(TAG, "initThinkingAnalytics before initGASDK");
            return;
        }
        this.tdGasdk = create(taId);
    }

    @Override
    public void setUserId(String uid) {
        this.gasdk.setUserId(uid);
    }

    /**
     * Sets the user id on every tracker held.
     */
    @Override
    public void setUserIdV2(String uid) {
        this.gasdk.setUserId(uid);
        if (this.tdGasdk != null) {
            this.tdGasdk.setUserId(uid);
        }
    }

    @Override
    public void setGameId(String gameId) {
        this.gasdk.setGameId(gameId);
    }

    @Override
    public void setCommonProperties(String commonProperties) {
        try {
            this.gasdk.setCommonProperties(new JSONObject(commonProperties));
        } catch (JSONException e) {
            this.aggregateAPI.sendError("SetCommonProperties Function Error  msg  -> " + commonProperties + "<- error: " + e, e);
        }
    }

    @Override
    public void setTDAccountId(String accountId, String distinctId) {
        // A null or empty distinctId keeps the tracker's current distinct id; only the account id
        // is set unconditionally.
        IGASDK td = td();
        td.setAccountId(accountId);
        if (distinctId != null && !distinctId.isEmpty()) {
            td.setDistinctId(distinctId);
        }
    }

    @Override
    public void track(String eventName) {
        this.gasdk.track(eventName, ParamsBuilder.newInstance());
    }

    /**
     * eventType names an EventType ("TRACK", "USER_SET"); jsonInfo is a JSON object whose keys
     * become the event's params. A bad eventType or jsonInfo sends nothing and reports the error.
     */
    @Override
    public void track(String eventType, String eventName, String jsonInfo) {
        try {
            // Enum.valueOf is case sensitive, so "TRACK" resolves but "track" throws
            // IllegalArgumentException, which lands in the same catch as the JSON errors.
            this.gasdk.track(EventType.valueOf(eventType), eventName, toParams(jsonInfo));
        } catch (JSONException | IllegalArgumentException e) {
            this.aggregateAPI.sendError("GATrack Function Error  event -> " + eventType + " " + eventName
                    + " " + jsonInfo + "<- error: " + e, e);
        }
    }

    /**
     * A user property event (USER_SET) named by profileType.
     */
    @Override
    public void profileTrack(String profileType, String jsonInfo) {
        try {
            // Only JSONException can arise here, because the event type is fixed.
            this.gasdk.track(EventType.USER_SET, profileType, toParams(jsonInfo));
        } catch (JSONException e) {
            this.aggregateAPI.sendError("GAProfileTrack Function Error  msg  -> " + profileType + " "
                    + jsonInfo + "<- error: " + e, e);
        }
    }

    /**
     * Flattens one JSON object into params and passes every value through optString: {"lv":3}
     * becomes lv="3", and a nested object becomes its JSON text. Null or empty input gives empty
     * params, while text that is not a JSON object throws JSONException to the caller.
     */
    private static ParamsBuilder toParams(String jsonInfo) throws JSONException {
        ParamsBuilder params = ParamsBuilder.newInstance();
        if (jsonInfo == null || jsonInfo.isEmpty()) {
            return params;
        }
        JSONObject jo = new JSONObject(jsonInfo);
        Iterator<String> keys = jo.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            params.append(key, jo.optString(key));
        }
        return params;
    }

    @Override
    public void getDeviceId(IUnityCallBack unityCallBack) {
        unityCallBack.onSuccess(this.gasdk.getDeviceId());
    }

    @Override
    public void getPresetProperties(IUnityCallBack unityCallBack) {
        unityCallBack.onSuccess(this.gasdk.getPresetProperties().toString());
    }

    @Override
    public void setTDDistinctId(String distinctId, IUnityCallBack unityCallBack) {
        IGASDK td = td();
        td.setDistinctId(distinctId);
        // Answers with the distinct id the tracker reports after the set, read back rather than
        // echoed.
        unityCallBack.onSuccess(td.getDistinctId());
    }

    @Override
    public void getTDDistinctId(IUnityCallBack unityCallBack) {
        unityCallBack.onSuccess(td().getDistinctId());
    }

    @Override
    public void calibrateTime(long timeStamp) {
        this.gasdk.calibrateTime(timeStamp);
        if (this.tdGasdk != null) {
            this.tdGasdk.calibrateTime(timeStamp);
        }
    }
}
