/*
 * Calls a page function back by its number. apply serializes the arguments, so apply("ok", 1) on
 * id 2 runs window.JsBridge&&JsBridge.invoke(2,["ok",1]); it is evaluated on the main thread, and
 * posted there when called from another thread.
 */
package com.meltezo.jsbridge;

import android.os.Handler;
import android.os.Looper;

import com.tencent.smtt.sdk.WebView;

import org.json.JSONArray;

import java.util.Arrays;

/**
 * A page function handed to native code; each apply calls it back in its page.
 */
public class JsBridgeCallback {
    private final WebView webView;
    private final int id;

    JsBridgeCallback(WebView webView, int id) {
        this.webView = webView;
        this.id = id;
    }

    public void apply(Object... args) {
        // The window.JsBridge guard skips the call on a page that lacks the bridge.
        String script = "window.JsBridge&&JsBridge.invoke(" + id + "," + new JSONArray(Arrays.asList(args)) + ")";
        Runnable call = () -> webView.evaluateJavascript(script, null);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            call.run();
        } else {
            new Handler(Looper.getMainLooper()).post(call);
        }
    }
}
