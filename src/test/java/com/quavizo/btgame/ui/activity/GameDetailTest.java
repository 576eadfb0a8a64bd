/*
 * Exercises DiscountGameDetailActivity and BTGameDetailActivity against the games held in
 * StubServer's data. open launches either factory from a bare FragmentHolderActivity, rebuilds the
 * started intent as the real detail activity and waits for gameInfoBean. The tests then read
 * views, switch to the gift tab, claim a gift, run a download through to install, and check error
 * toasts. login goes through ApiManager's auth login, so the server issues the session. detail
 * always holds the last opened screen, and text reads from it.
 */
package com.quavizo.btgame.ui.activity;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.quavizo.btgame.AppTestBase;
import com.quavizo.btgame.ConstantValue;
import com.quavizo.btgame.R;
import com.quavizo.btgame.model.UserManager;
import com.quavizo.btgame.rx.api.ApiManager;
import com.quavizo.btgame.ui.activity.game.BTGameDetailActivity;
import com.quavizo.btgame.ui.fragment.RegisterFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import stubserver.GameRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GameDetailTest extends AppTestBase {

    private AbstractGameDownloadActivity detail;

    /** Opens a game's detail the way the home rows do (goGameDetail's factories). */
    private AbstractGameDownloadActivity open(String gameid, boolean discount) {
        // The host is only built, not set up. It serves as the Context the factories start from,
        // and its shadow records the intent they start.
        Activity host = Robolectric.buildActivity(FragmentHolderActivity.class).get();
        if (discount) {
            DiscountGameDetailActivity.newInstance(host, gameid);
        } else {
            BTGameDetailActivity.launch(host, gameid);
        }
        Intent intent = shadowOf(host).getNextStartedActivity();
        detail = discount ? Robolectric.buildActivity(DiscountGameDetailActivity.class, intent).setup().get()
                : Robolectric.buildActivity(BTGameDetailActivity.class, intent).setup().get();
        // An empty gameid never loads game info, so waiting for it would only time out; that case
        // is checked by its toast instead.
        if (!gameid.isEmpty()) waitFor(() -> detail.gameInfoBean != null);
        return detail;
    }

    private String text(int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    private void login() {
        // The subscriber sets the user when the reply arrives on another thread; waitFor pumps the
        // looper until isLogin turns true.
        ApiManager.getInstance().loginByAuth("player01", "auth-player01")
                .subscribe(bean -> UserManager.getInstance().setUser(bean.getData()));
        waitFor(() -> UserManager.getInstance().isLogin());
    }

    /** Taps 下载 and agrees to download off WiFi. */
    private void tapDownload() {
        detail.findViewById(R.id.fl_download).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void detailShowsTheGameAndItsTabs() {
        open("201", true);
        assertEquals("三国志折扣版", text(R.id.tv_game_name));
        assertEquals("三国志折扣版", text(R.id.tv_bar_title));
        assertEquals("角色扮演", text(R.id.tv_game_type));
        assertEquals("21M", text(R.id.tv_game_size));
        // The discount is shown as a plain number, 3.0 for game 201.
        assertEquals("3.0", text(R.id.tv_game_discount));
        // The server list and screenshot URLs must match game 201's data: two servers and three
        // images.
        assertEquals(2, ((RecyclerView) detail.findViewById(R.id.recyclerView_server)).getAdapter().getItemCount());
        assertEquals(3, detail.mUrls.size());
        // The gift tab hides the BT info panel and shows the gift panel with its two gifts.
        detail.findViewById(R.id.tv_game_gift).performClick();
        assertEquals(View.GONE, detail.findViewById(R.id.fl_bt_info).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.fl_gift).getVisibility());
        assertEquals(2, detail.mGiftAdapter.getItemCount());

        // Reopening replaces detail with a BT game, so the same gift tab is checked on
        // BTGameDetailActivity.
        open("101", false);
        assertEquals("龙城霸业", text(R.id.tv_game_name));
        assertEquals("龙城霸业，好玩不停", text(R.id.tv_game_des));
        detail.findViewById(R.id.tv_game_gift).performClick();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.fl_gift).getVisibility());
    }

    @Test
    public void splashInitDataHidesDownloadsAndGifts() {
        // The hide flags are set in initData before the splash runs. Waiting on isGiftHide shows
        // the splash has stored them before any detail screen opens.
        server.data().getAsJsonObject("initData").addProperty("download_hide", 1);
        server.data().getAsJsonObject("initData").addProperty("gift_hide", 1);
        Robolectric.buildActivity(SplashActivity.class).setup();
        waitFor(ConstantValue::isGiftHide);
        for (String gameid : new String[]{"201", "101"}) {
            open(gameid, gameid.equals("201"));
            // Every download and gift entry must be gone on both screen types: the outside and top
            // download areas, the gift tab, its tab line and the gift frame.
            for (int id : new int[]{R.id.fl_download_outside, R.id.fl_top_download, R.id.tv_game_gift, R.id.line_tab_3, R.id.fl_game_gift}) {
                assertEquals(View.GONE, detail.findViewById(id).getVisibility());
            }
        }
    }

    @Test
    public void giftClaimShowsTheCodeOnceAndNeedsLogin() {
        open("202", true);
        detail.findViewById(R.id.tv_game_gift).performClick();
        ShadowLooper.idleMainLooper();
        RecyclerView gifts = detail.findViewById(R.id.recyclerView_gift);
        // Without a login, the claim button opens RegisterFragment through FragmentHolderActivity
        // instead of claiming.
        gifts.getChildAt(0).findViewById(R.id.tv_get_gift).performClick();
        assertEquals(RegisterFragment.class.getName(), shadowOf(detail).getNextStartedActivity().getStringExtra("fragment_class"));

        login();
        // The same row after login: the server returns the code, and a dialog shows it.
        gifts.getChildAt(0).findViewById(R.id.tv_get_gift).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        TextView code = ShadowDialog.getLatestDialog().findViewById(R.id.card_code);
        assertEquals("GIFT202011001", code.getText().toString());
        // Copy puts the code on the clipboard and shows a toast; the clipboard is read back below
        // to compare.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_copy).performClick();
        waitFor(() -> "礼包码已复制".equals(ShadowToast.getTextOfLatestToast()));
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("GIFT202011001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_close).performClick();

        // A second claim of the same gift gets the already-claimed toast rather than another code.
        gifts.getChildAt(0).findViewById(R.id.tv_get_gift).performClick();
        waitFor(() -> "您已领取过该礼包".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void downloadRunsPausesResumesAndInstalls() {
        login();
        open("102", false);
        assertEquals("下载", text(R.id.tv_download));
        tapDownload();
        // The progress label reads like 已下载12.34%. Waiting past 0.00% shows that bytes arrived,
        // and the regex then pins exactly two decimals.
        waitFor(() -> text(R.id.tv_download).startsWith("已下载") && !text(R.id.tv_download).equals("已下载0.00%"));
        assertTrue(text(R.id.tv_download).matches("已下载\\d+\\.\\d\\d%"));
        // A second tap on the same area pauses the download; the label then reads 继续下载....
        detail.findViewById(R.id.fl_download).performClick();
        waitFor(() -> text(R.id.tv_download).equals("继续下载..."));
        // Resuming passes through the same WiFi prompt. When the file is complete, an ACTION_VIEW
        // install intent is started.
        tapDownload();
        waitFor(() -> {
            // peek leaves the intent queued so that getNextStartedActivity below can still take
            // it.
            Intent next = shadowOf(detail).peekNextStartedActivity();
            return next != null && Intent.ACTION_VIEW.equals(next.getAction());
        });
        Intent install = shadowOf(detail).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file on disk must be exactly APK_SIZE bytes, so the part before the pause and the
        // part after it add up to the whole file.
        assertEquals(GameRoutes.APK_SIZE, new File(install.getData().getPath()).length());
        assertEquals("安装", text(R.id.tv_download));
    }

    @Test
    public void badLinkServerErrorAndUnknownGameAreShown() {
        login();
        open("106", false);
        // Game 106 has a download link the app rejects, and game 107 gets the
        // not-open-for-download message. Each shows its own toast.
        detail.findViewById(R.id.fl_download).performClick();
        waitFor(() -> "下载链接不合法".equals(ShadowToast.getTextOfLatestToast()));
        open("107", false);
        detail.findViewById(R.id.fl_download).performClick();
        waitFor(() -> "该游戏暂未开放下载".equals(ShadowToast.getTextOfLatestToast()));
        // An empty gameid is reported only by a toast; open skips its wait for this case.
        open("", true);
        waitFor(() -> "未知gameid".equals(ShadowToast.getTextOfLatestToast()));
    }
}
