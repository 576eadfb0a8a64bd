/*
 * The constructor looks up the row's views once. setup stores the activity and fragment, and
 * bindData fills the views from a GameInfoBean for each row. setup must run before the row is
 * tapped, because the click listener reads mFragment only at tap time.
 */
package com.quavizo.btgame.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavizo.btgame.R;
import com.quavizo.btgame.model.bean.GameInfoBean;
import com.quavizo.btgame.ui.fragment.homepage.AbstractGameHomeFragment;
import com.quavizo.btgame.utils.image.ImageLoader;

/**
 * A plain game row: icon, name, genre, discount and intro; a tap opens the game's detail.
 */
public class GameCommonHolder extends RecyclerView.ViewHolder {

    private final ImageView mGameIconIV;
    private final TextView mTvGameName;
    private final TextView mTvGameType;
    private final TextView mTvGameDiscount;
    private final TextView mTvGameDes;
    protected Activity mActivity;
    protected AbstractGameHomeFragment mFragment;

    public GameCommonHolder(View itemView) {
        super(itemView);
        mGameIconIV = itemView.findViewById(R.id.gameIconIV);
        mTvGameName = itemView.findViewById(R.id.tv_game_name);
        mTvGameType = itemView.findViewById(R.id.tv_game_type);
        mTvGameDiscount = itemView.findViewById(R.id.tv_game_discount);
        mTvGameDes = itemView.findViewById(R.id.tv_game_des);
    }

    public void setup(Activity activity, AbstractGameHomeFragment fragment) {
        mActivity = activity;
        mFragment = fragment;
    }

    public void bindData(GameInfoBean gameInfo) {
        ImageLoader.getInstance().displayGameIcon(gameInfo.getGameicon(), mGameIconIV);
        mTvGameName.setText(gameInfo.getGamename());
        mTvGameType.setText(gameInfo.getGenre_name_str());
        // The label shows only when hide_discount_label is not 1 and discount is non-empty. For
        // example, 0 and "3.5" give a visible "3.5折", while 1 hides it.
        boolean showDiscount = gameInfo.getHide_discount_label() != 1 && !TextUtils.isEmpty(gameInfo.getDiscount());
        mTvGameDiscount.setVisibility(showDiscount ? View.VISIBLE : View.GONE);
        // The text is set even when the label is hidden, so a recycled row holds no stale
        // discount.
        mTvGameDiscount.setText(gameInfo.getDiscount() + "折");
        mTvGameDes.setText(gameInfo.getGame_intro());
        // Each bind replaces the listener, so a recycled row opens the game it currently shows;
        // mFragment is read at tap time.
        itemView.setOnClickListener(v -> mFragment.goGameDetail(gameInfo.getGameid(), gameInfo.getGame_type()));
    }
}
