/*
 * Robolectric tests of the task center screen as reached from MainActivity and hosted in
 * FragmentHolderActivity, using server data served by the test base. They cover the logged-in
 * header, task states and try-game rows, daily sign-in with its toast, voucher dialog and point
 * refresh, the logged-out redirects to registration, and the navigation of each entry. Helpers
 * read views, the top fragment and the next started intent; each UI action is followed by idling
 * the main looper so posted work finishes before assertions.
 */
package com.quavizo.app.core.view.community.task;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.quavizo.btgame.ui.fragment.integral.IntegralMallFragment;
import com.quavizo.app.core.view.community.integral.IntegralDetailFragment;
import com.quavizo.app.core.view.community.qa.UserQaCollapsingCenterFragment;
import com.quavizo.btgame.ui.fragment.gamelistpage.gamerank.GameRankingFragment;
import com.quavizo.app.core.view.tryplay.NewTryGamePlayListFragment;
import com.quavizo.app.core.view.tryplay.TryGameDetailFragment;
import com.quavizo.btgame.AppConfig;
import com.quavizo.btgame.AppTestBase;
import com.quavizo.btgame.MainActivity;
import com.quavizo.btgame.R;
import com.quavizo.btgame.model.UserManager;
import com.quavizo.btgame.model.bean.HideInfoBean;
import com.quavizo.btgame.model.bean.UserInfoBean;
import com.quavizo.btgame.ui.activity.BrowserActivity;
import com.quavizo.btgame.ui.activity.FragmentHolderActivity;
import com.quavizo.btgame.ui.fragment.InviteFriendsFragment;
import com.quavizo.btgame.ui.fragment.RegisterFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TaskCenterFragmentTest extends AppTestBase {

    /**
     * The holder activity opened by open(), which all helpers read from.
     */
    private FragmentHolderActivity activity;

    /** Logs the data's first user in with a session token the stand-in knows. */
    public static void login(StubServer server) {
        // The first user in the server data is given a session token in place, so later requests
        // made as this user carry that token.
        JsonObject user = server.data().getAsJsonArray("users").get(0).getAsJsonObject();
        user.addProperty("token", "token-test");
        // The edited user is passed through server.withHost and set as the logged-in user before
        // any screen is opened.
        UserManager.getInstance().setUser(new Gson().fromJson(server.withHost(user), UserInfoBean.class));
    }

    /** Opens the task center from MainActivity: its showTaskCenter(), or the home page's top-right action. */
    private void open(boolean fromHomeAction) {
        // setup() takes MainActivity through its lifecycle, and idling the looper runs work it has
        // posted before the task center is opened.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        if (fromHomeAction) {
            main.findViewById(R.id.iv_action_top).performClick();
        } else {
            main.showTaskCenter();
        }
        // The task center is expected as a FragmentHolderActivity intent naming TaskCenterFragment
        // in its fragment_class extra.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(TaskCenterFragment.class.getName(), intent.getStringExtra("fragment_class"));
        // The same intent starts the holder activity, so the fragment receives the arguments
        // MainActivity put in it.
        activity = Robolectric.buildActivity(FragmentHolderActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private String topFragment() {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        // The last fragment in the manager is taken as the one most recently shown inside the
        // holder.
        return fragments.get(fragments.size() - 1).getClass().getName();
    }

    private String nextHolderFragment() {
        // Consumes the next started intent, so each call checks a different launch.
        return shadowOf(activity).getNextStartedActivity().getStringExtra("fragment_class");
    }

    private static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String dialogMessage() {
        return ((TextView) latestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * A pack counts as greyed when its text colour equals color_9b9b9b.
     */
    private boolean greyed(int pack) {
        return ((TextView) activity.findViewById(pack)).getCurrentTextColor() == activity.getResources().getColor(R.color.color_9b9b9b);
    }

    @Test
    public void loggedInShowsUserAndStatusSignsInAndRefreshes() throws Exception {
        login(server);
        open(true);
        assertEquals("玩家一号", text(R.id.nick_name));
        assertEquals("Lv.2", text(R.id.tv_user_level));
        assertEquals("120", text(R.id.point));
        ViewGroup tryGames = activity.findViewById(R.id.task_list);
        // The try-game rows arrive asynchronously, so the test waits for the list to fill before
        // checking task states.
        waitFor(() -> tryGames.getChildCount() > 0);
        assertEquals("已完成", text(R.id.tv_task_status));
        assertEquals("去完成", text(R.id.tv_task_status_2));
        // Before sign-in pack_2 is greyed and pack_3 is not; pack_3 turns grey after signing in.
        assertTrue(greyed(R.id.pack_2));
        assertTrue(!greyed(R.id.pack_3));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.new_task).getVisibility());
        assertEquals(2, tryGames.getChildCount());
        assertEquals("试玩《剑侠奇缘》", ((TextView) tryGames.getChildAt(0).findViewById(R.id.tv_try_game_name)).getText().toString());
        assertEquals("立即签到", text(R.id.sign_btn));

        // Signing in changes the button text, shows a toast and a voucher dialog, and raises
        // points from 120 to 130.
        click(R.id.sign_btn);
        waitFor(() -> "今日已签".equals(text(R.id.sign_btn)));
        assertEquals("获得10积分", ShadowToast.getTextOfLatestToast());
        assertTrue(dialogMessage().startsWith("5元代金券\n有效期至"));
        assertTrue(greyed(R.id.pack_3));
        waitFor(() -> "130".equals(text(R.id.point)));
        // The user's pingtaibi value is checked after sign-in and must be "100".
        assertEquals("100", UserManager.getInstance().getUserInfo().getPingtaibi());
        // A second tap on the same day only shows the already-signed toast.
        click(R.id.sign_btn);
        assertEquals("今日已签，明天再来哦~", ShadowToast.getTextOfLatestToast());

        // The voucher dialog's positive button opens GameWelfareFragment inside the holder.
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("com.quavizo.app.core.view.user.welfare.GameWelfareFragment", topFragment());

        // pull-to-refresh reloads: the try-game rows are replaced, not added again
        SwipeRefreshLayout swipe = activity.findViewById(R.id.ll_content_layout);
        // setRefreshing(true) does not call the refresh listener, so the listener is read from
        // SwipeRefreshLayout's private mListener field and called directly, as a pull gesture
        // would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        waitFor(() -> !swipe.isRefreshing());
        // Still two rows after refreshing, which shows the reload replaced the rows rather than
        // appending them.
        assertEquals(2, tryGames.getChildCount());
    }

    @Test
    public void loggedOutShowsLoginAndSignInGoesThroughCheckLogin() {
        // No login here, so the screen shows its logged-out placeholders.
        open(false);
        assertEquals("登录/注册", text(R.id.nick_name));
        assertEquals("--", text(R.id.point));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.vip_area).getVisibility());
        assertEquals("去完成", text(R.id.tv_task_status));
        // A charge task while logged out shows the charge-login message instead of acting.
        click(R.id.charge_1);
        assertEquals(activity.getString(R.string.task_charge_login), dialogMessage());
        // Signing in or tapping the nickname while logged out both open RegisterFragment in a new
        // holder activity.
        click(R.id.sign_btn);
        assertEquals(RegisterFragment.class.getName(), nextHolderFragment());
        click(R.id.nick_name);
        assertEquals(RegisterFragment.class.getName(), nextHolderFragment());
    }

    @Test
    public void entriesOpenTheirScreensAndDialogs() {
        // Level 0 is set on the server data before login, so the level-gated item3 refuses with a
        // toast.
        server.data().getAsJsonArray("users").get(0).getAsJsonObject().addProperty("user_level", 0);
        login(server);
        open(false);
        ViewGroup tryGames = activity.findViewById(R.id.task_list);
        waitFor(() -> tryGames.getChildCount() == 2);

        click(R.id.item3);
        assertEquals("至少需升至1级后方可领取哦~", ShadowToast.getTextOfLatestToast());
        click(R.id.item1);
        assertEquals(IntegralMallFragment.class.getName(), topFragment());
        click(R.id.point_info);
        assertEquals(IntegralDetailFragment.class.getName(), topFragment());
        click(R.id.new_task);
        assertEquals(NewbieTaskListFragment.class.getName(), topFragment());
        click(R.id.enter2);
        assertEquals(InviteFriendsFragment.class.getName(), topFragment());
        // Setting share_dialog in the global hideInfo makes the next enter2 tap share instead of
        // opening InviteFriendsFragment; the value remains set after the test.
        AppConfig.hideInfo = new Gson().fromJson("{share_dialog: 1}", HideInfoBean.class);
        click(R.id.enter2);
        // The share intent is started asynchronously, so the test waits for it; the text to share
        // is read from the chooser's wrapped EXTRA_INTENT.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("注册即得好礼 " + server.url() + "/files/invite.html", share.getStringExtra(Intent.EXTRA_TEXT));

        click(R.id.item2);
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        // item2 opens BrowserActivity with a task page URL on the test server.
        assertEquals(server.url() + "/files/task.html?id=1", browser.getStringExtra("url"));
        click(R.id.enter1);
        assertEquals(NewTryGamePlayListFragment.class.getName(), nextHolderFragment());
        // Tapping the second try-game row opens its detail with tid 502 from the server data.
        tryGames.getChildAt(1).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(TryGameDetailFragment.class.getName(), detail.getStringExtra("fragment_class"));
        assertEquals(502, detail.getBundleExtra("fragment_args").getInt("tid"));

        // enter3 and enter4 each ask for confirmation first; the positive button then opens the
        // ranking and the user's Q&A screens.
        click(R.id.enter3);
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(GameRankingFragment.class.getName(), topFragment());
        click(R.id.enter4);
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(UserQaCollapsingCenterFragment.class.getName(), topFragment());
        // The Q&A screen title is built from the logged-in user's nickname.
        assertEquals("玩家一号的问答", ((TextView) activity.getSupportFragmentManager().getFragments()
                .get(activity.getSupportFragmentManager().getFragments().size() - 1).getView().findViewById(R.id.tv_bar_title)).getText().toString());
        // The sign-in rule and level rule entries each show their rule text in a dialog.
        click(R.id.sign_rule);
        assertEquals(activity.getString(R.string.task_sign_rule), dialogMessage());
        click(R.id.bottom_text);
        assertEquals(activity.getString(R.string.task_level_rule), dialogMessage());
    }
}
