/*
 * Gson fills the fields by their exact names, so renaming a field breaks the mapping to the
 * server's keys. The class has only getters. Serializable lets an instance be put into an Intent
 * or Bundle.
 */
package com.quavizo.btgame.rx.bean.rebate;

import java.io.Serializable;

/**
 * One BT rebate application: the game, account, recharge and role it is for, and its status.
 */
public class BtRebateInfoBean implements Serializable {

    /**
     * Parsed as a number; a missing key leaves it at 0.
     */
    private int status;
    /**
     * String fields stay null when the reply lacks their keys.
     */
    private String gamename;
    private String xh_showname;
    private String day_time;
    private String default_total;
    private String youxiqufu;
    private String jueseming;
    private String fl_jiaoseid;
    private String jueseid;
    private String user_beizhu;
    private String prop_beizhu;
    /**
     * A long, not a String: a missing key leaves it at 0, and a value that is not a number makes
     * the whole reply fail to parse.
     */
    private long addtime;
    private String remark;

    public int getStatus() {
        return status;
    }

    public String getGamename() {
        return gamename;
    }

    public String getXh_showname() {
        return xh_showname;
    }

    public String getDay_time() {
        return day_time;
    }

    public String getDefault_total() {
        return default_total;
    }

    public String getYouxiqufu() {
        return youxiqufu;
    }

    public String getJueseming() {
        return jueseming;
    }

    public String getFl_jiaoseid() {
        return fl_jiaoseid;
    }

    public String getJueseid() {
        return jueseid;
    }

    public String getUser_beizhu() {
        return user_beizhu;
    }

    public String getProp_beizhu() {
        return prop_beizhu;
    }

    public long getAddtime() {
        return addtime;
    }

    public String getRemark() {
        return remark;
    }
}
