/*
 * Tests MoreSettingFragment hosted in FragmentHolderActivity. open asks FragmentHolderActivity to
 * start the fragment, then builds the activity from the intent the application recorded. The tests
 * cover the cache size and clearing, the update check and APK download with its progress dialog,
 * cancelling that download, and switching hosts through ApiConfig's static fields. startUpdate
 * wraps open and the update dialog for the two download tests.
 */
package com.quavizo.btgame.ui.fragment.homepage;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.quavizo.btgame.AppApplication;
import com.quavizo.btgame.AppTestBase;
import com.quavizo.btgame.R;
import com.quavizo.btgame.cache.CacheManager;
import com.quavizo.btgame.network.ApiConfig;
import com.quavizo.btgame.ui.activity.FragmentHolderActivity;
import com.quavizo.btgame.ui.fragment.RegisterFragment;
import com.quavizo.btgame.utils.common.PrefsHelper;
import com.quavizo.btgame.widget.CenterDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URL;

import stubserver.MineRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MoreSettingFragmentTest extends AppTestBase {

    private FragmentHolderActivity activity;

    /** Opens the settings screen the way the mine page's settings entry does. */
    private void open() {
        FragmentHolderActivity.startFragmentInActivity(AppApplication.getInstance(), new MoreSettingFragment());
        // The activity is built from the recorded intent, so it receives the same fragment extras
        // a real start would.
        activity = Robolectric.buildActivity(FragmentHolderActivity.class,
                shadowOf(AppApplication.getInstance()).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void showsVersionAndCacheAndClearsIt() {
        // Stores 3000 'x' characters (the NUL chars of new char[3000] replaced). The screen then
        // shows 3000 / 1024 = 2.93KB.
        CacheManager.getInstance().put("page", new String(new char[3000]).replace('\0', 'x'));
        // The saved account is checked at the end to show that clearing the cache keeps the
        // files-dir store.
        new RegisterFragment().saveAccountToSDK("player01", "pw");
        open();
        assertEquals("v1.0", ((TextView) activity.findViewById(R.id.tv_version)).getText().toString());
        TextView cache = activity.findViewById(R.id.tv_cache);
        assertEquals("2.93KB", cache.getText().toString());
        activity.findViewById(R.id.ll_clear_cache).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // After the confirm, the size reads "0K", the success toast shows and the cache directory
        // is empty.
        assertEquals("0K", cache.getText().toString());
        assertEquals("清理缓存成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, activity.getCacheDir().listFiles().length);
        assertTrue(CacheManager.getInstance(activity.getFilesDir()).getString("sdk_user_BTGAME").contains("player01"));
    }

    /** Checks for an update and starts its download from the update dialog. */
    private Dialog startUpdate() {
        open();
        activity.findViewById(R.id.ll_check_update).performClick();
        // The update check goes to the server, so the test waits until a CenterDialog is the
        // latest dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CenterDialog);
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("修复已知问题", text(update, R.id.tv_update_message));
        update.findViewById(R.id.btn_update).performClick();
        // The update button closes its dialog, and the latest dialog is then the download progress
        // dialog.
        assertFalse(update.isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void newerVersionDownloadsWithProgressAndStartsTheInstaller() {
        Dialog download = startUpdate();
        waitFor(() -> "下载完成".equals(text(download, R.id.count)));
        // Progress text has the form "a/b", and the speed text ends with "/S".
        assertTrue(text(download, R.id.textview).matches(".+/.+"));
        assertTrue(text(download, R.id.tvNetSpeed).endsWith("/S"));
        String path = new PrefsHelper(activity, "BTGame_GeneralSettings").getString("downLoadApkPath");
        // The stored APK path must point to a file of exactly MineRoutes.APK_SIZE bytes.
        assertEquals(MineRoutes.APK_SIZE, new File(path).length());

        AlertDialog install = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming the install prompt starts an ACTION_VIEW intent with the APK mime type and
        // the downloaded file's path.
        install.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent installer = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertEquals(path, installer.getData().getPath());
    }

    @Test
    public void cancelStopsTheDownload() throws Exception {
        Dialog download = startUpdate();
        download.findViewById(R.id.cancel).performClick();
        assertFalse(download.isShowing());
        // The 800 ms of real time gives the download a chance to stop before the looper runs its
        // callbacks. The dialog then shows the failure text, no new dialog appears and
        // isDownLoadApk is false.
        Thread.sleep(800);
        ShadowLooper.idleMainLooper();
        assertEquals("下载失败", text(download, R.id.count));
        assertSame(download, ShadowDialog.getLatestDialog());
        assertFalse(new PrefsHelper(activity, "BTGame_GeneralSettings").getBoolean("isDownLoadApk"));
    }

    @Test
    public void switchNodeMovesToTheNextHostOrReportsFailure() throws Exception {
        // The second host reaches the same server port through localhost, so switching to it
        // succeeds.
        String other = "http://localhost:" + new URL(server.url()).getPort();
        // hostUrls is static and is set before open, so the switch starts from the first entry and
        // moves to the second, making apiUrl that host plus apiPath.
        ApiConfig.hostUrls = new String[]{server.url(), other};
        open();
        activity.findViewById(R.id.ll_switch_node).performClick();
        waitFor(() -> "切换成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(other + ApiConfig.apiPath, ApiConfig.apiUrl);

        // With port 1 as the only host the switch fails with the network-error toast, and apiUrl
        // keeps its last value.
        ApiConfig.hostUrls = new String[]{"http://localhost:1"};
        activity.findViewById(R.id.ll_switch_node).performClick();
        waitFor(() -> "网络异常，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(other + ApiConfig.apiPath, ApiConfig.apiUrl);
    }
}
