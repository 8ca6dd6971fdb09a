package com.hh.wifispeed.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public class JsonUtils {
    private static final Gson GSON = new Gson();

    /**
     * Null for null text or text that does not map onto the class.
     */
    public static <T> T fromJson(String json, Class<T> cls) {
        if (json == null) {
            return null;
        }
        try {
            return GSON.fromJson(json, cls);
        } catch (JsonParseException e) {
            e.printStackTrace();
            return null;
        }
    }
}
