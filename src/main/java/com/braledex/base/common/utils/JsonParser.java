/*
 * Converts between objects and JSON with one shared Gson instance; a null object becomes an empty
 * string, and malformed JSON is logged and returns null.
 */
package com.braledex.base.common.utils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * JSON与对象的转换
 */
public class JsonParser {

    private static final Gson gson = new Gson();

    /** null返回空串 */
    public static String toJson(Object o) {
        return o == null ? "" : gson.toJson(o);
    }

    /** 解析失败返回null */
    public static <T> T fromJson(String json, Class<T> cls) {
        try {
            return gson.fromJson(json, cls);
        } catch (JsonSyntaxException e) {
            AppLogger.error("JsonParser", e.toString());
            return null;
        }
    }
}
