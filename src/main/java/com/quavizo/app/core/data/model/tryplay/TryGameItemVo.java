/*
 * Holds one try-game task. Gson fills the private fields by their JSON names, and with getters
 * only, the values stay as parsed.
 */
package com.quavizo.app.core.data.model.tryplay;

/**
 * A try-game task of the task center.
 */
public class TryGameItemVo {

    public static class DataBean {
        /**
         * Field names must match the reply's keys for Gson to fill them; otherwise they keep 0 or
         * null.
         */
        private int tid;
        private String gameicon;
        private String gamename;
        private int total;

        public int getTid() {
            return tid;
        }

        public String getGameicon() {
            return gameicon;
        }

        public String getGamename() {
            return gamename;
        }

        public int getTotal() {
            return total;
        }
    }
}
