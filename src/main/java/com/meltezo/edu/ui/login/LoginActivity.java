package com.meltezo.edu.ui.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.meltezo.edu.BR;
import com.meltezo.edu.R;
import com.meltezo.edu.databinding.ActivityWebViewBinding;
import com.meltezo.frame.base.BaseActivity;
import com.meltezo.frame.base.BaseViewModel;
import com.meltezo.jsbridge.JsBridge;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * The login page with the bridge; closes on the "hnzk.finish.action" broadcast.
 */
public class LoginActivity extends BaseActivity<ActivityWebViewBinding, BaseViewModel> {
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_web_view;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public void initData() {
        registerReceiver(receiver, new IntentFilter("hnzk.finish.action"));
        binding.titleBar.setVisibility(View.GONE);
        String route = getIntent().getStringExtra("ROUTE");
        JsBridge jsBridge = new JsBridge();
        jsBridge.setModuleParam(this);
        jsBridge.injectJs(binding.webView);
        binding.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                if (jsBridge.callJsPrompt(message, result))
                    return true;
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }
        });
        binding.webView.loadUrl(getString(R.string.route_url, "admin_login", TextUtils.isEmpty(route) ? "admin_login" : route));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }
}
