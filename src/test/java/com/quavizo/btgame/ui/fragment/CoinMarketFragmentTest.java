package com.quavizo.btgame.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.quavizo.app.core.view.community.task.TaskCenterFragmentTest;
import com.quavizo.btgame.AppApplication;
import com.quavizo.btgame.AppTestBase;
import com.quavizo.btgame.R;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.base.BasePresenter;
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

    /** The pay parent the coin market expects: it hosts the market and does its navigation. */
    public static class PayHost extends BaseFragment {
        @Override
        public int getContentLayout() {
            return R.layout.activity_fragment_holder;
        }

        @Override
        public BasePresenter getPresenter() {
            return null;
        }

        @Override
        protected String getBaseFragmentTag() {
            return "pay";
        }

        @Override
        public void bindView(Bundle savedInstanceState) {
            getChildFragmentManager().beginTransaction().add(R.id.fl_container, new CoinMarketFragment()).commitNow();
        }
    }

    private FragmentHolderActivity activity;

    private String exchange(String amount) {
        ((EditText) activity.findViewById(R.id.et_gold_count)).setText(amount);
        activity.findViewById(R.id.btn_recharge).performClick();
        ShadowLooper.idleMainLooper();
        return ShadowToast.getTextOfLatestToast();
    }

    private String topFragment() {
        ShadowLooper.idleMainLooper();
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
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
    public void exchangeChecksTheAmountThenPaysWithThePassword() {
        TaskCenterFragmentTest.login(server);
        FragmentHolderActivity.start(AppApplication.getInstance(), new PayHost());
        activity = Robolectric.buildActivity(FragmentHolderActivity.class,
                shadowOf(AppApplication.getInstance()).getNextStartedActivity()).setup().get();
        assertEquals("player01", ((TextView) activity.findViewById(R.id.tv_account)).getText().toString());
        assertEquals("100", ((TextView) activity.findViewById(R.id.tv_gold_count)).getText().toString());

        assertEquals("请输入兑换数量", exchange(" "));
        assertEquals("金币余额不足，请先赚取金币", exchange("101"));
        assertEquals("最低兑换30金币", exchange("29.5"));

        exchange("40");
        typePassword("654321");
        waitFor(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));

        exchange("40");
        CenterDialog passDialog = typePassword("123456");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals("已兑换40金币", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        assertEquals(false, passDialog.isShowing());
        assertEquals("60", server.data().getAsJsonArray("users").get(0).getAsJsonObject().get("pingtaibi").getAsString());

        activity.findViewById(R.id.btn_earn_gold).performClick();
        assertEquals(InviteFriendsFragment.class.getName(), topFragment());
        activity.findViewById(R.id.tv_forget_pswd).performClick();
        assertEquals(ModifyPasswordFragment.class.getName(), topFragment());
    }
}
