/*
 * Converts dp to pixels, rounding to the nearest pixel: at density 2.0, 10 dp gives (int)(20 +
 * 0.5) = 20.
 */
package com.meltezo.frame.utils;

import com.meltezo.frame.base.BaseApplication;

public class UIUtils {
    public static int dip2Px(int dip) {
        float density = BaseApplication.getInstance().getResources().getDisplayMetrics().density;
        return (int) (dip * density + 0.5f);
    }
}
