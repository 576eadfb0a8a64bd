/*
 * Holds the server's start-up switches as the static hideInfo and turns each flag into a boolean.
 * Every flag reads false while hideInfo is still null, so callers may ask before the init data
 * arrives. The download switch is read through ConstantValue, which itself reads
 * AppConfig.hideInfo.
 */
package com.quavizo.btgame;

import com.quavizo.btgame.model.bean.HideInfoBean;

/**
 * Configuration the server sends at start.
 */
public class AppConfig {

    public static HideInfoBean hideInfo;

    /**
     * Only a value of exactly 1 switches a flag on; 0, 2 or any other number reads as off.
     */
    public static boolean isMaintenance() {
        return hideInfo != null && hideInfo.getMaintenance() == 1;
    }

    public static boolean isBlocked() {
        return hideInfo != null && hideInfo.getBlocked() == 1;
    }

    /** Hides the withdrawal tab of the trade records. */
    public static boolean isWithdrawalHidden;

    /** Tasks that need an invite send the user to customer service instead. */
    public static boolean isShowCustomerService() {
        return hideInfo != null && hideInfo.getKefu_switch() == 1;
    }

    /** The channel hides the download entries (as ConstantValue.isDownloadHide). */
    public static boolean isDownloadEntryHidden() {
        return ConstantValue.isDownloadHide();
    }

    /** Whether sharing shows the share dialog (else the invite-friends page). */
    public static boolean isShareDialogEnabled() {
        return hideInfo != null && hideInfo.getShare_dialog() == 1;
    }

    /** The channel hides the discount tabs, search and free-charge entries of the discount home. */
    public static boolean isHideDiscountTabs() {
        return hideInfo != null && hideInfo.getDiscount_tabs_hide() == 1;
    }

    /** Download entries hidden: game rows offer 查看 instead of 下载. */
    public static boolean isViewMode() {
        // Gives the same answer as isDownloadEntryHidden, so the two always agree.
        return isDownloadEntryHidden();
    }
}
