/*
 * Tests of app start-up and the main shell. The launcher opens FirstActivity, the statement
 * screen, which leads to LoginActivity on agreement, or straight to MainActivity when an access
 * token is stored. Declining closes the screen, and the isAgree extra shows the statement alone.
 * MainActivity switches its tabs by hiding and showing fragments. LoginActivity loads a route of
 * the bundled login page and closes on a broadcast.
 */
package com.meltezo.edu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.meltezo.edu.engine.DE;
import com.meltezo.edu.ui.FirstActivity;
import com.meltezo.edu.ui.MainActivity;
import com.meltezo.edu.ui.home.GLWorkPlatFormFragment;
import com.meltezo.edu.ui.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void launcherShowsStatementThenLoginOrMain() {
        // The launcher entry must resolve to FirstActivity.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(FirstActivity.class.getName(), launcher.getComponent().getClassName());
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class, launcher).setup().get();
        first.findViewById(R.id.btnAgree).performClick();
        assertEquals(LoginActivity.class.getName(), nextActivity(first).getComponent().getClassName());
        assertTrue(first.isFinishing());

        // With any access token stored, a fresh launch goes to MainActivity without any button
        // being pressed.
        DE.setGlobalVar("C2_ACCESS_TOKEN", "token");
        FirstActivity again = Robolectric.buildActivity(FirstActivity.class, launcher).setup().get();
        assertEquals(MainActivity.class.getName(), nextActivity(again).getComponent().getClassName());
    }

    @Test
    public void declineClosesAndIsAgreeOnlyShows() {
        // Built without an intent, so neither isAgree nor a stored token changes the flow, and
        // declining starts nothing.
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        first.findViewById(R.id.btnDisagree).performClick();
        assertTrue(first.isFinishing());
        assertNull(nextActivity(first));

        // With isAgree true the statement is shown read-only: no buttons, no automatic forward, no
        // finish.
        Intent statement = new Intent(app, FirstActivity.class).putExtra("isAgree", true);
        FirstActivity shown = Robolectric.buildActivity(FirstActivity.class, statement).setup().get();
        assertEquals(View.GONE, shown.findViewById(R.id.llButtons).getVisibility());
        assertFalse(shown.isFinishing());
        assertNull(nextActivity(shown));
    }

    @Test
    public void mainShowsTabsByShowAndHide() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first fragment is the work platform. Its X5 WebView wraps a platform WebView,
        // reached through getView, whose shadow counts reloads.
        GLWorkPlatFormFragment work = (GLWorkPlatFormFragment) main.getSupportFragmentManager().getFragments().get(0);
        WebView page = (WebView) ((com.tencent.smtt.sdk.WebView) work.getView().findViewById(R.id.webView)).getView();
        LinearLayout tabs = main.findViewById(R.id.llTabs);
        // Tab 4 is the last of the five. Opening it hides the work fragment and adds a second
        // fragment rather than replacing the first.
        assertEquals(5, tabs.getChildCount());
        tabs.getChildAt(4).performClick();
        assertTrue(work.isHidden());
        assertEquals(2, main.getSupportFragmentManager().getFragments().size());
        // The reload count is taken before going back, so the assert can show that returning to
        // tab 0 reloads the work page exactly once.
        int reloads = shadowOf(page).getReloadInvocations();
        tabs.getChildAt(0).performClick();
        assertFalse(work.isHidden());
        assertTrue(main.getSupportFragmentManager().getFragments().get(1).isHidden());
        assertEquals(reloads + 1, shadowOf(page).getReloadInvocations());
    }

    @Test
    public void loginScreenLoadsRouteAndClosesOnBroadcast() {
        // ROUTE becomes the hash route of the bundled admin login page. Without it, the page opens
        // at #/admin_login.
        Intent intent = new Intent(app, LoginActivity.class).putExtra("ROUTE", "admin_login_sms");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        com.tencent.smtt.sdk.WebView webView = login.findViewById(R.id.webView);
        assertEquals("file:///android_asset/dist/admin_login/index.html?#/admin_login_sms",
                shadowOf((WebView) webView.getView()).getLastLoadedUrl());
        // The main looper must be idled so the registered receiver handles the broadcast before
        // finishing is checked.
        login.sendBroadcast(new Intent("hnzk.finish.action"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(login.isFinishing());

        LoginActivity plain = Robolectric.buildActivity(LoginActivity.class).setup().get();
        com.tencent.smtt.sdk.WebView plainView = plain.findViewById(R.id.webView);
        assertTrue(shadowOf((WebView) plainView.getView()).getLastLoadedUrl().endsWith("#/admin_login"));
    }
}
