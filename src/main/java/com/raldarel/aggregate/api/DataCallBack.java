package com.raldarel.aggregate.api;

/**
 * Called by DataPreferences when the value of the key it listens to changes.
 */
public interface DataCallBack {
    void Callback(String content);
}
