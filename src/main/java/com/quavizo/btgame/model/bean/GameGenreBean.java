package com.quavizo.btgame.model.bean;

/**
 * A game genre (category).
 */
public class GameGenreBean {

    private String genre_id;
    private String genre_name;

    public String getGenre_id() {
        return genre_id;
    }

    public String getGenre_name() {
        return genre_name;
    }
}
