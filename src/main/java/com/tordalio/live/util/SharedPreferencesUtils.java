/*
 * Stores and reads single values in the private preferences file "share_date". The typed put or
 * get is chosen from the runtime class of the value or default passed in. A key must be written
 * and read with the same type, and clear removes every key in the file at once.
 */
package com.tordalio.live.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences工具类，用来获取与存储数据。
 */

public class SharedPreferencesUtils {
    private static final String FILE_NAME = "share_date";

    /**
     * 保存数据
     */
    public static void setParam(Context context, String key, Object object) {

        // Dispatch is on the simple class name, so only String, Integer, Boolean, Float and Long
        // are stored. Any other type writes nothing, though commit still runs. A null object
        // throws NullPointerException here.
        String type = object.getClass().getSimpleName();
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        if ("String".equals(type)) {
            editor.putString(key, (String) object);
        } else if ("Integer".equals(type)) {
            editor.putInt(key, (Integer) object);
        } else if ("Boolean".equals(type)) {
            editor.putBoolean(key, (Boolean) object);
        } else if ("Float".equals(type)) {
            editor.putFloat(key, (Float) object);
        } else if ("Long".equals(type)) {
            editor.putLong(key, (Long) object);
        }
        // commit writes synchronously and blocks the calling thread until the file is saved.
        editor.commit();
    }

    /**
     * 获取保存的数据
     */
    public static Object getParam(Context context, String key, Object defaultObject) {
        // The default fixes the returned type: passing 0 yields an Integer. A key stored under
        // another type makes the typed getter throw ClassCastException. Unsupported default types
        // return null.
        String type = defaultObject.getClass().getSimpleName();
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);

        if ("String".equals(type)) {
            return sp.getString(key, (String) defaultObject);
        } else if ("Integer".equals(type)) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if ("Boolean".equals(type)) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if ("Float".equals(type)) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if ("Long".equals(type)) {
            return sp.getLong(key, (Long) defaultObject);
        } else {
            return null;
        }
    }

    /**
     * 清空数据
     */
    public static void clear(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        sp.edit().clear().commit();
    }
}
