package com.quavizo.btgame.ui.fragment.transaction.buy;

import android.os.Bundle;

import com.quavizo.btgame.R;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.base.BasePresenter;

/**
 * 购买: opened from the trade and rebate screens; its content is not part of this version.
 */
public class TransactionBuyFragment extends BaseFragment {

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
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_plain_titled;
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    protected String getBaseFragmentTag() {
        return null;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        initActionBackBarAndTitle("购买");
    }
}
