/*
 * Checks MineFragment with player01 logged in through TaskCenterFragmentTest.login: the user name,
 * bound phone and coin balance. The settings and invite rows must start FragmentHolderActivity
 * with the right fragment, and the message row must switch MainActivity's tab. The fragment is
 * added straight into MainActivity's content frame. AppConfig.hideInfo is set before the fragment
 * is created.
 */
package com.quavizo.btgame.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quavizo.app.core.view.community.task.TaskCenterFragmentTest;
import com.quavizo.btgame.AppConfig;
import com.quavizo.btgame.AppTestBase;
import com.quavizo.btgame.MainActivity;
import com.quavizo.btgame.R;
import com.quavizo.btgame.model.bean.HideInfoBean;
import com.quavizo.btgame.ui.activity.FragmentHolderActivity;
import com.quavizo.btgame.ui.fragment.homepage.MoreSettingFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The older 我的 page, shown inside MainActivity (it casts its activity to MainActivity). */
public class MineFragmentTest extends AppTestBase {

    @Test
    public void loggedInUserOpensSettingsInviteAndMessages() {
        TaskCenterFragmentTest.login(server);
        // Gson's lenient parsing accepts the unquoted key; share_dialog set to 1 is the setting
        // under which the invite row is checked.
        AppConfig.hideInfo = new Gson().fromJson("{share_dialog: 1}", HideInfoBean.class);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MineFragment mine = new MineFragment();
        // commitNow attaches the fragment at once, so getView below is not null.
        main.getSupportFragmentManager().beginTransaction().add(R.id.fl_main_content, mine).commitNow();
        ShadowLooper.idleMainLooper();
        View root = mine.getView();
        assertEquals("用户名：player01", ((TextView) root.findViewById(R.id.tv_username)).getText().toString());
        // The phone number and the 100 balance come from player01's record as login leaves it.
        assertEquals("当前绑定：13800000001", ((TextView) root.findViewById(R.id.tv_bind_phone)).getText().toString());
        assertEquals("100", ((TextView) root.findViewById(R.id.tv_num_ptb)).getText().toString());

        root.findViewById(R.id.ll_settings).performClick();
        ShadowLooper.idleMainLooper(); // ButterKnife's click debounce ends on the next loop
        // Each row starts FragmentHolderActivity, and its fragment_class extra names the fragment
        // it will hold.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(FragmentHolderActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(MoreSettingFragment.class.getName(), started.getStringExtra("fragment_class"));

        // the invite row stays with the share dialog on
        assertEquals(View.VISIBLE, root.findViewById(R.id.ll_invite_friends).getVisibility());
        root.findViewById(R.id.ll_invite_friends).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(InviteFriendsFragment.class.getName(), shadowOf(main).getNextStartedActivity().getStringExtra("fragment_class"));

        // The message row changes MainActivity's current tab to TAB_MESSAGE.
        root.findViewById(R.id.ll_message).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(MainActivity.TAB_MESSAGE, main.getCurrentTab());
    }
}
