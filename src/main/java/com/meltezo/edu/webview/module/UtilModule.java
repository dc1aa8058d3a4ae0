/*
 * Serves the "util" module of a JavaScript bridge, so that pages in a web view can start native
 * screens, dialogs and permission flows. Bridge calls arrive at open, openDialog, deliverData and
 * openLink with a JsBridgeMap. open picks a screen from the "name" entry, and most of its branches
 * read a JSON string from the "params" entry. Both camera flows follow the same path: they show
 * the shared explanation dialog when the camera is not yet granted, request the runtime permission
 * through AndPermission, and close the dialog whichever way the request ends. Several paths cast
 * mContext to BaseActivity or Activity, so the host context must be one.
 */
package com.meltezo.edu.webview.module;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;

import androidx.appcompat.app.AlertDialog;

import com.meltezo.edu.R;
import com.meltezo.edu.bean.UpdateVersionBean;
import com.meltezo.edu.net.HttpHelper;
import com.meltezo.edu.net.callback.ConvertUtil;
import com.meltezo.edu.ui.FirstActivity;
import com.meltezo.edu.ui.MainActivity;
import com.meltezo.edu.ui.dialog.PaySuccessDialog;
import com.meltezo.edu.ui.dialog.UpdateVersionDialog;
import com.meltezo.edu.ui.login.LoginActivity;
import com.meltezo.edu.ui.login.VerifyFaceActivity;
import com.meltezo.edu.ui.photocollection.photoCollectionActivity;
import com.meltezo.edu.ui.scan.ScanActivity;
import com.meltezo.edu.ui.webview.EampWebActivity;
import com.meltezo.edu.ui.webview.WebViewActivity;
import com.meltezo.edu.utils.TimeUtil;
import com.meltezo.frame.base.BaseActivity;
import com.meltezo.frame.utils.ToastUtils;
import com.meltezo.jsbridge.AbsJsModule;
import com.meltezo.jsbridge.JsBridgeCallback;
import com.meltezo.jsbridge.JsBridgeMap;
import com.meltezo.jsbridge.JsBridgeMethod;
import com.megvii.licensemanager.Manager;
import com.megvii.livenessdetection.LivenessLicenseManager;
import com.megvii.livenesslib.util.ConUtil;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.yanzhenjie.permission.AndPermission;

import org.json.JSONException;
import org.json.JSONObject;

public class UtilModule extends AbsJsModule {
    /**
     * A single permission explanation dialog shared by both camera flows; showDialog creates it on
     * first use and closeDialog hides it from the permission callbacks.
     */
    private AlertDialog mDialog;


    @JsBridgeMethod
    public void open(JsBridgeMap dataMap) {
        String name = dataMap.getString("name");
        // A name that matches no case falls through the switch, so nothing is opened.
        switch (name) {
            case "SCAN":
                //打开扫码页
                skipScanActivity(dataMap);
                break;
            case "FACE_VERIFY":
                //打开人脸识别页面
                faceVerifyOperate(dataMap);
                Log.e("", "FACE_VERIFY_ZXB");
                break;

            case "admin_login":
                //管理员学校账号登录页
                String route = getRoute(dataMap);
                if (!TextUtils.isEmpty(route)) {
                    if (TextUtils.equals(route, "FINISH_ALL")) {
                        return;
                    }
                }
                Intent intent = new Intent(mContext, LoginActivity.class);
                intent.putExtra("ROUTE", route);
                mContext.startActivity(intent);
                break;
            case "MAIN_PAGE":
                //发送结束广播
                mContext.sendBroadcast(new Intent("hnzk.finish.action"));
                startActivity(MainActivity.class);
                break;
            case "YIN_SI":
                Intent intent1 = new Intent(mContext, FirstActivity.class);
                intent1.putExtra("isAgree", true);
                mContext.startActivity(intent1);
                break;
            case "WEB_LINK":
                //校验token后展开一个内嵌的web窗口
                ((BaseActivity) mContext).showDialog("请稍后...");
                HttpHelper.getInstance().checkToken(mContext, new HttpHelper.RefreshCallBack() {
                    @Override
                    public void onSuccess() {
                        ((BaseActivity) mContext).dismissDialog();
                        skipWebLinkActivity(dataMap);
                    }
                });
                break;
            case "UPDATE_VERSION":
                updateVersionOperate(dataMap);
                break;

        }
    }

    private void skipWebLinkActivity(JsBridgeMap dataMap) {
        // If "web_url" is missing, optString gives "", which skips the photo branch and opens
        // EampWebActivity with an empty URL; malformed params are printed and nothing opens.
        try {
            String params = dataMap.getString("params");
            JSONObject jsonObject = new JSONObject(params);
            String webUrl = jsonObject.optString("web_url");
            // Any URL containing "photoCollection" anywhere, such as a query parameter, opens the
            // native photo collection screen instead of a web page.
            if (webUrl.contains("photoCollection")){
                Log.e("", "skipWebLinkActivity: photoCollection" );
                mContext.startActivity(new Intent(mContext, photoCollectionActivity.class));
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("web_url", webUrl);
            Intent intent = new Intent(mContext, EampWebActivity.class);
            intent.putExtras(bundle);
            mContext.startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void faceVerifyOperate(JsBridgeMap dataMap) {
        try {
            String params = dataMap.getString("params");
            int operateType;
            JSONObject jsonObject = new JSONObject(params);
            // optInt returns 0 when the key is missing or not numeric, so face verification still
            // starts, with operateType 0.
            operateType = jsonObject.optInt("operateType");
            netWorkWarranty(operateType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    private void updateVersionOperate(JsBridgeMap dataMap) {
        String params = dataMap.getString("params");
        // An empty or null params string opens no update dialog.
        if (!TextUtils.isEmpty(params)) {
            UpdateVersionBean.ResultBean resultBean  = ConvertUtil.fromJson(params, UpdateVersionBean.ResultBean.class);
            new UpdateVersionDialog(mContext, resultBean).show();
        }
    }

    /**
     * 打开扫码页
     *
     * @param dataMap
     */
    private void skipScanActivity(JsBridgeMap dataMap) {
        String params = dataMap.getString("params");

        // -1 is only a local default; the "operateType" extra is put in the bundle only when the
        // key exists, so without it ScanActivity gets no such extra at all.
        int operateType = -1;
        Bundle extras = new Bundle();
        if (!TextUtils.isEmpty(params)) {
            try {
                JSONObject jsonObject = new JSONObject(params);
                if (jsonObject.has("operateType")) {
                    operateType = jsonObject.optInt("operateType");
                    extras.putInt("operateType", operateType);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The explanation is shown only while the camera is not granted, but the request below
        // runs in every case; when the permission is already held, onGranted fires and closeDialog
        // finds nothing showing.
        if (!AndPermission.hasPermissions(mContext, Manifest.permission.CAMERA)) {
            showDialog("权限提示", "扫码功能需要使用到相机和存储权限，请同意权限申请!", mContext);
        }
        //动态申请权限
        AndPermission.with(mContext)
                .runtime()
                .permission(Manifest.permission.CAMERA)
                .onGranted(permissions -> {
                    //授权成功
                    closeDialog();
                    startActivity(ScanActivity.class, extras);
                })
                .onDenied(permissions -> {
                    //授权失败
                    closeDialog();
                    ToastUtils.showShort("权限已拒绝");
                }).start();
    }

    private String getRoute(JsBridgeMap dataMap) {
        try {
            String params = dataMap.getString("params");
            JSONObject jsonObject = new JSONObject(params);
            // optString returns "" for a missing key, so every failure case returns an empty
            // string.
            return jsonObject.optString("route");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    private void netWorkWarranty(int operateType) {
        if (!AndPermission.hasPermissions(mContext, Manifest.permission.CAMERA)) {
            showDialog("权限提示", "人脸验证功能需要同意您的手机系统相机和文件存储权限，请同意权限申请!", mContext);
        }
        // Camera and both storage permissions are requested together, and onGranted runs only when
        // all of them are granted.
        AndPermission.with(mContext)
                .runtime()
                .permission(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .onGranted(permissions -> {
                    //授权成功
                    closeDialog();
                    BaseActivity activity = (BaseActivity) mContext;
                    activity.showDialog("请稍后...");

                    //在线授权
                    new Thread(() -> {
                        final Manager manager = new Manager(activity);
                        LivenessLicenseManager licenseManager = new LivenessLicenseManager(activity);
                        manager.registerLicenseManager(licenseManager);
                        // The device UUID from ConUtil identifies this device in the network
                        // license request.
                        String uuid = ConUtil.getUUIDString(activity);
                        manager.takeLicenseFromNetwork(uuid);
                        // 调用checkCachedLicense方法获取一次授权结果，判断是否成功，然后根据授权结果给用户提示。
                        if (licenseManager.checkCachedLicense() > 0) {
                            activity.runOnUiThread(() -> {
                                activity.dismissDialog();
                                activity.requestCameraPerm(VerifyFaceActivity.class, operateType);
                            });
                        } else {
                            activity.runOnUiThread(() -> {
                                activity.dismissDialog();
                                ToastUtil.toastShortMessage("授权失败");
                            });
                        }
                    }).start();
                }).onDenied(permissions -> {
            //授权失败
            closeDialog();
            ToastUtils.showShort("权限已拒绝");
        }).start();


    }


    /**
     * 弹出一个对话框
     *
     * @param dataMap
     */
    @JsBridgeMethod
    public void openDialog(JsBridgeMap dataMap) {
        String params = dataMap.getString("params");
        String dialogTitle = "";
        // The PaySuccessDialog is shown only when params parses as JSON; a parse failure is
        // printed and no dialog appears.
        try {
            JSONObject jsonObject = new JSONObject(params);
            dialogTitle = jsonObject.optString("dialogTitle");
            new PaySuccessDialog(mContext).show();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 传递数据，将onSuccess回调交给当前的WebViewActivity
     *
     * @param dataMap
     */
    @JsBridgeMethod
    public void deliverData(JsBridgeMap dataMap) {
        // The onSuccess callback is stored only when the host is a WebViewActivity; from any other
        // context the call does nothing.
        if (null != mContext && mContext instanceof WebViewActivity) {
            JsBridgeCallback deliverCallback = dataMap.getCallback("onSuccess");
            ((WebViewActivity) mContext).setDeliverCallback(deliverCallback);

        }
    }

    private void startActivity(Class activityClass) {
        Intent intent = new Intent(mContext, activityClass);
        mContext.startActivity(intent);
    }

    private void startActivity(Class activityClass, Bundle bundle) {
        Intent intent = new Intent(mContext, activityClass);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    @JsBridgeMethod
    public void openLink(JsBridgeMap dataMap) {
        // TimeUtil.canClicked throttles repeated calls, so a second call that arrives too soon is
        // dropped before any entry is read.
        if (!TimeUtil.canClicked()) return;

        String dir = dataMap.getString("dir");
        String url = dataMap.getString("name");
        boolean closePage = dataMap.getBoolean("closePage");
        int requestCode = dataMap.getInt("requestCode");

        // With a non-empty dir, the URL is built from the route_url string resource, with dir as
        // the first format argument and name as the second; without dir, name is used as the URL
        // itself.
        if (!TextUtils.isEmpty(dir)) {
            url = mContext.getString(R.string.route_url, dir, url);
        }
        String params = dataMap.getString("params");

        JsBridgeCallback callback = dataMap.getCallback("onSuccess");
        // Nothing opens when there is no URL or when the context is not an Activity, which the
        // startActivityForResult cast below requires.
        if (TextUtils.isEmpty(url) || null == getContext() || !(getContext() instanceof Activity)) {
            return;
        }
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("params", params);
        intent.putExtras(bundle);
        intent.setClass(getContext(), WebViewActivity.class);
        // A positive requestCode starts the page for a result; when the host is a WebViewActivity
        // it also stores the code and the onSuccess callback, so that the returned result can
        // reach the page. Otherwise the callback is not used.
        if (requestCode > 0) {
            if (getContext() instanceof WebViewActivity) {
                ((WebViewActivity) getContext()).setPageRequestCode(requestCode);
                ((WebViewActivity) getContext()).setActivityResultCallback(callback);
            }
            ((Activity) getContext()).startActivityForResult(intent, requestCode);
        } else {
            getContext().startActivity(intent);
        }

        // The current page is finished after the new one is started; this cast requires a
        // BaseActivity.
        if (closePage) {//关闭当前页
            ((BaseActivity) getContext()).finish();
        }
    }


    private void showDialog(String title, String content, Context context) {
        // The dialog is built only once, with the first caller's context. Later calls reuse it and
        // only replace its title and message, so the context argument of later calls is ignored.
        if (mDialog == null) {
            mDialog = new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setMessage(content)
                    .create();
            Window window = mDialog.getWindow();
            // Top gravity is applied only once, when the dialog is created.
            window.setGravity(Gravity.TOP);
        }
        mDialog.setTitle(title);
        mDialog.setMessage(content);
        mDialog.show();
    }


    private void closeDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    @Override
    public String getModuleName() {
        return "util";
    }
}
