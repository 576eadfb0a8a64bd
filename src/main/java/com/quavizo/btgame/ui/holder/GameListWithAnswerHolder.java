/*
 * Binds one game of a user's Q&A list. init finds the icon, name and count views. setDatas loads
 * the icon through ImageLoader, formats the answer count into the qa_answer_count string and sets
 * a row click. The click passes the game id and game type to goGameDetail on the BaseFragment
 * stored under tag_first.
 */
package com.quavizo.btgame.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.jdsjlzx.BaseHolder;
import com.quavizo.btgame.R;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.model.bean.innerbean.question.UserQuestionAnswerBean;
import com.quavizo.btgame.utils.image.ImageLoader;

import java.util.List;

/**
 * A game of the Q&A game list: icon, name and the user's answer count; a tap opens the game.
 */
public class GameListWithAnswerHolder extends BaseHolder<UserQuestionAnswerBean.GameInfoBean> {

    private ImageView mIvGameIcon;
    private TextView mTvGameName;
    private TextView mTvAnswerCount;

    public GameListWithAnswerHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void init() {
        mIvGameIcon = mView.findViewById(R.id.iv_game_icon);
        mTvGameName = mView.findViewById(R.id.tv_game_name);
        mTvAnswerCount = mView.findViewById(R.id.tv_answer_count);
    }

    @Override
    public void setDatas(List<UserQuestionAnswerBean.GameInfoBean> datas, int position) {
        super.setDatas(datas, position);
        UserQuestionAnswerBean.GameInfoBean bean = datas.get(position);
        ImageLoader.getInstance().displayGameIcon(bean.getGameicon(), mIvGameIcon);
        mTvGameName.setText(bean.getGamename());
        // getString fills the count into the resource's format placeholder, so the wording around
        // the number lives in resources.
        mTvAnswerCount.setText(mContext.getString(R.string.qa_answer_count, bean.getAnswer_count()));
        mView.setOnClickListener(v -> {
            // Unlike GameListHolder, this row passes the game type along with the id, so the owner
            // must be a BaseFragment and not just an OnGameDetail.
            BaseFragment fragment = (BaseFragment) getTag(R.id.tag_first);
            fragment.goGameDetail(bean.getGameid(), bean.getGame_type());
        });
    }
}
