package com.quavizo.btgame.ui.fragment.homepage;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavizo.btgame.AppTestBase;
import com.quavizo.btgame.MainActivity;
import com.quavizo.btgame.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;

/** The older discount home page (homepage/GameDiscountHomeFragment), shown inside MainActivity. */
public class OldDiscountHomeListTest extends AppTestBase {

    @Test
    public void showsTabsNoticeFreeChargeRowAndMoreGames() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GameDiscountHomeFragment home = new GameDiscountHomeFragment();
        main.getSupportFragmentManager().beginTransaction().add(R.id.fl_main_content, home).commitNow();
        ShadowLooper.idleMainLooper();
        View root = home.getView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 4000);
        ViewGroup top = root.findViewById(R.id.ll_top_game_list);
        ViewGroup freeCharge = root.findViewById(R.id.ll_free_recharge_list);
        waitFor(() -> top.getChildCount() == 2 && freeCharge.getChildCount() == 3);
        assertEquals("放置奇兵", ((TextView) top.getChildAt(0).findViewById(R.id.tv_game_name)).getText().toString());
        assertEquals("折扣专区上新", ((TextView) root.findViewById(R.id.tv_app_report)).getText().toString());
        assertEquals("福利中心", ((TextView) freeCharge.getChildAt(2).findViewById(R.id.tv_game_name)).getText().toString());
        root.findViewById(R.id.rb_tab_discount_2).performClick();
        assertEquals(3, top.getChildCount());
    }
}
