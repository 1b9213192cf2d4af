/*
 * Exposes one shared Gson through an eagerly created singleton. The Type overload handles generic
 * targets such as lists, and the Class overload handles plain classes.
 */
package com.solvator.networklibrary.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Json 解析（单例 Gson）
 */
public class JsonParser {
    private static final JsonParser instance = new JsonParser();

    private final Gson gson = new Gson();

    public static JsonParser getInstance() {
        return instance;
    }

    public <T> T fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }

    public <T> T fromJson(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }
}
