/*
 * Read-only holder of the coupon task reply. Both lists hold NewFreeRechargeInfoBean, whose
 * rechargeType the screen then sets to 2 or 3 to tell the two kinds apart.
 */
package com.quavizo.btgame.model.bean.innerbean.welfare;

import com.quavizo.btgame.model.bean.NewFreeRechargeInfoBean;

import java.util.List;

/**
 * The welfare coupon task: whether the user has shared (1) or not (0), and the first-recharge
 * and coupon items it unlocks.
 */
public class WelfareCouponBean {

    /**
     * An int, so an absent share_status reads 0, the same as not shared.
     */
    private int share_status;
    private List<NewFreeRechargeInfoBean> shouchong_list;
    private List<NewFreeRechargeInfoBean> coupon_list;

    public int getShare_status() {
        return share_status;
    }

    public List<NewFreeRechargeInfoBean> getShouchong_list() {
        return shouchong_list;
    }

    public List<NewFreeRechargeInfoBean> getCoupon_list() {
        return coupon_list;
    }
}
