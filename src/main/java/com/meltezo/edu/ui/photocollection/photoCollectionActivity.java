/*
 * Lets the user take or pick one photo, has the server check it, and then confirms the upload.
 * Camera and album results reach onActivityResult under request codes 2005 and 2001. Each is shown
 * locally, decoded into a bitmap and passed to uploadAction with source type 0 or 1. uploadAction
 * saves the bitmap to a private file and posts it to the check endpoint; a pass swaps the choose
 * panel for the upload panel, whose upload button calls uploadConfirmAction. The cancel button
 * puts the panels, image and texts back to their starting state.
 */
package com.meltezo.edu.ui.photocollection;

import android.Manifest;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.donkingliang.imageselector.utils.ImageSelector;
import com.meltezo.edu.BR;
import com.meltezo.edu.R;
import com.meltezo.edu.databinding.ActivityPhotoCollectionsBinding;
import com.meltezo.edu.net.HttpHelper;
import com.meltezo.edu.net.Urls;
import com.meltezo.edu.net.callback.JsonCallback;
import com.meltezo.edu.utils.FileUtils;
import com.meltezo.frame.base.BaseActivity;
import com.meltezo.frame.base.BaseViewModel;
import com.meltezo.frame.utils.ToastUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.rmondjone.camera.CameraActivity;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class photoCollectionActivity extends BaseActivity<ActivityPhotoCollectionsBinding, BaseViewModel> {

    /**
     * Intent extra key under which the camera result carries the path of the saved image.
     */
    public static final String KEY_IMAGE_PATH = "imagePath";
    /**
     * Updated with the camera image path on each camera result; album picks leave it unchanged.
     */
    String picUrl = "";

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_photo_collections;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public void initToolBar() {
    }

    @Override
    public void initData() {
        super.initData();
        binding.goCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new RxPermissions is built on each click, and if the camera permission is
                // already granted the camera opens at once with no dialog.
                RxPermissions rxPermissions = new RxPermissions(photoCollectionActivity.this);
                if (rxPermissions.isGranted(Manifest.permission.CAMERA)) {
                    CameraActivity.startMe(photoCollectionActivity.this, 2005);
                } else {
                    // Without the permission, a dialog explains the need first; with
                    // setCancelable(false) it can't be dismissed by back or an outside touch, and
                    // only its positive button starts the system request.
                    AlertDialog alertDialog = new AlertDialog.Builder(photoCollectionActivity.this)
                            .setMessage("\u9700\u8981\u83b7\u5f97\u76f8\u673a\u6743\u9650\u624d\u80fd\u4f7f\u7528\u76f8\u673a\uff01")
                            .setPositiveButton("\u540c\u610f", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The request emits one Boolean; a grant opens the camera with
                                    // the same code 2005 as the direct path, so onActivityResult
                                    // treats both the same way.
                                    rxPermissions.request(Manifest.permission.CAMERA)
                                            .subscribe(new Consumer<Boolean>() {
                                                @Override
                                                public void accept(Boolean granted) throws Exception {
                                                    if (granted) {
                                                        CameraActivity.startMe(photoCollectionActivity.this, 2005);
                                                    } else {
                                                        ToastUtils.showShort("\u6743\u9650\u88ab\u62d2\u7edd");
                                                    }
                                                }
                                            });

                                }
                            })
                            .setCancelable(false)
                            .create();
                    alertDialog.getWindow().setGravity(Gravity.TOP);
                    // The dialog must be shown before its button is recoloured, because
                    // AlertDialog.getButton returns the button only after show().
                    alertDialog.show();
                    //修改按钮颜色
                    alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#1890FF"));
                }
            }
        });
        binding.goAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Single-pick album selection with cropping; the chosen paths come back to
                // onActivityResult under request code 2001, and only the first one is used.
                ImageSelector.builder()
                        .useCamera(true) // 设置是否使用拍照
                        .setCrop(true)  // 是否要进行裁剪
                        .setCropRatio(1.5f) // 裁剪比例
                        .setSingle(true)  //设置是否单选
                        .canPreview(false) //是否可以预览图片
                        .start(photoCollectionActivity.this, 2001); // 打开相册
            }
        });
        binding.btnUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The upload panel holding this button is made visible here only by the success
                // branch of the check in uploadAction.
                uploadConfirmAction();
            }
        });
        binding.btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restores the starting screen: the choose panel is shown again, the placeholder
                // image returns and the pass/fail icon is hidden.
                binding.llUpload.setVisibility(View.GONE);
                binding.llChooseCapture.setVisibility(View.VISIBLE);
                binding.resultImg.setImageResource(R.drawable.profile);
                binding.ivResultDesc.setVisibility(View.GONE);
                binding.tvResultDesc.setText("\u793a\u4f8b\u8bf4\u660e");
                binding.tvPhotoDesc.setText("\u62cd\u6444\u8bf4\u660e\uff1a\n\n 1\u3001\u63a8\u8350\u4f7f\u7528\u540e\u7f6e\u6444\u50cf\u5934\uff0c\u8003\u751f\u5934\u50cf\u5728\u53d6\u666f\u6846\u5185\u3002\n 2\u3001\u7ad9\u5728\u7eaf\u8272\u80cc\u666f\u524d\u3002\n 3\u3001\u7a7f\u4e0e\u80cc\u666f\u989c\u8272\u4e0d\u540c\u7684\u8863\u670d\u3002\n 4\u3001\u6b63\u5bf9\u955c\u5934\u3001\u53cc\u8033\u9732\u51fa\u3002\n 5\u3001\u6ce8\u610f\u5149\u7ebf\u5747\u5300\u3002");
            }
        });
    }

    /**
     * Shows a progress dialog and posts to the confirm endpoint, then reads the success flag from
     * the JSON reply. A false flag leaves the screen unchanged and shows no message. A true flag
     * shows a toast, updates the description and returns to the choose panel.
     */
    private void uploadConfirmAction() {
        showDialog("\u56fe\u7247\u4e0a\u4f20\u786e\u8ba4\u4e2d......");
        // Sends no parameters; the photo itself went up with the check request in uploadAction.
        HttpHelper.getInstance().requestPost(Urls.PromptlyUploadPic, null, new JsonCallback<String>() {


            @Override
            public void onSuccess(Response<String> response) {
                // The dialog is dismissed before parsing, so it closes even when the body can't be
                // read.
                dismissDialog();
                try {
                    // If the body is not a JSON object, or message or success is missing or of the
                    // wrong type, the catch below only logs it and the screen stays as it was.
                    JsonObject jsonObject = new JsonParser().parse(response.body()).getAsJsonObject();
                    String message = jsonObject.get("message").getAsString();
                    boolean check = jsonObject.get("success").getAsBoolean();
                    if (!check) {//验证未通过
                        return;
                    } else {
                        ToastUtils.showShort("\u56fe\u7247\u5df2\u4e0a\u4f20");
                        binding.tvPhotoDesc.setText("\u7167\u7247\u4e0a\u4f20\u6210\u529f");
                        binding.llUpload.setVisibility(View.GONE);
                        binding.llChooseCapture.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                // On a network or server error, the dialog closes and a retry toast appears, but
                // the upload panel stays visible so the user can press upload again.
                super.onError(response);
                dismissDialog();
                ToastUtils.showShort("\u4e0a\u4f20\u5931\u8d25\u8bf7\u91cd\u65b0\u4e0a\u4f20\uff01");
            }

        });
    }


    /**
     * Needs a decoded bitmap; a null bitmap or a failed file write stops early with the dialog
     * dismissed and a toast. Otherwise it writes the bitmap to a private JPEG, posts it as a form
     * with the source type and shows the server's verdict. type is 0 for camera and 1 for album,
     * as passed by onActivityResult.
     */
    private void uploadAction(String picPath, Bitmap bitmap, int type) {
        if (bitmap == null) {
            dismissDialog();
            ToastUtils.showShort("\u56fe\u7247\u5904\u7406\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5");
            return;
        }
        showDialog("\u56fe\u7247\u5904\u7406\u548c\u68c0\u6d4b\u4e2d......");
        long time = System.currentTimeMillis();
        // Keeps the digits after the first seven of the millisecond clock, so a 13-digit value
        // such as 1234567890123 gives "890123" and the name hnzk_890123.jpg.
        String timeStr = ("" + time).substring(7);
        String fileName = "hnzk" + "_" + timeStr + ".jpg";

        File file = FileUtils.getFileFromPrivate(bitmap, fileName);
        if (file==null){
            dismissDialog();
            ToastUtils.showShort("\u6587\u4ef6\u521b\u5efa\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5");
            return;
        }
        HttpParams params = new HttpParams();
        // type : 1 上传；0 拍照
        params.put("zpcjfs", type);
        params.put("files", file);
        HttpHelper.getInstance().requestPostForm(Urls.VerifaceCutCheckPic, params, new JsonCallback<String>() {

            @Override
            public void onSuccess(Response<String> response) {
                // On a failed check this collects one line per reason from the result array.
                String picDes = "";
                dismissDialog();
                try {
                    JsonObject jsonObject = new JsonParser().parse(response.body()).getAsJsonObject();
                    String message = jsonObject.get("message").getAsString();
                    boolean check = jsonObject.get("success").getAsBoolean();
                    if (!check) {//验证未通过
                        binding.tvResultDesc.setText("\u68c0\u6d4b\u672a\u901a\u8fc7");
                        binding.tvResultDesc.setTextColor(Color.RED);
                        binding.ivResultDesc.setVisibility(View.VISIBLE);
                        binding.ivResultDesc.setImageDrawable(getResources().getDrawable(R.drawable.wrong_desc));
                        // A JSON null result means there are no itemised reasons, so the top-level
                        // message is shown. Otherwise each object in the result array adds its
                        // param_message line, and elements that aren't objects are skipped; two
                        // reasons A and B give "A\nB\n".
                        if (jsonObject.get("result").isJsonNull()) {
                            binding.tvPhotoDesc.setText("\u672a\u901a\u8fc7\u539f\u56e0\uff1a\n" + message);
                        } else {
                            JsonArray array = jsonObject.get("result").getAsJsonArray();
                            String picDescWrong = "";
                            for (JsonElement jsonElement : array) {
                                if (jsonElement.isJsonObject()) {
                                    JsonObject object = jsonElement.getAsJsonObject();
                                    picDescWrong = object.get("param_message").getAsString();
                                    Log.d("picDescWrong:", picDescWrong);
                                    picDes = picDes + picDescWrong + "\n";
                                }
                            }
                            binding.tvPhotoDesc.setText("\u672a\u901a\u8fc7\u539f\u56e0\uff1a\n" + picDes);
                        }
                        return;
                    } else {
                        //检测通过
                        JsonObject result = jsonObject.get("result").getAsJsonObject();
                        // On a pass, result must be an object holding take_pic_wm_url, and the
                        // image view changes from the local preview to that server image, with a
                        // placeholder shown while it loads.
                        String retUrl = result.get("take_pic_wm_url").getAsString();
                        Glide.with(photoCollectionActivity.this).load(retUrl).placeholder(R.drawable.default_img).into(binding.resultImg);
                        binding.tvResultDesc.setText("\u68c0\u6d4b\u901a\u8fc7");
                        binding.tvResultDesc.setTextColor(Color.parseColor("#3485FB"));
                        binding.ivResultDesc.setVisibility(View.VISIBLE);
                        binding.ivResultDesc.setImageDrawable(getResources().getDrawable(R.drawable.right_desc));
                        // Swapping the choose panel for the upload panel is what makes the confirm
                        // and cancel buttons reachable.
                        binding.llChooseCapture.setVisibility(View.GONE);
                        binding.llUpload.setVisibility(View.VISIBLE);
                        binding.tvPhotoDesc.setText("");
                    }
                } catch (Exception e) {
                    // Missing fields or wrong JSON types end up here and are only logged; the
                    // dialog was already dismissed at the top of onSuccess.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // A failed check request leaves the local preview and panels as they were, so the
                // user can simply pick or shoot again.
                dismissDialog();
                ToastUtils.showShort("\u4e0a\u4f20\u5931\u8d25\u8bf7\u91cd\u8bd5\uff01");
            }

        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only missing data stops processing here; the branches below go by requestCode alone and
        // do not look at resultCode.
        if (data == null) {
            return;
        }
        Bitmap bitmap = null;
        // The camera returns a path string that may be a content URI or a plain file path, and
        // both are turned into a Uri so the same resolver read works for either.
        if (requestCode == 2005) {
            String picPath = data.getStringExtra(KEY_IMAGE_PATH);

            Uri uri;
            if (picPath.startsWith("content://")) {
                uri = Uri.parse(picPath);
            } else {
                File file = new File(picPath);
                uri = Uri.fromFile(file);
            }
            //本地显示
            binding.resultImg.setImageURI(uri);
            try {
                ContentResolver resolver = getContentResolver();
                InputStream inputStream = resolver.openInputStream(uri);
                // decodeStream gives null for undecodable data, and a missing file leaves bitmap
                // null; uploadAction handles both.
                bitmap = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Only camera results update picUrl, and it stores the raw path string, not the
            // converted Uri.
            this.picUrl = picPath;
            //检测
            uploadAction(picPath, bitmap, 0);
        } else if (requestCode == 2001) {
            // The selector returns a list of paths under select_result; in single mode the first
            // entry is the chosen image, used once for the preview and once for decoding.
            ArrayList<String> images = data.getStringArrayListExtra("select_result");
            binding.resultImg.setImageURI(Uri.fromFile(new File(images.get(0))));

            // Reading through the ContentResolver with a file Uri matches the camera branch, so a
            // failed open likewise leaves bitmap null for uploadAction to report.
            try {
                ContentResolver resolver = getContentResolver();
                InputStream inStream = resolver.openInputStream(Uri.fromFile(new File(images.get(0))));
                bitmap = BitmapFactory.decodeStream(inStream);
                inStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            //检测
            uploadAction(images.get(0), bitmap, 1);
        }
    }

    @Override
    public void initViewObservable() {

    }
}
