/*
 * Hosts a web page whose script drives native code through a JS bridge: page calls arrive via the
 * prompt() hook, and the bridge calls the public setters here to register callbacks, retitle the
 * page, load URLs or configure a right-hand button. Launch extras supply the start URL, an app id,
 * a params string and an options object for title, bar colour and bar visibility. initData reads
 * the fields that initParam stores, so it assumes initParam has run first. Registered callbacks
 * fire on resume, pause, destroy, back presses, right-button taps and matching activity results. A
 * receiver registered in initData and unregistered in onDestroy closes the page when the finish
 * broadcast arrives.
 */
package com.meltezo.edu.ui.webview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;

import com.meltezo.edu.BR;
import com.meltezo.edu.R;
import com.meltezo.edu.bean.DropMenuBean;
import com.meltezo.edu.bean.MenuItemBean;
import com.meltezo.edu.bean.WebViewParams;
import com.meltezo.edu.databinding.ActivityWebViewBinding;
import com.meltezo.edu.engine.DE;
import com.meltezo.edu.net.Urls;
import com.meltezo.edu.ui.view.DropDownMenu;
import com.meltezo.edu.utils.FaceUtil;
import com.meltezo.edu.utils.ViewUtil;
import com.meltezo.edu.webview.MixWebView;
import com.meltezo.frame.base.BaseActivity;
import com.meltezo.jsbridge.JsBridge;
import com.meltezo.jsbridge.JsBridgeCallback;
import com.socks.library.KLog;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import java.util.List;

public class WebViewActivity extends BaseActivity<ActivityWebViewBinding, WebViewModel> implements View.OnClickListener {
    private static final String TAG = WebViewActivity.class.getSimpleName();
    public static final String TITLE = "title";
    public static final String NAV_BGCOLOR = "c2_nav_bgcolor";
    public static final String NAV_HIDDEN = "c2_nav_hidden";
    /**
     * Inflated lazily from the view stub on the first face-related result and then reused, because
     * a ViewStub can be inflated only once.
     */
    private ImageView mIvPhoto;
    private WebReceiver receiver;
    private DropDownMenu dropDownMenu;
    private List<DropMenuBean> mDropList;
    private List<MenuItemBean> mMenuList;
    private String url, appId, params, title, navBgColor;
    private String idNumber, realName;
    /**
     * Defaults to false, so the title bar shows when no options object was passed.
     */
    private boolean navHidden = false;
    //JS交互Callback
    private JsBridgeCallback httpRequestCallback, destroyCallback, resumeCallback, pauseCallback,
            onBackCallback, activityResultCallback, menuSuccessCallback, secondRightSuccessCallback, deliverCallback;
    /**
     * Only a RESULT_OK result with this request code is forwarded to activityResultCallback; it
     * stays -1 until the page calls setPageRequestCode.
     */
    private int pageRequestCode = -1;

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_web_view;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public void initParam() {
        // With no extras, every launch field stays null, no URL is loaded and the bar is shown
        // with its layout defaults.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            appId = bundle.getString("appId");
            url = bundle.getString("url");
            params = bundle.getString("params");
            WebViewParams webViewParams = (WebViewParams) bundle.getSerializable(WebViewParams.SIMPLE_NAME);
            if (webViewParams != null) {
                title = webViewParams.getTitle();
                navBgColor = webViewParams.getNavBgColor();
                navHidden = webViewParams.isNavHidden();
            }
        }
    }

    @Override
    public void initToolBar() {
        // A tap on tvRight goes to onClick, which fires the callback set through setRightText.
        binding.tvRight.setOnClickListener(this);
        // The back arrow goes through onBackPressed so that a page-registered back callback can
        // intercept it too.
        binding.ivToolBack.setOnClickListener(view -> onBackPressed());
    }

    @Override
    public void initViewObservable() {}

    @Override
    protected void onResume() {
        super.onResume();
        if (resumeCallback != null) {
            resumeCallback.apply();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (pauseCallback != null) {
            pauseCallback.apply();
        }
    }

    @Override
    public void initData() {
        // The receiver is kept in a field so onDestroy can unregister it.
        receiver = new WebReceiver();
        IntentFilter intentFilter = new IntentFilter("hnzk.finish.action");
        registerReceiver(receiver, intentFilter);
        ViewUtil.showGoneView(binding.titleBar, !navHidden);
        if (!navHidden) {
            initTitleBar();
        }
        // The bridge gets this activity as its module target, so bridge calls land on the public
        // setters here; it is injected before any page loads.
        JsBridge jsBridge = new JsBridge();
        jsBridge.setModuleParam(this);
        jsBridge.injectJs(binding.webView);
        // Cookies are set before loadUrl so the first request already carries them.
        initCookie();
        if (!TextUtils.isEmpty(url)) {
            binding.webView.loadUrl(url);
        }
        MixWebView.setWebContentsDebuggingEnabled(false);
        binding.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                //处理js的alert()方法，可以使用AlertDialog等控件来代替
                return false; //如果设置为true，js的alert()将不显示
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                //js的prompt()        js有三个带返回值的函数，都在这里开始。定义JS语法，开始JS调用原生方法
                if (jsBridge.callJsPrompt(message, result))
                    return true;
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }
        });
    }

    private void initCookie() {
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Cookies without an expiry are dropped before the current platform cookie and the C2AT
        // access-token cookie are set for Urls.Api_Platform.
        cookieManager.removeSessionCookie();
        cookieManager.setCookie(Urls.Api_Platform, DE.getGlobalVar("C2_COOKIE"));
        cookieManager.setCookie(Urls.Api_Platform, "C2AT=" + DE.getGlobalVar("C2_ACCESS_TOKEN"));
        // Sync flushes the new cookies so the web view sees them on its next request.
        CookieSyncManager.getInstance().sync();
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvRight) {
            if (secondRightSuccessCallback != null)
                secondRightSuccessCallback.apply();
        }
    }

    private void initTitleBar() {
        if (!TextUtils.isEmpty(title)) {
            binding.tvToolTitle.setText(title);
        }
        if (!TextUtils.isEmpty(navBgColor)) {
            // navBgColor must be a string Color.parseColor accepts, such as "#3366FF"; other
            // strings make it throw.
            binding.titleBar.setBackgroundColor(Color.parseColor(navBgColor));
        }
    }

    /**
     * Steps back through the web view's history first and closes the activity only when no history
     * is left.
     */
    public void goBack() {
        if (binding.webView.canGoBack()) {
            binding.webView.goBack();
        } else {
            finish();
        }
    }

    public void setTitleName(String name) {
        // An empty name leaves the current title unchanged.
        if (!TextUtils.isEmpty(name)) {
            binding.tvToolTitle.setText(name);
        }
    }

    public void loadUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            binding.webView.loadUrl(url);
        }
    }

    /**
     * 右边第二个按钮
     */
    public void setRightText(String text, String textColor, JsBridgeCallback callback) {
        // The callback is stored first, so taps fire it in every case; the text and colour are
        // applied only when the activity was launched with a non-empty url.
        this.secondRightSuccessCallback = callback;
        if (!TextUtils.isEmpty(url)) {
            binding.tvRight.setText(text);
            if (!TextUtils.isEmpty(textColor))
                binding.tvRight.setTextColor(Color.parseColor(textColor));
        }
    }

    public void setPageRequestCode(int pageRequestCode) {
        this.pageRequestCode = pageRequestCode;
    }

    /**
     * Non-static inner class, so onReceive can call finish on the enclosing activity.
     */
    class WebReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), "hnzk.finish.action")) {
                finish();
            }
        }
    }

    public void setDestroyCallback(JsBridgeCallback destroyCallback) {
        this.destroyCallback = destroyCallback;
    }

    public void setOnBackCallback(JsBridgeCallback onBackCallback) {
        this.onBackCallback = onBackCallback;
    }

    /**
     * Registering answers at once with "success", and after that every onResume calls the callback
     * with no arguments.
     */
    public void setResumeCallback(JsBridgeCallback resumeCallback) {
        this.resumeCallback = resumeCallback;
        if (resumeCallback != null)
            resumeCallback.apply("success");
    }

    public void setPauseCallback(JsBridgeCallback pauseCallback) {
        this.pauseCallback = pauseCallback;
    }

    public void setDeliverCallback(JsBridgeCallback deliverCallback) {
        this.deliverCallback = deliverCallback;
        // Hands the launch "params" string to the page once, at registration, and only when the
        // launch extras contained it.
        if (params != null)
            deliverCallback.apply(params);
    }

    public void setActivityResultCallback(JsBridgeCallback activityResultCallback) {
        this.activityResultCallback = activityResultCallback;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without an intent are ignored, including results for pageRequestCode.
        if (data != null) {
            // Under result code 5900, request code 50002 always collects face info into the photo
            // view. 50008 does the same only when the global "YXUpload" is "1" and otherwise
            // verifies. Any other request code verifies.
            if (resultCode == 5900) {
                if (requestCode == 50002) {
                    if (mIvPhoto == null) {
                        ViewStub viewStub = findViewById(R.id.view_stub);
                        View inflaterView = viewStub.inflate();
                        mIvPhoto = inflaterView.findViewById(R.id.iv_photo);
                    }
                    FaceUtil.collectInfo(this, data, mIvPhoto, true);
                } else if (requestCode == 50008) {
                    if (DE.getGlobalVar("YXUpload").equals("1")) {
                        KLog.d("YXUpload1");
                        if (mIvPhoto == null) {
                            ViewStub viewStub = findViewById(R.id.view_stub);
                            View inflaterView = viewStub.inflate();
                            mIvPhoto = inflaterView.findViewById(R.id.iv_photo);
                        }
                        FaceUtil.collectInfo(this, data, mIvPhoto, true);
                    } else {
                        KLog.d("YXUpload2");
                        FaceUtil.verifyFaceOperate(this, data, requestCode);
                    }
                } else {
                    KLog.d("YXUpload3");
                    FaceUtil.verifyFaceOperate(this, data, requestCode);
                }
            } else if (resultCode == RESULT_OK && requestCode == pageRequestCode && activityResultCallback != null) {
                String result = data.getStringExtra("RESULT");
                activityResultCallback.apply(result);
            }
        }
    }

    public void setHttpRequestCallback(JsBridgeCallback httpRequestCallback) {
        this.httpRequestCallback = httpRequestCallback;
    }

    @Override
    public void onBackPressed() {
        // A registered back callback fully replaces the default back action, so the page decides
        // whether to close.
        if (onBackCallback != null) {
            onBackCallback.apply();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The destroy callback runs after super.onDestroy and before the receiver is unregistered;
        // the null check covers the case where initData never registered one.
        if (destroyCallback != null) {
            destroyCallback.apply();
        }
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }


}
