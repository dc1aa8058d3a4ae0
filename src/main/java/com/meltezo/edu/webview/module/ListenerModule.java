/*
 * JS bridge module, reported as "listener", that hands page callbacks for resume, pause and
 * destroy to the hosting activity's setters. resume works in both WebViewActivity and
 * MainActivity, while pause and destroy work only in WebViewActivity. With any other or a null
 * context, a call does nothing.
 */
package com.meltezo.edu.webview.module;

import com.meltezo.edu.ui.MainActivity;
import com.meltezo.edu.ui.webview.WebViewActivity;
import com.meltezo.jsbridge.AbsJsModule;
import com.meltezo.jsbridge.JsBridgeCallback;
import com.meltezo.jsbridge.JsBridgeMethod;

public class ListenerModule extends AbsJsModule {
    @Override
    public String getModuleName() {
        return "listener";
    }

    @JsBridgeMethod
    public void resume(JsBridgeCallback jsBridgeCallback) {
        // Type checks guard each cast, and there is no error callback, so the page gets no sign
        // when registration is skipped.
        if (getContext() != null) {
            if (getContext() instanceof WebViewActivity) {
                ((WebViewActivity) getContext()).setResumeCallback(jsBridgeCallback);
            } else if (getContext() instanceof MainActivity) {
                ((MainActivity) getContext()).setResumeCallback(jsBridgeCallback);
            }
        }
    }

    @JsBridgeMethod
    public void pause(JsBridgeCallback jsBridgeCallback) {
        if (getContext() != null) {
            if (getContext() instanceof WebViewActivity) {
                ((WebViewActivity) getContext()).setPauseCallback(jsBridgeCallback);
            }
        }
    }

    @JsBridgeMethod
    public void destroy(JsBridgeCallback jsBridgeCallback) {
        if (getContext() != null) {
            if (getContext() instanceof WebViewActivity) {
                ((WebViewActivity) getContext()).setDestroyCallback(jsBridgeCallback);
            }
        }
    }
}
