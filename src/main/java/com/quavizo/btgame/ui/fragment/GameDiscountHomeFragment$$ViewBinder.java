/*
 * Fills three view fields of a GameDiscountHomeFragment by id at bind time and sets them back to
 * null at unbind, so the fragment drops its view references after its view goes away.
 */
package com.quavizo.btgame.ui.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.ButterKnife;

import com.quavizo.btgame.R;

public class GameDiscountHomeFragment$$ViewBinder<T extends GameDiscountHomeFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field description if the id is absent from the
        // layout; castView then types the view as the field's SwipeRefreshLayout.
        view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'");
        target.mSwipeRefreshLayout = finder.castView(view, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'");
        view = finder.findRequiredView(source, R.id.fl_home_bottom, "field 'flHomeBottom'");
        target.flHomeBottom = view;
        view = finder.findRequiredView(source, R.id.fl_home_loading, "field 'flHomeLoading'");
        target.flHomeLoading = view;
    }

    /**
     * The fields are nulled here, so fragment code that runs later must null-check them.
     */
    @Override
    public void unbind(T target) {
        target.mSwipeRefreshLayout = null;
        target.flHomeBottom = null;
        target.flHomeLoading = null;
    }
}
