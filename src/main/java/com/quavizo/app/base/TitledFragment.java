/*
 * Gives each subclass the shared title-bar layout and sets its title after BaseFragment's setup,
 * so a subclass only supplies getTitle; its view model stays null.
 */
package com.quavizo.app.base;

import android.os.Bundle;

import com.quavizo.btgame.R;

/**
 * A screen that shows only its title bar (for screens whose content no file describes).
 */
public abstract class TitledFragment extends BaseFragment<Void> {

    protected abstract String getTitle();

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_plain_titled;
    }

    @Override
    public void initView(Bundle state) {
        super.initView(state);
        initActionBackBarAndTitle(getTitle());
    }
}
