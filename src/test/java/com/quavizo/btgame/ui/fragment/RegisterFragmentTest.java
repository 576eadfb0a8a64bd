/*
 * Exercises RegisterFragment reached the way the app reaches it. A logged-out TestFragment's
 * checkLogin starts FragmentHolderActivity with RegisterFragment as its fragment_class, and the
 * test builds that activity from the intent. The account test submits one bad field at a time in
 * the order the form checks them, then registers and checks the login and saved preferences. The
 * phone test uses the code the stub server recorded for the number. type and submit use the
 * activity field, so openRegisterThroughCheckLogin must run first.
 */
package com.quavizo.btgame.ui.fragment;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.quavizo.btgame.AppApplication;
import com.quavizo.btgame.AppTestBase;
import com.quavizo.btgame.R;
import com.quavizo.btgame.model.UserManager;
import com.quavizo.btgame.ui.activity.FragmentHolderActivity;
import com.quavizo.btgame.utils.common.PrefsHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import stubserver.AccountRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RegisterFragmentTest extends AppTestBase {

    private FragmentHolderActivity activity;

    /** checkLogin of a logged-out screen opens the register screen; this runs that screen. */
    private void openRegisterThroughCheckLogin() {
        FragmentHolderActivity.startFragmentInActivity(AppApplication.getInstance(), new TestFragment());
        FragmentHolderActivity host = Robolectric.buildActivity(FragmentHolderActivity.class,
                shadowOf(AppApplication.getInstance()).getNextStartedActivity()).setup().get();
        TestFragment screen = (TestFragment) host.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        // With no user logged in, checkLogin returns false and starts the register screen from the
        // host.
        assertFalse(screen.checkLogin());
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(RegisterFragment.class.getName(), intent.getStringExtra("fragment_class"));
        activity = Robolectric.buildActivity(FragmentHolderActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Returns the latest toast once the looper drains. Form checks answer synchronously, so this
     * is the check's message; server replies need waitFor instead.
     */
    private String submit() {
        activity.findViewById(R.id.btn_register).performClick();
        ShadowLooper.idleMainLooper();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void registerByAccountChecksTheFormThenLogsIn() {
        openRegisterThroughCheckLogin();
        // The link switches from phone registration to account registration and retitles the bar.
        activity.findViewById(R.id.tv_register_action).performClick();
        assertEquals("用户名注册（不推荐）", ((TextView) activity.findViewById(R.id.tv_bar_title)).getText().toString());
        // "ab" has 2 characters, below the 6 to 16 allowed for an account.
        type(R.id.et_register_account, "ab");
        assertEquals("请输入6-16位字母、数字或下划线的账号", submit());
        type(R.id.et_register_account, "newplayer");
        // A password with Chinese characters is rejected before its length is checked; "12345"
        // then fails the 6 to 18 length rule.
        type(R.id.et_register_account_password, "密码123456");
        assertEquals("密码不支持中文", submit());
        type(R.id.et_register_account_password, "12345");
        assertEquals("请输入6-18位密码", submit());
        type(R.id.et_register_account_password, "secret12");
        assertEquals("请再次输入密码", submit());
        type(R.id.et_register_account_password_confirm, "secret13");
        assertEquals("两次密码不一致", submit());

        // player01 already exists on the server, so the duplicate-account message arrives
        // asynchronously.
        type(R.id.et_register_account, "player01");
        type(R.id.et_register_account_password_confirm, "secret12");
        submit();
        waitFor(() -> "该账号已被注册".equals(ShadowToast.getTextOfLatestToast()));

        type(R.id.et_register_account, "newplayer");
        submit();
        // Success finishes the activity with registerSuccessResultCode, sets the user in
        // UserManager, and stores the last username, token and auth in the general settings
        // preferences.
        waitFor(() -> activity.isFinishing());
        assertEquals(RegisterFragment.registerSuccessResultCode, shadowOf(activity).getResultCode());
        assertEquals("newplayer", UserManager.getInstance().getUserInfo().getUsername());
        PrefsHelper prefs = new PrefsHelper(activity, "BTGame_GeneralSettings");
        assertEquals("newplayer", prefs.getString("lastUserName"));
        assertEquals(UserManager.getInstance().getUserInfo().getToken(), prefs.getString("lastToken"));
        assertEquals(UserManager.getInstance().getUserInfo().getAuth(), prefs.getString("lastAuth"));
    }

    @Test
    public void registerByPhoneWithTheSentCode() {
        openRegisterThroughCheckLogin();
        type(R.id.et_register_phone, "13800000001");
        activity.findViewById(R.id.tv_send_code).performClick();
        waitFor(() -> "验证码已发送，请注意查收".equals(ShadowToast.getTextOfLatestToast()));
        // One second after the code is sent, the countdown shows 58.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("58", ((TextView) activity.findViewById(R.id.tv_second)).getText().toString());
        String code = AccountRoutes.codes(server).get("13800000001").getAsString();

        // Chooses a code that is sure to differ from the issued one, so the server rejects it.
        type(R.id.et_verification_code, "000000".equals(code) ? "111111" : "000000");
        type(R.id.et_phone_password, "secret12");
        submit();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(UserManager.getInstance().isLogin());

        type(R.id.et_verification_code, code);
        submit();
        waitFor(() -> activity.isFinishing());
        assertTrue(UserManager.getInstance().isLogin());
        assertEquals("13800000001", UserManager.getInstance().getUserInfo().getUsername());
    }
}
