/*
 * Collects a user's feedback and submits it to the server under a chosen category. bindView asks
 * the server for the category list, and chooseFeedBackTheme offers those names in a dialog and
 * stores the picked entry. commit rejects the form unless a category is chosen, the trimmed text
 * has at least 15 characters, and a contact number is entered. sendFeedBack then posts the form
 * with the current user's name and token, and on an OK reply it shows a toast and pops the
 * fragment. The category list and the selection are the fields that these steps share.
 */
package com.quavizo.btgame.ui.fragment;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavizo.btgame.R;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.base.BasePresenter;
import com.quavizo.btgame.model.BaseBean;
import com.quavizo.btgame.model.UserManager;
import com.quavizo.btgame.model.bean.UserInfoBean;
import com.quavizo.btgame.net.DataCallback;
import com.quavizo.btgame.net.ApiClient;
import com.quavizo.btgame.utils.UIHelper;

import java.lang.reflect.Type;
import java.util.List;

public class FeedbackFragment extends BaseFragment {

    @Bind(R.id.tv_instructions)
    TextView tvInstructions;
    @Bind(R.id.et_feedback)
    TextView etFeedBack;
    @Bind(R.id.et_user_qq_number)
    EditText mEtUserQqNumber;

    private TextView mTvFeedbackTheme;
    private ImageView mIvChooseFeedbackTheme;

    @Override
    protected String getBaseFragmentTag() {
        return "客服_问题反馈";
    }

    @OnClick(R.id.btn_commit)
    public void commit() {
        // The selection stays null until the user picks an item in the dialog, so this check also
        // blocks submission before the categories have loaded.
        if (targetFeedBackInfoBean == null) {
            UIHelper.showToast("请选择反馈类型");
            return;
        }
        String content = etFeedBack.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            UIHelper.showToast("请输入您要反馈的问题");
            return;
        }

        // The length is taken after trimming. Fourteen characters padded with spaces still fail,
        // and exactly fifteen pass.
        if (content.length() < 15) {
            UIHelper.showToast("请详细描述您的问题，至少15字");
            return;
        }

        String qq_number = mEtUserQqNumber.getText().toString().trim();
        if (TextUtils.isEmpty(qq_number)) {
            // The field's own hint text is used as the toast message.
            UIHelper.showToast(mEtUserQqNumber.getHint());
            return;
        }

        sendFeedBack(content, qq_number, targetFeedBackInfoBean.getId());
    }

    @OnClick({R.id.tv_feedback_theme, R.id.iv_choose_feedback_theme})
    public void chooseFeedBackTheme() {
        // The list is null until the category request returns an OK state, and a tap before then
        // does nothing.
        if (feedBackInfoBeanList != null){
            // The labels keep the list's order, so the dialog's which index maps straight back to
            // the same bean.
            String[] items = new String[feedBackInfoBeanList.size()];
            for (int i = 0;i< feedBackInfoBeanList.size();i++){
                items[i] = feedBackInfoBeanList.get(i).getName();
            }
            AlertDialog dialog = new AlertDialog.Builder(_mActivity)
                    .setTitle("请选择反馈类型")
                    .setItems(items, (targetDialog, which) -> {
                        targetFeedBackInfoBean = feedBackInfoBeanList.get(which);
                        mTvFeedbackTheme.setText(targetFeedBackInfoBean.getName());
                    })
                    .create();

            dialog.show();
        }
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        initActionBackBarAndTitle("客服中心");
        initViews();

        // The instructions string resource is rendered as HTML.
        tvInstructions.setText(Html.fromHtml(_mActivity.getResources().getString(R.string.feedback_instructions)));
        initData();
    }

    private void initViews() {
        mTvFeedbackTheme = (TextView) findViewById(R.id.tv_feedback_theme);
        mIvChooseFeedbackTheme = (ImageView) findViewById(R.id.iv_choose_feedback_theme);
    }

    private void initData(){
        getFeedBackType();
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_feedback;
    }


    List<FeedBackInfoBean> feedBackInfoBeanList;
    FeedBackInfoBean targetFeedBackInfoBean;

    /**
     * Filled by Gson from the server's category reply: id is sent as the category id on submit,
     * and name is what the dialog and the theme label show.
     */
    class FeedBackInfoBean {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    public void getFeedBackType() {
        ApiClient.getInstance().getFeedbackType(null,new DataCallback(){
            @Override
            public void onData(String data) {
                // The anonymous TypeToken keeps the generic type, so Gson builds a list of
                // FeedBackInfoBean rather than raw maps.
                Type type = new TypeToken<BaseBean<List<FeedBackInfoBean>>>(){}.getType();
                Gson gson = new Gson();
                BaseBean<List<FeedBackInfoBean>> baseBean = gson.fromJson(data,type);
                // On a non-OK state the previous list, or null, is kept and the user sees no
                // message.
                if (baseBean.isStateOK()){
                    feedBackInfoBeanList = baseBean.getData();
                }
            }

        });
    }

    public void sendFeedBack(String content, String qq_number,String cate_id){
        UserInfoBean userInfoBean = UserManager.getInstance().getUserInfo();
        // With no stored user info nothing is sent and no toast is shown.
        if (userInfoBean != null){
            ApiClient.getInstance().feedback(this,userInfoBean.getUsername(), userInfoBean.getToken(), content, qq_number, cate_id, new DataCallback() {
                @Override
                public void onData(String data) {
                    Type type = new TypeToken<BaseBean>(){}.getType();
                    Gson gson = new Gson();
                    BaseBean baseBean = gson.fromJson(data,type);
                    // Only an OK reply confirms the submission and closes the screen; any other
                    // state leaves the form filled in.
                    if (baseBean.isStateOK()){
                        UIHelper.showToast("您的反馈已提交");
                        pop();
                    }

                }

            });
        }
    }

}
