/*
 * Binds one badge level to a list row. init looks up the picture, level and condition views once,
 * and setDatas fills them from the item at the given position. The picture is found at run time as
 * a mipmap named by the item's level resource, with the unlit badge picture as the fallback.
 */
package com.quavizo.btgame.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.jdsjlzx.BaseHolder;
import com.quavizo.btgame.R;
import com.quavizo.btgame.model.bean.BadgeItemBean;

import java.util.List;

/**
 * A row of the badge dialog: the level's picture (a mipmap named by the item), the level and its
 * condition.
 */
public class BadgeHolder extends BaseHolder<BadgeItemBean> {

    private ImageView mIvBadgeLevel;
    private TextView mTvBadgeLevel;
    private TextView mTvBadgeCondition;

    public BadgeHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void init() {
        mIvBadgeLevel = (ImageView) mView.findViewById(R.id.iv_badge_level);
        mTvBadgeLevel = (TextView) mView.findViewById(R.id.tv_badge_level);
        mTvBadgeCondition = (TextView) mView.findViewById(R.id.tv_badge_condition);
    }

    @Override
    public void setDatas(List<BadgeItemBean> datas, int position) {
        super.setDatas(datas, position);
        BadgeItemBean item = datas.get(position);
        // getIdentifier returns 0 when no mipmap has that name, and the next line turns that 0
        // into the unlit picture.
        int res = mContext.getResources().getIdentifier(String.valueOf(item.getBadgeLevelRes()), "mipmap",
                mContext.getPackageName());
        mIvBadgeLevel.setImageResource(res != 0 ? res : R.mipmap.ic_badge_unlit);
        mTvBadgeLevel.setText(item.getBadgeLevel());
        mTvBadgeCondition.setText(item.getBadgeLevelCondition());
    }
}
