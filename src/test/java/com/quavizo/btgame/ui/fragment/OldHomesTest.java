/*
 * Drives GameBTHomeFragment and GameDiscountHomeFragment against the stub server's data. Each test
 * adds its fragment into a freshly built MainActivity and checks the lists, refresh, paging and
 * the screens that entries open. show builds the activity and commits the fragment synchronously,
 * so the fragment's view exists when the test continues. layout gives views a fixed 480-pixel
 * width, because scrolling and child lookups need a measured tree. nextStarted reads launches from
 * the activity in main, which every show call replaces, so it only sees the current test's host.
 */
package com.quavizo.btgame.ui.fragment;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.quavizo.btgame.AppTestBase;
import com.quavizo.btgame.MainActivity;
import com.quavizo.btgame.R;
import com.quavizo.btgame.network.ApiConfig;
import com.quavizo.btgame.ui.activity.DiscountGameDetailActivity;
import com.quavizo.btgame.ui.activity.game.BTGameDetailActivity;
import com.quavizo.btgame.ui.fragment.gamelistpage.GameCenterFragment;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import me.yokeyword.fragmentation.SupportFragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The old home pages, each shown inside MainActivity, whose members they call. */
public class OldHomesTest extends AppTestBase {

    private MainActivity main;

    /**
     * commitNow attaches the fragment before returning, and idleMainLooper runs whatever the
     * fragment posted while starting, so callers can read its adapters at once.
     */
    private <T extends SupportFragment> T show(T home) {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.getSupportFragmentManager().beginTransaction().add(R.id.fl_main_content, home).commitNow();
        ShadowLooper.idleMainLooper();
        return home;
    }

    /**
     * Measures with EXACTLY specs and then lays out at (0,0); for example, layout(root, 800) gives
     * a 480x800 view. Without this, views keep a zero size, and scrollTo and getChildAt have
     * nothing to work on.
     */
    private static void layout(View view, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, height);
    }

    /**
     * Takes the next intent from the shadow's queue, so each call sees a different launch. A
     * launch that carries a fragment_class extra gets ":" plus that class name, as in the
     * FragmentHolderActivity expectations below. If nothing was started, intent is null and this
     * throws.
     */
    private String nextStarted() {
        Intent intent = shadowOf(main).getNextStartedActivity();
        return intent.getComponent().getClassName() + (intent.hasExtra("fragment_class") ? ":" + intent.getStringExtra("fragment_class") : "");
    }

    @Test
    public void btHomeListsRefreshPagingAndItsEntries() throws Exception {
        GameBTHomeFragment home = show(new GameBTHomeFragment());
        // The server data yields 3 new games and a first page of 10 hot games.
        waitFor(() -> home.mNewAdapter.getItemCount() == 3 && home.mHotAdapter.getItemCount() == 10);
        View root = home.getView();
        TextView rolling = root.findViewById(R.id.ScrollTextView);
        // Advancing the clock 4 seconds lets the rolling text move on to the entry the assertion
        // expects.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals("烈焰战神 充值返利", rolling.getText().toString());

        // Clearing the adapter first means that seeing 3 items again proves the refresh reloaded
        // the list.
        home.mNewAdapter.clear();
        // SwipeRefreshLayout has no getter for its listener, so reflection reads the private
        // mListener field to call onRefresh as a pull gesture would.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        home.mSwipeRefreshLayout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(home.mSwipeRefreshLayout)).onRefresh();
        // The wait also needs isRefreshing to turn false, showing that the fragment stops the
        // spinner once the reload is done.
        waitFor(() -> home.mNewAdapter.getItemCount() == 3 && !home.mSwipeRefreshLayout.isRefreshing());

        // A measured root lets scrollTo(0, 100000) clamp to the bottom of the scroll view, which
        // loads the next hot page: 10 rows become 20.
        layout(root, 800);
        home.scrollView.scrollTo(0, 100000);
        waitFor(() -> home.mHotAdapter.getItemCount() == 20);

        // Laying out the new-game list at 2000 pixels creates its child rows, so the second row
        // can be clicked.
        layout(home.recyclerViewNewGame, 2000);
        home.recyclerViewNewGame.getChildAt(1).performClick();
        assertEquals(BTGameDetailActivity.class.getName(), nextStarted());
        root.findViewById(R.id.tv_collection_play).performClick();
        assertEquals("com.quavizo.btgame.ui.activity.FragmentHolderActivity:" + GameTagListFragment.class.getName(), nextStarted());
        // The profile image does not start an activity; it switches MainActivity to its mine tab.
        root.findViewById(R.id.profile_image_no_cps).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(MainActivity.TAB_MINE, main.getCurrentTab());
    }

    /**
     * Counts the rows of the inner adapter wrapped by LRecyclerViewAdapter, so header and footer
     * views that the wrapper adds are not counted.
     */
    private static int rows(View root, int id) {
        return ((LRecyclerViewAdapter) ((LRecyclerView) root.findViewById(id)).getAdapter()).getInnerAdapter().getItemCount();
    }

    @Test
    public void oldDiscountHomeBannerNoticeTabsPagingAndEntries() {
        GameDiscountHomeFragment home = show(new GameDiscountHomeFragment());
        View root = home.getView();
        waitFor(() -> rows(root, R.id.recycler_top) == 3 && rows(root, R.id.lRecyclerView) == 10);
        assertEquals(2, ((ViewPager) root.findViewById(R.id.viewpager)).getAdapter().getCount());
        // After 5 seconds the two-page banner has moved from page 0 to page 1.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(1, ((ViewPager) root.findViewById(R.id.viewpager)).getCurrentItem());
        root.findViewById(R.id.ll_app_report).performClick();
        assertEquals(DiscountGameDetailActivity.class.getName(), nextStarted());
        assertEquals("折扣专区上新", ((TextView) root.findViewById(R.id.tv_app_report)).getText().toString());
        // Each discount tab reloads the top list: the second tab shows 4 rows and the third shows
        // 2.
        root.findViewById(R.id.rb_tab_discount_2).performClick();
        assertEquals(4, rows(root, R.id.recycler_top));
        root.findViewById(R.id.rb_tab_discount_3).performClick();
        assertEquals(2, rows(root, R.id.recycler_top));

        // Edits the stub server's data in place, so later page requests see the added games.
        JsonArray games = server.data().getAsJsonArray("games");
        for (int i = 0; i < 13; i++) games.add(games.get(7)); // 20 discount games: page 2 is full, page 3 empty
        layout(root, 800);
        View scroll = root.findViewById(R.id.nestScrollView);
        // Port 1 on the loopback address refuses connections, so the page-2 request fails quickly.
        ApiConfig.apiUrl = "http://127.0.0.1:1/api/"; // page 2 fails; a second arrival meanwhile asks nothing
        scroll.scrollTo(0, 100000);
        scroll.scrollTo(0, 0);
        scroll.scrollTo(0, 100000);
        // The loading view turning GONE marks the failed request as finished, so the real URL can
        // be restored.
        waitFor(() -> root.findViewById(R.id.fl_home_loading).getVisibility() == View.GONE);
        ApiConfig.apiUrl = server.url() + ApiConfig.apiPath;
        // Scrolling up and back down reaches the bottom again. The failed page was not counted as
        // loaded, so page 2 is asked for again and 10 rows become 20.
        scroll.scrollTo(0, 0);
        scroll.scrollTo(0, 100000);
        // The condition also accepts the bottom marker, so a wrong count fails on the assertion
        // below instead of in the wait.
        waitFor(() -> rows(root, R.id.lRecyclerView) > 10 || root.findViewById(R.id.fl_home_bottom).getVisibility() == View.VISIBLE);
        assertEquals(20, rows(root, R.id.lRecyclerView));
        // A third arrival at the bottom asks for page 3, which is empty: the bottom view shows and
        // the count stays at 20.
        scroll.scrollTo(0, 0);
        scroll.scrollTo(0, 100000);
        waitFor(() -> root.findViewById(R.id.fl_home_bottom).getVisibility() == View.VISIBLE);
        assertEquals(20, rows(root, R.id.lRecyclerView));

        root.findViewById(R.id.ll_welfare_center).performClick();
        assertEquals("com.quavizo.btgame.ui.activity.FragmentHolderActivity:" + WelfareAssociationFragment.class.getName(), nextStarted());
        root.findViewById(R.id.fl_more_game).performClick();
        assertEquals("com.quavizo.btgame.ui.activity.FragmentHolderActivity:" + GameCenterFragment.class.getName(), nextStarted());
    }
}
