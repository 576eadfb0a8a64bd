/*
 * Shows a pull-to-refresh list of first-recharge vouchers and coupons that unlock once the user
 * completes one share task, with a header that reports whether that share is done. getCouponsList
 * is the main load: it fills the header, merges the two voucher lists into one row list and swaps
 * it into the adapter, and refresh, UserManager updates, successful claims and recorded invites
 * all lead back to it through initData. Tapping the header share button opens either a share
 * dialog or InviteFriendsFragment; a completed share or a returned game id is reported through
 * addInvite, which reloads on success. Claims go through action, and a "mobile_no_bound" reply
 * opens a phone-binding dialog with a 60-second resend countdown, after which boundMobile retries
 * the same claim.
 */
package com.quavizo.btgame.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.github.jdsjlzx.BaseRecyclerAdapter;
import com.tencent.tauth.Tencent;
import com.quavizo.btgame.AppConfig;
import com.quavizo.btgame.R;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.base.BasePresenter;
import com.quavizo.btgame.model.BaseBean;
import com.quavizo.btgame.model.UserManager;
import com.quavizo.btgame.model.bean.InviteInfoBean;
import com.quavizo.btgame.model.bean.NewFreeRechargeInfoBean;
import com.quavizo.btgame.model.bean.UserInfoBean;
import com.quavizo.btgame.model.bean.innerbean.welfare.WelfareAssociationBean;
import com.quavizo.btgame.model.bean.innerbean.welfare.WelfareCouponBean;
import com.quavizo.btgame.model.bean.innerbean.welfare.WelfareResultBean;
import com.quavizo.btgame.net.ApiClient;
import com.quavizo.btgame.net.DataCallback;
import com.quavizo.btgame.ui.activity.FragmentHolderActivity;
import com.quavizo.btgame.ui.holder.WelfareAssociationHolder;
import com.quavizo.btgame.utils.LayoutInflaterUtils;
import com.quavizo.btgame.utils.ToastUtils;
import com.quavizo.btgame.utils.common.KeyboardUtils;
import com.quavizo.btgame.widget.CenterDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Registers itself with the UserManager singleton in bindView, so it must deregister in onDestroy.
 */
public class WelfareAssociationFragment extends BaseFragment implements Observer {
    private XRecyclerView mLRecyclerView;
    /**
     * Row adapter for NewFreeRechargeInfoBean items; its contents are wholly replaced on every
     * successful load rather than appended to.
     */
    BaseRecyclerAdapter mAdapter;

    private FrameLayout mFlWelfareCenter;

    /**
     * Filled only by getWelfareList, whose task list then replaces the adapter rows.
     */
    WelfareAssociationBean mWelfareAssociationBean;
    /**
     * Last successful coupon-task response; the header click reads its share_status, so clicks do
     * nothing until the first load succeeds.
     */
    WelfareCouponBean welfareCouponBean;
    private FrameLayout mFlButtonHeader;
    private LinearLayout mRootView;
    private TextView mTvMarkTitleHeader;
    private TextView mTvMarkHeader;
    private TextView mTvCouponsStatusHeader;

    /**
     * Reused across reloads and cleared each time, so its items always match the latest response
     * only.
     */
    private List<NewFreeRechargeInfoBean> newFreeRechargeInfoBeanList;//首充+代金券集合

    //===新免费代金券===
    private CenterDialog freeRechargeDialog;
    private TextView mTvGameTitle;
    private TextView mTvUsage;
    private Button mTvMyCoupons;
    private ImageView mIvClose;

    @Override
    protected String getBaseFragmentTag() {
        return "赚钱任务";
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_welfare_association;
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        // Observer registration comes before initData, so a login change during the first load
        // still triggers a reload.
        setImmersiveStatusBar(true);
        UserManager.getInstance().addObserver(this);
        initActionBackBarAndTitle("赚钱任务");

        // Order matters: initList needs the RecyclerView found in initViews, and initData's
        // callback writes to the header views and adapter that initList creates.
        initViews();
        initList();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without these two calls the singleton would keep calling initData on a destroyed
        // fragment, and the countdown runnable would keep touching dialog views after destruction.
        UserManager.getInstance().deleteObserver(this);
        handler.removeCallbacks(runnable);
    }

    private void initViews() {
        mLRecyclerView = (XRecyclerView) findViewById(R.id.lRecyclerView);

        mFlWelfareCenter = (FrameLayout) findViewById(R.id.fl_welfare_center);
        mRootView = (LinearLayout) findViewById(R.id.rootView);

        // Opening the coupon list is gated on login; checkLogin returning false leaves the tap
        // with no navigation.
        mFlWelfareCenter.setOnClickListener(view -> {
            if (checkLogin()) {
                start(new CouponsFragment());
            }
        });
    }

    private void initList() {

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(_mActivity);
        mLRecyclerView.setLayoutManager(linearLayoutManager);

        List<NewFreeRechargeInfoBean> list = new ArrayList<>();
        // Stores this fragment on the adapter under R.id.tag_first, so rows built from
        // WelfareAssociationHolder can reach it.
        mAdapter = new BaseRecyclerAdapter<>(list, R.layout.item_welfare_fun_coupons, WelfareAssociationHolder.class)
                .setTag(R.id.tag_first, this);
        mLRecyclerView.setAdapter(mAdapter);
        // Only pull-to-refresh is wired; onLoadMore is empty because the whole list comes back in
        // one response.
        mLRecyclerView.setLoadingMoreEnabled(false);
        mLRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                initData();
            }

            @Override
            public void onLoadMore() {

            }
        });


        // The header is added once here and its views are kept in fields, so later loads update
        // the same header in place.
        View mHeaderView = createHeaderView();
        if (mHeaderView != null) {
            mLRecyclerView.addHeaderView(mHeaderView);
        }

    }

    private View createHeaderView() {
        // mRootView is passed only to supply layout params; attachToRoot is false because the
        // RecyclerView adds the header itself.
        View view = LayoutInflaterUtils.from(_mActivity).inflate(R.layout.layout_header_welfare,mRootView,false);

        mTvMarkTitleHeader = (TextView) view.findViewById(R.id.tv_mark_title_header);
        mTvMarkHeader = (TextView) view.findViewById(R.id.tv_mark_header);
        mFlButtonHeader = (FrameLayout) view.findViewById(R.id.fl_button_header);
        mTvCouponsStatusHeader = (TextView) view.findViewById(R.id.tv_coupons_status_header);

        // Acts only when share_status is exactly 0, meaning the share is not yet done.
        // Customer-service mode takes precedence and just shows a toast. Otherwise either invite
        // info is fetched for the share dialog, with targetGameid set to "0" for onShareSuccess,
        // or InviteFriendsFragment is opened with request code 1, handled in onFragmentResult.
        mFlButtonHeader.setOnClickListener(v -> {
            if (welfareCouponBean != null && welfareCouponBean.getShare_status() == 0) {
                if (checkLogin()) {
                    if (AppConfig.isShowCustomerService()) {
                        ToastUtils.show("请联系客服");
                    } else {
                        if (AppConfig.isShareDialogEnabled()) {
                            targetGameid = String.valueOf(0);
                            getInviteData();
                        } else {
                            if (checkLogin()) {
                                startForResult(InviteFriendsFragment.newInstance(String.valueOf(0)), 1);
                            }
                        }
                    }

                }
            }
        });

        return view;
    }


    /**
     * Entry point for claiming a row. Status 0 claims it: rechargeType 2, set for first-recharge
     * rows, calls getFreeRecharge, and 3, set for coupon rows, calls getCouponTarget. Status 1
     * only shows a toast, and any other status or rechargeType does nothing.
     */
    public void action(NewFreeRechargeInfoBean bean) {
        if (!checkLogin()) {
            return;
        }
        switch (bean.getStatus()) {
            case 0://立即领取
                if (bean.getRechargeType() == 2) {
                    getFreeRecharge(bean.getGameid());
                } else if (bean.getRechargeType() == 3) {//代金券
                    getCouponTarget(bean.getGameid(), bean.getCoupon_id());
                }
                break;
            case 1:
                ToastUtils.show("已领取");
                break;
            default:
                break;
        }
    }


    @Override
    public void update(Observable o, Object arg) {
        if (arg == null) {//刷新
            initData();
        } else if (arg instanceof UserInfoBean) {
            initData();
        }
    }

    /**
     * Single reload path shared by pull-to-refresh, observer updates, successful claims and
     * recorded invites; it loads only the coupon-task data.
     */
    private void initData() {
        getCouponsList();
    }

    /**
     * Sends empty strings instead of skipping the call when no user is logged in, then replaces
     * the adapter rows with the task list from the response.
     */
    private void getWelfareList() {
        UserInfoBean user = UserManager.getInstance().getUserInfo();
        String username = "", token = "";
        if (user != null) {
            username = user.getUsername();
            token = user.getToken();
        }
        ApiClient.getInstance().getWelfareList(this, username, token, new DataCallback() {
            @Override
            public void onData(String data) {
                Type type = new TypeToken<BaseBean<WelfareAssociationBean>>() {
                }.getType();
                BaseBean<WelfareAssociationBean> baseBean = new Gson().fromJson(data, type);
                if (baseBean == null) {
                    return;
                }
                if (baseBean.isStateOK()) {
                    mWelfareAssociationBean = baseBean.getData();
                    if (mWelfareAssociationBean != null) {
                        // Clear, add and notify run together, so a null list leaves the adapter
                        // empty rather than stale.
                        mAdapter.clear();//任务列表
                        if (mWelfareAssociationBean.getList() != null) {
                            mAdapter.addAll(mWelfareAssociationBean.getList());
                        }
                        mAdapter.notifyDataSetChanged();

                    }

                } else {
                    ToastUtils.show(baseBean.getMsg());
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                if (mLRecyclerView != null) {
                    mLRecyclerView.refreshComplete();
                }
            }
        });
    }

    /**
     * 代金券任务资料
     */
    private void getCouponsList() {
        // As in getWelfareList, a missing user yields empty credentials, so the request is still
        // sent when logged out.
        UserInfoBean user = UserManager.getInstance().getUserInfo();
        String username = "", token = "";
        if (user != null) {
            username = user.getUsername();
            token = user.getToken();
        }
        ApiClient.getInstance().getWelfareCouponList(this, username, token, new DataCallback() {
            @Override
            public void onData(String data) {
                Type type = new TypeToken<BaseBean<WelfareCouponBean>>() {
                }.getType();
                BaseBean<WelfareCouponBean> baseBean = new Gson().fromJson(data, type);
                if (baseBean == null) {
                    return;
                }
                if (baseBean.isStateOK()) {
                    welfareCouponBean = baseBean.getData();
                    // A successful but empty response returns early, leaving the header and rows
                    // from the previous load untouched.
                    if (welfareCouponBean == null) {
                        return;
                    }
                    mTvMarkTitleHeader.setText("完成分享任务1次");
                    mTvMarkHeader.setText("完成任务后，即可领取以下优惠券！");

                    // Status 1 paints the header gray with "已完成"; any other value shows the red
                    // "立即分享" button.
                    if (welfareCouponBean.getShare_status() == 1) {
                        mFlButtonHeader.setBackgroundResource(R.drawable.shape_gray_big_radius_bebebe);
                        mTvCouponsStatusHeader.setTextColor(ContextCompat.getColor(mContext, R.color.white));

                        mTvCouponsStatusHeader.setText("已完成");
                    } else {
                        mFlButtonHeader.setBackgroundResource(R.drawable.shape_red_big_stroke_f04319);
                        mTvCouponsStatusHeader.setTextColor(ContextCompat.getColor(mContext, R.color.color_red_f04319));

                        mTvCouponsStatusHeader.setText("立即分享");

                    }

                    if (newFreeRechargeInfoBeanList == null) {
                        newFreeRechargeInfoBeanList = new ArrayList<>();
                    }
                    newFreeRechargeInfoBeanList.clear();


                    //首充
                    if (welfareCouponBean.getShouchong_list() != null) {
                        // Each row's enabled flag mirrors share completion, and only index 0 of
                        // each section gets a label, so a group heading appears once. For example,
                        // 2 first-recharge items followed by 3 coupons give 5 rows, with rows 0
                        // and 2 labelled and types 2,2,3,3,3.
                        for (int i = 0; i < welfareCouponBean.getShouchong_list().size(); i++) {
                            NewFreeRechargeInfoBean newFreeRechargeInfoBean = welfareCouponBean.getShouchong_list().get(i);
                            // The beans from the response are changed in place and then used
                            // directly as rows.
                            newFreeRechargeInfoBean.setEnable(welfareCouponBean.getShare_status() == 1);
                            if (i == 0) {
                                newFreeRechargeInfoBean.setStrFirstIndex("首充抵用券");
                            }
                            // This rechargeType is what action later uses to choose the claim
                            // request.
                            newFreeRechargeInfoBean.setRechargeType(2);
                            newFreeRechargeInfoBeanList.add(newFreeRechargeInfoBean);
                        }
                    }
                    //代金券
                    if (welfareCouponBean.getCoupon_list() != null) {
                        for (int i = 0; i < welfareCouponBean.getCoupon_list().size(); i++) {
                            NewFreeRechargeInfoBean newFreeRechargeInfoBean = welfareCouponBean.getCoupon_list().get(i);
                            newFreeRechargeInfoBean.setEnable(welfareCouponBean.getShare_status() == 1);
                            if (i == 0) {
                                newFreeRechargeInfoBean.setStrFirstIndex("代金券");
                            }
                            newFreeRechargeInfoBean.setRechargeType(3);
                            newFreeRechargeInfoBeanList.add(newFreeRechargeInfoBean);
                        }
                    }


                    // The merged list replaces all rows in one pass, so a section missing from the
                    // response simply disappears.
                    mAdapter.clear();
                    mAdapter.addAll(newFreeRechargeInfoBeanList);
                    mAdapter.notifyDataSetChanged();


                } else {
                    ToastUtils.show(baseBean.getMsg());
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Ends the pull-to-refresh indicator started by onRefresh; it runs in onAfter so
                // the spinner also stops when onData returns early.
                if (mLRecyclerView != null) {
                    mLRecyclerView.refreshComplete();
                }
            }
        });
    }

    /**
     * Handles three reply states: success shows a toast and reloads so the row shows as claimed,
     * "err" shows the server message, and "mobile_no_bound" opens the binding dialog with type 3
     * so boundMobile can retry this same coupon. Any other state is silent.
     */
    private void getCouponTarget(String gameid, String coupon_id) {
        UserInfoBean user = UserManager.getInstance().getUserInfo();
        String username = "", token = "";
        if (user != null) {
            username = user.getUsername();
            token = user.getToken();
        }
        ApiClient.getInstance().getCouponTarget(this, username, token, gameid, coupon_id, new DataCallback() {
            @Override
            public void onData(String data) {
                Type type = new TypeToken<BaseBean<String>>() {
                }.getType();
                BaseBean<String> baseBean = new Gson().fromJson(data, type);

                if (baseBean.isStateOK()) {
                    ToastUtils.show("领取成功！");
                    initData();
                } else if ("err".equals(baseBean.getState())) {
                    ToastUtils.show(baseBean.getMsg());
                } else if (TextUtils.equals("mobile_no_bound", baseBean.getState())) {//未绑定手机
                    WelfareAssociationFragment.this.showBindPhoneDialog(baseBean.getState(), gameid, coupon_id, 3);
                }
            }
        });
    }

    /**
     * Needs a logged-in user, otherwise it returns silently; on success the invite info is stored
     * and the share dialog opened through setViewValue.
     */
    private void inviteGame(String gameid) {
        UserInfoBean user = UserManager.getInstance().getUserInfo();
        if (user == null) {
            return;
        }
        ApiClient.getInstance().getInviteGameInfo(this, user.getUsername(), user.getToken(), gameid, new DataCallback() {
            @Override
            public void onData(String data) {
                Type type = new TypeToken<BaseBean<InviteInfoBean>>() {
                }.getType();
                BaseBean<InviteInfoBean> baseBean = new Gson().fromJson(data, type);
                if (baseBean == null) {
                    return;
                }
                if (baseBean.isStateOK()) {
                    setViewValue(baseBean.getData());
                } else {
                    ToastUtils.show(baseBean.getMsg());
                }
            }
        });
    }

    /**
     * Reports a completed share or invite for gameid; on success it reloads so the header flips to
     * completed and the rows become enabled. Failures are silent.
     */
    private void addInvite(String gameid) {
        UserInfoBean user = UserManager.getInstance().getUserInfo();
        if (user == null) {
            return;
        }
        // Unlike the other requests, null is passed as the first argument here instead of this.
        ApiClient.getInstance().addInvite(null, user.getUsername(), user.getToken(), gameid, new DataCallback() {
            @Override
            public void onData(String data) {
                Type type = new TypeToken<BaseBean>() {
                }.getType();
                BaseBean baseBean = new Gson().fromJson(data, type);
                if (baseBean == null) {
                    return;
                }
                if (baseBean.isStateOK()) {

                    initData();
                }
            }
        });
    }


    /**
     * Game id reported by onShareSuccess; the header click sets it to "0" before opening the share
     * dialog.
     */
    private String targetGameid;

    /**
     * Logged-out users get no request and no feedback; a successful reply with data goes to
     * setViewData, and anything else shows the server message.
     */
    private void getInviteData() {
        UserInfoBean user = UserManager.getInstance().getUserInfo();
        if (user != null) {
            ApiClient.getInstance().getInviteInfo(this, user.getUsername(), user.getToken(), new DataCallback() {
                @Override
                public void onData(String data) {

                    Type type = new TypeToken<BaseBean<InviteInfoBean>>() {
                    }.getType();
                    BaseBean<InviteInfoBean> baseBean = new Gson().fromJson(data, type);
                    if (baseBean.isStateOK() && baseBean.getData() != null) {
                        setViewData(baseBean.getData());
                    } else {
                        ToastUtils.show(baseBean.getMsg());
                    }
                }
            });
        }
    }

    /**
     * Keeps the invite info in the inherited inviteInfoBean field before showShareDialog, which
     * reads it; null data is dropped without a dialog.
     */
    public void setViewData(InviteInfoBean inviteInfoBean) {
        if (inviteInfoBean == null) {
            return;
        }
        this.inviteInfoBean = inviteInfoBean;
        showShareDialog();
    }

    /**
     * Same steps as setViewData, used for the per-game invite reply from inviteGame.
     */
    private void setViewValue(InviteInfoBean inviteInfoBean) {
        if (inviteInfoBean == null) {
            return;
        }
        this.inviteInfoBean = inviteInfoBean;
        showShareDialog();
    }

    @Override
    protected void onShareSuccess() {
        super.onShareSuccess();
        addInvite(targetGameid);
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Request code 1 matches the startForResult call in the header click; only result code 2
        // with extras carries a "gameid" to record.
        if (requestCode == 1 && resultCode == 2) {
            if (data != null) {
                String gameid = data.getString("gameid");
                addInvite(gameid);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the Tencent SDK so a QQ share completes and reaches the inherited
        // iUiListener.
        Tencent.onActivityResultData(requestCode, resultCode, data, iUiListener);
    }

    //新首充
    private void getFreeRecharge(String gameid) {
        UserInfoBean user = UserManager.getInstance().getUserInfo();
        if (user != null) {
            ApiClient.getInstance().getFreeRecharge(this, user.getUsername(), user.getToken(), gameid, new DataCallback() {
                @Override
                public void onData(String data) {
                    Type type = new TypeToken<BaseBean<String>>() {
                    }.getType();
                    BaseBean<String> baseBean = new Gson().fromJson(data, type);

                    if (baseBean.isStateOK()) {
                        ToastUtils.show("领取成功！");
                        initData();
                    } else if ("err".equals(baseBean.getState())) {
                        ToastUtils.show(baseBean.getMsg());
                    } else if (TextUtils.equals("mobile_no_bound", baseBean.getState())) {//未绑定手机
                        WelfareAssociationFragment.this.showBindPhoneDialog(baseBean.getState(), gameid, "0", 2);
                    }
                }
            });
        }
    }

    /**
     * Claims every first-recharge voucher at once and reloads in onAfter, so the list refreshes
     * whether or not the claim succeeded.
     */
    private void getAllFreeRecharge() {
        UserInfoBean user = UserManager.getInstance().getUserInfo();
        if (user != null) {
            ApiClient.getInstance().getAllFreeRecharge(this, user.getUsername(), user.getToken(), new DataCallback() {
                @Override
                public void onData(String data) {
                    Type type = new TypeToken<BaseBean<WelfareResultBean>>() {
                    }.getType();
                    BaseBean<WelfareResultBean> baseBean = new Gson().fromJson(data, type);

                    if (baseBean.isStateOK()) {
                        ToastUtils.show("领取成功！");

                    } else if ("err".equals(baseBean.getState())) {
                        ToastUtils.show(baseBean.getMsg());
                    }
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    initData();
                }
            });
        }
    }

    //=================================新免费代金券====================================
    private int recLen = 60;
    private Handler handler = new Handler();
    /**
     * Reposts itself every second while recLen is 0 or more. Because getCode posts it with no
     * delay, the first run shows 59, the run that shows 0 comes about 59 seconds later, and one
     * more run drops recLen to -1, restores the send button, hides the countdown and resets recLen
     * to 60. It touches bind-dialog views, which exist because only that dialog's send button can
     * start it.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            //渲染控件
            recLen--;
            if (recLen < 0) {
                mTvSendCode.setVisibility(View.VISIBLE);
                mLlReSend.setVisibility(View.GONE);
                recLen = 60;
                handler.removeCallbacks(this);
            } else {
                mTvSendCode.setVisibility(View.GONE);
                mLlReSend.setVisibility(View.VISIBLE);
                mTvSecond.setText(String.valueOf(recLen));
                handler.postDelayed(this, 1000); // 使用handler的postDelayed实现定时器
            }
        }
    };

    /**
     * Built once and then reused, so its views and listeners are set only on first show.
     */
    private void showFreeRechargeDialog() {
        if (freeRechargeDialog == null) {
            View view = LayoutInflaterUtils.from(_mActivity).inflate(R.layout.layout_dialog_free_recharge, null);

            freeRechargeDialog = new CenterDialog(_mActivity, view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);

            mTvGameTitle = (TextView) freeRechargeDialog.findViewById(R.id.tv_game_title);
            mTvUsage = (TextView) freeRechargeDialog.findViewById(R.id.tv_usage);
            mTvMyCoupons = (Button) freeRechargeDialog.findViewById(R.id.tv_my_coupons);
            mIvClose = (ImageView) freeRechargeDialog.findViewById(R.id.iv_close);

            mTvUsage.setText(Html.fromHtml(_mActivity.getResources().getString(R.string.string_free_recharge_tip_usage)));
            mIvClose.setOnClickListener(v -> {
                if (freeRechargeDialog != null & freeRechargeDialog.isShowing()) {
                    freeRechargeDialog.dismiss();
                }
            });
            // Opens the coupon list in FragmentHolderActivity, a separate host activity, instead
            // of pushing it onto this fragment's stack.
            mTvMyCoupons.setOnClickListener(v -> {
                if (freeRechargeDialog != null & freeRechargeDialog.isShowing()) {
                    freeRechargeDialog.dismiss();
                }
                if (checkLogin()) {
                    FragmentHolderActivity.start(_mActivity, new CouponsFragment());
                }
            });
        }

        freeRechargeDialog.show();
    }

    //===绑定手机===
    private CenterDialog bindPhoneDialog;
    private TextView mTvBindTips;
    private LinearLayout mLlBindPhoneInfo;
    private TextView mTvBindPhone;
    private LinearLayout mLlBindPhone;
    private EditText mEtBindPhone;
    private LinearLayout mLlVerificationCode;
    private EditText mEtVerificationCode;
    private TextView mTvSendCode;
    private LinearLayout mLlReSend;
    private TextView mTvSecond;
    private Button mBtnBindPhone;
    private ImageView mIvBindClose;


    /**
     * The dialog and its send-code listener are created only on the first call, so that listener
     * keeps the state from that call. The bind button's listener is replaced on every call, so it
     * always carries the current gameid, couponId and type. Only the "mobile_no_bound" state
     * changes the texts and visibility; other states leave the views as they were last set.
     */
    private void showBindPhoneDialog(String state, String gameid, String couponId, int type) {
        if (bindPhoneDialog == null) {
            View view = LayoutInflaterUtils.from(_mActivity).inflate(R.layout.layout_dialog_bind_phone, null);

            bindPhoneDialog = new CenterDialog(_mActivity, view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);

            mTvBindTips = (TextView) bindPhoneDialog.findViewById(R.id.tv_bind_tips);
            mLlBindPhoneInfo = (LinearLayout) bindPhoneDialog.findViewById(R.id.ll_bind_phone_info);
            mTvBindPhone = (TextView) bindPhoneDialog.findViewById(R.id.tv_bind_phone);
            mLlBindPhone = (LinearLayout) bindPhoneDialog.findViewById(R.id.ll_bind_phone);
            mEtBindPhone = (EditText) bindPhoneDialog.findViewById(R.id.et_bind_phone);
            mLlVerificationCode = (LinearLayout) bindPhoneDialog.findViewById(R.id.ll_verification_code);
            mEtVerificationCode = (EditText) bindPhoneDialog.findViewById(R.id.et_verification_code);
            mTvSendCode = (TextView) bindPhoneDialog.findViewById(R.id.tv_send_code);
            mLlReSend = (LinearLayout) bindPhoneDialog.findViewById(R.id.ll_re_send);
            mTvSecond = (TextView) bindPhoneDialog.findViewById(R.id.tv_second);
            mBtnBindPhone = (Button) bindPhoneDialog.findViewById(R.id.btn_bind_phone);
            mIvBindClose = (ImageView) bindPhoneDialog.findViewById(R.id.iv_close);

            mIvBindClose.setOnClickListener(v -> {
                if (bindPhoneDialog != null && bindPhoneDialog.isShowing()) {
                    bindPhoneDialog.dismiss();
                }
            });

            // An empty phone number returns before the keyboard is hidden, so the keyboard stays
            // open for the user to type the number.
            mTvSendCode.setOnClickListener(v -> {

                switch (state) {
                    case "mobile_no_bound":
                        String strBindPhone = mEtBindPhone.getText().toString().trim();
                        if (TextUtils.isEmpty(strBindPhone)) {
                            ToastUtils.show(R.string.string_phone_number_tips);
                            return;
                        }
                        getCode(strBindPhone);
                        break;
                }
                KeyboardUtils.hide(_mActivity, mEtVerificationCode);
            });

        }

        // Shows the phone-entry row and hides the bound-phone info, since the user has no number
        // bound yet.
        switch (state) {
            case "mobile_no_bound":
                mTvBindTips.setText("立即绑定手机，即可享受免费");
                mLlBindPhoneInfo.setVisibility(View.GONE);
                mLlBindPhone.setVisibility(View.VISIBLE);
                mBtnBindPhone.setText("绑定领取");
                break;
        }

        mBtnBindPhone.setOnClickListener(v -> {
            // The verification code is checked before the phone number, so with both empty only
            // the code prompt appears.
            String strVerificationCode = mEtVerificationCode.getText().toString().trim();
            if (TextUtils.isEmpty(strVerificationCode)) {
                ToastUtils.show(R.string.string_verification_code_tips);
                return;
            }
            switch (state) {
                case "mobile_no_bound":
                    String strBindPhone = mEtBindPhone.getText().toString().trim();
                    if (TextUtils.isEmpty(strBindPhone)) {
                        ToastUtils.show(R.string.string_phone_number_tips);
                        return;
                    }
                    boundMobile(strVerificationCode, strBindPhone, gameid, couponId, type);
                    break;
            }
        });

        bindPhoneDialog.show();
    }

    /**
     * The countdown starts only after the server accepts the request, and handler.post runs it at
     * once so the resend timer appears immediately.
     */
    private void getCode(String strTel) {
        ApiClient.getInstance().sendVerificationCode(null, strTel, "1", new DataCallback() {
            @Override
            public void onData(String data) {
                Type type = new TypeToken<BaseBean>() {
                }.getType();
                BaseBean baseBean = new Gson().fromJson(data, type);
                if (baseBean.isStateOK()) {
                    ToastUtils.show(R.string.string_verification_code_sent);
                    handler.post(runnable); // 启动
                } else {
                    ToastUtils.show(baseBean.getMsg());
                }
            }
        });
    }

    /**
     * After any reply, including a failure, both inputs are cleared and the bind dialog is
     * dismissed.
     */
    private void getCheckMobile(String verificationCode) {
        UserInfoBean user = UserManager.getInstance().getUserInfo();
        if (user != null) {
            ApiClient.getInstance().checkMobile(this, user.getUsername(), user.getToken(), verificationCode, new DataCallback() {

                @Override
                public void onData(String data) {
                    Type type = new TypeToken<BaseBean>() {
                    }.getType();
                    BaseBean baseBean = new Gson().fromJson(data, type);

                    if (!baseBean.isStateOK()) {
                        ToastUtils.show(baseBean.getMsg());
                    }
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    mEtBindPhone.getText().clear();
                    mEtVerificationCode.getText().clear();
                    if (bindPhoneDialog != null && bindPhoneDialog.isShowing()) {
                        bindPhoneDialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * On success it retries the original claim, using type 2 for first-recharge and 3 for coupon,
     * then refreshes user info. onAfter clears both inputs and dismisses the dialog whatever the
     * outcome, so a failed bind needs the claim to be tapped again.
     */
    private void boundMobile(String verificationCode, String strBindPhone, String gameid, String couponId, int type) {
        UserInfoBean user = UserManager.getInstance().getUserInfo();
        if (user != null) {
            ApiClient.getInstance().bindMobile(this, user.getUsername(), user.getToken(), verificationCode, strBindPhone, new DataCallback() {
                @Override
                public void onData(String data) {
                    Type typeToken = new TypeToken<BaseBean>() {
                    }.getType();
                    BaseBean baseBean = new Gson().fromJson(data, typeToken);
                    if (baseBean.isStateOK()) {
                        if (type == 2) {
                            getFreeRecharge(gameid);
                        } else if (type == 3) {
                            getCouponTarget(gameid, couponId);
                        }
                        getUserInfo();
                    } else {
                        ToastUtils.show(baseBean.getMsg());
                    }
                }

                @Override
                public void onAfter() {
                    super.onAfter();

                    mEtBindPhone.getText().clear();
                    mEtVerificationCode.getText().clear();
                    if (bindPhoneDialog != null && bindPhoneDialog.isShowing()) {
                        bindPhoneDialog.dismiss();
                    }
                }
            });
        }
    }
}
