/*
 * Tests MainActivity's message tab (fragment tag "tab_2"). It covers system messages, stored with
 * MessageDao and pushed through MessageNotifier, and comment interactions loaded from the server
 * into an XRecyclerView. openMessageTab keeps the ActivityController, so close can pause, stop and
 * destroy the activity after each test. idle advances the main looper by 100 ms. swipeAndTap feeds
 * raw MotionEvents to the list to slide a row open and click one of its menu buttons.
 */
package com.quavizo.btgame.ui.fragment.homepage;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.quavizo.btgame.AppTestBase;
import com.quavizo.btgame.MainActivity;
import com.quavizo.btgame.R;
import com.quavizo.btgame.db.MessageBean;
import com.quavizo.btgame.db.MessageDao;
import com.quavizo.btgame.model.MessageNotifier;
import com.quavizo.btgame.model.UserManager;
import com.quavizo.btgame.rx.api.ApiManager;
import com.quavizo.btgame.ui.activity.FragmentHolderActivity;
import com.quavizo.btgame.ui.fragment.comment.CommentDetailFragment;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MessageFragmentTest extends AppTestBase {

    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @After
    public void close() {
        // controller is still null when a test fails before opening the tab, and then there is
        // nothing to tear down.
        if (controller != null) controller.pause().stop().destroy();
    }

    private View openMessageTab() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        main.findViewById(R.id.tab_message).performClick();
        idle();
        return main.getSupportFragmentManager().findFragmentByTag("tab_2").getView();
    }

    private static void idle() {
        // Runs only the main-looper tasks due within the next 100 ms of looper time.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    private static MessageBean message(String title, long time, int read) {
        // The content is the title plus "内容", which is why the copy check expects "新消息内容".
        MessageBean bean = new MessageBean(title, title + "内容", time, 1);
        bean.setRead(read);
        return bean;
    }

    /** Swipes row {@code row} to the left and taps its menu button {@code title}. */
    private static void swipeAndTap(ListView list, int row, String title) {
        View child = list.getChildAt(row);
        // Touches go through the row's vertical middle, so the list routes them to that row.
        float y = child.getTop() + child.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A down at x 300, moves to 250 and 100 and an up at 100, each 1 ms apart, make a
        // 200-pixel leftward drag.
        float[] xs = {300, 250, 100};
        for (int i = 0; i < xs.length; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, xs[i], y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 3, MotionEvent.ACTION_UP, 100, y, 0));
        // A positive scrollX shows the row slid aside to reveal its menu.
        assertTrue("menu open", child.getScrollX() > 0);
        ArrayList<View> found = new ArrayList<>();
        // The menu button is found by its text; get(0) throws if no such button exists.
        child.findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        idle();
    }

    private static int unreadDot(ListView list, int row) {
        return list.getChildAt(row).findViewById(R.id.view_unread).getVisibility();
    }

    @Test
    public void systemMessagesNewestFirstReadAllCopyDeleteAndPush() {
        // The older message is inserted unread and the newer one read. Newest-first order puts the
        // read one in row 0 with its dot invisible, and the unread one in row 1 with its dot
        // visible.
        MessageDao.insert(message("旧消息", 1000, 0));
        MessageDao.insert(message("新消息", 2000, 1));
        View root = openMessageTab();
        ListView list = root.findViewById(R.id.list_item);
        assertEquals("新消息", ((MessageBean) list.getItemAtPosition(0)).getTitle());
        assertEquals(View.INVISIBLE, unreadDot(list, 0));
        assertEquals(View.VISIBLE, unreadDot(list, 1));

        root.findViewById(R.id.btn_read_all).performClick();
        idle();
        assertEquals(View.INVISIBLE, unreadDot(list, 1));
        // Read-all is stored as well as shown: the older record has read 1 in MessageDao.
        assertEquals(1, MessageDao.queryAll().get(1).getRead());

        swipeAndTap(list, 0, "复制");
        assertEquals("内容已复制", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("新消息内容", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // After copying, the row slides closed again.
        assertEquals(0, list.getChildAt(0).getScrollX());

        swipeAndTap(list, 0, "删除");
        assertEquals(1, list.getCount());
        // Deleting row 0 removes the newer message from both the list and MessageDao.
        assertEquals("旧消息", MessageDao.queryAll().get(0).getTitle());
        assertEquals(1, MessageDao.queryAll().size());

        MessageBean pushed = message("推送消息", 3000, 0);
        // A post with action 1 adds the message at the top and stores it, leaving 2 records.
        pushed.setAction(1);
        MessageNotifier.getInstance().post(pushed);
        idle();
        assertEquals("推送消息", ((MessageBean) list.getItemAtPosition(0)).getTitle());
        assertEquals(2, MessageDao.queryAll().size());
        MessageBean changed = message("改过的消息", 3000, 1);
        // Reusing the pushed message's mid makes this action 3 post replace that record; its title
        // and read state change in place.
        changed.setMid(pushed.getMid());
        changed.setAction(3);
        MessageNotifier.getInstance().post(changed);
        idle();
        assertEquals("改过的消息", ((MessageBean) list.getItemAtPosition(0)).getTitle());
        assertEquals(1, MessageDao.queryAll().get(0).getRead());

        swipeAndTap(list, 0, "删除");
        // The long-click listener is called directly, and its dialog's positive button deletes the
        // last row, which leaves the list empty and the no-data layout visible.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, list.getCount());
        assertEquals(0, MessageDao.queryAll().size());
        assertEquals(View.VISIBLE, root.findViewById(R.id.layout_no_data).getVisibility());
    }

    @Test
    public void interactionsLoadPageByPageAndOpenCommentDetail() {
        // Logging in before opening the tab gives the interaction list a user to load for.
        ApiManager.getInstance().loginByAuth("player01", "auth-player01")
                .subscribe(bean -> UserManager.getInstance().setUser(bean.getData()));
        waitFor(() -> UserManager.getInstance().isLogin());
        View root = openMessageTab();
        root.findViewById(R.id.fl_comment_interaction).performClick();
        RecyclerView recycler = root.findViewById(R.id.xrecyclerView);
        RecyclerView.Adapter adapter = recycler.getAdapter();
        // The first page has arrived once the adapter, refresh header and footer included, holds
        // at least 13 entries.
        waitFor(() -> adapter.getItemCount() >= 13);
        assertEquals(View.GONE, root.findViewById(R.id.layout_no_data).getVisibility());

        idle();
        // Each huge scroll reaches the list's end and asks for the next page; the second scroll
        // runs the list out, so isNoMore turns true.
        recycler.scrollBy(0, 100000);
        waitFor(() -> adapter.getItemCount() >= 16);
        recycler.scrollBy(0, 100000);
        waitFor(() -> ((XRecyclerView) recycler).isNoMore());
        // 14 items, the refresh header and the load-more footer
        assertEquals(16, adapter.getItemCount());

        // Position 1 is the first interaction after the refresh header; clicking it opens
        // CommentDetailFragment in FragmentHolderActivity with commentId "c1".
        recycler.scrollToPosition(1);
        idle();
        recycler.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(FragmentHolderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(CommentDetailFragment.class.getName(), next.getStringExtra("fragment_class"));
        assertEquals("c1", next.getBundleExtra("fragment_args").getString("commentId"));

        // an expired session keeps the list and shows the server's message
        server.data().getAsJsonArray("users").get(0).getAsJsonObject().addProperty("token", "expired");
        ((XRecyclerView) recycler).refresh();
        // After the server's token changes, the refresh shows the session-expired message and the
        // 16 entries stay.
        waitFor(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(16, adapter.getItemCount());
    }

    @Test
    public void loggedOutUserSeesNoInteractionsAndTheNoMessageImage() {
        View root = openMessageTab();
        // When logged out, the no-data layout shows straight away.
        assertEquals(View.VISIBLE, root.findViewById(R.id.layout_no_data).getVisibility());
        root.findViewById(R.id.fl_comment_interaction).performClick();
        idle();
        RecyclerView recycler = root.findViewById(R.id.xrecyclerView);
        assertEquals(View.VISIBLE, ((ViewGroup) recycler.getParent()).getVisibility());
        // 2 entries are only the refresh header and the footer.
        assertEquals(2, recycler.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, root.findViewById(R.id.layout_no_data).getVisibility());

        // a new interaction reloads the list; the refresh ends logged out and with an empty page
        MessageBean interaction = new MessageBean("评论", "回复", 1, 12);
        interaction.setAction(1);
        // A posted interaction with action 1 shows the red dot. While logged out, no refresh is
        // left running.
        MessageNotifier.getInstance().post(interaction);
        idle();
        assertEquals(View.VISIBLE, root.findViewById(R.id.view_red_dot).getVisibility());
        assertFalse(((XRecyclerView) recycler).isRefreshing());
        // Logging in as player02 makes the list load and reach no-more. A second post then
        // refreshes the list again, which still holds only header and footer.
        ApiManager.getInstance().loginByAuth("player02", "auth-player02")
                .subscribe(bean -> UserManager.getInstance().setUser(bean.getData()));
        waitFor(() -> ((XRecyclerView) recycler).isNoMore());
        MessageNotifier.getInstance().post(interaction);
        waitFor(() -> !((XRecyclerView) recycler).isRefreshing());
        assertEquals(2, recycler.getAdapter().getItemCount());
        // The interaction is not stored as a system message in MessageDao.
        assertEquals(0, MessageDao.queryAll().size());
    }
}
