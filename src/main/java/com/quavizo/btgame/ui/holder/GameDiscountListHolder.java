/*
 * Adds the discount and size to the plain game row. init and setDatas first run the parent's
 * versions, so the icon, texts and detail click are kept, then they fill the two extra views.
 */
package com.quavizo.btgame.ui.holder;

import android.view.View;
import android.widget.TextView;

import com.quavizo.btgame.R;
import com.quavizo.btgame.model.bean.GameInfoBean;

import java.util.List;

/**
 * A discount game row of the game center: icon, name, genre, size, discount and intro; a tap opens its detail. The list screen is the adapter's tag_first.
 */
public class GameDiscountListHolder extends GameListHolder {

    private TextView mTvGameDiscount;
    private TextView mTvGameSize;

    public GameDiscountListHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void init() {
        super.init();
        mTvGameDiscount = mView.findViewById(R.id.tv_game_discount);
        mTvGameSize = mView.findViewById(R.id.tv_game_size);
    }

    @Override
    public void setDatas(List<GameInfoBean> datas, int position) {
        super.setDatas(datas, position);
        GameInfoBean game = datas.get(position);
        mTvGameDiscount.setText(game.getDiscount() + "折");
        // A null size leaves the view empty instead of showing "nullM"; a size of "120" shows as
        // "120M".
        mTvGameSize.setText(game.getApksize() == null ? "" : game.getApksize() + "M");
    }
}
