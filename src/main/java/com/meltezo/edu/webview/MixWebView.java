package com.meltezo.edu.webview;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

/**
 * The app's page view: JavaScript, DOM storage and the pages under file:///android_asset.
 */
public class MixWebView extends WebView {
    public MixWebView(Context context) {
        super(context);
        init();
    }

    public MixWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        addJavascriptInterface(new JSInterface(), "JSInterface");
        setWebContentsDebuggingEnabled(WebSwitchManager.isDebugEnable());
    }
}
