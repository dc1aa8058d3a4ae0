/*
 * Stand-in for ImageSelector (com.donkingliang.imageselector), which the registry does not serve:
 * one picture from the system picker, cropped to the ratio (height = width * ratio) when crop is on,
 * answered as the file paths under "select_result".
 */
package com.donkingliang.imageselector.utils;

import android.app.Activity;
import android.content.Intent;

import com.donkingliang.imageselector.ImageSelectorActivity;

public class ImageSelector {
    public static final String SELECT_RESULT = "select_result";

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private boolean crop;
        private float cropRatio = 1f;

        /** The system picker offers the camera where it can. */
        public Builder useCamera(boolean useCamera) {
            return this;
        }

        public Builder setCrop(boolean crop) {
            this.crop = crop;
            return this;
        }

        public Builder setCropRatio(float ratio) {
            cropRatio = ratio;
            return this;
        }

        /** Always one picture here. */
        public Builder setSingle(boolean single) {
            return this;
        }

        /** No preview screen here. */
        public Builder canPreview(boolean canPreview) {
            return this;
        }

        public void start(Activity activity, int requestCode) {
            Intent intent = new Intent(activity, ImageSelectorActivity.class);
            intent.putExtra("crop_ratio", crop ? cropRatio : 0f);
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
