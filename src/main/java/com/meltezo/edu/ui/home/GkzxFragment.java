/*
 * Refreshes the login tokens, then opens a remote web page in an embedded web container with those
 * tokens set as cookies. initData makes the status text a retry button and calls loadData, which
 * sends a refresh-token request. A 200 reply saves the new login info and calls initWebView; any
 * other code sends the user to a fresh login task; a failure shows a retry hint. initWebView syncs
 * the cookies, builds the container and exposes a script interface that opens links in a separate
 * web activity. onResume and onHiddenChanged run a token check and reload the page only after the
 * first setup.
 */
package com.meltezo.edu.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.meltezo.edu.BR;
import com.meltezo.edu.R;
import com.meltezo.edu.bean.AuthLoginBeanResult;
import com.meltezo.edu.constant.AppConstant;
import com.meltezo.edu.databinding.FragmentGkzxBinding;
import com.meltezo.edu.engine.DE;
import com.meltezo.edu.net.HttpHelper;
import com.meltezo.edu.net.Urls;
import com.meltezo.edu.net.callback.ConvertUtil;
import com.meltezo.edu.net.callback.JsonCallback;
import com.meltezo.edu.ui.login.LoginActivity;
import com.meltezo.edu.ui.webview.EampWebActivity;
import com.meltezo.frame.base.BaseFragment;
import com.meltezo.frame.base.BaseViewModel;
import com.meltezo.frame.utils.ToastUtils;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.AgentWebConfig;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;
import com.lzy.okgo.model.Response;
import com.socks.library.KLog;

import java.net.URI;
import java.util.Map;
import java.util.WeakHashMap;

public class GkzxFragment extends BaseFragment<FragmentGkzxBinding, BaseViewModel> {
    private AgentWeb mAgentWeb;
    /**
     * True while a refresh request is in flight; taps on the status text are ignored during that
     * time.
     */
    private boolean isLoading = true;
    /**
     * Taken from the container in initWebView; it stays null until the first successful refresh,
     * which is why every reload is guarded by isFirstLoad.
     */
    private WebView mWebView;


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs on both hide and show, and reloads only after a successful token check and once the
        // page exists.
        HttpHelper.getInstance().checkToken(getActivity(), new HttpHelper.RefreshCallBack() {
            @Override
            public void onSuccess() {
                if (!isFirstLoad) {
                    mWebView.reload();
                }
            }
        });
    }

    /**
     * Cleared at the end of initWebView, so it also shows that mWebView has been assigned.
     */
    private boolean isFirstLoad = true;

    @Override
    public void onResume() {
        super.onResume();
        HttpHelper.getInstance().checkToken(getActivity(), new HttpHelper.RefreshCallBack() {
            @Override
            public void onSuccess() {
                if (!isFirstLoad) {
                    mWebView.reload();
                }
            }
        });
    }

    @Override
    public void initData() {
        binding.tvStatus.setOnClickListener(v -> {
            if (!isLoading) {
                loadData();
            }
        });
        loadData();
    }

    private void loadData() {
        isLoading = true;
        binding.tvStatus.setText("正在加载数据...");
        // Form parameters for the refresh-token grant: client id, client secret, grant type and
        // the stored refresh token.
        Map<String, String> params = new WeakHashMap<>();
        params.put("client_id", AppConstant.C2_AUTH_CLIENT_ID);
        params.put("client_secret", AppConstant.C2_AUTH_CLIENT_SECRET);
        params.put("grant_type", "refresh_token");
        params.put("refresh_token", DE.getGlobalVar("C2_REFRESH_TOKEN"));
        HttpHelper.getInstance().requestGet(Urls.RefreshToken, params, new JsonCallback<String>() {
            @Override
            public void onSuccess(Response<String> response) {
                // Only HTTP 200 counts as a valid refresh; any other code is treated as an expired
                // login.
                if (response.code() == 200) {
                    binding.tvStatus.setVisibility(View.GONE);
                    AuthLoginBeanResult result = ConvertUtil.fromJson(response.body(), AuthLoginBeanResult.class);
                    AppConstant.saveLoginInfo(result);
                    initWebView();
                } else {
                    ToastUtils.showShort("登录已过期，请重新登录");
                    DE.clearAll();
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    // NEW_TASK combined with CLEAR_TASK discards the existing back stack, so the
                    // user cannot navigate back into the logged-in screens.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    getActivity().finish();
                }

            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Clearing isLoading re-enables the status text, so a tap retries loadData.
                isLoading = false;
                binding.tvStatus.setText("加载数据失败，点击重新加载");
            }
        });

    }

    private void initWebView() {
        String linkUrl = Urls.getWebLinkIp() + "/wechat/admin/zx/gxzxgl";
        KLog.d("initWebView:", linkUrl);
        String host = "";
        try {
            URI uri = URI.create(linkUrl);
            host = new URI(uri.getScheme(), uri.getUserInfo(), uri.getHost(), uri.getPort(), null, null, null).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The single sign-on token goes to a fixed auth domain. The access token, refresh token
        // and device type are set on the page's own origin, so requests to that origin carry them.
        AgentWebConfig.syncCookie("https://auth-portal.example", "SSOAT=" + DE.getGlobalVar("SSO_TOKEN"));
        AgentWebConfig.syncCookie(host, "C2AT=" + DE.getGlobalVar("C2_ACCESS_TOKEN"));
        AgentWebConfig.syncCookie(host, "C2RT=" + DE.getGlobalVar("C2_REFRESH_TOKEN"));
        AgentWebConfig.syncCookie(host, "DEV_TYPE=phone");


        // Exposes the script object to page code under the name ecloud, then builds the container,
        // prepares it and loads linkUrl in one chain.
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(binding.llWebview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))//传入AgentWeb 的父控件
                .useDefaultIndicator()// 使用默认进度条
                .addJavascriptInterface("ecloud", new JsToJava())
                .setWebChromeClient(getWebChromeClient())
                .setWebViewClient(getWebViewClient())
                .createAgentWeb()
                .ready()
                .go(linkUrl);
        mWebView = mAgentWeb.getWebCreator().getWebView();
        // Returning true consumes long presses, so the web view's default long-press action never
        // runs.
        mWebView.setOnLongClickListener(v -> true);

        isFirstLoad = false;
    }

    private WebViewClient getWebViewClient() {
        return new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }
        };
    }

    private WebChromeClient getWebChromeClient() {
        return new WebChromeClient() {
        };
    }

    private class JsToJava {
        @JavascriptInterface
        public void and_oc_skipLink(String optionJson) {
            // Called from page script on the web view's JavaScript thread. It expects a JSON
            // object with a linkUrl string and passes that value to the web activity under the
            // web_url key; if linkUrl is missing, null is passed on.
            String linkUrl = (String) ConvertUtil.fromJson(optionJson, Map.class).get("linkUrl");
            Bundle bundle = new Bundle();
            bundle.putString("web_url", linkUrl);
            startActivity(EampWebActivity.class, bundle);
        }
    }

    @Override
    public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return R.layout.fragment_gkzx;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public void initViewObservable() {

    }

}
