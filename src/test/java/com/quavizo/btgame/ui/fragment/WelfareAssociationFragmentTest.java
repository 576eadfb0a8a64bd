/*
 * Tests WelfareAssociationFragment's welfare list: section headers, receiving items, the
 * phone-binding dialog for a user without a phone, and the share task that unlocks the items. The
 * ScreenTestBase helpers open and login put the screen in a host with a user. row binds a fresh
 * view holder for a position, so it reflects the adapter's current data without a layout pass.
 * receipts reads what the stub server recorded for player01, so assertions check the server as
 * well as the UI.
 */
package com.quavizo.btgame.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.github.jdsjlzx.BaseRecyclerAdapter;
import com.google.gson.Gson;
import com.quavizo.btgame.AppConfig;
import com.quavizo.btgame.R;
import com.quavizo.btgame.ScreenTestBase;
import com.quavizo.btgame.model.bean.HideInfoBean;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.AccountRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WelfareAssociationFragmentTest extends ScreenTestBase {

    private WelfareAssociationFragment screen;

    private void openWelfare() {
        screen = open(new WelfareAssociationFragment());
        waitFor(() -> screen.mAdapter.getItemCount() == 4);
    }

    @SuppressWarnings("unchecked")
    private View row(int position) {
        BaseRecyclerAdapter adapter = screen.mAdapter;
        RecyclerView.ViewHolder holder = adapter.createViewHolder(screen.findViewById(R.id.lRecyclerView), 0);
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Returns the showing dialog that contains the bind-tips view, ignoring other dialogs shown
     * during the test, or null if there is none.
     */
    private static Dialog bindDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.tv_bind_tips) != null) return dialog;
        }
        return null;
    }

    private String receipts() {
        return server.data().getAsJsonObject("welfareReceipts").getAsJsonArray("player01").toString();
    }

    @Test
    public void listsLoadAndFreeRechargeAndCouponAreReceived() {
        login("13800000000");
        openWelfare();
        // A section label shows on the first row of each section and is GONE on the following rows
        // of the same section.
        assertEquals("首充抵用券", text(row(0), R.id.tv_section));
        assertEquals(View.GONE, row(1).findViewById(R.id.tv_section).getVisibility());
        assertEquals("代金券", text(row(2), R.id.tv_section));

        row(0).findViewById(R.id.tv_action).performClick();
        waitFor(() -> "领取成功！".equals(ShadowToast.getTextOfLatestToast()));
        // row rebinds on every call, so the wait sees the label change once the adapter data is
        // updated.
        waitFor(() -> "已领取".equals(text(row(0), R.id.tv_action)));
        row(2).findViewById(R.id.tv_action).performClick();
        waitFor(() -> "已领取".equals(text(row(2), R.id.tv_action)));
        // Both receipts are checked as substrings of the JSON text of player01's receipt array.
        assertTrue(receipts().contains("101:0") && receipts().contains("101:w1"));
    }

    @Test
    public void unboundPhoneGetsTheBindDialogThenTheCouponIsReceived() {
        login(null);
        openWelfare();
        // Row 3 needs a bound phone, so for this user the click opens the bind dialog.
        row(3).findViewById(R.id.tv_action).performClick();
        waitFor(() -> bindDialog() != null);
        Dialog dialog = bindDialog();
        assertEquals("立即绑定手机，即可享受免费", text(dialog.getWindow().getDecorView(), R.id.tv_bind_tips));
        ((EditText) dialog.findViewById(R.id.et_bind_phone)).setText("13900000000");
        dialog.findViewById(R.id.tv_send_code).performClick();
        // The code is read from the stub server once it has been issued for the number.
        waitFor(() -> AccountRoutes.codes(server).has("13900000000"));
        ((EditText) dialog.findViewById(R.id.et_verification_code)).setText(AccountRoutes.codes(server).get("13900000000").getAsString());
        dialog.findViewById(R.id.btn_bind_phone).performClick();
        // the code-sent reply may toast after the receipt's 领取成功！, so wait on the receipt itself
        waitFor(() -> receipts().contains("102:w2") && !dialog.isShowing());
        // After binding, UserManager holds the new phone number.
        waitFor(() -> "13900000000".equals(com.quavizo.btgame.model.UserManager.getInstance().getUserInfo().getMob()));
    }

    @Test
    public void beforeTheShareTaskItemsAreLockedAndTheHeaderAsksToShare() {
        login("13800000000");
        // A share count of 0 for player01 leaves the share task unfinished, so the items start
        // locked.
        server.data().getAsJsonObject("welfareShares").addProperty("player01", 0);
        openWelfare();
        waitFor(() -> "立即分享".equals(text(screen.getView(), R.id.tv_coupons_status_header)));
        assertFalse(row(0).findViewById(R.id.tv_action).isEnabled());

        // with the share dialog on, the share sheet's return completes the task
        AppConfig.hideInfo = new Gson().fromJson("{share_dialog: 1}", HideInfoBean.class);
        screen.getView().findViewById(R.id.fl_button_header).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // Returning with RESULT_CANCELED still completes the task: the header changes, the item
        // unlocks, and the server's count becomes 1.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        waitFor(() -> "已完成".equals(text(screen.getView(), R.id.tv_coupons_status_header)));
        assertTrue(row(0).findViewById(R.id.tv_action).isEnabled());
        assertEquals(1, server.data().getAsJsonObject("welfareShares").get("player01").getAsInt());
    }
}
