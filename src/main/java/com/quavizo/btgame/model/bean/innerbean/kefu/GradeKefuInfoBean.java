/*
 * Read-only holder of a consultant the user can rate. kid is the value that ApiClient.gradeKefu
 * posts, and is_opinion reads 0 when absent.
 */
package com.quavizo.btgame.model.bean.innerbean.kefu;

/**
 * A consultant the user can rate; is_opinion 1 means already rated.
 */
public class GradeKefuInfoBean {

    private String kid;
    private String kf_name;
    private int is_opinion;

    public String getKid() {
        return kid;
    }

    public String getKf_name() {
        return kf_name;
    }

    public int getIs_opinion() {
        return is_opinion;
    }
}
