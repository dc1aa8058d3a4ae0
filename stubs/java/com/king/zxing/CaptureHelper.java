/*
 * Stand-in for ZXingLite 1.x (com.king.zxing), which the registry does not serve: opens the camera
 * on resume, decodes its preview frames with ZXing core in the chosen formats and hands each text
 * to the callback, stopping after the first unless continuous scan is on.
 */
package com.king.zxing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.king.zxing.camera.CameraManager;

import java.io.IOException;
import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;

public class CaptureHelper implements Camera.PreviewCallback {
    private final Activity activity;
    private final SurfaceView surfaceView;
    private final CameraManager cameraManager = new CameraManager();
    private final MultiFormatReader reader = new MultiFormatReader();
    private OnCaptureCallback onCaptureCallback;
    private boolean playBeep = true;
    private boolean vibrate;
    private boolean supportVerticalCode;
    private boolean continuousScan;
    private boolean scanning;

    /**
     * The viewfinderView argument is ignored here, while ZXingLite's helper feeds it the result
     * points found during decoding.
     */
    public CaptureHelper(Activity activity, SurfaceView surfaceView, ViewfinderView viewfinderView) {
        this.activity = activity;
        this.surfaceView = surfaceView;
    }

    public CaptureHelper setOnCaptureCallback(OnCaptureCallback callback) {
        onCaptureCallback = callback;
        return this;
    }

    public CaptureHelper playBeep(boolean playBeep) {
        this.playBeep = playBeep;
        return this;
    }

    public CaptureHelper vibrate(boolean vibrate) {
        this.vibrate = vibrate;
        return this;
    }

    public CaptureHelper decodeFormats(Collection<BarcodeFormat> formats) {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        reader.setHints(hints);
        return this;
    }

    public CaptureHelper supportVerticalCode(boolean support) {
        supportVerticalCode = support;
        return this;
    }

    public CaptureHelper continuousScan(boolean continuous) {
        continuousScan = continuous;
        return this;
    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }

    /**
     * Empty here, so the camera is prepared only in onResume, whereas ZXingLite's onCreate already
     * sets up its surface holder callback and helpers.
     */
    public void onCreate() {
    }

    public void onResume() {
        try {
            cameraManager.open();
            Camera camera = cameraManager.getOpenCamera().getCamera();
            camera.setPreviewDisplay(surfaceView.getHolder());
            camera.setPreviewCallback(this);
            camera.startPreview();
            scanning = true;
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
    }

    public void onPause() {
        scanning = false;
        cameraManager.close();
    }

    public void onDestroy() {
        cameraManager.close();
    }

    /**
     * Touches are never consumed here, so there is no pinch zoom as ZXingLite offers when zoom is
     * supported.
     */
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (!scanning || onCaptureCallback == null) {
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        String text = decode(data, size.width, size.height);
        if (text == null && supportVerticalCode) {
            byte[] rotated = new byte[size.width * size.height];
            for (int y = 0; y < size.height; y++) {
                for (int x = 0; x < size.width; x++) {
                    rotated[x * size.height + size.height - y - 1] = data[y * size.width + x];
                }
            }
            text = decode(rotated, size.height, size.width);
        }
        if (text == null) {
            return;
        }
        scanning = continuousScan;
        if (playBeep) {
            new ToneGenerator(AudioManager.STREAM_MUSIC, 80).startTone(ToneGenerator.TONE_PROP_BEEP, 150);
        }
        if (vibrate) {
            ((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(200);
        }
        if (!onCaptureCallback.onResultCallback(text)) {
            activity.setResult(Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", text));
            activity.finish();
        }
    }

    private String decode(byte[] data, int width, int height) {
        try {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (ReaderException e) {
            return null;
        } finally {
            reader.reset();
        }
    }
}
