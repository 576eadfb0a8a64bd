package com.quavizo.btgame.ui.fragment.transaction.sell;

import android.os.Bundle;

import com.quavizo.btgame.R;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.base.BasePresenter;

/**
 * 出售: opened from the trade and rebate screens; its content is not part of this version.
 */
public class TransactionSellFragment extends BaseFragment {

    public static TransactionSellFragment newInstance(String gid) {
        TransactionSellFragment fragment = new TransactionSellFragment();
        Bundle bundle = new Bundle();
        bundle.putString("gid", gid);
        fragment.setArguments(bundle);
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
        return null;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        initActionBackBarAndTitle("出售");
    }
}
