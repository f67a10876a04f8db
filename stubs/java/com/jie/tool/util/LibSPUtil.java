// Stand-in for the base library's key-value store over the application's SharedPreferences.
package com.jie.tool.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.jie.tool.LibHelper;

public class LibSPUtil {
    private static final String NAME = "lib_sp";
    private static final LibSPUtil INSTANCE = new LibSPUtil();

    public static LibSPUtil getInstance() {
        return INSTANCE;
    }

    /**
     * Looked up on each call, so it always belongs to the current application.
     */
    private SharedPreferences sp() {
        return LibHelper.getApp().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean def) {
        return sp().getBoolean(key, def);
    }

    /**
     * An absent key gives "".
     */
    public String getString(String key) {
        return sp().getString(key, StringUtil.EMPTY);
    }

    public int getInt(String key, int def) {
        return sp().getInt(key, def);
    }

    /**
     * Stores a Boolean, Integer or String; other types are stored as their text.
     */
    public void put(String key, Object value) {
        SharedPreferences.Editor editor = sp().edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }
}
