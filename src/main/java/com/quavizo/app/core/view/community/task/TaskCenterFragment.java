/*
 * Builds the task center screen. initView binds the views and click handlers once, shows the
 * stored profile, then calls initData. initData asks TaskPresenter for task status and
 * UserInfoHelper for a fresh profile. A successful status response goes to setTaskInfo, which
 * redraws the charge labels, the newbie badge, the seven-day sign strip, the sign button and the
 * trial game rows. When the user is logged out, getTaskStatus fills the same views from an empty
 * TaskCenterInfo instead. A successful sign() reruns initData, and start/startForResult pick a
 * navigation route from the host activity or parent fragment.
 */
package com.quavizo.app.core.view.community.task;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavizo.app.base.BaseFragment;
import com.quavizo.app.core.data.model.user.UserInfoVo;
import com.quavizo.app.utils.DensityUtil;
import com.quavizo.app.utils.ToastUtil;
import com.quavizo.btgame.ui.activity.FragmentHolderActivity;
import com.quavizo.btgame.ui.activity.BrowserActivity;
import com.quavizo.btgame.ui.fragment.integral.IntegralMallFragment;
import com.quavizo.app.core.view.community.integral.IntegralDetailFragment;
import com.quavizo.app.core.view.community.qa.UserQaCollapsingCenterFragment;
import com.quavizo.btgame.ui.fragment.gamelistpage.gamerank.GameRankingFragment;
import com.quavizo.btgame.MainActivity;
import com.quavizo.btgame.ui.fragment.InviteFriendsFragment;
import com.quavizo.app.core.view.tryplay.NewTryGamePlayListFragment;
import com.quavizo.app.core.view.user.welfare.GameWelfareFragment;
import com.quavizo.app.core.vm.community.task.TaskViewModel;
import com.quavizo.app.core.vm.community.task.TaskPresenter;
import com.quavizo.app.core.vm.community.task.data.SignInfo;
import com.quavizo.app.core.vm.community.task.data.TaskCenterInfo;
import com.quavizo.app.core.vm.user.UserInfoHelper;
import com.quavizo.app.config.AppConfig;
import com.quavizo.app.config.StateKeys;
import com.quavizo.app.glide.ImageLoader;
import com.quavizo.app.analytics.EventReporter;
import com.quavizo.app.utils.ResUtils;
import com.quavizo.app.utils.EventManager;
import com.quavizo.app.utils.SpHelper;
import com.quavizo.app.user.UserManager;
import com.quavizo.app.stats.StatsManager;
import com.quavizo.btgame.R;

import me.yokeyword.fragmentation.ISupportFragment;
import me.yokeyword.fragmentation.SupportFragment;

public class TaskCenterFragment extends BaseFragment<TaskViewModel> {

    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView signBtn, signRule,nickName, point, pointInfo,shareText, bottom_text;
    private ImageView newTask;
    private ImageView headIcon, vipMark,levelPic;
    private RelativeLayout enter1,enter2,enter3,enter4;
    private TextView levelText;
    private LinearLayout item1, item2, item3,taskList;
    private RelativeLayout charge1,charge2;
    private TextView tv_task_status, tv_task_status2;
    private View vipArea;
    private View signLayout;

    /**
     * Task page address from the last successful status response. While it is empty, the item2
     * handler falls back to the url_task string resource and keeps that value.
     */
    private String url;

    /**
     * Created in initView. Every status and sign request goes through it, so those requests only
     * work after initView has run.
     */
    private TaskPresenter presenter;

    @Override
    public Object getStateEventKey() {
        return StateKeys.TASK_CENTER;
    }

    @Override
    public int getContentResId() {
        // The same id that bindView binds as swipeRefreshLayout.
        return R.id.ll_content_layout;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_task_new;
    }

    @Override
    public void initView(Bundle state) {
        super.initView(state);
        // The presenter must exist before initData, because getTaskStatus uses it immediately.
        // bindView must run before setUserInfo, which writes into the bound views.
        presenter = new TaskPresenter();
        initActionBackBarAndTitle("任务赚金");
        bindView();
        setUserInfo();
        initData();
    }

    @Override
    protected void onUserReLogin() {
        // After a relogin this refreshes the header and the task status from the stored profile,
        // but it does not call getUserData.
        super.onUserReLogin();
        setUserInfo();
        getTaskStatus();
    }

    private void bindView() {
        EventReporter.report(EventReporter.Event.PAGE_VIEW);
        swipeRefreshLayout = findViewById(R.id.ll_content_layout);
        headIcon = findViewById(R.id.head_icon);
        nickName = findViewById(R.id.nick_name);
        vipArea = findViewById(R.id.vip_area);
        vipMark = findViewById(R.id.vip_mark);
        levelPic = findViewById(R.id.iv_user_level);
        levelText = findViewById(R.id.tv_user_level);
        point = findViewById(R.id.point);
        pointInfo = findViewById(R.id.point_info);
        shareText = findViewById(R.id.share_text);
        signRule = findViewById(R.id.sign_rule);
        bottom_text = findViewById(R.id.bottom_text);
        item1 = findViewById(R.id.item1);
        item2 = findViewById(R.id.item2);
        item3 = findViewById(R.id.item3);
        enter1 = findViewById(R.id.enter1);
        enter2 = findViewById(R.id.enter2);
        enter3 = findViewById(R.id.enter3);
        enter4 = findViewById(R.id.enter4);
        newTask = findViewById(R.id.new_task);
        charge1 = findViewById(R.id.charge_1);
        charge2 = findViewById(R.id.charge_2);
        tv_task_status = findViewById(R.id.tv_task_status);
        tv_task_status2 = findViewById(R.id.tv_task_status_2);
        taskList = findViewById(R.id.task_list);
        signLayout = findViewById(R.id.sign_layout);

        signBtn = findViewById(R.id.sign_btn);

        // Initial sign handler. setTaskInfo replaces it on every status response, depending on
        // sign_status.
        signBtn.setOnClickListener(v -> {
            if (checkLogin()) {
                sign();
            }
        });

        signRule.setOnClickListener(v -> {
            EventReporter.report(EventReporter.Event.SIGN_RULE);
            TaskDialogHelper.showSignRuleDialog(_mActivity);
        });

        // Pull-to-refresh reruns both requests. The spinner is cleared in setTaskInfo, when the
        // status request fails, or in the logged-out branch of getTaskStatus.
        swipeRefreshLayout.setOnRefreshListener(this::initData);

        pointInfo.setOnClickListener(v -> {
            EventReporter.report(EventReporter.Event.POINT_INFO);
            if (checkLogin()) {
                start(new IntegralDetailFragment());
            }
        });

        item1.setOnClickListener(v -> {
            EventReporter.report(EventReporter.Event.ITEM_MALL);
            start(new IntegralMallFragment());
        });
        item2.setOnClickListener(v -> {
            EventReporter.report(EventReporter.Event.ITEM_TASK);
            if (checkLogin()) {
                // The fallback is stored in url, so later clicks reuse it until a status response
                // overwrites it.
                if (TextUtils.isEmpty(url)) {
                    url = ResUtils.getString(R.string.url_task);
                }
                // The id=1 query is appended to whichever address is used, whether from the server
                // or from the resource.
                BrowserActivity.launch(activity, url + "?id=1");
            }
        });
        item3.setOnClickListener(v -> {
            EventReporter.report(EventReporter.Event.ITEM_LEVEL);
            if (checkLogin()) {
                // Users at level 0 get a toast instead of the level reward page.
                if (UserManager.getInstance().getUserInfo().getUser_level() == 0) {
                    ToastUtil.show("至少需升至1级后方可领取哦~");
                } else {
                    start(new LevelRewardFragment());
                }
            }
        });

        enter1.setOnClickListener(v -> {
            EventReporter.report(EventReporter.Event.ENTER_TRY_GAME);
            FragmentHolderActivity.launch(_mActivity,NewTryGamePlayListFragment.newInstance());
        });

        enter2.setOnClickListener(v -> {
            EventReporter.report(EventReporter.Event.ENTER_INVITE);
            if (checkLogin()){
                // With invites enabled, already loaded invite data is shared at once. Otherwise a
                // loading indicator is shown and invite data is requested under this page's state
                // key. With invites disabled, the invite page opens instead.
                if (AppConfig.isInviteEnabled()) {
                    if (mShareHelper != null && inviteDataInfoVo != null) {
                        mShareHelper.share(inviteDataInfoVo);
                    } else {
                        if (mViewModel != null){
                            loading();
                            mViewModel.getInviteData((String) getStateEventKey());
                        }
                    }
                } else {
                    start(new InviteFriendsFragment());
                }
                StatsManager.getInstance().log(8,118);
            }
        });

        enter3.setOnClickListener(v -> {
            EventReporter.report(EventReporter.Event.ENTER_RANKING);
            // The ranking page is opened from the dialog's callback, not directly by the click.
            TaskDialogHelper.showGameRankingDialog(_mActivity, () -> startFragment(new GameRankingFragment()));
        });

        enter4.setOnClickListener(v -> {
            EventReporter.report(EventReporter.Event.ENTER_QA);
            TaskDialogHelper.showUserQaDialog(_mActivity, () -> {
                if (checkLogin()) {
                    start(UserQaCollapsingCenterFragment.newInstance(
                            UserManager.getInstance().getUserInfo().getUid(),
                            UserManager.getInstance().getUserInfo().getUser_nickname()));
                }
            });
        });

        newTask.setOnClickListener(v -> start(new NewbieTaskListFragment()));

        bottom_text.setOnClickListener(v -> showUserLevelRule());
    }

    /**
     * When logged in, this requests the status asynchronously and the listener hands the result to
     * setTaskInfo. When logged out, it draws a placeholder state right away and stops the refresh
     * spinner itself.
     */
    private void getTaskStatus() {
        if (UserManager.getInstance().isLogin()) {
            presenter.requestTaskStatus(new TaskPresenter.TaskStatusListener() {
                @Override
                public void onLoading() {
                }

                @Override
                public void onError(String err) {
                    // On failure the error tag and a toast are shown and the spinner is stopped.
                    // The views keep whatever they showed before.
                    showErrorTag1();
                    ToastUtil.error(err);
                    swipeRefreshLayout.setRefreshing(false);
                }

                @Override
                public void onSuccess(TaskCenterInfo taskCenterInfo) {
                    showSuccess();
                    setTaskInfo(taskCenterInfo);
                }
            });
        } else {
            if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
            showSuccess();
            // Reads the newbie flag that setTaskInfo saved. When the flag is absent or false, the
            // badge is shown.
            SpHelper spHelpers = new SpHelper("SP_COMMON_NAME");
            boolean status = spHelpers.getBoolean("new_task_status", false);
            if ( !status) {
                newTask.setVisibility(View.VISIBLE);
            } else {
                newTask.setVisibility(View.GONE);
            }
            // Empty info object that passes status -1 to setView and getString, so the charge
            // labels and dialogs show their logged-out state.
            TaskCenterInfo taskCenterInfo= new TaskCenterInfo();
            taskCenterInfo.setView(tv_task_status, -1, 60.0f*density, (int) (1*density));
            taskCenterInfo.setView(tv_task_status2, -1, 60.0f*density, (int) (1*density));
            // These logged-out handlers report analytics events. setTaskInfo later replaces them
            // with handlers bound to the real statuses.
            charge1.setOnClickListener(v -> {
                EventReporter.report(EventReporter.Event.CHARGE_1);
                TaskDialogHelper.showChargeDialog(_mActivity, taskCenterInfo.getString(-1));
            });
            charge2.setOnClickListener(v -> {
                EventReporter.report(EventReporter.Event.CHARGE_2);
                TaskDialogHelper.showCharge100Dialog(_mActivity, taskCenterInfo.getString(-1));
            });
            TaskViewHelper.setPackStatus(signLayout, taskCenterInfo.sign_days);
        }
    }




    /**
     * Fetches the latest profile only when logged in. On success the stored session's token, uid
     * and username are copied into the fetched profile before it is saved, so the saved record
     * keeps the current session identity. If no token is stored, nothing is saved. Errors are
     * ignored.
     */
    private void getUserData() {
        if (UserManager.getInstance().isLogin()) {
            UserInfoHelper userInfoHelper = new UserInfoHelper();
            userInfoHelper.setCallback(new UserInfoHelper.UserInfoCallback() {
                @Override
                public void onLoading() {
                }

                @Override
                public void onError(String err) {
                }

                @Override
                public void onSuccess(UserInfoVo.DataBean userInfo) {
                    UserInfoVo.DataBean data = UserManager.getInstance().getUserInfo();
                    if (data != null && !TextUtils.isEmpty(data.getToken())) {
                        userInfo.setToken(data.getToken());
                        userInfo.setUid(data.getUid());
                        userInfo.setUsername(data.getUsername());
                        EventManager.getInstance().post("UPDATE_USER", 0);
                        userInfoHelper.updateUserInfo(userInfo);
                        // Redraws the header from the profile that was just saved.
                        setUserInfo();
                    }
                }
            });
            userInfoHelper.getUserInfo();
        }
    }


    /**
     * Called from initView, pull-to-refresh and a successful sign. It issues the status request
     * first and then the profile request.
     */
    private void initData() {
        getTaskStatus();
        getUserData();
    }

    private void setTaskInfo(TaskCenterInfo taskCenterInfo) {
        // Saved so that the item2 handler opens the server's task page.
        url = taskCenterInfo.url;
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        // Density is read here before building the 60dp corner radius and 1dp stroke. For example,
        // at density 3 the radius is 180px and the stroke is 3px.
        density = DensityUtil.getDensity(_mActivity);
        taskCenterInfo.setView(tv_task_status, taskCenterInfo.today_pay_status, 60.0f*density, (int) (1*density));
        taskCenterInfo.setView(tv_task_status2, taskCenterInfo.today_pay_status_100, 60.0f*density, (int) (1*density));
        SpHelper spHelpers = new SpHelper("SP_COMMON_NAME");
        // A newbie_task_status of 1 hides the badge and saves true. Any other value shows the
        // badge and saves false. The logged-out branch reads this saved flag later.
        if (taskCenterInfo.newbie_task_status == 1) {
            spHelpers.putBoolean("new_task_status", true);
            newTask.setVisibility(View.GONE);
        } else {
            newTask.setVisibility(View.VISIBLE);
            spHelpers.putBoolean("new_task_status", false);
        }
        // Each response rebinds these handlers, so a dialog shows the status text from the latest
        // response.
        charge1.setOnClickListener(v -> TaskDialogHelper.showChargeDialog(_mActivity, taskCenterInfo.getString(taskCenterInfo.today_pay_status)));
        charge2.setOnClickListener(v -> TaskDialogHelper.showCharge100Dialog(_mActivity, taskCenterInfo.getString(taskCenterInfo.today_pay_status_100)));
        TaskViewHelper.setPackStatus(signLayout, taskCenterInfo.sign_days);
        // A sign_status of 0 enables signing. Any other value greys the button and makes it show a
        // warning toast.
        if (taskCenterInfo.sign_status == 0) {
            signBtn.setTextColor(ResUtils.getColor(R.color.white));
            signBtn.setBackgroundResource(R.drawable.a_test_bg_5400_big);
            signBtn.setText("立即签到");
            signBtn.setOnClickListener(v -> {
                if (checkLogin()) {
                    sign();
                }
            });
        } else {
            signBtn.setTextColor(ResUtils.getColor(R.color.color_9b9b9b));
            signBtn.setBackgroundResource(R.drawable.a_test_bg7_gray);
            signBtn.setText("今日已签");
            signBtn.setOnClickListener(v -> ToastUtil.warning("今日已签，明天再来哦~"));
        }
        // showTryGames runs only when trial_count is positive. With a count of zero, rows from an
        // earlier call stay in taskList.
        if (taskCenterInfo.trial_count > 0) {
            TaskViewHelper.showTryGames(taskCenterInfo.trial_list, taskList, _mActivity);
        }
    }

    /**
     * Draws the header from the stored profile. A null profile produces the logged-out header,
     * whose nickname opens login through checkLogin.
     */
    private void setUserInfo() {
        UserInfoVo.DataBean userInfo = UserManager.getInstance().getUserInfo();
        if (null != userInfo) {
            ImageLoader.load(_mActivity, userInfo.getUser_icon(), headIcon, R.mipmap.ic_user_login, 3, R.color.white);
            nickName.setText(userInfo.getUser_nickname());
            // Replaces the login listener that may be left from a logged-out draw.
            nickName.setOnClickListener(v -> {});
            vipArea.setVisibility(View.VISIBLE);
            UserManager.setVipView(userInfo.isShow(), userInfo.getUser_level(), levelPic,levelText, vipMark);
            point.setText(String.valueOf(userInfo.getIntegral()));
            shareText.setText("最高奖励1w积分");
        } else {
            ImageLoader.loadResource(_mActivity, R.mipmap.ic_user_un_login, headIcon);
            nickName.setText("登录/注册");
            nickName.setOnClickListener(v -> checkLogin());
            vipArea.setVisibility(View.INVISIBLE);
            point.setText("--");
            shareText.setText("一起赚金");
        }
    }


    /**
     * The sign request shows a loading indicator while it runs. On success the optional coupon
     * dialog and the points toast are shown, and then initData reloads the whole page.
     */
    private void sign() {
        if (checkLogin()) {
            presenter.requestSign(new TaskPresenter.SignListener() {
                @Override
                public void onLoading() {
                    loading();
                }

                @Override
                public void onError(String err) {
                    ToastUtil.error(err);
                    loadingComplete();
                }

                @Override
                public void onSuccess(SignInfo signInfo) {
                    SignInfo.Ticket ticket = signInfo.code_info;
                    // code_info is optional. When it is present, the dialog's callback opens the
                    // welfare page with argument 2.
                    if (ticket != null) {
                        TaskDialogHelper.showSignTicketDialog(ticket.coupon_name, SignInfo.getString( ticket.cdt), activity, () -> {
                            startFragment(GameWelfareFragment.newInstance(2));
                        });
                    }
                    if (signInfo.integral > 0) {
                        ToastUtil.show("获得" + signInfo.integral + "积分");
                    }
                    loadingComplete();
                    initData();
                }
            });
        }
    }

    @Override
    public void start(ISupportFragment toFragment) {
        // Inside MainActivity the target opens in its own FragmentHolderActivity, which requires
        // it to be a SupportFragment. Otherwise a SupportFragment parent pushes it, and failing
        // that the default stack is used.
        if (_mActivity instanceof MainActivity) {
            FragmentHolderActivity.launch(_mActivity, (SupportFragment) toFragment);
        } else if (getParentFragment() != null && getParentFragment() instanceof SupportFragment) {
            ((SupportFragment) getParentFragment()).start(toFragment);
        } else {
            super.start(toFragment);
        }
    }

    /**
     * Uses the same routing as start and passes requestCode through on every route.
     */
    @Override
    public void startForResult(ISupportFragment toFragment, int requestCode) {
        if (_mActivity instanceof MainActivity) {
            FragmentHolderActivity.launch(_mActivity, (SupportFragment) toFragment, requestCode);
        } else if (getParentFragment() != null && getParentFragment() instanceof SupportFragment) {
            ((SupportFragment) getParentFragment()).startForResult(toFragment, requestCode);
        } else {
            super.startForResult(toFragment, requestCode);
        }
    }
}
