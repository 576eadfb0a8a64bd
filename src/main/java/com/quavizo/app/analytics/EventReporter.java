/*
 * Reports a fixed set of task-center events by writing the event's name to the log under the
 * "EventReporter" tag; for example, ENTER_QA logs "ENTER_QA".
 */
package com.quavizo.app.analytics;

import com.quavizo.btgame.utils.log.LogUtils;

/**
 * Stand-in for the analytics service's event reports: logs the event.
 */
public class EventReporter {

    public enum Event {
        PAGE_VIEW, SIGN_RULE, POINT_INFO, ITEM_MALL, ITEM_TASK, ITEM_LEVEL, ENTER_TRY_GAME,
        ENTER_INVITE, ENTER_RANKING, ENTER_QA, CHARGE_1, CHARGE_2
    }

    public static void report(Event event) {
        LogUtils.i("EventReporter", event.name());
    }
}
