/*
 * Read-only holder of one traded good as the trade records list it. Which tab it belongs to is
 * carried by goods_status and is_seller, int codes that this class does not interpret.
 */
package com.quavizo.btgame.model.bean.innerbean.transaction;

/**
 * One good of the user's trade records (bought, on sale or sold account).
 */
public class TradeGoodInfoBean {

    /**
     * gid is the id that ApiClient's stopSellingGood, deleteGood, cancelGood and updateGoodPrice
     * post.
     */
    private String gid;
    private String gameid;
    private String goods_pic;
    private String goods_title;
    private String gamename;
    /**
     * goods_price is a String, while updateGoodPrice sends an int, so editing a shown price needs
     * parsing first.
     */
    private String goods_price;
    private String game_type;
    private int goods_status;
    private int game_is_close;
    private int is_seller;
    /**
     * count_down is an int and show_time a long. Neither unit is fixed here, and both read 0 when
     * absent.
     */
    private int count_down;
    private long show_time;
    private String fail_reason;

    public String getGid() {
        return gid;
    }

    public String getGameid() {
        return gameid;
    }

    public String getGoods_pic() {
        return goods_pic;
    }

    public String getGoods_title() {
        return goods_title;
    }

    public String getGamename() {
        return gamename;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public String getGame_type() {
        return game_type;
    }

    public int getGoods_status() {
        return goods_status;
    }

    public int getGame_is_close() {
        return game_is_close;
    }

    public int getIs_seller() {
        return is_seller;
    }

    public int getCount_down() {
        return count_down;
    }

    public long getShow_time() {
        return show_time;
    }

    public String getFail_reason() {
        return fail_reason;
    }
}
