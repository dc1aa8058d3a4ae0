/*
 * Hosts the admin message route of a bundled local web app in the layout's web view and connects
 * it to native code through a JsBridge. initData binds the bridge to the activity and starts
 * loading the page. It then installs a chrome client that turns script alerts into native dialogs
 * and routes prompts to the bridge, and a page client that injects the bridge script after every
 * finished load. The bridge exists only in initData's closures, so both clients share that one
 * instance.
 */
package com.meltezo.edu.ui.home;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.meltezo.edu.BR;
import com.meltezo.edu.R;
import com.meltezo.edu.databinding.FragmentKsNewsBinding;
import com.meltezo.edu.webview.MixWebView;
import com.meltezo.frame.base.BaseFragment;
import com.meltezo.frame.base.BaseViewModel;
import com.meltezo.jsbridge.JsBridge;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class GLMessageFragment extends BaseFragment<FragmentKsNewsBinding, BaseViewModel> {
    @Override
    public void initViewObservable() {

    }

    @Override
    public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return R.layout.fragment_ks_news;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public void initData() {
        JsBridge jsBridge = new JsBridge();
        jsBridge.setModuleParam(getActivity());
        binding.webView.loadUrl("file:///android_asset/dist/admin_main/index.html?#/admin_message");
        MixWebView.setWebContentsDebuggingEnabled(false);
        binding.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView webView, String url, String message, final JsResult jsResult) {
                // The dialog cannot be cancelled, and confirm is called only from OK, so the
                // page's alert call stays blocked until the user taps OK.
                AlertDialog.Builder b = new AlertDialog.Builder(getActivity());
                b.setTitle("Alert");
                b.setMessage(message);
                b.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        jsResult.confirm();
                    }
                });
                b.setCancelable(false);
                b.create().show();
                return true;
            }

            @Override
            public boolean onJsPrompt(WebView webView, String url, String message, String defaultValue, JsPromptResult jsPromptResult) {
                // Prompts the bridge recognises are answered through jsPromptResult and consumed;
                // any other prompt falls back to the default handling.
                if (jsBridge.callJsPrompt(message, jsPromptResult)) {
                    return true;
                }
                return super.onJsPrompt(webView, url, message, defaultValue, jsPromptResult);
            }
        });
        binding.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                // Injecting after every finished load sets the bridge up again on pages reached by
                // navigation or reload, not just the first one.
                jsBridge.injectJs(webView);
            }
        });
    }
}
