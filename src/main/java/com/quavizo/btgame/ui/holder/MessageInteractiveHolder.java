/*
 * Binds one comment interaction to a row. setDatas shows the nickname, the content and a formatted
 * time. The click listener is set only once, in init, and reads the bound item through getData at
 * tap time, then opens the comment through the MessageFragment stored under tag_first.
 */
package com.quavizo.btgame.ui.holder;

import android.view.View;
import android.widget.TextView;

import com.github.jdsjlzx.BaseHolder;
import com.quavizo.btgame.R;
import com.quavizo.btgame.model.bean.UserInteractionBean;
import com.quavizo.btgame.ui.fragment.homepage.MessageFragment;
import com.quavizo.btgame.utils.DateUtil;

import java.util.List;

/**
 * A row of the comment-interaction list; a tap opens the comment through the MessageFragment
 * the adapter carries under tag_first.
 */
public class MessageInteractiveHolder extends BaseHolder<UserInteractionBean> {

    private TextView mTvNickname;
    private TextView mTvContent;
    private TextView mTvTime;

    public MessageInteractiveHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void init() {
        mTvNickname = mView.findViewById(R.id.tv_nickname);
        mTvContent = mView.findViewById(R.id.tv_content);
        mTvTime = mView.findViewById(R.id.tv_time);
        mView.setOnClickListener(v -> {
            UserInteractionBean bean = getData();
            Object fragment = getTag(R.id.tag_first);
            // Both checks guard the tap: with no bound item, or with an owner of another type, the
            // tap does nothing.
            if (bean != null && fragment instanceof MessageFragment) {
                ((MessageFragment) fragment).toCommentDetail(bean.getComment_id());
            }
        });
    }

    @Override
    public void setDatas(List<UserInteractionBean> datas, int position) {
        super.setDatas(datas, position);
        UserInteractionBean bean = datas.get(position);
        mTvNickname.setText(bean.getNickname());
        mTvContent.setText(bean.getContent());
        // The bean's time counts seconds and DateUtil.format takes milliseconds, so 1600000000
        // becomes 1600000000000 before formatting.
        mTvTime.setText(DateUtil.format(bean.getTime() * 1000, "yyyy-MM-dd HH:mm"));
    }
}
