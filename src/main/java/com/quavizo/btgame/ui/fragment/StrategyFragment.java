package com.quavizo.btgame.ui.fragment;

import android.os.Bundle;

import com.quavizo.btgame.R;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.base.BasePresenter;

/**
 * 攻略.
 */
public class StrategyFragment extends BaseFragment {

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
        return "攻略";
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        initActionBackBarAndTitle("攻略");
    }
}
