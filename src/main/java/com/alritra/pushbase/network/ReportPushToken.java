/*
 * reportToken merges the caller's params with the token and channel type into one JSON body. It
 * POSTs the body to the push/token path of the app's ty_server_url resource. The status and reply
 * are only logged, and every failure is caught and logged, so the caller learns nothing of the
 * outcome.
 */
package com.alritra.pushbase.network;

import com.alritra.pushbase.manager.SDKManager;
import com.alritra.pushbase.params.PushEnum;
import com.alritra.pushbase.util.LogUtils;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Posts a push token with its channel and params to the push server at the app's ty_server_url.
 * Blocking: callers run it off the main thread.
 */
public class ReportPushToken {
    private static final ReportPushToken ins = new ReportPushToken();

    public static ReportPushToken getIns() {
        return ins;
    }

    public void reportToken(String token, PushEnum pushEnum, HashMap<String, String> params) {
        HttpURLConnection conn = null;
        try {
            JSONObject body = new JSONObject();
            // Params are copied first, so token and push_type below overwrite any keys of the same
            // name.
            for (Map.Entry<String, String> e : params.entrySet()) {
                body.put(e.getKey(), e.getValue());
            }
            body.put("token", token);
            body.put("push_type", pushEnum.getType());

            String base = SDKManager.getInstance().getAppString("ty_server_url");
            // Joins base and path with exactly one slash whether or not the resource ends with
            // one.
            conn = (HttpURLConnection) new URL(base + (base.endsWith("/") ? "" : "/") + "push/token").openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setConnectTimeout(10000);
            // Connect and read each time out after 10 s.
            conn.setReadTimeout(10000);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream os = conn.getOutputStream()) {
                os.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            int code = conn.getResponseCode();
            // Codes below 400 are read from the normal stream, others from the error stream, which
            // may be null and then logs an empty reply.
            try (InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream()) {
                String answer = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
                LogUtils.i("reportToken " + code + " " + answer);
            }
        } catch (Exception e) {
            LogUtils.e("reportToken failed: " + e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
