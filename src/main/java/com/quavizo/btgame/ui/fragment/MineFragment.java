/*
 * Builds the personal center screen, which shows login state, balances and phone binding and opens
 * sub-screens from its rows, most of them only after checkLogin returns true. bindView registers
 * this fragment with UserManager and CpsControlModel. It then draws the current user, the CPS row,
 * the hide flags and the BT module once. update redraws the same parts whenever either model
 * notifies, and onDestroy unregisters from both. setUserInfo is the one place that switches
 * between the logged-in and logged-out layouts, and setHideInfo runs after it on every user
 * change.
 */
package com.quavizo.btgame.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.quavizo.btgame.ConstantValue;
import com.quavizo.btgame.MainActivity;
import com.quavizo.btgame.R;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.base.BasePresenter;
import com.quavizo.btgame.event.CpsControlEvent;
import com.quavizo.btgame.model.CpsControlModel;
import com.quavizo.btgame.model.GameControlModel;
import com.quavizo.btgame.model.UserManager;
import com.quavizo.btgame.model.bean.GameMenuBean;
import com.quavizo.btgame.model.bean.UserInfoBean;
import com.quavizo.btgame.ui.activity.FragmentHolderActivity;
import com.quavizo.btgame.ui.fragment.homepage.MoreSettingFragment;
import com.quavizo.btgame.ui.fragment.kefu.KefuCenterFragment;
import com.quavizo.btgame.widget.imageview.BaseImageView;

import java.util.Observable;
import java.util.Observer;

/**
 * 个人中心
 *
 */
public class MineFragment extends BaseFragment implements Observer {
    /**
     * These fields are null until the view binder fills them when the layout is bound, and they
     * are null again after unbind.
     */
    @Bind(R.id.iv_head_portrait)
    BaseImageView ivHeadPortrait;
    @Bind(R.id.ll_layout_login)
    LinearLayout mLlLayoutLogin;
    @Bind(R.id.ll_layout_no_login)
    LinearLayout mLlLayoutNoLogin;
    @Bind(R.id.tv_username)
    TextView mTvUsername;

    @Bind(R.id.tv_bind_phone)
    TextView mTvBindPhone;
    @Bind(R.id.tv_phone_action)
    TextView mTvPhoneAction;

    @Bind(R.id.tv_num_ptb)
    TextView tvNumPtb;
    @Bind(R.id.tv_num_earnings)
    TextView tvNumEarnings;

    @Bind(R.id.ll_layout_cps_games)
    LinearLayout mLlLayoutCpsGames;
    @Bind(R.id.ll_bt_module)
    LinearLayout mLlBtModule;

    @Override
    protected String getBaseFragmentTag() {
        return "个人中心";
    }

    /**
     * Does nothing while no user info is loaded. With no phone number it opens BindPhoneFragment
     * in bind mode with an empty number; otherwise it opens rebind mode with the current number.
     * setUserInfo sets this view's label using the same test.
     */
    @OnClick(R.id.tv_phone_action)
    public void phoneAction() {
        UserInfoBean userInfoBean = UserManager.getInstance().getUserInfo();
        if (userInfoBean != null) {
            String mob = userInfoBean.getMob();
            if (TextUtils.isEmpty(mob)) {
                //bind
                FragmentHolderActivity.startFragmentInActivity(_mActivity, BindPhoneFragment.newInstance(false, ""));
            } else {
                //rebind
                FragmentHolderActivity.startFragmentInActivity(_mActivity, BindPhoneFragment.newInstance(true, mob));
            }
        }
    }

    /**
     * Both the avatar and the logged-out panel call checkLogin only for what it does itself; its
     * returned value is not used here.
     */
    @OnClick({R.id.iv_head_portrait, R.id.ll_layout_no_login})
    public void login() {
        checkLogin();
    }

    @OnClick(R.id.ll_reward_for)
    public void applyReward() {
        if (checkLogin()) {
            FragmentHolderActivity.startFragmentInActivity(_mActivity, new ApplyNewRewardFragment());
        }
    }

    @OnClick(R.id.ll_apply_record)
    public void applyRecord() {
        if (checkLogin()) {
            FragmentHolderActivity.startFragmentInActivity(_mActivity, new RewardRecordFragment());
        }
    }

    /**
     * Opens without the checkLogin gate, as settings and inviteFriends also do; the other entries
     * open only when checkLogin returns true.
     */
    @OnClick(R.id.ll_kefu_center)
    public void kefuCenter() {
        FragmentHolderActivity.startFragmentInActivity(_mActivity, new KefuCenterFragment());
    }

    @OnClick(R.id.ll_account_security)
    public void accountSecurity() {
        if (checkLogin()) {
            FragmentHolderActivity.startFragmentInActivity(_mActivity, new AccountSecurityFragment());
        }
    }

    @OnClick(R.id.btn_recharge)
    public void recharge() {
        if (checkLogin()) {
            FragmentHolderActivity.startFragmentInActivity(_mActivity, new RechargeFragment());
        }
    }

    @OnClick(R.id.ll_settings)
    public void settings() {
        FragmentHolderActivity.startFragmentInActivity(_mActivity, new MoreSettingFragment());
    }

    @OnClick(R.id.ll_invite_friends)
    public void inviteFriends() {
        FragmentHolderActivity.startFragmentInActivity(_mActivity, new InviteFriendsFragment());
    }

    @OnClick(R.id.ll_gift)
    public void myGift() {
        if (checkLogin()) {
            FragmentHolderActivity.startFragmentInActivity(_mActivity, new MyGiftFragment());
        }
    }

    @OnClick({R.id.ll_currency_detail})
    public void currencyDetail() {
        if (checkLogin()) {
            FragmentHolderActivity.startFragmentInActivity(_mActivity, new OrderRecordFragment());
        }
    }

    /**
     * Requires the host activity to be a MainActivity, because it casts to it and leaves showing
     * the messages to messageClick instead of opening a holder activity.
     */
    @OnClick(R.id.ll_message)
    public void toMessage() {
        if (checkLogin()) {
            ((MainActivity) _mActivity).messageClick();
        }
    }

    @OnClick(R.id.ll_my_activity)
    public void myActivity() {
        if (checkLogin()) {
            FragmentHolderActivity.startFragmentInActivity(_mActivity, new ActivitiesCenterFragment());
        }
    }

    @OnClick(R.id.ll_cps_games)
    public void toCpsGame() {
        if (checkLogin()) {
            FragmentHolderActivity.startFragmentInActivity(_mActivity, new MyCpsGameFragment());
        }
    }

    @OnClick(R.id.ll_coupons)
    public void toCoupons() {
        if (checkLogin()) {
            FragmentHolderActivity.startFragmentInActivity(_mActivity, new CouponsFragment());
        }
    }


    @OnClick(R.id.ll_download_manager)
    public void toDownloadManager() {
        if (checkLogin()) {
            FragmentHolderActivity.startFragmentInActivity(_mActivity, new DownloadManagerFragment());
        }
    }


    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        // The observers are added before the first draw, so a change notified after this point
        // still reaches update.
        UserManager.getInstance().addObserver(this);
        CpsControlModel.getInstance().addObserver(this);
        setUserInfo(UserManager.getInstance().getUserInfo());
        setCpsTab();
        setHideInfo();

        // GameControlModel must already hold a menu bean here; a show_bt of 0 hides the BT module
        // and any other value shows it.
        GameMenuBean gameMenuBean = GameControlModel.getInstance().getGameMenuBean();
        if (gameMenuBean.getShow_bt() == 0) {
            mLlBtModule.setVisibility(View.GONE);
        } else {
            mLlBtModule.setVisibility(View.VISIBLE);
        }
    }

    /**
     * getUserInfo is called each time the fragment is shown again; hiding the fragment does
     * nothing.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            getUserInfo();
        }
    }

    /**
     * Looks up each row by ID and skips it when it is not in the layout; this method only ever
     * hides rows, so a row hidden once stays hidden for the life of this view.
     */
    private void setHideInfo() {
        LinearLayout ll_invite_friends = (LinearLayout) findViewById(R.id.ll_invite_friends);
        // The invite row is hidden only when the hide flag is set.
        if (ConstantValue.isInviteHide() && ll_invite_friends != null) {
            ll_invite_friends.setVisibility(View.GONE);
        }

        LinearLayout ll_download_manager = (LinearLayout) findViewById(R.id.ll_download_manager);
        if (ConstantValue.isDownloadHide() && ll_download_manager != null) {
            ll_download_manager.setVisibility(View.GONE);
        }

        LinearLayout mLlLayoutGift = (LinearLayout) findViewById(R.id.ll_layout_gift);
        if (ConstantValue.isGiftHide() && mLlLayoutGift != null) {
            mLlLayoutGift.setVisibility(View.GONE);
        }
    }

    /**
     * Reads ConstantValue.isContainsCps on every call, so calling it again after a CpsControlEvent
     * picks up the new value.
     */
    private void setCpsTab() {
        mLlLayoutCpsGames.setVisibility(ConstantValue.isContainsCps ? View.VISIBLE : View.GONE);
    }

    /**
     * Null gives the logged-out state: the login panel is hidden, both counts show "0", the
     * default avatar is set and the CPS row is checked again. Non-null shows the login panel with
     * the user's name, balances and avatar, and the phone text and action label follow the same
     * empty-number test that phoneAction uses.
     */
    public void setUserInfo(final UserInfoBean userInfo) {
        if (userInfo == null) {
            mLlLayoutLogin.setVisibility(View.GONE);
            mLlLayoutNoLogin.setVisibility(View.VISIBLE);
            tvNumPtb.setText("0");
            tvNumEarnings.setText("0");
            ivHeadPortrait.setImageResource(R.mipmap.ic_head_image_unlogin);
            setCpsTab();
        } else {
            mLlLayoutLogin.setVisibility(View.VISIBLE);
            mLlLayoutNoLogin.setVisibility(View.GONE);
            tvNumPtb.setText(userInfo.getPingtaibi());
            tvNumEarnings.setText(userInfo.getGold());
            ivHeadPortrait.setImageResource(R.mipmap.ic_head_image);
            mTvUsername.setText("用户名：" + userInfo.getUsername());

            String mob = userInfo.getMob();
            if (TextUtils.isEmpty(mob)) {
                mTvBindPhone.setText("未绑定手机号");
                mTvPhoneAction.setText("绑定");
            } else {
                mTvBindPhone.setText("当前绑定：" + mob);
                mTvPhoneAction.setText("换绑");
            }
        }
    }

    @Override
    public void onDestroy() {
        // Both observers are removed before super.onDestroy, so neither model keeps calling into a
        // destroyed fragment.
        UserManager.getInstance().deleteObserver(this);
        CpsControlModel.getInstance().deleteObserver(this);
        super.onDestroy();
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_mine;
    }

    /**
     * Views are changed directly here, so the models must notify on the main thread. A null
     * argument is handled as logged out, a UserInfoBean redraws for that user, and a
     * CpsControlEvent refreshes only the CPS row; any other argument type changes nothing.
     */
    @Override
    public void update(Observable observable, Object o) {
        if (o == null) {
            setUserInfo(null);
            setHideInfo();
        } else if (o instanceof UserInfoBean) {
            UserInfoBean userInfoBean = (UserInfoBean) o;
            setUserInfo(userInfoBean);
            setHideInfo();
        }
        if (o instanceof CpsControlEvent) {
            setCpsTab();
        }
    }

}
