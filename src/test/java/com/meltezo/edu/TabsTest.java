/*
 * Tests of the individual tabs of MainActivity. JUnit builds a new test instance for each test, so
 * each test gets a fresh MainActivity in the main field. tab(index) switches to a tab through
 * switchTab and returns the view of the visible fragment. The pages are checked through the shadow
 * of the platform WebView inside each X5 WebView.
 */
package com.meltezo.edu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.meltezo.edu.engine.DE;
import com.meltezo.edu.net.Urls;
import com.meltezo.edu.ui.MainActivity;
import com.meltezo.edu.ui.login.LoginActivity;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class TabsTest extends AppTest {
    private final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

    /**
     * Relies on switchTab leaving exactly the chosen tab's fragment visible. If every fragment is
     * hidden, the test fails with an AssertionError.
     */
    private View tab(int index) {
        main.switchTab(index);
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (!fragment.isHidden()) return fragment.getView();
        }
        throw new AssertionError();
    }

    private static String loaded(WebView page) {
        // The X5 WebView is unwrapped to the platform WebView, since only that has a Robolectric
        // shadow recording loaded URLs.
        return shadowOf((android.webkit.WebView) page.getView()).getLastLoadedUrl();
    }

    /**
     * A stub JsResult that sets confirmed[0] when the page's alert is confirmed. A one-element
     * array is used so the anonymous class can write to it.
     */
    private static JsResult confirming(boolean[] confirmed) {
        return new JsResult() {
            @Override
            public void cancel() {
            }

            @Override
            public void confirm() {
                confirmed[0] = true;
            }
        };
    }

    @Test
    public void overviewAndMessagePages() {
        WebView overview = tab(1).findViewById(R.id.webView);
        assertTrue(loaded(overview).endsWith("#/admin_main_reg_overview"));
        call(overview, "navigation", "setTitle", "[{\"title\":\"x\"}]");
        boolean[] overviewConfirmed = new boolean[1];
        // On the overview page an alert is confirmed at once, without waiting for the user.
        assertTrue(overview.getWebChromeClient().onJsAlert(overview, "", "提示", confirming(overviewConfirmed)));
        assertTrue(overviewConfirmed[0]);
        WebView message = tab(2).findViewById(R.id.webView);
        assertTrue(loaded(message).endsWith("#/admin_message"));
        boolean[] confirmed = new boolean[1];
        // On the message page the alert opens a dialog instead. The result is confirmed only after
        // its positive button is clicked and the looper is idled.
        assertTrue(message.getWebChromeClient().onJsAlert(message, "", "新消息", confirming(confirmed)));
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        ((AlertDialog) alert).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(confirmed[0]);
    }

    @Test
    public void newsRefreshesTokenThenLoadsWithCookies() {
        LoginTest.signIn(main);
        String signedIn = DE.getGlobalVar("C2_ACCESS_TOKEN");
        View gkzx = tab(3);
        // The news tab hides its status text only once the token has been checked and refreshed,
        // so its WebView exists only after that.
        await(() -> gkzx.findViewById(R.id.tvStatus).getVisibility() == View.GONE);
        android.webkit.WebView news = (android.webkit.WebView) ((ViewGroup) gkzx.findViewById(R.id.llWebview)).getChildAt(0);
        assertEquals(Urls.getWebLinkIp() + "/wechat/admin/zx/gxzxgl", shadowOf(news).getLastLoadedUrl());
        // the page gets the refreshed token (the tab's own token check may refresh it once more meanwhile)
        String cookie = CookieManager.getInstance().getCookie(Urls.getWebLinkIp());
        assertTrue(cookie, cookie.contains("C2AT=") && !cookie.contains("C2AT=" + signedIn));
        // Only requests made after this point count: returning to tab 0 must trigger a fresh token
        // introspection.
        int requests = SERVER.requests.size();
        main.switchTab(0);
        await(() -> SERVER.requests.stream().skip(requests).anyMatch(r -> r.startsWith("GET /oauth2/introspect?access_token=")));
    }

    @Test
    public void newsWithRefusedRefreshGoesToLogin() {
        // If the server refuses the refresh token, opening the news tab clears that token to ""
        // and replaces the main screen with login.
        DE.setGlobalVar("C2_REFRESH_TOKEN", "refused");
        tab(3);
        await(main::isFinishing);
        Intent login = nextActivity(main);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("", DE.getGlobalVar("C2_REFRESH_TOKEN"));
    }

    @Test
    public void platformShowsOrganization() {
        // With an organization name stored, the platform tab shows it as plain, non-clickable text
        // with no dropdown arrow.
        DE.setGlobalVar("ORGANIZATION_NAME", "第一中学");
        View platform = tab(4);
        TextView organization = platform.findViewById(R.id.tvOrganization);
        assertEquals("第一中学", organization.getText().toString());
        assertEquals(View.GONE, platform.findViewById(R.id.tvArrowDown).getVisibility());
        assertFalse(organization.isClickable());
        assertTrue(loaded(platform.findViewById(R.id.webView)).endsWith("#/home"));
    }
}
