package com.quavizo.btgame.model.bean;

import java.util.List;

/**
 * App-wide configuration from the init data: switches and the menu entries shown.
 */
public class HideInfoBean {

    private int maintenance;
    private int blocked;
    private List<String> menu_data;

    public int getMaintenance() {
        return maintenance;
    }

    public int getBlocked() {
        return blocked;
    }

    public List<String> getMenu_data() {
        return menu_data;
    }

    private int kefu_switch;
    private int invite_switch;

    public int getKefu_switch() {
        return kefu_switch;
    }

    public int getInvite_switch() {
        return invite_switch;
    }
}
