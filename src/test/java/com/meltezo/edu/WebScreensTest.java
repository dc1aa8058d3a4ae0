/*
 * Tests of the web-backed screens. WebViewActivity sets the token cookie and routes liveness
 * results by request code. EampWebActivity exposes an "ecloud" JavaScript interface, called here
 * by reflection, plus a file chooser. TableLinkOpenActivity downloads and shares a PDF, and
 * PayActivity injects a bridge script. faceResult is shared with ScanTest, and answers the
 * liveness screen for any BaseActivity.
 */
package com.meltezo.edu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.widget.TextView;

import com.meltezo.edu.engine.DE;
import com.meltezo.edu.ui.login.VerifyFaceActivity;
import com.meltezo.edu.ui.pay.PayActivity;
import com.meltezo.edu.ui.webview.EampWebActivity;
import com.meltezo.edu.ui.webview.TableLinkOpenActivity;
import com.meltezo.edu.ui.webview.WebViewActivity;
import com.meltezo.edu.net.Urls;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.lang.reflect.Method;

public class WebScreensTest extends AppTest {

    /** Opens the liveness screen as the app does once the licence is granted, and answers it. */
    static void faceResult(com.meltezo.frame.base.BaseActivity<?, ?> activity, int requestCode, byte[] picture) {
        // Camera permission is needed before requestCameraPerm will start the liveness screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        // Pending starts are popped from both the for-result queue and the plain queue together,
        // so the next for-result start inspected is the one made below.
        while (shadowOf(activity).getNextStartedActivityForResult() != null) {
            shadowOf(activity).getNextStartedActivity();
        }
        activity.requestCameraPerm(VerifyFaceActivity.class, requestCode);
        // The liveness screen is started asynchronously, hence the wait.
        await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        // The same start is popped from the plain queue too, so later nextActivity calls skip it.
        shadowOf(activity).getNextStartedActivity();
        // Answers with result code 5900 and the picture wrapped by liveness, as the activity
        // expects from the liveness screen.
        shadowOf(activity).receiveResult(started.intent, 5900, liveness(picture));
    }

    @Test
    public void webViewSetsCookiesAndRoutesFaceResults() {
        LoginTest.signIn(page("file:///p", null));
        WebViewActivity collect = page("file:///p", null);
        // The page's cookie for the platform API carries the current access token as C2AT.
        assertTrue(CookieManager.getInstance().getCookie(Urls.Api_Platform).contains("C2AT=" + DE.getGlobalVar("C2_ACCESS_TOKEN")));
        // Request code 50002 treats the picture as a collected photo: the screen shows it, stores
        // a CZID and finishes.
        faceResult(collect, 50002, jpeg(300, 450));
        await(collect::isFinishing);
        assertNotNull(collect.findViewById(R.id.iv_photo));
        assertFalse(DE.getGlobalVar("CZID").isEmpty());

        WebViewActivity verify = page("file:///p", null);
        faceResult(verify, 50003, jpeg(300, 450));
        // Waiting for either outcome keeps the test from hanging if the 50003 path finishes
        // instead of starting a screen.
        await(() -> shadowOf(verify).peekNextStartedActivity() != null || verify.isFinishing());
        assertFalse(verify.isFinishing());
        Intent setPassword = nextActivity(verify);
        // Request code 50003 leads on to another web screen, with operateFlag 70001 in its params.
        assertEquals("{\"operateFlag\":70001}", setPassword.getStringExtra("params"));
    }

    @Test
    public void eampPageInterface() throws Exception {
        DE.setGlobalVar("C2_ACCESS_TOKEN", "at");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EampWebActivity.class).putExtra("web_url", SERVER.url() + "/news?id=1");
        EampWebActivity activity = Robolectric.buildActivity(EampWebActivity.class, intent).setup().get();
        android.webkit.WebView web = (android.webkit.WebView) ((android.view.ViewGroup) activity.findViewById(R.id.llWebview)).getChildAt(0);
        ShadowWebView shadow = shadowOf(web);
        assertEquals(SERVER.url() + "/news?id=1", shadow.getLastLoadedUrl());
        // The token cookie goes to the page's own host.
        assertTrue(CookieManager.getInstance().getCookie(SERVER.url()).contains("C2AT=at"));
        Object ecloud = shadow.getJavascriptInterface("ecloud");

        // Each call runs a bridge method and then idles the looper, so its effects can be checked
        // at once.
        ecloud(ecloud, "and_oc_downloadFile", "{\"download_url\":\"" + SERVER.url() + "/files/table.pdf\"}");
        Intent view = nextActivity(activity);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        ecloud(ecloud, "and_oc_printPDF", "{\"title\":\"报名表\",\"download_url\":\"" + SERVER.url() + "/files/table.pdf\"}");
        assertEquals(TableLinkOpenActivity.class.getName(), nextActivity(activity).getComponent().getClassName());
        ecloud(ecloud, "and_oc_setSPValue", "{\"SCHOOL\":\"一中\"}");
        assertEquals("一中", DE.getGlobalVar("SCHOOL"));
        // getSPValue answers by loading a javascript: URL that calls the named callback with the
        // requested keys and values.
        ecloud(ecloud, "and_oc_getSPValue", "{\"callback\":\"got\",\"content\":[\"SCHOOL\"]}");
        assertEquals("javascript:got({\"SCHOOL\":\"一中\"})", shadow.getLastLoadedUrl());
        // a page of another host gets no tokens, and can neither write nor read the stored values
        String foreign = SERVER.url().replace("127.0.0.1", "localhost");
        EampWebActivity other = Robolectric.buildActivity(EampWebActivity.class, new Intent(intent).putExtra("web_url", foreign + "/news")).setup().get();
        assertFalse(CookieManager.getInstance().getCookie(foreign).contains("C2AT"));
        android.webkit.WebView otherWeb = (android.webkit.WebView) ((android.view.ViewGroup) other.findViewById(R.id.llWebview)).getChildAt(0);
        Object otherEcloud = shadowOf(otherWeb).getJavascriptInterface("ecloud");
        ecloud(otherEcloud, "and_oc_setSPValue", "{\"SCHOOL\":\"二中\"}");
        assertEquals("一中", DE.getGlobalVar("SCHOOL"));
        ecloud(otherEcloud, "and_oc_getSPValue", "{\"callback\":\"got\",\"content\":[\"C2_ACCESS_TOKEN\"]}");
        // The foreign read is refused silently: nothing is loaded after the page itself.
        assertEquals(foreign + "/news", shadowOf(otherWeb).getLastLoadedUrl());
        // After backEvent registers a callback, the back key is passed to the page as
        // back({"isBack":true}).
        ecloud(ecloud, "and_oc_backEvent", "{\"callback\":\"back\"}");
        activity.onBackPressed();
        assertEquals("javascript:back({\"isBack\":true})", shadow.getLastLoadedUrl());

        ecloud(ecloud, "and_oc_setRightTitle", "{\"title\":\"历史\",\"pageUrl\":\"" + SERVER.url() + "/history\"}");
        TextView right = activity.findViewById(R.id.tvRight);
        assertEquals("历史", right.getText().toString());
        right.performClick();
        assertEquals(SERVER.url() + "/history", nextActivity(activity).getStringExtra("web_url"));
        ecloud(ecloud, "and_oc_setAdminRightTitle", "{\"callback\":\"admin\",\"title\":[\"通过\",\"驳回\"]}");
        // Given two admin titles, the first goes to tvRight1 and the second to tvRight2. Clicking
        // one sends its own title to the callback.
        assertEquals("驳回", ((TextView) activity.findViewById(R.id.tvRight2)).getText().toString());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        activity.findViewById(R.id.tvRight1).performClick();
        assertEquals("javascript:admin({\"title\":\"通过\"})", shadow.getLastLoadedUrl());

        // A page opened with openpageresult reloads the current page once when it returns
        // RESULT_OK.
        ecloud(ecloud, "and_oc_openpageresult", "{\"code\":\"12\",\"url\":\"" + SERVER.url() + "/edit\"}");
        Intent edit = shadowOf(activity).getNextStartedActivity();
        int reloads = shadow.getReloadInvocations();
        shadowOf(activity).receiveResult(edit, android.app.Activity.RESULT_OK, null);
        assertEquals(reloads + 1, shadow.getReloadInvocations());
        ecloud(ecloud, "and_oc_openpage", "{\"url\":\"" + SERVER.url() + "/more\"}");
        assertEquals(SERVER.url() + "/more", nextActivity(activity).getStringExtra("web_url"));

        web.getWebChromeClient().onReceivedTitle(web, "资讯");
        assertEquals("资讯", ((TextView) activity.findViewById(R.id.tvToolTitle)).getText().toString());
        // finishresult closes the screen with RESULT_OK.
        ecloud(ecloud, "and_oc_finishresult", "{}");
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void eampFileChooserAnswersThePage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EampWebActivity.class).putExtra("web_url", SERVER.url() + "/form");
        EampWebActivity activity = Robolectric.buildActivity(EampWebActivity.class, intent).setup().get();
        android.webkit.WebView web = (android.webkit.WebView) ((android.view.ViewGroup) activity.findViewById(R.id.llWebview)).getChildAt(0);
        Uri[][] picked = new Uri[1][];
        ValueCallback<Uri[]> callback = value -> picked[0] = value;
        // Returning true means the screen takes over the chooser. The page's callback is answered
        // later, from onActivityResult.
        assertTrue(web.getWebChromeClient().onShowFileChooser(web, callback, null));
        await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        Uri file = Uri.parse("content://files/1");
        // A RESULT_OK answer with a data URI reaches the page's callback as a one-element array.
        shadowOf(activity).receiveResult(chooser, android.app.Activity.RESULT_OK, new Intent().setData(file));
        assertEquals(file, picked[0][0]);
    }

    private static void ecloud(Object ecloud, String name, String json) throws Exception {
        // Looks up the bridge method by name, taking one String. The interface object's class may
        // not be public, so access is forced before invoking it.
        Method method = ecloud.getClass().getMethod(name, String.class);
        method.setAccessible(true);
        method.invoke(ecloud, json);
        // Bridge methods may post UI work to the main looper; idling runs that work before the
        // caller asserts.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void pdfDownloadsAndShares() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TableLinkOpenActivity.class)
                .putExtra("title", "报名表").putExtra("downloadUrl", SERVER.url() + "/files/table.pdf?name=报名表");
        TableLinkOpenActivity activity = Robolectric.buildActivity(TableLinkOpenActivity.class, intent).setup().get();
        // The download is written to the activity's cache under the name ks_table.pdf.
        File file = new File(activity.getCacheDir().getPath() + "ks_table.pdf");
        // The download is complete once the file has content and the wait dialog has closed.
        await(() -> file.length() > 0 && !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        assertTrue(new String(java.nio.file.Files.readAllBytes(file.toPath()), "US-ASCII").startsWith("%PDF"));

        activity.findViewById(R.id.tvRight).performClick();
        Intent share = nextActivity(activity);
        Intent sent = share.getParcelableExtra(Intent.EXTRA_INTENT);
        // Sharing wraps the link in a chooser. The shared text is the download URL with the name
        // query value percent-encoded.
        assertEquals(SERVER.url() + "/files/table.pdf?name=%E6%8A%A5%E5%90%8D%E8%A1%A8", sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void payPageBridgeAndBack() {
        PayActivity activity = Robolectric.buildActivity(PayActivity.class).setup().get();
        WebView page = webView(activity);
        assertEquals("file:///android_asset/dist/pay/index.html?#/pay", shadowOf((android.webkit.WebView) page.getView()).getLastLoadedUrl());
        // onPageFinished injects the script that defines window.util.openDialog on the page.
        page.getWebViewClient().onPageFinished(page, "file:///android_asset/dist/pay/index.html?#/pay");
        assertTrue(lastScript(page).contains("window.util.openDialog=function"));
        call(page, "util", "openDialog", "[{\"params\":\"{}\"}]");
        assertNotNull(org.robolectric.shadows.ShadowDialog.getLatestDialog());
        // The toolbar back arrow closes the pay screen.
        activity.findViewById(R.id.ivToolBack).performClick();
        assertTrue(activity.isFinishing());
    }
}
