/*
 * Exposes task-center switches from the app's main configuration class of the same simple name, so
 * callers need not qualify it.
 */
package com.quavizo.app.config;

/**
 * Task-center switches.
 */
public class AppConfig {

    /** Whether invites go by sharing the invite link (else through the invite screen): the server's share_dialog. */
    public static boolean isInviteEnabled() {
        return com.quavizo.btgame.AppConfig.isShareDialogEnabled();
    }
}
