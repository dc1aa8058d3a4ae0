/*
 * Checks the navigation bridge module on a WebViewActivity loaded from the test server: opening
 * pages, the title bar, going back and closing. openPage reads the title, bar colour and hidden
 * flag from the query inside the URL's fragment. It passes them to the new screen as
 * WebViewParams, and the opened activity applies them to its title bar. goBack and close act on
 * the activity itself, so each case asserts isFinishing at the point where it should change.
 */
package com.meltezo.edu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import com.meltezo.edu.bean.WebViewParams;
import com.meltezo.edu.ui.webview.WebViewActivity;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class NavigationTest extends AppTest {
    private final WebViewActivity activity = page(SERVER.url() + "/page", null);
    private final WebView page = webView(activity);

    @Test
    public void openPageNewCurrentOrError() {
        // The title is percent-encoded and decodes to the expected title. c2_nav_bgcolor #FF0000
        // ends up as a Color.RED title-bar background.
        String url = SERVER.url() + "/app?x=1#/detail?title=%E8%AF%A6%E6%83%85&c2_nav_bgcolor=#FF0000&c2_nav_hidden=false";
        // With an appId a new screen opens. The call without one loads the url in the current
        // page. An empty url calls error and starts nothing.
        call(page, "navigation", "openPage", "[{\"appId\":\"a1\",\"url\":\"" + url + "\",\"success\":" + fn(1) + "}]");
        Intent next = nextActivity(activity);
        assertEquals("a1", next.getStringExtra("appId"));
        WebViewParams params = (WebViewParams) next.getSerializableExtra(WebViewParams.SIMPLE_NAME);
        assertEquals("详情", params.getTitle());
        assertEquals("#FF0000", params.getNavBgColor());
        assertFalse(params.isNavHidden());
        assertTrue(lastScript(page).contains("JsBridge.invoke(1,[\"跳转成功\"])"));
        WebViewActivity opened = page(next);
        assertEquals("详情", ((TextView) opened.findViewById(R.id.tvToolTitle)).getText().toString());
        assertEquals(Color.RED, ((ColorDrawable) opened.findViewById(R.id.titleBar).getBackground()).getColor());

        call(page, "navigation", "openPage", "[{\"url\":\"" + SERVER.url() + "/other\"}]");
        assertEquals(SERVER.url() + "/other", shadowOf((android.webkit.WebView) page.getView()).getLastLoadedUrl());
        call(page, "navigation", "openPage", "[{\"url\":\"\",\"error\":" + fn(2) + "}]");
        assertEquals("window.JsBridge&&JsBridge.invoke(2,[\"url为空\"])", lastScript(page));
        assertNull(nextActivity(activity));

        // WebViewParams with navHidden set make the opened page hide its title bar (GONE).
        Intent hidden = new Intent(activity, WebViewActivity.class).putExtra(WebViewParams.SIMPLE_NAME, paramsHidden());
        assertEquals(View.GONE, page(hidden).findViewById(R.id.titleBar).getVisibility());
    }

    private static WebViewParams paramsHidden() {
        WebViewParams params = new WebViewParams();
        params.setNavHidden(true);
        return params;
    }

    @Test
    public void titleAndRightButton() {
        call(page, "navigation", "setTitle", "[{\"title\":\"标题\"}]");
        assertEquals("标题", ((TextView) activity.findViewById(R.id.tvToolTitle)).getText().toString());
        // setRight sets the right button's text and colour (#00FF00 becomes Color.GREEN). Tapping
        // the button calls id 4.
        call(page, "navigation", "setRight", "[{\"text\":\"保存\",\"textColor\":\"#00FF00\",\"onSuccess\":" + fn(4) + "}]");
        TextView right = activity.findViewById(R.id.tvRight);
        assertEquals("保存", right.getText().toString());
        assertEquals(Color.GREEN, right.getCurrentTextColor());
        right.performClick();
        assertEquals("window.JsBridge&&JsBridge.invoke(4,[])", lastScript(page));
    }

    @Test
    public void goBackAndClose() {
        // Registering goBack with a function takes over the back key. onBackPressed then calls id
        // 5 instead of finishing, while goBack with no arguments finishes the page.
        call(page, "navigation", "goBack", "[" + fn(5) + "]");
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals("window.JsBridge&&JsBridge.invoke(5,[])", lastScript(page));
        call(page, "navigation", "goBack", "[]");
        assertTrue(activity.isFinishing());

        WebViewActivity other = page(SERVER.url() + "/page", null);
        // close with a message shows it as a toast, returns RESULT_OK with params as the RESULT
        // extra, and finishes.
        call(webView(other), "navigation", "close", "[{\"message\":\"已提交\",\"params\":\"{\\\"ok\\\":1}\"}]");
        assertEquals("已提交", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(other).getResultCode());
        assertEquals("{\"ok\":1}", shadowOf(other).getResultIntent().getStringExtra("RESULT"));
        assertTrue(other.isFinishing());

        WebViewActivity first = page(SERVER.url() + "/a", null);
        WebViewActivity second = page(SERVER.url() + "/b", null);
        // With isAll, closing the second page also finishes the page opened before it.
        call(webView(second), "navigation", "close", "[{\"isAll\":true}]");
        assertTrue(first.isFinishing());
        assertTrue(second.isFinishing());
    }
}
