/*
 * Drives MainActivity's game tab against the test server. openGameTab builds the activity,
 * switches to the fragment tagged "tab_1" and waits for its adapter to fill. laidOut forces a
 * fixed layout so RecyclerView children exist, and firstGame and filter read and click through it.
 * activity and center are set only in openGameTab, so every test must call it first. One test
 * walks the tabs, filters, paging and refresh; the other checks row clicks and the login gate in
 * front of the download manager.
 */
package com.quavizo.btgame.ui.fragment.gamelistpage;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quavizo.btgame.AppApplication;
import com.quavizo.btgame.AppTestBase;
import com.quavizo.btgame.MainActivity;
import com.quavizo.btgame.R;
import com.quavizo.btgame.model.UserManager;
import com.quavizo.btgame.rx.api.ApiManager;
import com.quavizo.btgame.ui.activity.game.BTGameDetailActivity;
import com.quavizo.btgame.ui.fragment.DownloadManagerFragment;
import com.quavizo.btgame.ui.fragment.RegisterFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GameCenterFragmentTest extends AppTestBase {

    private MainActivity activity;
    private GameCenterFragment center;

    /** MainActivity's 游戏 tab, with its first list loaded. */
    private void openGameTab() {
        // setup() takes the activity through create, start and resume, so the tab view exists
        // before it is clicked.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.tab_game).performClick();
        // Running the main looper commits the fragment transaction started by the tab click;
        // without it the tag lookup below would find nothing.
        ShadowLooper.idleMainLooper();
        center = (GameCenterFragment) activity.getSupportFragmentManager().findFragmentByTag("tab_1");
        waitFor(() -> center.mAdapter.getItemCount() > 0);
    }

    /**
     * Measures and lays the list out at 480x2000 pixels so it binds child views. Callers read or
     * click children right after, and an unlaid list has none to return.
     */
    private RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list;
    }

    private String firstGame() {
        // Child 1, not 0, because child 0 is the collapsed refresh header, so this is the first
        // game row.
        return ((TextView) laidOut(center.mLRecyclerView).getChildAt(1).findViewById(R.id.tv_game_name)).getText().toString();
    }

    /** Taps a filter tab, picks the popup's option and waits for the list of rows starting with first. */
    private void filter(int tab, String option, int rows, String first) {
        center.findViewById(tab).performClick();
        // The popup is taken as the application's latest popup window, so this has to run right
        // after the tab click that opened it.
        PopupWindow pop = shadowOf(AppApplication.getInstance()).getLatestPopupWindow();
        RecyclerView options = laidOut(pop.getContentView().findViewById(R.id.recyclerView));
        // Every option whose text equals option is clicked; the loop does not stop at the first
        // match.
        for (int i = 0; i < options.getChildCount(); i++) {
            if (((TextView) options.getChildAt(i)).getText().toString().equals(option)) options.getChildAt(i).performClick();
        }
        // Choosing an option must dismiss the popup.
        assertTrue(!pop.isShowing());
        // Waits on both the row count and the first name, so an old list that happens to have the
        // same count is not accepted.
        waitFor(() -> center.mAdapter.getItemCount() == rows && first.equals(firstGame()));
    }

    @Test
    public void tabsFiltersAndPagingLoadFromTheServer() {
        openGameTab();
        assertEquals(7, center.mAdapter.getItemCount());
        assertEquals("龙城霸业", firstGame());
        center.findViewById(R.id.tab_hot).performClick();
        waitFor(() -> "剑侠情缘录".equals(firstGame()));

        // Each filter replaces the list: the welfare option keeps 7 rows, the type option leaves
        // 2, and the letter option leaves 3.
        filter(R.id.tab_welfare, "最新上架", 7, "天龙八部手游");
        filter(R.id.tab_type, "动作冒险", 2, "剑侠情缘录");
        filter(R.id.tab_litter, "L", 3, "龙城霸业");

        // Scrolling to position 3 and reporting an idle scroll state is what asks for the next
        // page; the filtered 3 rows are all there is, so the no-more toast appears and isNoMore
        // turns true.
        center.mLRecyclerView.scrollToPosition(3);
        center.mLRecyclerView.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        waitFor(() -> "没有更多记录了".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(center.mLRecyclerView.isNoMore());
        // A refresh clears the no-more state and reloads the same 3 rows, so the letter filter is
        // still in force.
        center.mLRecyclerView.refresh();
        waitFor(() -> !center.mLRecyclerView.isNoMore() && !center.mLRecyclerView.isRefreshing());
        assertEquals(3, center.mAdapter.getItemCount());

        // back to top: the first row (after the collapsed refresh header) comes into view
        center.mBackTop.performClick();
        laidOut(center.mLRecyclerView);
        // The check is <= 1 because position 0 is the refresh header.
        assertTrue(((android.support.v7.widget.LinearLayoutManager) center.mLRecyclerView.getLayoutManager()).findFirstVisibleItemPosition() <= 1);
    }

    @Test
    public void rowOpensDetailAndDownloadManagerNeedsLogin() {
        openGameTab();
        // Clicking the first game row must start BTGameDetailActivity with gameid "101".
        laidOut(center.mLRecyclerView).getChildAt(1).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(BTGameDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("101", detail.getStringExtra("gameid"));

        // While logged out, the download manager icon opens RegisterFragment through the
        // fragment_class extra instead.
        center.findViewById(R.id.iv_download_manager).performClick();
        assertEquals(RegisterFragment.class.getName(), shadowOf(activity).getNextStartedActivity().getStringExtra("fragment_class"));
        // Logs in through the API directly rather than through the register screen.
        ApiManager.getInstance().loginByAuth("player01", "auth-player01")
                .subscribe(bean -> UserManager.getInstance().setUser(bean.getData()));
        waitFor(() -> UserManager.getInstance().isLogin());
        center.findViewById(R.id.iv_download_manager).performClick();
        // Lets the fragment transaction started by the second click commit before the fragments
        // are listed.
        ShadowLooper.idleMainLooper();
        boolean shown = false;
        // Every fragment in the manager is scanned, because the DownloadManagerFragment is found
        // by its type rather than by a tag.
        for (android.support.v4.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            shown |= f instanceof DownloadManagerFragment;
        }
        assertTrue(shown);
    }
}
