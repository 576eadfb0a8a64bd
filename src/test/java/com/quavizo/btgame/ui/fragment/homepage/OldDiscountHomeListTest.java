/*
 * Drives the older discount home fragment inside a real MainActivity and checks what it builds
 * from the stub server's data. The fragment is committed into the main content container. Its root
 * is then measured and laid out by hand, so the fragment's views have real sizes before the test
 * looks for rows. The test waits for the top game list and the free-recharge list to fill, then
 * works through the discount tabs, the banner's timed advance, the report entry and the search
 * entry. Last it checks the free-recharge labels, first claiming as a logged-in user and then as a
 * user without a phone number.
 */
package com.quavizo.btgame.ui.fragment.homepage;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavizo.btgame.AppTestBase;
import com.quavizo.btgame.MainActivity;
import com.quavizo.btgame.R;

import com.github.why168.LoopViewPagerLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.quavizo.btgame.model.UserManager;
import com.quavizo.btgame.model.bean.UserInfoBean;
import com.quavizo.btgame.ui.activity.DiscountGameDetailActivity;
import com.quavizo.btgame.ui.fragment.BindPhoneFragment;
import com.quavizo.btgame.ui.fragment.SearchFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older discount home page (homepage/GameDiscountHomeFragment), shown inside MainActivity. */
public class OldDiscountHomeListTest extends AppTestBase {

    @Test
    public void showsTabsNoticeFreeChargeRowAndMoreGames() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GameDiscountHomeFragment home = new GameDiscountHomeFragment();
        // commitNow attaches the fragment at once, so getView is non-null below; idling the main
        // looper then runs whatever the fragment posted while starting.
        main.getSupportFragmentManager().beginTransaction().add(R.id.fl_main_content, home).commitNow();
        ShadowLooper.idleMainLooper();
        View root = home.getView();
        // A fixed 480 by 4000 exact size lays out the whole page in one tall pass, so every
        // section below has been through layout before rows are looked up.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 4000);
        ViewGroup top = root.findViewById(R.id.ll_top_game_list);
        ViewGroup freeCharge = root.findViewById(R.id.ll_free_recharge_list);
        // Both lists fill asynchronously, so the text checks below wait until the top list has 2
        // rows and the free-recharge list has 3.
        waitFor(() -> top.getChildCount() == 2 && freeCharge.getChildCount() == 3);
        assertEquals("放置奇兵", ((TextView) top.getChildAt(0).findViewById(R.id.tv_game_name)).getText().toString());
        assertEquals("折扣专区上新", ((TextView) root.findViewById(R.id.tv_app_report)).getText().toString());
        assertEquals("福利中心", ((TextView) freeCharge.getChildAt(2).findViewById(R.id.tv_game_name)).getText().toString());
        root.findViewById(R.id.rb_tab_discount_2).performClick();
        // This is asserted without waiting, so the tab switch must rebuild the top list with 3
        // rows during the click itself.
        assertEquals(3, top.getChildCount());
        // Advancing the clock by 5 seconds lets the loop pager's timer fire; the assertion expects
        // exactly one step, from item 0 to item 1.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(1, ((LoopViewPagerLayout) root.findViewById(R.id.mLoopViewPagerLayout)).getLoopViewPager().getCurrentItem());
        root.findViewById(R.id.ll_app_report).performClick();
        // getNextStartedActivity consumes the recorded intent, so the later check at the end sees
        // only the bind-phone start.
        assertEquals(DiscountGameDetailActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        root.findViewById(R.id.fl_search_view).performClick();
        ShadowLooper.idleMainLooper();
        // The search fragment is added on top, so it is the last entry in the manager's list.
        assertTrue(main.getSupportFragmentManager().getFragments().get(main.getSupportFragmentManager().getFragments().size() - 1) instanceof SearchFragment);

        TextView label = freeCharge.getChildAt(0).findViewById(R.id.tv_action_name);
        assertEquals(View.VISIBLE, label.getVisibility());
        assertEquals("领首充", label.getText().toString());
        // The user record is read from the server data, given a token and set as the current user;
        // the JsonObject itself stays in the server data.
        JsonObject user = server.data().getAsJsonArray("users").get(0).getAsJsonObject();
        user.addProperty("token", "t1");
        UserManager.getInstance().setUser(new Gson().fromJson(user, UserInfoBean.class));
        label.performClick();
        waitFor(() -> "已领取".equals(((TextView) freeCharge.getChildAt(0).findViewById(R.id.tv_action_name)).getText().toString()));
        // The bean was parsed before this removal, so dropping mob changes only the server's
        // record. The bind-phone prompt that follows therefore comes from the server's answer, not
        // from the local user.
        user.remove("mob");
        freeCharge.getChildAt(1).findViewById(R.id.tv_action_name).performClick();
        waitFor(() -> "请先绑定手机号".equals(ShadowToast.getTextOfLatestToast()));
        // The bind-phone screen is started as its own activity, and that activity names the
        // fragment in its fragment_class extra.
        assertEquals(BindPhoneFragment.class.getName(), shadowOf(main).getNextStartedActivity().getStringExtra("fragment_class"));
    }
}
