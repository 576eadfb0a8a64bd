/*
 * Shows the games a user has played in a three-column grid, loaded page by page for the uid given
 * to newInstance. bindView reads the uid, builds the list and starts a refresh. The XRecyclerView
 * listener then drives getGameListData: onRefresh resets page to 1 and onLoadMore advances it.
 * page is shared state that picks the requested page and decides whether the adapter is cleared;
 * once it is set to -1 after a null list, loading stops. SpacingItemDecoration spaces the cells by
 * column.
 */
package com.quavizo.btgame.ui.fragment.question;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import io.reactivex.android.schedulers.AndroidSchedulers;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.github.jdsjlzx.BaseRecyclerAdapter;
import com.quavizo.btgame.R;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.base.BasePresenter;
import com.quavizo.btgame.utils.DateUtil;
import com.quavizo.btgame.utils.ToastUtils;
import com.quavizo.btgame.model.BaseBean;
import com.quavizo.btgame.model.bean.innerbean.question.UserQuestionAnswerBean;
import com.quavizo.btgame.rx.api.ApiManager;
import com.quavizo.btgame.rx.subscriber.ApiSubscriber;
import com.quavizo.btgame.rx.subscriber.SubscriberCallback;
import com.quavizo.btgame.ui.holder.GameListWithAnswerHolder;

import java.util.ArrayList;
import java.util.List;

public class GameListWithAnswerFragment extends BaseFragment {

    String uid;

    /**
     * Next page to request. A value of 1 means a refresh, and -1 means the server has returned no
     * more data.
     */
    private int page = 1;
    /**
     * Sent to the API as the number of items per request.
     */
    private int pageCount = 24;

    public static GameListWithAnswerFragment newInstance(String uid) {
        Bundle args = new Bundle();
        GameListWithAnswerFragment fragment = new GameListWithAnswerFragment();

        // The key must match the one read in bindView, or uid stays null.
        args.putString("uid", uid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getBaseFragmentTag() {
        return null;
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_game_list_with_answer;
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        if (getArguments() != null) {
            uid = getArguments().getString("uid");
        }
        setImmersiveStatusBar(true);
        initActionBackBarAndTitle("我玩过的游戏");
        initViews();
        initList();
        // refresh() triggers onRefresh, which makes the first request, so initList must run before
        // it to install the listener.
        mXrecyclerView.refresh();
    }

    private void initViews() {
        mXrecyclerView = (XRecyclerView) findViewById(R.id.xrecyclerView);
    }

    private XRecyclerView mXrecyclerView;
    private BaseRecyclerAdapter<UserQuestionAnswerBean.GameInfoBean> mAdapter;

    private void initList() {
        GridLayoutManager manager = new GridLayoutManager(_mActivity, 3);
        mXrecyclerView.setLayoutManager(manager);
        List<UserQuestionAnswerBean.GameInfoBean> list = new ArrayList<>();
        // The adapter starts empty and is filled only through addAll in onSuccess; the fragment is
        // attached to it under tag_first.
        mAdapter = new BaseRecyclerAdapter<UserQuestionAnswerBean.GameInfoBean>
                (list, R.layout.item_game_list_with_answer, GameListWithAnswerHolder.class)
                .setTag(R.id.tag_first, this);


        mXrecyclerView.addItemDecoration(new SpacingItemDecoration(_mActivity));
        mXrecyclerView.setAdapter(mAdapter);

        mXrecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getGameListData();
            }

            @Override
            public void onLoadMore() {
                // After a null-list reply page is -1, so scroll-to-end events do nothing until a
                // refresh sets it back to 1.
                if (page < 0) {
                    return;
                }
                page++;
                getGameListData();
            }
        });
    }



    private void getGameListData() {
        // A refresh clears any earlier end-of-data state so that load more can run again.
        if (page == 1) {
            mXrecyclerView.setNoMore(false);
        }
        // A load-more reply that arrives after a refresh has reset page is not shown.
        final int requestPage = page;

        addDisposable(ApiManager.getInstance().getUserQuestionAnswerList(uid, page, pageCount)
                .doOnSubscribe(disposable -> loading())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(baseBean -> {
                    // Runs on the main thread before onSuccess for each reply, so the pull or
                    // load-more spinner stops even when onSuccess later drops the reply.
                    // requestPage, not page, picks which spinner to stop.
                    loadingComplete();
                    if (requestPage == 1) {
                        mXrecyclerView.refreshComplete();
                    } else {
                        mXrecyclerView.loadMoreComplete();
                    }
                })
                .subscribe(new ApiSubscriber<BaseBean<List<UserQuestionAnswerBean.GameInfoBean>>>(_mActivity) {
                    @Override
                    public void onSuccess(BaseBean<List<UserQuestionAnswerBean.GameInfoBean>> data) {
                        // Replies for a page that is no longer current are dropped. For example,
                        // if page 3 is requested and a refresh then sets page to 1, the page-3
                        // reply is ignored.
                        if (data != null && requestPage == page) {
                            if (data.isStateOK()) {//请求成功
                                if (data.getData() != null) {
                                    // Page 1 replaces the current items, and later pages are
                                    // appended.
                                    if (page == 1) {
                                        mAdapter.clear();
                                    }
                                    mAdapter.addAll(data.getData());
                                    mAdapter.notifyDataSetChanged();
                                } else {
                                    // A null list marks the end of the data: -1 blocks onLoadMore,
                                    // and setNoMore shows the end state. A refresh also clears
                                    // the old items.
                                    if (page == 1) {
                                        mAdapter.clear();
                                        mAdapter.notifyDataSetChanged();
                                    }
                                    page = -1;
                                    mXrecyclerView.setNoMore(true);
                                }
                            } else {//请求失败
                                // On a failed state the server message is shown and page keeps its
                                // current value.
                                ToastUtils.show(data.getMsg());
                            }
                        }
                    }
                }, new SubscriberCallback()));
    }



    /**
     * 设置item之间的间距
     */
    class SpacingItemDecoration extends RecyclerView.ItemDecoration {

        /**
         * Multiplier applied to every offset constant in getItemOffsets.
         */
        private float density;

        public SpacingItemDecoration(Activity context) {
            this.density = DateUtil.getDensity(context);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int spanCount = getSpanCount(parent);

            int childPosition = parent.getChildAdapterPosition(view);

            int count = parent.getAdapter().getItemCount();
            int top = (int) (5 * density);
            int left = 0;
            int right = (int) (8 * density);

            // Spacing depends on the column. With density 2, column 0 gets left 0 and right 28,
            // column 1 gets left 28 and right 16, and column 2 gets left 0 and right 16. Every
            // cell gets top 10.
            switch (childPosition % spanCount) {
                case 0:
                    right = (int) (14 * density);
                    break;
                case 1:
                    left = (int) (14 * density);
                    break;
            }

            int bottom = 0;
            // Only positions whose value minus one reaches the last full-row boundary get bottom
            // padding. With 8 items and 3 spans the boundary is 6, so only position 7 qualifies.
            if ((childPosition - 1) >= (count - count % spanCount)) {
                bottom = (int) (5 * density);
            }
            outRect.set(left, top, right, bottom);
        }

        private int getSpanCount(RecyclerView parent) {
            // Layout managers other than the two grid types yield -1, and any position modulo -1
            // is 0, so every cell then takes the column-0 spacing.
            int spanCount = -1;
            RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
            if (layoutManager instanceof GridLayoutManager) {
                spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
            }
            return spanCount;
        }

    }


}
