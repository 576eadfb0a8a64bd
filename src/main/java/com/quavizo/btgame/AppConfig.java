package com.quavizo.btgame;

import com.quavizo.btgame.model.bean.HideInfoBean;

/**
 * Configuration the server sends at start.
 */
public class AppConfig {

    public static HideInfoBean hideInfo;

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

    /** Invites are shared from a share dialog (else the invite screen opens). */
    public static boolean isInviteOpen() {
        return hideInfo != null && hideInfo.getInvite_switch() == 1;
    }
}
