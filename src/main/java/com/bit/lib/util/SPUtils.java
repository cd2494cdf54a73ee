/*
 * Keeps one SPUtils per preference file name in a static map and forwards string and boolean reads
 * and writes to that file. getInstance is synchronized so two threads cannot create duplicate
 * wrappers for one name, and a blank name falls back to spUtils, the same file the no-argument
 * getInstance uses. Every operation resolves SharedPreferences through OwerApp's application, so
 * that application must be set before any call.
 */
package com.bit.lib.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.bit.lib.OwerApp;

import java.util.HashMap;
import java.util.Map;

/**
 * SharedPreferences 工具，每个文件名一个实例
 */
public class SPUtils {
    /**
     * Not thread-safe by itself; it is only read and written inside the synchronized getInstance.
     */
    private static final Map<String, SPUtils> SP_UTILS_MAP = new HashMap<>();
    private final String spName;

    private SPUtils(String spName) {
        this.spName = spName;
    }

    public static SPUtils getInstance() {
        return getInstance("spUtils");
    }

    public static synchronized SPUtils getInstance(String spName) {
        if (StringUtils.isBlank(spName)) spName = "spUtils";
        SPUtils spUtils = SP_UTILS_MAP.get(spName);
        if (spUtils == null) {
            spUtils = new SPUtils(spName);
            SP_UTILS_MAP.put(spName, spUtils);
        }
        return spUtils;
    }

    /**
     * 每次取当前Application的文件，应用重建后不会拿到旧的实例
     */
    private SharedPreferences sp() {
        // The file is looked up on every call rather than cached in a field.
        return OwerApp.getInstance().getApplication().getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    public void put(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so it
        // returns without waiting for the write.
        sp().edit().putString(key, value).apply();
    }

    public void put(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    /**
     * 没有时返回""
     */
    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defaultValue) {
        // defaultValue is returned only when the key is absent from the file.
        return sp().getString(key, defaultValue);
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return sp().getBoolean(key, defaultValue);
    }

    public void remove(String key) {
        sp().edit().remove(key).apply();
    }

    public void clear() {
        sp().edit().clear().apply();
    }
}
