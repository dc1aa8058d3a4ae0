/*
 * Runs face-check and photo-collection flows after a face capture screen returns an Intent
 * carrying an "images" map of byte arrays and, for some flows, a "delta" string. Each public entry
 * point writes a captured image to a private file and posts it as a multipart form. On success it
 * chains into further requests: uploading the file, binding the returned file id to a user or
 * registration record, and marking a QR code login as passed, or opening a web page to set a
 * password. Shared state is read from and written to DE global variables (USER_ID, REAL_NAME,
 * ID_NUMBER, CZID, YXUpload, IS_FIRST_LOGIN, GXKID) and UserInfoSingle. The loading dialog is
 * dismissed by whichever callback ends the chain, often through toastError.
 */
package com.meltezo.edu.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.meltezo.edu.R;
import com.meltezo.edu.app.MixApplication;
import com.meltezo.edu.bean.BaseRequestResult;
import com.meltezo.edu.bean.FaceVerifyBean;
import com.meltezo.edu.bean.UploadFileEntity;
import com.meltezo.edu.constant.AppConstant;
import com.meltezo.edu.engine.DE;
import com.meltezo.edu.net.HttpHelper;
import com.meltezo.edu.net.Urls;
import com.meltezo.edu.net.callback.ConvertUtil;
import com.meltezo.edu.net.callback.JsonCallback;
import com.meltezo.edu.single.UserInfoSingle;
import com.meltezo.edu.ui.webview.WebViewActivity;
import com.meltezo.edu.webview.module.PermissionModule;
import com.meltezo.frame.base.BaseActivity;
import com.meltezo.frame.utils.ToastUtils;
import com.google.gson.Gson;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.socks.library.KLog;

import java.io.File;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Holds only static helpers and no fields, so every flow gets its context from the BaseActivity
 * passed in and from the global stores.
 */
public class FaceUtil {
    /**
     * operateType picks both the request and the follow-up. 60002 sends bmxxId and an encrypted
     * key to VerifaceBmxx; any other value sends yhxxId to VerifaceYhxx. After a successful check,
     * 50003 and 50004 open the set-password page with flags 70001 and 70002, 50009 runs
     * updateQrcodeReset, 60002 runs updateQrcode, and 50001 logs in through PermissionModule. Any
     * other value stops after storing CZID.
     */
    public static void verifyFaceOperate(final BaseActivity activity, Intent data, final int operateType) {
        activity.showDialog("请稍后...");
        Log.d("delta", data.getStringExtra("delta"));
        // The caller must supply an "images" extra that is a serializable map containing
        // "image_env". This flow does not use "image_best".
        Map<String, byte[]> imageMap = (Map<String, byte[]>) data.getSerializableExtra("images");
        byte[] bytes = imageMap.get("image_env");
        // Uses the same file name, hnzk_face.jpg, as verifyByPolice and verifyByPoliceReset.
        File file = FileUtils.getFileFromPrivate(bytes, "hnzk_face.jpg");
        // The MD5 digest of the captured face file. For type 60002 it is the value that gets
        // encrypted into "key".
        String fileMd5 = MD5Util.getFileMD5(file);
        //上传文件到服务器
        HttpParams params = new HttpParams();
        if (operateType == 60002) {
            String key = "";
            try {
                //加密文件MD5
                String secretKey = AppConstant.C2_AUTH_CLIENT_SECRET.substring(0, 16);
                key = AESUtils.encryptAES(fileMd5, secretKey);
            } catch (Exception e) {
                // Failures are only printed, so the request still goes out with an empty "key".
                e.printStackTrace();
            }

            params.put("bmxxId", UserInfoSingle.getInstance().getBmxxId());
            params.put("key", key);
        } else {
            params.put("yhxxId", DE.getGlobalVar("USER_ID"));
        }

        // The photo and "delta" are sent for every operateType, whichever id field was added
        // above.
        params.put("files", file);
        params.put("delta", data.getStringExtra("delta"));

        HttpHelper.getInstance().requestPostForm(operateType == 60002 ? Urls.VerifaceBmxx : Urls.VerifaceYhxx, params, new JsonCallback<String>() {
            @Override
            public void onSuccess(Response<String> response) {
                activity.dismissDialog();
                // For a non-200 status only a generic toast appears. The activity closes only for
                // 60002; other types leave the screen open.
                if (response.code() != 200) {
                    ToastUtils.showShort("加载错误");
                    if (operateType == 60002) {
                        activity.finish();
                    }
                    return;
                }

                // BaseRequestResult is parsed from the body. isSuccess and getResult decide the
                // branch below.
                BaseRequestResult faceVerifyBean = ConvertUtil.fromJson(response.body(), BaseRequestResult.class);
                if (faceVerifyBean.isSuccess()) {
                    // A success flag with no result is treated as a failed check. toastError is
                    // called with isSelf true, so the activity is not closed.
                    if(faceVerifyBean.getResult()==null){
                        toastError(activity, "人脸识别失败", true);
                        return;
                    }
                    // The result's toString becomes the global CZID, which later flows on this
                    // screen can read.
                    DE.setGlobalVar("CZID", faceVerifyBean.getResult().toString());
                    KLog.d("CZID","faceVerifyBean.getResult().toString()");
                    switch (operateType) {
                        case 50003:
                            startActivity(activity, "admin_login", "admin_login_set_psw", 70001);
                            break;

                        case 50004:
                            startActivity(activity, "admin_login", "admin_login_set_psw", 70002);
                            break;

                        case 50009:
                            updateQrcodeReset(activity);
                            break;

                        case 60002:
                            updateQrcode(activity, false);
                            break;

                        case 50001:
                            PermissionModule.loginCommonKsy(activity, DE.getGlobalVar("USER_ID"), "3party", "face", false, null);
                            break;
                    }
                } else {
                    // The server's own message is shown. As in the other failure paths, only 60002
                    // closes the activity.
                    ToastUtils.showLong(faceVerifyBean.getMessage());

                    if (operateType == 60002) {
                        activity.finish();
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                activity.dismissDialog();
                // A transport error shows the response message and, for 60002, closes the screen,
                // matching the non-200 branch.
                ToastUtils.showShort(response.message());

                if (operateType == 60002) {
                    activity.finish();
                }
            }
        });
    }

    /**
     * 启动activity
     *
     * @param activity
     * @param page
     */
    private static void startActivity(Activity activity, String module, String page, int operateFlag) {
        String path = MixApplication.getInstance().getString(R.string.route_url, module, page);
        Intent intent = new Intent(activity, WebViewActivity.class);

        intent.putExtra("url", path);
        Map<String, Object> map = new WeakHashMap<>();
        map.put("operateFlag", operateFlag);

        intent.putExtra("params", ConvertUtil.toJson(map));

        activity.startActivity(intent);
    }

    /**
     * 采集人脸信息并绑定照片
     *
     * @param activity
     * @param data
     */
    public static void collectInfo(final BaseActivity activity, final Intent data, final ImageView imageView, final boolean isSelf) {
        Map<String, byte[]> images = (Map<String, byte[]>) data.getSerializableExtra("images");
        // 环境的图片
        byte[] bytes = images.get("image_env");
        // decodeByteArray reads the whole array, offset 0 to bytes.length, so the map must hold
        // the full encoded image.
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        yhidBindPhoto(activity, bitmap);
    }

    /**
     * 通过网络验证上传的人脸图片
     *
     * @param activity
     * @param bitmap
     */
    public static void verifyByPolice(final BaseActivity activity, Bitmap bitmap, final boolean isSelf) {
        activity.showDialog("请稍后...");
        final File file = FileUtils.getFileFromPrivate(bitmap, "hnzk_face.jpg");


        HttpParams params = new HttpParams();

        /*************身份证姓名和身份证号码****************/
        // 如果是自己
        String real_name;
        String id_card_number;
        // For the user themself, name and ID come from DE globals; otherwise they come from the
        // UserInfoSingle record being collected.
        if (isSelf) {

            real_name = DE.getGlobalVar("REAL_NAME");
            id_card_number = DE.getGlobalVar("ID_NUMBER");
        } else {
            real_name = UserInfoSingle.getInstance().getRealName();
            id_card_number = UserInfoSingle.getInstance().getIdCardNumber();
        }

        params.put("cardName", real_name);
        params.put("cardNumber", id_card_number);
        /*************身份证姓名和身份证号码****************/

        params.put("files", file);

        HttpHelper.getInstance().requestPostForm(Urls.VerifyFacePolice, params, new JsonCallback<String>() {
            @Override
            public void onSuccess(Response<String> response) {
                if (response.code() != 200) {
                    toastError(activity, "信息采集失败", isSelf);
                    return;
                }

                FaceVerifyBean faceVerifyBean = ConvertUtil.fromJson(response.body(), FaceVerifyBean.class);

                if (faceVerifyBean.isSuccess()) {
                    // The file is final so this callback can reuse the file already written rather
                    // than re-encoding the bitmap. The bmxxId always comes from UserInfoSingle,
                    // even when isSelf is true.
                    uploadFile(activity, UserInfoSingle.getInstance().getBmxxId(), file, isSelf);
                } else {
                    // An empty server message is replaced by the default mismatch text so the
                    // toast is never blank.
                    toastError(activity, TextUtils.isEmpty(faceVerifyBean.getMessage()) ? "验证身份不匹配" : faceVerifyBean.getMessage(), isSelf);
                }
            }

            @Override
            public void onError(Response<String> response) {
                toastError(activity, "信息采集失败", isSelf);
            }
        });
    }

    /**
     * 通过网络验证  回填／修改密码；
     */
    public static void verifyByPoliceReset(final BaseActivity activity, Intent data, final int operateType) {
        activity.showDialog("请稍后...");
        Map<String, byte[]> imageMap = (Map<String, byte[]>) data.getSerializableExtra("images");
        byte[] bytes = imageMap.get("image_best");
        final File file = FileUtils.getFileFromPrivate(bytes, "hnzk_face.jpg");

        HttpParams params = new HttpParams();

        String realName = DE.getGlobalVar("REAL_NAME");
        String idCard = DE.getGlobalVar("ID_NUMBER");

        params.put("cardName", realName);
        params.put("cardNumber", idCard);
        /*************身份证姓名和身份证号码****************/

        params.put("files", file);

        HttpHelper.getInstance().requestPostForm(Urls.VerifyFacePolice, params, new JsonCallback<String>() {
            @Override
            public void onSuccess(Response<String> response) {
                if (response.code() != 200) {
                    toastError(activity, "验证身份不匹配", true);
                    return;
                }

                FaceVerifyBean faceVerifyBean = ConvertUtil.fromJson(response.body(), FaceVerifyBean.class);

                if (faceVerifyBean.isSuccess()) {
                    // Only the exact string "1" takes the upload branch. That chain ends in
                    // bmxxBindPhoto with isSelf true, which can itself reach updateQrcodeReset on
                    // a first login.
                    if(DE.getGlobalVar("YXUpload").equals("1")){
                        //院校开启信息采集
                        uploadFile(activity, UserInfoSingle.getInstance().getBmxxId(), file, true);
                    }else{
                        updateQrcodeReset(activity);
                    }
                    Log.e("院校验证人脸","院校验证人脸");
                } else {
                    toastError(activity, TextUtils.isEmpty(faceVerifyBean.getMessage()) ? "验证身份不匹配" : faceVerifyBean.getMessage(), true);
                }
            }

            @Override
            public void onError(Response<String> response) {
                toastError(activity, "信息采集失败", true);
            }
        });

    }

    /***
     * 更新二维码
     * @param activity
     */
    private static void updateQrcodeReset(final BaseActivity activity) {
            Map<String, Object> map = new WeakHashMap<>();


            map.put("state", "success");
            map.put("type", "LOGIN_GXK_SRRZ");
            map.put("uuid", DE.getGlobalVar("GXKID"));

            HttpHelper.getInstance().requestGet(Urls.UpdateQRCode, map, new JsonCallback<String>() {
                @Override
                public void onSuccess(Response<String> response) {
                    String result = response.body();
                    // 400 或返回 HTML 页面时刷新 token 后重试
                    if (response.code() == 400 || result.startsWith("\n<!DOCTYPE html")) {
                        activity.runOnUiThread(() -> {
                            // The refresh is started on the UI thread, and its callback calls this
                            // method again with the same activity. Every such response triggers
                            // another refresh and retry.
                            HttpHelper.getInstance().refreshToken(activity, () -> updateQrcodeReset(activity));
                        });
                    } else if (response.code() == 200) {
                        activity.dismissDialog();
                        startActivity(activity, "admin_login", "admin_login_set_psw", 70002);
                        activity.finish();
                    } else {
                        toastError(activity, response.message(), false);
                    }
                }

                @Override
                public void onError(Response<String> response) {
                    toastError(activity, response.message(), false);
                }
            });
    }

    /**
     * 上传图片 获取文件流
     *
     * @param activity
     * @param file
     */
    private static void uploadFile(final BaseActivity activity, final String bmxxId, final File file, final boolean isSelf) {
        HttpParams params = new HttpParams();
        params.put("path", "phone/photo");

        params.put("files", file);

        HttpHelper.getInstance().requestPostForm(Urls.UploadFile, params, new JsonCallback<String>() {
            @Override
            public void onSuccess(Response<String> response) {
                if (response.code() != 200) {
                    toastError(activity, "信息采集失败", isSelf);
                    return;
                }
                Gson gson = new Gson();
                // Parsed with a fresh Gson instance instead of ConvertUtil; a body that does not
                // match UploadFileEntity will throw here.
                UploadFileEntity entity = gson.fromJson(response.body(), UploadFileEntity.class);
                if (entity.isSuccess()) {
                    bmxxBindPhoto(activity, bmxxId, entity.getResult().get(0).getId(), isSelf);
                } else {
                    toastError(activity, "信息采集失败", isSelf);
                }
            }

            @Override
            public void onError(Response<String> response) {
                toastError(activity, "信息采集失败", isSelf);
            }
        });
    }

    /**
     * Binds a new face photo directly to the current user. The request carries the user's name, ID
     * number and yhId together with the file. On success it stores CZID and, on a first login,
     * either updates the QR code or opens the set-password page. It then closes the activity.
     */
    private static void yhidBindPhoto(final BaseActivity activity, final Bitmap bitmap) {
        activity.showDialog("请稍后...");
        // The file is named from the current time in milliseconds, so it does not share the
        // hnzk_face.jpg name used by the other flows.
        final File file = FileUtils.getFileFromPrivate(bitmap, System.currentTimeMillis() + ".jpg");
        KLog.d("currentTimeMillis()",System.currentTimeMillis() + ".jpg");
        HttpParams params = new HttpParams();

        String realName = DE.getGlobalVar("REAL_NAME");
        String idCard = DE.getGlobalVar("ID_NUMBER");

        params.put("cardName", realName);
        params.put("cardNumber", idCard);
        /*************身份证姓名和身份证号码****************/

        params.put("files", file);
        params.put("yhId", DE.getGlobalVar("USER_ID"));

        HttpHelper.getInstance().requestPostForm(Urls.YhxxBindPhoto, params, new JsonCallback<String>() {
            @Override
            public void onSuccess(Response<String> response) {
                if (response.code() != 200) {
                    toastError(activity, "信息采集失败", true);
                    return;
                }
                FaceVerifyBean faceVerifyBean = ConvertUtil.fromJson(response.body(), FaceVerifyBean.class);
                if (faceVerifyBean.isSuccess()) {
                    activity.dismissDialog();

                    if (faceVerifyBean.getResult() == null) {
                        toastError(activity, "信息采集失败", true);
                        return;
                    }
                    DE.setGlobalVar("CZID", faceVerifyBean.getResult().toString());
                    KLog.d("CZID","faceVerifyBean.getResult().toString()");

                    // TextUtils.equals treats a missing IS_FIRST_LOGIN as not equal to "0", so
                    // only an explicit "0" takes the follow-up steps.
                    if (TextUtils.equals(DE.getGlobalVar("IS_FIRST_LOGIN"), "0")) {

                        if (DE.getGlobalVar("YXUpload").equals("1")) {
                            //院校开启信息采集
                            updateQrcodeReset(activity);
                        } else {
                            // Builds the same Intent that startActivity would build for
                            // admin_login, admin_login_set_psw and flag 70002.
                            String path = MixApplication.getInstance().getString(R.string.route_url, "admin_login", "admin_login_set_psw");
                            Intent intent = new Intent(activity, WebViewActivity.class);
                            Map<String, Object> map = new WeakHashMap<>();

                            map.put("operateFlag", 70002);

                            intent.putExtra("url", path);
                            intent.putExtra("params", ConvertUtil.toJson(map));
                            activity.startActivity(intent);
                        }
                    }
                    // Runs after either branch above, and also when it is not a first login, so
                    // every successful bind with a result closes this screen.
                    activity.finish();
                } else {
                    // Falls back to the default mismatch text when the server message is empty,
                    // and keeps the screen open because isSelf is true.
                    toastError(activity, TextUtils.isEmpty(faceVerifyBean.getMessage()) ? "验证身份不匹配" : faceVerifyBean.getMessage(), true);
                }
            }

            @Override
            public void onError(Response<String> response) {
                toastError(activity, "信息采集失败", true);
            }
        });
    }

    /**
     * Links the uploaded photo id (xczpId) to a record. For the user themself it sends yhId to
     * YhxxBindPhoto; for someone else it sends bmxxId to BmxxBindPhoto. The success follow-up also
     * depends on isSelf.
     */
    private static void bmxxBindPhoto(final BaseActivity activity, String bmxxId, String xczpId, final boolean isSelf) {
        HttpParams params = new HttpParams();
        if (isSelf) {
            params.put("yhId", DE.getGlobalVar("USER_ID"));
        } else {
            params.put("bmxxId", bmxxId);
        }
        params.put("xczpId", xczpId);

        HttpHelper.getInstance().requestPostForm(isSelf ? Urls.YhxxBindPhoto : Urls.BmxxBindPhoto, params, new JsonCallback<String>() {
            @Override
            public void onSuccess(Response<String> response) {
                if (response.code() == 200) {
                    // 信息采集成功
                    BaseRequestResult baseRequestResult = ConvertUtil.fromJson(response.body(), BaseRequestResult.class);
                    if (baseRequestResult.isSuccess()) {
                        ToastUtils.showShort("采集成功");
                        // 自己
                        if (isSelf) {
                            // The dialog is only dismissed on the self path. On the other path it
                            // stays up until updateQrcode finishes.
                            activity.dismissDialog();
                            if (TextUtils.equals(DE.getGlobalVar("IS_FIRST_LOGIN"), "0")) {
                                // Same first-login branching as yhidBindPhoto: YXUpload "1"
                                // updates the QR code, otherwise the set-password page opens with
                                // flag 70002.
                                if (DE.getGlobalVar("YXUpload").equals("1")) {
                                    //院校开启信息采集
                                    updateQrcodeReset(activity);
                                } else {
                                    String path = MixApplication.getInstance().getString(R.string.route_url, "admin_login", "admin_login_set_psw");
                                    Intent intent = new Intent(activity, WebViewActivity.class);
                                    Map<String, Object> map = new WeakHashMap<>();

                                    map.put("operateFlag", 70002);

                                    intent.putExtra("url", path);
                                    intent.putExtra("params", ConvertUtil.toJson(map));
                                    activity.startActivity(intent);
                                }

                            }
                            activity.finish();
                        } else {
                            // 他人
                            updateQrcode(activity, true);
                        }
                    } else {
                        // The server's message is shown as given here, with no fallback text for
                        // an empty message.
                        toastError(activity, baseRequestResult.getMessage(), isSelf);
                    }
                } else {
                    // 信息采集失败
                    toastError(activity, "信息采集失败", isSelf);
                }

            }

            @Override
            public void onError(Response<String> response) {
                // 信息采集失败
                activity.dismissDialog();
                toastError(activity, "信息采集失败", isSelf);
            }
        });
    }

    /**
     * 更新二维码
     * @param activity
     */
    private static void updateQrcode(final BaseActivity activity, final boolean isCollect) {
        Map<String, Object> map = new WeakHashMap<>();


        map.put("state", "success");
        map.put("type", UserInfoSingle.getInstance().getQrType());
        map.put("uuid", UserInfoSingle.getInstance().getUuid());

        HttpHelper.getInstance().requestGet(Urls.UpdateQRCode, map, new JsonCallback<String>() {
            @Override
            public void onSuccess(Response<String> response) {
                String result = response.body();
                // 400 或返回 HTML 页面时刷新 token 后重试
                if(response.code() == 400 || result.startsWith("\n<!DOCTYPE html")){
                    activity.runOnUiThread(() -> {
                        HttpHelper.getInstance().refreshToken(activity, () -> updateQrcode(activity,isCollect));
                    });
                }else  if(response.code() == 200){
                    activity.dismissDialog();
                    ToastUtils.showShort(isCollect ? "采集成功" : "验证通过");
                    activity.finish();
                }else{
                    toastError(activity, response.message(),false);
                }
            }

            @Override
            public void onError(Response<String> response) {
                toastError(activity, response.message(),false);
            }
        });
    }

    /**
     * Ends a flow on failure by dismissing the dialog and showing msg. isSelf true keeps the
     * activity open; false closes it.
     */
    private static void toastError(BaseActivity activity, String msg, boolean isSelf) {
        activity.dismissDialog();
        ToastUtils.showShort(msg);
        if (!isSelf) {
            activity.finish();
        }
    }

    public static void refreshToken(Context context,RefreshCallBack  callBack){

    }
    /**
     * Callback type with a single onSuccess method; refreshToken above takes it as its second
     * parameter.
     */
    public interface RefreshCallBack{
        void onSuccess();
    }
}
