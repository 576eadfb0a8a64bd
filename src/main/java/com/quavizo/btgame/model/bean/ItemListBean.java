/*
 * Pairs a list row's view type with its payload. Only the constructors set them, and data is
 * untyped, so a reader must cast it to whatever the type implies.
 */
package com.quavizo.btgame.model.bean;

/**
 * One row of a ui.adapter.BaseRecyclerAdapter list: its view type and the item it shows.
 */
public class ItemListBean {

    private int type;
    private Object data;

    /**
     * Leaves data null, for rows that need only a view type.
     */
    public ItemListBean(int type) {
        this.type = type;
    }

    public ItemListBean(int type, Object data) {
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
