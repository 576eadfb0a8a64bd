/*
 * Collects the two prerequisites for a VIP service upgrade and then submits the user's contact
 * details. The first prerequisite is the new-task flag, read from the server by getVipKefuInfo.
 * The second is the certification flag, derived from the stored user's sfzname and sfzid. While a
 * prerequisite is unfinished, its row opens a child fragment for a result. onFragmentResult
 * updates that row when the child returns RESULT_OK. Submit sends the QQ and WeChat inputs only
 * once both flags are true, then hands RESULT_OK back to the caller and closes.
 */
package com.quavizo.btgame.ui.fragment.kefu;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavizo.btgame.R;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.base.BasePresenter;
import com.quavizo.btgame.net.ApiClient;
import com.quavizo.btgame.net.DataCallback;
import com.quavizo.btgame.utils.ToastUtils;
import com.quavizo.btgame.model.BaseBean;
import com.quavizo.btgame.model.UserManager;
import com.quavizo.btgame.model.bean.UserInfoBean;
import com.quavizo.btgame.model.bean.innerbean.kefu.NewTaskFinishBean;
import com.quavizo.btgame.ui.fragment.task.TaskInfoFragment;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.TreeMap;

/**
 * VIP升级客服
 *
 */
public class VipUpgradeServiceFragment extends BaseFragment implements View.OnClickListener {

    private TextView mTvUsername;
    private LinearLayout mLlTaskNew;
    private TextView mTvTaskNewStatus;
    private EditText mEditWechatId;
    private EditText mEditQqNumber;
    private LinearLayout mLlTaskRealName;
    private TextView mTvRealNameSetting;
    private Button mBtnSubmit;

    /**
     * Request codes passed to startForResult and matched in onFragmentResult, so the two must stay
     * distinct.
     */
    private final int ACTION_CERTIFICATION = 1;
    private final int ACTION_TASK_NEWLY = 2;

    /**
     * Both flags start false, so submit stays blocked until each is set. newTaskFinished changes
     * only through a successful server response.
     */
    private boolean newTaskFinished = false;
    private boolean certificationFinished = false;

    @Override
    public int getContentLayout() {
        return R.layout.fragment_vipupgrade;
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    protected String getBaseFragmentTag() {
        return null;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        setImmersiveStatusBar(true);
        initActionBackBarAndTitle("升级VIP服务");
        // initViews must run before initData, because the response handler of getVipKefuInfo
        // writes mTvTaskNewStatus and mLlTaskNew.
        initViews();
        initData();
    }


    private void initData() {
        getVipKefuInfo();
    }

    private void initViews() {
        mTvUsername = (TextView) findViewById(R.id.tv_username);
        mLlTaskNew = (LinearLayout) findViewById(R.id.ll_task_new);
        mTvTaskNewStatus = (TextView) findViewById(R.id.tv_task_new_status);

        mEditWechatId = (EditText) findViewById(R.id.edit_wechat_id);
        mEditQqNumber = (EditText) findViewById(R.id.edit_qq_number);

        mLlTaskRealName = (LinearLayout) findViewById(R.id.ll_task_real_name);
        mTvRealNameSetting = (TextView) findViewById(R.id.tv_real_name_setting);

        mBtnSubmit = (Button) findViewById(R.id.btn_submit);
        mBtnSubmit.setOnClickListener(this);

        // When nobody is logged in, setCertificationFinished is never called. The real-name row
        // then keeps its layout defaults and gets no click listener, and certificationFinished
        // stays false.
        if (UserManager.getInstance().isLogin()) {
            UserInfoBean userInfo = UserManager.getInstance().getUserInfo();
            mTvUsername.setText(userInfo.getUsername());

            String sfzname = userInfo.getSfzname();
            String sfzid = userInfo.getSfzid();
            // Both values must be non-empty. For example, a stored name with an empty id still
            // counts as not certified.
            setCertificationFinished(!TextUtils.isEmpty(sfzname) && !TextUtils.isEmpty(sfzid));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_submit) {
            //提交
            if (!newTaskFinished || !certificationFinished) {
                ToastUtils.show("以上信息未完成，请完成后提交哦！");
                return;
            }

            String qq_number = mEditQqNumber.getText().toString().trim();
            if (TextUtils.isEmpty(qq_number)) {
                // The field's hint text doubles as the prompt telling the user what is missing.
                ToastUtils.show(mEditQqNumber.getHint());
                return;
            }

            String wechat_id = mEditWechatId.getText().toString().trim();
            if (TextUtils.isEmpty(wechat_id)) {
                ToastUtils.show(mEditWechatId.getHint());
                return;
            }

            vipUpgradeService(qq_number, wechat_id);
        }
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, so backing out of a child fragment leaves its
        // row unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case ACTION_CERTIFICATION:
                    //实名认证
                    setCertificationFinished(true);
                    break;
                case ACTION_TASK_NEWLY:
                    //完成新手任务
                    getVipKefuInfo();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Sets the flag and switches the row between its finished look (no arrow, 0 padding, no
     * listener) and its unfinished look (arrow, 6 px padding, opens TaskInfoFragment). A finished
     * row therefore cannot be reopened.
     */
    private void setAllNewTaskFinished(boolean allNewTaskFinished) {
        this.newTaskFinished = allNewTaskFinished;
        mTvTaskNewStatus.setText(allNewTaskFinished ? "已完成" : "去完成");
        mTvTaskNewStatus.setCompoundDrawablePadding(allNewTaskFinished ? 0 : 6);
        mTvTaskNewStatus.setCompoundDrawablesWithIntrinsicBounds(null, null, allNewTaskFinished ? null : _mActivity.getResources().getDrawable(R.mipmap.ic_task_arrow_more), null);
        mLlTaskNew.setOnClickListener(allNewTaskFinished ? null : view -> startForResult(TaskInfoFragment.newInstance(1), ACTION_TASK_NEWLY));
    }

    /**
     * 设置实名认证完成状态
     */
    private void setCertificationFinished(boolean finished) {
        this.certificationFinished = finished;
        mTvRealNameSetting.setText(finished ? "已设置" : "去设置");
        mTvRealNameSetting.setCompoundDrawablePadding(finished ? 0 : 6);
        mTvRealNameSetting.setCompoundDrawablesWithIntrinsicBounds(null, null, finished ? null : _mActivity.getResources().getDrawable(R.mipmap.ic_task_arrow_more), null);
        // User info is read at click time, so the current sfzname and sfzid go to
        // CertificationFragment. If the user is logged out by then, the click does nothing.
        mLlTaskRealName.setOnClickListener(finished ? null : view -> {
            if (UserManager.getInstance().isLogin()) {
                UserInfoBean userInfo = UserManager.getInstance().getUserInfo();
                startForResult(CertificationFragment.newInstance(userInfo.getSfzname(), userInfo.getSfzid()), ACTION_CERTIFICATION);
            }
        });
    }

    /**
     * 获取VIP升级客服信息查询
     */
    private void getVipKefuInfo() {
        ApiClient.getInstance().getVipKefuInfo(this, new DataCallback() {
            @Override
            public void onData(String data) {
                // The TypeToken keeps the generic type, so Gson builds a NewTaskFinishBean for
                // data. A null parse result is silently ignored.
                Type type = new TypeToken<BaseBean<NewTaskFinishBean>>() {
                }.getType();
                BaseBean<NewTaskFinishBean> baseBean = new Gson().fromJson(data, type);
                if (baseBean != null) {
                    if (baseBean.isStateOK()) {
                        // A successful response with no data leaves the task flag and the row as
                        // they were.
                        if (baseBean.getData() != null) {
                            //所有新手任务是否已完成
                            setAllNewTaskFinished(baseBean.getData().isAllTaskFinished());
                        }
                    } else {
                        ToastUtils.show(baseBean.getMsg());
                    }
                }
            }
        });
    }


    /**
     * VIP升级客服提交
     *
     * @param qq_number QQ
     * @param wechat_id 微信号
     */
    private void vipUpgradeService(String qq_number, String wechat_id) {
        // A TreeMap iterates its keys in sorted order, so "qq" always comes before "weixin" in the
        // request.
        Map<String, String> params = new TreeMap<>();
        params.put("qq", qq_number);
        params.put("weixin", wechat_id);
        ApiClient.getInstance().postVipUpgradeService(this, params, new DataCallback() {
            @Override
            public void onData(String data) {
                Type type = new TypeToken<BaseBean>() {
                }.getType();
                BaseBean baseBean = new Gson().fromJson(data, type);
                if (baseBean != null) {
                    if (baseBean.isStateOK()) {
                        ToastUtils.show("成功升级VIP服务！");
                        // The result is set before pop, so the caller's onFragmentResult receives
                        // RESULT_OK.
                        setFragmentResult(RESULT_OK, null);
                        pop();
                    } else {
                        ToastUtils.show(baseBean.getMsg());
                    }
                }
            }
        });
    }
}
