/*
 * Static access to one private preferences file shared by every caller. init must run before any
 * other method, since they all use the field it sets; BaseActivity calls it at the start of
 * onCreate.
 */
package com.velvonex.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's one preferences file; values are String or boolean.
 */
public class SharedPreferencesHelper {

    private static SharedPreferences mSharedPreferences;

    public static void init(Context context) {
        mSharedPreferences = context.getApplicationContext().getSharedPreferences("velvonex_sdk", Context.MODE_PRIVATE);
    }

    public static String getSharedPreference(String key, String defaultValue) {
        return mSharedPreferences.getString(key, defaultValue);
    }

    /**
     * Only Boolean and String values work; any other type fails the String cast. apply saves in
     * the background, but reads through the same object see the value at once.
     */
    public static void put(String key, Object object) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else {
            editor.putString(key, (String) object);
        }
        editor.apply();
    }

    public static void remove(String key) {
        mSharedPreferences.edit().remove(key).apply();
    }
}
