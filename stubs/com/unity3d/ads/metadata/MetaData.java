// Stand-in for Unity Ads' metadata (com.unity3d.ads.metadata.MetaData): set() collects values,
// commit() keeps them in memory (COMMITTED), as the SDK would hand them on.
package com.unity3d.ads.metadata;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class MetaData {
    /** Every committed key with its latest value. */
    public static final Map<String, Object> COMMITTED = new HashMap<>();

    private final Map<String, Object> pending = new HashMap<>();

    public MetaData(Context context) {
    }

    public boolean set(String key, Object value) {
        pending.put(key, value);
        return true;
    }

    public void commit() {
        synchronized (COMMITTED) {
            COMMITTED.putAll(pending);
        }
    }
}
