/*
 * A titled goods-detail screen built through newInstance, which packs the goods id, game id and
 * picture into the arguments Bundle as strings, each under a key named like its parameter;
 * getTitle gives the fixed header.
 */
package com.quavizo.btgame.ui.fragment.transaction;

import android.os.Bundle;

import com.quavizo.btgame.base.TitledFragment;

/**
 * 商品详情: opened from the trade and rebate screens; its content is not part of this version.
 */
public class TransactionGoodDetailFragment extends TitledFragment {

    public static TransactionGoodDetailFragment newInstance(String gid, String gameid, String goods_pic) {
        TransactionGoodDetailFragment fragment = new TransactionGoodDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("gid", gid);
        bundle.putString("gameid", gameid);
        bundle.putString("goods_pic", goods_pic);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected String getTitle() {
        return "商品详情";
    }
}
