package com.quavizo.btgame.ui.fragment.transaction;

import android.os.Bundle;

import com.quavizo.btgame.R;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.base.BasePresenter;

/**
 * 提现: opened from the trade and rebate screens; its content is not part of this version.
 */
public class TransactionWithdrawalFragment extends BaseFragment {

    public static TransactionWithdrawalFragment newInstance(float balance) {
        TransactionWithdrawalFragment fragment = new TransactionWithdrawalFragment();
        Bundle bundle = new Bundle();
        bundle.putFloat("balance", balance);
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
        initActionBackBarAndTitle("提现");
    }
}
