/*
 * Thin wrappers over fastjson's JSON class that serialize any object and parse text into a class
 * or a generic Type.
 */
package com.app.library.utils;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.Type;

/**
 * JSON to and from objects (fastjson).
 */
public class FastJsonUtil {

    public static String toJson(Object obj) {
        return JSON.toJSONString(obj);
    }

    /**
     * null for a null or empty text; malformed JSON throws.
     */
    public static <T> T fromJson(String json, Class<T> cls) {
        return JSON.parseObject(json, cls);
    }

    /**
     * Takes a Type so that generic targets, such as a list of some element class, keep their
     * element type.
     */
    public static <T> T fromJson(String json, Type type) {
        return JSON.parseObject(json, type);
    }
}
