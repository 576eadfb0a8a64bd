/*
 * Tests the screen listing games a user has played, opened through FragmentHolderActivity.start
 * with a uid argument. XRecyclerView's loading listener and inner adapter are private, so
 * reflection reaches them. That lets the test call load-more and refresh directly without
 * scrolling, and count only game rows, not the header and footer. One test pages and refreshes for
 * uid 1001; the other checks the server's error for an unknown uid.
 */
package com.quavizo.btgame.ui.fragment.question;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.quavizo.btgame.AppApplication;
import com.quavizo.btgame.AppTestBase;
import com.quavizo.btgame.R;
import com.quavizo.btgame.ui.activity.FragmentHolderActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GameListWithAnswerFragmentTest extends AppTestBase {

    private FragmentHolderActivity open(String uid) {
        FragmentHolderActivity.start(AppApplication.getInstance(), GameListWithAnswerFragment.newInstance(uid));
        return Robolectric.buildActivity(FragmentHolderActivity.class,
                shadowOf(AppApplication.getInstance()).getNextStartedActivity()).setup().get();
    }

    private static XRecyclerView.LoadingListener listener(XRecyclerView list) throws Exception {
        // This reads the library's private field by name.
        Field field = XRecyclerView.class.getDeclaredField("mLoadingListener");
        field.setAccessible(true);
        return (XRecyclerView.LoadingListener) field.get(list);
    }

    /** The number of games in the list (without its header and footer rows). */
    private static int count(XRecyclerView list) {
        try {
            Field field = XRecyclerView.class.getDeclaredField("mInnerAdapter");
            field.setAccessible(true);
            // The inner adapter holds only the game items, so its count leaves out the header and
            // footer that the outer adapter adds.
            return ((RecyclerView.Adapter) field.get(list)).getItemCount();
        } catch (ReflectiveOperationException e) {
            // A reflection failure becomes an AssertionError, so it fails the test inside waitFor
            // instead of being caught as a checked exception.
            throw new AssertionError(e);
        }
    }

    @Test
    public void loadsTheUsersGamesInPagesAndRefreshes() throws Exception {
        FragmentHolderActivity activity = open("1001");
        XRecyclerView list = activity.findViewById(R.id.xrecyclerView);
        assertEquals("我玩过的游戏", ((TextView) activity.findViewById(R.id.tv_bar_title)).getText().toString());
        // The first page holds 24 games.
        waitFor(() -> count(list) == 24);
        ShadowLooper.idleMainLooper();
        TextView name = list.findViewById(R.id.tv_game_name);
        assertEquals("剑侠奇缘1", name.getText().toString());

        listener(list).onLoadMore();
        // The second page adds 6, giving 30.
        waitFor(() -> count(list) == 30);
        listener(list).onLoadMore();
        // The third request returns nothing, which sets the no-more flag.
        waitFor(list::isNoMore);
        // A load-more call after no-more should leave the list unchanged, so the refresh that
        // follows starts from 30.
        listener(list).onLoadMore();
        listener(list).onRefresh();
        // Refresh goes back to the first page of 24 and clears the no-more flag.
        waitFor(() -> count(list) == 24 && !list.isNoMore());
    }

    @Test
    public void unknownUserShowsTheServersMessage() {
        open("999");
        // The toast shows the message text from the server's reply.
        waitFor(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
    }
}
