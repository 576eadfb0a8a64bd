/*
 * Tests the rebate application detail screen through ScreenTestBase's open and login helpers.
 * openDetail waits until the root view becomes visible, which happens only once the detail has
 * loaded. applyStatus reads an application's status straight from the server data to confirm what
 * a revoke changed. Three cases are covered: a pending application that is revoked with a chosen
 * reason, a failed one with its reason and two buttons, and a logged-out user sent to the account
 * screen.
 */
package com.quavizo.btgame.ui.fragment.rebate.bt;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.quavizo.btgame.R;
import com.quavizo.btgame.ScreenTestBase;
import com.quavizo.btgame.ui.fragment.RegisterFragment;
import com.quavizo.btgame.ui.fragment.kefu.NewKefuFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BtRebateApplyDetailFragmentTest extends ScreenTestBase {

    private BtRebateApplyDetailFragment screen;

    private void openDetail(String applyId) {
        screen = open(BtRebateApplyDetailFragment.newInstance(applyId));
        // Waiting on visibility keeps the text assertions from reading the empty layout shown
        // before the reply.
        waitFor(() -> screen.findViewById(R.id.rootView).getVisibility() == View.VISIBLE);
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private int applyStatus(String applyId) {
        for (JsonElement e : server.data().getAsJsonArray("rebateApplies")) {
            if (e.getAsJsonObject().get("apply_id").getAsString().equals(applyId)) {
                return e.getAsJsonObject().get("status").getAsInt();
            }
        }
        // An unknown id yields 0.
        return 0;
    }

    @Test
    public void pendingApplicationShowsItsFieldsAndRevokesWithTheChosenReason() {
        // Passing null lets the base class's login pick its default user.
        login(null);
        openDetail("r1");
        assertEquals("申请详情", text(R.id.tv_bar_title));
        assertEquals("龙城霸业", text(R.id.tv_game_name));
        assertEquals("648元", text(R.id.tv_recharge_amount));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tr_role_id).getVisibility());
        assertEquals("889900", text(R.id.tv_role_id));
        assertEquals("无", text(R.id.tv_mark));
        assertEquals("元宝×6480", text(R.id.tv_apply_reward));
        assertEquals("如需重新申请，点击撤回", text(R.id.btn_action));

        screen.findViewById(R.id.btn_action).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The revoke action offers 3 reasons; item 1 is chosen and confirmed with the positive
        // button.
        assertEquals(3, dialog.getListView().getCount());
        shadowOf(dialog.getListView()).performItemClick(1);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A successful revoke finishes the hosting activity, and the server then stores status -1
        // for r1.
        waitFor(() -> activity.isFinishing());
        assertEquals(-1, applyStatus("r1"));
    }

    @Test
    public void failedApplicationShowsReasonAndTwoButtons() {
        login(null);
        openDetail("r2");
        assertEquals(View.GONE, screen.findViewById(R.id.btn_action).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_two_buttons).getVisibility());
        // The role row is hidden for r2, unlike r1.
        assertEquals(View.GONE, screen.findViewById(R.id.tr_role_id).getVisibility());
        assertEquals("充值金额未达到返利标准", text(R.id.tv_failure_reason));
        assertEquals("请尽快", text(R.id.tv_mark));
        screen.findViewById(R.id.btn_action_1).performClick();
        ShadowLooper.idleMainLooper();
        // The first of the two buttons pushes the help screen as the second fragment in the same
        // activity.
        assertTrue(activity.getSupportFragmentManager().getFragments().get(1) instanceof NewKefuFragment);
    }

    @Test
    public void loggedOutDetailOpensTheAccountScreenAndFillsNothing() {
        screen = open(BtRebateApplyDetailFragment.newInstance("r1"));
        // peekNextStartedActivity leaves the intent in place, so the next statement can still
        // consume it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(RegisterFragment.class.getName(),
                shadowOf(activity).getNextStartedActivity().getStringExtra("fragment_class"));
        ShadowLooper.idleMainLooper();
        // Without a logged-in user no detail is loaded, so the fields keep their empty text.
        assertEquals("", text(R.id.tv_game_name));
    }
}
