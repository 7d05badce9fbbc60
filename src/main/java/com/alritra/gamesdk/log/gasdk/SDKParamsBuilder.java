/*
 * Holds process-wide tracking context and stamps it onto each new ParamsBuilder: a session id
 * created once when the class loads, the latest login and order track ids, and a map of extra
 * common parameters. Setters and addGACommonParams change static state that newInstance reads on
 * every call, so a value set later appears only in builders created afterwards.
 */
package com.alritra.gamesdk.log.gasdk;

import android.text.TextUtils;

import com.calrivik.log.builder.ParamsBuilder;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class SDKParamsBuilder {
    private static final String sdk_c_framework = "hall37";
    private static final String sdk_c_version = "v2.0.394.20250728_release";

    /**
     * Random UUID generated once in the static block, so it stays the same while the class is
     * loaded and differs on each process start.
     */
    private static final String current_sessionId;
    private static String current_login_trackId;
    private static String current_order_trackId;

    /**
     * 系统公共参数，额外写入
     */
    private static final Map<String, String> gaCommonParams;

    private SDKParamsBuilder() {
    }

    static {
        gaCommonParams = new HashMap<>();
        current_sessionId = UUID.randomUUID().toString();
    }

    public static ParamsBuilder newInstance() {
        ParamsBuilder builder = ParamsBuilder.newInstance();
        builder.append("sdk_session_id", current_sessionId);
        // Unset track ids are sent as empty strings rather than omitted, so every builder carries
        // both keys.
        builder.append("sdk_order_track_id", current_order_trackId != null ? current_order_trackId : "");
        builder.append("sdk_login_track_id", current_login_trackId != null ? current_login_trackId : "");

        // 添加 公共参数
        if (!gaCommonParams.isEmpty()) {
            // Entries are appended after the fixed keys, in HashMap iteration order, which is
            // unspecified.
            for (Map.Entry<String, String> entry : gaCommonParams.entrySet()) {
                builder.append(entry.getKey(), entry.getValue());
            }
        }
        return builder;
    }

    /**
     * 所有 ga 数据，额外添加的全局参数，会上报到 ga 服务器；
     */
    public static void addGACommonParams(String key, String value) {
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            gaCommonParams.put(key, value);
        }
    }

    /**
     * Unlike the single-key overload, this copies entries without checking for empty keys or
     * values; a key already present gets the new value.
     */
    public static void addGACommonParams(HashMap<String, String> params) {
        gaCommonParams.putAll(params);
    }

    public static void setLoginTrackId(String loginTrackId) {
        // Null or empty ids are ignored, so an earlier id cannot be cleared through this setter.
        if (!TextUtils.isEmpty(loginTrackId)) {
            current_login_trackId = loginTrackId;
        }
    }

    public static void setOrderTrackId(String orderTrackId) {
        if (!TextUtils.isEmpty(orderTrackId)) {
            current_order_trackId = orderTrackId;
        }
    }

    public static String getLoginTrackId() {
        return current_login_trackId;
    }

    public static String getOrderTrackId() {
        return current_order_trackId;
    }

    public static String getTrackId() {
        // Returns the session id, not the login or order track id.
        return current_sessionId;
    }

    public static String getSdkFramework() {
        return sdk_c_framework;
    }

    public static String getSdkClientVersion() {
        return sdk_c_version;
    }
}
