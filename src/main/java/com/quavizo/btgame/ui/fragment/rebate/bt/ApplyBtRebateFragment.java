/*
 * Fixed-title screen; newInstance puts the rebate data under "data" and the apply id under
 * "apply_id", and the title does not depend on either.
 */
package com.quavizo.btgame.ui.fragment.rebate.bt;

import android.os.Bundle;

import com.quavizo.btgame.base.TitledFragment;
import com.quavizo.btgame.rx.bean.rebate.BtRebateInfoBean;

/**
 * 申请返利: opened from the trade and rebate screens; its content is not part of this version.
 */
public class ApplyBtRebateFragment extends TitledFragment {

    public static ApplyBtRebateFragment newInstance(BtRebateInfoBean data, String apply_id) {
        ApplyBtRebateFragment fragment = new ApplyBtRebateFragment();
        Bundle bundle = new Bundle();
        // BtRebateInfoBean has to be Serializable for putSerializable to accept it; a reader gets
        // it back by casting getSerializable("data").
        bundle.putSerializable("data", data);
        bundle.putString("apply_id", apply_id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected String getTitle() {
        return "申请返利";
    }
}
