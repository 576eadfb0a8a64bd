/*
 * Single-method callback that receives a game id as a string.
 */
package com.quavizo.btgame.ui.inter;

public interface OnGameDetail {
    void goGameDetail(String gameid);
}
