/*
 * Covers the photo collection screen and the app update dialog. The photo test feeds an album
 * pick, then a camera shot, through receiveResult. Each picture is checked off the main thread
 * before the screen shows pass or fail, and after a pass the upload row appears. The update tests
 * build an UpdateVersionDialog over a new WebViewActivity with storage permissions and a chosen
 * link, then tap the progress text to start a download. Its outcome is read from that text, from
 * toasts and from started activities. The last case runs a raw socket server that sends half a
 * body and holds back the rest, so the dialog can be closed mid-download.
 */
package com.meltezo.edu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.donkingliang.imageselector.ImageSelectorActivity;
import com.meltezo.edu.bean.UpdateVersionBean;
import com.meltezo.edu.ui.dialog.UpdateVersionDialog;
import com.meltezo.edu.ui.photocollection.photoCollectionActivity;
import com.meltezo.edu.ui.webview.WebViewActivity;
import com.rmondjone.camera.CameraActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

public class PhotoAndUpdateTest extends AppTest {

    private static String pictureFile(Activity activity, int width, int height) throws Exception {
        // Writes a JPEG of the given size to the cache directory as WxH.jpg and returns its path.
        // In the test below, 400x400 fails the check with the ratio reason and 300x450 passes.
        File file = new File(activity.getCacheDir(), width + "x" + height + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(jpeg(width, height));
        }
        return file.getPath();
    }

    @Test
    public void photoIsCheckedThenUploadedOrRejected() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        photoCollectionActivity activity = Robolectric.buildActivity(photoCollectionActivity.class).setup().get();
        LoginTest.signIn(activity);
        // The album opens ImageSelectorActivity with request code 2001. The chosen paths come back
        // as the "select_result" list.
        activity.findViewById(R.id.goAlbum).performClick();
        ShadowActivity.IntentForResult album = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ImageSelectorActivity.class.getName(), album.intent.getComponent().getClassName());
        assertEquals(2001, album.requestCode);
        ArrayList<String> selected = new ArrayList<>();
        selected.add(pictureFile(activity, 400, 400));
        shadowOf(activity).receiveResult(album.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", selected));
        TextView result = activity.findViewById(R.id.tvResultDesc);
        await(() -> "检测未通过".equals(result.getText().toString()));
        assertEquals("未通过原因：\n照片高宽比应为3:2\n", ((TextView) activity.findViewById(R.id.tvPhotoDesc)).getText().toString());

        activity.findViewById(R.id.goCamera).performClick();
        // The camera tap first starts a plain activity, which is taken off the queue here so the
        // for-result start behind it can be read.
        shadowOf(activity).getNextStartedActivity();
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CameraActivity.class.getName(), camera.intent.getComponent().getClassName());
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("imagePath", pictureFile(activity, 300, 450)));
        await(() -> "检测通过".equals(result.getText().toString()));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llUpload).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.llChooseCapture).getVisibility());

        // The upload runs with the sign-in done earlier. Success shows a toast, changes the
        // description and hides the upload row.
        activity.findViewById(R.id.btnUpload).performClick();
        await(() -> "图片已上传".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("照片上传成功", ((TextView) activity.findViewById(R.id.tvPhotoDesc)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.llUpload).getVisibility());

        // Cancel returns the screen to its starting texts and shows the choose row again.
        activity.findViewById(R.id.btnCancel).performClick();
        assertEquals("示例说明", result.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llChooseCapture).getVisibility());
    }

    private static UpdateVersionDialog dialog(String link, String mustInstall) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WebViewActivity activity = page("file:///p", null);
        UpdateVersionBean.ResultBean bean = new UpdateVersionBean.ResultBean();
        bean.setVersionName("1.6.0");
        bean.setDescription("修复已知问题");
        // "1" hides the delete icon so the dialog can't be dismissed; "0" shows it, as the checks
        // below show.
        bean.setIsMustInstall(mustInstall);
        bean.setDownloadLink(link);
        UpdateVersionDialog dialog = new UpdateVersionDialog(activity, bean);
        dialog.show();
        return dialog;
    }

    @Test
    public void updateDownloadsApkWithProgressThenInstalls() {
        UpdateVersionDialog dialog = dialog(SERVER.url() + "/files/app.apk", "1");
        assertEquals("发现新版本 V1.6.0", ((TextView) dialog.findViewById(R.id.tv_version_hint)).getText().toString());
        assertEquals("修复已知问题", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.iv_delete).getVisibility());
        TextView bar = dialog.findViewById(R.id.progress_bar);
        // The tap starts the download. When done, the text changes and an unknown-app-sources
        // settings intent for the package is started on the application.
        bar.performClick();
        await(() -> bar.getText().toString().equals("下载完成，点击安装"));
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, install.getAction());
        assertEquals("package:com.meltezo.edu", install.getDataString());
    }

    @Test
    public void updateFailureRetryAndCancel() throws Exception {
        // An empty link gives the address-error toast without starting a download.
        UpdateVersionDialog empty = dialog("", "0");
        empty.findViewById(R.id.progress_bar).performClick();
        assertEquals("下载文件地址出错", ShadowToast.getTextOfLatestToast());

        UpdateVersionDialog missing = dialog(SERVER.url() + "/files/none.apk", "0");
        TextView bar = missing.findViewById(R.id.progress_bar);
        bar.performClick();
        await(() -> "下载失败，请检查网络情况后重新下载。".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("下载失败，点击重试", bar.getText().toString());
        // The request count is taken after the first failure. Then a one-second pause and a toast
        // reset, so the retry's toast is recognised as new. The retry must add exactly one
        // request.
        int requests = SERVER.requests.size();
        Thread.sleep(1000);
        ShadowToast.reset();
        bar.performClick();
        await(() -> "下载失败，请检查网络情况后重新下载。".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(requests + 1, SERVER.requests.size());

        // closed while the body arrives: the download stops and no install screen opens
        try (ServerSocket slow = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            UpdateVersionDialog closing = dialog("http://127.0.0.1:" + slow.getLocalPort() + "/app.apk", "0");
            assertEquals(View.VISIBLE, closing.findViewById(R.id.iv_delete).getVisibility());
            CountDownLatch closed = new CountDownLatch(1);
            new Thread(() -> {
                try (Socket socket = slow.accept(); OutputStream out = socket.getOutputStream()) {
                    // Announces 20000 bytes but sends only 10000, then waits on the latch, keeping
                    // the download in progress until the dialog is closed.
                    out.write("HTTP/1.1 200 OK\r\nContent-Length: 20000\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                    out.write(new byte[10000]);
                    out.flush();
                    closed.await();
                    out.write(new byte[10000]);
                } catch (Exception ignored) {
                }
            }).start();
            TextView closingBar = closing.findViewById(R.id.progress_bar);
            closingBar.performClick();
            await(() -> closingBar.getText().toString().startsWith("下载中"));
            // Closing during the download: main-thread work runs first, then the server is
            // released. The dialog must be gone, the cancel toast shown, and no install screen
            // started.
            closing.findViewById(R.id.iv_delete).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            closed.countDown();
            assertFalse(closing.isShowing());
            await(() -> "已取消应用版本更新".equals(ShadowToast.getTextOfLatestToast()));
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        }
    }
}
