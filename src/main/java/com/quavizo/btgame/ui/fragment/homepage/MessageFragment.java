/*
 * Shows the user's messages in two tabs: a local list of system messages stored through
 * MessageDao, and a paged list of comment interactions fetched from the server through ApiClient.
 * bindView builds both lists, registers the fragment as an Observer on UserManager and
 * MessageNotifier, and requests the first interaction page; onDestroy unregisters it.
 * Notifications reaching update are handled on the UI thread and either edit messageList, reload
 * it from the database, or restart interaction paging. tabFlag is set by the tab click handlers
 * and decides which list setEmptyImage checks before it shows or hides the shared no-data layout.
 */
package com.quavizo.btgame.ui.fragment.homepage;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.github.jdsjlzx.BaseRecyclerAdapter;
import com.quavizo.btgame.MainActivity;
import com.quavizo.btgame.R;
import com.quavizo.btgame.adapter.MessageListAdapter;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.base.BasePresenter;
import com.quavizo.btgame.db.MessageBean;
import com.quavizo.btgame.db.MessageDao;
import com.quavizo.btgame.net.ApiClient;
import com.quavizo.btgame.net.DataCallback;
import com.quavizo.btgame.utils.DateUtil;
import com.quavizo.btgame.utils.ToastUtils;
import com.quavizo.btgame.utils.log.LogUtils;
import com.quavizo.btgame.utils.common.DensityUtils;
import com.quavizo.btgame.model.BaseBean;
import com.quavizo.btgame.model.MessageNotifier;
import com.quavizo.btgame.model.UserManager;
import com.quavizo.btgame.model.bean.UserInfoBean;
import com.quavizo.btgame.model.bean.UserInteractionBean;
import com.quavizo.btgame.ui.activity.FragmentHolderActivity;
import com.quavizo.btgame.ui.fragment.comment.CommentDetailFragment;
import com.quavizo.btgame.ui.holder.MessageInteractiveHolder;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class MessageFragment extends BaseFragment implements View.OnClickListener, Observer {


    @Bind(R.id.layout_no_data)
    View layoutNoData;

    @Bind(R.id.list_item)
    SwipeMenuListView mListView;

    @Bind(R.id.iv_no_data)
    ImageView iv_no_data;

    /**
     * Filled from MessageDao.queryAll and handed to MessageListAdapter when the adapter is built;
     * changes made here are followed by notifyDataSetChanged on rowAdapter so the rows match the
     * list.
     */
    private List<MessageBean> messageList;
    private MessageListAdapter rowAdapter;

    private TextView mTvMessageAlerts;
    private View mLineMessageAlerts;

    private TextView mTvCommentInteraction;
    private View mLineCommentInteractive;
    private FrameLayout mFlMessageAlert;
    private FrameLayout mFlMessageInteraction;
    private XRecyclerView mXrecyclerView;
    private RelativeLayout mFlCommentInteraction;
    //list适配器
    private BaseRecyclerAdapter mAdapter;
    private View mViewRedDot;
    /**
     * 1 while the message-alert tab is selected and 2 for the comment-interaction tab; it starts
     * at 1, so setEmptyImage first checks the alert list.
     */
    int tabFlag = 1;

    @Override
    public int getContentLayout() {
        return R.layout.fragment_message;
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }


    @OnClick(R.id.btn_read_all)
    public void readAll() {
        // An empty or null list returns before the database call, so nothing is written when no
        // message is shown.
        if (messageList == null || messageList.size() == 0) {
            return;
        }

        MessageDao.markAllRead();
        // Sets read to 1 on the beans already in memory so the adapter shows the change without
        // querying the database again.
        for (MessageBean messageBean : messageList) {
            messageBean.setRead(1);
        }
        rowAdapter.notifyDataSetChanged();
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        setImmersiveStatusBar(true);
        // The second argument is true only when the hosting activity is not MainActivity.
        initActionBackBarAndTitle("我的消息", !(_mActivity instanceof MainActivity));
        initViews();


        // initViews and initList run before the observers are registered, because update uses
        // messageList, mViewRedDot and the adapters they create.
        initList();

        UserManager.getInstance().addObserver(this);
        MessageNotifier.getInstance().addObserver(this);


        // page starts at 1, so this loads the first interaction page; with no logged-in user it
        // clears the interaction list instead.
        getUserInteraction();
    }

    private void initViews() {
        mTvMessageAlerts = (TextView) findViewById(R.id.tv_message_alerts);
        mLineMessageAlerts = findViewById(R.id.line_message_alerts);
        mTvCommentInteraction = (TextView) findViewById(R.id.tv_comment_interaction);
        mLineCommentInteractive = findViewById(R.id.line_comment_interactive);
        mFlMessageAlert = (FrameLayout) findViewById(R.id.fl_message_alert);
        mFlMessageInteraction = (FrameLayout) findViewById(R.id.fl_message_interaction);
        mXrecyclerView = (XRecyclerView) findViewById(R.id.xrecyclerView);
        mFlCommentInteraction = (RelativeLayout) findViewById(R.id.fl_comment_interaction);
        mViewRedDot = findViewById(R.id.view_red_dot);

        // Only these two views use this listener, and onClick handles exactly their ids.
        mTvMessageAlerts.setOnClickListener(this);
        mFlCommentInteraction.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each branch first restyles the tabs and sets tabFlag, then swaps which container is
        // visible; the setEmptyImage call after the switch then checks the list of the tab just
        // chosen. Opening the interaction tab also hides the red dot that update shows for
        // page_type 12.
        switch (v.getId()) {
            case R.id.tv_message_alerts:
                messageAlertsClick();
                mFlMessageAlert.setVisibility(View.VISIBLE);
                mFlMessageInteraction.setVisibility(View.GONE);
                break;
            case R.id.fl_comment_interaction:
                commentInteractionClick();
                mFlMessageAlert.setVisibility(View.GONE);
                mFlMessageInteraction.setVisibility(View.VISIBLE);
                mViewRedDot.setVisibility(View.GONE);
                break;
        }
        setEmptyImage();
    }

    /**
     * Puts both tabs back to the unselected text color and hides both underlines, so each click
     * handler only has to highlight its own tab.
     */
    private void restoreTabClicks() {
        mTvMessageAlerts.setTextColor(Color.parseColor("#333333"));
        mLineMessageAlerts.setVisibility(View.GONE);

        mTvCommentInteraction.setTextColor(Color.parseColor("#333333"));
        mLineCommentInteractive.setVisibility(View.GONE);
    }

    private void messageAlertsClick() {
        //恢复点击效果
        restoreTabClicks();
        mTvMessageAlerts.setTextColor(Color.parseColor("#FF5501"));
        mLineMessageAlerts.setVisibility(View.VISIBLE);
        tabFlag = 1;
    }

    private void commentInteractionClick() {
        //恢复点击效果
        restoreTabClicks();
        mTvCommentInteraction.setTextColor(Color.parseColor("#FF5501"));
        mLineCommentInteractive.setVisibility(View.VISIBLE);
        tabFlag = 2;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        UserManager.getInstance().deleteObserver(this);
        MessageNotifier.getInstance().deleteObserver(this);
    }

    /**
     * 1 获取所有系统消息列表
     * 2 列表长按点击删除
     * 3 列表点击复制
     */
    private void initList() {
        // A null result from queryAll leaves the list empty rather than unset, so later code can
        // use it without a null check.
        messageList = new ArrayList<>();
        ArrayList<MessageBean> messageBeans = MessageDao.queryAll();
        if (messageBeans != null)
            messageList.addAll(messageBeans);

        rowAdapter = new MessageListAdapter(_mActivity, this, messageList);
        mListView.setAdapter(rowAdapter);
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View v, final int position,
                                           long arg3) {
                // A long press asks for confirmation first; choosing yes deletes the row's mid
                // from the database, removes the same position from messageList, refreshes the
                // adapter and rechecks the empty view.
                new AlertDialog.Builder(_mActivity).setTitle("提示")
                        .setMessage("是否删除该条消息？")
                        .setNegativeButton("否", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton("是", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // 将本地数据库中的该条消息删除
                                MessageDao.delete(messageList.get(position).getMid());
                                messageList.remove(position);
                                rowAdapter.notifyDataSetChanged();
                                setEmptyImage();
                                dialog.dismiss();
                            }
                        })
                        .create().show();
                return true;
            }
        });
        // Needs rowAdapter to be assigned above, since with tabFlag 1 setEmptyImage calls
        // rowAdapter.getCount without a null check.
        setEmptyImage();


        setListMenu();

        final LinearLayoutManager manager = new LinearLayoutManager(_mActivity);
        mXrecyclerView.setLayoutManager(manager);

        ArrayList<UserInteractionBean> dataList = new ArrayList<>();
        // The interaction list starts empty and is filled only by getUserInteraction; the adapter
        // creates a MessageInteractiveHolder for each row from the class object and keeps this
        // fragment under R.id.tag_first.
        mAdapter = new BaseRecyclerAdapter<>(dataList, R.layout.item_message_interaction, MessageInteractiveHolder.class).setTag(R.id.tag_first, this);
        mXrecyclerView.setAdapter(mAdapter);
        mXrecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Going back to page 1 makes getUserInteraction clear the adapter and turn
                // load-more back on.
                page = 1;
                getUserInteraction();
            }

            @Override
            public void onLoadMore() {
                // page is -1 after a response with no data, so further load-more requests are
                // ignored until a refresh sets page back to 1.
                if (page < 0) {
                    return;
                }
                page++;
                getUserInteraction();
            }
        });
    }


    /**
     * The lambda body runs only when the list asks it to build a row's swipe menu, so getActivity
     * and the 72 dp width conversion are evaluated then, not when the field is initialized.
     */
    SwipeMenuCreator creator = (menu) -> {
        SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
        // set item background
        deleteItem.setBackground(new ColorDrawable(Color.rgb(0xFF,
                0x39, 0x2F)));
        // set item width
        deleteItem.setWidth(DensityUtils.dpToPx(getActivity(), 72));
        deleteItem.setTitle("删除");
        deleteItem.setTitleSize(18);
        deleteItem.setTitleColor(Color.WHITE);

        // create "copy" item
        SwipeMenuItem copyItem = new SwipeMenuItem(getActivity());
        // set item background
        copyItem.setBackground(new ColorDrawable(Color.rgb(0xFF,
                0x9D, 0x00)));
        // set item width
        copyItem.setWidth(DensityUtils.dpToPx(getActivity(),
                72));
        // set item title and title fontsize
        copyItem.setTitle("复制");
        copyItem.setTitleSize(18);
        // set item title font color
        copyItem.setTitleColor(Color.WHITE);
        // add to menu: copy at index 0, delete at index 1
        menu.addMenuItem(copyItem);
        menu.addMenuItem(deleteItem);
    };

    private void setListMenu() {
        // set creator
        mListView.setMenuCreator(creator);
        // index is the position of the tapped item within the menu built by creator, so the cases
        // must follow the order of its addMenuItem calls.
        mListView.setOnMenuItemClickListener((position, menu, index) -> {
            switch (index) {
                case 0:
                    copy(position);
                    break;
                case 1:
                    remove(position);
                    break;
                default:
                    break;
            }
            return false;
        });
    }

    /**
     * 复制到剪切板
     *
     * @param position
     */
    private void copy(int position) {
        // rowAdapter.getMessage supplies the bean, and DateUtil.copyToClipboard returns whether
        // the copy succeeded; the toast is shown only on success.
        if (rowAdapter == null) {
            return;
        }
        MessageBean mb = rowAdapter.getMessage(position);
        boolean copied = DateUtil.copyToClipboard(_mActivity, mb.getMsg());

        if (copied) {
            ToastUtils.show("内容已复制");
        }
    }

    /**
     * 消息列表  进行信息删除
     */
    public void remove(int position) {
        // Does the same work as the long-press delete but without a confirmation dialog: the
        // database row goes first by mid, then the same position is removed from messageList.
        if (rowAdapter == null) {
            return;
        }
        MessageBean mb = rowAdapter.getMessage(position);
        MessageDao.delete(mb.getMid());
        messageList.remove(position);
        rowAdapter.notifyDataSetChanged();
        setEmptyImage();
    }

    /**
     * 监听新数据时刷新
     *
     * @param o
     * @param arg
     */
    @Override
    public void update(Observable o, final Object arg) {
        // Observers can be notified from any thread, so the whole handler is posted to the UI
        // thread before it touches views or adapters.
        _mActivity.runOnUiThread(() -> {
            if (arg != null && arg instanceof MessageBean) {
                MessageBean message = (MessageBean) arg;
                LogUtils.log("收到新的消息 message:" + message.toString());
                // Action 1 is a new message: page_type 12 marks the interaction tab with the red
                // dot and refreshes its list, and any other type is inserted at index 0 so the
                // newest row is on top. Action 3 reloads the list from the database.
                if (message.getAction() == 1) {
                    if (message.getPage_type() != 12) {
                        messageList.add(0, message);
                        if (rowAdapter != null) {
                            rowAdapter.notifyDataSetChanged();
                        }
                    } else {
                        mViewRedDot.setVisibility(View.VISIBLE);
                        if (mXrecyclerView != null) {
                            mXrecyclerView.refresh();
                        }
                    }
                } else if (message.getAction() == 3) {
                    updateMessageList();
                } else if (message.getAction() == 2) {
                    // remove(Object) returns false when no element equals the message, and the
                    // adapter is then left alone.
                    if (messageList.remove(message)) {
                        if (rowAdapter != null) {
                            rowAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
            // A null argument or a UserInfoBean restarts interaction paging at page 1; only a
            // UserInfoBean also reloads messageList from the database. For example,
            // notifyObservers with no argument only refetches interactions.
            if (arg == null || arg instanceof UserInfoBean) {
                if (arg != null) {
                    updateMessageList();
                }
                page = 1;
                getUserInteraction();
            }
            // Runs after every notification, including those that match none of the branches
            // above.
            setEmptyImage();
        });
    }

    /**
     * Does nothing while rowAdapter is null; if queryAll returns null the current list is kept,
     * but the adapter is still notified.
     */
    private void updateMessageList() {
        if (rowAdapter != null) {
            ArrayList<MessageBean> messageBeans = MessageDao.queryAll();
            if (messageBeans != null) {
                messageList.clear();
                messageList.addAll(messageBeans);
            }
            rowAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Both tabs share one no-data layout. Tab 1 checks rowAdapter.getCount, and tab 2 checks
     * mAdapter.getItemCount only when mAdapter exists; any other tabFlag leaves the layout as it
     * was.
     */
    private void setEmptyImage() {
        if (tabFlag == 1) {
            if (rowAdapter.getCount() == 0) {
                layoutNoData.setVisibility(View.VISIBLE);
                iv_no_data.setImageResource(R.mipmap.ic_no_message);
            } else {
                layoutNoData.setVisibility(View.GONE);
            }
        } else if (tabFlag == 2) {
            if (mAdapter != null) {
                iv_no_data.setImageResource(R.mipmap.ic_no_message);
                layoutNoData.setVisibility(mAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
            }
        }
    }


    /**
     * page counts from 1 and is set to -1 when a response carries no data; pageCount is the page
     * size sent with each request.
     */
    private int page = 1;
    private int pageCount = 12;

    private void getUserInteraction() {
        if (page == 1) {
            // Starting from page 1 turns load-more back on, in case an earlier empty response had
            // turned it off.
            mXrecyclerView.setNoMore(false);
        }
        UserInfoBean userInfo = UserManager.getInstance().getUserInfo();
        if (userInfo != null) {
            ApiClient.getInstance().getUserInteractionList(null, userInfo.getUsername(), userInfo.getToken(), page, pageCount, new DataCallback() {
                @Override
                public void onData(String data) {
                    // The TypeToken keeps the full generic type, so Gson parses the nested list
                    // into UserInteractionBean objects rather than generic maps.
                    Type type = new TypeToken<BaseBean<List<UserInteractionBean>>>() {
                    }.getType();
                    BaseBean<List<UserInteractionBean>> baseBean = new Gson().fromJson(data, type);
                    if (baseBean.isStateOK()) {
                        // Page 1 replaces the list and later pages append to it. For example, a
                        // refresh returning 12 items clears the list and adds 12 with page still
                        // 1; a later load-more raises page to 2, and if that response has null
                        // data page becomes -1 and load-more is turned off.
                        if (page == 1) {
                            mAdapter.clear();
                        }
                        if (baseBean.getData() != null) {
                            mAdapter.addAll(baseBean.getData());
                        } else {
                            //没有数据
                            page = -1;
                            mXrecyclerView.setNoMore(true);
                        }
                        mAdapter.notifyDataSetChanged();
                        setEmptyImage();
                    } else {
                        // When the state is not OK the list is left unchanged and only the
                        // server's message is shown.
                        ToastUtils.show(baseBean.getMsg());
                    }
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    // page is -1 after an empty page, which may have been a refresh.
                    if (page == 1 || page == -1) {
                        mXrecyclerView.refreshComplete();
                    } else {
                        mXrecyclerView.loadMoreComplete();
                    }
                }
            });
        } else {
            // With no logged-in user there is no request: the list is emptied and the refresh
            // indicator is stopped directly.
            mAdapter.clear();
            mAdapter.notifyDataSetChanged();
            mXrecyclerView.refreshComplete();
        }
    }

    /**
     * Opens CommentDetailFragment for the given comment id inside FragmentHolderActivity.
     */
    public void toCommentDetail(String commentId) {
        FragmentHolderActivity.start(_mActivity, CommentDetailFragment.newInstance(commentId));
    }

    @Override
    protected String getBaseFragmentTag() {
        return "我的消息";
    }
}
