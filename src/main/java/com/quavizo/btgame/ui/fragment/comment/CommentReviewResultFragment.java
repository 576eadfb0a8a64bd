/*
 * Shows the moderation outcome of one comment and offers a follow-up action. newInstance stores
 * the comment id and the status in the arguments, and bindView reads them, looks up the views,
 * then asks the server for the verification record. The parsed record goes to setViewData, which
 * fills the texts and keeps the record and its status in fields. The action button's click handler
 * reads those fields, so it does nothing until a response has arrived.
 */
package com.quavizo.btgame.ui.fragment.comment;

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

public class CommentReviewResultFragment extends BaseFragment {
    /**
     * Comment id sent with the verification request.
     */
    private int comment_id;//评论id
    /**
     * Status passed in by the caller; it is only sent to the server and never drives the screen.
     */
    private int verify_status;//审核状态
    /**
     * Last record drawn by setViewData; it stays null until a successful response arrives.
     */
    CommentVerifyBean commentVerifyBean;

    private TextView mTvGameName;
    private TextView mTvCommentTime;
    private TextView mTvReviewResult;
    private TextView mTvReviewReason;
    private TextView mTvCommentRule;
    private LinearLayout mLlTips;
    private TextView mTvAction;
    private TextView mTvTxtTag;

    /**
     * Status taken from the server response, which may differ from verify_status; the labels and
     * the action button branch on this value. At its default of 0 it matches neither branch.
     */
    private int newVerify_status;//审核状态

    @Override
    protected String getBaseFragmentTag() {
        return "评论审核结果";
    }

    public static CommentReviewResultFragment newInstance(int comment_id, int verify_status) {
        CommentReviewResultFragment fragment = new CommentReviewResultFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("comment_id", comment_id);
        bundle.putInt("verify_status", verify_status);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_comment_review_result;
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        setImmersiveStatusBar(true);

        // getArguments() is not null-checked, so the fragment must be created through newInstance.
        comment_id = getArguments().getInt("comment_id");
        verify_status = getArguments().getInt("verify_status");

        initActionBackBarAndTitle("系统消息");

        // The views must be looked up before the request starts, because setViewData writes into
        // these fields.
        initViews();

        getCommentVerify();
    }

    private void initViews() {
        mTvGameName = (TextView) findViewById(R.id.tv_game_name);
        mTvCommentTime = (TextView) findViewById(R.id.tv_comment_time);
        mTvReviewResult = (TextView) findViewById(R.id.tv_review_result);
        mTvReviewReason = (TextView) findViewById(R.id.tv_review_reason);
        mLlTips = (LinearLayout) findViewById(R.id.ll_tips);
        mTvCommentRule = (TextView) findViewById(R.id.tv_comment_rule);
        mTvAction = (TextView) findViewById(R.id.tv_action);
        mTvTxtTag = (TextView) findViewById(R.id.tv_txt_tag);

        mTvCommentRule.setOnClickListener(v -> showCommentRuleDialog());

        // Status 1 opens the game's detail page; status -1 only shows a message chosen by
        // is_modify 0, 1 or 2. Any other status or is_modify value does nothing.
        mTvAction.setOnClickListener(v -> {
            if (commentVerifyBean != null) {
                if (newVerify_status == 1) {
                    goGameDetail(commentVerifyBean.getGameid(), commentVerifyBean.getGame_type());
                } else if (newVerify_status == -1) {
                    if (commentVerifyBean.getIs_modify() == 0) {
                        ToastUtils.show("该点评修改次数过多！");
                    } else if (commentVerifyBean.getIs_modify() == 1) {
                        ToastUtils.show("该功能暂时关闭");
                    } else if (commentVerifyBean.getIs_modify() == 2) {

                        ToastUtils.show("已提交修改，不可重复提交哦！");
                    }
                }
            }
        });
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Only request code 17 returning RESULT_OK closes this screen. Other results keep it open.
        if (requestCode == 17 && resultCode == RESULT_OK) {
            pop();
        }
    }

    /**
     * A null record returns early and leaves the earlier texts and fields as they were.
     */
    private void setViewData(CommentVerifyBean verifyBean) {
        if (verifyBean == null) {
            return;
        }

        this.commentVerifyBean = verifyBean;
        mTvGameName.setText(verifyBean.getGamename());
        try {
            // The release time arrives as a string of seconds, so it is scaled to milliseconds:
            // "1600000000" becomes 1600000000000. A parse failure is only logged; the time text
            // keeps its layout value and the rest of the method still runs.
            long release_time = Long.parseLong(verifyBean.getRelease_time()) * 1000;
            String format = DateUtil.format(release_time, "yyyy-MM-dd HH:mm");
            mTvCommentTime.setText(format);
        } catch (Exception e) {
            e.printStackTrace();
        }

        newVerify_status = verifyBean.getVerify_status();
        // For a status other than 1 or -1, the tag, result, tips and action views keep their
        // layout defaults, but the reason below is still set.
        if (newVerify_status == 1) {
            mTvTxtTag.setText("奖励说明");
            mTvReviewResult.setText("通过");
            mLlTips.setVisibility(View.GONE);
            mTvAction.setText("查看游戏");
        } else if (verifyBean.getVerify_status() == -1) {
            mTvTxtTag.setText("具体原因");
            mTvReviewResult.setText("未通过");
            mLlTips.setVisibility(View.VISIBLE);
            mTvAction.setText("马上修改");
        }
        mTvReviewReason.setText(verifyBean.getReason());
    }


    private void getCommentVerify() {
        // With no user info, no request is made and the screen keeps its layout defaults.
        final UserInfoBean userInfoBean = UserManager.getInstance().getUserInfo();
        if (userInfoBean != null) {
            ApiClient.getInstance().requestCommentVerify(this, userInfoBean.getUsername(), userInfoBean.getToken(), comment_id, verify_status, new DataCallback() {
                @Override
                public void onData(String data) {
                    Type type = new TypeToken<BaseBean<CommentVerifyBean>>() {
                    }.getType();
                    BaseBean<CommentVerifyBean> bean = new Gson().fromJson(data, type);
                    // On a failed state, only the server's message is shown, and commentVerifyBean
                    // stays null.
                    if (bean.isStateOK()) {
                        setViewData(bean.getData());
                    } else {
                        ToastUtils.show(bean.getMsg());
                    }
                }
            });
        }
    }
}
