/*
 * Gives every Robolectric test a fresh StubServer and aims the app at it before each test. It also
 * clears the logged-in user and AppConfig.hideInfo, so no state carries over from an earlier test.
 * Subclasses change the server's data through server. They call waitFor to keep the main looper
 * turning while replies arrive on network threads.
 */
package com.quavizo.btgame;

import android.os.Looper;

import com.quavizo.btgame.model.UserManager;
import com.quavizo.btgame.network.ApiConfig;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts the server stand-in, points the app's hosts at it, logs out and drops the splash's init data. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start();
        // Both values are replaced. The splash picks its host from hostUrls and then rewrites
        // apiUrl (SplashActivityTest checks this). Setting apiUrl here as well lets screens opened
        // without the splash reach the server.
        ApiConfig.hostUrls = new String[]{server.url()};
        ApiConfig.apiUrl = server.url() + ApiConfig.apiPath;
        // Each test starts logged out; a test that needs a user must log in after this method
        // runs.
        UserManager.getInstance().setUser(null);
        AppConfig.hideInfo = null;
    }

    /** Runs the main looper until the condition holds (network replies arrive from other threads). */
    protected static void waitFor(BooleanSupplier condition) {
        // The wait is capped at 20 seconds of real time; the assert fails the test once that
        // passes.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Each pass idles 10 ms of looper time and then sleeps 10 ms of real time. This lets a
            // reply from another thread arrive, and the next idle runs the callbacks it posted.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
