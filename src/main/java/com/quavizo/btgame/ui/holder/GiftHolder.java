/*
 * Binds one gift card of a game's detail to a row and sends its actions to the detail activity
 * stored under tag_second. setDatas fills the card's name and content, then makes a tap on the row
 * call showGiftDetail with the whole card, and a tap on the get button call getCard with only the
 * card id.
 */
package com.quavizo.btgame.ui.holder;

import android.view.View;
import android.widget.TextView;

import com.github.jdsjlzx.BaseHolder;
import com.quavizo.btgame.R;
import com.quavizo.btgame.model.bean.GameInfoBean;
import com.quavizo.btgame.ui.activity.AbstractGameDownloadActivity;

import java.util.List;

/**
 * A gift card row of a game's detail: name and content; the row shows the card's details and
 * 领取 claims it (through the detail screen, the adapter's tag_second).
 */
public class GiftHolder extends BaseHolder<GameInfoBean.CardlistBean> {

    private TextView mTvGiftName;
    private TextView mTvGiftContent;
    private TextView mTvGetGift;

    public GiftHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void init() {
        mTvGiftName = mView.findViewById(R.id.tv_gift_name);
        mTvGiftContent = mView.findViewById(R.id.tv_gift_content);
        mTvGetGift = mView.findViewById(R.id.tv_get_gift);
    }

    @Override
    public void setDatas(List<GameInfoBean.CardlistBean> datas, int position) {
        super.setDatas(datas, position);
        GameInfoBean.CardlistBean card = datas.get(position);
        mTvGiftName.setText(card.getCardname());
        mTvGiftContent.setText(card.getCardcontent());
        // The activity is read once at bind time and captured by both listeners, unlike the game
        // rows, which read their tag on each click.
        AbstractGameDownloadActivity activity = (AbstractGameDownloadActivity) getTag(R.id.tag_second);
        mView.setOnClickListener(v -> activity.showGiftDetail(card));
        mTvGetGift.setOnClickListener(v -> activity.getCard(card.getCardid()));
    }
}
