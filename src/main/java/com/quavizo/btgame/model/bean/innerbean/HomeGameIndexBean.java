/*
 * Read-only holder for one page of the home index. Each list keeps the reply's order and is null,
 * not empty, when the reply lacks it, so readers must check before iterating. The three max id
 * fields hold the newest game ids as ints.
 */
package com.quavizo.btgame.model.bean.innerbean;

import com.quavizo.btgame.model.bean.GameInfoBean;
import com.quavizo.btgame.model.bean.SliderInfoBean;

import java.util.List;

/**
 * One page of a home page: banners, boutique, played and welfare rows, the three top lists, the
 * newest game ids and the recommended list (null when there are no more pages).
 */
public class HomeGameIndexBean {

    private List<SliderInfoBean> lunbotu;
    private List<GameInfoBean> jingpin;
    private List<GameInfoBean> game_history;
    /**
     * Typed as TemporaryBean, not GameInfoBean, because these rows carry discount and label
     * fields. A gameid of "-1" here marks the app's own entry.
     */
    private List<TemporaryBean> fuli_list;
    private List<GameInfoBean> remen_list;
    private List<GameInfoBean> zuixin_list;
    private List<GameInfoBean> paihangbang;
    private List<GameInfoBean> jingxuan_list;
    /**
     * Each of the three max ids is an int, so an omitted value reads 0 rather than null.
     */
    private int max_gameid;
    private int zk_max_gameid;
    private int h5_max_gameid;

    public List<SliderInfoBean> getLunbotu() {
        return lunbotu;
    }

    public List<GameInfoBean> getJingpin() {
        return jingpin;
    }

    public List<GameInfoBean> getGame_history() {
        return game_history;
    }

    public List<TemporaryBean> getFuli_list() {
        return fuli_list;
    }

    public List<GameInfoBean> getRemen_list() {
        return remen_list;
    }

    public List<GameInfoBean> getZuixin_list() {
        return zuixin_list;
    }

    public List<GameInfoBean> getPaihangbang() {
        return paihangbang;
    }

    public List<GameInfoBean> getJingxuan_list() {
        return jingxuan_list;
    }

    public int getMax_gameid() {
        return max_gameid;
    }

    public int getZk_max_gameid() {
        return zk_max_gameid;
    }

    public int getH5_max_gameid() {
        return h5_max_gameid;
    }
}
