/*
 * Gives pay screens UserManager observation tied to the fragment lifecycle: it registers on attach
 * and unregisters on destroy. Subclasses implement the Alipay callbacks and update, set strAmount,
 * then call showPaySuccessDialog.
 */
package com.quavizo.btgame.ui.fragment;

import android.content.Context;
import android.support.v7.app.AlertDialog;

import com.quavizo.btgame.R;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.model.UserManager;

import java.util.Observer;

/**
 * Base of the pay screens: observes the logged-in user, keeps the amount paid and shows the
 * payment's success.
 */
public abstract class PayBaseFragment extends BaseFragment implements Observer {

    /** The amount of the last successful payment. */
    protected String strAmount;

    public abstract void onAlipaySuccess();

    public abstract void onAlipayFail();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Paired with deleteObserver in onDestroy, so the manager stops notifying the fragment
        // once it is destroyed.
        UserManager.getInstance().addObserver(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        UserManager.getInstance().deleteObserver(this);
    }

    /**
     * Refreshes the user info first, then formats strAmount into the pay_success message; set
     * strAmount before calling, or the message shows null.
     */
    protected void showPaySuccessDialog(String payType) {
        getUserInfo();
        new AlertDialog.Builder(_mActivity).setTitle(R.string.pay_success_title)
                .setMessage(getString(R.string.pay_success, strAmount))
                .setPositiveButton(R.string.task_ok, null).show();
    }
}
