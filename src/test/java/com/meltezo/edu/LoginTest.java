/*
 * Exercises the sign-in and sign-out calls that pages make through the bridge, and provides the
 * signIn helper that the other tests share. Each test gets a freshly set-up LoginActivity and its
 * WebView. It sends "auth" or "system" calls through call, then inspects the started activity, the
 * globals kept by DE, the requests recorded by SERVER, and toasts. The token-check test depends on
 * order: it signs in, expires the access token, then restores an older refresh token. Each
 * openWebLink therefore meets a different token state.
 */
package com.meltezo.edu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.meltezo.edu.bean.WebViewParams;
import com.meltezo.edu.engine.DE;
import com.meltezo.edu.ui.MainActivity;
import com.meltezo.edu.ui.login.LoginActivity;
import com.meltezo.edu.ui.webview.EampWebActivity;
import com.meltezo.edu.ui.webview.WebViewActivity;
import com.meltezo.edu.webview.module.PermissionModule;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTest {
    /**
     * Field initialisers run for each test instance, so no test shares a login screen or web view
     * with another.
     */
    private LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    private WebView page = login.findViewById(R.id.webView);

    private void awaitToast(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void loginStoresTokensOpensMainAndClosesLoginPage() {
        call(page, "auth", "login", "[{\"account\":\"admin\",\"pwd\":\"123456\",\"type\":\"pwd\"}]");
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), nextActivity(login).getComponent().getClassName());
        assertEquals("u1001", DE.getGlobalVar("USER_ID"));
        // Only the last recorded request is checked, which confirms the password login went to the
        // app login endpoint.
        assertTrue(SERVER.requests.get(SERVER.requests.size() - 1).startsWith("POST /gaokao_anon/v1/system/login/appLogin"));
        // Runs the queued main-thread work before the finish check; the assertion comes only after
        // this idle.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(login.isFinishing());
        // With needCallBack and an onSuccess id, the same login answers the page through
        // JsBridge.invoke(1, ...) with the access token. No new screen opens, as the assertNull
        // shows.
        call(page, "auth", "login", "[{\"account\":\"admin\",\"pwd\":\"123456\",\"type\":\"pwd\",\"needCallBack\":true,\"onSuccess\":" + fn(1) + "}]");
        await(() -> lastScript(page).startsWith("window.JsBridge&&JsBridge.invoke(1,"));
        assertTrue(lastScript(page).contains(DE.getGlobalVar("C2_ACCESS_TOKEN")));
        assertNull(nextActivity(login));
    }

    @Test
    public void loginMistakes() {
        int requests = SERVER.requests.size();
        // Empty account: the request count is unchanged, so the login is rejected before any
        // request is sent.
        call(page, "auth", "login", "[{\"account\":\"\",\"pwd\":\"123456\"}]");
        assertEquals(requests, SERVER.requests.size());
        call(page, "auth", "login", "[{\"account\":\"admin\",\"pwd\":\"wrong\",\"type\":\"pwd\"}]");
        awaitToast("账号或密码错误");
        // A failed login leaves the access token empty and starts nothing.
        assertEquals("", DE.getGlobalVar("C2_ACCESS_TOKEN"));
        assertNull(nextActivity(login));
    }

    @Test
    public void firstLoginOpensSetPasswordPage() {
        // With IS_FIRST_LOGIN "0", a successful login opens the set-password web page with its
        // title, and no access token is stored.
        DE.setGlobalVar("IS_FIRST_LOGIN", "0");
        call(page, "auth", "login", "[{\"account\":\"newadmin\",\"pwd\":\"654321\",\"type\":\"pwd\"}]");
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = nextActivity(login);
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("url").endsWith("#/admin_login_set_psw"));
        assertEquals("设置登录密码", ((WebViewParams) next.getSerializableExtra(WebViewParams.SIMPLE_NAME)).getTitle());
        assertEquals("", DE.getGlobalVar("C2_ACCESS_TOKEN"));
    }

    @Test
    public void platformLoginByPlatformEndpoint() {
        // Calls the module directly: a wrong password gives the error toast, then the right one
        // opens MainActivity and stores a refresh token.
        PermissionModule.loginCommon(login, "admin", "pwd", "wrong", false, null);
        awaitToast("账号或密码错误");
        PermissionModule.loginCommon(login, "admin", "pwd", "123456", false, null);
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), nextActivity(login).getComponent().getClassName());
        assertFalse(DE.getGlobalVar("C2_REFRESH_TOKEN").isEmpty());
    }

    @Test
    public void logoutClearsValuesAndOpensLogin() {
        DE.setGlobalVar("C2_ACCESS_TOKEN", "token");
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        call(web.findViewById(R.id.webView), "auth", "logout", "[{}]");
        assertEquals("", DE.getGlobalVar("C2_ACCESS_TOKEN"));
        assertEquals(LoginActivity.class.getName(), nextActivity(web).getComponent().getClassName());
        assertTrue(web.isFinishing());
    }

    /** Signs in through the app's own login, keeping the tokens without leaving the page. */
    static void signIn(Context activity) {
        // Completion is detected only by a non-empty access token. If a token is already present
        // when this is called, the wait returns immediately.
        PermissionModule.loginCommonKsy(activity, "admin", "pwd", "123456", true, null);
        await(() -> !DE.getGlobalVar("C2_ACCESS_TOKEN").isEmpty());
    }

    private void openWebLink() {
        // params is a JSON string nested inside the JSON argument, hence the escaped quotes.
        // web_url points at the test server's /news page.
        call(page, "util", "open", "[{\"name\":\"WEB_LINK\",\"params\":\"{\\\"web_url\\\":\\\"" + SERVER.url() + "/news\\\"}\"}]");
    }

    @Test
    public void tokenCheckGoesOnRefreshesOrLogsOut() {
        signIn(login);
        openWebLink();
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(EampWebActivity.class.getName(), nextActivity(login).getComponent().getClassName());

        // Kept so it can be put back later, once the refresh has replaced it.
        String refresh = DE.getGlobalVar("C2_REFRESH_TOKEN");
        // An expired access token with a current refresh token still opens the web page, and the
        // refresh token is replaced.
        DE.setGlobalVar("C2_ACCESS_TOKEN", "expired");
        openWebLink();
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(EampWebActivity.class.getName(), nextActivity(login).getComponent().getClassName());
        assertFalse(refresh.equals(DE.getGlobalVar("C2_REFRESH_TOKEN")));

        // An expired access token plus the refresh token saved before the refresh leads to logout.
        // LoginActivity opens with FLAG_ACTIVITY_CLEAR_TASK, a toast shows, and USER_ID is
        // cleared.
        DE.setGlobalVar("C2_ACCESS_TOKEN", "expired");
        DE.setGlobalVar("C2_REFRESH_TOKEN", refresh);
        openWebLink();
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = nextActivity(login);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals("登录已过期，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals("", DE.getGlobalVar("USER_ID"));
    }

    @Test
    public void imLoginStoresAccountAndLogoutRemovesIt() {
        // The "system" login stores the account under "account" in the "sp" preferences, opens
        // MainActivity and finishes the login page. The "system" logout with cleanCache removes
        // the account again.
        call(page, "system", "login", "[{\"account\":\"u1001\",\"pwd\":\"x\"}]");
        Context app = RuntimeEnvironment.getApplication();
        assertEquals("u1001", app.getSharedPreferences("sp", Context.MODE_PRIVATE).getString("account", null));
        assertEquals(MainActivity.class.getName(), nextActivity(login).getComponent().getClassName());
        assertTrue(login.isFinishing());
        call(page, "system", "logout", "[{\"cleanCache\":true}]");
        assertNull(app.getSharedPreferences("sp", Context.MODE_PRIVATE).getString("account", null));
    }
}
