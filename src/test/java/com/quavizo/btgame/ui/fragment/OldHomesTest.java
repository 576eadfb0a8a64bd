package com.quavizo.btgame.ui.fragment;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.quavizo.btgame.AppTestBase;
import com.quavizo.btgame.MainActivity;
import com.quavizo.btgame.R;
import com.quavizo.btgame.ui.activity.game.BTGameDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import me.yokeyword.fragmentation.SupportFragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The old home pages, each shown inside MainActivity, whose members they call. */
public class OldHomesTest extends AppTestBase {

    private MainActivity main;

    private <T extends SupportFragment> T show(T home) {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.getSupportFragmentManager().beginTransaction().add(R.id.fl_main_content, home).commitNow();
        ShadowLooper.idleMainLooper();
        return home;
    }

    private static void layout(View view, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, height);
    }

    private String nextStarted() {
        Intent intent = shadowOf(main).getNextStartedActivity();
        return intent.getComponent().getClassName() + (intent.hasExtra("fragment_class") ? ":" + intent.getStringExtra("fragment_class") : "");
    }

    @Test
    public void btHomeListsRefreshPagingAndItsEntries() throws Exception {
        GameBTHomeFragment home = show(new GameBTHomeFragment());
        waitFor(() -> home.mNewAdapter.getItemCount() == 3 && home.mHotAdapter.getItemCount() == 10);
        View root = home.getView();

        home.mNewAdapter.clear();
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        home.mSwipeRefreshLayout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(home.mSwipeRefreshLayout)).onRefresh();
        waitFor(() -> home.mNewAdapter.getItemCount() == 3 && !home.mSwipeRefreshLayout.isRefreshing());

        layout(root, 800);
        home.scrollView.scrollTo(0, 100000);
        waitFor(() -> home.mHotAdapter.getItemCount() == 20);

        layout(home.recyclerViewNewGame, 2000);
        home.recyclerViewNewGame.getChildAt(1).performClick();
        assertEquals(BTGameDetailActivity.class.getName(), nextStarted());
        root.findViewById(R.id.tv_collection_play).performClick();
        assertEquals("com.quavizo.btgame.ui.activity.FragmentHolderActivity:" + GameTagListFragment.class.getName(), nextStarted());
        root.findViewById(R.id.profile_image_no_cps).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(MainActivity.TAB_MINE, main.getCurrentTab());
    }
}
