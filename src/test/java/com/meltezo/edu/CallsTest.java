/*
 * Tests the HTTP helper, request headers and cookies, error routing, URL parsing, APK install and
 * view helpers against the server that AppTest starts. Each request is given an Answer and then
 * blocks in Answer.await, which idles the main looper until the callback has stored a result. The
 * /echo endpoint answers with a JSON description of the request, so the assertions look for
 * fragments of that text.
 */
package com.meltezo.edu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.meltezo.edu.constant.AppConstant;
import com.meltezo.edu.engine.DE;
import com.meltezo.edu.net.HttpHelper;
import com.meltezo.edu.net.Urls;
import com.meltezo.edu.net.callback.JsonCallback;
import com.meltezo.edu.ui.webview.TableLinkOpenActivity;
import com.meltezo.edu.utils.AppUtils;
import com.meltezo.edu.utils.UrlUtils;
import com.meltezo.edu.utils.ViewUtil;
import com.meltezo.frame.dialog.BaseDialog;
import com.meltezo.frame.utils.UIUtils;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class CallsTest extends AppTest {
    private final HttpHelper http = HttpHelper.getInstance();

    /** Answers of one request: the code, and the body or the error message. */
    private static class Answer extends JsonCallback<String> {
        /**
         * volatile, so a value written by the callback is seen by the polling loop whatever thread
         * wrote it.
         */
        volatile String text;
        /**
         * Stays 0 until a callback runs; it is -1 for a request that got no HTTP answer, as the
         * error test checks.
         */
        volatile int code;

        @Override
        public void onSuccess(Response<String> response) {
            code = response.code();
            text = response.body();
        }

        @Override
        public void onError(Response<String> response) {
            code = response.code();
            // An error sets text as well, so await returns for failures instead of timing out.
            text = "error " + response.getException().getMessage();
        }

        String await() {
            AppTest.await(() -> text != null);
            return text;
        }
    }

    private static void assertHas(String text, String part) {
        // The whole text is the failure message, so a failed check shows the full answer.
        assertTrue(text, text.contains(part));
    }

    @Test
    public void helperRequestsCarryTheirParts() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("q", "1");
        Answer get = new Answer();
        http.requestGet(SERVER.url() + "/echo", params, get);
        // A map passed to requestGet becomes the query string q=1.
        assertHas(get.await(), "\"method\":\"GET\",\"path\":\"/echo\",\"query\":\"q=1\"");
        Answer headers = new Answer();
        http.requestGet(SERVER.url() + "/echo", new HttpHeaders("X-API-KEY", "own"), headers);
        assertHas(headers.await(), "\"apiKey\":\"own\"");
        // the caller's headers go with the JSON-callback forms too (a stored token leaves X-API-KEY to them)
        DE.setGlobalVar("C2_ACCESS_TOKEN", "tok");
        Answer getWithHeaders = new Answer();
        http.requestGet(SERVER.url() + "/echo", params, new HttpHeaders("X-API-KEY", "own"), getWithHeaders);
        assertHas(getWithHeaders.await(), "\"apiKey\":\"own\"");
        Answer postWithHeaders = new Answer();
        http.requestPost(SERVER.url() + "/echo", params, params, new HttpHeaders("X-API-KEY", "own"), postWithHeaders);
        assertHas(postWithHeaders.await(), "\"apiKey\":\"own\"");
        Answer json = new Answer();
        http.requestPost(SERVER.url() + "/echo", params, json);
        // A map given to requestPost goes out as a JSON body; the echo reports it as an escaped
        // string, hence the backslashes and the space after the colon.
        assertHas(json.await(), "\\\"q\\\": \\\"1\\\"");
        HttpParams form = new HttpParams();
        form.put("name", "值");
        Answer posted = new Answer();
        http.requestPostForm(SERVER.url() + "/echo", form, posted);
        // A form field with a non-ASCII value arrives decoded as {name=值}.
        assertHas(posted.await(), "\"params\":\"{name=值}\"");
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "a.txt");
        Files.write(file.toPath(), "abc".getBytes());
        Answer upload = new Answer();
        http.requestUpload(SERVER.url() + "/echo", "files", file, upload);
        // The echo lists multipart field names, so the file sent under files shows as [files].
        assertHas(upload.await(), "\"files\":\"[files]\"");
        Answer put = new Answer();
        http.requestPut(SERVER.url() + "/echo", put);
        assertHas(put.await(), "\"method\":\"PUT\"");
        Answer delete = new Answer();
        http.requestDelete(SERVER.url() + "/echo", delete);
        assertHas(delete.await(), "\"method\":\"DELETE\"");
        // An array holder lets the anonymous callback write into an Answer; the download goes
        // through a plain StringCallback rather than an Answer.
        Answer[] download = {new Answer()};
        http.requestDownload(SERVER.url() + "/files/table.pdf", new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                download[0].text = response.body();
            }
        });
        // The PDF is read as text, and only its %PDF header is checked.
        assertTrue(download[0].await().startsWith("%PDF"));
    }

    @Test
    public void headerIsTokenOrApiKeyAndCookieClientsSendToken() throws Exception {
        // Without a token the header has the app's X-API-KEY and no Authorization; with
        // C2_ACCESS_TOKEN set to tok it carries Bearer tok and no X-API-KEY.
        assertEquals(AppConstant.X_API_KEY, Urls.getHeader().headersMap.get("X-API-KEY"));
        assertNull(Urls.getHeader().headersMap.get("Authorization"));
        DE.setGlobalVar("C2_ACCESS_TOKEN", "tok");
        assertEquals("Bearer tok", Urls.getHeader().headersMap.get("Authorization"));
        assertNull(Urls.getHeader().headersMap.get("X-API-KEY"));
        assertEquals(SERVER.url() + "/gaokao_anon/v1/system/login/appLogin", Urls.appLogin);

        // The cookie GET sends C2AT=tok; the cookie POST sends it to the Api_Platform qrcode path
        // but sends no cookie to /echo on this server.
        Answer cookie = new Answer();
        http.requestGetSynCookie(SERVER.url() + "/echo", new HttpHeaders(), cookie);
        assertHas(cookie.await(), "\"cookie\":\"C2AT=tok\"");
        Answer qr = new Answer();
        http.requestPostCookieSyn(Urls.Api_Platform + "/oauth2/qrcode-confirm", new HashMap<>(), new HashMap<>(), new HttpHeaders(), qr);
        assertHas(qr.await(), "\"cookie\":\"C2AT=tok\"");
        Answer other = new Answer();
        http.requestPostCookieSyn(SERVER.url() + "/echo", new HashMap<>(), new HashMap<>(), new HttpHeaders(), other);
        assertHas(other.await(), "\"cookie\":null");

        // after a response that sets a cookie, the next request through either client still goes out
        HttpServer setter = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        setter.createContext("/", exchange -> {
            exchange.getResponseHeaders().add("Set-Cookie", "S=1");
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("{}".getBytes());
            exchange.close();
        });
        setter.start();
        String setterUrl = "http://127.0.0.1:" + setter.getAddress().getPort() + "/";
        try {
            Answer set = new Answer();
            http.requestGetSynCookie(setterUrl, new HttpHeaders(), set);
            // Awaited so the Set-Cookie response has been handled before the next request goes
            // out.
            set.await();
            Answer afterGet = new Answer();
            http.requestGet(SERVER.url() + "/echo", afterGet);
            // A plain GET after the cookie GET still carries C2AT=tok.
            assertHas(afterGet.await(), "\"cookie\":\"C2AT=tok\"");
            Answer setAgain = new Answer();
            http.requestPostCookieSyn(setterUrl, new HashMap<>(), new HashMap<>(), new HttpHeaders(), setAgain);
            setAgain.await();
            Answer afterPost = new Answer();
            http.requestGet(Urls.Api_Platform + "/oauth2/qrcode-next", afterPost);
            // The same holds for a GET to the Api_Platform path after the cookie POST.
            assertHas(afterPost.await(), "\"cookie\":\"C2AT=tok\"");
        } finally {
            // stop(0) closes the server at once, even when an assertion failed.
            setter.stop(0);
        }
    }

    private static Map<String, String> broken() {
        Map<String, String> login = new HashMap<>();
        login.put("clientId", "edu-admin-app");
        // The value under s cannot be base64-decoded, and the test expects the server to answer
        // with HTTP 500.
        login.put("s", "not base64!");
        return login;
    }

    @Test
    public void clientErrorsReachOnSuccessOthersOnError() {
        Answer refused = new Answer();
        http.requestGet(Urls.RefreshToken, refused);
        // A 400 answer reaches onSuccess, so text is the body containing invalid_grant and code is
        // 400.
        assertHas(refused.await(), "invalid_grant");
        assertEquals(400, refused.code);
        Answer missing = new Answer();
        http.requestGet(SERVER.url() + "/files/none", missing);
        // A 404 goes to onError, whose message reads HTTP 404 Not Found.
        assertEquals("error HTTP 404 Not Found", missing.await());
        Answer broken = new Answer();
        http.requestPost(Urls.appLogin, broken(), broken);
        assertHas(broken.await(), "error HTTP 500");
        Answer unreachable = new Answer();
        // A connection failure reaches onError with code -1.
        http.requestGet("http://127.0.0.1:1/none", unreachable);
        assertTrue(unreachable.await().startsWith("error "));
        assertEquals(-1, unreachable.code);
    }

    @Test
    public void pageUrlParametersAndSharedLinks() {
        // Parameters after the # are read too and are percent-decoded: title becomes 标题,
        // c2_nav_bgcolor keeps its own #FFFFFF, and empty= gives an empty string.
        Map<String, String> params = UrlUtils.parseUrlParams("file:///a/index.html?v=2#/detail?title=%E6%A0%87%E9%A2%98&c2_nav_bgcolor=#FFFFFF&c2_nav_hidden=true&empty=");
        assertEquals("2", params.get("v"));
        assertEquals("标题", params.get("title"));
        assertEquals("#FFFFFF", params.get("c2_nav_bgcolor"));
        assertEquals("true", params.get("c2_nav_hidden"));
        assertEquals("", params.get("empty"));
        // A ? with nothing before the # yields no parameters.
        assertTrue(UrlUtils.parseUrlParams("file:///a/index.html?#/home").isEmpty());
        // changeHanzi percent-encodes the Chinese characters as UTF-8 and leaves the ASCII parts,
        // including = and &, as they are.
        assertEquals("http://h/a?n=%E8%80%83%E7%94%9F&id=1", TableLinkOpenActivity.changeHanzi("http://h/a?n=考生&id=1"));
    }

    @Test
    public void installUsesFileProviderOrAsksForUnknownSources() throws Exception {
        File apk = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "download/app.apk");
        apk.getParentFile().mkdirs();
        Files.write(apk.toPath(), new byte[]{1});
        // With installs from this app allowed, the install Intent is started directly.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
        AppUtils.startInstallApk(RuntimeEnvironment.getApplication(), apk.getPath());
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK under the external files dir maps to the fileprovider authority under the files
        // path, keeping download/app.apk.
        assertEquals(Uri.parse("content://com.meltezo.edu.fileprovider/files/download/app.apk"), install.getData());
        assertEquals("com.meltezo.edu", AppUtils.getAppPackageName());
    }

    @Test
    public void viewHelpersAndDialogSizing() {
        View view = new View(RuntimeEnvironment.getApplication());
        // With false, showHideView hides the view as INVISIBLE and showGoneView as GONE;
        // switchShowView then turns the GONE view VISIBLE.
        ViewUtil.showHideView(view, false);
        assertEquals(View.INVISIBLE, view.getVisibility());
        ViewUtil.showGoneView(view, false);
        assertEquals(View.GONE, view.getVisibility());
        ViewUtil.switchShowView(view);
        assertEquals(View.VISIBLE, view.getVisibility());
        float density = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density;
        // Uses the same rounding as UIUtils: at density 1.5, 10 dp gives (int)(15 + 0.5) = 15.
        assertEquals((int) (10 * density + 0.5f), ViewUtil.dip2px(10));
        assertEquals(ViewUtil.dip2px(RuntimeEnvironment.getApplication(), 10), UIUtils.dip2Px(10));
        view.setLayoutParams(new android.view.ViewGroup.LayoutParams(10, 0));
        ViewUtil.expand(view, 100, 50);
        // After 200 ms of main-looper time, the expand has set the height to 50, its last
        // argument.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        assertEquals(50, view.getLayoutParams().height);

        BaseDialog dialog = new BaseDialog(page("file:///p", null), Gravity.BOTTOM);
        dialog.setFullScreenWidth(38, 5);
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, attributes.width);
        // setFullScreenWidth(38, 5) makes the window match the parent width, sets y to 5 and pads
        // the decor view left by 38 dp converted to pixels.
        assertEquals(5, attributes.y);
        assertEquals(UIUtils.dip2Px(38), dialog.getWindow().getDecorView().getPaddingLeft());
        assertEquals(Gravity.BOTTOM, attributes.gravity);
        dialog.setFullScreenWidth(20);
        // The one-argument form leaves y at 0 and pads the decor view by 20 dp.
        assertEquals(0, dialog.getWindow().getAttributes().y);
        assertEquals(UIUtils.dip2Px(20), dialog.getWindow().getDecorView().getPaddingLeft());
    }
}
