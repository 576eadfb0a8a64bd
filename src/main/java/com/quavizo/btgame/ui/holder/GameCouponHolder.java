/*
 * Binds one game coupon to a list row and sends its receive button back to the owning list. init
 * finds the four views after the base init. setDatas fills the texts, sets the button's label and
 * enabled state from the coupon's status, and wires the click to receiveCoupon on the
 * GameCouponListFragment stored under tag_first.
 */
package com.quavizo.btgame.ui.holder;

import android.view.View;
import android.widget.TextView;

import com.github.jdsjlzx.BaseHolder;
import com.quavizo.btgame.R;
import com.quavizo.btgame.model.bean.innerbean.coupon.GameCouponInfoBean;
import com.quavizo.btgame.ui.fragment.coupon.GameCouponListFragment;

import java.util.List;

/**
 * One coupon of GameCouponListFragment: amount, name, condition and the 领取 button (已领取 once
 * received).
 */
public class GameCouponHolder extends BaseHolder<GameCouponInfoBean> {

    private TextView mTvCouponAmount;
    private TextView mTvCouponName;
    private TextView mTvCouponCdt;
    private TextView mTvCouponReceive;

    public GameCouponHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void init() {
        super.init();
        mTvCouponAmount = (TextView) mView.findViewById(R.id.tv_coupon_amount);
        mTvCouponName = (TextView) mView.findViewById(R.id.tv_coupon_name);
        mTvCouponCdt = (TextView) mView.findViewById(R.id.tv_coupon_cdt);
        mTvCouponReceive = (TextView) mView.findViewById(R.id.tv_coupon_receive);
    }

    @Override
    public void setDatas(List<GameCouponInfoBean> datas, int position) {
        super.setDatas(datas, position);
        GameCouponInfoBean bean = datas.get(position);
        mTvCouponAmount.setText(bean.getAmount());
        mTvCouponName.setText(bean.getCoupon_name());
        mTvCouponCdt.setText(bean.getUse_cdt());
        // Status 10 is the only value treated as received; any other status leaves the button
        // enabled with the receive label.
        boolean received = bean.getStatus() == 10;
        mTvCouponReceive.setText(received ? R.string.string_coupon_received : R.string.string_coupon_receive);
        mTvCouponReceive.setEnabled(!received);
        mTvCouponReceive.setOnClickListener(v -> {
            GameCouponListFragment fragment = (GameCouponListFragment) getTag(R.id.tag_first);
            // The null check skips the click when no fragment was stored under tag_first.
            if (fragment != null) fragment.receiveCoupon(bean);
        });
    }
}
