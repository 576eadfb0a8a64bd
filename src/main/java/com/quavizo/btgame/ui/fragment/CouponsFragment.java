package com.quavizo.btgame.ui.fragment;

import android.os.Bundle;

import com.quavizo.btgame.R;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.base.BasePresenter;

/**
 * 我的代金券: opened from the welfare screen; its content is not part of this version.
 */
public class CouponsFragment extends BaseFragment {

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
        return null;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        initActionBackBarAndTitle("我的代金券");
    }
}
