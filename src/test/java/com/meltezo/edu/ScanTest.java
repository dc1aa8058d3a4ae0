/*
 * Robolectric tests of the scan screen. Each test starts ScanActivity with an operateType extra
 * and feeds it decoded text, either by calling onResultCallback directly or by pushing a synthetic
 * camera preview frame. They then check the toasts, the wait dialog, the activity started next and
 * whether the screen finishes. Most tests first sign in through LoginTest.signIn on a throwaway
 * activity, so that the scans run with stored tokens against the test SERVER.
 */
package com.meltezo.edu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;

import com.google.zxing.BarcodeFormat;
import com.lzy.okgo.OkGo;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.meltezo.edu.engine.DE;
import com.meltezo.edu.single.UserInfoSingle;
import com.meltezo.edu.ui.scan.ScanActivity;
import com.meltezo.edu.ui.webview.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.Arrays;

import okhttp3.OkHttpClient;

public class ScanTest extends AppTest {
    @Before
    public void grantCamera() {
        // Runs before every test, so the permission is already in place when scan() runs setup().
        // showCode and the flash test rely on the camera being open by then.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    /**
     * Drives the activity through setup(), which creates, starts and resumes it. The operateType
     * extra, FLAG_LOGIN or FLAG_COLLECT, picks how the scanned text is read.
     */
    private static ScanActivity scan(int operateType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScanActivity.class).putExtra("operateType", operateType);
        return Robolectric.buildActivity(ScanActivity.class, intent).setup().get();
    }

    /** A camera preview frame (NV21) showing the QR code of the text. */
    private static void showCode(ScanActivity activity, String text) throws Exception {
        // The frame must match the camera's current preview size, because NV21 holds a full-size
        // luma plane followed by a half-size interleaved chroma plane. For 640x480 that is 307200
        // + 153600 = 460800 bytes.
        Camera camera = activity.getCameraManager().getOpenCamera().getCamera();
        Camera.Size size = camera.getParameters().getPreviewSize();
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // A luma of 255 everywhere makes a white background.
        Arrays.fill(frame, (byte) 255);
        // Only the chroma plane, from width*height to the end, is set to 128, which means no
        // colour.
        Arrays.fill(frame, size.width * size.height, frame.length, (byte) 128);
        // Centres the 200x200 code. A 640-wide preview gives left = (640-200)/2 = 220. The preview
        // must be at least 200 pixels each way, otherwise the offsets go negative.
        int left = (size.width - 200) / 2;
        int top = (size.height - 200) / 2;
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                // Each dark module becomes a black luma byte. A row's stride in the Y plane is the
                // full preview width.
                if (code.get(x, y)) frame[(top + y) * size.width + left + x] = 0;
            }
        }
        // Delivers the frame as if the camera had produced it, so the activity's own decode path
        // turns it into result text.
        shadowOf(camera).invokePreviewCallback(frame);
    }

    @Test
    public void loginCodeConfirmsPlatformLogin() throws Exception {
        LoginTest.signIn(scan(ScanActivity.FLAG_LOGIN));
        // The login scan must still reach the web screen when the stored access token has been
        // replaced by "expired".
        DE.setGlobalVar("C2_ACCESS_TOKEN", "expired");
        ScanActivity activity = scan(ScanActivity.FLAG_LOGIN);
        showCode(activity, SERVER.url() + "/login?uuid=login-uuid-1");
        // Decoding and the server check finish asynchronously, so the test waits until some
        // activity start has been recorded.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent web = nextActivity(activity);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The uuid from the code's query string is passed on as JSON params.
        assertEquals("{\"uuid\":\"login-uuid-1\"}", web.getStringExtra("params"));
        assertTrue(web.getStringExtra("url").endsWith("#/login_web"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loginCodeRules() {
        LoginTest.signIn(scan(ScanActivity.FLAG_LOGIN));
        // Each text fails a different check: plain text, a URL without a query, a query without
        // uuid, and uuid without a value. All of them are rejected at once with the same toast,
        // and the screen closes.
        for (String text : new String[]{"login-uuid-1", "http://host/login", "http://host/login?id=1", "http://host/login?uuid"}) {
            ScanActivity activity = scan(ScanActivity.FLAG_LOGIN);
            assertTrue(activity.onResultCallback(text));
            assertEquals(text, "不能识别的登录二维码", ShadowToast.getTextOfLatestToast());
            assertTrue(activity.isFinishing());
        }
        // A well-formed code whose uuid the server rejects is only refused after the network call,
        // so the test waits for finishing before reading the toast.
        ScanActivity unknown = scan(ScanActivity.FLAG_LOGIN);
        unknown.onResultCallback("http://host/login?uuid=no-such-code");
        await(unknown::isFinishing);
        assertEquals("二维码失效", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void collectCodeRules() {
        LoginTest.signIn(scan(ScanActivity.FLAG_COLLECT));
        // Text is expected in the form "x&y". "abc", "1&" and "1&2&3" are refused locally. The
        // remaining ids each draw a different server answer, and 900 and 901 both pass the lookup,
        // then fail authorisation.
        String[][] cases = {{"abc", "不能识别的验证二维码"}, {"1&", "不能识别的验证二维码"}, {"1&2&3", "不能识别的验证二维码"},
                {"1&999", "考生不存在"}, {"1&902", "只支持居民身份证验证操作"}, {"1&903", "当前考生未录入身份证号码"},
                {"1&900", "授权失败"}, {"1&901", "授权失败"}};
        for (String[] c : cases) {
            ScanActivity activity = scan(ScanActivity.FLAG_COLLECT);
            // Clearing toasts lets the await below see only this case's toast, not the previous
            // case's.
            ShadowToast.reset();
            activity.onResultCallback(c[0]);
            await(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals(c[0], c[1], ShadowToast.getTextOfLatestToast());
        }
        // The last case, "1&901", leaves its candidate's data in the shared UserInfoSingle, for
        // example bmxxId "901".
        assertEquals("410101200501013456", UserInfoSingle.getInstance().getIdCardNumber());
        assertEquals("901", UserInfoSingle.getInstance().getBmxxId());

        // a lookup that fails on the network closes its wait dialog and the screen
        OkHttpClient client = OkGo.getInstance().getOkHttpClient();
        // Every request now fails with an IOException. OkGo is a shared singleton, so the finally
        // block puts the original client back for later tests.
        OkGo.getInstance().setOkHttpClient(client.newBuilder().addInterceptor(chain -> {
            throw new IOException("网络不可用");
        }).build());
        try {
            ScanActivity offline = scan(ScanActivity.FLAG_COLLECT);
            offline.onResultCallback("1&900");
            await(offline::isFinishing);
            assertEquals("加载数据错误", ShadowToast.getTextOfLatestToast());
            // A failed lookup must also dismiss the wait dialog.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            OkGo.getInstance().setOkHttpClient(client);
        }
    }

    @Test
    public void verifiedCandidateConfirmsQrCode() {
        ScanActivity activity = scan(ScanActivity.FLAG_COLLECT);
        LoginTest.signIn(activity);
        // Once "1&901" has been looked up and shown "授权失败", the candidate can go on to the
        // liveness check under request code 60002.
        activity.onResultCallback("1&901");
        await(() -> "授权失败".equals(ShadowToast.getTextOfLatestToast()));
        WebScreensTest.faceResult(activity, 60002, jpeg(300, 450));
        await(activity::isFinishing);
        assertEquals("验证通过", ShadowToast.getTextOfLatestToast());
        // A successful verification ends with the updateQRCode request being the last one the
        // server recorded.
        assertTrue(SERVER.requests.get(SERVER.requests.size() - 1).startsWith("GET /gaokao_anon/v1/system/login/updateQRCode?"));
    }

    @Test
    public void flashButtonTogglesTorch() {
        // The flash button is used only when the device reports a flash, and the shadow camera
        // must also list torch and off as supported modes.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        ScanActivity activity = scan(ScanActivity.FLAG_LOGIN);
        Camera camera = activity.getCameraManager().getOpenCamera().getCamera();
        Camera.Parameters parameters = camera.getParameters();
        ((ShadowCamera.ShadowParameters) Shadow.extract(parameters)).setSupportedFlashModes(
                Camera.Parameters.FLASH_MODE_TORCH, Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(parameters);
        // The first click turns the torch on and selects the button; the second click switches it
        // off.
        activity.findViewById(R.id.ivFlash).performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
        assertTrue(activity.findViewById(R.id.ivFlash).isSelected());
        activity.findViewById(R.id.ivFlash).performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());
    }
}
