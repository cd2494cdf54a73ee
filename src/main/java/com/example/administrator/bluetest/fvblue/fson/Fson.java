package com.example.administrator.bluetest.fvblue.fson;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * SDK 的 JSON 解析（基于 Gson）
 */
public class Fson {
    private final Gson gson = new Gson();

    public <T> T fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }

    public String toJson(Object src) {
        return gson.toJson(src);
    }
}
