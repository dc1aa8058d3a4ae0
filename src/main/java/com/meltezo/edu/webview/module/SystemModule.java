/*
 * Serves the "system" bridge module. It lets pages hand native code a toolbar callback, read
 * version info, send HTTP requests through HttpHelper, and log in to or out of TUIKit/TIM. request
 * builds a full URL from the page's path, turns nested JsBridgeMap parameters into plain maps with
 * getMap, and sends a GET or POST. handleRequestResult reads the response in the conversion step
 * and reruns the whole request after refreshToken when the server returns an HTML page or code
 * 403. Requests named "login_web" go through requestCookieSyn against Urls.Api_Platform instead,
 * and retry on status 400 or HTML. mContext must be a BaseActivity for the loading-dialog casts.
 */
package com.meltezo.edu.webview.module;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.meltezo.edu.bean.BaseBean;
import com.meltezo.edu.im.signature.GenerateTestUserSig;
import com.meltezo.edu.net.HttpHelper;
import com.meltezo.edu.net.Urls;
import com.meltezo.edu.net.callback.ConvertUtil;
import com.meltezo.edu.ui.MainActivity;
import com.meltezo.edu.ui.login.LoginActivity;
import com.meltezo.edu.utils.SPUtil;
import com.meltezo.frame.base.BaseActivity;
import com.meltezo.frame.utils.ToastUtils;
import com.meltezo.jsbridge.AbsJsModule;
import com.meltezo.jsbridge.JsBridgeCallback;
import com.meltezo.jsbridge.JsBridgeMap;
import com.meltezo.jsbridge.JsBridgeMethod;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.base.Request;
import com.lzy.okgo.utils.HttpUtils;
import com.socks.library.KLog;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import javax.annotation.Nonnull;

import okhttp3.Response;

public class SystemModule extends AbsJsModule {

    @Override
    public String getModuleName() {
        return "system";
    }

    @JsBridgeMethod
    public void customToolBar(JsBridgeCallback customToolCallback) {
        // The callback is kept only when the page is hosted in MainActivity; in any other host it
        // is dropped.
        if (getContext() != null && getContext() instanceof MainActivity) {
            ((MainActivity) getContext()).setCustomToolBarCallback(customToolCallback);
        }
    }

    @JsBridgeMethod
    public void getVersionInfo(JsBridgeMap dataMap) {
        JsBridgeCallback callback = dataMap.getCallback("onSuccess");
        if (callback != null) {
            // The version values are fixed strings here. The page receives a JSON object with
            // versionName "1.5.1" and versionCode "51".
            Map<String, String> resultMap = new WeakHashMap<>();
            resultMap.put("versionName", "1.5.1");
            resultMap.put("versionCode", "51");
            callback.apply(ConvertUtil.toJson(resultMap));
        }
    }

    /**
     * 调用Java侧http请求
     */

    @JsBridgeMethod
    public void request(JsBridgeMap dataMap) {
        String requestMethod = dataMap.getString("requestMethod");
        String url = dataMap.getString("url");
        JsBridgeMap queryParams = dataMap.getJsBridgeMap("queryParams");
        JsBridgeMap bodyParams = dataMap.getJsBridgeMap("bodyParams");
        //是否展示loading
        boolean showDialog = dataMap.getBoolean("showDialog");
        //是否影藏loading
        boolean hideDialog = dataMap.getBoolean("hideDialog");
        String requestName = dataMap.getString("name");

        JsBridgeCallback successCallback = dataMap.getCallback("onSuccess");
        JsBridgeCallback errorCallback = dataMap.getCallback("onFail");

        // showDialog puts up the loading dialog; hideDialog decides whether a successful response
        // takes it down again.
        if (showDialog) {
            ((BaseActivity) mContext).showDialog("加载中...");
        }

        // Both requestMethod and url must be non-empty; otherwise nothing is sent and no callback
        // fires.
        if (!TextUtils.isEmpty(requestMethod) & !TextUtils.isEmpty(url)) {
            Map<String, Object> queryParamMap = getMap(queryParams);
            Map<String, Object> bodyParamMap = getMap(bodyParams);
            // Requests named "login_web" skip the method check and always go as a
            // cookie-synchronised POST to the platform host.
            if (TextUtils.equals(requestName, "login_web")) {//登录鉴权
                // Example: url "auth/login" becomes Api_Platform + "/auth/login", and
                // "/auth/login" gets no second slash.
                String newUrl = Urls.Api_Platform + (url.startsWith("/") ? "" : "/") + url;
                requestCookieSyn(newUrl, queryParamMap, bodyParamMap, successCallback, errorCallback);
            } else {
                // Example: a url starting with "http" is used as is, and both "/api/x" and "api/x"
                // become DOMAIN + "/api/x".
                String newUrl = url.startsWith("http") ? url : (url.startsWith("/") ? (Urls.DOMAIN) : Urls.DOMAIN + "/") + url;
                KLog.e("http请求参数：", "newUrl:" + newUrl + "\nqueryParamMap:" + queryParamMap + "\nheaders:" + Urls.getHeader() + "\ntype:" + requestMethod);

                // Only the exact uppercase strings "GET" and "POST" are handled; any other method
                // sends nothing.
                if ("GET".equals(requestMethod)) {
                    // GET sends only the query map; bodyParamMap is not used on this path.
                    HttpHelper.getInstance().requestGet(newUrl, queryParamMap, Urls.getHeader(), new Callback() {
                        @Override
                        public void onStart(Request request) {
                            Log.i("FAN", "onStart: ");
                        }

                        @Override
                        public void onSuccess(com.lzy.okgo.model.Response response) {
                            // The response data is not delivered here; handleRequestResult already
                            // passed it to the page during convertResponse, so this only takes
                            // down the dialog.
                            if (hideDialog) {
                                ((BaseActivity) mContext).dismissDialog();
                            }
                        }

                        @Override
                        public void onCacheSuccess(com.lzy.okgo.model.Response response) {
                        }

                        // Errors always take down the dialog, whatever hideDialog says, and pass
                        // the exception message to onFail.
                        @Override
                        public void onError(com.lzy.okgo.model.Response response) {
                            ((BaseActivity) mContext).dismissDialog();
                            ToastUtils.showLong(response.getException().getMessage());
                            if (errorCallback != null) {
                                errorCallback.apply(response.getException().getMessage());
                            }
                        }

                        @Override
                        public void onFinish() {
                            Log.i("FAN", "onFinish: ");
                        }

                        @Override
                        public void uploadProgress(Progress progress) {
                        }

                        @Override
                        public void downloadProgress(Progress progress) {
                        }

                        @Override
                        public Object convertResponse(Response response) throws Throwable {
                            // convertResponse gets the raw OkHttp response, so the body is read
                            // and the callbacks fire at this step. Returning null leaves onSuccess
                            // with no parsed body.
                            handleRequestResult(response, dataMap, hideDialog, successCallback, errorCallback);
                            return null;
                        }
                    });
                } else if ("POST".equals(requestMethod)) {
                    // POST sends both the query map and the body map.
                    HttpHelper.getInstance().requestPost(newUrl, queryParamMap, bodyParamMap
                            , Urls.getHeader(), new Callback() {
                                @Override
                                public void onStart(Request request) {
                                }

                                @Override
                                public void onSuccess(com.lzy.okgo.model.Response response) {
                                    if (hideDialog) {
                                        ((BaseActivity) mContext).dismissDialog();
                                    }
                                }

                                @Override
                                public void onCacheSuccess(com.lzy.okgo.model.Response response) {
                                    ((BaseActivity) mContext).dismissDialog();
                                }

                                @Override
                                public void onError(com.lzy.okgo.model.Response response) {
                                    ((BaseActivity) mContext).dismissDialog();
                                    ToastUtils.showLong(response.getException().getMessage());
                                    KLog.e("Request ", " onError:  " + response.getException().getMessage());
                                    if (errorCallback != null) {
                                        errorCallback.apply(response.getException().getMessage());
                                    }
                                }

                                @Override
                                public void onFinish() {
                                }

                                @Override
                                public void uploadProgress(Progress progress) {
                                }

                                @Override
                                public void downloadProgress(Progress progress) {

                                }

                                @Override
                                public Object convertResponse(Response response) throws Throwable {
                                    handleRequestResult(response, dataMap, hideDialog, successCallback, errorCallback);
                                    return null;
                                }
                            });
                }
            }
        }
    }

    /**
     * Reads the body once and picks one outcome. An empty body goes to onFail with the status
     * message. An HTML page, or JSON whose code is 403, triggers refreshToken and a fresh run of
     * request(dataMap). Any other body goes to onSuccess as the raw string.
     */
    private void handleRequestResult(Response response, JsBridgeMap dataMap, boolean hideDialog, JsBridgeCallback successCallback, JsBridgeCallback errorCallback) {
        try {
            String data = response.body().string();
            if (!TextUtils.isEmpty(data)) {
                // The match is exact: only a body starting with a newline and then "<!DOCTYPE
                // html" counts. A body beginning directly with "<!DOCTYPE html>" is parsed as JSON
                // instead.
                if (data.startsWith("\n" + "<!DOCTYPE html")) {
                    // The retry replays the page's original dataMap, so showDialog and the
                    // callbacks apply again. Nothing here counts attempts, so every HTML or 403
                    // reply leads to another refresh.
                    HttpHelper.getInstance().refreshToken(mContext, () -> request(dataMap));
                    return;
                } else {
                    BaseBean baseBean = ConvertUtil.fromJson(data, BaseBean.class);
                    if (baseBean.getCode() == 403) {
                        HttpHelper.getInstance().refreshToken(mContext, () -> request(dataMap));
                        // Returning here keeps onSuccess from firing with the 403 body; the page
                        // sees only the retried result.
                        return;
                    }
                    if (hideDialog) {
                        ((BaseActivity) mContext).dismissDialog();
                    }
                }
                KLog.e("Request ", " convertResponse:  " + data);
                if (successCallback != null) {
                    successCallback.apply(data);
                }
            } else {
                if (hideDialog) {
                    ((BaseActivity) mContext).dismissDialog();
                }
                if (errorCallback != null) {
                    errorCallback.apply(response.message());
                }
            }
        } catch (IOException e) {
            // A failure while reading the body reaches onFail as the exception message.
            if (errorCallback != null) {
                errorCallback.apply(e.getMessage());
            }
        }
    }

    /**
     * Posts through requestPostCookieSyn and handles the reply in convertResponse. The dialog is
     * taken down first. On status 400 or an HTML body, it refreshes the token and calls itself
     * again with the same arguments; any other reply goes to onSuccess.
     */
    private void requestCookieSyn(String newUrl, Map<String, Object> queryParamMap, Map<String, Object> bodyParamMap, JsBridgeCallback successCallback, JsBridgeCallback errorCallback) {
        HttpHelper.getInstance().requestPostCookieSyn(newUrl, queryParamMap, bodyParamMap
                , Urls.getHeader(), new Callback() {
                    @Override
                    public Object convertResponse(Response response) throws Throwable {
                        ((BaseActivity) mContext).dismissDialog();
                        String data = response.body().string();
                        if (response.code() == 400 || data.startsWith("\n" + "<!DOCTYPE html")) {//400或返回HTML页面时刷新token后重试
                            ((BaseActivity) mContext).runOnUiThread(() -> {
                                ((BaseActivity) mContext).showDialog("请稍后...");
                                HttpHelper.getInstance().refreshToken(mContext, () -> requestCookieSyn(newUrl, queryParamMap, bodyParamMap, successCallback, errorCallback));
                            });
                        } else {
                            KLog.e("Request ", " convertResponse:  " + data);
                            // Any status other than 400 reaches onSuccess with the raw body,
                            // including server errors such as 500.
                            if (successCallback != null) {
                                successCallback.apply(data);
                            }
                        }
                        return null;
                    }

                    @Override
                    public void onStart(Request request) {
                    }

                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response response) {
                        ((BaseActivity) mContext).dismissDialog();
                    }

                    @Override
                    public void onCacheSuccess(com.lzy.okgo.model.Response response) {
                        ((BaseActivity) mContext).dismissDialog();
                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response response) {
                        ((BaseActivity) mContext).dismissDialog();
                        KLog.e("Request ", " onError:  " + response.getException().getMessage());
                        if (errorCallback != null) {
                            errorCallback.apply(response.getException().getMessage());
                        }
                    }

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void uploadProgress(Progress progress) {
                    }

                    @Override
                    public void downloadProgress(Progress progress) {

                    }
                });
    }

    @Nonnull
    private Map<String, Object> getMap(JsBridgeMap jsBMap) {
        Map<String, Object> map = new HashMap<>();
        if (jsBMap != null) {
            Set<String> keySet = jsBMap.keySet();
            for (String key : keySet) {
                Object o = jsBMap.get(key);
                if (o instanceof JsBridgeMap) {
                    map.put(key, getMap((JsBridgeMap) o));
                } else {
                    map.put(key, o);
                }
            }
        }
        return map;
    }

    @JsBridgeMethod
    public void login(JsBridgeMap dataMap) {
        String account = dataMap.getString("account");
        String authCode = dataMap.getString("pwd");
        // Login runs only when the page is hosted in LoginActivity with a non-empty account;
        // launch2Home relies on this check for its cast.
        if (getContext() == null || !(getContext() instanceof LoginActivity)
                || TextUtils.isEmpty(account)) {
            return;
        }

        // The IM signature comes from GenerateTestUserSig for the same account.
        TUIKit.login(account, GenerateTestUserSig.genTestUserSig(account), new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                // The account is stored under "account" before leaving the login screen; logout
                // removes the same key.
                SPUtil.putString("account", account);
                launch2Home();
            }

            @Override
            public void onError(String module, final int code, final String desc) {
                // The toast is posted through HttpUtils.runOnUiThread, so it appears on the main
                // thread whichever thread reports the error.
                HttpUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.toastLongMessage("登录失败, errCode = " + code + ", errInfo = " + desc);
                    }
                });
            }
        });

    }

    private void launch2Home() {
        // Starts MainActivity before finishing LoginActivity, so the user moves from the login
        // screen straight to home.
        Intent intent = new Intent(getContext(), MainActivity.class);
        getContext().startActivity(intent);
        ((LoginActivity) getContext()).finish();
    }

    @JsBridgeMethod
    public void logout(JsBridgeMap dataMap) {
        final boolean isCleanCache = dataMap.getBoolean("cleanCache");
        // The page gets no result either way: a failed logout is ignored, and a successful one
        // only clears the stored "account".
        TIMManager.getInstance().logout(new TIMCallBack() {
            @Override
            public void onError(int code, String msg) {
            }

            @Override
            public void onSuccess() {
                SPUtil.remove("account");
            }
        });

    }
}
