package com.meltezo.edu.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.meltezo.edu.app.MixApplication;

public class SPUtil {
    private static SharedPreferences preferences() {
        return MixApplication.getInstance().getSharedPreferences("sp", Context.MODE_PRIVATE);
    }

    public static void putString(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    public static void remove(String key) {
        preferences().edit().remove(key).apply();
    }
}
