/*
 * Hosts the work-platform route of the bundled admin web app in a bridged web view and reloads it
 * whenever the fragment comes back into view. initData sets up the bridge, the page and the chrome
 * client, then clears isFirstLoad. From then on, each resume runs the optional resume callback and
 * reloads the page. onHiddenChanged separately reloads the page whenever the fragment is shown
 * again after being hidden.
 */
package com.meltezo.edu.ui.home;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.databinding.Observable;

import com.meltezo.edu.BR;
import com.meltezo.edu.R;
import com.meltezo.edu.databinding.FragmentHomeBinding;
import com.meltezo.edu.ui.platform.HomeViewModel;
import com.meltezo.edu.webview.MixWebView;
import com.meltezo.frame.base.BaseFragment;
import com.meltezo.jsbridge.JsBridge;
import com.meltezo.jsbridge.JsBridgeCallback;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

public class GLWorkPlatFormFragment extends BaseFragment<FragmentHomeBinding, HomeViewModel> {
    /**
     * Stays true until initData has finished, which keeps onResume from reloading a page that is
     * still being set up.
     */
    private boolean isFirstLoad = true;

    @Override
    public void initViewObservable() {

        // The registered callback has an empty body, so changes to showWebViewObservable have no
        // effect in this fragment.
        viewModel.uiChangeLiveData.showWebViewObservable.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
            }
        });

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Uses isHidden() after the super call rather than the hidden argument; the page is
        // reloaded only when the fragment becomes visible.
        if (!isHidden()) {
            binding.webView.reload();
        }
    }

    /**
     * Optional hook supplied by a caller; on every resume after the first load it runs before the
     * page reload.
     */
    private JsBridgeCallback resumeCallback;

    /**
     * 设置Resume回调
     *
     * @param resumeCallback
     */
    public void setResumeCallback(JsBridgeCallback resumeCallback) {
        this.resumeCallback = resumeCallback;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isFirstLoad) {
            if (resumeCallback != null) resumeCallback.apply();
            binding.webView.reload();
        }

    }

    @Override
    public void initData() {
        JsBridge jsBridge = new JsBridge();
        jsBridge.setModuleParam(getActivity());
        // The bridge script is injected once, before the page load starts; no page-finished hook
        // injects it again.
        jsBridge.injectJs(binding.webView);
        binding.webView.loadUrl("file:///android_asset/dist/admin_main/index.html?/#/work_platform");
        MixWebView.setWebContentsDebuggingEnabled(false);
        binding.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView webView, String url, String message, final JsResult jsResult) {
                // A native alert that cannot be cancelled; the script is released only when OK
                // calls confirm.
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
                if (jsBridge.callJsPrompt(message, jsPromptResult)) {
                    return true;
                }
                return super.onJsPrompt(webView, url, message, defaultValue, jsPromptResult);
            }
        });
        // Cleared last, so only resumes that come after setup reload the page.
        isFirstLoad = false;
    }

    @Override
    public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return R.layout.fragment_home;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }
}
