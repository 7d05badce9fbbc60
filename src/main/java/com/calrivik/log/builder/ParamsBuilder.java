package com.calrivik.log.builder;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Event parameters, in the order they were appended; a repeated key replaces the earlier value.
 */
public class ParamsBuilder {
    private final Map<String, String> params = new LinkedHashMap<>();

    private ParamsBuilder() {
    }

    public static ParamsBuilder newInstance() {
        return new ParamsBuilder();
    }

    public ParamsBuilder append(String key, String value) {
        params.put(key, value);
        return this;
    }

    public ParamsBuilder append(HashMap<String, String> map) {
        if (map != null) {
            params.putAll(map);
        }
        return this;
    }

    // Read by the tracker when it builds the event.
    public Map<String, String> getParams() {
        return params;
    }
}
