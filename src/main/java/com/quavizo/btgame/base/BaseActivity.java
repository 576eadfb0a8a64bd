/*
 * Gives the app's activities one setup path: onCreate inflates getContentLayout, binds views with
 * ButterKnife, sets up an optional title bar and only then calls bindView. Rx subscriptions
 * registered through addDisposable are cleared in onDestroy. The class also holds shared helpers
 * for login checks, a loading dialog, a plain share sheet and a WiFi check before downloads.
 */
package com.quavizo.btgame.base;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quavizo.btgame.R;
import com.quavizo.btgame.model.UserManager;
import com.quavizo.btgame.ui.activity.FragmentHolderActivity;
import com.quavizo.btgame.ui.fragment.RegisterFragment;

import butterknife.ButterKnife;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import me.yokeyword.fragmentation.SupportActivity;

public abstract class BaseActivity extends SupportActivity {

    private final CompositeDisposable disposables = new CompositeDisposable();

    public abstract int getContentLayout();

    public abstract void bindView(Bundle savedInstanceState);

    public abstract BasePresenter getPresenter();

    /** Whether the layout's title bar shows the activity title with a back button. */
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before binding, because ButterKnife looks up the views it has
        // just inflated.
        setContentView(getContentLayout());
        ButterKnife.bind(this);
        // Layouts without title_bar skip this step; layouts that have one must also hold
        // tv_bar_title and tv_bar_back.
        View titleBar = findViewById(R.id.title_bar);
        if (titleBar != null) {
            titleBar.setVisibility(isToolbarEnabled() ? View.VISIBLE : View.GONE);
            ((TextView) findViewById(R.id.tv_bar_title)).setText(getTitle());
            findViewById(R.id.tv_bar_back).setOnClickListener(v -> onBackPressed());
        }
        // This runs last, so subclasses find their views bound and the title bar ready.
        bindView(savedInstanceState);
    }

    /** True when a user is logged in; otherwise opens the account screen and returns false. */
    public boolean checkLogin() {
        if (UserManager.getInstance().isLogin()) return true;
        FragmentHolderActivity.startFragmentInActivity(this, new RegisterFragment());
        return false;
    }

    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // clear disposes every added subscription, so their callbacks stop reaching the destroyed
        // activity's views.
        disposables.clear();
        ButterKnife.unbind(this);
    }

    /** Status-bar styling hook of the screens; the default keeps the theme's. */
    protected void initStatusBar() {
    }

    /** Shows the title bar with this title and the back button. */
    public void initActionBackBarAndTitle(String title) {
        View titleBar = findViewById(R.id.title_bar);
        // Layouts without title_bar ignore the call; the text reaches tv_bar_title through the
        // overridden setTitle.
        if (titleBar == null) return;
        titleBar.setVisibility(View.VISIBLE);
        setTitle(title);
    }

    /** The title, shown in the title bar too. */
    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        TextView tvTitle = findViewById(R.id.tv_bar_title);
        // Layouts without tv_bar_title keep only the window title.
        if (tvTitle != null) tvTitle.setText(title);
    }

    private android.app.ProgressDialog loadingDialog;

    public void loading() {
        // The dialog is created on first use and then reused; loadingComplete does nothing when no
        // dialog is showing.
        if (loadingDialog == null) {
            loadingDialog = new android.app.ProgressDialog(this);
            loadingDialog.setMessage("加载中...");
        }
        loadingDialog.show();
    }

    public void loadingComplete() {
        if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
    }

    /** Shares the app's page through the system's share sheet. */
    public void justShowShareDialog(android.app.Activity activity) {
        android.content.Intent send = new android.content.Intent(android.content.Intent.ACTION_SEND)
                .setType("text/plain").putExtra(android.content.Intent.EXTRA_TEXT, getString(R.string.app_name));
        activity.startActivity(android.content.Intent.createChooser(send, "分享"));
    }

    /** Runs action at once on WiFi; on other networks after the user agrees. */
    public void checkWiFiType(com.quavizo.btgame.ui.inter.WifiActionCallBack action) {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager or no active network counts as non-WiFi, so the user is
        // asked.
        android.net.NetworkInfo network = cm == null ? null : cm.getActiveNetworkInfo();
        if (network != null && network.getType() == android.net.ConnectivityManager.TYPE_WIFI) {
            action.onAction();
            return;
        }
        // Cancel closes the dialog without running action; only the positive button runs it.
        new android.support.v7.app.AlertDialog.Builder(this)
                .setMessage("当前为非WiFi网络，继续下载将消耗流量，是否继续？")
                .setNegativeButton("取消", null)
                .setPositiveButton("继续下载", (dialog, which) -> action.onAction())
                .show();
    }
}
