/*
 * Wraps the private SharedPreferences file ald_plugin for storing strings. Each getInstance call
 * builds a new wrapper over that same file.
 */
package com.md.ald.ald_plugin.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The plug-in's own SharedPreferences file.
 */
public class SPUtils {

    private static final String NAME = "ald_plugin";

    private final SharedPreferences preferences;

    private SPUtils(Context context) {
        preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static SPUtils getInstance(Context context) {
        return new SPUtils(context);
    }

    public void put(String key, String value) {
        // apply returns before the write reaches disk, but reads in the same process see the value
        // at once.
        preferences.edit().putString(key, value).apply();
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }
}
