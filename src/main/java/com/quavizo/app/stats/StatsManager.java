/*
 * Single shared instance whose log writes the event and sub ids as "event/sub" under the
 * "StatsManager" tag; for example, 3 and 1 give "3/1".
 */
package com.quavizo.app.stats;

import com.quavizo.btgame.utils.log.LogUtils;

/**
 * Stand-in for the statistics service: logs each event id.
 */
public class StatsManager {

    private static final StatsManager instance = new StatsManager();

    public static StatsManager getInstance() {
        return instance;
    }

    public void log(int event, int sub) {
        LogUtils.i("StatsManager", event + "/" + sub);
    }
}
