/*
 * Binds a game record to a search-result row. init finds the row's views, and setDatas shows a
 * colored tag chosen by the game's type string, then the game name. setDatas relies on the fields
 * init assigns.
 */
package com.quavizo.btgame.ui.holder;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.jdsjlzx.BaseHolder;
import com.quavizo.btgame.R;
import com.quavizo.btgame.model.bean.GameInfoBean;

import java.util.List;

public class SearchNewGameHolder extends BaseHolder<GameInfoBean> {

    private LinearLayout mRootView;
    private TextView mTvGameTag;
    private TextView mTvGameName;

    GameInfoBean gameInfoBean;


    public SearchNewGameHolder(View itemView) {
        super(itemView);

    }

    @Override
    public void init() {
        super.init();
        mRootView = (LinearLayout) mView.findViewById(R.id.rootView);
        mTvGameTag = (TextView) mView.findViewById(R.id.tv_game_tag);
        mTvGameName = (TextView) mView.findViewById(R.id.tv_game_name);
    }


    @Override
    public void setDatas(List<GameInfoBean> mDatas, int position) {
        super.setDatas(mDatas, position);

        // position must be a valid index into mDatas, otherwise get throws.
        gameInfoBean = mDatas.get(position);


        // The constant comes first, so a null game type does not throw. Only types "1" and "2"
        // have a tag; any other value hides it, so a recycled row shows no tag of its previous
        // game.
        mTvGameTag.setVisibility(View.VISIBLE);
        if("1".equals(gameInfoBean.getGame_type())){
            mTvGameTag.setText("BT手游");
            mTvGameTag.setBackgroundResource(R.drawable.shape_white_solid_stroke_ff6363);
            mTvGameTag.setTextColor(ContextCompat.getColor(mContext,R.color.color_ff6363));
        }else if("2".equals(gameInfoBean.getGame_type())){
            mTvGameTag.setText("折扣手游");
            mTvGameTag.setBackgroundResource(R.drawable.shape_white_solid_stroke_3790f4);
            mTvGameTag.setTextColor(ContextCompat.getColor(mContext, R.color.color_3790f4));
        }else{
            mTvGameTag.setVisibility(View.GONE);
        }

        // The name is set on every bind, whatever the game type.
        mTvGameName.setText(gameInfoBean.getGamename());


    }

}
