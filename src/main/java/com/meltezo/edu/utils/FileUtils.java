package com.meltezo.edu.utils;

import android.graphics.Bitmap;

import com.meltezo.edu.app.MixApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {
    public static String getFileNameNoEx(String fileName) {
        int dot = fileName.lastIndexOf('.');
        return dot > 0 ? fileName.substring(0, dot) : fileName;
    }

    /**
     * Saves the picture as a JPEG in the app's private storage; null when it can't be written.
     */
    public static File getFileFromPrivate(Bitmap bitmap, String fileName) {
        File file = new File(MixApplication.getInstance().getFilesDir(), fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static File getFileFromPrivate(byte[] bytes, String fileName) {
        File file = new File(MixApplication.getInstance().getFilesDir(), fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
