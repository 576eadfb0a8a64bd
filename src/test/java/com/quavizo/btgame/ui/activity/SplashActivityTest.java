/*
 * Drives SplashActivity from launch to the MainActivity intent under several conditions: a dead
 * first host, a saved auth that is right or wrong, no answering host, an unreadable reply, and a
 * tap on the splash image. launch clears the saved menu icons, sets the activity up, and waits for
 * both the countdown text and a freshly written icon file. finishSplash runs before every launch
 * and after every test, so only one splash exists at a time.
 */
package com.quavizo.btgame.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavizo.btgame.AppApplication;
import com.quavizo.btgame.AppTestBase;
import com.quavizo.btgame.MainActivity;
import com.quavizo.btgame.R;
import com.quavizo.btgame.cache.CacheManager;
import com.quavizo.btgame.model.UserManager;
import com.quavizo.btgame.network.ApiConfig;
import com.quavizo.btgame.utils.common.PrefsHelper;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;
import java.util.concurrent.TimeUnit;

import android.graphics.drawable.BitmapDrawable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SplashActivityTest extends AppTestBase {

    private SplashActivity splash;
    private ActivityController<SplashActivity> controller;

    /** Launches the splash and runs it until the zipped requests are handled and the countdown shows. */
    private void launch() {
        finishSplash();
        controller = Robolectric.buildActivity(SplashActivity.class);
        // The menu directory is reached through the not-yet-created activity, so old icons can be
        // deleted before onCreate. Otherwise the file check below could pass on a file left by an
        // earlier run.
        File menu = controller.get().getExternalFilesDir("menu");
        for (File file : menu.listFiles()) file.delete();
        splash = controller.setup().get();
        TextView skip = splash.findViewById(R.id.tv_skip);
        // Waiting for the icon file as well as the text makes sure the icons have been saved, not
        // just that the countdown started.
        waitFor(() -> skip.getText().length() > 0 && new File(menu, "ic_main_tab_user_in.png").exists());
    }

    @After
    public void finishSplash() {
        if (controller != null) controller.pause().stop().destroy();
        controller = null;
    }

    private Intent nextStarted() {
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void startCountsDownAndOpensMainWithSavedIcons() throws Exception {
        // The first host refuses connections, so the splash must fall back to the second host and
        // write it into apiUrl.
        ApiConfig.hostUrls = new String[]{deadHost(), server.url()};
        launch();
        assertEquals(server.url() + "/api/", ApiConfig.apiUrl);
        assertNotNull(CacheManager.getInstance(splash.getExternalFilesDir("menu")).getString("HomePageIconsConfigs_Key"));
        TextView skip = splash.findViewById(R.id.tv_skip);
        assertEquals("跳过 3s", skip.getText().toString());
        // The countdown starts at 3. Each second of looper time lowers the label by one (3s, 2s,
        // 1s, 0s), and nothing is started before it reaches 0s.
        for (int s = 2; s >= 0; s--) {
            assertNull(nextStarted());
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            assertEquals("跳过 " + s + "s", skip.getText().toString());
        }
        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The default of true makes a missing extra fail the check as well.
        assertFalse(main.getBooleanExtra("isUserLoginByAuth", true));
        ImageView image = splash.findViewById(R.id.img_welcome);
        // The welcome image loads asynchronously, so it is awaited even after MainActivity has
        // been started.
        waitFor(() -> image.getDrawable() != null);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        ImageView homeIcon = (ImageView) ((android.view.ViewGroup) activity.findViewById(R.id.tab_home)).getChildAt(0);
        // getCurrent returns the drawable actually shown by the home tab icon, which must be a
        // BitmapDrawable.
        assertTrue(homeIcon.getDrawable().getCurrent() instanceof BitmapDrawable);
    }

    @Test
    public void skipOpensMainAtOnce() {
        launch();
        splash.findViewById(R.id.tv_skip).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void savedAuthLogsInAndWrongAuthStaysLoggedOut() {
        // The credentials are saved under the preference names the splash reads. Its auth login
        // writes the new token back to lastToken.
        PrefsHelper prefs = new PrefsHelper(AppApplication.getInstance(), "BTGame_GeneralSettings");
        prefs.putString("lastUserName", "player01");
        prefs.putString("lastAuth", "auth-player01");
        launch();
        assertEquals("player01", UserManager.getInstance().getUserInfo().getUsername());
        assertEquals(UserManager.getInstance().getUserInfo().getToken(), prefs.getString("lastToken"));
        splash.findViewById(R.id.tv_skip).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(nextStarted().getBooleanExtra("isUserLoginByAuth", false));

        // Second round: the user is cleared and a wrong auth is saved, so launch ends with no
        // user.
        UserManager.getInstance().setUser(null);
        prefs.putString("lastAuth", "wrong");
        launch();
        assertNull(UserManager.getInstance().getUserInfo());
        // Five seconds of looper time lets the three-second countdown run out without a tap.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertFalse(nextStarted().getBooleanExtra("isUserLoginByAuth", true));
    }

    @Test
    public void noHostAnsweringShowsNetworkErrorAndOpensMain() throws Exception {
        // With only the dead host, the splash shows the network error toast and still opens
        // MainActivity.
        ApiConfig.hostUrls = new String[]{deadHost()};
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> "网络异常，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        ShadowLooper.idleMainLooper();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void unreadableStartupReplyOpensMain() {
        // Setting splash to a plain string in the server data yields a startup reply the app
        // cannot parse; the splash must still move on.
        server.data().addProperty("splash", "unavailable");
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void splashTapOpensMainWithTheSplashJump() {
        launch();
        splash.findViewById(R.id.img_welcome).performClick();
        Intent main = nextStarted();
        // The tap passes the splash's jump as action and action_json. MainActivity then acts on it
        // by starting an ACTION_VIEW for the linked page.
        assertEquals("action_splash_jump", main.getStringExtra("action"));
        assertTrue(main.getStringExtra("action_json").contains(server.url() + "/files/splash.png"));

        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(server.url() + "/files/splash-page.png", page.getDataString());
    }

    /** A loopback URL where nothing listens. */
    private static String deadHost() throws Exception {
        // Port 0 lets the system pick a free port. The socket closes on return, so nothing listens
        // there and connections are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            return "http://127.0.0.1:" + socket.getLocalPort();
        }
    }
}
