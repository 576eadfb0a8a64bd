package com.quavizo.btgame.ui.fragment.user;

import android.os.Bundle;

import com.quavizo.btgame.R;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.base.BasePresenter;

/**
 * A user ranking: "intergral" (level), "pay_week" (spending this week) or "sign" (activity).
 */
public class UserRankingFragment extends BaseFragment {

    public static UserRankingFragment newInstance(String rankType) {
        Bundle args = new Bundle();
        args.putString("rankType", rankType);
        UserRankingFragment fragment = new UserRankingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getBaseFragmentTag() {
        return null;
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
    public void bindView(Bundle savedInstanceState) {
        initActionBackBarAndTitle("排行榜");
    }
}
