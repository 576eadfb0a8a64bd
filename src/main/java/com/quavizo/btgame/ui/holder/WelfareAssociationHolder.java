/*
 * Binds one welfare item to a row and sends its button clicks to the WelfareAssociationFragment
 * stored under tag_first. init finds the five views after the base init. setDatas shows the
 * section label only when the item carries one, fills the amount, game and title, sets the
 * button's label from the status and sets its enabled state from isEnable.
 */
package com.quavizo.btgame.ui.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.github.jdsjlzx.BaseHolder;
import com.quavizo.btgame.R;
import com.quavizo.btgame.model.bean.NewFreeRechargeInfoBean;
import com.quavizo.btgame.ui.fragment.WelfareAssociationFragment;

import java.util.List;

/**
 * One welfare item: its section label (first item of a section), game, amount and title, and the
 * receive button (locked until the share task is done, 已领取 once received).
 */
public class WelfareAssociationHolder extends BaseHolder<NewFreeRechargeInfoBean> {

    private TextView mTvSection;
    private TextView mTvAmount;
    private TextView mTvGameName;
    private TextView mTvTitle;
    private TextView mTvAction;

    public WelfareAssociationHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void init() {
        super.init();
        mTvSection = (TextView) mView.findViewById(R.id.tv_section);
        mTvAmount = (TextView) mView.findViewById(R.id.tv_amount);
        mTvGameName = (TextView) mView.findViewById(R.id.tv_game_name);
        mTvTitle = (TextView) mView.findViewById(R.id.tv_title);
        mTvAction = (TextView) mView.findViewById(R.id.tv_action);
    }

    @Override
    public void setDatas(List<NewFreeRechargeInfoBean> datas, int position) {
        super.setDatas(datas, position);
        NewFreeRechargeInfoBean bean = datas.get(position);
        // A null or empty section label hides the header, so only items that carry a label, the
        // first of each section, show it.
        mTvSection.setVisibility(TextUtils.isEmpty(bean.getStrFirstIndex()) ? View.GONE : View.VISIBLE);
        mTvSection.setText(bean.getStrFirstIndex());
        mTvAmount.setText(bean.getAmount());
        mTvGameName.setText(bean.getGamename());
        mTvTitle.setText(bean.getTitle());
        // Label and enabled state come from different fields: status 1 picks the received label,
        // while isEnable alone decides whether the button can be tapped.
        mTvAction.setText(bean.getStatus() == 1 ? R.string.string_coupon_received : R.string.string_coupon_receive);
        mTvAction.setEnabled(bean.isEnable());
        mTvAction.setOnClickListener(v -> {
            WelfareAssociationFragment fragment = (WelfareAssociationFragment) getTag(R.id.tag_first);
            if (fragment != null) fragment.action(bean);
        });
    }
}
