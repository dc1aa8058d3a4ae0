/* Stand-in for the liveness library's helpers (see com.megvii.licensemanager.Manager). */
package com.megvii.livenesslib.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class ConUtil {
    /** A stable id of this install. */
    public static String getUUIDString(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("liveness", Context.MODE_PRIVATE);
        String uuid = preferences.getString("uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            preferences.edit().putString("uuid", uuid).apply();
        }
        return uuid;
    }
}
