/*
 * Shows the stored messages in an expandable list, where each row swipes open a copy action and a
 * delete action. One list is shared and changed in place by the adapter, the swipe actions and the
 * observer callback. bindView fills that list from MessageDao once and then registers with
 * MessageNotifier. update applies add, change and remove notifications on the UI thread, and
 * onDestroy unregisters. Every path that can change the row count ends with setEmptyImage, so the
 * no-data layout follows whether the adapter is empty.
 */
package com.quavizo.btgame.ui.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import com.andexert.expandablelayout.library.ExpandableLayoutListView;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.quavizo.btgame.MainActivity;
import com.quavizo.btgame.R;
import com.quavizo.btgame.adapter.MessageListAdapter;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.base.BasePresenter;
import com.quavizo.btgame.db.MessageBean;
import com.quavizo.btgame.db.MessageDao;
import com.quavizo.btgame.model.MessageNotifier;
import com.quavizo.btgame.utils.UIHelper;
import com.quavizo.btgame.utils.Utils;
import com.quavizo.btgame.utils.log.LogUtils;
import com.quavizo.btgame.utils.common.DensityUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Lists the stored messages in an expandable list whose rows swipe open a copy/delete menu. It
 * observes MessageNotifier so that new, changed or removed messages show without a reload.
 */
public class MessageFragment extends BaseFragment implements Observer {
    @Bind(R.id.list_item)
    ExpandableLayoutListView mListView;
    @Bind(R.id.layout_no_data)
    View layoutNoData;
    @Bind(R.id.iv_no_data)
    ImageView iv_no_data;

    /**
     * The swipe list calls this to build each row's menu; both actions are 72 dp wide, converted
     * to pixels for the current screen density.
     */
    SwipeMenuCreator creator = menu -> {
        // create "delete" item
        SwipeMenuItem deleteItem = new SwipeMenuItem(
                getActivity());
        // set item background
        deleteItem.setBackground(new ColorDrawable(Color.rgb(0xFF,
                0x39, 0x2F)));
        // set item width
        deleteItem.setWidth(DensityUtils.dp2px(getActivity(), 72));
        // set item title
        deleteItem.setTitle("删除");
        // set item title fontsize
        deleteItem.setTitleSize(18);
        // set item title font color
        deleteItem.setTitleColor(Color.WHITE);

        SwipeMenuItem copyItem = new SwipeMenuItem(
                getActivity());
        // set item background
        copyItem.setBackground(new ColorDrawable(Color.rgb(0xFF,
                0x9D, 0x00)));
        // set item width
        copyItem.setWidth(DensityUtils.dp2px(getActivity(), 72));
        // set item title
        copyItem.setTitle("复制");
        // set item title fontsize
        copyItem.setTitleSize(18);
        // set item title font color
        copyItem.setTitleColor(Color.WHITE);
        // add to menu

        menu.addMenuItem(copyItem);
        // Copy is added first and delete second, so the click listener receives index 0 for copy
        // and 1 for delete; changing this order means changing the switch in setListMenu as well.
        menu.addMenuItem(deleteItem);

    };
    /**
     * This same instance is handed to the adapter, so rows change by editing this list and then
     * calling notifyDataSetChanged; it is never replaced after initList.
     */
    private List<MessageBean> messageList;
    private MessageListAdapter rowAdapter;


    @Override
    protected String getBaseFragmentTag() {
        return "我的消息";
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    /**
     * Marks every message read in the database and then in memory, so rows redraw as read without
     * another query; with no messages it returns before touching the database.
     */
    @OnClick(R.id.tv_clean_all)
    public void readAll() {
        if (messageList == null || messageList.size() == 0) {
            return;
        }
        MessageDao.markAllRead();

        for (MessageBean mb : messageList) {
            mb.setRead(1);
        }
        rowAdapter.notifyDataSetChanged();
    }


    @Override
    public void bindView(Bundle savedInstanceState) {
        initActionBackBarAndTitle("我的消息", !(_mActivity instanceof MainActivity));
        initList();
        MessageNotifier.getInstance().addObserver(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the observer stops the MessageNotifier singleton from calling back into, and
        // holding on to, a destroyed fragment.
        MessageNotifier.getInstance().deleteObserver(this);
    }

    private void initList() {
        // A fresh list is filled from the query instead of using the result directly, so a null
        // result still leaves an empty, changeable list for the adapter.
        messageList = new ArrayList<>();
        List<MessageBean> list = MessageDao.queryAll();
        if (list != null) {
            messageList.addAll(list);
        }

        rowAdapter = new MessageListAdapter(_mActivity, null, messageList);
        mListView.setAdapter(rowAdapter);
        mListView.setCanExpand(true);

        // setEmptyImage reads rowAdapter.getCount(), so it must run after the adapter is created.
        setEmptyImage();
        setListMenu();
    }

    private void setListMenu() {
        // set creator
        mListView.setMenuCreator(creator);
        // listener item click event
        mListView.setOnMenuItemClickListener((position, menu, index) -> {
            switch (index) {
                case 0:// copy
                    copy(position);
                    break;
                case 1:// remove
                    remove(position);
                    break;
            }
            return false;
        });
    }

    /**
     * Copies the text of the message at the swiped row; the toast appears only when
     * Utils.copyString reports success.
     */
    private void copy(int position) {
        if (rowAdapter != null) {
            MessageBean message = rowAdapter.getMessage(position);
            if (Utils.copyString(_mActivity, message.getMsg())) {
                UIHelper.showToast("内容已复制");
            }
        }
    }

    /**
     * Deletes the message by its id from the database, then removes the entry at that position
     * from messageList, so both stores lose it before the list redraws.
     */
    public void remove(int position) {
        if (rowAdapter != null) {
            MessageBean message = rowAdapter.getMessage(position);
            MessageDao.delete(message.getMid());
            messageList.remove(position);
            rowAdapter.notifyDataSetChanged();

            setEmptyImage();
        }
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_message_expandable;
    }

    @Override
    public void update(Observable observable, final Object o) {
        // Observable calls update on whichever thread sent the notification, so the list and
        // adapter are changed only inside this block, on the UI thread.
        _mActivity.runOnUiThread(() -> {
            if (o != null) {
                if (o instanceof MessageBean) {
                    MessageBean message = (MessageBean) o;
                    LogUtils.e("收到新的消息 message:" + message.toString());

                    // Action 1 inserts at index 0 so the newest message is on top. Action 3 only
                    // redraws the current rows and leaves the list as it is. Action 2 removes the
                    // first element equal to the message and redraws only if one was found. Any
                    // other action changes nothing.
                    if (message.getAction() == 1) {
                        messageList.add(0, message);
                        if (rowAdapter != null) {
                            rowAdapter.notifyDataSetChanged();
                        }
                    } else if (message.getAction() == 3) {
                        if (rowAdapter != null) {
                            rowAdapter.notifyDataSetChanged();
                        }
                    } else if (message.getAction() == 2) {
                        if (messageList.remove(message)) {
                            if (rowAdapter != null) {
                                rowAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            }
            // Runs for every notification, including a null or non-message argument.
            setEmptyImage();
        });
    }

    private void setEmptyImage() {
        if (rowAdapter.getCount() == 0) {
            layoutNoData.setVisibility(View.VISIBLE);
            iv_no_data.setImageResource(R.mipmap.ic_no_message);
        } else {
            layoutNoData.setVisibility(View.GONE);
        }
    }
}
