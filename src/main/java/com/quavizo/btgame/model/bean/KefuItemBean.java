/*
 * Read-only holder of one help category and its questions. The items list is null, not empty, when
 * the source omits it.
 */
package com.quavizo.btgame.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A help category of assets/kefu.json: its title, its icon's mipmap name and its questions.
 */
public class KefuItemBean {

    private String title;
    private String res;
    private List<ItemsBean> items;

    public String getTitle() {
        return title;
    }

    public String getRes() {
        return res;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    /**
     * ItemsBean is Serializable, unlike its outer class, so a single question can go into a Bundle
     * or Intent extra on its own.
     */
    public static class ItemsBean implements Serializable {
        private int id;
        private String title1;

        public int getId() {
            return id;
        }

        public String getTitle1() {
            return title1;
        }
    }
}
