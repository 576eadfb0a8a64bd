/*
 * Opens CommentReviewResultFragment in FragmentHolderActivity for a comment id and a verify
 * status, and checks what it shows from the server's review record. open can run twice in one
 * test; each call builds a new activity from the intent that start queued, and text reads from the
 * latest one.
 */
package com.quavizo.btgame.ui.fragment.comment;

import android.view.View;
import android.widget.TextView;

import com.quavizo.app.core.view.community.task.TaskCenterFragmentTest;
import com.quavizo.btgame.AppApplication;
import com.quavizo.btgame.AppTestBase;
import com.quavizo.btgame.R;
import com.quavizo.btgame.ui.activity.FragmentHolderActivity;
import com.quavizo.btgame.utils.DateUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class CommentReviewResultFragmentTest extends AppTestBase {

    private FragmentHolderActivity activity;

    private void open(int commentId, int verifyStatus) {
        FragmentHolderActivity.start(AppApplication.getInstance(), CommentReviewResultFragment.newInstance(commentId, verifyStatus));
        activity = Robolectric.buildActivity(FragmentHolderActivity.class,
                shadowOf(AppApplication.getInstance()).getNextStartedActivity()).setup().get();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheReviewStateFromTheServer() {
        // The review is fetched for a logged-in user, so login comes before open.
        TaskCenterFragmentTest.login(server);
        open(12, -1);
        waitFor(() -> text(R.id.tv_review_result).length() > 0);
        assertEquals("星河战纪", text(R.id.tv_game_name));
        // The expected time goes through DateUtil.format with the same pattern, so it follows the
        // test's time zone instead of a fixed string.
        assertEquals(DateUtil.format(1700003600000L, "yyyy-MM-dd HH:mm"), text(R.id.tv_comment_time));
        assertEquals("未通过", text(R.id.tv_review_result));
        assertEquals("具体原因", text(R.id.tv_txt_tag));
        assertEquals("内容与游戏无关", text(R.id.tv_review_reason));
        // The rejected case shows the reason label, the reason and the tips block.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_tips).getVisibility());
        activity.findViewById(R.id.tv_action).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("已提交修改，不可重复提交哦！", ShadowToast.getTextOfLatestToast());

        // Comment 11 with status 1 is approved: the action offers to view the game and the tips
        // are hidden.
        open(11, 1);
        waitFor(() -> "通过".equals(text(R.id.tv_review_result)));
        assertEquals("查看游戏", text(R.id.tv_action));
        assertEquals(View.GONE, activity.findViewById(R.id.ll_tips).getVisibility());
    }

    @Test
    public void unknownCommentShowsTheServersMessage() {
        TaskCenterFragmentTest.login(server);
        // Id 99 is not in the server data, so the server's not-found message appears as a toast.
        open(99, 1);
        waitFor(() -> "点评不存在".equals(ShadowToast.getTextOfLatestToast()));
    }
}
