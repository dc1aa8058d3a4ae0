package com.meltezo.edu.utils;

import android.os.SystemClock;

public class TimeUtil {
    private static long lastClick = -1000;

    /**
     * False for a second click within a second of the last one.
     */
    public static boolean canClicked() {
        long now = SystemClock.elapsedRealtime();
        if (now >= lastClick && now - lastClick < 1000) {
            return false;
        }
        lastClick = now;
        return true;
    }
}
