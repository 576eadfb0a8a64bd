/*
 * Binds one game to a picture-strip row. The constructor looks up the picture and the two text
 * views once. setup must hand over the hosting fragment before bindData runs. bindData then fills
 * the views and sends taps to that fragment's goGameDetail.
 */
package com.quavizo.btgame.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavizo.btgame.R;
import com.quavizo.btgame.model.bean.GameInfoBean;
import com.quavizo.btgame.ui.fragment.homepage.AbstractGameHomeFragment;
import com.quavizo.btgame.utils.image.ImageLoader;

/**
 * A link recommendation: a picture strip with the game's name and intro; a tap opens the game's
 * detail.
 */
public class GameTypeCollectionHolder extends RecyclerView.ViewHolder {

    private final ImageView mIvCollection;
    private final TextView mTvGameName;
    private final TextView mTvGameDes;
    protected Activity mActivity;
    protected AbstractGameHomeFragment mFragment;

    public GameTypeCollectionHolder(View itemView) {
        super(itemView);
        mIvCollection = itemView.findViewById(R.id.iv_collection);
        mTvGameName = itemView.findViewById(R.id.tv_game_name);
        mTvGameDes = itemView.findViewById(R.id.tv_game_des);
    }

    /**
     * Must run before the row can be tapped, because the click listener set in bindData reads
     * mFragment; mActivity is stored but not read in this class.
     */
    public void setup(Activity activity, AbstractGameHomeFragment fragment) {
        mActivity = activity;
        mFragment = fragment;
    }

    public void bindData(GameInfoBean gameInfo) {
        ImageLoader.getInstance().displayImage(gameInfo.getPic(), mIvCollection);
        mTvGameName.setText(gameInfo.getGamename());
        mTvGameDes.setText(gameInfo.getGame_intro());
        // Each bind replaces the previous listener, so a recycled row always opens the game it
        // currently shows, with that game's id and type.
        itemView.setOnClickListener(v -> mFragment.goGameDetail(gameInfo.getGameid(), gameInfo.getGame_type()));
    }
}
