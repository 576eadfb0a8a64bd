package com.quavizo.btgame.event;

/**
 * Sent through CpsControlModel when the CPS switch (ConstantValue.isContainsCps) changes.
 */
public class CpsControlEvent {
}
