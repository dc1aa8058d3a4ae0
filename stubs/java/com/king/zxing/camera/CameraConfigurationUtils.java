/* Stand-in for ZXingLite's camera settings (see com.king.zxing.CaptureHelper). */
package com.king.zxing.camera;

import android.hardware.Camera;

import java.util.List;

public class CameraConfigurationUtils {
    public static void setTorch(Camera.Parameters parameters, boolean on) {
        String mode = on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
        List<String> supported = parameters.getSupportedFlashModes();
        // Null supported modes still set it; ZXingLite then sets none.
        if (supported == null || supported.contains(mode)) {
            parameters.setFlashMode(mode);
        }
    }
}
