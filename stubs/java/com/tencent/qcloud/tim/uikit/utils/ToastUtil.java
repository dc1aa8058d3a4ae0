/* Stand-in for the IM UI kit's toasts (see com.tencent.qcloud.tim.uikit.TUIKit). */
package com.tencent.qcloud.tim.uikit.utils;

import com.meltezo.frame.utils.ToastUtils;

public class ToastUtil {
    public static void toastLongMessage(String message) {
        ToastUtils.showLong(message);
    }

    public static void toastShortMessage(String message) {
        ToastUtils.showShort(message);
    }
}
