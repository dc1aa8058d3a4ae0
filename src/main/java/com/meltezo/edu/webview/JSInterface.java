/*
 * Exposes gotoNative to page JavaScript through @JavascriptInterface and shows each non-empty
 * message in a long toast.
 */
package com.meltezo.edu.webview;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.meltezo.frame.utils.ToastUtils;

public class JSInterface {

    @JavascriptInterface
    public void gotoNative(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }

        ToastUtils.showLong("webview回传消息了: " + message);
    }
}
