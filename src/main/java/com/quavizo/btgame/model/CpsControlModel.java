/*
 * One Observable instance, created eagerly, that screens register on through getInstance to hear
 * of CPS switch changes.
 */
package com.quavizo.btgame.model;

import java.util.Observable;

/**
 * Tells the screens, with a CpsControlEvent, that the CPS switch (ConstantValue.isContainsCps)
 * changed.
 */
public class CpsControlModel extends Observable {

    private static final CpsControlModel instance = new CpsControlModel();

    public static CpsControlModel getInstance() {
        return instance;
    }
}
