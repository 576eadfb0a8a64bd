package com.quavizo.btgame.ui.fragment.integral;

import android.os.Bundle;

import com.quavizo.btgame.R;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.base.BasePresenter;

/**
 * 积分商城.
 */
public class IntegralMallFragment extends BaseFragment {

    @Override
    public int getContentLayout() {
        return R.layout.fragment_integral_mall;
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    protected String getBaseFragmentTag() {
        return "积分商城";
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        initActionBackBarAndTitle("积分商城");
    }
}
