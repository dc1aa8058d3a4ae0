/*
 * Shows the local pay page in a WebView and connects a JsBridge to it so page script can call
 * native code. initData creates one bridge per activity and gives it this activity. It starts
 * loading the bundled page, then installs two clients. The chrome client passes JavaScript prompt
 * calls to the bridge, and the view client injects the bridge script each time a page finishes
 * loading.
 */
package com.meltezo.edu.ui.pay;

import android.os.Bundle;
import android.view.View;

import com.meltezo.edu.BR;
import com.meltezo.edu.R;
import com.meltezo.edu.databinding.ActivityPayBinding;
import com.meltezo.frame.base.BaseActivity;
import com.meltezo.jsbridge.JsBridge;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class PayActivity extends BaseActivity<ActivityPayBinding, PayViewModel> {

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_pay;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public void initToolBar() {
    }

    @Override
    public void initData() {
        JsBridge jsBridge = new JsBridge();
        // The bridge gets this activity as its module parameter before any page code can reach it
        // through a prompt.
        jsBridge.setModuleParam(this);
        binding.ivToolBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The page comes from the APK's assets folder, and the part after '#' selects the in-page
        // route.
        binding.webView.loadUrl("file:///android_asset/dist/pay/index.html?#/pay");
        binding.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                // The bridge answers and consumes the prompts it recognises, and any other prompt
                // falls back to the default WebView handling.
                if (jsBridge.callJsPrompt(message, result)) {
                    return true;
                }
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }

            @Override
            public boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
                // Returning true marks every alert as handled, so the WebView never shows its own
                // alert dialog.
                return true;
            }
        });
        binding.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                // Injection happens after every finished load, so a reload or any later page load
                // in this view gets the bridge script again.
                jsBridge.injectJs(webView);
            }
        });
    }

    @Override
    public void initViewObservable() {

    }
}
