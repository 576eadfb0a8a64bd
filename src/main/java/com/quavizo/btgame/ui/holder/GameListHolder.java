/*
 * Binds a game to a list row. init looks up the icon and three text views. setDatas loads the icon
 * through the shared ImageLoader, fills the name, genre and intro, and makes the whole row open
 * the game's detail through the OnGameDetail the adapter stored under tag_first. Subclasses such
 * as the discount row build on these two methods.
 */
package com.quavizo.btgame.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.jdsjlzx.BaseHolder;
import com.quavizo.btgame.R;
import com.quavizo.btgame.model.bean.GameInfoBean;
import com.quavizo.btgame.ui.inter.OnGameDetail;
import com.quavizo.btgame.utils.image.ImageLoader;

import java.util.List;

/**
 * A BT game row of the game center: icon, name, genre and intro; a tap opens its detail. The list screen is the adapter's tag_first.
 */
public class GameListHolder extends BaseHolder<GameInfoBean> {

    private ImageView mGameIconIV;
    private TextView mTvGameName;
    private TextView mTvGameType;
    private TextView mTvGameDes;

    public GameListHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void init() {
        mGameIconIV = mView.findViewById(R.id.gameIconIV);
        mTvGameName = mView.findViewById(R.id.tv_game_name);
        mTvGameType = mView.findViewById(R.id.tv_game_type);
        mTvGameDes = mView.findViewById(R.id.tv_game_des);
    }

    @Override
    public void setDatas(List<GameInfoBean> datas, int position) {
        super.setDatas(datas, position);
        GameInfoBean game = datas.get(position);
        ImageLoader.getInstance().displayGameIcon(game.getGameicon(), mGameIconIV);
        mTvGameName.setText(game.getGamename());
        mTvGameType.setText(game.getGenre_name_str());
        mTvGameDes.setText(game.getGame_intro());
        // The tag is read when the row is tapped, not when it is bound, so an owner stored after
        // binding still receives the tap.
        mView.setOnClickListener(v -> ((OnGameDetail) getTag(R.id.tag_first)).goGameDetail(game.getGameid()));
    }
}
