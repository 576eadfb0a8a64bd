/*
 * Tests the 我的 tab of MainActivity for player01, logged in through ApiManager against the stub
 * server. openMine builds the activity and selects the tab. mineInfo returns the server's record
 * for uid 1001, which tests edit between loads to see what a reload picks up. opened consumes the
 * next started activity, checks the fragment it names and returns its arguments, so each entry
 * click is checked against the screen it starts. The tests cover the profile display and
 * pull-to-refresh, the badge dialog and entry links, and the logged-out path followed by the label
 * editor's result.
 */
package com.quavizo.btgame.ui.fragment.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quavizo.app.core.view.community.task.TaskCenterFragment;
import com.quavizo.btgame.AppTestBase;
import com.quavizo.btgame.MainActivity;
import com.quavizo.btgame.R;
import com.quavizo.btgame.model.UserManager;
import com.quavizo.btgame.rx.api.ApiManager;
import com.quavizo.btgame.ui.activity.FragmentHolderActivity;
import com.quavizo.btgame.ui.fragment.RegisterFragment;
import com.quavizo.btgame.ui.fragment.comment.UserCommentInfoFragment;
import com.quavizo.btgame.ui.fragment.question.GameListWithAnswerFragment;
import com.quavizo.btgame.ui.fragment.task.TaskInfoFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class NewMineFragmentTest extends AppTestBase {

    private MainActivity activity;

    private void login() {
        // The reply arrives asynchronously, so the wait below blocks until the stored user makes
        // isLogin true.
        ApiManager.getInstance().loginByAuth("player01", "auth-player01")
                .subscribe(bean -> UserManager.getInstance().setUser(bean.getData()));
        waitFor(() -> UserManager.getInstance().isLogin());
    }

    /** Opens the main screen and its 我的 tab. */
    private void openMine() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.tab_mine).performClick();
        // Idling lets the tab's fragment transaction and its first posted work run.
        ShadowLooper.idleMainLooper();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private JsonObject mineInfo() {
        // 1001 is player01's uid, the same uid the entry screens receive as an argument.
        return server.data().getAsJsonObject("mineInfo").getAsJsonObject("1001");
    }

    /** The fragment class and arguments of the screen opened last. */
    private Bundle opened(Class<?> screen) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getStringExtra("fragment_class"));
        // Each call consumes one started intent, so calls must match the order in which the clicks
        // started screens.
        return intent.getBundleExtra("fragment_args");
    }

    @Test
    public void showsTheUsersPageAndReloadsOnPull() {
        login();
        openMine();
        // The profile loads asynchronously; once the nickname shows, the other fields are filled
        // too.
        waitFor(() -> text(R.id.tv_user_nickname).equals("玩家一号"));
        assertEquals("Lv.5", text(R.id.tv_user_level));
        assertEquals("12", text(R.id.tv_game_life_footprint_count));
        assertEquals("3", text(R.id.tv_game_life_comment_count));
        assertEquals("8", text(R.id.tv_game_life_comment_like));
        assertEquals("No.7", text(R.id.tv_level_list));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_level_crown).getVisibility());
        assertEquals("未上榜", text(R.id.tv_active_list));
        // The badge image is compared by the resource it was created from.
        assertEquals(R.mipmap.ic_badge_pay_2, shadowOf(((ImageView) activity.findViewById(R.id.iv_badge_type_1))
                .getDrawable()).getCreatedFromResId());
        FlexboxLayout labels = activity.findViewById(R.id.flexbox_layout);
        assertEquals(3, labels.getChildCount());
        assertEquals("养成达人", ((TextView) labels.getChildAt(1)).getText().toString());

        // The footprint count is raised to 13 on the server before the reload.
        mineInfo().addProperty("history_count", 13);
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipe_refresh_layout);
        swipe.setRefreshing(true);
        // The refresh listener is private, so it is fetched by reflection and called the way a
        // pull would call it; the reload is done when refreshing turns off.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        waitFor(() -> !swipe.isRefreshing());
        assertEquals("13", text(R.id.tv_game_life_footprint_count));
        // The labels still number 3, so a reload replaces them rather than adding them again.
        assertEquals(3, labels.getChildCount());
    }

    @Test
    public void badgeDialogAndEntriesOpenTheirScreens() {
        login();
        openMine();
        waitFor(() -> text(R.id.tv_user_nickname).length() > 0);
        activity.findViewById(R.id.fl_medal_money).performClick();
        Dialog badge = ShadowDialog.getLatestDialog();
        assertEquals("壕气冲天", ((TextView) badge.findViewById(R.id.tv_badge_level)).getText().toString());
        assertEquals("2级勋章", ((TextView) badge.findViewById(R.id.tv_badge_level_1)).getText().toString());
        assertEquals(3, ((RecyclerView) badge.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        // The dialog's action closes it and opens the task screen with type 3.
        badge.findViewById(R.id.fl_action_badge).performClick();
        assertFalse(badge.isShowing());
        assertEquals(3, opened(TaskInfoFragment.class).getInt("type"));
        activity.findViewById(R.id.fl_medal_answer).performClick();
        // The old dialog variable is read again, so the answer medal reuses the same dialog
        // instance with new content.
        assertEquals("暂未点亮", ((TextView) badge.findViewById(R.id.tv_badge_level_1)).getText().toString());

        activity.findViewById(R.id.ll_tyrants_list).performClick();
        assertEquals("pay_week", opened(UserRankingFragment.class).getString("rankType"));
        activity.findViewById(R.id.fl_game_life_footprint).performClick();
        Bundle footprint = opened(UserFootprintFragment.class);
        assertEquals("1001", footprint.getString("uid"));
        // The footprint screen gets both the uid and the user level 5 shown on the page.
        assertEquals(5, footprint.getInt("userLevel"));
        activity.findViewById(R.id.fl_game_life_comment).performClick();
        assertEquals("1001", opened(UserCommentInfoFragment.class).getString("uid"));
        activity.findViewById(R.id.fl_game_life_answer).performClick();
        assertEquals("1001", opened(GameListWithAnswerFragment.class).getString("uid"));
        activity.findViewById(R.id.tv_task_center).performClick();
        opened(TaskCenterFragment.class);
    }

    @Test
    public void loggedOutLeadsToCheckLoginThenLoadsAndReloadsAfterLabels() {
        openMine();
        // Logged out, the tab asks the user to log in.
        waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        activity.findViewById(R.id.iv_mine_menu).performClick();
        opened(RegisterFragment.class);

        // Removing labels before login makes the first load show the add-label hint in place of
        // labels.
        mineInfo().remove("labels");
        login();
        waitFor(() -> text(R.id.tv_user_nickname).equals("玩家一号"));
        FlexboxLayout labels = activity.findViewById(R.id.flexbox_layout);
        TextView hint = (TextView) labels.getChildAt(1);
        assertEquals("点击添加个性标签", hint.getText().toString());
        hint.performClick();
        // The hint starts the label editor, whose result is delivered back to the main activity.
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(PersonalizedSettingFragment.class.getName(), edit.getStringExtra("fragment_class"));
        Activity plain = Robolectric.buildActivity(FragmentHolderActivity.class, edit).setup().get();
        // Built on its own and not yet finished, the editor's activity still holds the default
        // cancelled result.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(plain).getResultCode());

        JsonArray added = new JsonArray();
        added.add("新标签");
        mineInfo().add("labels", added);
        // An OK result makes the page load its data again, now with the one label added to the
        // server.
        shadowOf(activity).receiveResult(edit, Activity.RESULT_OK, null);
        waitFor(() -> labels.getChildAt(0) instanceof TextView);
        assertEquals("新标签", ((TextView) labels.getChildAt(0)).getText().toString());
        // With one label, the layout holds that label plus one more child, 2 in all.
        assertEquals(2, labels.getChildCount());
    }
}
