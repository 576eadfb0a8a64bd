/*
 * Base for screens made only of a back-arrow title bar: a shared plain layout, no presenter, and a
 * title that subclasses supply.
 */
package com.quavizo.btgame.base;

import android.os.Bundle;

import com.quavizo.btgame.R;

/**
 * A screen that shows only its title bar (for screens whose content no file describes).
 */
public abstract class TitledFragment extends BaseFragment {

    protected abstract String getTitle();

    @Override
    public int getContentLayout() {
        return R.layout.fragment_plain_titled;
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    protected String getBaseFragmentTag() {
        // The fragment tag is the title, so two screens with the same title share a tag.
        return getTitle();
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        initActionBackBarAndTitle(getTitle());
    }
}
