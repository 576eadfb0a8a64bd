/*
 * Global mutable statics with no locking; the ints stay 0 and the strings null until something
 * assigns them.
 */
package com.quavizo.btgame.ui;

/**
 * Home-page look chosen by the server's icon config (set by the splash).
 */
public class MainUiState {

    public static int bottomInfoSwitch;
    public static int headerInfoSwitch;
    public static int interstitialSwitch;
    public static int containerIconSwitch;
    public static int gameButtonColorSwitch;
    public static String containerIcon;
    public static String gameButtonColor;
}
