/*
 * Connects a GameBTHomeFragment to its layout. bind finds each view by id in source, casts it to
 * its field's type and stores it on the target; it also hooks three views to fragment methods.
 * unbind nulls the same fields. Every lookup is required, so a layout that lacks any of these ids
 * makes bind fail, and the description string names the field or method in that failure. Each
 * click goes through DebouncingOnClickListener, which drops repeat clicks that arrive together
 * before calling doClick.
 */
package com.quavizo.btgame.ui.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.quavizo.btgame.R;
import com.quavizo.btgame.widget.StickyHeaderScrollView;

public class GameBTHomeFragment$$ViewBinder<T extends GameBTHomeFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws when the id is absent, and castView throws when the view is not
        // the field's type, so after bind returns every field here is set.
        view = finder.findRequiredView(source, R.id.recycler_new_game, "field 'recyclerViewNewGame'");
        target.recyclerViewNewGame = (LRecyclerView) finder.castView(view, R.id.recycler_new_game, "field 'recyclerViewNewGame'");
        view = finder.findRequiredView(source, R.id.recycler_hot_game, "field 'recyclerViewHotGame'");
        target.recyclerViewHotGame = (LRecyclerView) finder.castView(view, R.id.recycler_hot_game, "field 'recyclerViewHotGame'");
        view = finder.findRequiredView(source, R.id.id_overscrollview, "field 'scrollView'");
        target.scrollView = (StickyHeaderScrollView) finder.castView(view, R.id.id_overscrollview, "field 'scrollView'");
        view = finder.findRequiredView(source, R.id.fl_download, "field 'flDownload'");
        target.flDownload = (FrameLayout) finder.castView(view, R.id.fl_download, "field 'flDownload'");
        view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'");
        target.mSwipeRefreshLayout = (SwipeRefreshLayout) finder.castView(view, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'");
        // One view can feed both a field and a click method, and the description names both for
        // the error message.
        view = finder.findRequiredView(source, R.id.profile_image, "field 'profileImage' and method 'toMine'");
        target.profileImage = (ImageView) finder.castView(view, R.id.profile_image, "field 'profileImage'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toMine();
            }
        });
        view = finder.findRequiredView(source, R.id.iv_download_manager, "field 'ivDownloadManager' and method 'goToDownloadManager'");
        target.ivDownloadManager = (ImageView) finder.castView(view, R.id.iv_download_manager, "field 'ivDownloadManager'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.goToDownloadManager();
            }
        });
        view = finder.findRequiredView(source, R.id.view_download_tip, "field 'viewDownloadTip'");
        // Plain View fields need no cast, so the found view is stored as it is.
        target.viewDownloadTip = view;
        view = finder.findRequiredView(source, R.id.fl_home_bottom, "field 'flHomeBottom'");
        target.flHomeBottom = view;
        view = finder.findRequiredView(source, R.id.fl_home_loading, "field 'flHomeLoading'");
        target.flHomeLoading = view;
        view = finder.findRequiredView(source, R.id.iv_action_top, "field 'ivActionTop'");
        target.ivActionTop = (ImageView) finder.castView(view, R.id.iv_action_top, "field 'ivActionTop'");
        view = finder.findRequiredView(source, R.id.ll_home_top, "field 'llHomeTop'");
        target.llHomeTop = (LinearLayout) finder.castView(view, R.id.ll_home_top, "field 'llHomeTop'");
        view = finder.findRequiredView(source, R.id.ll_main_top, "field 'llMainTop'");
        target.llMainTop = (LinearLayout) finder.castView(view, R.id.ll_main_top, "field 'llMainTop'");
        // tv_cps_game is only wired to toCpsGame and kept in no field, so unbind has nothing to
        // clear for it.
        view = finder.findRequiredView(source, R.id.tv_cps_game, "method 'toCpsGame'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toCpsGame();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only fields are nulled here; the click listeners stay on their views and still reach
        // target.
        target.recyclerViewNewGame = null;
        target.recyclerViewHotGame = null;
        target.scrollView = null;
        target.flDownload = null;
        target.mSwipeRefreshLayout = null;
        target.profileImage = null;
        target.ivDownloadManager = null;
        target.viewDownloadTip = null;
        target.flHomeBottom = null;
        target.flHomeLoading = null;
        target.ivActionTop = null;
        target.llHomeTop = null;
        target.llMainTop = null;
    }
}
