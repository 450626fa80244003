/*
 * Stores and reads string values in one private SharedPreferences file, chosen by name when the
 * object is built.
 */
package com.torteren.guan.jia.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String values in the named SharedPreferences file.
 */
public class SpUtils {
    private SharedPreferences sp;

    public SpUtils(Context context, String name) {
        sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getValue(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public void putValue(String key, String value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // getValue right after already sees the new string.
        sp.edit().putString(key, value).apply();
    }
}
