/*
 * Runs as a JUnit test but gives a text-only run of the app's start. It starts a StubServer,
 * builds SplashActivity and pumps the main looper in 10 ms steps until the splash starts another
 * activity. It then builds MainActivity from that intent. The recursive print walks each screen's
 * view tree and writes one line per visible text or image.
 */
package com.quavizo.btgame;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavizo.btgame.ui.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: starts the server stand-in, runs SplashActivity in Robolectric
 * until it opens MainActivity, and prints what each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() throws Exception {
        System.out.println("server stand-in at " + StubServer.start().url());
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = null;
        // At most 1000 steps of 10 ms, which is ten seconds of looper time. At step 250 (2.5 s)
        // the splash is printed once while it is still waiting.
        for (int i = 0; i < 1000 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (i == 250) print("SplashActivity", splash);
            next = shadowOf(splash).getNextStartedActivity();
        }
        // No started intent means the splash never moved on. Its screen is printed for inspection,
        // and the method returns without failing.
        if (next == null) {
            print("SplashActivity (did not finish)", splash);
            return;
        }
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // One second of looper time lets work posted by MainActivity run before its views are
        // printed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        print("MainActivity", main);
    }

    private static void print(String screen, Activity activity) {
        System.out.println("== " + screen);
        print(activity.getWindow().getDecorView(), "  ");
    }

    private static void print(View view, String indent) {
        // A view that is not VISIBLE is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        // Empty text prints nothing. Subclasses of TextView, such as buttons, are matched here
        // before the image check.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            System.out.println(indent + "[image " + view.getClass().getSimpleName() + "]");
        }
        // Children keep the same indent, so the output is a flat list in tree order rather than a
        // nested outline.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
