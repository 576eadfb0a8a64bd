/*
 * Runs the screen for exchanging the user's platform-coin balance, shown from the cached user
 * info, through a payment request. The recharge button checks the typed amount against that cached
 * balance and the minimum, then fetches fresh user info to confirm a pay password exists. Only
 * then does a bottom dialog collect the password and call doRecharge, which sends the pay request
 * and shows the inherited success dialog. Navigation to the invite and password screens goes
 * through the parent fragment, and update() refreshes the account labels whenever the observed
 * data changes.
 */
package com.quavizo.btgame.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jungly.gridpasswordview.GridPasswordView;
import com.quavizo.btgame.R;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.base.BasePresenter;
import com.quavizo.btgame.net.ApiClient;
import com.quavizo.btgame.net.DataCallback;
import com.quavizo.btgame.utils.ToastUtils;
import com.quavizo.btgame.utils.common.ScreenUtils;
import com.quavizo.btgame.model.BaseBean;
import com.quavizo.btgame.model.UserManager;
import com.quavizo.btgame.model.bean.PayBean;
import com.quavizo.btgame.model.bean.UserInfoBean;
import com.quavizo.btgame.widget.CenterDialog;
import com.quavizo.btgame.widget.PassView;

import java.lang.reflect.Type;
import java.util.Observable;

public class CoinMarketFragment
        extends PayBaseFragment {
    private ViewGroup llRoot;
    private TextView tvAccount;
    private TextView tvGoldCount;
    private FrameLayout flGold;
    private EditText etGoldCount;
    private GridPasswordView pswView;
    private TextView tvForgetPswd;
    private Button btnRecharge;

    /**
     * Sent as the pay_type string with every payment from this screen; no code here assigns it
     * another value.
     */
    private int paytype = 5;

    @OnClick(R.id.btn_earn_gold)
    public void earnGold() {
        // Navigation only happens after checkLogin() passes; the screen is opened on the parent
        // fragment, so the cast throws ClassCastException if this fragment is not hosted inside a
        // BaseFragment.
        if (checkLogin()) {
            BaseFragment parentFragment = (BaseFragment) getParentFragment();
            parentFragment.start(new InviteFriendsFragment());
        }
    }

    @OnClick(R.id.tv_forget_pswd)
    public void tvForgetPwd() {
        BaseFragment parentFragment = (BaseFragment) getParentFragment();
        parentFragment.start(ModifyPasswordFragment.newInstance(2));
    }

    /**
     * Entry point of the exchange flow: validates locally, then hands the raw trimmed text, not
     * the parsed float, on to getAccountInfo.
     */
    @OnClick(R.id.btn_recharge)
    public void recharge() {
        String inputGoldStr = etGoldCount.getText().toString().trim();
        if (TextUtils.isEmpty(inputGoldStr)) {
            ToastUtils.showToast("请输入兑换数量");
            return;
        }
        try {

            UserInfoBean userInfoBean = UserManager.getInstance().getUserInfo();
            // Non-numeric text such as "abc" throws NumberFormatException here and ends in the
            // catch below with the same "enter an amount" toast as empty input.
            float inputGold = Float.parseFloat(inputGoldStr);
            if (null != userInfoBean) {
                // The balance check is skipped when no user info is cached, but the minimum check
                // below still runs; e.g. input "40" against a balance of "35" stops here, while
                // "25" against "100" passes this check and fails the minimum.
                float allGold = Float.parseFloat(userInfoBean.getPingtaibi());
                if (inputGold > allGold) {
                    ToastUtils.showToast("金币余额不足，请先赚取金币");
                    return;
                }
            }
            // minimum exchange amount
            if (inputGold < 30.0F) {
                // The field's hint text doubles as the minimum-amount message, so the layout hint
                // must describe that rule.
                ToastUtils.showToast(etGoldCount.getHint());
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast("请输入兑换数量");
            return;
        }

        getAccountInfo(inputGoldStr);
    }

    @OnClick(R.id.ll_root)
    public void onClickBlank() {
        ((EditText) pswView.findViewById(R.id.inputView)).clearFocus();
        etGoldCount.setFocusable(true);
        etGoldCount.setFocusableInTouchMode(true);
        etGoldCount.requestFocus();
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        initViews();
        setViewValue();
    }

    private void setViewValue() {
        UserInfoBean userInfoBean = UserManager.getInstance().getUserInfo();
        if (null != userInfoBean) {
            tvAccount.setText(userInfoBean.getUsername());
            tvGoldCount.setText(userInfoBean.getPingtaibi());
        }
    }

    private void initViews() {
        tvAccount = findViewById(R.id.tv_account);
        tvGoldCount = findViewById(R.id.tv_gold_count);
        flGold = findViewById(R.id.fl_gold);
        etGoldCount = findViewById(R.id.et_gold_count);
        pswView = findViewById(R.id.pswView);
        tvForgetPswd = findViewById(R.id.tv_forget_pswd);
        btnRecharge = findViewById(R.id.btn_recharge);

        llRoot = findViewById(R.id.ll_root);
    }

    /**
     * Returns silently when no user is cached; otherwise the pay request carries username, token,
     * pay type, amount and the entered password.
     */
    private void doRecharge(String pay_type, String amount, String pay_password) {
        final UserInfoBean userInfoBean = UserManager.getInstance().getUserInfo();
        if (null == userInfoBean) {
            return;
        }

        ApiClient.getInstance().pay(
                this,
                userInfoBean.getUsername(),
                userInfoBean.getToken(),
                pay_type,
                amount,
                pay_password,
                new DataCallback() {
                    @Override
                    public void onData(String data) {
                        Type type = new TypeToken<BaseBean<PayBean>>() {
                        }.getType();
                        BaseBean<PayBean> responseBean = new Gson().fromJson(data, type);
                        // On success the amount is stored in the inherited strAmount before the
                        // success dialog is shown, so the dialog can read it; on failure only the
                        // server message is toasted.
                        if (responseBean.isStateOK()) {
                            strAmount = amount;
                            showPaySuccessDialog(pay_type);
                        } else {
                            ToastUtils.showToast(responseBean.getMsg());
                        }
                    }
                }
        );
    }

    /**
     * Builds a PassView inside a full-screen-width dialog anchored to the bottom; init() runs
     * after all listeners are attached and before the dialog is shown.
     */
    private void showRechargeDialog(String rechargeAmount) {
        PassView v = new PassView(_mActivity);
        final CenterDialog dialog = new CenterDialog(_mActivity, v, ScreenUtils.getScreenWidth(_mActivity), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);

        v.findViewById(R.id.tv_forget_pswd).setOnClickListener((view) -> {
            if (null != dialog) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
            BaseFragment parentFragment = (BaseFragment) getParentFragment();
            parentFragment.start(ModifyPasswordFragment.newInstance(2));
        });
        // Tapping the empty area above the keypad simply closes the dialog without paying.
        v.findViewById(R.id.pay_keyboard_space).setOnClickListener((view) -> {
            if (null != dialog) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        v.setOnFinishInput(() -> {
            String strPassword = v.getStrPassword();

            // The password entry completing triggers the payment immediately.
            doRecharge(String.valueOf(paytype), rechargeAmount, strPassword);

            if (null != dialog) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            // Clearing the listener after the first completed entry keeps a second finish event
            // from sending another payment.
            v.setOnFinishInput(null);
        });
        v.init();

        dialog.show();
    }

    /**
     * Reloads user info from the server instead of the cache so the pay-password check sees
     * current data; the dialog is opened only if that password is set.
     */
    private void getAccountInfo(final String amount) {
        final UserInfoBean userInfoBean = UserManager.getInstance().getUserInfo();
        if (null == userInfoBean) {
            return;
        }
        ApiClient.getInstance().getUserInfo(
                null,
                userInfoBean.getUsername(),
                userInfoBean.getToken(),
                new DataCallback() {
                    @Override
                    public void onData(String data) {
                        Type type = new TypeToken<BaseBean<UserInfoBean>>() {
                        }.getType();
                        BaseBean<UserInfoBean> responseBean = new Gson().fromJson(data, type);
                        // A failed state or missing data shows nothing, so the flow ends without a
                        // message.
                        if (responseBean.isStateOK() && null != responseBean.getData()) {
                            UserInfoBean bean = responseBean.getData();
                            if (TextUtils.isEmpty(bean.getPaypassword())) {
                                ToastUtils.showToast("您还未设置支付密码");
                            } else {
                                showRechargeDialog(amount);
                            }
                        }
                    }
                }
        );
    }

    @Override
    public void onAlipaySuccess() {

    }

    @Override
    public void onAlipayFail() {

    }

    @Override
    public void update(Observable o, Object arg) {
        // Re-reads the cached user info so the account name and balance follow any observed
        // change.
        setViewValue();
    }

    @Override
    protected String getBaseFragmentTag() {
        return "金币商城";
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_coin_market;
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }
}
