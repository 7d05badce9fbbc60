package com.calrivik.log.logapi;

import com.calrivik.log.builder.ParamsBuilder;
import com.calrivik.log.ebarton.EventType;

import org.json.JSONObject;

public interface IGASDK {
    void track(EventType eventType, String eventName, ParamsBuilder params);

    // A TRACK event.
    void track(String eventName, ParamsBuilder params);

    void setUserId(String userId);

    void setGameId(String gameId);

    void setAccountId(String accountId);

    void setDistinctId(String distinctId);

    // The distinct id set last, or the device id while none is set.
    String getDistinctId();

    // Merged into every later event's properties.
    void setCommonProperties(JSONObject properties);

    // Device and app properties the tracker adds to every event.
    JSONObject getPresetProperties();

    String getDeviceId();

    // Later events' time is corrected by the offset between this server time and the device clock.
    void calibrateTime(long timestampMillis);
}
