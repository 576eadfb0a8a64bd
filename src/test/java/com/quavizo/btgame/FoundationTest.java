/*
 * Checks three pieces of app plumbing without a server: a fragment opened alone in
 * FragmentHolderActivity, the text mapping in ToastUtils, and the Glide module's memory settings.
 * Each test drives Robolectric directly, so nothing here depends on network replies or on a
 * logged-in user.
 */
package com.quavizo.btgame;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.quavizo.btgame.ui.activity.FragmentHolderActivity;
import com.quavizo.btgame.ui.fragment.TestFragment;
import com.quavizo.btgame.utils.ToastUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FoundationTest {

    @Test
    public void testFragmentOpensAloneWithItsTitleBar() {
        AppApplication app = AppApplication.getInstance();
        // startFragmentInActivity only records an intent on the application. The activity is then
        // built by hand from that intent, as ScreenTestBase.open also does.
        FragmentHolderActivity.startFragmentInActivity(app, new TestFragment());
        Intent intent = shadowOf(app).getNextStartedActivity();
        ActivityController<FragmentHolderActivity> controller =
                Robolectric.buildActivity(FragmentHolderActivity.class, intent).setup();
        // Runs work that setup left posted on the main looper before the container and the title
        // bar are checked.
        ShadowLooper.idleMainLooper();
        FragmentHolderActivity activity = controller.get();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fl_container) instanceof TestFragment);
        View titleBar = activity.findViewById(R.id.title_bar);
        assertEquals(View.VISIBLE, titleBar.getVisibility());
        // Tapping the bar's back view must finish the whole activity, since the fragment is its
        // only content.
        activity.findViewById(R.id.tv_bar_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void toastShowsTextAndMapsExceptionNames() {
        ToastUtils.show("领取成功！");
        ShadowLooper.idleMainLooper();
        assertEquals("领取成功！", ShadowToast.getTextOfLatestToast());
        // A raw exception message is not shown as it stands: text starting with
        // UnknownHostException becomes the network-not-connected message.
        ToastUtils.show("java.net.UnknownHostException: host");
        ShadowLooper.idleMainLooper();
        assertEquals("您的网络连接还未连接...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void glideIsConfiguredByTheModule() {
        Context app = RuntimeEnvironment.getApplication();
        Glide glide = Glide.get(app);
        // the device's computed size from applyOptions, raised by MemoryCategory.HIGH (1.5) from
        // registerComponents, stays within the app's heap
        int pool = ((LruBitmapPool) glide.getBitmapPool()).getMaxSize();
        // The expected size is the default calculator's bitmap pool size times 1.5, rounded. For
        // example, a default of 4,000,000 bytes becomes 6,000,000.
        assertEquals(Math.round(new MemorySizeCalculator(app).getBitmapPoolSize() * 1.5f), pool);
        // getMemoryClass reports megabytes, which is why it is multiplied by 1024 twice to compare
        // with the pool's bytes.
        assertTrue(pool < ((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass() * 1024 * 1024);
    }
}
