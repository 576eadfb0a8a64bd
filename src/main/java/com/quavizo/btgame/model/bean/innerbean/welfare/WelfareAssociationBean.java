/*
 * Read-only wrapper of the welfare list reply. list is null, not empty, when the reply lacks it.
 */
package com.quavizo.btgame.model.bean.innerbean.welfare;

import com.quavizo.btgame.model.bean.NewFreeRechargeInfoBean;

import java.util.List;

/**
 * The welfare list: every item the user may receive.
 */
public class WelfareAssociationBean {

    private List<NewFreeRechargeInfoBean> list;

    public List<NewFreeRechargeInfoBean> getList() {
        return list;
    }
}
