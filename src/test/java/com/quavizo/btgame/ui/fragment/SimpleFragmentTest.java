/*
 * Tests SimpleFragment in its real-name and ID-card modes, opened for a result from a logged-in
 * host. open logs player01 in through ApiManager, starts a TestFragment host, and has that host
 * start SimpleFragment with request code 1; the test then builds the activity from the queued
 * intent. confirm types into et_text, clicks confirm and returns the latest toast. player01 reads
 * the first user in the stub server's data, so bound values are checked on the server side.
 */
package com.quavizo.btgame.ui.fragment;

import android.widget.EditText;

import com.quavizo.btgame.AppApplication;
import com.quavizo.btgame.AppTestBase;
import com.quavizo.btgame.R;
import com.quavizo.btgame.model.UserManager;
import com.quavizo.btgame.rx.api.ApiManager;
import com.quavizo.btgame.ui.activity.FragmentHolderActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class SimpleFragmentTest extends AppTestBase {

    private FragmentHolderActivity activity;

    /** Logs player01 in, then opens the screen for a result as its caller would. */
    private void open(int type) {
        // The subscription stores the user when the login reply arrives, and the wait holds until
        // UserManager reports a login.
        ApiManager.getInstance().loginByAuth("player01", "auth-player01")
                .subscribe(bean -> UserManager.getInstance().setUser(bean.getData()));
        waitFor(() -> UserManager.getInstance().isLogin());
        FragmentHolderActivity.startFragmentInActivity(AppApplication.getInstance(), new TestFragment());
        FragmentHolderActivity starter = Robolectric.buildActivity(FragmentHolderActivity.class,
                shadowOf(AppApplication.getInstance()).getNextStartedActivity()).setup().get();
        // Starting for a result from starter lets the finished screen's result code be read.
        FragmentHolderActivity.startFragmentForResult(starter, SimpleFragment.newInstance(type), 1);
        activity = Robolectric.buildActivity(FragmentHolderActivity.class,
                shadowOf(starter).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
    }

    private com.google.gson.JsonObject player01() {
        return server.data().getAsJsonArray("users").get(0).getAsJsonObject();
    }

    private String confirm(String text) {
        ((EditText) activity.findViewById(R.id.et_text)).setText(text);
        activity.findViewById(R.id.btn_confirm).performClick();
        ShadowLooper.idleMainLooper();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void realNameIsCheckedThenBound() {
        open(SimpleFragment.REAL_NAME);
        // A lone space counts as empty, and Latin letters fail the Chinese-only check; both fail
        // before any request is sent.
        assertEquals("请填写真实姓名", confirm(" "));
        assertEquals("请输入中文", confirm("Zhang San"));
        confirm("张三");
        waitFor(() -> activity.isFinishing());
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        // Binding finishes with result code 210 and saves the name on the server's user.
        assertEquals(210, shadowOf(activity).getResultCode());
        assertEquals("张三", player01().get("sfzname").getAsString());
    }

    @Test
    public void idCardGetsTheServersMsgOrIsBound() {
        open(SimpleFragment.ID_CARD);
        assertEquals("请填写身份证号码", confirm(""));
        // "12345" passes the local empty check, but the server rejects its format and its message
        // is shown.
        confirm("12345");
        waitFor(() -> "身份证号码格式不正确".equals(ShadowToast.getTextOfLatestToast()));
        confirm("11010519491231002X");
        waitFor(() -> activity.isFinishing());
        assertEquals("11010519491231002X", player01().get("sfzid").getAsString());
    }
}
