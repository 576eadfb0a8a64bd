/*
 * Binds one game to a large-picture row. Views are found once in the constructor, and setup hands
 * over the hosting fragment. bindData loads the big picture through ImageLoader's banner method
 * and the icon through its game-icon method, fills name and label, and wires the tap to the
 * fragment.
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
 * An image (or video) recommendation: the large picture with the game's icon, name and label;
 * a tap opens the game's detail.
 */
public class GameTypeFigureHolder extends RecyclerView.ViewHolder {

    private final ImageView mIvFigure;
    private final ImageView mGameIconIV;
    private final TextView mTvGameName;
    private final TextView mTvGameLabel;
    protected Activity mActivity;
    protected AbstractGameHomeFragment mFragment;

    public GameTypeFigureHolder(View itemView) {
        super(itemView);
        mIvFigure = itemView.findViewById(R.id.iv_figure);
        mGameIconIV = itemView.findViewById(R.id.gameIconIV);
        mTvGameName = itemView.findViewById(R.id.tv_game_name);
        mTvGameLabel = itemView.findViewById(R.id.tv_game_label);
    }

    /**
     * Call this before a tap can reach the listener set in bindData; a tap with mFragment still
     * null would throw.
     */
    public void setup(Activity activity, AbstractGameHomeFragment fragment) {
        mActivity = activity;
        mFragment = fragment;
    }

    public void bindData(GameInfoBean gameInfo) {
        ImageLoader.getInstance().displayBanner(gameInfo.getPic(), mIvFigure);
        ImageLoader.getInstance().displayGameIcon(gameInfo.getGameicon(), mGameIconIV);
        mTvGameName.setText(gameInfo.getGamename());
        mTvGameLabel.setText(gameInfo.getLabel());
        // Rebinding a recycled view overwrites this listener, so the captured gameInfo always
        // matches the game on screen.
        itemView.setOnClickListener(v -> mFragment.goGameDetail(gameInfo.getGameid(), gameInfo.getGame_type()));
    }
}
