package com.meltezo.edu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.meltezo.edu.engine.DE;
import com.meltezo.edu.single.UserInfoSingle;
import com.meltezo.edu.ui.FirstActivity;
import com.meltezo.edu.ui.MainActivity;
import com.meltezo.edu.ui.dialog.PaySuccessDialog;
import com.meltezo.edu.ui.dialog.UpdateVersionDialog;
import com.meltezo.edu.ui.login.LoginActivity;
import com.meltezo.edu.ui.photocollection.photoCollectionActivity;
import com.meltezo.edu.ui.platform.PlatformFragment;
import com.meltezo.edu.ui.scan.ScanActivity;
import com.meltezo.edu.ui.webview.WebViewActivity;
import com.meltezo.edu.webview.JSInterface;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class ModulesTest extends AppTest {
    /**
     * This params extra is what deliverData hands back to the page unchanged, as
     * dialogDataAndLinks checks.
     */
    private final ActivityController<WebViewActivity> controller = Robolectric.buildActivity(WebViewActivity.class,
            new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("url", "file:///p").putExtra("params", "{\"school\":\"一中\"}")).setup();
    private final WebViewActivity activity = controller.get();
    private final WebView page = webView(activity);

    @Test
    public void listenerCallbacksFollowTheScreen() {
        // Registering a resume listener answers at once with "success". Later lifecycle events
        // call the same id with an empty argument list.
        call(page, "listener", "resume", "[" + fn(1) + "]");
        assertEquals("window.JsBridge&&JsBridge.invoke(1,[\"success\"])", lastScript(page));
        call(page, "listener", "pause", "[" + fn(2) + "]");
        call(page, "listener", "destroy", "[" + fn(3) + "]");
        // pause fires id 2 and resume fires id 1 again. Destroy, reached through pause and stop,
        // fires id 3.
        controller.pause();
        assertEquals("window.JsBridge&&JsBridge.invoke(2,[])", lastScript(page));
        controller.resume();
        assertEquals("window.JsBridge&&JsBridge.invoke(1,[])", lastScript(page));
        controller.pause().stop().destroy();
        assertEquals("window.JsBridge&&JsBridge.invoke(3,[])", lastScript(page));

        // MainActivity's web view honours the same listener, as the pause-then-resume cycle shows
        // with id 4.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        WebView work = webView(main.get());
        call(work, "listener", "resume", "[" + fn(4) + "]");
        main.pause().resume();
        assertEquals("window.JsBridge&&JsBridge.invoke(4,[])", lastScript(work));
    }

    @Test
    public void domainStorageKeepsValues() {
        // USER_INFO fills the user singleton, and also mirrors userId and realName into the DE
        // globals USER_ID and REAL_NAME.
        call(page, "domainStorage", "setTempItem", "[{\"name\":\"USER_INFO\",\"params\":{\"account\":\"admin\",\"userId\":\"u1001\",\"realName\":\"张老师\",\"bmxxId\":\"900\"}}]");
        assertEquals("admin", UserInfoSingle.getInstance().getAccount());
        assertEquals("900", UserInfoSingle.getInstance().getBmxxId());
        assertEquals("u1001", DE.getGlobalVar("USER_ID"));
        assertEquals("张老师", DE.getGlobalVar("REAL_NAME"));
        // lshCode and ywlxdm are kept apart from ksCode and sfxmdm
        call(page, "domainStorage", "setTempItem", "[{\"name\":\"USER_INFO\",\"params\":{\"ksCode\":\"k1\",\"lshCode\":\"l1\",\"sfxmdm\":\"s1\",\"ywlxdm\":\"y1\"}}]");
        assertEquals("k1", UserInfoSingle.getInstance().getKsCode());
        assertEquals("s1", UserInfoSingle.getInstance().getSfxmdm());
        assertEquals("l1", DE.getGlobalVar("LSH_CODE"));
        // setSPContent takes its params as a JSON string and stores each key as a global.
        // getSPContent takes an arr of key names and returns a JSON string, so the quotes in the
        // answer come back escaped.
        call(page, "domainStorage", "setSPContent", "[{\"params\":\"{\\\"YXUpload\\\":\\\"1\\\"}\",\"onSuccess\":" + fn(1) + "}]");
        assertEquals("1", DE.getGlobalVar("YXUpload"));
        assertEquals("window.JsBridge&&JsBridge.invoke(1,[\"success\"])", lastScript(page));
        call(page, "domainStorage", "getSPContent", "[{\"params\":{\"arr\":[\"YXUpload\",\"USER_ID\"]},\"onSuccess\":" + fn(2) + "}]");
        assertTrue(lastScript(page).contains("\\\"YXUpload\\\":\\\"1\\\""));
        assertTrue(lastScript(page).contains("\\\"USER_ID\\\":\\\"u1001\\\""));
    }

    @Test
    public void customToolBarButtonsCallBack() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // customToolBar registers id 7. Tapping app store sends 1 and tapping app setting sends 2
        // to the main page's web view.
        call(webView(main), "system", "customToolBar", "[" + fn(7) + "]");
        main.switchTab(4);
        // After switchTab(4), the platform fragment is read from the fragment manager's list at
        // index 1.
        PlatformFragment platform = (PlatformFragment) main.getSupportFragmentManager().getFragments().get(1);
        WebView platformPage = platform.getView().findViewById(R.id.webView);
        platform.getView().findViewById(R.id.tvAppStore).performClick();
        assertEquals("window.JsBridge&&JsBridge.invoke(7,[1])", lastScript(webView(main)));
        platform.getView().findViewById(R.id.tvAppSetting).performClick();
        assertEquals("window.JsBridge&&JsBridge.invoke(7,[2])", lastScript(webView(main)));
        platform.getView().findViewById(R.id.tvJumpAppStore).performClick();
        // The app-store jump is started only after queued main-thread work runs; it opens
        // WebViewActivity with appId 123456.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent store = nextActivity(main);
        assertEquals(WebViewActivity.class.getName(), store.getComponent().getClassName());
        assertEquals("123456", store.getStringExtra("appId"));
        assertTrue(platformPage.getWebViewClient() != null);
    }

    @Test
    public void versionInfoGoesToThePage() {
        call(page, "system", "getVersionInfo", "[{\"onSuccess\":" + fn(6) + "}]");
        assertTrue(lastScript(page).startsWith("window.JsBridge&&JsBridge.invoke(6,[\"{"));
        // The version data travels as a JSON string inside the argument array, so versionName's
        // quotes appear escaped.
        assertTrue(lastScript(page).contains("\\\"versionName\\\":\\\"1.5.1\\\""));
    }

    @Test
    public void requestAnswersThePage() {
        // A relative url is sent to the test server and /echo returns the query. A POST to an
        // absolute url echoes the body. A missing file calls onFail with the HTTP 404 text.
        call(page, "system", "request", "[{\"requestMethod\":\"GET\",\"url\":\"/echo\",\"queryParams\":{\"a\":\"1\"},\"onSuccess\":" + fn(1) + "}]");
        await(() -> lastScript(page).startsWith("window.JsBridge&&JsBridge.invoke(1,"));
        assertTrue(lastScript(page).contains("\\\"query\\\":\\\"a=1\\\""));
        call(page, "system", "request", "[{\"requestMethod\":\"POST\",\"url\":\"" + SERVER.url() + "/echo\",\"bodyParams\":{\"b\":\"2\"},\"onSuccess\":" + fn(2) + "}]");
        await(() -> lastScript(page).startsWith("window.JsBridge&&JsBridge.invoke(2,"));
        // The echoed body is JSON text inside the response JSON inside the script argument, so
        // each quote around b shows up as three backslashes and a quote.
        assertTrue(lastScript(page).contains("\\\\\\\"b\\\\\\\": \\\\\\\"2\\\\\\\""));
        call(page, "system", "request", "[{\"requestMethod\":\"GET\",\"url\":\"/files/none\",\"onFail\":" + fn(3) + "}]");
        await(() -> lastScript(page).startsWith("window.JsBridge&&JsBridge.invoke(3,"));
        assertTrue(lastScript(page).contains("HTTP 404"));
    }

    @Test
    public void requestRefreshesTokenOnHtmlOr403() throws InterruptedException {
        LoginTest.signIn(activity);
        DE.setGlobalVar("C2_ACCESS_TOKEN", "expired");
        // With the token expired, the answer reaches the page only after a refresh and retry.
        // Exactly one id-1 callback must appear before one mentions the path, so no earlier answer
        // leaks to onSuccess.
        call(page, "system", "request", "[{\"requestMethod\":\"GET\",\"url\":\"/gaokao/v1/list\",\"onSuccess\":" + fn(1) + "}]");
        // onSuccess runs once, with the retried answer and never with the login page
        assertEquals(1, callbacksUntil(page, 1, "\\/gaokao\\/v1\\/list").size());
        assertFalse(DE.getGlobalVar("C2_ACCESS_TOKEN").equals("expired"));
        DE.setGlobalVar("C2_ACCESS_TOKEN", "expired");
        // The same check for a POST to a different path, with the token expired again after the
        // first refresh.
        call(page, "system", "request", "[{\"requestMethod\":\"POST\",\"url\":\"/app/v1/workbenchs\",\"onSuccess\":" + fn(2) + "}]");
        assertEquals(1, callbacksUntil(page, 2, "\\/app\\/v1\\/workbenchs").size());
    }

    /** Runs the main thread a task at a time until callback id gets a script with the text; returns its scripts. */
    private static List<String> callbacksUntil(WebView webView, int id, String text) throws InterruptedException {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        List<String> callbacks = new ArrayList<>();
        String last = lastScript(webView);
        // The deadline is ten seconds from the call. The assertion below fails the test and
        // reports the callbacks gathered so far.
        long end = System.currentTimeMillis() + 10000;
        // The loop ends only when the newest collected callback contains the text. Earlier
        // callbacks stay in the list so the caller can count them.
        while (callbacks.isEmpty() || !callbacks.get(callbacks.size() - 1).contains(text)) {
            assertTrue("timed out; callbacks " + callbacks, System.currentTimeMillis() < end);
            // An idle looper doesn't mean the work is done, because answers can be posted later.
            // So it sleeps 5 ms and checks again instead of returning.
            if (looper.isIdle()) {
                Thread.sleep(5);
                continue;
            }
            looper.runOneTask();
            String script = lastScript(webView);
            // Compares by reference: a new string object means the web view ran a script during
            // this task, even one equal to the last. Only scripts addressed to this id are
            // collected.
            if (script != last && script.startsWith("window.JsBridge&&JsBridge.invoke(" + id + ",")) {
                callbacks.add(script);
            }
            last = script;
        }
        return callbacks;
    }

    @Test
    public void loginWebSendsQueryInUrlAndBodyAsJson() {
        // With name login_web, queryParams are appended to the url and bodyParams go as a JSON
        // body. The url without a leading slash is still requested as /oauth2/confirm.
        call(page, "system", "request", "[{\"name\":\"login_web\",\"requestMethod\":\"POST\",\"url\":\"oauth2/confirm\",\"queryParams\":{\"uuid\":\"login-uuid-1\"},\"bodyParams\":{\"agree\":true,\"n\":2},\"onSuccess\":" + fn(1) + "}]");
        await(() -> lastScript(page).startsWith("window.JsBridge&&JsBridge.invoke(1,"));
        String request = SERVER.requests.get(SERVER.requests.size() - 1);
        assertTrue(request, request.startsWith("POST /oauth2/confirm?uuid=login-uuid-1\n"));
        assertTrue(request, request.contains("\"agree\": true"));
    }

    @Test
    public void utilOpenScreens() {
        // The camera permission is granted up front so SCAN goes straight to ScanActivity,
        // carrying operateType 201.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        open("SCAN", "{\\\"operateType\\\":201}");
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent scan = nextActivity(activity);
        assertEquals(ScanActivity.class.getName(), scan.getComponent().getClassName());
        assertEquals(201, scan.getIntExtra("operateType", 0));

        // The FINISH_ALL route starts nothing. Any other route is passed to the started screen as
        // the ROUTE extra.
        open("admin_login", "{\\\"route\\\":\\\"FINISH_ALL\\\"}");
        assertNull(nextActivity(activity));
        open("admin_login", "{\\\"route\\\":\\\"admin_login_sms\\\"}");
        assertEquals("admin_login_sms", nextActivity(activity).getStringExtra("ROUTE"));
        open("YIN_SI", "{}");
        Intent yinsi = nextActivity(activity);
        assertEquals(FirstActivity.class.getName(), yinsi.getComponent().getClassName());
        assertTrue(yinsi.getBooleanExtra("isAgree", false));
        // A second page is opened first so the test can see MAIN_PAGE finish it while opening
        // MainActivity.
        WebViewActivity other = page("file:///q", null);
        open("MAIN_PAGE", "{}");
        assertEquals(MainActivity.class.getName(), nextActivity(activity).getComponent().getClassName());
        assertTrue(other.isFinishing());

        open("UPDATE_VERSION", "{\\\"versionName\\\":\\\"1.6.0\\\",\\\"description\\\":\\\"修复问题\\\"}");
        assertTrue(ShadowDialog.getLatestDialog() instanceof UpdateVersionDialog);

        // WEB_LINK is tried only after signIn. The photoCollection path opens the photo collection
        // screen instead of a web page.
        LoginTest.signIn(activity);
        open("WEB_LINK", "{\\\"web_url\\\":\\\"" + SERVER.url() + "/photoCollection\\\"}");
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(photoCollectionActivity.class.getName(), nextActivity(activity).getComponent().getClassName());
    }

    @Test
    public void faceVerifyIsRefusedByTheLicence() {
        // With camera and storage granted, the flow gets past permission checks. It then ends in
        // the licence refusal toast, with no screen started.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        open("FACE_VERIFY", "{\\\"operateType\\\":50003}");
        await(() -> "授权失败".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(nextActivity(activity));
    }

    private void open(String name, String params) {
        // params is written as a JSON string value inside the argument, so callers pass it with
        // escaped quotes.
        call(page, "util", "open", "[{\"name\":\"" + name + "\",\"params\":\"" + params + "\"}]");
    }

    @Test
    public void dialogDataAndLinks() {
        // openDialog shows a PaySuccessDialog, and its delete icon dismisses it.
        call(page, "util", "openDialog", "[{\"params\":\"{}\"}]");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PaySuccessDialog);
        dialog.findViewById(R.id.iv_delete).performClick();
        assertFalse(dialog.isShowing());

        call(page, "util", "deliverData", "[{\"onSuccess\":" + fn(1) + "}]");
        assertEquals("window.JsBridge&&JsBridge.invoke(1,[\"{\\\"school\\\":\\\"一中\\\"}\"])", lastScript(page));

        call(page, "util", "openLink", "[{\"dir\":\"admin_main\",\"name\":\"detail\",\"params\":\"{}\",\"requestCode\":7,\"onSuccess\":" + fn(2) + "}]");
        ShadowActivity.IntentForResult link = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(7, link.requestCode);
        assertEquals("file:///android_asset/dist/admin_main/index.html?#/detail", link.intent.getStringExtra("url"));
        shadowOf(activity).receiveResult(link.intent, Activity.RESULT_OK, new Intent().putExtra("RESULT", "done"));
        assertEquals("window.JsBridge&&JsBridge.invoke(2,[\"done\"])", lastScript(page));
    }

    @Test
    public void staticConfigAndNativeInterfaceToast() {
        // An empty module name with method config shows its first argument as a toast.
        call(page, "", "config", "[\"配置\"," + fn(1) + "]");
        assertEquals("配置", ShadowToast.getTextOfLatestToast());
        // The native object is registered on the underlying web view under the name JSInterface.
        // gotoNative toasts the message after a fixed prefix.
        Object jsInterface = shadowOf((android.webkit.WebView) page.getView()).getJavascriptInterface("JSInterface");
        ((JSInterface) jsInterface).gotoNative("你好");
        assertEquals("webview回传消息了: 你好", ShadowToast.getTextOfLatestToast());
    }
}
