/*
 * Shows a customer-service page with contact channels, a VIP service block and, for logged-in
 * users, a grid of service agents that the user can rate. bindView subscribes to the UserManager
 * singleton, finds the views and fires three separate API requests whose callbacks fill in those
 * views. A later user change reruns the layout logic and all three requests. Rating goes from a
 * grid tap through a bottom dialog: satisfied calls gradeKefu directly, not satisfied opens a
 * reason dialog first. Dialogs are built once and reused, and the QQ, phone and email actions read
 * the contact data stored in kefuInfoBean.
 */
package com.quavizo.btgame.ui.fragment.kefu;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;
import com.quavizo.btgame.R;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.base.BasePresenter;
import com.quavizo.btgame.ui.fragment.FeedbackFragment;
import com.quavizo.btgame.net.ApiClient;
import com.quavizo.btgame.net.DataCallback;
import com.quavizo.btgame.utils.common.DensityUtils;
import com.quavizo.btgame.utils.device.PhoneUtils;
import com.quavizo.btgame.utils.common.ScreenUtils;
import com.quavizo.btgame.utils.DateUtil;
import com.quavizo.btgame.utils.ToastUtils;
import com.quavizo.btgame.model.BaseBean;
import com.quavizo.btgame.model.UserManager;
import com.quavizo.btgame.model.ViewStateHelper;
import com.quavizo.btgame.model.bean.UserInfoBean;
import com.quavizo.btgame.model.bean.innerbean.kefu.GradeKefuInfoBean;
import com.quavizo.btgame.model.bean.innerbean.kefu.KeFuInfo;
import com.quavizo.btgame.model.bean.innerbean.kefu.NewTaskFinishBean;
import com.quavizo.btgame.ui.fragment.BindPhoneFragment;
import com.quavizo.btgame.widget.CenterDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Acts as its own Observer of the user state and as the click listener for the reason dialog's
 * confirm button.
 */
public class KefuCenterFragment extends BaseFragment implements View.OnClickListener, Observer {

    private LinearLayout mLlTop;
    private TextView mTvQqGroup;
    private TextView mTvTelephone;
    private TextView mTvEmail;
    private Button mBtnCopyEmail;
    private LinearLayout mLlGradeKefu;
    private RecyclerView mRecyclerView;
    private LinearLayout mLlKefuVip;
    private Button mBtnKefuVip;
    private LinearLayout mLlKefuPhone;
    private TextView mTvVipDescription;
    private TextView mTvTxtVip;
    private TextView mTvNeedBindPhone;
    private ScrollView mLlRootview;
    private LinearLayout mLlKefu;
    private LinearLayout mLlBtGameKefu;
    private TextView mTvFanliQq;
    private Button mBtnFanliQq;
    private LinearLayout mLlTag1;
    private Button mBtnGameQqGroup;
    /**
     * setViews hides this row on every pass, so the feedback button only shows if that changes.
     */
    private LinearLayout mLlFeedback;
    private Button mBtnFeedback;
    private Button mBtnGameQqPhone;

    @OnClick(R.id.btn_feedback)
    public void feedback(){
        // Opens feedback only when checkLogin() returns true.
        if (checkLogin()){
            start(new FeedbackFragment());
        }
    }

    @Override
    protected String getBaseFragmentTag() {
        return "客服中心";
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_kefu_center;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        // Registers with the UserManager singleton. onDestroy removes it again so the singleton
        // does not keep calling update() on views that no longer exist.
        UserManager.getInstance().addObserver(this);
        initActionBackBarAndTitle("人工客服");
        initViews();
        // Called after initViews because the request callbacks write into the views it looks up.
        initData();

    }

    private void initData() {
        // The three requests run on their own, and their callbacks may finish in any order. Each
        // one only touches its own section, so the order does not matter. getGraderKefuList does
        // nothing while logged out.
        getKefuData();
        getVipKefuInfo();
        getGraderKefuList();
    }

    @Override
    public BasePresenter getPresenter() {
        // No presenter is used; the page calls ApiClient directly.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with addObserver in bindView.
        UserManager.getInstance().deleteObserver(this);
    }

    private void initViews() {
        mLlTop = (LinearLayout) findViewById(R.id.ll_top);

        mLlKefu = (LinearLayout) findViewById(R.id.ll_kefu);
        mLlBtGameKefu = (LinearLayout) findViewById(R.id.ll_bt_game_kefu);
        mTvFanliQq = (TextView) findViewById(R.id.tv_fanli_qq);
        mBtnFanliQq = (Button) findViewById(R.id.btn_fanli_qq);

        mLlTag1 = (LinearLayout) findViewById(R.id.ll_tag_1);

        mTvQqGroup = (TextView) findViewById(R.id.tv_qq_group);

        mBtnGameQqGroup = (Button) findViewById(R.id.btn_game_qq_group);

        mLlFeedback = (LinearLayout) findViewById(R.id.ll_feedback);
        mBtnFeedback = (Button) findViewById(R.id.btn_feedback);

        mTvTelephone = (TextView) findViewById(R.id.tv_telephone);

        mBtnGameQqPhone = (Button) findViewById(R.id.btn_game_qq_phone);

        mTvEmail = (TextView) findViewById(R.id.tv_email);
        mBtnCopyEmail = (Button) findViewById(R.id.btn_copy_email);

        mLlGradeKefu = (LinearLayout) findViewById(R.id.ll_grade_kefu);
        mTvNeedBindPhone = (TextView) findViewById(R.id.tv_need_bind_phone);

        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mLlKefuVip = (LinearLayout) findViewById(R.id.ll_kefu_vip);
        mBtnKefuVip = (Button) findViewById(R.id.btn_kefu_vip);
        mTvVipDescription = (TextView) findViewById(R.id.tv_vip_description);
        mTvTxtVip = (TextView) findViewById(R.id.tv_txt_vip);

        mLlRootview = (ScrollView) findViewById(R.id.ll_rootview);

        mTvKefuTips = (TextView) findViewById(R.id.tv_kefu_tips);
        // The tip string resource holds HTML markup, so it is parsed with Html.fromHtml rather
        // than shown as raw text.
        mTvKefuTips.setText(Html.fromHtml(_mActivity.getResources().getString(R.string.string_kefu_tips)));

        // This listener only lasts until the VIP response arrives. That response replaces it with
        // a lambda, or clears it at level 0. Until then a tap reaches onClick, which has no case
        // for this button's id.
        mBtnKefuVip.setOnClickListener(this);
        // Must run after every findViewById above, because setViews changes the visibility of
        // several of those views.
        setViews();

        GradientDrawable gd = new GradientDrawable();
        // Corner radii are written in dp and scaled by the screen density. On a density of 3.0, 16
        // dp gives 48 px.
        gd.setCornerRadius(16 * density);
        gd.setColor(Color.parseColor("#FFF5EA"));
        mTvNeedBindPhone.setBackground(gd);
        // The binding prompt opens the phone binding page. Its visibility also decides whether
        // grid taps are allowed (see the adapter click handler).
        mTvNeedBindPhone.setOnClickListener(v -> start(BindPhoneFragment.newInstance(false,"")));

        initList();

        // This view is read only in setViewValue, which runs from a network callback. So finding
        // it last, after the list is set up, still comes before any use.
        mLlKefuPhone = (LinearLayout) findViewById(R.id.ll_kefu_tag_phone);
    }

    private void setViews() {
        // Runs on every call, so the feedback row stays hidden whatever the login state is.
        mLlFeedback.setVisibility(View.GONE);
        // Logged out: both the rating grid and the VIP block are hidden. Logged in: the grid is
        // shown, plus a prompt to bind a phone when the user has no mobile number. The VIP block
        // is shown here, but the VIP response may hide it again at level 0.
        if (!UserManager.getInstance().isLogin()) {
            //未登录
            mLlGradeKefu.setVisibility(View.GONE);
            mLlKefuVip.setVisibility(View.GONE);
        } else {
            //已登录
            mLlGradeKefu.setVisibility(View.VISIBLE);

            UserInfoBean userInfoBean = UserManager.getInstance().getUserInfo();
            if (TextUtils.isEmpty(userInfoBean.getMob())) {
                mTvNeedBindPhone.setVisibility(View.VISIBLE);
            } else {
                mTvNeedBindPhone.setVisibility(View.GONE);
            }
            mLlKefuVip.setVisibility(View.VISIBLE);
        }
        ViewStateHelper.update(null);

    }

    @Override
    public void update(Observable o, Object arg) {
        // Only a null argument or a UserInfoBean counts as a user change. Any other argument is
        // ignored, which avoids refetching for unrelated notifications.
        if (arg == null ||(arg instanceof UserInfoBean)){
            setViews();
            initData();
        }
    }


    private GradeKefuAdapter mAdapter;

    private void initList() {
        // Three columns, so seven agents fill three rows: 3, 3 and 1.
        final GridLayoutManager layoutManager = new GridLayoutManager(_mActivity, 3);
        layoutManager.setSmoothScrollbarEnabled(true);

        mRecyclerView.setLayoutManager(layoutManager);

        // The grid sits inside the page's ScrollView. Turning off nested scrolling lets the outer
        // view do all the scrolling.
        mRecyclerView.setNestedScrollingEnabled(false);

        // The adapter keeps this very list and changes it in place through clearItems and
        // appendItems.
        List<GradeKefuInfoBean> items = new ArrayList<>();
        mAdapter = new GradeKefuAdapter(items);

        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment is shown again, the page scrolls back to the top.
        if (!hidden){
            mLlRootview.smoothScrollTo(0,0);
        }
    }

    @OnClick(R.id.btn_copy_email)
    public void copyEmail() {
        // Does nothing until the contact info has loaded. The toast appears only when the copy
        // helper reports success.
        if (kefuInfoBean != null) {
            if (DateUtil.copyToClipboard(_mActivity, kefuInfoBean.getTs_email())) {
                ToastUtils.show("复制成功");
            }
        }
    }

    /**
     * Null until getKefuData gets a successful response with data. The email, QQ group and phone
     * actions all check it before use.
     */
    KeFuInfo kefuInfoBean;

    @OnClick(R.id.btn_qq)
    public void toQQ() {
        showKefuQQDialog();
    }

    @OnClick(R.id.btn_game_qq_group)
    public void toQQGroup() {
        // Needs both the loaded contact info and its QQ sub-object, because the group key comes
        // from there.
        if (kefuInfoBean != null && kefuInfoBean.getLhh_kf() != null) {
            String key = kefuInfoBean.getLhh_kf().getQq_qun_key();
            joinQQGroup(key);
        }
    }

    @OnClick(R.id.btn_telephone)
    public void phone() {
        showKefuPhoneDialog();
    }

    private void setViewValue(KeFuInfo data) {
        if (data == null) {
            return;
        }

        // Stored before the views are filled so that the click handlers can use the same data
        // later.
        this.kefuInfoBean = data;

        if (data.getLhh_kf() != null) {
            String qqNum = data.getLhh_kf().getQq_num();
            String str = qqNum + "(QQ公众号)";
            SpannableString ss = new SpannableString(str);
            // The suffix is colored grey and drawn smaller starting at the end of the number. For
            // a 5-digit number the span runs from index 5 to 12, because the 7-character suffix
            // follows it.
            int start = qqNum.length();
            int end = ss.length();
            ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(_mActivity, R.color.color_818181)), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            ss.setSpan(new AbsoluteSizeSpan((int) (10 * density)), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            mTvFanliQq.setText(ss);

            // The QQ group row is shown only when the server sends a non-empty group name.
            if (TextUtils.isEmpty(data.getLhh_kf().getQq_qun())){
                mLlTag1.setVisibility(View.GONE);
            }else {
                mLlTag1.setVisibility(View.VISIBLE);
                mTvQqGroup.setText(data.getLhh_kf().getQq_qun());
            }
        }

        // With no phone number the whole phone row is hidden, so its call button cannot be
        // reached.
        if (!TextUtils.isEmpty(data.getKefu_phone())) {
            mLlKefuPhone.setVisibility(View.VISIBLE);

            mTvTelephone.setText(data.getKefu_phone());
        } else {
            mLlKefuPhone.setVisibility(View.GONE);
        }

        mTvEmail.setText(data.getTs_email());

        if ("6".equals("1")){
            mLlTag1.setVisibility(View.GONE);
        }
    }

    private void getKefuData() {
        ApiClient.getInstance().getKefuInfo(this, new DataCallback() {
            @Override
            public void onData(String data) {
                // The anonymous TypeToken keeps the generic type BaseBean<KeFuInfo>, so Gson can
                // build the nested data object instead of a raw map.
                Type type = new TypeToken<BaseBean<KeFuInfo>>() {
                }.getType();
                BaseBean<KeFuInfo> baseBean = new Gson().fromJson(data, type);
                // Failed states and empty data are silently ignored here, so the contact views
                // keep their layout defaults.
                if (baseBean != null && baseBean.isStateOK()) {
                    if (baseBean.getData() != null) {
                        setViewValue(baseBean.getData());
                    }
                }
            }
        });
    }

    private void session(String qq) {
        try {
            // Builds a chat link for the given QQ number. If no installed app handles this scheme,
            // startActivity throws, and the catch shows a toast instead of crashing.
            String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq;
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setAction(Intent.ACTION_VIEW);
            _mActivity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show("未安装手Q或安装的版本不支持");
        }
    }

    /**
     * 发起手Q客户端申请加群
     *
     * @param key 群的key
     */
    private void joinQQGroup(String key) {
        Intent intent = new Intent();
        // The group key is appended to an already URL-encoded web link and wrapped in the QQ
        // open-API scheme. An app that handles that scheme opens the join-group screen.
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        try {
            _mActivity.startActivity(intent);
        } catch (Exception e) {
            // 未安装手Q或安装的版本不支持
            e.printStackTrace();
            ToastUtils.show("未安装手Q或安装的版本不支持");
        }
    }

    private void toBrowser(String url) {
        Intent actionIntent = new Intent();
        actionIntent.setAction("android.intent.action.VIEW");
        actionIntent.setData(Uri.parse(url));
        // Opens the URL in whatever app handles ACTION_VIEW for it, usually a browser.
        startActivity(actionIntent);
    }

    private void getGraderKefuList() {
        if (UserManager.getInstance().isLogin()) {
            // Runs only when logged in. Besides the first load, it is called again after each
            // successful rating, so graded agents come back marked as graded.
            ApiClient.getInstance().getGradeKefuList(null, new DataCallback() {
                @Override
                public void onData(String data) {
                    Type type = new TypeToken<BaseBean<List<GradeKefuInfoBean>>>() {
                    }.getType();
                    BaseBean<List<GradeKefuInfoBean>> baseBean = new Gson().fromJson(data, type);
                    if (baseBean != null) {
                        if (baseBean.isStateOK()) {
                            // The old items are cleared before the new ones are added, so a
                            // refresh replaces the grid rather than growing it. A success with
                            // null data leaves the grid empty.
                            mAdapter.clearItems();
                            if (baseBean.getData() != null) {
                                mAdapter.appendItems(baseBean.getData());
                            }

                            mAdapter.notifyDataSetChanged();

                        } else {
                            // On a failed state the server message is shown, and the current grid
                            // stays as it is.
                            ToastUtils.show(baseBean.getMsg());
                        }
                    }
                }
            });
        }
    }

    class GradeKefuAdapter extends RecyclerView.Adapter {

        /**
         * The same list instance that initList passes in. It is never swapped, only cleared and
         * refilled.
         */
        List<GradeKefuInfoBean> items;

        public GradeKefuAdapter(List<GradeKefuInfoBean> items) {
            this.items = items;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(_mActivity).inflate(R.layout.item_grade_kefu, null);
            return new GradeKefuViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
            final GradeKefuInfoBean rbi = items.get(i);
            final GradeKefuViewHolder holder = (GradeKefuViewHolder) viewHolder;

            holder.nameText.setText(rbi.getKf_name());

            GradientDrawable gd = new GradientDrawable();
            gd.setCornerRadius(4 * density);
            // An agent with is_opinion == 1 has already been rated. Its cell is disabled so taps
            // do nothing, and it shows the graded badge, a muted icon and grey text. Other cells
            // use the highlight style only at selectedPosition.
            if (rbi.getIs_opinion() == 1) {
                holder.rootLayout.setEnabled(false);
                holder.gradedText.setVisibility(View.VISIBLE);

                gd.setColor(Color.parseColor("#F8F8F8"));
                gd.setStroke((int) (0.8 * density), Color.parseColor("#DDDDDD"));

                GradientDrawable gradedBg = new GradientDrawable();
                gradedBg.setColor(Color.parseColor("#FF8F19"));
                gradedBg.setCornerRadius(16 * density);
                holder.gradedText.setBackground(gradedBg);

                holder.icon.setImageResource(R.mipmap.ic_kefu_item_2);

                holder.nameText.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_cccccc));

            } else {
                holder.gradedText.setVisibility(View.GONE);
                holder.rootLayout.setEnabled(true);
                holder.icon.setImageResource(R.mipmap.ic_kefu_item_1);
                if (selectedPosition == i) {
                    gd.setColor(Color.parseColor("#FFFAF6"));
                    gd.setStroke((int) (0.8 * density), Color.parseColor("#FF8F19"));

                    holder.nameText.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_ff8f19));
                } else {
                    gd.setColor(Color.parseColor("#FFFFFF"));
                    gd.setStroke((int) (0.8 * density), Color.parseColor("#DDDDDD"));

                    holder.nameText.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_1b1b1b));
                }
            }
            // A fresh drawable is built on every bind, so a recycled holder never keeps the style
            // of a previous item.
            holder.rootLayout.setBackground(gd);

            holder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // While the bind-phone prompt is visible, a tap only shows the prompt's text
                    // as a toast. Rating needs a bound phone.
                    if (mTvNeedBindPhone.getVisibility() == View.VISIBLE) {
                        ToastUtils.show(mTvNeedBindPhone.getText());
                    } else {
                        // Storing the tapped position and rebinding all items moves the highlight.
                        // The agent id saved next is what the rating dialog will send.
                        selectedPosition = i;
                        notifyDataSetChanged();
                        selectedKid = rbi.getKid();
                        //图示点击事件监听
                        showGradeKefuDialog();
                    }

                }
            });
        }

        @Override
        public int getItemCount() {
            // Returns 0 when the list is null, so the grid can be empty without a null check
            // elsewhere.
            return items == null ? 0 : items.size();
        }

        /**
         * -1 means no cell is highlighted. Dismissing the rating dialog sets it back through
         * resetSelection.
         */
        private int selectedPosition = -1;

        public void resetSelection() {
            selectedPosition = -1;
            notifyDataSetChanged();
        }

        public void appendItems(List<GradeKefuInfoBean> items) {
            this.items.addAll(items);
            // Tells the RecyclerView about the inserted range. The caller in getGraderKefuList
            // also calls notifyDataSetChanged afterwards.
            notifyItemRangeInserted(this.items.size() - items.size(), this.items.size());
        }

        public void clearItems() {
            // Clears the list without notifying the view. The caller notifies once after
            // refilling.
            this.items.clear();
        }
    }

    /**
     * Caches the four child views of an item so each bind does not look them up again.
     */
    class GradeKefuViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout rootLayout;
        public ImageView icon;
        public TextView gradedText;
        public TextView nameText;

        public GradeKefuViewHolder(View itemView) {
            super(itemView);
            rootLayout = (LinearLayout) itemView.findViewById(R.id.ll_rootview);
            icon = (ImageView) itemView.findViewById(R.id.iv_kefu);
            gradedText = (TextView) itemView.findViewById(R.id.tv_graded);
            nameText = (TextView) itemView.findViewById(R.id.tv_kefu_name);
        }
    }

    /**
     * Id of the agent picked last in the grid. Both rating paths read it when the user confirms,
     * not when the dialog is built.
     */
    private String selectedKid;
    private CenterDialog gradeKefuDialog;
    private LinearLayout mLlGradeSatisfaction;
    private LinearLayout mLlGradeNotSatisfaction;
    private CenterDialog reasonDialog;
    private TextView mTvTitle;
    private TextView mTvBtnConfirm;
    private EditText mEtAnswerCommit;

    private void showGradeKefuDialog() {
        // The dialog and its views are created on the first call only. Later calls reuse them.
        if (gradeKefuDialog == null) {
            //图示弹窗事件处理
            gradeKefuDialog = new CenterDialog(_mActivity,
                    LayoutInflater.from(_mActivity).inflate(R.layout.layout_dialog_grade_kefu, null),
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            mLlGradeSatisfaction = (LinearLayout) gradeKefuDialog.findViewById(R.id.ll_grade_satisfaction);
            mLlGradeNotSatisfaction = (LinearLayout) gradeKefuDialog.findViewById(R.id.ll_grade_not_satisfaction);

            GradientDrawable gd1 = new GradientDrawable();
            gd1.setCornerRadius(20* density);
            gd1.setColor(ContextCompat.getColor(_mActivity,R.color.color_ff8f19));
            mLlGradeSatisfaction.setBackground(gd1);

            GradientDrawable gd2 = new GradientDrawable();
            gd2.setCornerRadius(20* density);
            gd2.setColor(ContextCompat.getColor(_mActivity,R.color.color_b19aff));
            mLlGradeNotSatisfaction.setBackground(gd2);

            // Closing the dialog in any way, whether by a successful rating or by the user,
            // removes the highlight from the grid.
            gradeKefuDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (mAdapter != null) {
                        mAdapter.resetSelection();
                    }
                }
            });
        }

        // Satisfied sends grade 1 with no text right away. Not satisfied first asks for a reason
        // and then sends grade -1 from onClick.
        mLlGradeSatisfaction.setOnClickListener(v -> gradeKefu(selectedKid, 1, ""));
        mLlGradeNotSatisfaction.setOnClickListener(v -> showFillNotSatisfactionReasonDialog());
        gradeKefuDialog.show();
    }

    private void showFillNotSatisfactionReasonDialog() {
        if (reasonDialog == null) {
            reasonDialog = new CenterDialog(_mActivity,
                    LayoutInflater.from(_mActivity).inflate(R.layout.layout_dialog_edit_ask_question, null),
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            mTvTitle = (TextView) reasonDialog.findViewById(R.id.tv_title);
            mTvBtnConfirm = (TextView) reasonDialog.findViewById(R.id.tv_btn_confirm);
            mEtAnswerCommit = (EditText) reasonDialog.findViewById(R.id.et_answer_commit);

            mTvTitle.setText("满意度调查问卷");
            mTvBtnConfirm.setText("确认");
            mEtAnswerCommit.setHint("请描述您所不满意的地方，我们将认真听取您的意见并及时改正。");

            // Clearing the text and hiding the keyboard on dismiss means each new opening starts
            // with an empty field.
            reasonDialog.setOnDismissListener(dialog -> {
                mEtAnswerCommit.getText().clear();
                hideSoftInput();
            });
            // The fragment handles the confirm tap in onClick, where the text is checked before it
            // is sent.
            mTvBtnConfirm.setOnClickListener(KefuCenterFragment.this);

            GradientDrawable gd = new GradientDrawable();
            gd.setCornerRadius(20 * density);
            gd.setColor(ContextCompat.getColor(_mActivity, R.color.color_ff8f19));
            mTvBtnConfirm.setBackground(gd);
        }

        // Asks for the keyboard on the edit field before the dialog is shown, so the user can type
        // at once.
        showSoftInput(mEtAnswerCommit);

        reasonDialog.show();
    }

    private void gradeKefu(String kid, final int grade, String content) {
        // Does nothing while logged out. The server answer is parsed as a plain BaseBean because
        // only its state and message are used.
        if (UserManager.getInstance().isLogin()) {
            ApiClient.getInstance().gradeKefu(this, kid, grade, content, new DataCallback() {
                @Override
                public void onData(String data) {
                    Type type = new TypeToken<BaseBean>() {
                    }.getType();
                    BaseBean baseBean = new Gson().fromJson(data, type);
                    if (baseBean != null) {
                        if (baseBean.isStateOK()) {
                            // Both success paths dismiss the rating dialog, and that resets the
                            // grid selection. The not-satisfied path also closes the reason
                            // dialog, which clears its text.
                            if (grade == 1) {
                                //满意

                                ToastUtils.show("感谢您对我们工作的肯定！");

                                if (gradeKefuDialog != null && gradeKefuDialog.isShowing()) {
                                    gradeKefuDialog.dismiss();
                                }

                            } else {
                                //不满意
                                ToastUtils.show("我们将努力做的更好！");
                                if (gradeKefuDialog != null && gradeKefuDialog.isShowing()) {
                                    gradeKefuDialog.dismiss();
                                }
                                if (reasonDialog != null && reasonDialog.isShowing()) {
                                    reasonDialog.dismiss();
                                }
                            }

                            // Refetches the grid so the agent just rated is shown as graded and
                            // can no longer be tapped.
                            getGraderKefuList();
                        } else {
                            ToastUtils.show(baseBean.getMsg());
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_btn_confirm:
                // The text is trimmed first, so input made only of spaces counts as empty. The
                // limit is 100 characters: 100 is sent, 101 is refused with a toast.
                String content = mEtAnswerCommit.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.show("请输入内容");
                } else if (content.length() > 100) {
                    ToastUtils.show("100字以内哦~");
                } else {
                    gradeKefu(selectedKid, -1, content);
                }
                break;
        }
    }

    private void getVipKefuInfo() {
        ApiClient.getInstance().getVipKefuInfo(this, new DataCallback() {
            @Override
            public void onData(String data) {
                Type type = new TypeToken<BaseBean<NewTaskFinishBean>>() {
                }.getType();
                BaseBean<NewTaskFinishBean> baseBean = new Gson().fromJson(data, type);
                if (baseBean != null) {
                    if (baseBean.isStateOK()) {
                        if (baseBean.getData() != null) {
                            NewTaskFinishBean vipKefuInfo = baseBean.getData();

                            // Level 0 hides the VIP block and removes its click handler. Level 1
                            // offers an upgrade and level 2 offers VIP contact. Any other level
                            // shows the block with an empty button and leaves the description and
                            // background unchanged.
                            if (vipKefuInfo.getLevel() == 0) {
                                mLlKefuVip.setVisibility(View.GONE);
                                mBtnKefuVip.setOnClickListener(null);
                            } else {
                                mLlKefuVip.setVisibility(View.VISIBLE);

                                mBtnKefuVip.setText("");

                                mTvVipDescription.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_73500b));
                                if (vipKefuInfo.getLevel() == 1) {
                                    mTvTxtVip.setVisibility(View.GONE);
                                    mBtnKefuVip.setBackgroundResource(R.mipmap.btn_kefu_upgrade);

                                    mTvVipDescription.setText("免排队VIP服务，邀您升级开通");

                                } else if (vipKefuInfo.getLevel() == 2) {
                                    mTvTxtVip.setVisibility(View.GONE);
                                    mBtnKefuVip.setBackgroundResource(R.mipmap.btn_kefu_vip);
                                    mTvVipDescription.setText("尊敬的VIP用户，有问题请联系");
                                }

                                // The lambda keeps this response object and switches on its level
                                // when tapped. For level 2 a URL is preferred over a QQ number,
                                // and if both are empty nothing happens.
                                mBtnKefuVip.setOnClickListener(v -> {
                                    switch (vipKefuInfo.getLevel()) {
                                        case 1:
                                            if (checkLogin()) {
                                                // Opened for a result so that onFragmentResult can
                                                // reload the VIP block after an upgrade.
                                                startForResult(new VipUpgradeServiceFragment(), VIP_UPGRADE_SERVICE);
                                            }
                                            break;
                                        case 2:
                                            if (!TextUtils.isEmpty(vipKefuInfo.getVip_qq_url())) {
                                                toBrowser(vipKefuInfo.getVip_qq_url());
                                            } else if (!TextUtils.isEmpty(vipKefuInfo.getVip_qq())) {
                                                session(vipKefuInfo.getVip_qq());
                                            }
                                            break;
                                    }
                                });
                            }
                        }
                    } else {
                        ToastUtils.show(baseBean.getMsg());
                    }
                }
            }
        });
    }

    /**
     * Request code for the upgrade page. onFragmentResult matches against it to decide whether to
     * reload the VIP info.
     */
    private final int VIP_UPGRADE_SERVICE = 1;

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);

        // Only RESULT_OK refreshes the VIP section; other results leave it as is.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case VIP_UPGRADE_SERVICE:
                    getVipKefuInfo();
                    break;
                default:
                    break;
            }
        }
    }

    private TextView mTvKefuTips;

    private CenterDialog kefuQQDialog;
    private TextView mTvContact;
    private TextView mTvKefuQQCancel;

    private void showKefuQQDialog() {
        if (kefuQQDialog == null) {
            kefuQQDialog = new CenterDialog(_mActivity, LayoutInflater.from(_mActivity).inflate(R.layout.layout_dialog_kefu_qq, null),
                    ScreenUtils.getScreenWidth(_mActivity) - DensityUtils.dp2px(_mActivity, 24.0f), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            mTvKefuQQCancel = (TextView) kefuQQDialog.findViewById(R.id.tv_cancel);
            mTvContact = (TextView) kefuQQDialog.findViewById(R.id.tv_contact);

            mTvKefuQQCancel.setOnClickListener(v -> {
                if (kefuQQDialog != null && kefuQQDialog.isShowing()) {
                    kefuQQDialog.dismiss();
                }
            });
        }
        // Set on every show, after the one-time setup. It closes the dialog first and then opens
        // the online customer-service screen with a fixed consult source and group.
        mTvContact.setOnClickListener(v -> {
            if (kefuQQDialog != null && kefuQQDialog.isShowing()){
                kefuQQDialog.dismiss();
            }

            ConsultSource source = new ConsultSource("在线客服", "在线客服", "");
            source.groupId = 398504578L;
            Unicorn.openServiceActivity(mContext, "在线客服", source);
        });
        kefuQQDialog.show();
    }

    private CenterDialog kefuPhoneDialog;
    private TextView mTvKefuPhoneCancel;
    private TextView mTvSubmit;

    private void showKefuPhoneDialog() {
        if (kefuPhoneDialog == null) {
            kefuPhoneDialog = new CenterDialog(_mActivity, LayoutInflater.from(_mActivity).inflate(R.layout.layout_dialog_kefu_phone, null),
                    ScreenUtils.getScreenWidth(_mActivity) - DensityUtils.dp2px(_mActivity, 24.0f), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            mTvKefuPhoneCancel = (TextView) kefuPhoneDialog.findViewById(R.id.tv_cancel);
            mTvSubmit = (TextView) kefuPhoneDialog.findViewById(R.id.tv_submit);

            mTvKefuPhoneCancel.setOnClickListener(v -> {
                if (kefuPhoneDialog != null && kefuPhoneDialog.isShowing()) {
                    kefuPhoneDialog.dismiss();
                }
            });
        }

        // Set on every show. The dialog closes first, then the call is made only when contact info
        // is loaded and the device can place calls.
        mTvSubmit.setOnClickListener(v -> {

            if (kefuPhoneDialog != null && kefuPhoneDialog.isShowing()) {
                kefuPhoneDialog.dismiss();
            }

            if (kefuInfoBean != null) {
                if (PhoneUtils.hasTelephony(_mActivity) && PhoneUtils.canCall(_mActivity)) {
                    try {
                        // An exception from the call, or a device without call support, both lead
                        // to the same "calls not supported" toast.
                        PhoneUtils.call(_mActivity, kefuInfoBean.getKefu_phone());
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.show("当前设备不支持通话");
                    }
                } else {
                    ToastUtils.show("当前设备不支持通话");
                }
            }
        });

        kefuPhoneDialog.show();
    }
}
