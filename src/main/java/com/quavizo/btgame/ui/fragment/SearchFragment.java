package com.quavizo.btgame.ui.fragment;

import android.os.Bundle;

import com.quavizo.btgame.R;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.base.BasePresenter;

/**
 * 搜索 of one game type; game_type is kept in the arguments.
 */
public class SearchFragment extends BaseFragment {

    public static SearchFragment newInstance(String game_type) {
        SearchFragment fragment = new SearchFragment();
        Bundle args = new Bundle();
        args.putString("game_type", game_type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_search;
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    protected String getBaseFragmentTag() {
        return "搜索";
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        initActionBackBarAndTitle("搜索");
    }
}
