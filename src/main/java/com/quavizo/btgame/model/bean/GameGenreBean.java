/*
 * Pair of strings read through getters; the no-argument constructor leaves both fields null.
 */
package com.quavizo.btgame.model.bean;

/**
 * A game genre (category): its id and name.
 */
public class GameGenreBean {

    private String id;
    private String name;

    public GameGenreBean() {
    }

    public GameGenreBean(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
