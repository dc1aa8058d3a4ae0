/*
 * Wraps the OkGo request builders so callers can issue GET, POST, PUT, DELETE, upload and download
 * calls with one method each. Most methods also add the shared header set from Urls.getHeader(),
 * which carries a bearer token or an API key depending on whether an access token is stored. The
 * two cookie variants build a fresh OkHttpClient and set it as OkGo's shared client before
 * sending, and that client stays set after they return. When an access token is stored, that
 * client gets a cookie jar that sends the token as a C2AT cookie. Token upkeep is a chain:
 * checkToken asks the server whether the stored access token is active and, if not, calls
 * refreshToken, which saves new login info on HTTP 200 and otherwise clears stored data and opens
 * the login screen.
 */
package com.meltezo.edu.net;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.meltezo.edu.bean.AuthLoginBeanResult;
import com.meltezo.edu.bean.CheckTokenBean;
import com.meltezo.edu.constant.AppConstant;
import com.meltezo.edu.engine.DE;
import com.meltezo.edu.net.callback.ConvertUtil;
import com.meltezo.edu.net.callback.JsonCallback;
import com.meltezo.edu.ui.login.LoginActivity;
import com.meltezo.frame.base.BaseActivity;
import com.meltezo.frame.utils.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.DeleteRequest;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.PutRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

/**
 * fuctions:OKGO的再次封装
 */
public class HttpHelper {
    private static final String TAG = HttpHelper.class.getName();
    private HttpHelper() {
    }

    //单例
    public static HttpHelper getInstance() {
        // The holder class is initialized only on first access, and class initialization runs
        // once, so every caller shares one lazily created instance.
        return HttpHelperHolder.instance;
    }

    private static class HttpHelperHolder {
        private static HttpHelper instance = new HttpHelper();
    }
    /**
     * get请求，加入请求头
     */
    public void requestGet(String url, final JsonCallback mCallback){
        // The response body is handed to the JsonCallback as a String, and no query parameters are
        // added.
        OkGo.<String>get(url)
                .headers(Urls.getHeader())
                .execute(mCallback);
    }

    /**
     * get请求 可以加入请求头，参数
     *
     * @param url      api地址.
     * @param params   请求参数.
     * @param mCallback 请求回调
     */
    public void requestGet(String url, final Map params, final JsonCallback mCallback) {
        // For a GET, OkGo appends the map's entries to the URL as query parameters.
        OkGo.<String>get(url)
                .headers(Urls.getHeader())
                .params(params)
                .execute(mCallback);
    }

    /**
     * Only the caller's headers are sent; the shared Urls.getHeader() set is not added, so no
     * token or API key goes out unless the caller supplies one.
     */
    public void requestGet(String url, HttpHeaders header, final JsonCallback mCallback){
        OkGo.<String>get(url)
                .headers(header)
                .execute(mCallback);
    }

    public void requestGetSynCookie(String url, HttpHeaders header,final JsonCallback mCallback) {
        // The builder starts from OkHttp defaults, so settings the previous OkGo client had are
        // not carried over.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // The token is read once and captured by the jar below, so a token stored later never
        // reaches this jar.
        String accessToken = DE.getGlobalVar("C2_ACCESS_TOKEN");
        if (!TextUtils.isEmpty(accessToken)) {
            builder.cookieJar(new CookieJar() {
                private List<Cookie> cookies;

                @Override
                public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                    this.cookies = new ArrayList<>(cookies);
                }

                @Override
                public synchronized List<Cookie> loadForRequest(HttpUrl url) {

                    // hostOnlyDomain(url.host()) scopes the cookie to exactly the host of the
                    // request being sent.
                    Cookie cookie = new Cookie.Builder()
                            .hostOnlyDomain(url.host())
                            .name("C2AT")
                            .value(accessToken)
                            .build();
                    if (cookies == null) {
                        cookies = new ArrayList<>();
                    }
                    // The saved list is a copy of the response's, cleared in place rather than
                    // appended to; each request gets a copy of its own.
                    cookies.clear();
                    cookies.add(cookie);
                    return new ArrayList<>(cookies);
                }
            });
        }
        OkHttpClient okHttpClient = builder.build();
        // The client is replaced before execute, so the request below and later OkGo requests go
        // through it.
        OkGo.getInstance().setOkHttpClient(okHttpClient);

        // The shared headers are added after the caller's, so a key present in both ends up with
        // the shared value.
        OkGo.<String>get(url)
                .headers(header)
                .headers(Urls.getHeader())
                .execute(mCallback);
    }


    public void requestPostCookieSyn(String url, Map params,Map postParams, HttpHeaders headers, Callback mCallback){
        Gson  gson = new GsonBuilder().setPrettyPrinting()
                .disableHtmlEscaping().create();

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Only this variant sets a 20-second connect timeout.
        builder.connectTimeout(20, TimeUnit.SECONDS);
        // Here the token only decides whether the jar is installed; inside the jar it is read
        // again on each request.
        String accessToken = DE.getGlobalVar("C2_ACCESS_TOKEN");
        if (!TextUtils.isEmpty(accessToken)) {
            builder.cookieJar(new CookieJar() {
                private List<Cookie> cookies = new ArrayList<>();

                @Override
                public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                    this.cookies = new ArrayList<>(cookies);
                }

                @Override
                public synchronized List<Cookie> loadForRequest(HttpUrl url) {
                    // Only URLs under this prefix get the C2AT cookie. Every other URL gets back
                    // the list last saved from a response, which is empty before any response has
                    // set cookies.
                    if (url.toString().startsWith(Urls.Api_Platform + "/oauth2/qrcode")){
                        // A fresh read that shadows the outer value, so a token stored after this
                        // client was built is still used.
                        String accessToken = DE.getGlobalVar("C2_ACCESS_TOKEN");
                        if (TextUtils.isEmpty(accessToken)) {
                            return new ArrayList<>(cookies);
                        }
                        Cookie cookie = new Cookie.Builder()
                                .hostOnlyDomain(url.host())
                                .name("C2AT")
                                .value(accessToken)
                                .build();
                        if (cookies == null) {
                            cookies = new ArrayList<>();
                        }
                        cookies.clear();
                        cookies.add(cookie);
                    }
                    return new ArrayList<>(cookies);
                }
            });
        }
        OkHttpClient okHttpClient = builder.build();
        OkGo.getInstance().setOkHttpClient(okHttpClient);

        // Query parameters go into the URL through buildUrl, and postParams becomes the JSON body.
        OkGo.<String>post(buildUrl(url,params).toString())
                .upJson(gson.toJson(postParams))
                .headers(headers)
                .headers(Urls.getHeader())
                .execute(mCallback);
    }

    /**
     * get请求 可以加入请求头，参数
     *
     * @param url      api地址.
     * @param params   请求参数.
     * @param mCallback 请求回调
     */
    public void requestGet(String url, final Map params, final HttpHeaders headers, final JsonCallback mCallback) {
        OkGo.<String>get(url)
                .headers(headers)
                .headers(Urls.getHeader())
                .params(params)
                .execute(mCallback);
    }

    /**
     * get请求 可以加入请求头，参数
     *
     * @param url      api地址.
     * @param params   请求参数.
     * @param mCallback 请求回调
     */
    public void requestGet(String url, final Map params, final HttpHeaders headers, final Callback mCallback) {
        // The callback's own conversion decides the response type, hence the Object type
        // parameter.
        OkGo.<Object>get(url)
                .headers(headers)
                .headers(Urls.getHeader())
                .params(params)
                .execute(mCallback);
    }

    /**
     * 文件上传
     *
     * @param url     api地址.
     * @param key     上传文件的key.
     * @param value   上传文件.
     * @param mCallback 请求回调.
     */
    public void requestUpload(final String url, final String key,
                              final File value, final JsonCallback mCallback) {

        // Passing a File to params makes OkGo send the body as multipart with the file under the
        // given key.
        OkGo.<String>post(url)
                .params(key, value)
                .headers(Urls.getHeader())
                .execute(mCallback);
    }

    /**
     * 文件上传
     *
     * @param url     api地址.
     * @param key     上传文件的key.
     * @param value   上传文件.
     * @param mCallback 请求回调.
     */
    public void requestUpload(final String url, final String key,
                              final File value, final Callback mCallback) {

        OkGo.<Object>post(url)
                .params(key, value)
                .headers(Urls.getHeader())
                .execute(mCallback);
    }



    /**
     * 文件下载
     *
     * @param url     api地址.
     * @param mCallback 请求回调.
     */
    public void requestDownload(String url, final Callback mCallback) {

        // Tagging with the URL lets the download be cancelled by passing the same URL to OkGo's
        // cancelTag.
        OkGo.<String>get(url)
                .tag(url)
                .headers(Urls.getHeader())
                .execute(mCallback);
    }

    /**
     * json post请求
     */
    public void requestPost(String url, Map params, final JsonCallback mCallback){
        Gson  gson = new GsonBuilder().setPrettyPrinting()
                .disableHtmlEscaping().create();
        // The whole map is serialized as the JSON body; Gson turns a null map into the text null.
        OkGo.<String>post(url)
                .upJson(gson.toJson(params))
                .headers(Urls.getHeader())
                .execute(mCallback);
    }

    /**
     * json post请求
     */
    public void requestPost(String url, Map params, Map postParams, HttpHeaders headers, final Callback mCallback){
        Gson  gson = new GsonBuilder().setPrettyPrinting()
                .disableHtmlEscaping().create();
        // Same as the JsonCallback variant below, but the result goes to a generic Callback.
        OkGo.<Object>post(buildUrl(url,params).toString())
                .upJson(gson.toJson(postParams))
                .headers(headers)
                .headers(Urls.getHeader())
                .execute(mCallback);
    }

    /**
     * 表单post请求
     */
    public void requestPostForm(String url, HttpParams formParams, final JsonCallback mCallback){
        // This Content-Type is added after the shared headers, so it replaces their
        // application/json value.
        OkGo.<String>post(url)
                .params(formParams)
                .headers(Urls.getHeader())
                .headers(new HttpHeaders("Content-Type", "multipart/form-data"))
                .execute(mCallback);
    }

    public void requestPost(String url, Map params, Map postparms, HttpHeaders headers, final JsonCallback mCallback){
        Gson  gson = new GsonBuilder().setPrettyPrinting()
                .disableHtmlEscaping().create();
        OkGo.<String>post(buildUrl(url,params).toString())
                .upJson(gson.toJson(postparms))
                .headers(headers)
                .headers(Urls.getHeader())
                .execute(mCallback);
    }

    private StringBuffer buildUrl(String url, Map params) {
        StringBuffer sb = new StringBuffer(url);
        if (params != null && params.size() > 0) {
            Set<Map.Entry> entrySet = params.entrySet();
            StringBuffer sbt = new StringBuffer();
            sb.append("?");
            for (Map.Entry entry : entrySet) {
                // Every pair is prefixed with "&", and substring(1) below drops the first one.
                sbt.append("&");
                sbt.append((String) entry.getKey());
                sbt.append("=");
                sbt.append((String) entry.getValue());
            }
            sb.append(sbt.substring(1));
        }

        return sb;
    }

    /**
     * delete请求 , 返回结果为 json
     *
     * @param url     api地址.
     * @param mCallback 请求回调.
     */
    public void requestDelete(String url, final JsonCallback mCallback){
        // A DELETE with no body, only the shared headers.
        OkGo.<String>delete(url)
                .headers(Urls.getHeader())
                .execute(mCallback);
    }

    /**
     * put请求 , 返回结果为 json
     *
     * @param url     api地址.
     * @param mCallback 请求回调.
     */
    public void requestPut(String url, final JsonCallback mCallback){
        // A PUT with no body, only the shared headers.
        OkGo.<String>put(url)
         .headers(Urls.getHeader())
           .execute(mCallback);

    }

    /**
     * 自动获取 headers
     *
     * @return headers.
     */
    private HttpHeaders getHttpHeaders() {
        HttpHeaders headers = new HttpHeaders();
        String accessToken = DE.getGlobalVar("C2_ACCESS_TOKEN");
        if (TextUtils.isEmpty(accessToken)) {
            headers.put("X-API-KEY", AppConstant.X_API_KEY);
        } else {
            headers.put("Authorization",
                    "Bearer " + accessToken);
        }
        return headers;
    }

    public void refreshToken(final Context context, final RefreshCallBack callBack){
        Map params = new WeakHashMap();
        params.put("client_id",AppConstant.C2_AUTH_CLIENT_ID);
        params.put("client_secret",AppConstant.C2_AUTH_CLIENT_SECRET);
        params.put("grant_type","refresh_token");
        // The stored refresh token is sent as a query parameter together with the client
        // credentials.
        params.put("refresh_token",DE.getGlobalVar("C2_REFRESH_TOKEN"));
        getInstance().requestGet(Urls.RefreshToken, params, new JsonCallback<String>(){
            @Override
            public void onSuccess(Response<String> response) {
                // Only HTTP 200 counts as a refresh. Any other status reaching onSuccess clears
                // stored data and sends the user to login. The context must be a BaseActivity for
                // the dialog cast to work.
                if (response.code() == 200){
                    AuthLoginBeanResult result= ConvertUtil.fromJson(response.body(), AuthLoginBeanResult.class);
                    AppConstant.saveLoginInfo(result);
                    if(callBack!=null){
                        callBack.onSuccess();
                    }
                }else{
                    // Stored data is cleared before LoginActivity starts, so the login screen
                    // starts from an empty store.
                    DE.clearAll();
                    ((BaseActivity)context).dismissDialog();
                    ToastUtils.showShort("登录已过期，请重新登录");
                    Intent intent = new Intent(context, LoginActivity.class);
                    // NEW_TASK together with CLEAR_TASK empties the existing task, so Back cannot
                    // return to the screen that expired.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                    context.startActivity(intent);
                }
            }

            @Override
            public void onError(Response<String> response) {
                // On a transport error the dialog is dismissed and a toast shown, but callBack is
                // never called.
                super.onError(response);
                ((BaseActivity)context).dismissDialog();
                ToastUtils.showShort("加载数据错误");
            }
        });
    }

    /**
     * There is only a success method, so a caller learns of failure only through the UI effects in
     * the methods above.
     */
    public interface RefreshCallBack{
        void onSuccess();
    }

    public void checkToken(final Context context,final RefreshCallBack callBack){
        Map params = new WeakHashMap();
        params.put("access_token", DE.getGlobalVar("C2_ACCESS_TOKEN"));
        getInstance().requestGet(Urls.CheckToken, params, new JsonCallback<String>(){
            @Override
            public void onSuccess(Response<String> response) {
                if (response.code() == 200){
                    CheckTokenBean checkTokenBean= ConvertUtil.fromJson(response.body(), CheckTokenBean.class);
                    // An inactive token triggers a refresh with the same context and callback, so
                    // the callback still fires once the refresh succeeds.
                    if(checkTokenBean.isActive()){
                        if(callBack!=null){
                            callBack.onSuccess();
                        }
                    }else{
                        //过期
                        HttpHelper.this.refreshToken(context,callBack);
                    }
                }else{
                    ((BaseActivity)context).dismissDialog();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                ((BaseActivity)context).dismissDialog();
            }
        });
    }

    /**
     * A silent refresh with no UI and no callback: a non-200 status is ignored, and no onError
     * override is given.
     */
    public void refreshToken(){
        Map params = new WeakHashMap();
        params.put("client_id",AppConstant.C2_AUTH_CLIENT_ID);
        params.put("client_secret",AppConstant.C2_AUTH_CLIENT_SECRET);
        params.put("grant_type","refresh_token");
        params.put("refresh_token",DE.getGlobalVar("C2_REFRESH_TOKEN"));
        getInstance().requestGet(Urls.RefreshToken, params, new JsonCallback<String>(){
            @Override
            public void onSuccess(Response<String> response) {
                if (response.code() == 200){
                    AuthLoginBeanResult result= ConvertUtil.fromJson(response.body(), AuthLoginBeanResult.class);
                    AppConstant.saveLoginInfo(result);
                }
            }
        });
    }

    /**
     * Goes through requestGet(url, Map, JsonCallback), so the fixed bizType and terminaltype
     * become query parameters beside the shared headers.
     */
    public static void checkAppVersion(JsonCallback callback){
        Map params = new WeakHashMap();
        params.put("bizType", "admin");
        params.put("terminaltype", "app_android");
        HttpHelper.getInstance().requestGet(Urls.VersionCheck, params, callback);
    }
}
