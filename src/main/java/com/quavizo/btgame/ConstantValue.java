package com.quavizo.btgame;

/**
 * The channel switches of the game screens, from the init data (all off when it has none).
 */
public class ConstantValue {

    /** Sharing shows the share dialog (AppConfig.isShareDialogEnabled), else the invite page. */
    public static boolean isInviteAvailable() {
        return AppConfig.isShareDialogEnabled();
    }

    public static boolean isDownloadHide() {
        return AppConfig.hideInfo != null && AppConfig.hideInfo.getDownload_hide() == 1;
    }

    public static boolean isInviteHide() {
        return AppConfig.hideInfo != null && AppConfig.hideInfo.getInvite_hide() == 1;
    }

    public static boolean isGiftHide() {
        return AppConfig.hideInfo != null && AppConfig.hideInfo.getGift_hide() == 1;
    }
}
