/*
 * Runs the registration screen, which flips between a phone-number form and a username form held
 * in one ViewAnimator. A click on the register button reads whichever form is showing, checks it
 * locally and calls ApiClient. Both server replies go through registerResponse, which stores the
 * returned user, copies the account into the SDK cache, sets result 2001 and pops the fragment.
 * Sending a code starts a one-second Handler countdown that hides the send button until it ends.
 * The agreement checkbox controls the register button, enabling and restyling it whenever its
 * state changes.
 */
package com.quavizo.btgame.ui.fragment;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import butterknife.OnCheckedChanged;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qiyukf.unicorn.api.Unicorn;
import com.quavizo.btgame.AppApplication;
import com.quavizo.btgame.R;
import com.quavizo.btgame.cache.CacheManager;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.base.BasePresenter;
import com.quavizo.btgame.net.ApiClient;
import com.quavizo.btgame.net.DataCallback;
import com.quavizo.btgame.utils.log.LogUtils;
import com.quavizo.btgame.utils.common.PrefsHelper;
import com.quavizo.btgame.utils.common.ScreenUtils;
import com.quavizo.btgame.utils.common.ValidateUtils;
import com.quavizo.btgame.utils.DateUtil;
import com.quavizo.btgame.utils.LayoutInflaterUtils;
import com.quavizo.btgame.utils.ToastUtils;
import com.quavizo.btgame.model.BaseBean;
import com.quavizo.btgame.model.UserManager;
import com.quavizo.btgame.model.bean.UserInfoBean;
import com.quavizo.btgame.ui.activity.BrowserActivity;
import com.quavizo.btgame.widget.CenterDialog;
import com.quavizo.sdk.db.UserBean;

import java.lang.reflect.Type;

public class RegisterFragment extends BaseFragment implements View.OnClickListener{

    /**
     * Request code used when opening the agreement page; onFragmentResult matches it to tick the
     * agreement box again.
     */
    public static final int JUMP_USER_ARGEEMENT = 6000;
    /**
     * Result code passed to setFragmentResult after a successful registration of either kind.
     */
    public static final int registerSuccessResultCode = 2001;
    private TextView mTvRegisterAction;
    private Button mBtnRegister;
    private ViewAnimator mMViewAnimator;
    private LinearLayout mLlLayoutRegisterPhone;
    private EditText mEtRegisterPhone;
    private EditText mEtVerificationCode;
    private TextView mTvSendCode;
    private LinearLayout mLlReSend;
    private TextView mTvSecond;
    private EditText mEtPhonePassword;
    private CheckBox mCbPasswordVisiblePhone;
    private LinearLayout mLlLayoutRegisterAccount;
    private EditText mEtRegisterAccount;
    private EditText mEtRegisterAccountPassword;
    private CheckBox mCbPasswordVisible;
    private EditText mEtRegisterAccountPasswordConfirm;
    private CheckBox mCbPasswordVisibleConfirm;
    private TextView mTvRegisterAgreement;
    private TextView mTvUserAgreement;
    private CheckBox mCbAgreement;
    private FrameLayout mFlCode;

    /**
     * Routes each of the three password-visibility checkboxes to the edit text it controls.
     */
    @OnCheckedChanged({R.id.cb_password_visible, R.id.cb_password_visible_phone, R.id.cb_password_visible_confirm})
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.cb_password_visible:
                CBCheckChange(mEtRegisterAccountPassword, isChecked);
                break;
            case R.id.cb_password_visible_phone:
                CBCheckChange(mEtPhonePassword, isChecked);
                break;
            case R.id.cb_password_visible_confirm:
                CBCheckChange(mEtRegisterAccountPasswordConfirm, isChecked);
                break;
        }
    }

    /**
     * Switches a field between plain and masked text; the final setSelection puts the cursor back
     * at the end so typing continues after the last character.
     */
    private void CBCheckChange(EditText editText, boolean isChecked) {
        if (isChecked) {
            editText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            editText.setInputType(
                    InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        editText.setSelection(editText.getText().length());
    }


    @Override
    protected String getBaseFragmentTag() {
        return "注册";
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_register;
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }


    @Override
    public void bindView(Bundle savedInstanceState) {
        setImmersiveStatusBar(true);

        initActionBackBarAndTitle("手机快速注册");

        initViews();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending countdown tick so the runnable does not touch views after the fragment
        // is gone.
        handler.removeCallbacks(runnable);
    }

    private void initViews() {
        Unicorn.logout();
        mMViewAnimator = (ViewAnimator) findViewById(R.id.mViewAnimator);
        mLlLayoutRegisterPhone = (LinearLayout) findViewById(R.id.ll_layout_register_phone);
        mEtRegisterPhone = (EditText) findViewById(R.id.et_register_phone);
        mEtVerificationCode = (EditText) findViewById(R.id.et_verification_code);
        mTvSendCode = (TextView) findViewById(R.id.tv_send_code);
        mLlReSend = (LinearLayout) findViewById(R.id.ll_re_send);
        mTvSecond = (TextView) findViewById(R.id.tv_second);
        mEtPhonePassword = (EditText) findViewById(R.id.et_phone_password);
        mCbPasswordVisiblePhone = (CheckBox) findViewById(R.id.cb_password_visible_phone);
        mLlLayoutRegisterAccount = (LinearLayout) findViewById(R.id.ll_layout_register_account);
        mEtRegisterAccount = (EditText) findViewById(R.id.et_register_account);
        mEtRegisterAccountPassword = (EditText) findViewById(R.id.et_register_account_password);
        mCbPasswordVisible = (CheckBox) findViewById(R.id.cb_password_visible);
        mEtRegisterAccountPasswordConfirm = (EditText) findViewById(R.id.et_register_account_password_confirm);
        mCbPasswordVisibleConfirm = (CheckBox) findViewById(R.id.cb_password_visible_confirm);
        mCbAgreement = (CheckBox) findViewById(R.id.cb_agreement);
        mBtnRegister = (Button) findViewById(R.id.btn_register);
        mTvRegisterAction = (TextView) findViewById(R.id.tv_register_action);
        mFlCode = (FrameLayout) findViewById(R.id.fl_code);
        // The code button starts in its active colour; the countdown switches it to the grey one
        // while it runs.
        setCodeViewBg(false);
        mTvRegisterAction.setOnClickListener(this);
        mBtnRegister.setOnClickListener(this);
        mTvSendCode.setOnClickListener(this);

        // Every page switch slides the new form in from the right and the old one out to the left.
        mMViewAnimator.setInAnimation(AnimationUtils.loadAnimation(this._mActivity, R.anim.anim_in_slide_right));
        mMViewAnimator.setOutAnimation(AnimationUtils.loadAnimation(this._mActivity, R.anim.anim_out_slide_left));
        mCbPasswordVisibleConfirm.setChecked(true);
        setRegisterTips();
    }

    private void setRegisterTips() {
        mTvRegisterAgreement = (TextView) findViewById(R.id.tv_register_agreement);
        mTvUserAgreement = (TextView) findViewById(R.id.tv_user_agreement);
        // Each change of the agreement box recolours the register button (orange with white text
        // when checked, grey otherwise), enables or disables it and swaps the hook icon, so
        // registration only works while the box is ticked.
        mCbAgreement.setOnCheckedChangeListener((buttonView, isChecked) -> {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setCornerRadius(5 * density);
            gradientDrawable.setColor(ContextCompat.getColor(_mActivity, isChecked ? R.color.color_ff8f19 : R.color.color_cbcbcb));
            mBtnRegister.setBackground(gradientDrawable);
            mBtnRegister.setTextColor(ContextCompat.getColor(_mActivity, isChecked ? R.color.white : R.color.color_e8e8e8));
            mBtnRegister.setEnabled(isChecked);
            buttonView.setButtonDrawable(isChecked ? R.mipmap.ic_register_hook_check : R.mipmap.ic_register_hook);
        });
        // Called after the listener is attached, so if this call changes the state the listener
        // gives the button its starting style.
        mCbAgreement.setChecked(true);
        mTvRegisterAgreement.setOnClickListener(v -> {
            // Tapping the agreement text toggles the box, which runs the listener above.
            mCbAgreement.setChecked(!mCbAgreement.isChecked());
        });
        mTvUserAgreement.setOnClickListener(v -> {
            Intent intent = new Intent(_mActivity, BrowserActivity.class);
            intent.putExtra("url", "http://wap.game-portal.example/index.php/Gf/agreement");
            // The agreement page is started through the activity with JUMP_USER_ARGEEMENT so its
            // result can be matched in onFragmentResult.
            _mActivity.startActivityForResult(intent, JUMP_USER_ARGEEMENT);
        });
    }

    /**
     * 设置验证码bg
     *
     * @param isGhost
     */
    private void setCodeViewBg(boolean isGhost) {
        GradientDrawable bgNor = new GradientDrawable();
        // The radius is 12 scaled by density; isGhost true gives the grey background used during
        // the countdown, and false gives the primary colour.
        bgNor.setCornerRadius(12 * density);
        if (isGhost) {
            bgNor.setColor(ContextCompat.getColor(_mActivity, R.color.color_eaeaea));
        } else {
            bgNor.setColor(ContextCompat.getColor(_mActivity, R.color.colorPrimary));
        }
        mFlCode.setBackground(bgNor);
    }

    private boolean isPhoneRegister() {
        // Decides the mode from the child the ViewAnimator is showing now, so when toggling it
        // must be read after showNext.
        return mMViewAnimator.getCurrentView().getId() == R.id.ll_layout_register_phone;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_register_action:
                // showNext moves to the next child and wraps after the last one; the label and
                // title are then set to offer the other mode.
                mMViewAnimator.showNext();
                if (isPhoneRegister()) {
                    mTvRegisterAction.setText("用户名注册");
                    setTitle("手机快速注册");
                } else {
                    mTvRegisterAction.setText("手机快速注册");
                    setTitle("用户名注册（不推荐）");
                }
                break;
            case R.id.btn_register:
                if (isPhoneRegister()) {
                    // 手机注册
                    String phone = mEtRegisterPhone.getText().toString().trim();
                    if (TextUtils.isEmpty(phone)) {
                        ToastUtils.show(R.string.string_phone_number_tips);
                        return;
                    }
                    String code = mEtVerificationCode.getText().toString().trim();
                    if (TextUtils.isEmpty(code)) {
                        ToastUtils.show(mEtVerificationCode.getHint());
                        return;
                    }
                    // The checks run in this order: Chinese characters, then empty, then length.
                    String password = mEtPhonePassword.getText().toString().trim();
                    if (DateUtil.containsChinese(password)) {
                        ToastUtils.show("密码不支持中文");
                        return;
                    }
                    if (TextUtils.isEmpty(password)) {
                        ToastUtils.show(mEtPhonePassword.getHint());
                        return;
                    }
                    // A trimmed password must be 6 to 18 characters: with 5 characters the hint is
                    // shown and nothing is sent, while 18 characters pass.
                    if (password.length() < 6 || password.length() > 18) {
                        ToastUtils.show(mEtPhonePassword.getHint());
                        return;
                    }

                    mobileRegister(phone, code, password);
                } else {
                    // 普通账号注册
                    String account = mEtRegisterAccount.getText().toString().trim();
                    // ValidateUtils.isValidAccount decides the account format; a failure shows the
                    // field hint and stops.
                    if (!ValidateUtils.isValidAccount(account)) {
                        ToastUtils.show(mEtRegisterAccount.getHint());
                        return;
                    }
                    String password = mEtRegisterAccountPassword.getText().toString().trim();
                    if (DateUtil.containsChinese(password)) {
                        ToastUtils.show("密码不支持中文");
                        return;
                    }
                    if (TextUtils.isEmpty(password)) {
                        ToastUtils.show(mEtRegisterAccountPassword.getHint());
                        return;
                    }
                    if (password.length() < 6 || password.length() > 18) {
                        ToastUtils.show(mEtRegisterAccountPassword.getHint());
                        return;
                    }

                    String passwordConfirm = mEtRegisterAccountPasswordConfirm.getText().toString().trim();
                    if (TextUtils.isEmpty(passwordConfirm)) {
                        ToastUtils.show(mEtRegisterAccountPasswordConfirm.getHint());
                        return;
                    }
                    // Both values are compared after trimming, so trailing spaces in either field
                    // don't cause a mismatch.
                    if (!TextUtils.equals(password, passwordConfirm)) {
                        ToastUtils.show("两次密码不一致");
                        return;
                    }

                    // The referral code is always empty from this form.
                    doRegister(account, password, "");
                }
                break;
            case R.id.tv_send_code:
                String phone = mEtRegisterPhone.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.show(R.string.string_phone_number_tips);
                    return;
                }
                // A code is requested only for a non-empty phone number; the countdown starts only
                // when the reply is OK.
                getVerificationCode(phone);
                break;
        }
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        if (requestCode == JUMP_USER_ARGEEMENT) {
            // Ticking the box again after returning from the agreement page also re-enables the
            // register button through its listener.
            mCbAgreement.setChecked(true);
        }
    }

    /**
     * 注册
     *
     * @param account
     * @param password
     */
    private void doRegister(final String account, final String password, String referralCode) {
        Unicorn.logout();
        // The same password is sent for both password arguments because the confirmation was
        // already compared locally.
        ApiClient.getInstance().register(this, account, password, password, referralCode, new DataCallback() {
            @Override
            public void onData(String data) {
                registerResponse(data, account, password);
            }
        });
    }

    private void registerResponse(String data, String account, String password) {
        // TypeToken keeps the generic UserInfoBean type, so Gson fills data with a UserInfoBean
        // instead of a plain map.
        Type type = new TypeToken<BaseBean<UserInfoBean>>() {
        }.getType();
        BaseBean<UserInfoBean> baseBean = new Gson().fromJson(data, type);
        // Success needs both an OK state and a non-null data object; anything else only shows the
        // server's message and keeps the form open.
        if (baseBean.isStateOK() && baseBean.getData() != null) {
            UserInfoBean userInfoBean = baseBean.getData();
            PrefsHelper prefsHelper = new PrefsHelper(AppApplication.getInstance(), "BTGame_GeneralSettings");
            prefsHelper.putString("lastUserName", userInfoBean.getUsername());
            //记录token
            prefsHelper.putString("lastToken", userInfoBean.getToken());
            //记录auth
            prefsHelper.putString("lastAuth", userInfoBean.getAuth());
            UserManager.getInstance().saveUserInfo(userInfoBean);

            // The name the user typed is saved as well, which for phone registration is the phone
            // number, next to the server's username stored above.
            prefsHelper.putString("last_login_username", account);
            UserManager.getInstance().saveUsername(account);

            // The reported method comes from whichever page is visible when the reply arrives.
            com.ss.android.common.lib.EventUtils.setRegister(isPhoneRegister() ? "mobile" : "account", true);
            LogUtils.log("ToutiaoTAG----EventUtils.setRegister()");
            saveAccountToSDK(account, password);
            // The result is set before pop so the caller receives registerSuccessResultCode.
            setFragmentResult(registerSuccessResultCode, null);
            pop();
        } else {
            ToastUtils.show(baseBean.getMsg());
        }

    }

    /**
     * 手机号注册
     *
     * @param mobile   手机号
     * @param code     验证码
     * @param password 密码
     */
    private void mobileRegister(String mobile, String code, String password) {
        ApiClient.getInstance().mobileRegister(this, mobile, code, password, new DataCallback() {
            @Override
            public void onData(String data) {
                // Phone registration reuses registerResponse, with the phone number as the
                // account.
                registerResponse(data, mobile, password);
            }
        });
    }


    /**
     * Seconds left in the resend countdown; reset to 60 when it finishes.
     */
    private int recLen = 60;

    Handler handler = new Handler();

    /**
     * Each run decrements first, so the first tick shows 59. After the tick that shows 0, the next
     * one drops recLen to -1, restores the send button and resets to 60, which gives about a
     * minute of waiting.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            recLen--;
            if (recLen < 0) {
                mTvSendCode.setVisibility(View.VISIBLE);
                mLlReSend.setVisibility(View.GONE);
                setCodeViewBg(false);
                recLen = 60;
                // No further post happens in this branch, so the loop stops here.
                handler.removeCallbacks(runnable);
            } else {
                mTvSendCode.setVisibility(View.GONE);
                mLlReSend.setVisibility(View.VISIBLE);
                setCodeViewBg(true);
                mTvSecond.setText(String.valueOf(recLen));
                // Reposts itself every second while the count is not negative.
                handler.postDelayed(this, 1000);
            }
        }
    };

    private void getVerificationCode(String mobile) {
        ApiClient.getInstance().sendVerificationCode(this, mobile, "1", new DataCallback() {
            @Override
            public void onData(String data) {
                Type type = new TypeToken<BaseBean>() {
                }.getType();
                // The reply is parsed as a raw BaseBean because only its state and message are
                // read.
                BaseBean baseBean = new Gson().fromJson(data, type);
                if (baseBean.isStateOK()) {
                    ToastUtils.show(R.string.string_verification_code_sent);
                    // The send button stays hidden during the countdown, so this screen cannot
                    // start a second countdown until the first one ends.
                    handler.post(runnable);
                } else {
                    ToastUtils.show(baseBean.getMsg());
                }
            }
        });
    }

    /**
     * 同步账号到sdk
     */
    public void saveAccountToSDK(String account, final String password) {
        // The same account and password are written under two cache keys, each stamped with the
        // current time.
        CacheManager.getInstance().saveUser(new UserBean(account, password, System.currentTimeMillis()), "BTGAME");
        CacheManager.getInstance().saveUser(new UserBean(account, password, System.currentTimeMillis()), "lehihi");
    }

    CenterDialog registerSuccessDialog;
    TextView tvName;

    /**
     * The dialog and its name view are built on the first call and reused; later calls only update
     * the name text.
     */
    public void showRegisterSuccessDialog(String name) {
        if (registerSuccessDialog == null) {
            registerSuccessDialog = new CenterDialog(_mActivity, LayoutInflaterUtils.from(_mActivity).inflate(R.layout.layout_dialog_register_success, null), ScreenUtils.getScreenWidth(_mActivity), ScreenUtils.getScreenHeight(_mActivity), Gravity.CENTER);
            // Outside taps and back are both disabled, so only the cancel view closes the dialog.
            registerSuccessDialog.setCanceledOnTouchOutside(false);
            registerSuccessDialog.setCancelable(false);
            registerSuccessDialog.findViewById(R.id.tv_cancel).setOnClickListener(v -> {
                if (registerSuccessDialog != null && registerSuccessDialog.isShowing()) {
                    registerSuccessDialog.dismiss();
                }
            });
            tvName = (TextView) registerSuccessDialog.findViewById(R.id.tv_name);
        }
        tvName.setText("您的账号:" + name);
        registerSuccessDialog.show();
    }
}
