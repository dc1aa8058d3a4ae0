package com.meltezo.edu.engine;

import android.content.Context;
import android.content.SharedPreferences;

import com.meltezo.frame.base.BaseApplication;

/**
 * The app's stored values, kept in SharedPreferences so that they outlive the process.
 */
public class DE {
    private static SharedPreferences preferences() {
        return BaseApplication.getInstance().getSharedPreferences("DE", Context.MODE_PRIVATE);
    }

    public static String getGlobalVar(String key) {
        return preferences().getString(key, "");
    }

    public static void setGlobalVar(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    public static void clearAll() {
        preferences().edit().clear().apply();
    }
}
