// Stand-in for the AppsFlyer attribution SDK (com.appsflyer.AppsFlyerLib): keeps the logged
// events and the customer id in memory; the AppsFlyer id is made once per install and kept in the
// app's SharedPreferences.
package com.appsflyer;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class AppsFlyerLib {
    public static class LoggedEvent {
        public final String name;
        public final Map<String, Object> values;

        LoggedEvent(String name, Map<String, Object> values) {
            this.name = name;
            this.values = values;
        }
    }

    private static final AppsFlyerLib ins = new AppsFlyerLib();

    /** Every event logged, in order. */
    public final List<LoggedEvent> events = new ArrayList<>();
    private String customerId;

    public static AppsFlyerLib getInstance() {
        return ins;
    }

    public synchronized void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        events.add(new LoggedEvent(eventName, eventValues == null ? new HashMap<>() : new HashMap<>(eventValues)));
        System.out.println("AppsFlyer <- " + eventName + " " + eventValues + " customer " + customerId);
    }

    public synchronized void setCustomerIdAndLogSession(String customerId, Context context) {
        this.customerId = customerId;
    }

    public synchronized String getCustomerId() {
        return customerId;
    }

    public synchronized String getAppsFlyerUID(Context context) {
        SharedPreferences sp = context.getSharedPreferences("standin.appsflyer", Context.MODE_PRIVATE);
        String uid = sp.getString("uid", null);
        if (uid == null) {
            // Same shape as the real id: milliseconds, a dash, a random number.
            uid = System.currentTimeMillis() + "-" + Math.abs(UUID.randomUUID().getLeastSignificantBits());
            sp.edit().putString("uid", uid).commit();
        }
        return uid;
    }
}
