/*
 * Opens single fragments in FragmentHolderActivity and checks them against the stub server: the
 * comment review result, the tag list with its top three and paging, and the message list backed
 * by MessageDao and MessageNotifier. open goes through FragmentHolderActivity.start and then
 * builds the activity from the intent that call queued on the application, so the fragment arrives
 * the way the app passes it. open sets controller and activity for each test, and close runs the
 * teardown. top follows navigation inside the host by returning its newest SupportFragment.
 */
package com.quavizo.btgame.ui.fragment;

import me.yokeyword.fragmentation.SupportFragment;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.widget.ListView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.quavizo.app.core.view.community.task.TaskCenterFragmentTest;
import com.quavizo.btgame.AppApplication;
import com.quavizo.btgame.AppTestBase;
import com.quavizo.btgame.R;
import com.quavizo.btgame.db.MessageBean;
import com.quavizo.btgame.db.MessageDao;
import com.quavizo.btgame.model.MessageNotifier;
import com.quavizo.btgame.network.ApiConfig;
import com.quavizo.btgame.ui.activity.FragmentHolderActivity;
import com.quavizo.btgame.ui.activity.game.BTGameDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The screens from other versions, each opened alone in FragmentHolderActivity. */
public class OldScreensTest extends AppTestBase {

    private ActivityController<FragmentHolderActivity> controller;
    private FragmentHolderActivity activity;

    /**
     * start only queues an intent on the application; getNextStartedActivity takes that intent,
     * and setup runs create, start and resume on the activity built from it.
     */
    private void open(SupportFragment fragment) {
        FragmentHolderActivity.start(AppApplication.getInstance(), fragment);
        controller = Robolectric.buildActivity(FragmentHolderActivity.class,
                shadowOf(AppApplication.getInstance()).getNextStartedActivity()).setup();
        activity = controller.get();
    }

    /**
     * Runs pause, stop and destroy in that order so the fragment's teardown is exercised; it is
     * skipped when the test never opened a screen.
     */
    @After
    public void close() {
        if (controller != null) controller.pause().stop().destroy();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void oldCommentReviewResultShowsTheServersVerdict() {
        // The review is fetched for a logged-in user, so login has to come before open.
        TaskCenterFragmentTest.login(server);
        open(CommentReviewResultFragment.newInstance(12, -1));
        waitFor(() -> text(R.id.tv_review_result).length() > 0);
        assertEquals("未通过", text(R.id.tv_review_result));
        assertEquals("内容与游戏无关", text(R.id.tv_review_reason));
        // On this rejected review, the action only shows a toast saying the edit was already
        // submitted.
        activity.findViewById(R.id.tv_action).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("已提交修改，不可重复提交哦！", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Drains the main looper first so pending fragment transactions are committed, then keeps the
     * last SupportFragment in the manager's list. The failure message names the class found. If
     * there is no SupportFragment, last is null and getClass throws.
     */
    private <T extends Fragment> T top(Class<T> type) {
        ShadowLooper.idleMainLooper();
        Fragment last = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof SupportFragment) last = f;
        }
        assertTrue(last.getClass().getSimpleName(), type.isInstance(last));
        return type.cast(last);
    }

    /**
     * At 8000 pixels tall, every loaded row is on screen, and reporting the idle scroll state is
     * what the test relies on to request the next page.
     */
    private void scrollToEnd(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 8000);
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
    }

    @Test
    public void tagListShowsGenre48WithItsTopThreeAndPages() {
        open(new GameTagListFragment());
        GameTagListFragment tags = top(GameTagListFragment.class);
        waitFor(() -> tags.mAdapter.getItemCount() == 12);
        // Port 1 refuses the connection, so the page-2 request fails and the screen shows its
        // network toast.
        ApiConfig.apiUrl = "http://127.0.0.1:1/api/"; // page 2 fails once and is asked for again
        scrollToEnd(tags.mLRecyclerView);
        waitFor(() -> "您的网络连接不稳定，请检查网络...".equals(ShadowToast.getTextOfLatestToast()));
        ApiConfig.apiUrl = server.url() + ApiConfig.apiPath;
        // With the URL restored, the same scroll asks for page 2 again, showing that a failed page
        // is not skipped; page 2 adds 3 games, taking 12 to 15.
        scrollToEnd(tags.mLRecyclerView);
        assertEquals("龙城霸业", text(R.id.tv_game_name_rank_1));
        assertEquals("烈焰战神", text(R.id.tv_game_name_rank_3));
        waitFor(() -> tags.mAdapter.getItemCount() == 15);
        // Page 3 is empty, so the screen reports that there are no more records.
        scrollToEnd(tags.mLRecyclerView);
        waitFor(() -> "没有更多记录了".equals(ShadowToast.getTextOfLatestToast()));
        // Refreshing drops the extra pages and reloads only the first, so the count returns to 12.
        tags.mLRecyclerView.forceToRefresh();
        waitFor(() -> tags.mAdapter.getItemCount() == 12 && !tags.mLRecyclerView.isRefreshing());

        activity.findViewById(R.id.tv_game_play_rank_2).performClick();
        assertEquals(BTGameDetailActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The right-hand action pushes SearchFragment inside the same host, which top then finds.
        activity.findViewById(R.id.iv_action_right).performClick();
        top(SearchFragment.class);
    }

    @Test
    public void oldMessageScreenReadsAllDeletesAndTakesPushes() {
        // Stores one message before the screen opens, so the list starts with exactly one row.
        MessageDao.insert(new MessageBean("旧消息", "旧消息内容", 1000, 1));
        open(new MessageFragment());
        ListView list = activity.findViewById(R.id.list_item);
        assertEquals(1, list.getCount());
        // Clearing all marks the stored message as read without deleting it.
        activity.findViewById(R.id.tv_clean_all).performClick();
        assertEquals(1, MessageDao.queryAll().get(0).getRead());

        MessageBean pushed = new MessageBean("推送消息", "推送内容", 3000, 1);
        pushed.setAction(1);
        // A message posted through MessageNotifier while the screen is open goes to the top of the
        // list once the looper delivers it.
        MessageNotifier.getInstance().post(pushed);
        ShadowLooper.idleMainLooper();
        assertEquals("推送消息", ((MessageBean) list.getItemAtPosition(0)).getTitle());

        // The list needs a real size so that getChildAt(0) returns a positioned row to swipe.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // Two rows remain, the stored message and the pushed one, so two rounds of swipe and
        // delete empty the store.
        for (int left = 2; left > 0; left--) {
            View row = list.getChildAt(0);
            float y = row.getTop() + row.getHeight() / 2f;
            long t = SystemClock.uptimeMillis();
            // A leftward drag from x 300 to x 100, sent as DOWN, two MOVEs and UP at 1 ms steps,
            // reveals the row's delete button.
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, y, 0));
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1, MotionEvent.ACTION_MOVE, 200, y, 0));
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 2, MotionEvent.ACTION_MOVE, 100, y, 0));
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 3, MotionEvent.ACTION_UP, 100, y, 0));
            java.util.ArrayList<View> found = new java.util.ArrayList<>();
            row.findViewsWithText(found, "删除", View.FIND_VIEWS_WITH_TEXT);
            found.get(0).performClick();
            ShadowLooper.idleMainLooper();
            // Laying out again after each delete puts the remaining row into child 0 for the next
            // round.
            list.layout(0, 0, 480, 800);
        }
        assertEquals(0, MessageDao.queryAll().size());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_no_data).getVisibility());
    }
}
