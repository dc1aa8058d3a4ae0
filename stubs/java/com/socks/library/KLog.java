/* Stand-in for KLog (com.socks.library), which the registry does not serve: onto android.util.Log. */
package com.socks.library;

import android.text.TextUtils;
import android.util.Log;

public class KLog {
    private static final String TAG = "KLog";
    private static boolean show = true;

    public static void init(boolean isShowLog) {
        show = isShowLog;
    }

    /**
     * Every argument is joined into the message under the fixed tag KLog, whereas with several
     * arguments the library takes the first one as the tag.
     */
    public static void e(Object... msg) {
        if (show) {
            Log.e(TAG, join(msg));
        }
    }

    public static void d(Object... msg) {
        if (show) {
            Log.d(TAG, join(msg));
        }
    }

    private static String join(Object[] msg) {
        String[] parts = new String[msg.length];
        for (int i = 0; i < msg.length; i++) {
            parts[i] = String.valueOf(msg[i]);
        }
        return TextUtils.join(" ", parts);
    }
}
