/*
 * Starts a backend server once before the test, then resolves the package's launch intent, loads
 * the activity class it names, drives it through Robolectric's lifecycle and walks its decor view
 * depth-first, printing the non-empty text of each TextView; a view that is not VISIBLE is skipped
 * with all its children.
 */
package com.meltezo.edu;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meltezo.server.BackendServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.URI;

/**
 * The start: runs the app on its host, Robolectric, from the manifest's MAIN/LAUNCHER activity as
 * the launcher does, and prints the screen that shows and its visible texts.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchExample {
    @BeforeClass
    public static void startServer() throws IOException {
        // meltezo.server must be set to a URI with an explicit port: URI.create throws on null,
        // and getPort() gives -1 when the URI has no port.
        BackendServer.start(URI.create(System.getProperty("meltezo.server")).getPort());
    }

    @Test
    public void launch() {
        // The manifest must declare a MAIN/LAUNCHER activity; otherwise the launch intent is null.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // setup() runs create, start, postCreate, resume and visible, so the views are attached to
        // the window before printing.
        Activity activity = Robolectric.buildActivity(launcherClass(launcher), launcher).setup().get();
        System.out.println("Screen: " + activity.getClass().getName());
        print(activity.getWindow().getDecorView());
    }

    private static Class<? extends Activity> launcherClass(Intent launcher) {
        try {
            return Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
