/*
 * Runs a subclass's first data load only once the fragment has its view and is actually on screen.
 * It also gives the home pages shared helpers: hiding the main tab bar, toggling a floating search
 * icon, routing banner and interstitial taps, and prompting for phone binding. Three lifecycle
 * hooks (view created, unhidden, made visible to the user) all lead into one guard, so whichever
 * of them arrives last triggers the load. The fetched flag and the reusable dialog belong to each
 * fragment instance.
 */
package com.quavizo.btgame.base;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.quavizo.btgame.R;
import com.quavizo.btgame.model.HomePageInfoBean;
import com.quavizo.btgame.model.bean.SliderInfoBean;
import com.quavizo.btgame.ui.activity.BrowserActivity;
import com.quavizo.btgame.ui.activity.FragmentHolderActivity;
import com.quavizo.btgame.ui.fragment.BindPhoneFragment;
import com.quavizo.btgame.utils.common.DensityUtils;
import com.quavizo.btgame.utils.common.ScreenUtils;
import com.quavizo.btgame.widget.CommonDialog;

/**
 * A fragment that loads its data the first time it is shown (fetchData), not when it is
 * created; the home pages build on it.
 */
public abstract class LazzBaseFragment extends BaseFragment {

    /**
     * Set just before fetchData and never cleared, so fetchData runs at most once per fragment
     * instance however often it is shown and hidden.
     */
    private boolean isDataFetched;
    private CommonDialog bindPhoneDialog;

    /** The first load, run once when the fragment is first visible. */
    public abstract void fetchData();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Covers the case where visibility came before the view existed: that earlier call
        // returned on the null root view, and this call now loads.
        prepareFetchData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) prepareFetchData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) prepareFetchData();
    }

    private void prepareFetchData() {
        // All four conditions must hold; for example a pager page that gets a visible hint before
        // its view is built returns here and loads later from onViewCreated.
        if (isDataFetched || mRootView == null || isHidden() || !getUserVisibleHint()) return;
        // Set before calling fetchData so a visibility callback fired during the load cannot start
        // a second one.
        isDataFetched = true;
        fetchData();
    }

    /** The search screen of the page. */
    protected void search() {
    }

    /** The main screen's bottom tab bar, or null outside it. */
    private View tabBar() {
        View tab = _mActivity.findViewById(R.id.tab_home);
        // The bar is taken to be the parent of the home tab, so the whole row is hidden or shown;
        // on screens without that tab both toolbar methods do nothing.
        return tab == null ? null : (View) tab.getParent();
    }

    public void hideToolbar() {
        View bar = tabBar();
        if (bar != null) bar.setVisibility(View.GONE);
    }

    public void showToolbar() {
        View bar = tabBar();
        if (bar != null) bar.setVisibility(View.VISIBLE);
    }

    /** The floating search icon shows once the list has scrolled past its header. */
    public void actionSearchView(LinearLayoutManager layoutManager, ImageView searchView) {
        if (searchView == null) return;
        // With index 0 or 1 as the first visible item the icon stays hidden; from index 2 on it
        // shows.
        searchView.setVisibility(layoutManager.findFirstVisibleItemPosition() > 1 ? View.VISIBLE : View.GONE);
    }

    /** jump_type 1: the game whose id is url; 2: the web page url. */
    private void jump(int jumpType, String url, String title, String game_type) {
        // Any other jump type, such as 0 or 3, makes the tap do nothing.
        if (jumpType == 1) {
            goGameDetail(url, game_type);
        } else if (jumpType == 2) {
            BrowserActivity.start(_mActivity, url, false, title, "");
        }
    }

    /** The interstitial banner's tap. */
    public void AppJumpAction(HomePageInfoBean.Interstitial interstitial) {
        // Interstitials carry no title, so the browser gets an empty one.
        jump(interstitial.getJump_type(), interstitial.getUrl(), "", interstitial.getGame_type());
    }

    /** A home banner slide's tap on the page of game_type. */
    public void onBannerItemClick(SliderInfoBean info, String game_type) {
        jump(info.getJump_type(), info.getUrl(), info.getTitle(), game_type);
    }

    /** Tells the user to bind a phone first; confirming opens the bind screen. */
    public void showBindPhoneDialogTips() {
        // Built once and reused; later calls only show it again.
        if (bindPhoneDialog == null) {
            // The width is the screen width less 24 dp; for example 1080 px at density 3 gives
            // 1008 px.
            bindPhoneDialog = new CommonDialog(_mActivity,
                    LayoutInflater.from(_mActivity).inflate(R.layout.layout_dialog_bind_phone_tips, null),
                    ScreenUtils.getScreenWidth(_mActivity) - DensityUtils.dp2px(_mActivity, 24), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            Button cancel = bindPhoneDialog.findViewById(R.id.btn_cancel);
            Button confirm = bindPhoneDialog.findViewById(R.id.btn_confirm);
            cancel.setOnClickListener(v -> bindPhoneDialog.dismiss());
            confirm.setOnClickListener(v -> {
                bindPhoneDialog.dismiss();
                FragmentHolderActivity.startFragmentInActivity(_mActivity, BindPhoneFragment.newInstance(false, ""));
            });
        }
        bindPhoneDialog.show();
    }
}
