/*
 * Read-only switches from the init data, all plain ints that this class does not interpret, plus a
 * menu list that is null when absent. share_dialog and the fields after it are declared below the
 * getters but work the same way.
 */
package com.quavizo.btgame.model.bean;

import java.util.List;

/**
 * App-wide configuration from the init data: switches and the menu entries shown.
 */
public class HideInfoBean {

    private int maintenance;
    private int blocked;
    /**
     * Same List<String> type that AppStateManager.setMenuData takes.
     */
    private List<String> menu_data;
    private int download_hide;
    private int invite_hide;
    private int gift_hide;

    public int getMaintenance() {
        return maintenance;
    }

    public int getBlocked() {
        return blocked;
    }

    public List<String> getMenu_data() {
        return menu_data;
    }

    public int getDownload_hide() {
        return download_hide;
    }

    public int getInvite_hide() {
        return invite_hide;
    }

    public int getGift_hide() {
        return gift_hide;
    }

    /** 1: sharing shows the share dialog instead of the invite-friends page. */
    private int share_dialog;

    public int getShare_dialog() {
        return share_dialog;
    }

    private int kefu_switch;

    public int getKefu_switch() {
        return kefu_switch;
    }

    private int discount_tabs_hide;

    public int getDiscount_tabs_hide() {
        return discount_tabs_hide;
    }
}
