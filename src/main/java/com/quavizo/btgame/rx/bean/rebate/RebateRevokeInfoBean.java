/*
 * Items of the list that getRebateRevokeReasons parses; Gson sets both fields, which stay null
 * when the reply lacks them.
 */
package com.quavizo.btgame.rx.bean.rebate;

/**
 * One reason the user may give for revoking a rebate application.
 */
public class RebateRevokeInfoBean {

    private String id;
    private String reason;

    public String getId() {
        return id;
    }

    public String getReason() {
        return reason;
    }
}
