/*
 * Shares one Gson instance for mapping JSON strings onto model classes.
 */
package com.alritra.gamesdk.util;

import com.google.gson.Gson;

public class Util {
    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }
}
