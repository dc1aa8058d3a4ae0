/*
 * Runs a camera barcode-capture screen by handing the layout's SurfaceView and ViewfinderView to a
 * CaptureHelper, which decodes frames and reports text back through onResultCallback. Every
 * lifecycle and touch event this activity receives is forwarded to that helper after the base
 * class handles it. The helper exists only once initUI has run, so the lifecycle and accessor
 * methods depend on initData having been called before them.
 */
package com.meltezo.edu.ui.scan;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.SurfaceView;

import com.meltezo.edu.BR;
import com.meltezo.edu.R;
import com.meltezo.edu.databinding.ActivityScanBinding;
import com.meltezo.frame.base.BaseActivity;
import com.meltezo.frame.base.BaseViewModel;
import com.king.zxing.CaptureHelper;
import com.king.zxing.OnCaptureCallback;
import com.king.zxing.ViewfinderView;
import com.king.zxing.camera.CameraManager;

public class CaptureActivity extends BaseActivity<ActivityScanBinding, BaseViewModel>
        implements OnCaptureCallback {
    public static final String KEY_RESULT = "SCAN_RESULT";

    private CaptureHelper mCaptureHelper;
    private SurfaceView surfaceView;
    private ViewfinderView viewfinderView;

    @Override
    public void initData() {
        initUI();
    }

    public void initUI() {
        surfaceView = findViewById(getSurfaceViewId());
        viewfinderView = findViewById(getViewfinderViewId());
        // The helper draws the camera preview into surfaceView and the scan frame into
        // viewfinderView; registering this activity as the callback routes each decoded string to
        // onResultCallback.
        mCaptureHelper = new CaptureHelper(this, surfaceView, viewfinderView);
        mCaptureHelper.setOnCaptureCallback(this);
        // Must follow setOnCaptureCallback, so the callback is in place before the helper starts
        // working.
        mCaptureHelper.onCreate();
    }

    public CaptureHelper getCaptureHelper() {
        return mCaptureHelper;
    }

    public CameraManager getCameraManager() {
        return mCaptureHelper.getCameraManager();
    }

    @Override
    public void onResume() {
        super.onResume();
        mCaptureHelper.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mCaptureHelper.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mCaptureHelper.onDestroy();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The helper sees every touch first; the base result is still returned, so normal touch
        // handling is unchanged.
        mCaptureHelper.onTouchEvent(event);
        return super.onTouchEvent(event);
    }


    /**
     * 获取SurfaceView的id
     */
    public int getSurfaceViewId() {
        return R.id.surfaceView;
    }

    /**
     * 获取ViewfinderView的id
     */
    public int getViewfinderViewId() {
        return R.id.viewfinderView;
    }

    /**
     * @param text The scanned text.
     * @return If you have handled the result and want to continue scanning, it should be false;
     * otherwise, it should be true.
     */
    @Override
    public boolean onResultCallback(String text) {

        // Returning true stops scanning after the first result; subclasses reach this value
        // through their super call.
        return true;
    }


    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_scan;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public void initViewObservable() {

    }

    @Override
    public void initToolBar() {

    }


    public boolean isContentView(int layoutId) {
        // Returns true whatever layoutId is passed.
        return true;
    }


}
