/* Stand-in for ZXingLite's camera holder (see com.king.zxing.CaptureHelper). */
package com.king.zxing.camera;

import android.hardware.Camera;

public class CameraManager {
    private OpenCamera openCamera;

    public OpenCamera getOpenCamera() {
        return openCamera;
    }

    public void open() {
        if (openCamera == null) {
            openCamera = new OpenCamera(Camera.open());
        }
    }

    public void close() {
        if (openCamera != null) {
            openCamera.camera.setPreviewCallback(null);
            openCamera.camera.stopPreview();
            openCamera.camera.release();
            openCamera = null;
        }
    }

    public static class OpenCamera {
        private final Camera camera;

        OpenCamera(Camera camera) {
            this.camera = camera;
        }

        public Camera getCamera() {
            return camera;
        }
    }
}
