package com.quavizo.btgame.ui.fragment.homepage;

import android.os.Bundle;

import com.quavizo.btgame.R;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.base.BasePresenter;

/**
 * 开服表; the game type (feature) is kept in the arguments.
 */
public class ServerFragment extends BaseFragment {

    public static ServerFragment newInstance(int feature) {
        ServerFragment fragment = new ServerFragment();
        Bundle args = new Bundle();
        args.putInt("feature", feature);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_server;
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    protected String getBaseFragmentTag() {
        return "开服表";
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        initActionBackBarAndTitle("开服表");
    }
}
