/*
 * Flat record of one game used by list, detail and home-page screens, with nested gift-card and
 * server rows. Most fields come from the server and are read-only; a few setters (id, name, icon,
 * description, genre name, size, local picture) let screens build entries by hand. Getters return
 * fields as they are, with no defaults, so absent strings and lists come back null.
 */
package com.quavizo.btgame.model.bean;

import java.util.List;

/**
 * One game as the lists and home pages get it. tp_type (1 image, 2 link, 3 video recommendation)
 * and index_tutui pick the home row kind.
 */
public class GameInfoBean {

    private String gameid;
    private String gamename;
    private String gameicon;
    private String game_type;
    private String genre_name_str;
    private String label;
    private String game_vip;
    /**
     * Two discount forms exist side by side: discount as text and dis_discount as a float; the
     * class does not relate them.
     */
    private String discount;
    private float dis_discount;
    /**
     * An int flag rather than a boolean; its values are not interpreted here.
     */
    private int hide_discount_label;
    private int tp_type;
    private int index_tutui;
    private String pic;
    private String game_intro;
    private String game_download;
    private String game_download_error;
    private String packagename;
    private String gamedes;
    /**
     * Three fixed screenshot slots rather than a list; an unfilled slot is null.
     */
    private String gameshoot1;
    private String gameshoot2;
    private String gameshoot3;
    private String genre_name;
    private String apksize;
    /**
     * Null, not empty, when absent; check for null before iterating.
     */
    private List<CardlistBean> cardlist;
    private List<ServerlistBean> serverlist;
    /** A local big picture, set by the lists that build their own rows. */
    private int bigGameImgRes;
    private String biaoqian_suiji;
    private String is_index;
    private String game_online_time;

    public String getGameid() {
        return gameid;
    }

    public String getGamename() {
        return gamename;
    }

    public String getGameicon() {
        return gameicon;
    }

    public String getGame_type() {
        return game_type;
    }

    public String getGenre_name_str() {
        return genre_name_str;
    }

    public String getLabel() {
        return label;
    }

    public String getGame_vip() {
        return game_vip;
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

    public int getTp_type() {
        return tp_type;
    }

    public int getIndex_tutui() {
        return index_tutui;
    }

    public String getPic() {
        return pic;
    }

    public String getGame_intro() {
        return game_intro;
    }

    public String getGame_download() {
        return game_download;
    }

    public String getGame_download_error() {
        return game_download_error;
    }

    public String getPackagename() {
        return packagename;
    }

    public String getGamedes() {
        return gamedes;
    }

    public String getGameshoot1() {
        return gameshoot1;
    }

    public String getGameshoot2() {
        return gameshoot2;
    }

    public String getGameshoot3() {
        return gameshoot3;
    }

    public String getGenre_name() {
        return genre_name;
    }

    public String getApksize() {
        return apksize;
    }

    public List<CardlistBean> getCardlist() {
        return cardlist;
    }

    public List<ServerlistBean> getServerlist() {
        return serverlist;
    }

    /**
     * Setters cover only the fields a hand-built row needs; the rest stay at their defaults.
     */
    public void setGameid(String gameid) {
        this.gameid = gameid;
    }

    public void setGamename(String gamename) {
        this.gamename = gamename;
    }

    public void setGameicon(String gameicon) {
        this.gameicon = gameicon;
    }

    public void setGamedes(String gamedes) {
        this.gamedes = gamedes;
    }

    public void setGenre_name(String genre_name) {
        this.genre_name = genre_name;
    }

    public void setApksize(String apksize) {
        this.apksize = apksize;
    }

    public String getIs_index() {
        return is_index;
    }

    public String getGame_online_time() {
        return game_online_time;
    }

    public String getBiaoqian_suiji() {
        return biaoqian_suiji;
    }

    /**
     * Returns 0 when nothing was set, and 0 is never a valid Android resource id.
     */
    public int getBigGameImgRes() {
        return bigGameImgRes;
    }

    public void setBigGameImgRes(int bigGameImgRes) {
        this.bigGameImgRes = bigGameImgRes;
    }

    /** A gift card of the game. */
    public static class CardlistBean {
        private String cardid;
        private String cardname;
        private String cardcontent;
        private String cardusage;
        private String youxiaoqi;

        public String getCardid() {
            return cardid;
        }

        public String getCardname() {
            return cardname;
        }

        public String getCardcontent() {
            return cardcontent;
        }

        public String getCardusage() {
            return cardusage;
        }

        public String getYouxiaoqi() {
            return youxiaoqi;
        }
    }

    /** A server of the game and when it opens. */
    public static class ServerlistBean {
        /**
         * begintime is a string; this class does not parse its format.
         */
        private String servername;
        private String begintime;

        public String getServername() {
            return servername;
        }

        public String getBegintime() {
            return begintime;
        }
    }
}
