/*
 * Read-only holder of the VIP service state. The QQ fields are null unless the reply fills them.
 */
package com.quavizo.btgame.model.bean.innerbean.kefu;

/**
 * The user's VIP customer-service state: level 0 none, 1 may upgrade, 2 VIP (with its QQ
 * contacts), and whether all newcomer tasks are finished.
 */
public class NewTaskFinishBean {

    private int level;
    private String vip_qq_url;
    private String vip_qq;
    private int all_task_finished;

    public int getLevel() {
        return level;
    }

    public String getVip_qq_url() {
        return vip_qq_url;
    }

    public String getVip_qq() {
        return vip_qq;
    }

    /**
     * Only the exact value 1 counts as finished; 0, 2 or a missing field all give false.
     */
    public boolean isAllTaskFinished() {
        return all_task_finished == 1;
    }
}
