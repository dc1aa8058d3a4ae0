/*
 * Base for Robolectric tests of the app. When the class is initialized it starts one BackendServer
 * with port 0, so a free port is picked, and publishes the server's url in the meltezo.server
 * system property. Its helpers drive the main looper until asynchronous work lands and feed bridge
 * calls to a screen's WebChromeClient as the injected script would. They also read back the last
 * script the page ran and build the screens, camera pictures and liveness answers that the tests
 * need.
 */
package com.meltezo.edu;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.meltezo.edu.ui.webview.WebViewActivity;
import com.meltezo.server.BackendServer;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.sdk.WebView;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URI;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

/**
 * The app as it runs under Robolectric, pointed at the backend stand-in on a free loopback port.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static final BackendServer SERVER = startServer();

    private static BackendServer startServer() {
        try {
            BackendServer server = BackendServer.start(0);
            // CallsTest expects Urls.appLogin to begin with this url.
            System.setProperty("meltezo.server", server.url());
            return server;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main thread until the condition holds; network answers come from other threads. */
    protected static void await(BooleanSupplier condition) {
        // Polls every 5 ms for at most 10 seconds, idling the main looper each round so callbacks
        // posted there run; a timeout fails with the latest toast text and the server's recorded
        // requests.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out; toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + " requests " + SERVER.requests);
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Hands the screen's WebChromeClient the prompt the injected script sends for module.method(args). */
    protected static void call(WebView webView, String module, String method, String args) {
        // args is raw JSON text: call(w, "", "close", "[]") sends
        // {"module":"","method":"close","args":[]}.
        String message = "{\"module\":\"" + module + "\",\"method\":\"" + method + "\",\"args\":" + args + "}";
        boolean[] confirmed = new boolean[1];
        JsPromptResult result = new JsPromptResult() {
            @Override
            public void confirm(String s) {
                confirmed[0] = true;
            }

            @Override
            public void cancel() {
            }

            @Override
            public void confirm() {
                confirmed[0] = true;
            }
        };
        // The prompt must be reported as handled and confirmed; idling afterwards runs whatever
        // the call posted to the main thread.
        assertTrue(webView.getWebChromeClient().onJsPrompt(webView, "", message, "", result));
        assertTrue(confirmed[0]);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A page function as the injected script passes it. */
    protected static String fn(int id) {
        // fn(3) gives {"_jsbridge_callback":3}, which the bridge turns into a callback with id 3,
        // so its answer shows in lastScript as JsBridge.invoke(3,...).
        return "{\"_jsbridge_callback\":" + id + "}";
    }

    /** The last script the page was asked to run. */
    protected static String lastScript(WebView webView) {
        // Casts the view's platform WebView to Robolectric's shadow, which records each evaluated
        // script.
        return ((ShadowWebView) shadowOf((android.webkit.WebView) webView.getView())).getLastEvaluatedJavascript();
    }

    /** A WebViewActivity as openPage and openLink start it. */
    protected static WebViewActivity page(Intent intent) {
        // setup() takes the activity through create, start and resume, so its views exist when
        // this returns.
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    protected static WebViewActivity page(String url, String params) {
        return page(new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("url", url).putExtra("params", params));
    }

    protected static WebView webView(Activity activity) {
        return activity.findViewById(R.id.webView);
    }

    /** A picture as the camera gives it. */
    protected static byte[] jpeg(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 180, 160));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // One flat colour, compressed at quality 90.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** The answer VerifyFaceActivity gives for a picture. */
    protected static Intent liveness(byte[] picture) {
        HashMap<String, byte[]> images = new HashMap<>();
        images.put("image_env", picture);
        images.put("image_best", picture);
        // Both image keys carry the same bytes; a HashMap goes into the Intent as a Serializable
        // extra.
        return new Intent().putExtra("delta", "delta-token").putExtra("images", images);
    }

    protected static Intent nextActivity(Activity activity) {
        // Returns and removes the next started Intent, so successive calls give successive starts.
        return shadowOf(activity).getNextStartedActivity();
    }
}
