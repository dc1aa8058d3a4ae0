/*
 * Offers an app update and downloads and installs the package from inside the dialog. The
 * constructor fills in the text and decides whether the update is forced. Tapping the progress bar
 * either installs a file that was already downloaded or, once storage permissions are granted,
 * starts a tagged HTTP download whose callbacks drive the bar and then launch the installer. The
 * tap handler, the download callbacks and the dismiss listener share apkPath, isClicked,
 * progressValue and isDismiss, and dismissing the dialog cancels the download by its tag.
 */
package com.meltezo.edu.ui.dialog;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.meltezo.edu.R;
import com.meltezo.edu.bean.UpdateVersionBean;
import com.meltezo.edu.ui.view.FlikerProgressBar;
import com.meltezo.edu.utils.AppUtils;
import com.meltezo.frame.dialog.BaseDialog;
import com.meltezo.frame.utils.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;

public class UpdateVersionDialog extends BaseDialog implements DialogInterface.OnDismissListener {
    private TextView mTvContent;
    private TextView mTvVersionHint;
    FlikerProgressBar mProgressBar;
    private ImageView mIvDelete;
    private Thread downLoadThread;
    private OnDownloadListener onDownloadListener;
    private UpdateVersionBean.ResultBean resultBean;
    /**
     * Set when the dialog is dismissed, so that a later download error shows a cancellation
     * message instead of a network failure message.
     */
    boolean isDismiss = false;
    /**
     * Time of the last accepted tap on the progress bar, used by the one-second tap guard.
     */
    private long currentMills = 0;
    /**
     * Absolute path of the downloaded package: while it is empty a tap starts a download, and once
     * it is set a tap installs directly.
     */
    String apkPath;
    /**
     * True while a download is pending or running; it is reset on error or when permission is
     * denied, so the user can try again.
     */
    boolean isClicked = false;
    /**
     * Simulated percentage, used only when the server reports no total size; onSuccess checks it
     * to tell whether the bar was driven in percent mode.
     */
    long progressValue = 0;
    public UpdateVersionDialog(@NonNull Context context, UpdateVersionBean.ResultBean bean) {
        super(context);
        this.resultBean = bean;
        initView();
    }

    private void initView() {
        setFullScreenWidth(38, 0);
        //载入布局文件
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_update_version,null);
        //设置布局
        setContentView(view);

        mIvDelete = view.findViewById(R.id.iv_delete);
        mTvContent = view.findViewById(R.id.tv_content);
        mTvVersionHint = view.findViewById(R.id.tv_version_hint);
        if (!TextUtils.isEmpty(resultBean.getDescription())) {
            mTvContent.setText(resultBean.getDescription());
        }
        mProgressBar = view.findViewById(R.id.progress_bar);
        // The update is forced only when the must-install flag is exactly "1"; an empty or any
        // other value makes it optional.
        boolean forceInstall = !TextUtils.isEmpty(resultBean.getIsMustInstall()) && TextUtils.equals(resultBean.getIsMustInstall(), "1");
        mTvVersionHint.setText(mContext.getString(R.string.update_version_hint, resultBean.getVersionName()));
        // A forced update cannot be cancelled, shows the blocking overlay and hides the close
        // icon, so the user cannot dismiss it.
        setCancelable(!forceInstall);
        view.findViewById(R.id.view_block).setVisibility(forceInstall ? View.VISIBLE : View.GONE);
        mIvDelete.setVisibility(forceInstall ? View.GONE : View.VISIBLE);
        mProgressBar.setOnClickListener(v -> {
            // 保护1s钟之内不能主动重复点击
            if (System.currentTimeMillis() - currentMills < 1000) {
                return;
            }
            currentMills = System.currentTimeMillis();
            // Once a download has succeeded, a tap runs the installer on the same file again
            // instead of downloading it again.
            if (!TextUtils.isEmpty(apkPath)) {
                // 直接安装
                AppUtils.startInstallApk(mContext, apkPath);
                return;
            }
            // 防止重复点击下载
            if (isClicked) return;
            isClicked = true;
            // 开始下载
            downloadApkFile();
        });

        mIvDelete.setOnClickListener(v -> dismiss());
        setOnDismissListener(this);
    }

    private void downloadApkFile() {
        // Stops before asking for permissions when there is no link to download.
        if (TextUtils.isEmpty(resultBean.getDownloadLink())) {
            ToastUtils.showShort("下载文件地址出错");
            return;
        }
        AndPermission.with(getContext())
                .runtime()
                .permission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .onGranted(list -> {
                    OkGo.<File>get(resultBean.getDownloadLink())
                            .tag("download_apk")
                            .execute(new FileCallback() {
                                @Override
                                public void onSuccess(Response<File> response) {
                                    // When progress was simulated, the bar is set to 100 of 100 so
                                    // that it does not stay at the last fake step.
                                    if (progressValue > 0l) {
                                        mProgressBar.setMaxProgress(100);
                                        mProgressBar.setProgress(100);
                                    }
                                    OkGo.getInstance().cancelTag("download_apk");
                                    apkPath = response.body().getAbsolutePath();
                                    AppUtils.startInstallApk(mContext, apkPath);
                                }

                                @Override
                                public void onError(Response<File> response) {
                                    isClicked = false;
                                    mProgressBar.setFail(true);
                                    // If the dialog was dismissed first, the message reports that
                                    // the update was cancelled rather than blaming the network.
                                    ToastUtils.showShort(isDismiss ? "已取消应用版本更新" : "下载失败，请检查网络情况后重新下载。");
                                }

                                @Override
                                public void downloadProgress(Progress progress) {
                                    // With no known total size, each callback adds 8 until the
                                    // value passes 90: 0, 8, 16 … 88, 96, and then it holds at 96
                                    // until onSuccess fills the bar.
                                    if (progress.totalSize <= 0l) {
                                        mProgressBar.setMaxProgress(100);
                                        mProgressBar.setProgress(progressValue > 90l ?
                                                progressValue : (progressValue += 8l));
                                    } else {
                                        // With a known size, the bar uses raw byte counts as its
                                        // maximum and current value.
                                        mProgressBar.setMaxProgress(progress.totalSize);
                                        mProgressBar.setProgress(progress.currentSize);
                                    }
                                }
                            });

                })
                .onDenied(list -> {
                    isClicked = false;
                    ToastUtils.showShort("权限已拒绝");

                })
                .start();
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        // Sets the flag before cancelling, so an error callback that follows picks the
        // cancellation message.
        isDismiss = true;
        OkGo.getInstance().cancelTag("download_apk");
    }

    public interface OnDownloadListener {
        void success(String path);
    }
}
