/*
 * Walks the gold exchange screen reached from MineFragment's recharge button. It covers the amount
 * checks, a wrong and a right pay password, and the balance update on screen and in the server
 * data. It ends with the links to earning gold and to resetting the password. exchange types an
 * amount, taps the button and returns the latest toast; typePassword fills the password dialog
 * once it shows. TaskCenterFragmentTest.login logs in player01, whose balance shows as 100.
 */
package com.quavizo.btgame.ui.fragment;

import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.quavizo.app.core.view.community.task.TaskCenterFragmentTest;
import com.quavizo.btgame.AppTestBase;
import com.quavizo.btgame.MainActivity;
import com.quavizo.btgame.R;
import com.quavizo.btgame.ui.activity.FragmentHolderActivity;
import com.quavizo.btgame.widget.CenterDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class CoinMarketFragmentTest extends AppTestBase {

    private FragmentHolderActivity activity;

    /**
     * Returns whatever toast is latest, so a step that shows no new toast returns the previous
     * one.
     */
    private String exchange(String amount) {
        ((EditText) activity.findViewById(R.id.et_gold_count)).setText(amount);
        activity.findViewById(R.id.btn_recharge).performClick();
        ShadowLooper.idleMainLooper();
        return ShadowToast.getTextOfLatestToast();
    }

    private String topFragment() {
        ShadowLooper.idleMainLooper();
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        // After the idle, the last fragment in the manager's list is taken to be the one on top.
        return fragments.get(fragments.size() - 1).getClass().getName();
    }

    /** Types the pay password into the dialog that opened; returns the dialog. */
    private CenterDialog typePassword(String password) {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CenterDialog && ShadowDialog.getLatestDialog().isShowing());
        CenterDialog dialog = (CenterDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.gpv_pay_password).findViewById(R.id.inputView)).setText(password);
        return dialog;
    }

    @Test
    public void exchangeFromMineRechargeChecksTheAmountThenPaysWithThePassword() {
        TaskCenterFragmentTest.login(server);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MineFragment mine = new MineFragment();
        // commitNow attaches the fragment at once, so its view exists for the click below.
        main.getSupportFragmentManager().beginTransaction().add(R.id.fl_main_content, mine).commitNow();
        mine.getView().findViewById(R.id.btn_recharge).performClick();
        // The recharge tap started FragmentHolderActivity, and that intent is built here as the
        // real screen.
        activity = Robolectric.buildActivity(FragmentHolderActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("充值", ((TextView) activity.findViewById(R.id.tv_bar_title)).getText().toString());
        assertEquals("player01", ((TextView) activity.findViewById(R.id.tv_account)).getText().toString());
        assertEquals("100", ((TextView) activity.findViewById(R.id.tv_gold_count)).getText().toString());

        // Rejections in order: blank input, 101 above the 100 balance, and 29.5 below the 30
        // minimum. The fraction is still read as a number for the minimum check.
        assertEquals("请输入兑换数量", exchange(" "));
        assertEquals("金币余额不足，请先赚取金币", exchange("101"));
        assertEquals("最低兑换30金币", exchange("29.5"));

        // A wrong password gives a toast and no exchange.
        exchange("40");
        typePassword("654321");
        waitFor(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));

        exchange("40");
        CenterDialog passDialog = typePassword("123456");
        // Success replaces the password dialog with an AlertDialog naming the amount. 100 − 40
        // leaves 60, which is written to the server data and then shown on screen.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals("已兑换40金币", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        assertEquals(false, passDialog.isShowing());
        assertEquals("60", server.data().getAsJsonArray("users").get(0).getAsJsonObject().get("pingtaibi").getAsString());
        waitFor(() -> "60".equals(((TextView) activity.findViewById(R.id.tv_gold_count)).getText().toString()));
        // 61 now exceeds the new balance of 60.
        assertEquals("金币余额不足，请先赚取金币", exchange("61"));

        // Earning gold and a forgotten pay password each open a fragment inside the same activity.
        activity.findViewById(R.id.btn_earn_gold).performClick();
        assertEquals(InviteFriendsFragment.class.getName(), topFragment());
        activity.findViewById(R.id.tv_forget_pswd).performClick();
        assertEquals(ModifyPasswordFragment.class.getName(), topFragment());
    }
}
