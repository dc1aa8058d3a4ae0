/*
 * Exposes login and logout to web pages under the bridge module name "auth", and provides two
 * static login routines that post an encrypted credential payload and then route the app. The
 * bridge login reads account, pwd, type and needCallBack from the page and hands them to
 * loginCommonKsy. Both static routines turn the credentials into JSON, AES-encrypt it with the
 * first 16 characters of the client secret, and post it as form field "s" beside the client id. On
 * success they choose by needCallBack and the IS_FIRST_LOGIN value: open a set-password web page,
 * return the result to the page's onSuccess callback, or start MainActivity and broadcast a finish
 * action. The context passed in must be a BaseActivity, because the routines cast it to show and
 * dismiss a loading dialog.
 */
package com.meltezo.edu.webview.module;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.meltezo.edu.R;
import com.meltezo.edu.app.MixApplication;
import com.meltezo.edu.bean.AuthLoginBean;
import com.meltezo.edu.bean.AuthLoginBeanResult;
import com.meltezo.edu.bean.AuthRequestError;
import com.meltezo.edu.bean.WebViewParams;
import com.meltezo.edu.constant.AppConstant;
import com.meltezo.edu.engine.DE;
import com.meltezo.edu.net.HttpHelper;
import com.meltezo.edu.net.Urls;
import com.meltezo.edu.net.callback.ConvertUtil;
import com.meltezo.edu.single.UserInfoSingle;
import com.meltezo.edu.ui.MainActivity;
import com.meltezo.edu.ui.login.LoginActivity;
import com.meltezo.edu.ui.webview.WebViewActivity;
import com.meltezo.edu.utils.AESUtils;
import com.meltezo.edu.utils.DeviceUtil;
import com.meltezo.frame.base.BaseActivity;
import com.meltezo.frame.utils.ToastUtils;
import com.meltezo.jsbridge.AbsJsModule;
import com.meltezo.jsbridge.JsBridgeCallback;
import com.meltezo.jsbridge.JsBridgeMap;
import com.meltezo.jsbridge.JsBridgeMethod;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.socks.library.KLog;

import java.util.HashMap;
import java.util.Map;

public class PermissionModule extends AbsJsModule {

    @Override
    public String getModuleName() {
        // Pages reach the @JsBridgeMethod methods below through this module name.
        return "auth";
    }

    @JsBridgeMethod
    public void login(JsBridgeMap dataMap) {
        String account = dataMap.getString("account");
        String pwd = dataMap.getString("pwd");
        String operateType = dataMap.getString("type");
        // needCallBack stays false when the key is absent or null, so a page that omits it gets
        // native navigation instead of a JavaScript callback.
        boolean needCallBack = false;
        if (!dataMap.isNull("needCallBack")) {
            needCallBack = dataMap.getBoolean("needCallBack");
        }
        // Only onSuccess is forwarded to the login routine.
        JsBridgeCallback successCallback = dataMap.getCallback("onSuccess");
        JsBridgeCallback errorCallback = dataMap.getCallback("onFail");

        // A missing context or an empty account makes the call a silent no-op, and no callback
        // fires. The page's pwd value travels as the authCode argument and ends up in the "ticket"
        // field.
        if (getContext() != null && !TextUtils.isEmpty(account)) {
            loginCommonKsy(getContext(), account, operateType, pwd, needCallBack, successCallback);
        }
    }

    @JsBridgeMethod
    public void loginSuccess(JsBridgeMap dataMap) {
    }

    @JsBridgeMethod
    public void logout(JsBridgeMap dataMap) {
        // mContext is cast to BaseActivity to finish the current page after LoginActivity is
        // started, so a non-BaseActivity context throws ClassCastException here.
        DE.clearAll();
        mContext.startActivity(new Intent(mContext, LoginActivity.class));
        ((BaseActivity) mContext).finish();
    }

    @JsBridgeMethod
    public void requestAuthCode(JsBridgeMap dataMap) {

    }


    @JsBridgeMethod
    public void getUserInfo(JsBridgeMap dataMap) {
    }

    @JsBridgeMethod
    public void checkLogin(JsBridgeMap dataMap) {

    }

    //C2 鉴权登录
    public static void loginCommonKsy(Context context, String loginName, String operateType, String authCode, boolean needCallBack, JsBridgeCallback successCallback) {
        // Same precondition as the bridge login; the cast below requires a BaseActivity.
        if (context == null || TextUtils.isEmpty(loginName))
            return;
        ((BaseActivity) context).showDialog("请稍后...");
        // The posted form carries only the client id and the encrypted payload "s"; the
        // credentials are never sent as plain fields.
        Map<String, String> paramMapAuth = new HashMap<>();
        paramMapAuth.put("clientId", AppConstant.C2_AUTH_CLIENT_ID);

        // Besides the credentials, the payload carries device details (id, model, OS release,
        // product name) and tempAccount, the value that earlier successful logins stored under
        // "ACCOUNT".
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("type", operateType);
        paramsMap.put("account", loginName);
        paramsMap.put("ticket", authCode);
        paramsMap.put("uuid", DeviceUtil.getDeviceId(context));
        paramsMap.put("model", Build.MODEL);
        paramsMap.put("sdk", Build.VERSION.RELEASE);
        paramsMap.put("deviceName", Build.PRODUCT);
        paramsMap.put("tempAccount", DE.getGlobalVar("ACCOUNT"));
        // substring(0, 16) throws StringIndexOutOfBoundsException if the secret is shorter than 16
        // characters; any characters beyond 16 are not part of the key.
        String clientSecret = AppConstant.C2_AUTH_CLIENT_SECRET.substring(0, 16);
        String contentJson = ConvertUtil.toJson(paramsMap);
        // If encryption throws, the exception is only printed and the request is still posted
        // without the "s" field.
        try {
            paramMapAuth.put("s", AESUtils.encryptAES(contentJson, clientSecret));
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpHelper.getInstance().requestPost(Urls.appLogin, null, paramMapAuth
                , Urls.getHeader(), new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ((BaseActivity) context).dismissDialog();
                        // A status other than 200 that still reaches onSuccess shows the generic
                        // failure toast.
                        if (response.code() == 200) {
                            JsonParser jsonParser = new JsonParser();
                            // The body is read twice: first as a raw JsonObject to check the
                            // top-level "success" flag, then into AuthLoginBean. A non-JSON body
                            // throws here, and a missing "success" field makes get return null, so
                            // getAsBoolean throws.
                            JsonObject jsonObject = jsonParser.parse(response.body()).getAsJsonObject();
                            boolean success = jsonObject.get("success").getAsBoolean();
                            String message = "登录失败";
                            if (success) {
                                Gson gson = new Gson();
                                AuthLoginBean bean = gson.fromJson(response.body(), AuthLoginBean.class);
                                if (bean.getSuccess()) {
                                    // The saved account comes from UserInfoSingle, not from the
                                    // loginName that was sent.
                                    String account = UserInfoSingle.getInstance().getAccount();
                                    if (!TextUtils.isEmpty(account)) {//保存登录帐号
                                        DE.setGlobalVar("ACCOUNT", account);
                                    }
                                    // Three outcomes. If needCallBack is false and IS_FIRST_LOGIN
                                    // reads "0", the set-password page opens and the login result
                                    // is not saved. If needCallBack is true, the result is saved
                                    // and sent to onSuccess, and the app stays on the current
                                    // screen. If needCallBack is false with any other
                                    // IS_FIRST_LOGIN value, the result is saved and MainActivity
                                    // starts.
                                    if (!needCallBack && TextUtils.equals(DE.getGlobalVar("IS_FIRST_LOGIN"), "0")) {
                                        WebViewParams params = new WebViewParams();
                                        params.setTitle("设置登录密码");
                                        // Formats the route_url string resource with module
                                        // "admin_login" and page "admin_login_set_psw".
                                        String pageUrl = MixApplication.getInstance().getString(R.string.route_url, "admin_login", "admin_login_set_psw");
                                        Intent intent = new Intent(context, WebViewActivity.class);
                                        intent.putExtra("url", pageUrl);
                                        intent.putExtra(WebViewParams.SIMPLE_NAME, params);
                                        context.startActivity(intent);
                                    } else {
                                        KLog.e("获取token成功");
                                        AppConstant.saveLoginInfo(bean.getResult());
                                        if (needCallBack) {
                                            if (successCallback != null) {//鉴权平台登录回调
                                                //禁用HTML转义，避免符号被转义
                                                Gson authGson = new GsonBuilder().disableHtmlEscaping().create();
                                                String json = authGson.toJson(bean.getResult());
                                                successCallback.apply(json);
                                            }
                                        }

                                        KLog.e("token已存储");
                                        if (!needCallBack) {
                                            skipMainActivity(context);
                                        }
                                    }
                                } else {
                                    // A non-empty server message replaces the default failure
                                    // text.
                                    if (!TextUtils.isEmpty(bean.getMessage())) {
                                        message = bean.getMessage();
                                    }
                                    ToastUtils.showShort(message);
                                }
                            } else {
                                // The top-level "success" was false, so the server's "message" is
                                // shown; if that field is missing, getAsString throws.
                                ToastUtils.showShort(jsonObject.get("message").getAsString());
                            }
                        } else {
                            ToastUtils.showShort("登录失败");
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        ((BaseActivity) context).dismissDialog();
                        // Example toast: status 500 with body "err" shows "500:err".
                        ToastUtils.showShort(response.code() + ":" + response.body());
                    }
                });
    }

    //登录
    public static void loginCommon(Context context, String loginName, String operateType, String authCode, boolean needCallBack, JsBridgeCallback successCallback) {
        // Variant of loginCommonKsy that posts to Urls.Api_Login without the device fields, treats
        // any 200 as a successful login, and passes the raw body to onSuccess instead of
        // re-serializing the result.
        if (context == null || TextUtils.isEmpty(loginName))
            return;
        ((BaseActivity) context).showDialog("请稍后...");
        Map<String, String> paramMapAuth = new HashMap<>();
        paramMapAuth.put("clientId", AppConstant.C2_AUTH_CLIENT_ID);

        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("type", operateType);
        paramsMap.put("account", loginName);
        paramsMap.put("ticket", authCode);
        String clientSecret = AppConstant.C2_AUTH_CLIENT_SECRET.substring(0, 16);
        String contentJson = ConvertUtil.toJson(paramsMap);
        try {
            paramMapAuth.put("s", AESUtils.encryptAES(contentJson, clientSecret));
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpHelper.getInstance().requestPost(Urls.Api_Login, null, paramMapAuth
                , Urls.getHeader(), new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ((BaseActivity) context).dismissDialog();
                        if (response.code() == 200) {
                            // No success flag is checked: any 200 body is deserialized into
                            // AuthLoginBeanResult and saved below.
                            AuthLoginBeanResult beanResult = ConvertUtil.fromJson(response.body(), AuthLoginBeanResult.class);
                            String account = UserInfoSingle.getInstance().getAccount();
                            if (!TextUtils.isEmpty(account)) {//保存登录帐号
                                DE.setGlobalVar("ACCOUNT", account);
                            }
                            if (!needCallBack && TextUtils.equals(DE.getGlobalVar("IS_FIRST_LOGIN"), "0")) {
                                WebViewParams params = new WebViewParams();
                                params.setTitle("设置登录密码");
                                String pageUrl = MixApplication.getInstance().getString(R.string.route_url, "admin_login", "admin_login_set_psw");
                                Intent intent = new Intent(context, WebViewActivity.class);
                                intent.putExtra("url", pageUrl);
                                intent.putExtra(WebViewParams.SIMPLE_NAME, params);
                                context.startActivity(intent);
                            } else {
                                AppConstant.saveLoginInfo(beanResult);
                                if (needCallBack) {
                                    if (successCallback != null) {//鉴权平台登录回调
                                        // The page gets the unmodified response body, not only the
                                        // result object as in loginCommonKsy.
                                        successCallback.apply(response.body());
                                    }
                                }
                                KLog.e("token已存储");
                                if (!needCallBack) {
                                    skipMainActivity(context);
                                }
                            }
                        } else {
                            // Error bodies are read as AuthRequestError; an empty errorMessage
                            // falls back to the generic failure text.
                            AuthRequestError authRequestError = ConvertUtil.fromJson(response.body(), AuthRequestError.class);
                            ToastUtils.showShort(TextUtils.isEmpty(authRequestError.getErrorMessage()) ? "登录失败" : authRequestError.getErrorMessage());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        ((BaseActivity) context).dismissDialog();
                        // Unlike loginCommonKsy, the toast shows the response message, not the
                        // code and body.
                        ToastUtils.showShort(response.message());
                    }
                });
    }

    /**
     * Starts MainActivity, then broadcasts the finish action so that pages listening for it can
     * close.
     */
    private static void skipMainActivity(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
        sendFinishReceiver(context);
    }

    /**
     * 发送关闭页面的广播
     */
    private static void sendFinishReceiver(Context context) {
        Intent finishIntent = new Intent();
        // The broadcast carries only this action and no extras; only receivers registered for
        // "hnzk.finish.action" react.
        finishIntent.setAction("hnzk.finish.action");
        context.sendBroadcast(finishIntent);
    }

}
