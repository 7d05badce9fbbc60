/*
 * GASDKFactory builds the tracker from a GAConfiguration. The constructor sets up DbAdapter before
 * obtaining the shared AnalyticsMessages and giving it the base URL. track layers preset
 * properties, then common properties, then the call's params, so a later layer overwrites an
 * earlier key. It stamps the event with the ids and the calibrated time. The setters and track are
 * synchronized on the instance, so an event sees one consistent set of ids.
 */
package com.calrivik.log;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.calrivik.log.adapter.DbAdapter;
import com.calrivik.log.builder.GAConfiguration;
import com.calrivik.log.builder.ParamsBuilder;
import com.calrivik.log.ebarton.EventType;
import com.calrivik.log.logapi.IGASDK;
import com.calrivik.log.message.AnalyticsMessages;
import com.calrivik.log.utils.GASDKLog;

import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The tracker: builds each event's JSON and hands it to AnalyticsMessages, which caches it and
 * posts it to the GA log server.
 */
class GASDK implements IGASDK {
    private static final String TAG = "GA.GASDK";
    /**
     * Preferences file and key holding the generated device id.
     */
    private static final String SP_NAME = "gasdk";
    private static final String SP_DEVICE_ID = "device_id";

    private final Context context;
    private final String projectId;
    private final String clientId;
    private final AnalyticsMessages messages;

    /**
     * Starts from the configuration and can be changed later by setGameId.
     */
    private String gameId;
    /**
     * Sent as empty strings until set.
     */
    private String userId = "";
    private String accountId = "";
    /**
     * Null until set; getDistinctId then falls back to the device id.
     */
    private String distinctId;
    private String deviceId;
    /**
     * Grows with each setCommonProperties call; keys are overwritten but never removed.
     */
    private JSONObject commonProperties = new JSONObject();
    /**
     * Milliseconds added to the local clock for event times; 0 until calibrateTime is called.
     */
    private long timeOffset;

    GASDK(GAConfiguration config) {
        // Keeps the application context rather than whatever context the configuration carried.
        this.context = config.getContext().getApplicationContext();
        this.projectId = config.getProjectId();
        this.clientId = config.getClientId();
        this.gameId = config.getGameId();
        DbAdapter.init(context);
        messages = AnalyticsMessages.getInstance(context);
        messages.init(config.getBaseUrl().getBaseUrl());
    }

    @Override
    public synchronized void track(EventType eventType, String eventName, ParamsBuilder params) {
        try {
            // Example: common {"os":"x"} replaces the preset os, and a param named os replaces
            // both; param values are always strings.
            JSONObject properties = getPresetProperties();
            merge(properties, commonProperties);
            if (params != null) {
                for (Map.Entry<String, String> e : params.getParams().entrySet()) {
                    properties.put(e.getKey(), e.getValue());
                }
            }
            JSONObject event = new JSONObject();
            event.put("event_type", eventType.name());
            event.put("event_name", eventName);
            // With calibrateTime given a time 2000 ms ahead of the device clock, each event's time
            // is local time plus 2000.
            event.put("time", System.currentTimeMillis() + timeOffset);
            event.put("project_id", projectId);
            event.put("client_id", clientId);
            event.put("game_id", gameId);
            event.put("user_id", userId);
            event.put("account_id", accountId);
            event.put("distinct_id", getDistinctId());
            event.put("device_id", getDeviceId());
            event.put("properties", properties);
            messages.enqueueEventMessage(event);
        } catch (JSONException e) {
            // A JSON error drops this event after logging it; nothing is queued.
            GASDKLog.i(TAG, "track " + eventName + " failed: " + e);
        }
    }

    @Override
    public void track(String eventName, ParamsBuilder params) {
        // Plain events use the TRACK type.
        track(EventType.TRACK, eventName, params);
    }

    @Override
    public synchronized void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public synchronized void setGameId(String gameId) {
        this.gameId = gameId;
    }

    @Override
    public synchronized void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    @Override
    public synchronized void setDistinctId(String distinctId) {
        this.distinctId = distinctId;
    }

    @Override
    public synchronized String getDistinctId() {
        // An empty id counts as unset, so setDistinctId("") reverts to the device id.
        return distinctId != null && !distinctId.isEmpty() ? distinctId : getDeviceId();
    }

    @Override
    public synchronized void setCommonProperties(JSONObject properties) {
        try {
            // Adds or overwrites keys; a null argument changes nothing.
            merge(commonProperties, properties);
        } catch (JSONException e) {
            GASDKLog.i(TAG, "setCommonProperties failed: " + e);
        }
    }

    @Override
    public JSONObject getPresetProperties() {
        // Built fresh on each call, so track can add to it without touching any shared state.
        JSONObject preset = new JSONObject();
        try {
            preset.put("os", "Android");
            preset.put("os_version", Build.VERSION.RELEASE);
            preset.put("device_model", Build.MODEL);
            preset.put("manufacturer", Build.MANUFACTURER);
            preset.put("bundle_id", context.getPackageName());
            preset.put("app_version", appVersion());
            preset.put("device_id", getDeviceId());
        } catch (JSONException e) {
            GASDKLog.i(TAG, "getPresetProperties failed: " + e);
        }
        return preset;
    }

    // A random id made on first use and kept in the app's preferences.
    @Override
    public synchronized String getDeviceId() {
        // Cached after the first call; only that call reads preferences, and a new id is written
        // with apply.
        if (deviceId == null) {
            SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
            deviceId = sp.getString(SP_DEVICE_ID, null);
            if (deviceId == null) {
                deviceId = UUID.randomUUID().toString();
                sp.edit().putString(SP_DEVICE_ID, deviceId).apply();
            }
        }
        return deviceId;
    }

    @Override
    public synchronized void calibrateTime(long timestampMillis) {
        // Stores the difference, not the timestamp: passing a time 500 ms behind the device clock
        // gives an offset of -500.
        timeOffset = timestampMillis - System.currentTimeMillis();
    }

    private String appVersion() {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // A missing versionName, or any lookup failure, reports an empty version.
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Copies top-level keys only; a nested object in from replaces the existing value whole rather
     * than being merged into it.
     */
    private static void merge(JSONObject to, JSONObject from) throws JSONException {
        if (from == null) {
            return;
        }
        Iterator<String> keys = from.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            to.put(key, from.get(key));
        }
    }
}
