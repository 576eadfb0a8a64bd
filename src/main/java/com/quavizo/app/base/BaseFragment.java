/*
 * Sets up every task-center screen in a fixed order. onCreateView inflates the layout and wires
 * the back view. onViewCreated makes the view model, subscribes to state events and user changes,
 * then calls initView, and onDestroyView drops both subscriptions. State events reach
 * onStateEvent, which ends the loading dialog and then shares invite data or toasts an error text.
 * The user observer compares login tokens, so onUserReLogin runs only when a different session
 * starts while the view exists.
 */
package com.quavizo.app.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavizo.app.core.data.model.invite.InviteDataInfoVo;
import com.quavizo.app.utils.ToastUtil;
import com.quavizo.app.share.ShareHelper;
import com.quavizo.app.utils.EventManager;
import com.quavizo.btgame.R;
import com.quavizo.btgame.model.UserManager;
import com.quavizo.btgame.model.bean.UserInfoBean;
import com.quavizo.btgame.ui.activity.FragmentHolderActivity;
import com.quavizo.btgame.ui.fragment.RegisterFragment;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Observer;

import me.yokeyword.fragmentation.ISupportFragment;
import me.yokeyword.fragmentation.SupportFragment;

/**
 * Base of the task-center screens: layout and content view, a view model of type VM made from the
 * type argument, state events under getStateEventKey(), loading dialog, login check and re-login.
 */
public abstract class BaseFragment<VM> extends SupportFragment {

    protected VM mViewModel;
    protected Activity activity;
    protected float density;
    protected ShareHelper mShareHelper;
    protected InviteDataInfoVo inviteDataInfoVo;
    protected View mRootView;
    private ProgressDialog loadingDialog;
    /**
     * Token of the session seen last; userObserver compares each new token with it to detect a new
     * login.
     */
    private String sessionToken;

    private final EventManager.Observer stateObserver = this::onStateEvent;
    private final Observer userObserver = (o, arg) -> {
        String token = arg instanceof UserInfoBean ? ((UserInfoBean) arg).getToken() : null;
        // Only a non-null token that differs counts: stored "a" and new "b" calls onUserReLogin,
        // while a logout (null token) just clears the stored value.
        boolean relogin = token != null && !token.equals(sessionToken);
        sessionToken = token;
        if (relogin && mRootView != null) {
            onUserReLogin();
        }
    };

    public abstract int getLayoutResId();

    /** The view holding the content (shown by showSuccess); 0 for none. */
    public int getContentResId() {
        return 0;
    }

    /** The key this screen's state events are posted under; null for none. */
    public Object getStateEventKey() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read here so density is ready before onViewCreated and initView run.
        density = getResources().getDisplayMetrics().density;
        mRootView = inflater.inflate(getLayoutResId(), container, false);
        View back = mRootView.findViewById(R.id.tv_bar_back);
        if (back != null) back.setOnClickListener(v -> pop());
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity = _mActivity;
        mViewModel = createViewModel();
        // Only String keys are subscribed; a null or non-String key means the screen receives no
        // state events.
        if (getStateEventKey() instanceof String) {
            EventManager.getInstance().observe((String) getStateEventKey(), stateObserver);
        }
        UserInfoBean user = UserManager.getInstance().getUserInfo();
        // Taken before the observer is added, so the first notification is compared with the token
        // current when the view was made.
        sessionToken = user == null ? null : user.getToken();
        UserManager.getInstance().addObserver(userObserver);
        // Runs last, so overrides can already use activity and mViewModel.
        initView(savedInstanceState);
    }

    /**
     * Creates mShareHelper, which onStateEvent needs for invite data, so overrides must call
     * super.
     */
    public void initView(Bundle state) {
        mShareHelper = new ShareHelper(_mActivity);
    }

    /**
     * Reads the type argument of the direct superclass only. A class extending BaseFragment<X>,
     * where X has a public no-arg constructor, gets a new X. A subclass of TitledFragment has an
     * unparameterized superclass and gets null, and a failing or non-class argument also gives
     * null.
     */
    @SuppressWarnings("unchecked")
    private VM createViewModel() {
        Type type = getClass().getGenericSuperclass();
        if (!(type instanceof ParameterizedType)) return null;
        try {
            return ((Class<VM>) ((ParameterizedType) type).getActualTypeArguments()[0]).newInstance();
        } catch (ReflectiveOperationException | ClassCastException e) {
            return null;
        }
    }

    /** A state event of this screen: the invite data is kept and shared, an error text shown. */
    protected void onStateEvent(Object value) {
        // Dismissed first for every value; null or values of other types do nothing beyond this.
        loadingComplete();
        if (value instanceof InviteDataInfoVo) {
            inviteDataInfoVo = (InviteDataInfoVo) value;
            mShareHelper.share(inviteDataInfoVo);
        } else if (value instanceof String && !TextUtils.isEmpty((String) value)) {
            ToastUtil.error((String) value);
        }
    }

    /** Called when a user logs in anew while the screen is shown. */
    protected void onUserReLogin() {
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        // The cast is unchecked, so a wrong target type fails at the caller; mRootView exists only
        // after onCreateView.
        return (T) mRootView.findViewById(id);
    }

    public void initActionBackBarAndTitle(String title) {
        View titleBar = findViewById(R.id.title_bar);
        // A layout without a title bar is left unchanged; one with it must also hold tv_bar_title
        // and tv_bar_back.
        if (titleBar == null) return;
        titleBar.setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tv_bar_title)).setText(title);
        findViewById(R.id.tv_bar_back).setVisibility(View.VISIBLE);
    }

    public void loading() {
        // One dialog is created on first use and reused by later calls.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(_mActivity);
            loadingDialog.setMessage(getString(R.string.task_loading));
        }
        loadingDialog.show();
    }

    public void loadingComplete() {
        // Does nothing when no dialog is showing, so it may be called repeatedly.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /** The content is loaded: shows it. */
    public void showSuccess() {
        View content = getContentResId() == 0 ? null : findViewById(getContentResId());
        if (content != null) content.setVisibility(View.VISIBLE);
    }

    /** Loading failed: stops the content's refresh so it can be pulled again. */
    public void showErrorTag1() {
        View content = getContentResId() == 0 ? null : findViewById(getContentResId());
        // Only a SwipeRefreshLayout content view is changed; id 0 or any other view type is left
        // alone.
        if (content instanceof SwipeRefreshLayout) ((SwipeRefreshLayout) content).setRefreshing(false);
    }

    /** True when a user is logged in; otherwise opens the account screen and returns false. */
    public boolean checkLogin() {
        if (UserManager.getInstance().isLogin()) return true;
        FragmentHolderActivity.startFragmentInActivity(_mActivity, new RegisterFragment());
        return false;
    }

    public void startFragment(ISupportFragment fragment) {
        start(fragment);
    }

    /** The level rule dialog. */
    public void showUserLevelRule() {
        new AlertDialog.Builder(_mActivity).setTitle(R.string.task_level_rule_title)
                .setMessage(R.string.task_level_rule).setPositiveButton(R.string.task_ok, null).show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismisses a showing dialog and unsubscribes both observers, because the shared managers
        // would otherwise keep this fragment and call it after its views are gone.
        loadingComplete();
        if (getStateEventKey() instanceof String) {
            EventManager.getInstance().removeObserver((String) getStateEventKey(), stateObserver);
        }
        UserManager.getInstance().deleteObserver(userObserver);
    }
}
