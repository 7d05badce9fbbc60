package com.raldarel.aggregate.api.impl;

import android.content.Context;
import android.content.SharedPreferences;

import com.raldarel.aggregate.api.DataCallBack;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * The aggregate layer's saved config and flags (SharedPreferences). A DataCallBack added with
 * AddListen for a key is called with the key's new value whenever that key changes, while the
 * listener is registered (RegListener .. UnRegListener).
 */
public class DataPreferences {
    private static final String SP_NAME = "raldarel_aggregate";

    private final SharedPreferences sp;
    private final Map<String, DataCallBack> listens = new HashMap<>();
    // Held here: SharedPreferences keeps its listeners only weakly.
    private final SharedPreferences.OnSharedPreferenceChangeListener changeListener =
            new SharedPreferences.OnSharedPreferenceChangeListener() {
                @Override
                public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
                    DataCallBack callBack = listens.get(key);
                    if (callBack != null) {
                        callBack.Callback(String.valueOf(prefs.getAll().get(key)));
                    }
                }
            };

    public DataPreferences(Context context) {
        this.sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public boolean GetBooleanVal(String key) {
        return sp.getBoolean(key, false);
    }

    public void SetBooleanVal(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public int GetIntVal(String key) {
        return sp.getInt(key, 0);
    }

    public void SetIntVal(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public void SetStringVal(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    /**
     * Saves every key of the JSON object: booleans and ints as such, anything else as text.
     */
    public void AddVals(JSONObject jsonObject) {
        SharedPreferences.Editor editor = sp.edit();
        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = jsonObject.opt(key);
            if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            } else {
                editor.putString(key, String.valueOf(value));
            }
        }
        editor.apply();
    }

    /**
     * One callback per key; a later AddListen for the same key replaces the earlier one.
     */
    public void AddListen(String key, DataCallBack callBack) {
        listens.put(key, callBack);
    }

    public void RegListener() {
        sp.registerOnSharedPreferenceChangeListener(changeListener);
    }

    public void UnRegListener() {
        sp.unregisterOnSharedPreferenceChangeListener(changeListener);
    }
}
