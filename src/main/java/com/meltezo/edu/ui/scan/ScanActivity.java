/*
 * Handles QR codes scanned in one of two modes, picked by the "operateType" intent extra. In login
 * mode it takes a uuid from the query of an http link, sends it to the platform's QR endpoint with
 * the stored cookies and, on success, opens a web login page. In collect mode it reads a "type&id"
 * code, stores both parts in UserInfoSingle, fetches the student record and, after fetching a
 * liveness licence on a background thread, starts VerifyFaceActivity for either face verification
 * or photo collection. The outcome returns through onActivityResult. Any failure shows a toast and
 * closes the screen, and a torch button switches the camera flash.
 */
package com.meltezo.edu.ui.scan;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;

import com.meltezo.edu.R;
import com.meltezo.edu.bean.ScanBean;
import com.meltezo.edu.bean.StudentInfoBean;
import com.meltezo.edu.engine.DE;
import com.meltezo.edu.net.HttpHelper;
import com.meltezo.edu.net.Urls;
import com.meltezo.edu.net.callback.ConvertUtil;
import com.meltezo.edu.net.callback.JsonCallback;
import com.meltezo.edu.single.UserInfoSingle;
import com.meltezo.edu.ui.login.VerifyFaceActivity;
import com.meltezo.edu.ui.webview.WebViewActivity;
import com.meltezo.edu.utils.FaceUtil;
import com.meltezo.frame.utils.ToastUtils;
import com.king.zxing.DecodeFormatManager;
import com.king.zxing.camera.CameraConfigurationUtils;
import com.lzy.okgo.model.Response;
import com.megvii.licensemanager.Manager;
import com.megvii.livenessdetection.LivenessLicenseManager;
import com.megvii.livenesslib.util.ConUtil;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;

import java.util.Map;
import java.util.WeakHashMap;

public class ScanActivity extends CaptureActivity {

    /**
     * 登录
     */
    public static final int FLAG_LOGIN = 200;
    /**
     * 信息采集
     */
    public static final int FLAG_COLLECT = 201;

    private ImageView mIvPhoto;

    private View ivFlash;

    /**
     * Passed to continuousScan, so each scan yields a single result.
     */
    private boolean isContinuousScan = false;
    /**
     * FLAG_LOGIN is used when the intent has no "operateType" extra.
     */
    private int operateType = FLAG_LOGIN;

    @Override
    public void initData() {
        // Must run first: super.initData creates the CaptureHelper that getCaptureHelper returns
        // below.
        super.initData();
        operateType = getIntent().getIntExtra("operateType", FLAG_LOGIN);
        backViewFinish(R.id.ivToolBack);

        ivFlash = findViewById(R.id.ivFlash);
        // Devices without a camera flash get no torch button.
        if (!hasTorch()) {
            ivFlash.setVisibility(View.GONE);
        }

        // Configures the helper for silent, vibrating, single-shot scanning of QR codes only,
        // vertical ones included.
        getCaptureHelper()
                .playBeep(false)
                .vibrate(true)
                .decodeFormats(DecodeFormatManager.QR_CODE_FORMATS)
                .supportVerticalCode(true)
                .continuousScan(isContinuousScan);


    }

    public boolean hasTorch() {
        return getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }


    /**
     * @param result The scanned text.
     * @return If you have handled the result and want to continue scanning, it should be false;
     * otherwise, it should be true.
     */
    @Override
    public boolean onResultCallback(String result) {
        if (!TextUtils.isEmpty(result)) {
            if (operateType == FLAG_LOGIN) {
                if (result.startsWith("http")) {
                    String[] urlParts = result.split("\\?");
                    if (urlParts.length > 1) {
                        String uuid = urlParts[1];
                        if (uuid.startsWith("uuid=")) {
                            String[] queryParts = uuid.split("=");
                            if (queryParts.length > 1) {
                                scanUUID(queryParts[1]);
                            } else {
                                toastError("不能识别的登录二维码");
                            }
                        } else {
                            toastError("不能识别的登录二维码");
                        }
                    } else {
                        toastError("不能识别的登录二维码");
                    }
                } else {
                    toastError("不能识别的登录二维码");
                }
            } else if (operateType == FLAG_COLLECT) {

                if (TextUtils.isEmpty(result)) {
                    toastError("不能识别的验证二维码");
                    return true;
                }
                // Example: "T&123" gives type "T", and "123" is stored as both uuid and bmxxId
                // before the student lookup. "T&1&2" splits into three parts and is rejected.
                if (result.contains("&")) {
                    String[] split = result.split("&");
                    if (split.length == 2) {
                        String type = split[0];
                        UserInfoSingle.getInstance().setQrType(type);
                        String uuid = split[1];
                        UserInfoSingle.getInstance().setUuid(uuid);
                        UserInfoSingle.getInstance().setBmxxId(uuid);
                        getStudentInfo(split[1]);
                    } else {
                        toastError("不能识别的验证二维码");
                    }
                } else {
                    toastError("不能识别的验证二维码");
                }
            }
        }
        // The super call returns true, so scanning stops after every result, whether it was
        // handled or not.
        return super.onResultCallback(result);
    }

    private void scanUUID(String uuid) {
        // The session cookies are cleared and the stored platform cookie and C2AT access token are
        // written before the request, so the QR call carries the current login.
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();
        cookieManager.setCookie(Urls.Api_Platform, DE.getGlobalVar("C2_COOKIE"));
        cookieManager.setCookie(Urls.Api_Platform, "C2AT=" + DE.getGlobalVar("C2_ACCESS_TOKEN"));
        CookieSyncManager.getInstance().sync();
        String url = Urls.Api_Platform + "/oauth2/qrcode/" + uuid;
        HttpHelper.getInstance().requestGetSynCookie(url, Urls.getHeader(), new JsonCallback<String>() {

            @Override
            public void onSuccess(Response<String> response) {
                // A body that begins with an HTML doctype is taken to mean the token must be
                // renewed; refreshToken then calls scanUUID again with the same uuid. This return
                // skips finish, so the screen stays open for the retry.
                if (response.body().startsWith("\n<!DOCTYPE html")) {
                    HttpHelper.getInstance().refreshToken(ScanActivity.this, () -> scanUUID(uuid));
                    return;
                }
                if (response.code() == 200) {
                    Bundle bundle = new Bundle();
                    bundle.putString("params", ConvertUtil.toJson(new ScanBean(uuid)));
                    bundle.putString("url", getString(R.string.route_url, "admin_login", "login_web"));
                    startActivity(WebViewActivity.class, bundle);
                } else {
                    ToastUtils.showShort("二维码失效");
                }
                // Runs on both the 200 and the non-200 path, so the scanner closes whether or not
                // the web page was opened.
                finish();
            }

            @Override
            public void onError(Response<String> response) {
                ToastUtils.showShort("加载数据错误");
                finish();
            }
        });
    }

    /**
     * 根据bmxxId获取考生信息，有ksjzFile则跳转到人脸核验；没有则判断zjlx（证件类型），只支持居民身份证（idcard），保存姓名和身份证号后跳转到信息采集
     */
    private void getStudentInfo(String uId) {
        showDialog("请稍后...");
        Map params = new WeakHashMap<>();
        params.put("id", uId);
        HttpHelper.getInstance().requestGet(Urls.queryBmxxById, params, new JsonCallback<String>() {
            @Override
            public void onSuccess(Response<String> response) {
                dismissDialog();
                String html = response.body();
                // A 400 code or an HTML body triggers a token refresh on the UI thread, followed
                // by a fresh lookup with the same id.
                if (response.code() == 400 || html.startsWith("\n<!DOCTYPE html")) {
                    runOnUiThread(() -> HttpHelper.getInstance().refreshToken(ScanActivity.this, () -> getStudentInfo(uId)));
                    return;
                }
                if (response.code() == 200) {
                    StudentInfoBean studentInfoBean = ConvertUtil.fromJson(response.body(), StudentInfoBean.class);
                    if (studentInfoBean.isSuccess()) {
                        StudentInfoBean.ResultBean result = studentInfoBean.getResult();
                        // A non-empty ksjzFile leads to face verification. Otherwise only an
                        // "idcard" document type with both the number and the name filled in goes
                        // on to photo collection, and those two values are stored first.
                        if (result.getKsjzFile() != null && !result.getKsjzFile().isEmpty()) {
                            //人脸核验
                            startVerifyFaceActivity(60002);
                        } else {
                            if (TextUtils.equals("idcard", result.getZjlx())) {
                                String sfzh = result.getSfzh();
                                String sfzxm = result.getSfzxm();
                                if (TextUtils.isEmpty(sfzh)) {
                                    toastError("当前考生未录入身份证号码");
                                    return;
                                }
                                if (TextUtils.isEmpty(sfzxm)) {
                                    toastError("当前考生未录入身份证姓名");
                                    return;
                                }
                                UserInfoSingle.getInstance().setIdCardNumber(sfzh);
                                UserInfoSingle.getInstance().setRealName(sfzxm);
                                //照片信息采集
                                startVerifyFaceActivity(60001);
                            } else {
                                toastError("只支持居民身份证验证操作");
                            }
                        }
                    } else {
                        toastError(studentInfoBean.getMessage());
                    }
                } else {
                    toastError(response.message());
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                dismissDialog();
                toastError("加载数据错误");
            }
        });
    }


    private void startVerifyFaceActivity(int requestCode) {
        //图像采集
        new Thread(() -> {
            // The licence is fetched over the network, so this runs on a new thread; each UI
            // change is posted back through runOnUiThread.
            Manager manager = new Manager(ScanActivity.this);
            LivenessLicenseManager license = new LivenessLicenseManager(ScanActivity.this);
            manager.registerLicenseManager(license);
            manager.takeLicenseFromNetwork(ConUtil.getUUIDString(ScanActivity.this));
            // A positive cached-licence value counts as authorised, and only then is the camera
            // permission requested to open VerifyFaceActivity with the given request code.
            if (license.checkCachedLicense() > 0) {
                runOnUiThread(() -> {
                    dismissDialog();
                    requestCameraPerm(VerifyFaceActivity.class, requestCode);
                });
            } else {
                runOnUiThread(() -> {
                    dismissDialog();
                    ToastUtils.showLong("授权失败");
                });
            }
        }).start();
    }


    /**
     * Only the torch button is handled; clicks on any other view do nothing.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivFlash:
                clickFlash(v);
                break;
        }
    }

    private void clickFlash(View v) {
        // The button's selected state mirrors the torch: each click sets the torch to the opposite
        // of it, then flips the state.
        boolean selected = v.isSelected();
        setTorch(!selected);
        v.setSelected(!selected);
    }

    public void setTorch(boolean newSetting) {
        // Any exception while getting the open camera or applying the parameters is printed and
        // not rethrown, while clickFlash still flips the button.
        try {
            Camera theCamera = getCameraManager().getOpenCamera().getCamera();
            Camera.Parameters parameters = theCamera.getParameters();
            CameraConfigurationUtils.setTorch(parameters, newSetting);
            theCamera.setParameters(parameters);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each error path closes the scanner after the toast, so a bad code needs a new scan from the
     * calling screen.
     */
    private void toastError(String msg) {
        ToastUtils.showShort(msg);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results carrying data and result code 5900 are handled; any others are ignored.
        if (data != null) {
            if (resultCode == 5900) {
                if (requestCode == 60001) {
                    // The ViewStub is inflated only on the first 60001 result and mIvPhoto is
                    // kept, because once inflated the stub is no longer in the layout and cannot
                    // be inflated again.
                    if (mIvPhoto == null) {
                        ViewStub viewStub = findViewById(R.id.view_stub);
                        View inflaterView = viewStub.inflate();
                        mIvPhoto = inflaterView.findViewById(R.id.iv_photo);
                    }
                    FaceUtil.collectInfo(this, data, mIvPhoto, false);
                } else if (requestCode == 60002) {
                    FaceUtil.verifyFaceOperate(this, data, 60002);
                }
            }
        }
    }
}
