/*
 * JS bridge module, reported as "navigation", that lets a page open pages, control the
 * WebViewActivity title bar, handle going back and close its activity. Each method acts through
 * the context from AbsJsModule, and most act only when that context is a WebViewActivity. Callback
 * names differ by method: openPage reads "success" and "error", and setRight reads "onSuccess" and
 * "onFail".
 */
package com.meltezo.edu.webview.module;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.meltezo.edu.bean.WebViewParams;
import com.meltezo.edu.ui.webview.WebViewActivity;
import com.meltezo.edu.utils.UrlUtils;
import com.meltezo.frame.utils.ToastUtils;
import com.meltezo.jsbridge.AbsJsModule;
import com.meltezo.jsbridge.JsBridgeCallback;
import com.meltezo.jsbridge.JsBridgeMap;
import com.meltezo.jsbridge.JsBridgeMethod;

import java.util.HashMap;

public class NavigationModule extends AbsJsModule {
    @Override
    public String getModuleName() {
        return "navigation";
    }

    /**
     * 打开新页面, 使用appId判断是新建还是刷新当前页面url
     *
     * @param bridgeMap 如果有appid, 新建activity, 如果没有, 则刷新当前页面
     */
    @JsBridgeMethod
    public void openPage(JsBridgeMap bridgeMap) {


        String appId = bridgeMap.getString("appId");
        String url = bridgeMap.getString("url");
        JsBridgeCallback onSuccess = bridgeMap.getCallback("success");
        JsBridgeCallback onErrorCallback = bridgeMap.getCallback("error");

        // An empty or missing url is the only case reported through the error callback.
        if (TextUtils.isEmpty(url)) {
            if (onErrorCallback != null) {
                onErrorCallback.apply("url为空");
            }
        } else {
            if (getContext() != null) {
                // The url's query parameters are parsed here but used only when a new activity is
                // opened.
                HashMap<String, String> params = UrlUtils.parseUrlParams(url);

                // Without an appId the url loads only when the host is a WebViewActivity; in any
                // other host neither callback fires.
                if (!TextUtils.isEmpty(appId)) {
                    // 打开新的activity
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("appId", appId);
                    bundle.putString("url", url);
                    if (params != null) {
                        WebViewParams webViewParams = new WebViewParams();

                        if (params.containsKey(WebViewActivity.TITLE)) {
                            webViewParams.setTitle(params.get(WebViewActivity.TITLE));
                        }
                        if (params.containsKey(WebViewActivity.NAV_BGCOLOR)) {
                            webViewParams.setNavBgColor(params.get(WebViewActivity.NAV_BGCOLOR));
                        }
                        if (params.containsKey(WebViewActivity.NAV_HIDDEN)) {
                            // Only the exact text "true" hides the bar; "TRUE" or "1" leave it
                            // shown.
                            webViewParams.setNavHidden(params.get(WebViewActivity.NAV_HIDDEN).equals("true"));
                        }

                        // Title and bar settings travel as one serializable WebViewParams under
                        // WebViewParams.SIMPLE_NAME, next to the raw appId and url strings.
                        bundle.putSerializable(WebViewParams.SIMPLE_NAME, webViewParams);
                    }

                    intent.putExtras(bundle);
                    intent.setClass(getContext(), WebViewActivity.class);
                    getContext().startActivity(intent);
                    // Success is reported as soon as the activity is started, not when its page
                    // has loaded.
                    if (onSuccess != null) {
                        onSuccess.apply("跳转成功");
                    }
                } else {
                    // 使用当前页面打开

                    if (getContext() instanceof WebViewActivity) {
                        ((WebViewActivity) getContext()).loadUrl(url);
                        if (onSuccess != null) {
                            onSuccess.apply("跳转成功");
                        }
                    }
                }
            }
        }
    }

    /**
     * 设置标题的文案
     *
     * @param bridgeMap req {String} 标题文案
     */
    @JsBridgeMethod
    public void setTitle(JsBridgeMap bridgeMap) {
        // The title is forwarded without checks, and no callback reports the outcome.
        String title = bridgeMap.getString("title");

        if (getContext() != null) {
            if (getContext() instanceof WebViewActivity) {
                ((WebViewActivity) getContext()).setTitleName(title);
            }
        }
    }

    /**
     * 设置标题最右边按钮的文案
     *
     * @param bridgeMap req {String} 最右边按钮文案描述
     */
    @JsBridgeMethod
    public void setRight(JsBridgeMap bridgeMap) {
        // 按钮文案
        String text = bridgeMap.getString("text");
        // 文字颜色
        String textColor = bridgeMap.getString("textColor");

        JsBridgeCallback onSuccess = bridgeMap.getCallback("onSuccess");
        JsBridgeCallback onError = bridgeMap.getCallback("onFail");

        // onSuccess is handed to the activity along with the text and colour; onFail is called
        // only here, when the host is not a WebViewActivity.
        if (getContext() != null && getContext() instanceof WebViewActivity) {
            ((WebViewActivity) getContext()).setRightText(text,textColor, onSuccess);
        } else {
            if (onError != null) {
                onError.apply("设置最右侧按钮文案失败");
            }
        }
    }

    @JsBridgeMethod
    public void setMenu(JsBridgeMap bridgeMap) {

    }

    /**
     * 设置返回时的回调
     */
    @JsBridgeMethod
    public void goBack(JsBridgeCallback callback) {
        // This overload registers a callback with the activity, while the no-argument goBack below
        // calls the activity's goBack.
        if (getContext() != null) {
            if (getContext() instanceof WebViewActivity) {
                ((WebViewActivity) getContext()).setOnBackCallback(callback);
            }
        }
    }

    /**
     * 当前页面后退
     *
     */
    @JsBridgeMethod
    public void goBack() {
        if (getContext() != null) {
            if (getContext() instanceof WebViewActivity) {
                ((WebViewActivity) getContext()).goBack();
            }
        }
    }

    /**
     * 关闭
     *
     * @param bridgeMap  message: 提示信息. isAll: 是否退出整个app. params: 返回给上一页面的结果
     */
    @JsBridgeMethod
    public void close(JsBridgeMap bridgeMap) {
        // Acts only when the host is an Activity that is not already finishing; otherwise the
        // message, broadcast and result are all skipped.
        if (getContext() != null && getContext() instanceof Activity && !((Activity) getContext()).isFinishing()) {
            String message = bridgeMap.getString("message");
            boolean isAll = bridgeMap.getBoolean("isAll");
            String params = bridgeMap.getString("params");

            if (!TextUtils.isEmpty(message)) {
                ToastUtils.showLong(message);
            }

            // With isAll, the current activity is not finished here; the call only broadcasts an
            // intent with action "hnzk.finish.action".
            if (isAll) {
                Intent intent = new Intent("hnzk.finish.action");
                getContext().sendBroadcast(intent);

            } else {
                // Without params no result is set, so the previous screen gets whatever result was
                // set earlier, RESULT_CANCELED by default.
                if (!TextUtils.isEmpty(params)) {
                    Intent intent = new Intent();
                    // The params string is returned unchanged in the "RESULT" extra, with
                    // RESULT_OK.
                    intent.putExtra("RESULT", params);
                    ((Activity) getContext()).setResult(Activity.RESULT_OK, intent);
                }

                ((Activity) getContext()).finish();
            }
        }
    }
}
