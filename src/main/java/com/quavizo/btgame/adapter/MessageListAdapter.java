/*
 * Adapts a list of MessageBean to ListView rows, reusing the row views the list hands back. Every
 * field is restyled on each call, because a reused row still carries the previous message's look.
 */
package com.quavizo.btgame.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavizo.btgame.R;
import com.quavizo.btgame.db.MessageBean;
import com.quavizo.btgame.utils.DateUtil;
import com.quavizo.btgame.utils.LayoutInflaterUtils;

import java.util.List;

/**
 * Rows of the system-message list: title, text, time, and a dot while unread.
 */
public class MessageListAdapter extends BaseAdapter {

    private final Context context;
    private final View.OnClickListener listener;
    private final List<MessageBean> messages;

    public MessageListAdapter(Context context, View.OnClickListener listener, List<MessageBean> messages) {
        this.context = context;
        this.listener = listener;
        this.messages = messages;
    }

    public MessageBean getMessage(int position) {
        return messages.get(position);
    }

    @Override
    public int getCount() {
        // A null list counts as empty; the other lookups expect a non-null list and a valid
        // position.
        return messages == null ? 0 : messages.size();
    }

    @Override
    public Object getItem(int position) {
        return getMessage(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are the messages' mid values.
        return messages.get(position).getMid();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflaterUtils.getInflater(context).inflate(R.layout.item_message, parent, false);
        }
        MessageBean bean = messages.get(position);
        // Only a read value of exactly 1 counts as read; any other value shows the row as unread.
        boolean read = bean.getRead() == 1;
        TextView title = convertView.findViewById(R.id.tv_message_title);
        title.setText(bean.getTitle());
        // Read titles are grey and unread ones darker.
        title.setTextColor(Color.parseColor(read ? "#999999" : "#333333"));
        ((TextView) convertView.findViewById(R.id.tv_message_content)).setText(bean.getMsg());
        ((TextView) convertView.findViewById(R.id.tv_message_time)).setText(DateUtil.format(bean.getTime(), "yyyy-MM-dd HH:mm"));
        // INVISIBLE rather than GONE keeps the dot's space, so the row's layout does not shift
        // once a message is read.
        convertView.findViewById(R.id.view_unread).setVisibility(read ? View.INVISIBLE : View.VISIBLE);
        return convertView;
    }
}
