package com.alritra.pushbase.params;

import java.util.HashMap;

/**
 * The params a push channel is registered with: the logged-in user id, sent with the token report
 * and with the push GA events.
 */
public class PushParams {
    private String userId = "";

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public HashMap<String, String> toMap() {
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", userId);
        return map;
    }
}
