package com.meltezo.edu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.meltezo.edu.ui.webview.WebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class BridgeTest extends AppTest {
    @Test
    public void setTitleAndVersionCallback() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("url", "file:///android_asset/dist/a/index.html");
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        com.tencent.smtt.sdk.WebView webView = activity.findViewById(R.id.webView);
        call(webView, "navigation", "setTitle", "[{\"title\":\"x\"}]");
        assertEquals("x", ((android.widget.TextView) activity.findViewById(R.id.tvToolTitle)).getText().toString());
        call(webView, "system", "getVersionInfo", "[{\"onSuccess\":" + fn(3) + "}]");
        assertTrue(lastScript(webView), lastScript(webView).contains("JsBridge.invoke(3,"));
    }
}
