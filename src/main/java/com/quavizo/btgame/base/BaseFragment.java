/*
 * Base of the app's fragments. onCreateView records the screen density, inflates getContentLayout,
 * binds ButterKnife and points tv_bar_back at pop; onViewCreated then calls bindView on the
 * finished view. Subscriptions from addDisposable live until onDestroyView, so they end with the
 * view, not the fragment. The rest are shared helpers: title and status bar styling, login and
 * bound-phone checks, sharing through the system sheet with its return reported to onShareSuccess,
 * a user reload into UserManager, a loading dialog, detail-screen routing, badge pictures by level
 * and list-scroll toggles.
 */
package com.quavizo.btgame.base;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quavizo.btgame.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavizo.btgame.model.BaseBean;
import com.quavizo.btgame.model.UserManager;
import com.quavizo.btgame.model.bean.InviteInfoBean;
import com.quavizo.btgame.model.bean.UserInfoBean;
import com.quavizo.btgame.ui.activity.FragmentHolderActivity;
import com.quavizo.btgame.ui.fragment.RegisterFragment;
import com.quavizo.btgame.widget.CenterDialog;

import com.quavizo.btgame.net.ApiClient;
import com.quavizo.btgame.net.DataCallback;
import com.tencent.tauth.IUiListener;

import butterknife.ButterKnife;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import me.yokeyword.fragmentation.SupportFragment;

public abstract class BaseFragment extends SupportFragment {

    private final CompositeDisposable disposables = new CompositeDisposable();
    protected View mRootView;
    /**
     * Display density in pixels per dp, set in onCreateView before the layout is inflated.
     */
    protected float density;

    public abstract int getContentLayout();

    public abstract BasePresenter getPresenter();

    protected abstract String getBaseFragmentTag();

    public abstract void bindView(Bundle savedInstanceState);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        density = getResources().getDisplayMetrics().density;
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        mRootView = inflater.inflate(getContentLayout(), container, false);
        ButterKnife.bind(this, mRootView);
        View back = mRootView.findViewById(R.id.tv_bar_back);
        // Any layout with tv_bar_back gets the pop, with or without a title bar.
        if (back != null) back.setOnClickListener(v -> pop());
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // bindView runs after onCreateView has returned, so ButterKnife fields and mRootView are
        // ready.
        bindView(savedInstanceState);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        // Searches only this fragment's view, so it works from onCreateView on. The caller chooses
        // the cast type, and a wrong type fails with a ClassCastException at the assignment.
        return (T) mRootView.findViewById(id);
    }

    /** Shows the layout's title bar with this title and a back button that pops. */
    public void initActionBackBarAndTitle(String title) {
        initActionBackBarAndTitle(title, true);
    }

    public void initActionBackBarAndTitle(String title, boolean showBack) {
        View titleBar = findViewById(R.id.title_bar);
        // A layout without title_bar ignores the call; a layout with one must also hold
        // tv_bar_title and tv_bar_back.
        if (titleBar == null) return;
        titleBar.setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tv_bar_title)).setText(title);
        findViewById(R.id.tv_bar_back).setVisibility(showBack ? View.VISIBLE : View.GONE);
    }

    /**
     * Needs tv_bar_title in the layout, unlike initActionBackBarAndTitle, which checks for the bar
     * first.
     */
    public void setTitle(String title) {
        ((TextView) findViewById(R.id.tv_bar_title)).setText(title);
    }

    /** Colours the status bar like the title bar. */
    public void setImmersiveStatusBar(boolean immersive) {
        // false leaves the status bar colour as it is; it does not restore an earlier colour.
        if (immersive) {
            _mActivity.getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }
    }

    /** True when a user is logged in; otherwise opens the account screen and returns false. */
    public boolean checkLogin() {
        if (UserManager.getInstance().isLogin()) return true;
        FragmentHolderActivity.startFragmentInActivity(_mActivity, new RegisterFragment());
        return false;
    }

    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing at view teardown stops callbacks from touching views that ButterKnife is about
        // to unbind. A fragment brought back from the back stack must subscribe again.
        disposables.clear();
        ButterKnife.unbind(this);
    }

    /** Gives a system dialog's message and buttons the app's text sizes. */
    public void setDefaultSystemDialogTextSize(AlertDialog dialog) {
        // The message and buttons exist only once the dialog is shown, so call this after show;
        // called earlier, the null checks make it do nothing.
        TextView message = dialog.findViewById(android.R.id.message);
        if (message != null) message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        for (int which : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
            Button button = dialog.getButton(which);
            if (button != null) button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        }
    }

    /** The account-trade rules, from the trade screens' status links. */
    public void showTransactionRule() {
        new AlertDialog.Builder(_mActivity).setTitle(R.string.string_transaction_rule_title)
                .setMessage(R.string.string_transaction_rule)
                .setPositiveButton(R.string.string_i_know, null).show();
    }

    /** True when the logged-in user has a bound phone; otherwise tells the user to bind one first. */
    public boolean checkUserBindPhoneTips1() {
        UserInfoBean user = UserManager.getInstance().getUserInfo();
        // A null user and an empty mob both count as no bound phone.
        if (user != null && !TextUtils.isEmpty(user.getMob())) return true;
        new AlertDialog.Builder(_mActivity).setTitle(R.string.string_bind_phone_title)
                .setMessage(R.string.string_bind_phone_first)
                .setPositiveButton(R.string.string_i_know, null).show();
        return false;
    }

    /** The invite the share dialog sends. */
    protected InviteInfoBean inviteInfoBean;

    /** Receives the QQ SDK's share outcome (no QQ client is present here). */
    protected IUiListener iUiListener = new IUiListener() {
    };

    /** Called when a share of inviteInfoBean completed; the screens that report shares override it. */
    protected void onShareSuccess() {
    }

    private static final int REQUEST_SHARE = 300;

    /** Shares inviteInfoBean through the system share sheet; its return is told to onShareSuccess. */
    public void showShareDialog() {
        // inviteInfoBean must be set first; without it nothing opens and onShareSuccess is never
        // called.
        if (inviteInfoBean == null) return;
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, inviteInfoBean.getTitle())
                .putExtra(Intent.EXTRA_TEXT, inviteInfoBean.getContent() + " " + inviteInfoBean.getUrl());
        // The chooser is started from the fragment, so its result comes back to this fragment's
        // onActivityResult with code 300.
        startActivityForResult(Intent.createChooser(send, inviteInfoBean.getTitle()), REQUEST_SHARE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // the share sheet gives no outcome of its own, so its return counts as the share
        if (requestCode == REQUEST_SHARE) onShareSuccess();
    }

    /** Reloads the logged-in user from the server; observers of UserManager get the new user. */
    public void getUserInfo() {
        UserInfoBean user = UserManager.getInstance().getUserInfo();
        // Needs a logged-in user, whose username and token are sent with the request.
        if (user == null) return;
        ApiClient.getInstance().getUserInfo(null, user.getUsername(), user.getToken(), new DataCallback() {
            @Override
            public void onData(String data) {
                // The TypeToken keeps the generic BaseBean<UserInfoBean> type, which a plain class
                // literal would lose to erasure.
                BaseBean<UserInfoBean> bean = new Gson().fromJson(data, new TypeToken<BaseBean<UserInfoBean>>() {
                }.getType());
                // A failed state or missing data leaves the stored user unchanged.
                if (bean != null && bean.isStateOK() && bean.getData() != null) {
                    UserManager.getInstance().setUser(bean.getData());
                }
            }
        });
    }

    private android.app.ProgressDialog loadingDialog;

    public void loading() {
        // The dialog is built once per fragment on the host activity and reused for later calls.
        if (loadingDialog == null) {
            loadingDialog = new android.app.ProgressDialog(_mActivity);
            loadingDialog.setMessage(getString(R.string.task_loading));
        }
        loadingDialog.show();
    }

    public void loadingComplete() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /** The game's detail screen: discount games ("2") and the others (BT's). */
    public void goGameDetail(String gameid, String game_type) {
        // Any game_type other than "2", null included, opens the BT detail screen.
        if ("2".equals(game_type)) {
            com.quavizo.btgame.ui.activity.DiscountGameDetailActivity.newInstance(_mActivity, gameid);
        } else {
            com.quavizo.btgame.ui.activity.game.BTGameDetailActivity.launch(_mActivity, gameid);
        }
    }

    /** The comment rule dialog. */
    public void showCommentRuleDialog() {
        new android.support.v7.app.AlertDialog.Builder(_mActivity).setTitle(R.string.comment_rule_title)
                .setMessage(R.string.comment_rule).setPositiveButton(R.string.task_ok, null).show();
    }

    private static final int[] PAY_LEVEL_RES = {R.mipmap.ic_badge_unlit, R.mipmap.ic_badge_pay_1, R.mipmap.ic_badge_pay_2, R.mipmap.ic_badge_pay_3};
    private static final int[] SIGN_LEVEL_RES = {R.mipmap.ic_badge_unlit, R.mipmap.ic_badge_sign_1, R.mipmap.ic_badge_sign_2, R.mipmap.ic_badge_sign_3};
    private static final int[] COMMENT_LEVEL_RES = {R.mipmap.ic_badge_unlit, R.mipmap.ic_badge_comment_1, R.mipmap.ic_badge_comment_2, R.mipmap.ic_badge_comment_3};
    private static final int[] ANSWER_LEVEL_RES = {R.mipmap.ic_badge_unlit, R.mipmap.ic_badge_answer_1, R.mipmap.ic_badge_answer_2, R.mipmap.ic_badge_answer_3};

    /** The user level as the pages show it. */
    public String getUserLevelTxt(int level) {
        return "Lv." + level;
    }

    /** Badge pictures by level: 0 (or less) is the unlit badge, levels past the last show the last. */
    public int getUserPayLevelRes(int level) {
        // The level is clamped into 0..3. Level 2 picks ic_badge_pay_2, level 7 becomes 3 and
        // shows ic_badge_pay_3, and level -1 becomes 0 and shows the unlit badge.
        return PAY_LEVEL_RES[Math.max(0, Math.min(level, PAY_LEVEL_RES.length - 1))];
    }

    public int getUserSignLevelRes(int level) {
        // Uses the same clamping as getUserPayLevelRes, over the sign badges.
        return SIGN_LEVEL_RES[Math.max(0, Math.min(level, SIGN_LEVEL_RES.length - 1))];
    }

    public int getUserCommentLevelRes(int level) {
        return COMMENT_LEVEL_RES[Math.max(0, Math.min(level, COMMENT_LEVEL_RES.length - 1))];
    }

    public int getUserAnswerLevelRes(int level) {
        return ANSWER_LEVEL_RES[Math.max(0, Math.min(level, ANSWER_LEVEL_RES.length - 1))];
    }

    /**
     * Shows one picture (loaded from url) over the whole screen; a tap closes it. type is the
     * caller's kind of picture (1: avatar) and is shown the same way.
     */
    public void ShowOnePicDetail(int type, String url) {
        ImageView imageView = new ImageView(_mActivity);
        // The picture fills the dialog's full width and height and is centred.
        CenterDialog dialog = new CenterDialog(_mActivity, imageView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        imageView.setOnClickListener(v -> dialog.dismiss());
        // Glide ties the load to this fragment's lifecycle, so it stops if the fragment goes away
        // first.
        Glide.with(this).load(url).into(imageView);
        dialog.show();
    }

    /** Shares the app through the system's share sheet. */
    public void justShowShareDialog() {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name));
        // The shared text is only the app name, and nothing comes back to onShareSuccess, unlike
        // showShareDialog.
        startActivity(Intent.createChooser(intent, "分享"));
    }

    protected android.content.Context mContext;

    @Override
    public void onAttach(android.content.Context context) {
        super.onAttach(context);
        // The context the fragment is attached to, kept for subclasses; it is set before
        // onCreateView runs.
        mContext = context;
    }

    /** Colours the status bar with this RGB colour. */
    public void setStatusBarNoLimit(int color) {
        // The OR forces a fully opaque alpha: 0x3F51B5 becomes 0xFF3F51B5, and any alpha already
        // in color ends up as FF as well.
        _mActivity.getWindow().setStatusBarColor(0xFF000000 | color);
    }

    /** A home notice or ad's tap: jump_type 1 opens the game whose id is url, 2 the web page url. */
    public void IndexAdBeanJump(com.quavizo.btgame.model.bean.IndexAdBean bean) {
        // Only jump types 1 and 2 act; any other value makes the tap do nothing.
        if (bean.getJump_type() == 1) {
            // A fragment that implements OnGameDetail routes the game itself. Others fall back to
            // goGameDetail with a null game_type, which opens the BT detail screen.
            if (this instanceof com.quavizo.btgame.ui.inter.OnGameDetail) ((com.quavizo.btgame.ui.inter.OnGameDetail) this).goGameDetail(bean.getUrl());
            else goGameDetail(bean.getUrl(), null);
        } else if (bean.getJump_type() == 2) {
            com.quavizo.btgame.ui.activity.BrowserActivity.start(_mActivity, bean.getUrl(), false, bean.getTitle(), "");
        }
    }

    /** The back-to-top button shows once the list's first visible row is past position. */
    public void selectItem(android.support.v7.widget.LinearLayoutManager layoutManager, ImageView backTop, int position) {
        if (backTop == null) return;
        // With position 5, a first visible row at index 6 shows the button, and one at index 5 or
        // less hides it.
        backTop.setVisibility(layoutManager.findFirstVisibleItemPosition() > position ? View.VISIBLE : View.GONE);
    }

    /** The floating search icon shows once the list has scrolled past its header. */
    public void actionSearchView(android.support.v7.widget.LinearLayoutManager layoutManager, ImageView searchView) {
        if (searchView == null) return;
        // The icon shows once the first visible index is 2 or more.
        searchView.setVisibility(layoutManager.findFirstVisibleItemPosition() > 1 ? View.VISIBLE : View.GONE);
    }
}
