/*
 * Hosts a web page in an AgentWeb view and links it to native code through a JavaScript object
 * registered as "ecloud". initData puts token values into cookies, builds the web view and loads
 * the "web_url" extra. Page script then calls JsToJava methods to set toolbar buttons, register
 * callback names, pass values to and from DE.getGlobalVar and DE.setGlobalVar, open more instances
 * of this activity or finish it. Native events answer the page by loading "javascript:name(json)"
 * URLs into mWebView, using callback names the page supplied earlier. The back callback and
 * right-title text are cleared on each navigation the WebViewClient intercepts, so each new page
 * must register them again.
 */
package com.meltezo.edu.ui.webview;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.meltezo.edu.BR;
import com.meltezo.edu.R;
import com.meltezo.edu.databinding.ActivityEampWebBinding;
import com.meltezo.edu.engine.DE;
import com.meltezo.edu.net.Urls;
import com.meltezo.edu.net.callback.ConvertUtil;
import com.meltezo.edu.ui.login.VerifyFaceActivity;
import com.meltezo.edu.utils.StrUtils;
import com.meltezo.edu.utils.TimeUtil;
import com.meltezo.frame.base.BaseActivity;
import com.meltezo.frame.base.BaseViewModel;
import com.meltezo.frame.utils.ToastUtils;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.AgentWebConfig;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;
import com.megvii.licensemanager.Manager;
import com.megvii.livenessdetection.LivenessLicenseManager;
import com.megvii.livenesslib.util.ConUtil;
import com.yanzhenjie.permission.AndPermission;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class EampWebActivity extends BaseActivity<ActivityEampWebBinding,BaseViewModel> {

    /**
     * Name of the page function that callBackVerify reports to; nothing is sent while it is null.
     */
    private String verifyFaceCallBack;
    private final int VERIFY_FACE = 0x0ff0;

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_eamp_web;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    /**
     * mWebView is taken from mAgentWeb at the end of initData, and every method here that loads a
     * javascript: URL dereferences it, so those methods rely on initData having run.
     */
    private AgentWeb mAgentWeb;
    private WebView mWebView;
    private String webUrl;

    /**
     * Page opened in a new instance of this activity when tvRight is tapped; and_oc_setRightTitle
     * sets it only together with a non-empty title.
     */
    private String rightTitleUrl;

    /**
     * One function serves both tvRight1 and tvRight2; the button text passed as "title" tells the
     * page which button was tapped.
     */
    private String rightAdminTitleCallBack;
    /**
     * File chooser callback held from onShowFileChooser until onActivityResult, which clears it
     * after answering.
     */
    private ValueCallback<Uri[]> mUploadCallbackAboveL;

    private String callBack;
    private String rightTitle1CallBack;
    private String rightTitle2CallBack;
    /**
     * Request code chosen by the page in and_oc_openpageresult; it is -1001 until then, and each
     * call replaces it, so results are matched against the latest code only.
     */
    private int PAGE_REQUEST_CODE = -1001;
    private static final int FILE_CHOOSER = 0x0ff1;

    @Override
    public void initToolBar() {
        // Taps are dropped while TimeUtil.canClicked returns false; with no page URL registered
        // the button does nothing.
        binding.ivToolBack.setOnClickListener(v -> onBackPressed());
        binding.tvRight.setOnClickListener(v -> {
            if (!TimeUtil.canClicked()) return;
            if (!TextUtils.isEmpty(rightTitleUrl)) {
                Bundle bundle = new Bundle();
                bundle.putString("web_url", rightTitleUrl);
                startActivity(EampWebActivity.class,bundle);
            }
        });
        // Both admin buttons send the same callback an object such as {"title":"Edit"}, built from
        // their own trimmed text.
        binding.tvRight1.setOnClickListener(v -> {
            if (!TimeUtil.canClicked()) return;
            String title = ((TextView) v).getText().toString().trim();
            Map<String,Object> map = new WeakHashMap<>();
            map.put("title",title);
            reloadValueToHtml(rightAdminTitleCallBack, map);
        });
        binding.tvRight2.setOnClickListener(v -> {
            if (!TimeUtil.canClicked()) return;
            String title = ((TextView) v).getText().toString().trim();
            Map<String,Object> map = new WeakHashMap<>();
            map.put("title",title);
            reloadValueToHtml(rightAdminTitleCallBack, map);
        });
    }

    /**
     * Calls a page function by loading a javascript: URL: if toJson gives {"title":"A"} and jsName
     * is onTab, the URL is javascript:onTab({"title":"A"}).
     */
    private void reloadValueToHtml(String jsName, Map<String,Object> param) {
        String methodName = StrUtils.o2s(jsName);
        String jsonParam = ConvertUtil.toJson(param);
        String url = "javascript:" + methodName + "(" + jsonParam + ")";
        mWebView.loadUrl(url);
    }

    @Override
    public void initData() {
        webUrl = getIntent().getStringExtra("web_url");
        String url = null;
        try {
            URI uri = URI.create(webUrl);
            URI uri2 = new URI(uri.getScheme(),
                    uri.getUserInfo(), uri.getHost(), uri.getPort(), null,
                    null, null);
            url = uri2.toString();
        } catch (Exception e) {
            e.printStackTrace();
            url = "";
        }
        // Cookies are synced before go(webUrl) so the first request already carries them; the SSO
        // token cookie goes to one fixed host whatever page is opened.
        AgentWebConfig.syncCookie("https://sso.example","SSOAT="+ DE.getGlobalVar("SSO_TOKEN"));
        // The C2 access and refresh token cookies are set only when the page's root passes
        // isOwnPage.
        if (isOwnPage(url)) {
            AgentWebConfig.syncCookie(url,"C2AT="+ DE.getGlobalVar("C2_ACCESS_TOKEN"));
            AgentWebConfig.syncCookie(url,"C2RT="+ DE.getGlobalVar("C2_REFRESH_TOKEN"));
        }
        AgentWebConfig.syncCookie(url,"DEV_TYPE=phone");

        // JsToJava becomes the page's window.ecloud object; the chrome client handles titles and
        // file choosers, and the view client handles navigation.
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(binding.llWebview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .addJavascriptInterface("ecloud",new JsToJava())
                .setWebChromeClient(getWebChromeClient())
                .setWebViewClient(getWebViewClient())
                .createAgentWeb()
                .ready()
                .go(webUrl);

        mWebView = mAgentWeb.getWebCreator().getWebView();
        // This setter is static, so it turns off remote debugging for every WebView in the
        // process, not only this one.
        WebView.setWebContentsDebuggingEnabled(false);
    }

    private boolean isOwnPage(String pageUrl) {
        return pageUrl != null && (pageUrl + "/").startsWith(Urls.getWebLinkIp() + "/");
    }

    private WebViewClient getWebViewClient(){
        return new  WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Any navigation this client sees drops the page's back handler and clears the
                // right-title text, so the next page starts with default back handling.
                backEventCallBack = null;
                runOnUiThread(() -> binding.tvRight.setText(""));
                return super.shouldOverrideUrlLoading(view, request);
            }
        };
    }

    private WebChromeClient getWebChromeClient() {
        return new WebChromeClient(){
            @Override
            public void onReceivedTitle(WebView view, String title) {
                Log.i("","");
                // Empty titles and titles that begin with "http" are both shown as blank.
                if (!TextUtils.isEmpty(title)){
                    binding.tvToolTitle.setText(title.startsWith("http") ? "" : title);
                }else {
                    binding.tvToolTitle.setText("");
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // The explanatory dialog appears only when camera permission is missing; the
                // request below runs either way and closes the dialog on either outcome.
                if(!AndPermission.hasPermissions(EampWebActivity.this, new String[]{Manifest.permission.CAMERA})) {
                    showDialog("权限提示", "选择文件/相册需要相机/读写权限，请同意权限申请!");
                }
                AndPermission.with(EampWebActivity.this)
                        .runtime()
                        .permission(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                        .onGranted(permissions -> {
                            closeDialog();
                            // Saved for onActivityResult, which hands the picked Uri back to the
                            // page.
                            mUploadCallbackAboveL = filePathCallback;
                            Intent intent = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*");
                            startActivityForResult(Intent.createChooser(intent, "选择文件"), FILE_CHOOSER);
                        })
                        .onDenied((permissions) -> {
                            closeDialog();
                            ToastUtils.showShort("应用权限已拒绝");
                        })
                        .start();
                // Returning true tells WebView this code will answer filePathCallback itself.
                return true;
            }
        };
    }

    /**
     * WebView calls these methods on its JavaScript bridge thread, not the UI thread, so view and
     * WebView access is posted with runOnUiThread; each method takes one JSON string from the
     * page.
     */
    private class JsToJava{
        @JavascriptInterface
        public void and_oc_finish(String optionJson) {
            finish();
        }
        @JavascriptInterface
        public void and_oc_downloadFile(String optionJson) {
            // Hands download_url to whatever app handles ACTION_VIEW for it.
            Map<String,String> map = ConvertUtil.fromJson(optionJson,Map.class);
            String downloadUrl = map.get("download_url");
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(downloadUrl));
            startActivity(intent);
        }
        @JavascriptInterface
        public void and_oc_printPDF(String optionJson){
            // Opens the PDF viewer with the keys it reads from its extras, "title" and
            // "downloadUrl".
            Map<String,String> map = ConvertUtil.fromJson(optionJson,Map.class);
            String title = map.get("title");
            String downloadUrl = map.get("download_url");
            Bundle bundle = new Bundle();
            bundle.putString("title",title);
            bundle.putString("downloadUrl",downloadUrl);
            startActivity(TableLinkOpenActivity.class, bundle);
        }
        @JavascriptInterface
        public void and_oc_backEvent(String optionJson) {
            Map<String,Object> map = ConvertUtil.fromJson(optionJson,Map.class);
            // Once this is stored, onBackPressed asks the page instead of navigating; the next
            // intercepted navigation clears it.
            backEventCallBack = StrUtils.o2s(map.get("callback"));

        }
        @JavascriptInterface
        public void and_oc_getSPValue(String optionJson) {
            runOnUiThread(() -> {
                // getUrl is read on the UI thread, and only pages that pass isOwnPage get values
                // back.
                if (!isOwnPage(mWebView.getUrl())) return;
                Map<String,Object> map = ConvertUtil.fromJson(optionJson,Map.class);
                String callback = StrUtils.o2s(map.get("callback"));
                // For {"callback":"f","content":["a","b"]} the page receives f({"a":…,"b":…}),
                // with each value taken from DE.getGlobalVar for that key.
                List<String> list = (List<String>) map.get("content");
                Map<String,Object> param = new HashMap<>();
                for (String key : list){
                    param.put(key,DE.getGlobalVar(key));
                }
                String methodName = StrUtils.o2s(callback);
                String jsonParam = ConvertUtil.toJson(param);
                String optionUrl = "javascript:" + methodName + "(" + jsonParam + ")";
                mWebView.loadUrl(optionUrl);
            });
        }
        @JavascriptInterface
        public void and_oc_setSPValue(String optionJson) {
            runOnUiThread(() -> {
                // Every top-level entry is stored as a string; a JSON null becomes "null" through
                // string concatenation.
                if (!isOwnPage(mWebView.getUrl())) return;
                Map<String,Object> map = ConvertUtil.fromJson(optionJson,Map.class);
                for (Map.Entry<String, Object> item : map.entrySet()) {
                    String key = item.getKey();
                    String value = item.getValue()+"";
                    DE.setGlobalVar(key,value);
                }
            });
        }
        @JavascriptInterface
        public void and_oc_setRightTitle(String optionJson) {
            Map<String,String> map = ConvertUtil.fromJson(optionJson,Map.class);
            String title = map.get("title");
            // An empty title leaves both the button text and the previous target URL unchanged.
            if (!TextUtils.isEmpty(title)){
                runOnUiThread(() -> binding.tvRight.setText(title));
                rightTitleUrl = map.get("pageUrl");
            }
        }
        @JavascriptInterface
        public void and_oc_setAdminRightTitle(String optionJson) {
            Map<String,Object> map = ConvertUtil.fromJson(optionJson,Map.class);
            // Only the first two titles are used, the first for tvRight1 and the second for
            // tvRight2; an empty list changes neither, but the callback is still replaced.
            ArrayList<String> list = (ArrayList<String>) map.get("title");
            rightAdminTitleCallBack = StrUtils.o2s(map.get("callback"));
            int count = list.size();
            runOnUiThread(() -> {
                if (count > 1) binding.tvRight2.setText(list.get(1));
                if (count > 0) binding.tvRight1.setText(list.get(0));
            });
        }
        @JavascriptInterface
        public void and_oc_finishresult(String optionJson) {
            // RESULT_OK lets a parent instance that opened this page through and_oc_openpageresult
            // reload itself in onActivityResult.
            setResult(RESULT_OK);
            finish();
        }
        @JavascriptInterface
        public void and_oc_openpageresult(String optionJson) {
            Map<String,String> map = ConvertUtil.fromJson(optionJson,Map.class);
            // "code" must be a decimal integer string, otherwise Integer.parseInt throws.
            EampWebActivity.this.PAGE_REQUEST_CODE = Integer.parseInt(map.get("code"));
            Bundle bundle = new Bundle();
            bundle.putString("web_url", map.get("url"));
            startActivity(EampWebActivity.class,bundle,PAGE_REQUEST_CODE);
        }
        @JavascriptInterface
        public void and_oc_openpage(String optionJson) {
            Map<String,String> map = ConvertUtil.fromJson(optionJson,Map.class);
            Bundle bundle = new Bundle();
            bundle.putString("web_url", map.get("url"));
            startActivity(EampWebActivity.class,bundle);
        }
    }


    /**
     * With a registered back callback the page receives {"isBack":true} and decides what to do;
     * otherwise history goes back one step, or the activity finishes on the first page.
     */
    @Override
    public void onBackPressed() {
        binding.tvRight.setText("");
        if (backEventCallBack != null) {
            Map<String,Object> map = new WeakHashMap<>();
            map.put("isBack",true);
            String methodName = StrUtils.o2s(backEventCallBack);
            String jsonParam = ConvertUtil.toJson(map);
            String url = "javascript:" + methodName + "(" + jsonParam + ")";
            mWebView.loadUrl(url);
        }else {
            goBack();
        }
    }

    /**
     * Finishes when the view is absent or has no history to go back to.
     */
    public void goBack(){
        if (mWebView != null){
            if (mWebView.canGoBack())
                mWebView.goBack();
            else
                finish();
        }else
            finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The page-chosen code is compared first, and only a RESULT_OK answer triggers the reload.
        if (requestCode == PAGE_REQUEST_CODE && resultCode == RESULT_OK){
            mWebView.reload();
        } else if (requestCode == FILE_CHOOSER && mUploadCallbackAboveL != null) {
            // A cancelled or empty pick yields null, which tells WebView the chooser closed with
            // no file.
            Uri picked = resultCode == RESULT_OK && intent != null ? intent.getData() : null;
            mUploadCallbackAboveL.onReceiveValue(picked == null ? null : new Uri[]{picked});
            mUploadCallbackAboveL = null;
        }
    }

    /**
     * After camera permission is granted, fetches the liveness license on a new thread and then
     * checks the cached license; a positive result calls requestCameraPerm with VerifyFaceActivity
     * and verifyFace, otherwise a failure toast is shown.
     */
    private void netWorkWarranty(int verifyFace) {
        AndPermission.with(this)
                .runtime()
                .permission(Manifest.permission.CAMERA)
                .onGranted(permissions -> {
                    showDialog("请稍后...");
                    // The license calls run off the UI thread, and both outcomes return to it to
                    // dismiss the wait dialog.
                    Thread workThread = new Thread(() -> {
                        Manager manager = new Manager(EampWebActivity.this);
                        LivenessLicenseManager licenseManager = new LivenessLicenseManager(EampWebActivity.this);
                        manager.registerLicenseManager(licenseManager);
                        manager.takeLicenseFromNetwork(ConUtil.getUUIDString(EampWebActivity.this));
                        boolean isLicensed =   licenseManager.checkCachedLicense() > 0;
                        if (isLicensed) {
                            runOnUiThread(() -> {
                                dismissDialog();
                                requestCameraPerm(VerifyFaceActivity.class,verifyFace);
                            });
                        }else {
                            runOnUiThread(() -> {
                                dismissDialog();
                                ToastUtils.showLong("授权失败");
                            });
                        }
                    });
                    workThread.start();
                })
                .onDenied(permissions ->{
                    ToastUtils.showShort("权限已拒绝");
                })
                .start();
    }

    /**
     * Page function that onBackPressed calls instead of navigating; null means default back
     * handling.
     */
    private String backEventCallBack;




    /**
     * Reports the face check outcome to the page as {"success":true} or {"success":false}; it does
     * nothing unless verifyFaceCallBack is set.
     */
    public void callBackVerify( boolean success) {
        if (verifyFaceCallBack != null){
            Map<String,Object> map = new WeakHashMap<>();
            map.put("success",success);
            String methodName = StrUtils.o2s(verifyFaceCallBack);
            String jsonParam = ConvertUtil.toJson(map);
            String url = "javascript:" + methodName + "(" + jsonParam + ")";
            mWebView.loadUrl(url);
        }
    }


    private AlertDialog mDialog;

    /**
     * The dialog is built only once, so later calls show the first title and message again:
     * calling with A and then with B shows A both times.
     */
    private void showDialog(String title,String message) {
        if (mDialog == null){
            mDialog = new AlertDialog.Builder(this)
                    .setTitle(title) //设置提示框的标题
                    .setMessage(message) //设置要显示的信息
                    .create();//创建AlertDialog对象
            mDialog.getWindow().setGravity(Gravity.TOP);
        }
        mDialog.show();
    }

    /**
     * Does nothing when no dialog exists or it is already hidden.
     */
    private void closeDialog() {
        if (mDialog != null && mDialog.isShowing()){
            mDialog.dismiss();
        }
    }
}
