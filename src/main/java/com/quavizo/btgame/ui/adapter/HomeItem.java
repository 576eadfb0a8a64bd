/*
 * Immutable pair of a row kind code and its payload, which the home list reads to choose and bind
 * a row.
 */
package com.quavizo.btgame.ui.adapter;

/**
 * One row of a home page list: its kind (1 game, 2 image recommendation, 3 end row, 5 link
 * recommendation, 6 boutique game, 7 video recommendation, 8 genre row) and its data.
 */
public class HomeItem {

    private final int type;
    private final Object data;

    /**
     * For kinds that carry nothing, such as the end row; data stays null.
     */
    public HomeItem(int type) {
        this(type, null);
    }

    public HomeItem(int type, Object data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public Object getData() {
        return data;
    }
}
