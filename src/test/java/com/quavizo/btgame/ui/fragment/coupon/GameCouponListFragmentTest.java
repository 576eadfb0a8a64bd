/*
 * Tests GameCouponListFragment for game "101". Receiving a coupon marks its row as taken and
 * disabled and records it on the stub server. A server error leaves the row unchanged and shows
 * the server's message. A user without a bound phone gets a dialog and sends no request. row binds
 * a new holder on each call, so it shows the adapter's current state.
 */
package com.quavizo.btgame.ui.fragment.coupon;

import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.github.jdsjlzx.BaseRecyclerAdapter;
import com.quavizo.btgame.R;
import com.quavizo.btgame.ScreenTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class GameCouponListFragmentTest extends ScreenTestBase {

    private GameCouponListFragment screen;

    private void openCoupons() {
        // The server data holds two coupons for this game.
        screen = open(GameCouponListFragment.newInstance("101"));
        waitFor(() -> screen.mAdapter.getItemCount() == 2);
    }

    @SuppressWarnings("unchecked")
    private View row(int position) {
        BaseRecyclerAdapter adapter = screen.mAdapter;
        // The list is only the parent for inflation; binding by hand reads the row without a
        // layout pass.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(screen.findViewById(R.id.xrecyclerView), 0);
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static TextView receive(View row) {
        return row.findViewById(R.id.tv_coupon_receive);
    }

    @Test
    public void receivingMarksTheRowTakenAndServerErrorsShowTheirMessage() {
        login("13800000000");
        openCoupons();
        assertEquals("龙城霸业10元代金券", ((TextView) row(0).findViewById(R.id.tv_coupon_name)).getText().toString());
        receive(row(0)).performClick();
        waitFor(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已领取", receive(row(0)).getText().toString());
        assertFalse(receive(row(0)).isEnabled());
        assertTrue(server.data().getAsJsonObject("couponReceipts").getAsJsonArray("player01").toString().contains("c1"));

        // Removing the second coupon on the server after the list has loaded makes its receive
        // request fail, while the row still shows the coupon.
        server.data().getAsJsonArray("gameCoupons").remove(1);
        receive(row(1)).performClick();
        waitFor(() -> "代金券不存在".equals(ShadowToast.getTextOfLatestToast()));
        // A failed receive keeps the button's original label.
        assertEquals("领取", receive(row(1)).getText().toString());
    }

    @Test
    public void userWithoutBoundPhoneGetsTheBindPhoneDialogAndNoRequest() {
        login(null);
        openCoupons();
        receive(row(0)).performClick();
        // Idling lets the dialog show; an empty receipts array afterwards shows that no request
        // was sent.
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("领取前请先绑定手机号。", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals(0, server.data().getAsJsonObject("couponReceipts").getAsJsonArray("player01").size());
    }
}
