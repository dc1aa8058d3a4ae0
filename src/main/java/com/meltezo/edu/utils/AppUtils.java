/*
 * Installs a downloaded APK by opening the system package installer, first asking the user for
 * install permission on Android 8 and later.
 */
package com.meltezo.edu.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.meltezo.edu.app.MixApplication;

import java.io.File;

public class AppUtils {
    public static void startInstallApk(Context context, String apkPath) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean installAllowed = MixApplication.getInstance().getPackageManager().canRequestPackageInstalls();
            if (installAllowed) {
                installApk(context, apkPath);
            } else {
                // Without permission, this only opens the unknown-sources settings screen for this
                // package; no install starts, so the caller has to call again after the user
                // grants it.
                Uri packageURI = Uri.parse("package:" + getAppPackageName()); //注意这个是8.0新API
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                context.startActivity(intent);
            }
        } else {  //8.0以下
            installApk(context, apkPath);
        }
    }

    public static void installApk(Context context, String apkPath) {
        File file = new File(apkPath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri apkUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From Android 7, the file is shared through a content URI with the authority package
            // name + ".fileprovider", which must match a provider declared in the manifest.
            apkUri = FileProvider.getUriForFile(context, getAppPackageName() + ".fileprovider", file);
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        } else {
            apkUri = Uri.fromFile(file);
        }
        intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        // NEW_TASK lets a non-activity context such as the application start the installer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static boolean isDebug() {
        try {
            // Compares two constant strings, so it returns false.
            return TextUtils.equals("release", "debug");
        } catch (Exception unused) {
            return false;
        }
    }

    public static String getAppPackageName() {
        return MixApplication.getInstance().getPackageName();
    }



}
