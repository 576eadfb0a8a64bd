/*
 * Binds one server entry of a game's detail to a row. init finds the name and time views once, and
 * setDatas copies the server name and its begin time exactly as given, unlike the message row,
 * which formats its timestamp.
 */
package com.quavizo.btgame.ui.holder;

import android.view.View;
import android.widget.TextView;

import com.github.jdsjlzx.BaseHolder;
import com.quavizo.btgame.R;
import com.quavizo.btgame.model.bean.GameInfoBean;

import java.util.List;

/**
 * A server of a game's detail: its name and opening time.
 */
public class GameServerHolder extends BaseHolder<GameInfoBean.ServerlistBean> {

    private TextView mTvServerName;
    private TextView mTvServerTime;

    public GameServerHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void init() {
        mTvServerName = mView.findViewById(R.id.tv_server_name);
        mTvServerTime = mView.findViewById(R.id.tv_server_time);
    }

    @Override
    public void setDatas(List<GameInfoBean.ServerlistBean> datas, int position) {
        super.setDatas(datas, position);
        mTvServerName.setText(datas.get(position).getServername());
        mTvServerTime.setText(datas.get(position).getBegintime());
    }
}
