/*
 * A Dialog base class that, on construction, hides the title, gives the window a transparent
 * background and places it by gravity, keeping the window and its layout params in fields for
 * subclasses. The sizing helpers each read the window's current attributes, change width, height
 * or offset, and write them back with setAttributes. Subclasses can show and dismiss a lazily
 * built, non-cancelable progress dialog; it is built from mContext, so a constructor must set that
 * field first.
 */
package com.meltezo.frame.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.afollestad.materialdialogs.MaterialDialog;
import com.meltezo.frame.R;
import com.meltezo.frame.utils.UIUtils;

public class BaseDialog extends Dialog {

    private long currentMillis = 0;

    protected WindowManager.LayoutParams mLayoutParams;
    protected android.view.Window window;
    public Context mContext;

    public WindowManager.LayoutParams getLayoutParams() {
        return mLayoutParams;
    }

    public BaseDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView(context, Gravity.CENTER);
    }

    public BaseDialog(Context context) {
        super(context);
        initView(context, Gravity.CENTER);
    }

    /**
     * A gravity of Gravity.CENTER picks the centered style; any other gravity picks
     * ActionSheetDialogStyle.
     */
    public BaseDialog(Context context, int gravity) {
        super(context, gravity == Gravity.CENTER ? R.style
                .ActionSheetDialogCenterStyle : R.style.ActionSheetDialogStyle);
        initView(context, gravity);
    }

    /**
     * Runs during construction because requestWindowFeature only works before the dialog's content
     * is set.
     */
    private void initView(Context mContext, int gravity) {
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 隐藏标题
        getWindow().setBackgroundDrawableResource(R.drawable.transparent_bg);
        this.mContext = mContext;
        window = getWindow();
        window.setGravity(gravity); // 设置对话框的位置
        mLayoutParams = window.getAttributes(); // 获得窗口参数
        mLayoutParams.alpha = 1;
    }

    /**
     * This constructor skips initView, so the title feature is left untouched and the window field
     * is not assigned. Alpha, full-parent height and gravity go through the layout params rather
     * than setGravity.
     */
    public BaseDialog(Context context, float alpha, int gravity) {
        super(context);
        mContext = context;

        Window mWindow = getWindow();
        mLayoutParams = mWindow.getAttributes();
        mLayoutParams.alpha = alpha;
        mWindow.setBackgroundDrawableResource(R.drawable.bg_transparent);
        mWindow.setAttributes(mLayoutParams);
        if (mLayoutParams != null) {
            mLayoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            mLayoutParams.gravity = gravity;
        }
    }

    // 全屏显示，隐藏状态栏
    public void skipTools() {
        // Below API 19 this returns with the window flags unchanged.
        if (Build.VERSION.SDK_INT < 19) {
            return;
        }
        this.getWindow()
                .setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public void setFullScreen() {
        Window window = this.getWindow();
        View decorView = window.getDecorView();
        // Zeroing the decor view's padding lets MATCH_PARENT fill the whole screen instead of
        // being inset by the default padding.
        decorView.setPadding(0, 0, 0, 0);
        LayoutParams lp = window.getAttributes();
        lp.width = LayoutParams.MATCH_PARENT;
        lp.height = LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
    }

    //设置弹窗最大宽度
    public void setFullScreenWidth(int padding) {
        // Same as the two-argument form with no vertical offset.
        setFullScreenWidth(padding, 0);
    }

    //设置弹窗最大宽度
    public void setFullScreenWidth(int padding, int offY) {
        // Padding is given in dp and converted to pixels. It is applied to both sides of the decor
        // view, so the dialog spans the screen width minus twice paddingPx, for example 16 dp each
        // side.
        int paddingPx = UIUtils.dip2Px(padding);
        Window window = this.getWindow();
        View decorView = window.getDecorView();
        decorView.setPadding(paddingPx, 0, paddingPx, 0);
        LayoutParams lp = window.getAttributes();
        lp.width = LayoutParams.MATCH_PARENT;
        lp.height = LayoutParams.WRAP_CONTENT;
        // The offset is in pixels and moves the window vertically from the position its gravity
        // gives it.
        lp.y = offY;
        window.setAttributes(lp);
    }

    public void setFullScreenHeight() {
        Window window = this.getWindow();
        View decorView = window.getDecorView();
        decorView.setPadding(0, 0, 0, 0);
        LayoutParams lp = window.getAttributes();
        lp.width = LayoutParams.WRAP_CONTENT;
        lp.height = LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
    }


    public void setOnWhole() {
        // Makes the window a system-level alert window, which Android only allows with the overlay
        // permission.
        this.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
    }

    private MaterialDialog mWaitingDialog;

    /**
     * The first call builds the dialog with fixed placeholder text. Every call then replaces that
     * text with msg, and show runs only if the dialog is hidden, so repeated calls just update the
     * message.
     */
    protected void showWaitingDialog(String msg) {
        if (mWaitingDialog == null) {
            mWaitingDialog = new MaterialDialog.Builder(mContext)
                    .content("登录中...")
                    .progress(true, 100)
                    .cancelable(false)
                    .build();
        }
        mWaitingDialog.setContent(msg);
        if (mWaitingDialog != null && !mWaitingDialog.isShowing())
            mWaitingDialog.show();
    }

    /**
     * Does nothing if the waiting dialog was never built or is already hidden.
     */
    protected void dismissWaitingDialog() {
        if (mWaitingDialog != null && mWaitingDialog.isShowing())
            mWaitingDialog.dismiss();
    }


}
