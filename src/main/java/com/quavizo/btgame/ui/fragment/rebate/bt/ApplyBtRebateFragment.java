package com.quavizo.btgame.ui.fragment.rebate.bt;

import android.os.Bundle;

import com.quavizo.btgame.R;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.base.BasePresenter;
import com.quavizo.btgame.rx.bean.rebate.BtRebateInfoBean;

/**
 * 申请返利: opened from the trade and rebate screens; its content is not part of this version.
 */
public class ApplyBtRebateFragment extends BaseFragment {

    public static ApplyBtRebateFragment newInstance(BtRebateInfoBean data, String apply_id) {
        ApplyBtRebateFragment fragment = new ApplyBtRebateFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", data);
        bundle.putString("apply_id", apply_id);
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
        initActionBackBarAndTitle("申请返利");
    }
}
