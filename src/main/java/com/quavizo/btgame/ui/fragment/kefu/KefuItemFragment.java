package com.quavizo.btgame.ui.fragment.kefu;

import android.os.Bundle;

import com.quavizo.btgame.R;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.base.BasePresenter;
import com.quavizo.btgame.model.bean.KefuItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A help category's page (plainest form: its title bar).
 */
public class KefuItemFragment extends BaseFragment {

    public static KefuItemFragment newInstance(String title, int scrollPosition, List<KefuItemBean.ItemsBean> items) {
        KefuItemFragment fragment = new KefuItemFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putInt("scrollPosition", scrollPosition);
        args.putSerializable("items", new ArrayList<>(items));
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
        return "客服_帮助";
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        initActionBackBarAndTitle(getArguments().getString("title"));
    }
}
