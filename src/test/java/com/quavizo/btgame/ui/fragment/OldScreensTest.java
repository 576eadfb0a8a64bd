package com.quavizo.btgame.ui.fragment;

import me.yokeyword.fragmentation.SupportFragment;
import android.widget.TextView;

import com.quavizo.app.core.view.community.task.TaskCenterFragmentTest;
import com.quavizo.btgame.AppApplication;
import com.quavizo.btgame.AppTestBase;
import com.quavizo.btgame.R;
import com.quavizo.btgame.ui.activity.FragmentHolderActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The screens from other versions, each opened alone in FragmentHolderActivity. */
public class OldScreensTest extends AppTestBase {

    private FragmentHolderActivity activity;

    private void open(SupportFragment fragment) {
        FragmentHolderActivity.start(AppApplication.getInstance(), fragment);
        activity = Robolectric.buildActivity(FragmentHolderActivity.class,
                shadowOf(AppApplication.getInstance()).getNextStartedActivity()).setup().get();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void oldCommentReviewResultShowsTheServersVerdict() {
        TaskCenterFragmentTest.login(server);
        open(CommentReviewResultFragment.newInstance(12, -1));
        waitFor(() -> text(R.id.tv_review_result).length() > 0);
        assertEquals("未通过", text(R.id.tv_review_result));
        assertEquals("内容与游戏无关", text(R.id.tv_review_reason));
        activity.findViewById(R.id.tv_action).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("已提交修改，不可重复提交哦！", ShadowToast.getTextOfLatestToast());
    }
}
