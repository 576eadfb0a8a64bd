/*
 * A titled purchase screen whose newInstance copies the goods and game details into its arguments
 * Bundle, one key per parameter with the same name. getTitle supplies the fixed header whatever
 * the arguments hold.
 */
package com.quavizo.btgame.ui.fragment.transaction.buy;

import android.os.Bundle;

import com.quavizo.btgame.base.TitledFragment;

/**
 * 购买: opened from the trade and rebate screens; its content is not part of this version.
 */
public class TransactionBuyFragment extends TitledFragment {

    public static TransactionBuyFragment newInstance(String gid, String goods_pic, String goods_title, String gamename,
                                                     String goods_price, String gameid, String game_type, int type) {
        TransactionBuyFragment fragment = new TransactionBuyFragment();
        Bundle bundle = new Bundle();
        bundle.putString("gid", gid);
        bundle.putString("goods_pic", goods_pic);
        bundle.putString("goods_title", goods_title);
        bundle.putString("gamename", gamename);
        bundle.putString("goods_price", goods_price);
        bundle.putString("gameid", gameid);
        bundle.putString("game_type", game_type);
        // type is the only int argument; every other value is stored as a string, so readers must
        // use getInt for this key and getString for the rest.
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected String getTitle() {
        return "购买";
    }
}
