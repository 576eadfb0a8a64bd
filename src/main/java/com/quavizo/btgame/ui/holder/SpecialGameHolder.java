/*
 * Binds a game record to a featured-game card. init finds the two images and four texts, and
 * setDatas fills them from the record at the position. The large image comes from a drawable
 * resource id on the record, while the icon is loaded from the record's icon value through the
 * shared GlideLoadHelper.
 */
package com.quavizo.btgame.ui.holder;

import android.view.View;
import android.widget.TextView;

import com.github.jdsjlzx.BaseHolder;
import com.quavizo.btgame.R;
import com.quavizo.btgame.model.bean.GameInfoBean;
import com.quavizo.btgame.utils.glide.GlideLoadHelper;
import com.quavizo.btgame.widget.imageview.RoundImageView;

import java.util.List;

public class SpecialGameHolder extends BaseHolder<GameInfoBean> {

    GameInfoBean gameInfoBean;

    private RoundImageView ivGameImageBig;
    private RoundImageView ivGameImage;
    private TextView tvGameName;
    private TextView tvGameType;
    private TextView tvGameSize;
    private TextView tvGameDes;


    public SpecialGameHolder(View itemView) {
        super(itemView);
    }


    @Override
    public void init() {
        super.init();
        ivGameImageBig = (RoundImageView) mView.findViewById(R.id.iv_game_image_big);
        ivGameImage = (RoundImageView) mView.findViewById(R.id.iv_game_image);
        tvGameName = (TextView) mView.findViewById(R.id.tv_game_name);
        tvGameType = (TextView) mView.findViewById(R.id.tv_game_type);
        tvGameSize = (TextView) mView.findViewById(R.id.tv_game_size);
        tvGameDes = (TextView) mView.findViewById(R.id.tv_game_des);
    }

    @Override
    public void setDatas(List<GameInfoBean> mDatas, int position) {
        super.setDatas(mDatas, position);

        // position must be a valid index into mDatas, otherwise get throws.
        gameInfoBean = mDatas.get(position);

        // getBigGameImgRes is used as a drawable resource id, so the record must hold a valid one.
        ivGameImageBig.setImageResource(gameInfoBean.getBigGameImgRes());

        GlideLoadHelper.getInstance().loadBTPortrait(gameInfoBean.getGameicon(), ivGameImage);


        tvGameName.setText(gameInfoBean.getGamename());
        tvGameType.setText(gameInfoBean.getGenre_name());
        // The size is shown with an "M" appended, so 35 displays as "35M".
        tvGameSize.setText(gameInfoBean.getApksize() + "M");

        tvGameDes.setText(gameInfoBean.getGamedes());

    }

}
