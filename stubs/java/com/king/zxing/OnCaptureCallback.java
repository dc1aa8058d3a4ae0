/* Stand-in for ZXingLite's result callback (see com.king.zxing.CaptureHelper). */
package com.king.zxing;

public interface OnCaptureCallback {
    /** @return true when the result is handled and scanning stops. */
    boolean onResultCallback(String result);
}
