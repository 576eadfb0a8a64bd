/*
 * Tests the trade record list that an open screen keeps in its adapter field. openRecords logs in
 * and waits for the first page of 12 goods. row(n) binds every adapter position into a fresh
 * holder and returns the one whose title ends with "#n". Assertions therefore never depend on
 * which rows are laid out, and a missing row gives null for the waits to test. good() reads the
 * server's tradeGoods entry by gid, to confirm what each action changed. The tests cover paging,
 * per-status actions and tabs, take-down, delete and cancel, the price dialog with its code, and
 * the withdrawal tab.
 */
package com.quavizo.btgame.ui.fragment.transaction;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.quavizo.btgame.R;
import com.quavizo.btgame.ScreenTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.UserAssetRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class TransactionRecordFragmentTest extends ScreenTestBase {

    private TransactionRecordFragment screen;

    private void openRecords() {
        login(null);
        screen = open(new TransactionRecordFragment());
        waitFor(() -> screen.mTransactionRecordAdapter.getItemCount() == 12);
    }

    /** The bound row of the good whose title ends with "#n", or null when the list lacks it. */
    private View row(int n) {
        TransactionRecordFragment.TransactionRecordAdapter adapter = screen.mTransactionRecordAdapter;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // View type 1 is the goods row; type 0 is the empty-state row. A new holder is created
            // for every position, so each check binds the whole list.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(screen.findViewById(R.id.xrecyclerView), 1);
            adapter.bindViewHolder(holder, i);
            if (text(holder.itemView, R.id.tv_transaction_title).endsWith("#" + n)) return holder.itemView;
        }
        return null;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private JsonObject good(String gid) {
        for (JsonElement e : server.data().getAsJsonArray("tradeGoods")) {
            if (e.getAsJsonObject().get("gid").getAsString().equals(gid)) return e.getAsJsonObject();
        }
        return null;
    }

    private void confirm(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
    }

    @Test
    public void pagesShowEachStatusActionsAndTabsLoadTheirScene() {
        openRecords();
        XRecyclerView list = screen.findViewById(R.id.xrecyclerView);
        // Scrolling near the end and then reporting the idle scroll state by hand is what makes
        // the list request the next page: 12 items become 14, and the request after that sets
        // no-more.
        list.scrollToPosition(13);
        ShadowLooper.idleMainLooper();
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        waitFor(() -> screen.mTransactionRecordAdapter.getItemCount() == 14);
        list.scrollToPosition(15);
        ShadowLooper.idleMainLooper();
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        waitFor(list::isNoMore);

        // The rows show different statuses and action labels; each row is located by its number,
        // not by its position.
        View selling = row(1);
        assertEquals("出售中", text(selling, R.id.tv_transaction_good_status));
        assertEquals("改价", text(selling, R.id.tv_btn_action_1));
        assertEquals("下架", text(selling, R.id.tv_btn_action_2));
        View paying = row(5);
        assertEquals("立即付款", text(paying, R.id.tv_btn_action_1));
        assertEquals(View.VISIBLE, paying.findViewById(R.id.tv_transaction_time).getVisibility());
        View rejected = row(8);
        assertEquals("截图不清晰", text(rejected, R.id.tv_transaction_fail_reason));
        assertEquals("修改", text(rejected, R.id.tv_btn_action_1));

        screen.findViewById(R.id.fl_tab_transaction_sold).performClick();
        // The sold tab holds only #7, and the buy tab holds 4 goods including #5.
        waitFor(() -> screen.mTransactionRecordAdapter.getItemCount() == 1 && row(7) != null);
        screen.findViewById(R.id.fl_tab_transaction_buy).performClick();
        waitFor(() -> screen.mTransactionRecordAdapter.getItemCount() == 4 && row(5) != null);
        // Replacing tradeGoods with an empty array makes the next load return nothing, so the list
        // shows only the empty row of type 0.
        server.data().add("tradeGoods", new JsonArray());
        screen.findViewById(R.id.fl_tab_transaction_sold).performClick();
        waitFor(() -> screen.mTransactionRecordAdapter.getItemViewType(0) == 0);
    }

    @Test
    public void takeDownDeleteAndCancelAskThenRefresh() {
        openRecords();
        row(1).findViewById(R.id.tv_btn_action_2).performClick();
        // For a good on sale, the second action is take-down, and its dialog confirms with the
        // negative button; afterwards the server stores goods_status -2.
        confirm(DialogInterface.BUTTON_NEGATIVE);
        waitFor(() -> "下架成功".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> "已下架".equals(text(row(1), R.id.tv_transaction_good_status)));
        assertEquals(-2, good("5001").get("goods_status").getAsInt());

        row(2).findViewById(R.id.tv_btn_action_2).performClick();
        confirm(DialogInterface.BUTTON_POSITIVE);
        // Delete removes #2 from the server and reloads; with it gone, #13 falls within the items
        // loaded.
        waitFor(() -> row(2) == null && row(13) != null);
        assertNull(good("5002"));

        // For #5, awaiting payment, the second action removes the good from the server.
        row(5).findViewById(R.id.tv_btn_action_2).performClick();
        confirm(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> row(5) == null);
        assertNull(good("5005"));

        // a sold good cannot be taken down: the server's message is shown and nothing changes
        ShadowToast.reset();
        // No row offers take-down for the sold good, so the screen's method is called directly
        // with its gid.
        screen.stopSelling("5007");
        confirm(DialogInterface.BUTTON_NEGATIVE);
        waitFor(() -> "该商品当前不能下架".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void changePriceChecksTheDialogThenSendsPriceWithCode() {
        openRecords();
        row(1).findViewById(R.id.tv_btn_action_1).performClick();
        // getRootView on a dialog field returns the dialog's whole view tree, so the other dialog
        // views can be found from it.
        View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.et_change_price).getRootView();
        EditText price = dialog.findViewById(R.id.et_change_price);
        EditText code = dialog.findViewById(R.id.et_verification_code);
        View confirm = dialog.findViewById(R.id.btn_dialog_confirm);
        assertEquals("100", price.getText().toString());
        price.setText("");
        assertFalse(confirm.isEnabled());
        // An empty price disables confirm and shows 0.00 as the amount received.
        assertEquals("0.00", text(dialog, R.id.tv_get_price));
        price.setText("200");
        // 200 yields 190.00, i.e. 95% of the price.
        assertEquals("190.00", text(dialog, R.id.tv_get_price));
        confirm.performClick();
        ShadowLooper.idleMainLooper();
        // With a valid price but no code, the check stops at the code.
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

        dialog.findViewById(R.id.tv_send_code).performClick();
        waitFor(() -> !dialog.findViewById(R.id.tv_send_code).isEnabled());
        // The code is set to whichever of two values differs from the one the server stored, so it
        // is sure to be wrong.
        code.setText("000000".equals(UserAssetRoutes.tradeCodes(server).get("player01").getAsString()) ? "111111" : "000000");
        confirm.performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        price.setText("5");
        confirm.performClick();
        ShadowLooper.idleMainLooper();
        // This toast follows a wrong code, so the minimum-price check of 6 runs before the code is
        // sent.
        assertEquals("出售价不低于6元", ShadowToast.getTextOfLatestToast());

        price.setText("200");
        // The right code is read from the server's stored codes for player01.
        code.setText(UserAssetRoutes.tradeCodes(server).get("player01").getAsString());
        confirm.performClick();
        waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The list reloads, and the row shows the new price.
        waitFor(() -> "200".equals(text(row(1), R.id.tv_transaction_price)));
    }

    @Test
    public void withdrawTabShowsBalanceAndAgreementEnablesWithdraw() {
        openRecords();
        screen.findViewById(R.id.fl_tab_transaction_withdrawal).performClick();
        // The withdrawal tab shows its own panel instead of a list.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.fl_cash_withdrawal).getVisibility());
        waitFor(() -> "128.5".equals(text(screen.getView(), R.id.tv_total_withdrawal)));
        View withdraw = screen.findViewById(R.id.btn_cash_withdrawal);
        // Withdraw stays disabled until the agreement box is checked, even with a balance of
        // 128.5.
        assertFalse(withdraw.isEnabled());
        screen.findViewById(R.id.cb_agreement).performClick();
        assertTrue(withdraw.isEnabled());
    }
}
