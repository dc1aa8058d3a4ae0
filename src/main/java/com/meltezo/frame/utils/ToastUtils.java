/*
 * Shows short or long toasts with the application context from any thread: on the main thread it
 * shows them at once, otherwise it posts the same Runnable to the main looper.
 */
package com.meltezo.frame.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.meltezo.frame.base.BaseApplication;

public class ToastUtils {
    public static void showShort(String message) {
        show(message, Toast.LENGTH_SHORT);
    }

    public static void showLong(String message) {
        show(message, Toast.LENGTH_LONG);
    }

    private static void show(String message, int duration) {
        Runnable toast = () -> Toast.makeText(BaseApplication.getInstance(), message, duration).show();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            toast.run();
        } else {
            new Handler(Looper.getMainLooper()).post(toast);
        }
    }
}
