/*
 * Static bridge module whose config method shows the page's dataList string as a short toast and
 * never calls the supplied callback.
 */
package com.meltezo.edu.webview.module;

import android.widget.Toast;

import com.meltezo.jsbridge.JsBridgeCallback;
import com.meltezo.jsbridge.JsBridgeMethod;
import com.meltezo.jsbridge.JsStaticModule;

public class StaticModule extends JsStaticModule {

    @JsBridgeMethod
    public void config(String dataList, JsBridgeCallback companyCallback) {
        Toast.makeText(getContext(), dataList, Toast.LENGTH_SHORT).show();
    }
}
