/*
 * Shows the details of one rebate application and lets the user act on it according to its status.
 * bindView reads the fragment arguments, builds the views and starts getData, which zips the
 * detail request with the revoke-reasons request. setViewValue maps the server status onto
 * REBATE_STATUS and then calls setLayoutViews, which swaps the status-specific container layout
 * and rewires the action buttons. The AppBarLayout listener fades the title bar's background as
 * the header collapses and switches the title colours and back icon between the expanded and
 * collapsed looks. A successful re-application returned through onFragmentResult triggers a
 * reload.
 */
package com.quavizo.btgame.ui.fragment.rebate.bt;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import com.quavizo.btgame.R;
import com.quavizo.btgame.base.BasePresenter;
import com.quavizo.btgame.model.BaseBean;
import com.quavizo.btgame.rx.api.ApiManager;
import com.quavizo.btgame.rx.bean.rebate.BtRebateInfoBean;
import com.quavizo.btgame.rx.bean.rebate.RebateRevokeInfoBean;
import com.quavizo.btgame.rx.subscriber.ApiSubscriber;
import com.quavizo.btgame.rx.subscriber.SubscriberCallback;
import com.quavizo.btgame.ui.fragment.rebate.AbstractRebateFragment;
import com.quavizo.btgame.ui.listener.AppBarStateChangeListener;
import com.quavizo.btgame.utils.DateUtil;
import com.quavizo.btgame.utils.ToastUtils;

import java.util.List;

/**
 * @description: 申请详情
 */
public class BtRebateApplyDetailFragment extends AbstractRebateFragment implements View.OnClickListener {

    /**
     * View references filled once by initViews. The exception is mTvRebateReason, which is looked
     * up again inside each newly inflated status layout.
     */
    private View mRootView;
    private ImageView mIcActionbarBack;
    private AppBarLayout mAppBarLayout;
    private CollapsingToolbarLayout mCollapsing;
    private ImageView mIvImageRound;
    private ImageView mIvImageSquare;
    private FrameLayout mFlContainer;
    private LinearLayout mLlGameTitle;
    private TextView mTvCommonProblems;
    private TextView mTvGameName;
    private TextView mTvXhAccount;
    private TextView mTvRechargeTime;
    private TextView mTvRechargeAmount;
    private TextView mTvGameServer;
    private TextView mTvRoleName;
    private TableRow mTrRoleId;
    private TextView mTvRoleId;
    private TextView mTvApplyReward;
    private TextView mTvMark;
    private TextView mTvApplyTime;
    private Button mBtnAction;
    private LinearLayout mLlTwoButtons;
    private Button mBtnAction1;
    private Button mBtnAction2;
    private TextView mTvStrRoleId;
    /**
     * Found inside the current container layout by getContainerView, not in the fragment layout.
     * It is null whenever that layout has no tv_failure_reason view, and it is replaced each time
     * setLayoutViews runs.
     */
    private TextView mTvRebateReason;

    /**
     * Local status codes that drive the images, container layout and buttons. They differ from the
     * server's codes, which setViewValue translates (for example, server -2 becomes local 4).
     */
    private final int REBATE_STATUS_PENDING = 1;
    private final int REBATE_STATUS_ACCEPTING = 2;
    private final int REBATE_STATUS_COMPLETE = 3;
    private final int REBATE_STATUS_FAILURE = 4;
    private final int REBATE_STATUS_REVOCATION = 5;
    /**
     * Current local status. It starts as pending, may be overridden by the "rebate_status"
     * argument, and is then overwritten by each loaded detail whose server status is recognised.
     */
    private int REBATE_STATUS = REBATE_STATUS_PENDING;
    /**
     * Request code used with startForResult for the re-apply screen. onFragmentResult matches on
     * it.
     */
    private final int GAME_REBATE_RE_APPLY = 5007;

    /**
     * Latest loaded detail. It stays null until the first successful response, and it is what the
     * re-apply buttons pass on to ApplyBtRebateFragment.
     */
    BtRebateInfoBean data;
    private String apply_id;
    /**
     * Cached revoke reasons. Null means they are not loaded yet, so the pending button fetches
     * them on demand.
     */
    List<RebateRevokeInfoBean> rebateRevokeInfoBeanList;

    public static BtRebateApplyDetailFragment newInstance(String apply_id) {
        BtRebateApplyDetailFragment fragment = new BtRebateApplyDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("apply_id", apply_id);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Only the status is stored, so apply_id stays null for a fragment built this way and getData
     * requests the detail with a null id.
     */
    public static BtRebateApplyDetailFragment newInstance(int rebate_status) {
        BtRebateApplyDetailFragment fragment = new BtRebateApplyDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("rebate_status", rebate_status);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected String getBaseFragmentTag() {
        return null;
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_bt_rebate_apply_detail;
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    /**
     * Arguments must be read before initViews, because the first setLayoutViews and
     * setExpandedTitleView calls inside it already depend on REBATE_STATUS.
     */
    @Override
    public void bindView(Bundle savedInstanceState) {
        if (getArguments() != null) {
            apply_id = getArguments().getString("apply_id");
            REBATE_STATUS = getArguments().getInt("rebate_status", REBATE_STATUS);
        }
        initActionBackBarAndTitle("申请详情");
        initViews();
        // Hides the content that initViews just made visible. It is shown again only from
        // getData's doOnNext, after both requests have returned.
        mRootView.setVisibility(View.GONE);
        getData();
    }

    private void initViews() {
        mRootView = findViewById(R.id.rootView);
        mIcActionbarBack = (ImageView) findViewById(R.id.ic_actionbar_back);
        mAppBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);
        mCollapsing = (CollapsingToolbarLayout) findViewById(R.id.collapsing);
        mIvImageRound = (ImageView) findViewById(R.id.iv_image_round);
        mIvImageSquare = (ImageView) findViewById(R.id.iv_image_square);
        mFlContainer = (FrameLayout) findViewById(R.id.fl_container);
        mLlGameTitle = (LinearLayout) findViewById(R.id.ll_game_title);
        mTvCommonProblems = (TextView) findViewById(R.id.tv_common_problems);
        mTvGameName = (TextView) findViewById(R.id.tv_game_name);
        mTvXhAccount = (TextView) findViewById(R.id.tv_xh_account);
        mTvRechargeTime = (TextView) findViewById(R.id.tv_recharge_time);
        mTvRechargeAmount = (TextView) findViewById(R.id.tv_recharge_amount);
        mTvGameServer = (TextView) findViewById(R.id.tv_game_server);
        mTvRoleName = (TextView) findViewById(R.id.tv_role_name);
        mTrRoleId = (TableRow) findViewById(R.id.tr_role_id);
        mTvRoleId = (TextView) findViewById(R.id.tv_role_id);
        mTvApplyReward = (TextView) findViewById(R.id.tv_apply_reward);
        mTvMark = (TextView) findViewById(R.id.tv_mark);
        mTvApplyTime = (TextView) findViewById(R.id.tv_apply_time);
        mBtnAction = (Button) findViewById(R.id.btn_action);
        mLlTwoButtons = (LinearLayout) findViewById(R.id.ll_two_buttons);
        mBtnAction1 = (Button) findViewById(R.id.btn_action_1);
        mBtnAction2 = (Button) findViewById(R.id.btn_action_2);
        mTvStrRoleId = (TextView) findViewById(R.id.tv_str_role_id);

        mRootView.setVisibility(View.VISIBLE);

        // The listener is registered and the expanded styling applied before setLayoutViews draws
        // the status-specific content from the argument status.
        setCollapsingListener();
        setLayoutViews();

        mTvCommonProblems.setOnClickListener(this);
    }

    private void setCollapsingListener() {
        mAppBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, ScrollState state) {
                switch (state) {
                    case EXPANDED://展开状态
                        setExpandedTitleView();
                        break;
                    case COLLAPSED://折叠状态
                        setCollapsedTitleView();
                        break;
                    case IDLE:
                        // While the bar is mid-scroll, both the title and the common-problems link
                        // use the neutral grey. Meanwhile onOffsetChanged handles the background
                        // fade.
                        int colorCommonText = ContextCompat.getColor(_mActivity, R.color.color_818181);
                        setTitleColor(colorCommonText);
                        mTvCommonProblems.setTextColor(colorCommonText);
                        break;
                    default:
                        break;
                }

            }

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Alpha is the fraction of the scroll range already consumed, scaled to 0–255.
                // Example: range 300 and offset -150 give 150/300×255 = 127.5, which rounds to
                // 128, becomes hex "80" and produces "#80FFFFFF". A single hex digit is
                // zero-padded, so 10 becomes "0A" and the string stays eight characters long.
                float totalScrollRange = appBarLayout.getTotalScrollRange();
                int alphaValue = Math.round(Math.abs(verticalOffset) / totalScrollRange * 255);
                String alphaHexString = Integer.toHexString(alphaValue).toUpperCase();
                if (alphaHexString.length() == 1) {
                    alphaHexString = "0" + alphaHexString;
                }
                String colorValueString = "#" + alphaHexString + "FFFFFF";
                // Any string that Color.parseColor rejects is caught and printed here, which
                // leaves the previous background in place.
                try {
                    mLlGameTitle.setBackgroundColor(Color.parseColor(colorValueString));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                super.onOffsetChanged(appBarLayout, verticalOffset);
            }
        });

        // Applies the expanded styling straight away so the header is styled before the first
        // offset callback arrives.
        setExpandedTitleView();
    }

    /**
     * Expanded look: white title and link, transparent title bar and the light back icon. The
     * expanded and collapsed looks pass different values to setStatusBar.
     */
    private void setExpandedTitleView() {
        int colorCommonText = ContextCompat.getColor(_mActivity, R.color.white);
        int colorTransparent = ContextCompat.getColor(_mActivity, R.color.transparent);
        setTitleColor(colorCommonText);
        mTvCommonProblems.setTextColor(colorCommonText);
        mLlGameTitle.setBackgroundColor(colorTransparent);
        mIcActionbarBack.setImageResource(R.mipmap.ic_actionbar_back);
        setStatusBar(0xCCCCCC);

        // For the failure and revocation statuses, the expanded header uses dark title text and
        // the black back icon instead of white.
        if (REBATE_STATUS == REBATE_STATUS_FAILURE || REBATE_STATUS == REBATE_STATUS_REVOCATION) {
            int colorTitle = ContextCompat.getColor(_mActivity, R.color.text_color_normal);
            setTitleColor(colorTitle);
            mTvCommonProblems.setTextColor(colorTitle);
            mIcActionbarBack.setImageResource(R.mipmap.ic_actionbar_back_black);
        }
    }

    /**
     * Collapsed look: dark text on a solid white title bar with the black back icon, so it matches
     * the fully faded-in background.
     */
    private void setCollapsedTitleView() {
        int colorCommonText = ContextCompat.getColor(_mActivity, R.color.text_color_normal);
        setTitleColor(colorCommonText);
        mTvCommonProblems.setTextColor(colorCommonText);
        mLlGameTitle.setBackgroundColor(ContextCompat.getColor(_mActivity, R.color.white));
        mIcActionbarBack.setImageResource(R.mipmap.ic_actionbar_back_black);
        setStatusBar(0xFFCCCCCC);
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // After a re-application, the header is expanded, the detail is reloaded, and the OK
        // result is passed on so the caller can refresh too.
        if (resultCode == RESULT_OK && requestCode == GAME_REBATE_RE_APPLY) {
            mAppBarLayout.setExpanded(true, true);
            getData();
            setFragmentResult(RESULT_OK, null);
        }
    }

    /**
     * Rebuilds all status-dependent UI from REBATE_STATUS and is called both at start-up and after
     * every loaded detail. Button visibility is reset first (single button shown, pair hidden) so
     * that a status change never leaves the previous status's buttons showing.
     */
    private void setLayoutViews() {
        // Clearing first keeps only one status layout in the container, because this method runs
        // more than once.
        mFlContainer.removeAllViews();
        mFlContainer.addView(getContainerView());

        mBtnAction.setVisibility(View.VISIBLE);
        mLlTwoButtons.setVisibility(View.GONE);
        GradientDrawable gradientDrawable = new GradientDrawable();
        // Corner radius and stroke widths are given in dp and converted to pixels with the
        // inherited density, so a radius of 20 becomes 40 px at density 2.
        gradientDrawable.setCornerRadius(20 * density);

        switch (REBATE_STATUS) {
            case REBATE_STATUS_PENDING:
                mIvImageRound.setImageResource(R.mipmap.img_bt_rebate_detail_round_1);
                mIvImageSquare.setImageResource(R.mipmap.img_bt_rebate_detail_square_1);

                gradientDrawable.setColor(Color.parseColor("#F6F5FF"));
                gradientDrawable.setStroke((int) (1 * density), Color.parseColor("#8691F2"));
                mBtnAction.setTextColor(Color.parseColor("#737DF0"));
                mBtnAction.setText("如需重新申请，点击撤回");
                mBtnAction.setBackground(gradientDrawable);
                // Revoke reasons are normally cached by getData. If that failed, the first click
                // fetches them, and the dialog opens only after they arrive.
                mBtnAction.setOnClickListener(v -> {
                    if (rebateRevokeInfoBeanList == null) {
                        getRebateRecallReason();
                    } else {
                        showRebateRecallDialog(apply_id, rebateRevokeInfoBeanList);
                    }
                });
                break;
            case REBATE_STATUS_ACCEPTING:
                mIvImageRound.setImageResource(R.mipmap.img_bt_rebate_detail_round_2);
                mIvImageSquare.setImageResource(R.mipmap.img_bt_rebate_detail_square_2);

                mBtnAction.setVisibility(View.GONE);
                break;
            case REBATE_STATUS_COMPLETE:
                mIvImageRound.setImageResource(R.mipmap.img_bt_rebate_detail_round_3);
                mIvImageSquare.setImageResource(R.mipmap.img_bt_rebate_detail_square_3);

                gradientDrawable.setColor(Color.parseColor("#FFF3E7"));
                gradientDrawable.setStroke((int) (1 * density), Color.parseColor("#FF8F19"));
                mBtnAction.setTextColor(Color.parseColor("#FF8F19"));
                mBtnAction.setText("有疑问，咨询客服");
                mBtnAction.setBackground(gradientDrawable);
                mBtnAction.setOnClickListener(v -> goToNewKefu());
                break;
            case REBATE_STATUS_FAILURE:
                mIvImageRound.setImageResource(R.mipmap.img_bt_rebate_detail_round_4);
                mIvImageSquare.setImageResource(R.mipmap.img_bt_rebate_detail_square_4);

                mBtnAction.setVisibility(View.GONE);
                mLlTwoButtons.setVisibility(View.VISIBLE);
                GradientDrawable gradientDrawableRefuse = new GradientDrawable();
                gradientDrawableRefuse.setCornerRadius(20 * density);
                gradientDrawableRefuse.setColor(Color.parseColor("#F3F3F3"));
                gradientDrawableRefuse.setStroke((int) (1 * density), Color.parseColor("#C0C0C0"));
                mBtnAction1.setBackground(gradientDrawableRefuse);
                mBtnAction1.setOnClickListener(v -> goToNewKefu());
                // Re-applying passes the loaded detail and the apply id on. When the screen
                // returns RESULT_OK with GAME_REBATE_RE_APPLY, onFragmentResult reloads this
                // screen.
                mBtnAction2.setOnClickListener(v -> startForResult(ApplyBtRebateFragment.newInstance(data, apply_id), GAME_REBATE_RE_APPLY));
                // On the first draw, data is still null. Once a failed detail loads, setViewValue
                // has already stored data before calling here, so the remark is shown at that
                // point. The view only exists in the failure layout.
                if (mTvRebateReason != null && data != null) {
                    mTvRebateReason.setText(data.getRemark());
                }
                break;
            case REBATE_STATUS_REVOCATION:
                mIvImageRound.setImageResource(R.mipmap.img_bt_rebate_detail_round_5);
                mIvImageSquare.setImageResource(R.mipmap.img_bt_rebate_detail_square_5);

                mBtnAction.setVisibility(View.GONE);
                mLlTwoButtons.setVisibility(View.VISIBLE);
                GradientDrawable gradientDrawableRevocation = new GradientDrawable();
                gradientDrawableRevocation.setCornerRadius(20 * density);
                gradientDrawableRevocation.setColor(Color.parseColor("#F3F3F3"));
                gradientDrawableRevocation.setStroke((int) (1 * density), Color.parseColor("#C0C0C0"));
                mBtnAction1.setBackground(gradientDrawableRevocation);
                mBtnAction1.setOnClickListener(v -> goToNewKefu());
                // Same two-button setup as failure, except that no reason text is filled in for
                // revocation.
                mBtnAction2.setOnClickListener(v -> startForResult(ApplyBtRebateFragment.newInstance(data, apply_id), GAME_REBATE_RE_APPLY));
                break;
            // Reached only with an unrecognised status, for example one passed to
            // newInstance(int). It shows the pending artwork but leaves mBtnAction visible, with
            // no text or listener set in this call.
            default:
                mIvImageRound.setImageResource(R.mipmap.img_bt_rebate_detail_round_1);
                mIvImageSquare.setImageResource(R.mipmap.img_bt_rebate_detail_square_1);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_common_problems:
                //常见问题
                showBTRebateProDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Chooses the container layout for REBATE_STATUS, falling back to the pending layout for
     * unknown values. It then re-resolves mTvRebateReason inside the new view, where findViewById
     * returns null if the layout lacks that id.
     */
    private View getContainerView() {
        int layoutId;
        switch (REBATE_STATUS) {
            case REBATE_STATUS_PENDING:
                layoutId = R.layout.layout_bt_rebate_status_pending;
                break;
            case REBATE_STATUS_ACCEPTING:
                layoutId = R.layout.layout_bt_rebate_status_accepting;
                break;
            case REBATE_STATUS_COMPLETE:
                layoutId = R.layout.layout_bt_rebate_status_complete;
                break;
            case REBATE_STATUS_FAILURE:
                layoutId = R.layout.layout_bt_rebate_status_failure;
                break;
            case REBATE_STATUS_REVOCATION:
                layoutId = R.layout.layout_bt_rebate_status_revocation;
                break;
            default:
                layoutId = R.layout.layout_bt_rebate_status_pending;
                break;
        }
        // Inflated without a parent, so the root's own layout_ attributes are not applied. addView
        // in setLayoutViews then gives it FrameLayout's default parameters.
        View view = LayoutInflater.from(_mActivity).inflate(layoutId, null);
        mTvRebateReason = (TextView) view.findViewById(R.id.tv_failure_reason);
        return view;
    }

    /**
     * Translates the server status into a local one: -2 is failure, -1 is revocation, 1 is
     * pending, 2 is accepting and 10 is complete. Any other value keeps the current REBATE_STATUS,
     * so server status 3 would redraw the layout for whatever status was last shown.
     */
    private void setViewValue(BtRebateInfoBean data) {
        // Stored before setLayoutViews so that the failure reason and the re-apply buttons see
        // this detail rather than an older one.
        this.data = data;
        switch (data.getStatus()) {
            case -2:
                REBATE_STATUS = REBATE_STATUS_FAILURE;
                break;
            case -1:
                REBATE_STATUS = REBATE_STATUS_REVOCATION;
                break;
            case 1:
                REBATE_STATUS = REBATE_STATUS_PENDING;
                break;
            case 2:
                REBATE_STATUS = REBATE_STATUS_ACCEPTING;
                break;
            case 10:
                REBATE_STATUS = REBATE_STATUS_COMPLETE;
                break;
            default:
                break;
        }
        setLayoutViews();

        mTvGameName.setText(data.getGamename());
        mTvXhAccount.setText(data.getXh_showname());
        mTvRechargeTime.setText(data.getDay_time());
        mTvRechargeAmount.setText(String.valueOf(data.getDefault_total()) + "元");
        mTvGameServer.setText(data.getYouxiqufu());
        mTvRoleName.setText(data.getJueseming());

        // The role-id row appears only when fl_jiaoseid is non-empty. That value fills the row's
        // label view, while jueseid fills its value.
        if (!TextUtils.isEmpty(data.getFl_jiaoseid())) {
            mTrRoleId.setVisibility(View.VISIBLE);
            mTvStrRoleId.setText(data.getFl_jiaoseid());
            mTvRoleId.setText(data.getJueseid());
        } else {
            mTrRoleId.setVisibility(View.GONE);
        }
        // Null or empty remarks, and likewise empty prop notes below, are shown as "无".
        if (TextUtils.isEmpty(data.getUser_beizhu())) {
            mTvMark.setText("无");
        } else {
            mTvMark.setText(data.getUser_beizhu());
        }

        if (TextUtils.isEmpty(data.getProp_beizhu())) {
            mTvApplyReward.setText("无");
        } else {
            mTvApplyReward.setText(data.getProp_beizhu());
        }

        // addtime is in seconds. Multiplying by 1000L does the arithmetic in long, because
        // 1,700,000,000 × 1000 would overflow an int.
        mTvApplyTime.setText(DateUtil.format(data.getAddtime() * 1000L, "yyyy-MM-dd HH:mm:ss"));
    }

    /**
     * Both requests run together, and zip emits only once both have answered. The combiner handles
     * the detail first and skips the reasons whenever checkBaseBeanNoLogin flags the detail. It
     * then emits a BaseBean to ApiSubscriber, either empty or with state "no_login". If either
     * request errors, zip emits nothing, so doOnNext never runs and the root view stays hidden.
     */
    private void getData() {
        addDisposable(Observable.zip(ApiManager.getInstance().getRebateApplyDetail(apply_id),
                ApiManager.getInstance().getRebateRevokeReasons(), (detail, revokeReasons) -> {
                    if (!checkBaseBeanNoLogin(detail)) {
                        handleRebateDetail(detail);
                        if (!checkBaseBeanNoLogin(revokeReasons)) {
                            handleRebateRecallReason(revokeReasons);
                            return new BaseBean<>();
                        } else {
                            return new BaseBean<>().setState("no_login");
                        }
                    } else {
                        return new BaseBean<>().setState("no_login");
                    }
                }).doOnSubscribe(disposable -> loading())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(bean -> {
                    loadingComplete();
                    mRootView.setVisibility(View.VISIBLE);
                })
                .subscribe(new ApiSubscriber<BaseBean>(_mActivity) {
                    @Override
                    public void onSuccess(BaseBean data) {

                    }
                }, new SubscriberCallback() {
                    @Override
                    protected void onFinish() {
                        super.onFinish();
                        loadingComplete();
                    }
                }));
    }

    /**
     * Null-safe. A non-OK response shows its message as a toast, while an OK response with null
     * data changes nothing on screen.
     */
    private void handleRebateDetail(BaseBean<BtRebateInfoBean> data) {
        if (data != null) {
            if (data.isStateOK()) {
                if (data.getData() != null) {
                    setViewValue(data.getData());
                }
            } else {
                ToastUtils.show(data.getMsg());
            }
        }
    }

    /**
     * The list is cached only on an OK response with non-null data. Any other response keeps the
     * previous value, so a null cache makes the next pending-button click fetch again.
     */
    private void handleRebateRecallReason(BaseBean<List<RebateRevokeInfoBean>> data) {
        if (data != null && data.isStateOK() && data.getData() != null) {
            this.rebateRevokeInfoBeanList = data.getData();
        }
    }

    /**
     * On-demand fetch used by the pending button when the cache is still empty. The reasons are
     * cached first and then the dialog opens for apply_id. On failure nothing is cached, so the
     * next click retries the request.
     */
    private void getRebateRecallReason() {
        addDisposable(ApiManager.getInstance().getRebateRevokeReasons()
                .doOnSubscribe(disposable -> loading())
                .subscribeOn(AndroidSchedulers.mainThread())
                .doOnNext(bean -> loadingComplete())
                .subscribe(new ApiSubscriber<BaseBean<List<RebateRevokeInfoBean>>>(_mActivity) {
                    @Override
                    public void onSuccess(BaseBean<List<RebateRevokeInfoBean>> data) {
                        handleRebateRecallReason(data);
                        if (data != null && data.isStateOK() && data.getData() != null) {
                            showRebateRecallDialog(apply_id, rebateRevokeInfoBeanList);
                        }
                    }
                }, new SubscriberCallback() {
                    @Override
                    protected void onFinish() {
                        super.onFinish();
                        loadingComplete();
                    }
                }));
    }
}
