package com.quavizo.btgame.ui.fragment.kefu;

import android.os.Bundle;

import com.quavizo.btgame.R;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.base.BasePresenter;

/**
 * The real-name certification page (plainest form: its title bar).
 */
public class CertificationFragment extends BaseFragment {

    public static CertificationFragment newInstance(String sfzname, String sfzid) {
        CertificationFragment fragment = new CertificationFragment();
        Bundle args = new Bundle();
        args.putString("sfzname", sfzname);
        args.putString("sfzid", sfzid);
        fragment.setArguments(args);
        return fragment;
    }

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
        return "实名认证";
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        initActionBackBarAndTitle("实名认证");
    }
}
