/*
 * Bare fragment that only shows the fragment_test layout: it has no presenter, returns a null tag
 * and binds nothing.
 */
package com.quavizo.btgame.ui.fragment;

import android.os.Bundle;

import com.quavizo.btgame.R;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.base.BasePresenter;

public class TestFragment extends BaseFragment{


    @Override
    public int getContentLayout() {
        return R.layout.fragment_test;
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

    }
}
