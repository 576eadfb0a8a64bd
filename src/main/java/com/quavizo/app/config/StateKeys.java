/*
 * Keys that a posting view model and an observing screen must share.
 */
package com.quavizo.app.config;

/**
 * Keys of the screens' state events.
 */
public class StateKeys {
    public static final String TASK_CENTER = "state_task_center";
}
