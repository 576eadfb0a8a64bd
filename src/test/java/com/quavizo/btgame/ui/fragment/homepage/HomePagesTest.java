/*
 * Exercises the five pages that MainFragment (tag "tab_0") switches between. launch opens
 * MainActivity and loads page 0. loaded taps a page tab by index and waits until that page has
 * rows and has stopped refreshing. loadMore lays the list out and reports an idle scroll, which
 * asks for the next page. Each page is an AbstractGameHomeFragment whose header, adapter,
 * game_type and page fields the tests read directly. main is set only by launch, so launch must
 * run before loaded. The tests cover paging, the data of each game type, click targets, the
 * discount tabs and free recharge, and a failed request.
 */
package com.quavizo.btgame.ui.fragment.homepage;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.why168.LoopViewPagerLayout;
import com.quavizo.btgame.AppApplication;
import com.quavizo.btgame.AppTestBase;
import com.quavizo.btgame.MainActivity;
import com.quavizo.btgame.R;
import com.quavizo.btgame.cache.CacheManager;
import com.quavizo.btgame.net.ApiClient;
import com.quavizo.btgame.net.DataCallback;
import com.quavizo.btgame.model.UserManager;
import com.quavizo.btgame.model.bean.GameInfoBean;
import com.quavizo.btgame.rx.api.ApiManager;
import com.quavizo.btgame.ui.adapter.HomeItem;
import com.quavizo.btgame.ui.fragment.BindPhoneFragment;
import com.quavizo.btgame.ui.fragment.RegisterFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomePagesTest extends AppTestBase {

    private MainActivity activity;
    private MainFragment main;

    /** Opens MainActivity (its 首页 tab) and waits for the BT page's first page. */
    private AbstractGameHomeFragment launch() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        main = (MainFragment) activity.getSupportFragmentManager().findFragmentByTag("tab_0");
        return loaded(0);
    }

    /** Taps page tab index and waits until its list has rows. */
    private AbstractGameHomeFragment loaded(int index) {
        // Array positions are the indexes callers pass: 0 BT, 1 boutique, 2 discount, 3 H5, 4
        // single.
        int[] tabs = {R.id.tv_main_tab_bt, R.id.tv_main_tab_boutique, R.id.tv_main_tab_discount, R.id.tv_main_tab_h5, R.id.tv_main_tab_single};
        main.findViewById(tabs[index]).performClick();
        ShadowLooper.idleMainLooper();
        AbstractGameHomeFragment page = (AbstractGameHomeFragment) main.getCurrentPage();
        // Requiring refreshing to be over as well as rows present means callers see a settled
        // list, not one still being replaced.
        waitFor(() -> page.mAdapter.getItemCount() > 0 && !page.mXrecyclerView.isRefreshing());
        return page;
    }

    /**
     * Lists the view type of each adapter item in order, to compare with expected layouts such as
     * 1, 2, 5, 7, 1.
     */
    private static List<Integer> kinds(AbstractGameHomeFragment page) {
        List<Integer> kinds = new ArrayList<>();
        for (HomeItem item : page.mAdapter.getItems()) kinds.add(item.getType());
        return kinds;
    }

    private static String gameType(HomeItem item) {
        return ((GameInfoBean) item.getData()).getGame_type();
    }

    /** Scrolls to the list's end, which asks for the next page, and waits for it. */
    private void loadMore(AbstractGameHomeFragment page) {
        // The wait below is for any change in the count from this value, not for a fixed number.
        int before = page.mAdapter.getItemCount();
        RecyclerView list = page.mXrecyclerView;
        // Scrolls to the last adapter position, which includes the header and footer. The list is
        // then laid out at 480x800 so that position is realized, and the idle state report makes
        // the list ask for more.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        waitFor(() -> page.mAdapter.getItemCount() != before);
    }

    private static LoopViewPagerLayout banner(AbstractGameHomeFragment page) {
        return page.mHeaderView.findViewById(R.id.mLoopViewPagerLayout);
    }

    private static CacheManager menuCache() {
        // This cache sits in the external "menu" files directory, apart from the default
        // CacheManager instance.
        return CacheManager.getInstance(AppApplication.getInstance().getExternalFilesDir("menu"));
    }

    private Intent started() {
        return shadowOf(activity).getNextStartedActivity();
    }

    private void login() {
        ApiManager.getInstance().loginByAuth("player01", "auth-player01")
                .subscribe(bean -> UserManager.getInstance().setUser(bean.getData()));
        waitFor(() -> UserManager.getInstance().isLogin());
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void btPageLoadsLazilyPagesToTheEndAndRefreshes() {
        AbstractGameHomeFragment page = launch();
        // The BT page carries game_type "1", shows a header and has a two-page banner.
        assertEquals("1", page.game_type);
        assertEquals(View.VISIBLE, page.mHeaderView.getVisibility());
        assertEquals(2, banner(page).getLoopViewPager().getAdapter().getCount());
        // Advancing the main looper by 5 seconds lets the banner move on by itself from item 0 to
        // item 1.
        ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(1, banner(page).getLoopViewPager().getCurrentItem());
        assertEquals(3, ((LinearLayout) page.mHeaderView.findViewById(R.id.ll_top_game_list)).getChildCount());
        assertEquals(3, ((LinearLayout) page.mHeaderView.findViewById(R.id.ll_boutique_games_list)).getChildCount());
        // 101..105: tp_type 0, 1, 2, 3, 0
        assertEquals(Arrays.asList(1, 2, 5, 7, 1), kinds(page));

        // The first extra page grows the list from 5 to 7 rows.
        loadMore(page);
        assertEquals(7, page.mAdapter.getItemCount());
        loadMore(page);
        // The second extra page ends the list with a genre row (type 8) at index 7, whose data is
        // MainFragment's genre list, then a type 3 row. The list is marked no-more and page
        // becomes -1.
        assertEquals(Arrays.asList(8, 3), kinds(page).subList(7, 9));
        assertEquals(main.getGameGenreList(), page.mAdapter.getItems().get(7).getData());
        assertTrue(page.mXrecyclerView.isNoMore());
        assertEquals(-1, page.page);

        // A refresh starts again from page 1: 5 rows, and no-more is cleared.
        page.mXrecyclerView.refresh();
        waitFor(() -> page.mAdapter.getItemCount() == 5);
        assertFalse(page.mXrecyclerView.isNoMore());
        assertEquals(1, page.page);
    }

    @Test
    public void switchingPagesShowsEachGameTypesData() {
        launch();
        AbstractGameHomeFragment boutique = loaded(1);
        // The boutique page has no header, and its 10 rows start with type 6.
        assertNull(boutique.mHeaderView);
        assertEquals(10, boutique.mAdapter.getItemCount());
        assertEquals(6, boutique.mAdapter.getItems().get(0).getType());
        // Indexed by page index, so indexes 0 and 1 are unused. The loop checks that every row of
        // the discount, H5 and single pages carries that page's game_type: "2", "3" or "4".
        String[] types = {null, null, "2", "3", "4"};
        for (int index = 2; index <= 4; index++) {
            AbstractGameHomeFragment page = loaded(index);
            assertEquals(types[index], page.game_type);
            for (HomeItem item : page.mAdapter.getItems()) assertEquals(types[index], gameType(item));
        }
        // Reopening page 3 goes through loaded again and returns the same settled H5 page.
        AbstractGameHomeFragment h5 = loaded(3);
        assertEquals(2, ((LinearLayout) h5.mHeaderView.findViewById(R.id.ll_h5_play_new_list)).getChildCount());
        assertEquals(3, ((LinearLayout) h5.mHeaderView.findViewById(R.id.ll_boutique_list)).getChildCount());
        AbstractGameHomeFragment single = loaded(4);
        // The single page hides the header tab strip.
        assertEquals(View.GONE, single.mFlMainHeaderTab.getVisibility());
        // the pages ask MainFragment for the genre row at their end
        loadMore(single);
        // As on the BT page, two extra pages bring in the genre row at index 7 and the type 3 row
        // after it.
        loadMore(single);
        assertEquals(Arrays.asList(8, 3), kinds(single).subList(7, 9));
    }

    @Test
    public void bannerInterstitialRowsTabsAndSearchOpenTheirTargets() {
        // the icon config the splash caches, with the interstitial
        ApiClient.getInstance().getHomePageInfo(null, new DataCallback() {
            @Override
            public void onData(String data) {
                menuCache().put("HomePageIconsConfigs_Key", data);
            }
        });
        ShadowLooper.idleMainLooper();
        waitFor(() -> menuCache().getString("HomePageIconsConfigs_Key") != null);
        AbstractGameHomeFragment page = launch();
        ViewPager pager = banner(page).getLoopViewPager();
        // Banner child 0 is a game banner and opens game detail with gameid "101".
        pager.getChildAt(0).performClick();
        Intent game = started();
        assertEquals("com.quavizo.btgame.ui.activity.game.BTGameDetailActivity", game.getComponent().getClassName());
        assertEquals("101", game.getStringExtra("gameid"));
        // The pager is moved to item 1 and the looper run, so the second banner page exists before
        // child 1 is clicked; that page opens a web page through the url extra.
        pager.setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        pager.getChildAt(1).performClick();
        assertEquals(server.url() + "/files/event-1.html", started().getStringExtra("url"));

        assertEquals(View.VISIBLE, page.mHeaderView.findViewById(R.id.ll_news_banner).getVisibility());
        page.mHeaderView.findViewById(R.id.iv_news_banner).performClick();
        assertEquals(server.url() + "/files/interstitial-page.html", started().getStringExtra("url"));

        ((LinearLayout) page.mHeaderView.findViewById(R.id.ll_top_game_list)).getChildAt(0).performClick();
        assertEquals("102", started().getStringExtra("gameid"));
        AbstractGameHomeFragment discount = loaded(2);
        RecyclerView list = discount.mXrecyclerView;
        // A 4000-pixel-tall layout binds all the discount rows; the child before the last one
        // opens DiscountGameDetailActivity.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        list.getChildAt(list.getChildCount() - 2).performClick();
        assertEquals("com.quavizo.btgame.ui.activity.DiscountGameDetailActivity", started().getComponent().getClassName());

        // Each header tab starts a screen named by fragment_class. The first passes game_type as
        // the string "2", the others pass feature as an int, so both are compared as strings.
        int[] tabs = {R.id.fl_main_header_tab_1, R.id.fl_main_header_tab_2, R.id.fl_main_header_tab_3};
        String[] screens = {"gamelistpage.GameNewListFragment", "homepage.ServerFragment", "gamelistpage.gamerank.GameRankingFragment"};
        for (int i = 0; i < 3; i++) {
            discount.mHeaderView.findViewById(tabs[i]).performClick();
            Intent intent = started();
            assertEquals("com.quavizo.btgame.ui.fragment." + screens[i], intent.getStringExtra("fragment_class"));
            android.os.Bundle args = intent.getBundleExtra("fragment_args");
            assertEquals("2", i == 0 ? args.getString("game_type") : String.valueOf(args.getInt("feature")));
        }
        // Search opens a screen whose args carry isSearch true.
        discount.mIvActionSearch.performClick();
        Intent search = started();
        assertTrue(search.getBundleExtra("fragment_args").getBoolean("isSearch"));
        // The top action while logged out leads to RegisterFragment.
        discount.mIvActionTop.performClick();
        assertEquals(RegisterFragment.class.getName(), started().getStringExtra("fragment_class"));
    }

    @Test
    public void discountSwitchTabsRedDotAndFreeRechargeClaim() {
        launch();
        AbstractGameHomeFragment page = loaded(2);
        LinearLayout top = page.mHeaderView.findViewById(R.id.ll_top_game_list);
        View redDot = page.mHeaderView.findViewById(R.id.view_red_dot);
        // The red dot is shown at first. Switching to the second discount tab changes the first
        // top game and hides the dot, and a refresh does not bring it back.
        assertEquals(View.VISIBLE, redDot.getVisibility());
        assertEquals("梦幻西游折扣版", ((TextView) top.getChildAt(0).findViewById(R.id.tv_game_name)).getText().toString());
        page.mRbTabDiscount2.performClick();
        assertEquals("王者荣耀折扣版", ((TextView) top.getChildAt(0).findViewById(R.id.tv_game_name)).getText().toString());
        assertEquals(View.GONE, redDot.getVisibility());
        page.mXrecyclerView.refresh();
        waitFor(() -> !page.mXrecyclerView.isRefreshing());
        assertEquals(View.GONE, redDot.getVisibility());

        ViewGroup fuli = page.mHeaderView.findViewById(R.id.ll_free_recharge_list);
        // Four free-recharge rows. Claiming while logged out opens RegisterFragment first.
        assertEquals(4, fuli.getChildCount());
        fuli.getChildAt(0).findViewById(R.id.tv_action_name).performClick();
        assertEquals(RegisterFragment.class.getName(), started().getStringExtra("fragment_class"));
        login();
        // Removing "mob" from the first server user makes the claim show a confirm dialog, whose
        // confirm button opens BindPhoneFragment.
        server.data().getAsJsonArray("users").get(0).getAsJsonObject().remove("mob");
        ((ViewGroup) page.mHeaderView.findViewById(R.id.ll_free_recharge_list)).getChildAt(0).findViewById(R.id.tv_action_name).performClick();
        // The dialog appears only after a server round trip, so the test waits for it and for its
        // confirm button.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        assertEquals(BindPhoneFragment.class.getName(), started().getStringExtra("fragment_class"));
        // With "mob" set again the claim succeeds; a second claim on the same row gets the
        // already-claimed toast.
        server.data().getAsJsonArray("users").get(0).getAsJsonObject().addProperty("mob", "13800000001");
        // Each click looks the row up again inside ll_free_recharge_list rather than reusing a
        // view kept from before.
        View claim = ((ViewGroup) page.mHeaderView.findViewById(R.id.ll_free_recharge_list)).getChildAt(0).findViewById(R.id.tv_action_name);
        claim.performClick();
        waitFor(() -> "领取成功！".equals(ShadowToast.getTextOfLatestToast()));
        ((ViewGroup) page.mHeaderView.findViewById(R.id.ll_free_recharge_list)).getChildAt(0).findViewById(R.id.tv_action_name).performClick();
        waitFor(() -> "您已领取过该首充".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void failedRequestShowsItsMsgAndLeavesTheList() {
        AbstractGameHomeFragment page = launch();
        // Setting maintenance on the server's initData makes the refresh fail with the server's
        // message while the 5 rows stay. Clearing the flag lets paging go on from there to 7 rows.
        server.data().getAsJsonObject("initData").addProperty("maintenance", 1);
        page.mXrecyclerView.refresh();
        waitFor(() -> "服务器维护中，请稍后再试".equals(ShadowToast.getTextOfLatestToast()) && !page.mXrecyclerView.isRefreshing());
        assertEquals(5, page.mAdapter.getItemCount());
        server.data().getAsJsonObject("initData").addProperty("maintenance", 0);
        loadMore(page);
        assertEquals(7, page.mAdapter.getItemCount());
    }
}
