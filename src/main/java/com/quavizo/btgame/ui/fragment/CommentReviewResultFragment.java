/*
 * Shows the review outcome of one user comment, identified by a comment id and a review status
 * passed in through the fragment arguments. bindView reads those arguments, sets the title, binds
 * views and requests the verification record from the server. When it arrives, setViewData fills
 * the game name, time and reason and stores the record and its status, and the action button then
 * uses that stored state. A status of 1 offers a link to the game's detail page; -1 shows tips and
 * reports, through a toast, whether the comment may still be edited.
 */
package com.quavizo.btgame.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavizo.btgame.R;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.base.BasePresenter;
import com.quavizo.btgame.net.ApiClient;
import com.quavizo.btgame.net.DataCallback;
import com.quavizo.btgame.utils.DateUtil;
import com.quavizo.btgame.utils.ToastUtils;
import com.quavizo.btgame.model.BaseBean;
import com.quavizo.btgame.model.UserManager;
import com.quavizo.btgame.model.bean.UserInfoBean;
import com.quavizo.btgame.model.bean.innerbean.comments.CommentVerifyBean;

import java.lang.reflect.Type;

public class CommentReviewResultFragment
        extends BaseFragment {

    /**
     * Values taken from the arguments and sent with the verification request; the displayed status
     * comes from the server response instead.
     */
    private int comment_id;
    private int verify_status;


    private TextView mTvGameName;
    private TextView mTvCommentTime;
    private TextView mTvReviewResult;
    private TextView mTvReviewReason;
    private LinearLayout mLlTips;
    private TextView mTvCommentRule;
    private TextView mTvAction;

    private TextView mTvTxtTag;

    /**
     * Only this factory fills the "comment_id" and "verify_status" keys that bindView reads back.
     */
    public static CommentReviewResultFragment newInstance(int comment_id, int verify_status) {
        CommentReviewResultFragment newInstance = new CommentReviewResultFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("comment_id", comment_id);
        bundle.putInt("verify_status", verify_status);
        newInstance.setArguments(bundle);
        return newInstance;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        setImmersiveStatusBar(true);
        comment_id = getArguments().getInt("comment_id");
        verify_status = getArguments().getInt("verify_status");
        initActionBackBarAndTitle("系统消息");

        initViews();

        // Called after initViews because the response callback writes into the bound views.
        getCommentVerify();

    }

    private void initViews() {
        mTvGameName = findViewById(R.id.tv_game_name);
        mTvCommentTime = findViewById(R.id.tv_comment_time);

        mTvReviewResult = findViewById(R.id.tv_review_result);
        mTvReviewReason = findViewById(R.id.tv_review_reason);

        mLlTips = findViewById(R.id.ll_tips);

        mTvCommentRule = findViewById(R.id.tv_comment_rule);
        mTvAction = findViewById(R.id.tv_action);

        mTvTxtTag = findViewById(R.id.tv_txt_tag);

        mTvCommentRule.setOnClickListener(view -> showCommentRuleDialog());

        // Does nothing until a response has arrived, since commentVerifyBean is still null before
        // then.
        mTvAction.setOnClickListener(view -> {
            if (commentVerifyBean != null) {
                if (newVerify_status == 1) {
                    goGameDetail(commentVerifyBean.getGameid(), commentVerifyBean.getGame_type());
                } else if (newVerify_status == -1) {
                    // For a rejected comment, is_modify 0, 1 and 2 each map to a different toast;
                    // any other value gives no feedback.
                    if (commentVerifyBean.getIs_modify() == 0) {
                        ToastUtils.showToast("该点评修改次数过多！");
                    } else if (commentVerifyBean.getIs_modify() == 1) {
                        ToastUtils.showToast("该功能暂时关闭");
                    } else if (commentVerifyBean.getIs_modify() == 2) {
                        ToastUtils.showToast("已提交修改，不可重复提交哦！");
                    }
                }
            }
        });
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // An OK result for request 17 also closes this page.
        if (requestCode == 17 && resultCode == RESULT_OK) {
            pop();
        }
    }

    /**
     * Last record received from the server, read by the action button's click handler.
     */
    CommentVerifyBean commentVerifyBean;

    /**
     * Status copied from the server record; it decides both the labels set in setViewData and what
     * the action button does.
     */
    private int newVerify_status;

    private void setViewData(CommentVerifyBean bean) {
        if (bean == null) {
            return;
        }
        commentVerifyBean = bean;
        mTvGameName.setText(bean.getGamename());

        try {
            // Release time arrives in seconds and is converted to milliseconds for formatting,
            // e.g. "1600" becomes 1600000; a value that fails to parse leaves the time text as it
            // was.
            long releaseTime = Long.parseLong(bean.getRelease_time()) * 1000;
            mTvCommentTime.setText(DateUtil.format(releaseTime, "yyyy-MM-dd HH:mm"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        newVerify_status = bean.getVerify_status();

        // Statuses other than 1 and -1 change neither the labels nor the tips visibility, leaving
        // the layout defaults in place.
        if (newVerify_status == 1) {
            mTvTxtTag.setText("奖励说明");
            mTvReviewResult.setText("通过");
            mLlTips.setVisibility(View.GONE);
            mTvAction.setText("查看游戏");
        } else if (bean.getVerify_status() == -1) {
            mTvTxtTag.setText("具体原因");
            mTvReviewResult.setText("未通过");
            mLlTips.setVisibility(View.VISIBLE);
            mTvAction.setText("马上修改");
        }
        // The reason text is set for every status, under the "reward details" label for passed
        // comments and the "specific reason" label for rejected ones.
        mTvReviewReason.setText(bean.getReason());
    }

    private void getCommentVerify() {
        final UserInfoBean userInfoBean = UserManager.getInstance().getUserInfo();
        // Without a cached user no request is made, and the page keeps its layout defaults.
        if (userInfoBean != null) {
            ApiClient.getInstance().requestCommentVerify(
                    this,
                    userInfoBean.getUsername(),
                    userInfoBean.getToken(),
                    comment_id,
                    verify_status,
                    new DataCallback() {
                        @Override
                        public void onData(String data) {
                            Type type = new TypeToken<BaseBean<CommentVerifyBean>>() {
                            }.getType();
                            BaseBean<CommentVerifyBean> responseBean = new Gson().fromJson(data, type);
                            // An OK state can still carry null data, which setViewData ignores.
                            if (responseBean.isStateOK()) {
                                setViewData(responseBean.getData());
                            } else {
                                ToastUtils.showToast(responseBean.getMsg());
                            }
                        }
                    }
            );
        }
    }

    @Override
    protected String getBaseFragmentTag() {
        return "评论审核结果";
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_comment_review_result;
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }
}
