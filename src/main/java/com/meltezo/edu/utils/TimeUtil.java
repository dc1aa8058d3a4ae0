package com.meltezo.edu.utils;

public class TimeUtil {
    private static long lastClick;

    /**
     * False for a second click within a second of the last one.
     */
    public static boolean canClicked() {
        long now = System.currentTimeMillis();
        if (now - lastClick < 1000) {
            return false;
        }
        lastClick = now;
        return true;
    }
}
