package com.meltezo.edu.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.rmondjone.camera.CameraActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.UUID;

/**
 * The liveness screen. The liveness SDK can't be had, so it takes one picture with the camera and
 * answers 5900 with it as "image_env" and "image_best", and a "delta" token.
 */
public class VerifyFaceActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            CameraActivity.startMe(this, 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            try {
                byte[] picture = Files.readAllBytes(new File(data.getStringExtra("imagePath")).toPath());
                HashMap<String, byte[]> images = new HashMap<>();
                images.put("image_env", picture);
                images.put("image_best", picture);
                setResult(5900, new Intent().putExtra("delta", UUID.randomUUID().toString()).putExtra("images", images));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        finish();
    }
}
