/*
 * Holds one welfare entry of the discount home page. It is read-only except for gameid, which has
 * a setter so code can rewrite it, for example to the "-1" that marks the app's own welfare entry.
 */
package com.quavizo.btgame.model.bean.innerbean;

/**
 * A welfare (free first-charge) entry of the discount home page; gameid "-1" is the app's own
 * welfare-centre entry.
 */
public class TemporaryBean {

    private String gameid;
    private String gamename;
    private String gameicon;
    private String genre_name_str;
    /**
     * discount is the server's text and dis_discount a float. They are kept separately, and
     * neither is derived from the other here.
     */
    private String discount;
    private float dis_discount;
    /**
     * An int flag, not a boolean; it reads 0 when the reply omits it.
     */
    private int hide_discount_label;
    private String label;

    public String getGameid() {
        return gameid;
    }

    public void setGameid(String gameid) {
        this.gameid = gameid;
    }

    public String getGamename() {
        return gamename;
    }

    public String getGameicon() {
        return gameicon;
    }

    public String getGenre_name_str() {
        return genre_name_str;
    }

    public String getDiscount() {
        return discount;
    }

    public float getDis_discount() {
        return dis_discount;
    }

    public int getHide_discount_label() {
        return hide_discount_label;
    }

    public String getLabel() {
        return label;
    }
}
