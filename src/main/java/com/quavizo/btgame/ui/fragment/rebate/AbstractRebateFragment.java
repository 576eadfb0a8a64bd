/*
 * Shared helpers for the rebate screens. In the revoke flow, showRebateRecallDialog lists the
 * reasons, and revoke posts the chosen reason's id. The answer first goes through
 * checkBaseBeanNoLogin, and on success the screen hands back RESULT_OK and pops itself.
 */
package com.quavizo.btgame.ui.fragment.rebate;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.quavizo.btgame.R;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.model.BaseBean;
import com.quavizo.btgame.rx.api.ApiManager;
import com.quavizo.btgame.rx.bean.rebate.RebateRevokeInfoBean;
import com.quavizo.btgame.rx.subscriber.ApiSubscriber;
import com.quavizo.btgame.rx.subscriber.SubscriberCallback;
import com.quavizo.btgame.ui.fragment.kefu.NewKefuFragment;
import com.quavizo.btgame.utils.ToastUtils;

import java.util.List;

/**
 * Base of the rebate screens: title-bar colours, the login check of rx answers, customer service,
 * the rebate FAQ and the revoke dialog.
 */
public abstract class AbstractRebateFragment extends BaseFragment {

    /**
     * Either bar view may be missing from a subclass's layout, so each is coloured only when it is
     * found.
     */
    public void setTitleColor(int color) {
        TextView title = findViewById(R.id.tv_bar_title);
        TextView back = findViewById(R.id.tv_bar_back);
        if (title != null) title.setTextColor(color);
        if (back != null) back.setTextColor(color);
    }

    public void setStatusBar(int color) {
        _mActivity.getWindow().setStatusBarColor(color);
    }

    /** True when the answer says the session is not logged in (the login screen is then opened). */
    public boolean checkBaseBeanNoLogin(BaseBean bean) {
        // Matches only the exact state "no_login"; a null bean or any other state returns false
        // with no side effects.
        if (bean != null && "no_login".equals(bean.getState())) {
            ToastUtils.show(bean.getMsg());
            checkLogin();
            return true;
        }
        return false;
    }

    /** Opens the customer-service screen. */
    public void goToNewKefu() {
        start(new NewKefuFragment());
    }

    /** The rebate FAQ. */
    public void showBTRebateProDialog() {
        new AlertDialog.Builder(_mActivity).setTitle(R.string.string_rebate_faq_title)
                .setMessage(R.string.string_rebate_faq)
                .setPositiveButton(R.string.string_i_know, null).show();
    }

    /** Lets the user pick a reason and revokes the application with it; the screen then closes with RESULT_OK. */
    public void showRebateRecallDialog(String apply_id, List<RebateRevokeInfoBean> reasons) {
        // Reasons become their text in list order, so dialog item i corresponds to reasons.get(i).
        String[] items = new String[reasons.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = reasons.get(i).getReason();
        }
        // A one-element array lets the choice listener store the selection that the OK handler
        // reads. It starts at 0 to match the preselected first item; picking the third reason sets
        // it to 2.
        final int[] checked = {0};
        new AlertDialog.Builder(_mActivity).setTitle(R.string.string_rebate_revoke_title)
                .setSingleChoiceItems(items, 0, (dialog, which) -> checked[0] = which)
                .setNegativeButton(R.string.string_cancel, null)
                .setPositiveButton(R.string.string_rebate_revoke, (dialog, which) -> {
                    // With an empty reason list there is no id to send, so pressing OK does
                    // nothing.
                    if (reasons.isEmpty()) return;
                    revoke(apply_id, reasons.get(checked[0]).getId());
                }).show();
    }

    private void revoke(String apply_id, String reason_id) {
        addDisposable(ApiManager.getInstance().revokeRebateApply(apply_id, reason_id)
                .subscribe(new ApiSubscriber<BaseBean>(_mActivity) {
                    @Override
                    public void onSuccess(BaseBean data) {
                        // A no-login answer has already shown its toast and started the login
                        // check, so nothing else runs.
                        if (checkBaseBeanNoLogin(data)) return;
                        if (data.isStateOK()) {
                            ToastUtils.show(R.string.string_rebate_revoked);
                            // Set before pop so the previous screen receives RESULT_OK when this
                            // one closes.
                            setFragmentResult(Activity.RESULT_OK, null);
                            pop();
                        } else {
                            ToastUtils.show(data.getMsg());
                        }
                    }
                }, new SubscriberCallback()));
    }
}
