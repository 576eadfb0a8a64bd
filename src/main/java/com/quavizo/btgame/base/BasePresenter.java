package com.quavizo.btgame.base;

/**
 * Presenter of a screen; the screens of this version return none.
 */
public interface BasePresenter {
}
