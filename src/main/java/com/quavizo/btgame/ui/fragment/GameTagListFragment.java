/*
 * Shows a paged, pull-to-refresh list of games for one fixed genre, under a header with three rank
 * slots and two tag buttons. bindView builds the header first, then initL creates the list,
 * attaches that header and forces a refresh. Refresh and bottom-of-list events both go through
 * getGameList, which shares page, isRefresh and params with its network callback. On page one the
 * first three results fill the header's rank slots and only the rest go into the list. A page
 * value of -1 marks that no more pages exist.
 */
package com.quavizo.btgame.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.github.jdsjlzx.BaseRecyclerAdapter;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.github.jdsjlzx.util.RecyclerViewStateUtils;
import com.github.jdsjlzx.view.LoadingFooter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavizo.btgame.R;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.base.BasePresenter;
import com.quavizo.btgame.model.BaseBean;
import com.quavizo.btgame.model.bean.GameInfoBean;
import com.quavizo.btgame.net.DataCallback;
import com.quavizo.btgame.net.ApiClient;
import com.quavizo.btgame.ui.activity.game.BTGameDetailActivity;
import com.quavizo.btgame.ui.holder.GameListHolder;
import com.quavizo.btgame.ui.holder.SpecialGameHolder;
import com.quavizo.btgame.ui.inter.OnGameDetail;
import com.quavizo.btgame.utils.UIHelper;
import com.quavizo.btgame.utils.glide.GlideLoadHelper;
import com.quavizo.btgame.utils.log.LogUtils;
import com.quavizo.btgame.widget.imageview.RoundImageView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The fragment stores itself on the list adapter under R.id.tag_first, and its goGameDetail opens
 * the detail activity for a game id.
 */
public class GameTagListFragment extends BaseFragment implements OnGameDetail {

    @Bind(R.id.lRecyclerView)
    LRecyclerView mLRecyclerView;
    @Bind(R.id.back_top)
    ImageView mBackTop;

    LRecyclerViewAdapter mLRecyclerViewAdapter;
    BaseRecyclerAdapter mAdapter;

    /**
     * Set by onRefresh and cleared by the first callback, success or error, that follows, so
     * refreshComplete ends the pull animation only once.
     */
    private boolean isRefresh = false;// 是否正在刷新
    /**
     * Reset to 1 by onRefresh and raised by onBottom before each request; -1 after an empty later
     * page, which onBottom reads as the end of the list.
     */
    private int page = 1;             // 列表当前页
    /**
     * Sent as "pagecount" on every request.
     */
    private int pageCount = 15;       // 列表每页item个数

    /**
     * Holds genre_id, set once in bindView, plus page and pagecount, rewritten before each
     * request; order, gamename and word are never put here, so getGameList passes null for them.
     */
    private Map<String, String> params = new TreeMap<>();

    private RecyclerView recyclerView;
    private View headerView;
    private BaseRecyclerAdapter specialAdapter;

    private RoundImageView mIvGameRank1;
    private TextView mTvGameNameRank1;
    private TextView mTvGamePlayRank1;
    private LinearLayout mLlGameRank1;
    private RoundImageView mIvGameRank2;
    private TextView mTvGameNameRank2;
    private TextView mTvGamePlayRank2;
    private LinearLayout mLlGameRank2;
    private RoundImageView mIvGameRank3;
    private TextView mTvGameNameRank3;
    private TextView mTvGamePlayRank3;
    private LinearLayout mLlGameRank3;
    private LinearLayout llGameTag1;
    private LinearLayout llGameTag2;

    /**
     * The first up to three games of page one; they are shown in the header instead of the list.
     */
    private List<GameInfoBean> top3GameList;

    @Override
    protected String getBaseFragmentTag() {
        return "必玩游戏集合";
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    /**
     * Wired to the first tag button in initHeaderView2.
     */
    public void gameTag1(){
        start(GameListFragment.newInstance("首充福利专区",1));
    }

    /**
     * Wired to the second tag button; it only shows a toast.
     */
    public void gameTag2(){
        UIHelper.showToast("精彩内容，敬请期待...");
    }

    @OnClick(R.id.iv_action_right)
    public void search() {
        start(new SearchFragment());
    }

    /**
     * The header must be inflated before initL, because initL adds headerView to the list;
     * forceToRefresh then starts the pull refresh, whose onRefresh loads page one.
     */
    @Override
    public void bindView(Bundle savedInstanceState) {
        initActionBackBarAndTitle("必玩游戏推荐合集");
        params.put("genre_id", "48");
        initHeaderView2();
        initL();
        mLRecyclerView.forceToRefresh();
    }

    /**
     * Builds a different header: a two-column grid of two hard-coded games whose taps open
     * GameDetailFragment; bindView uses initHeaderView2 instead.
     */
    private void initHeaderView() {
        headerView = LayoutInflater.from(_mActivity).inflate(R.layout.layout_game_list_head_view,
                (ViewGroup) findViewById(R.id.rootView), false);

        recyclerView = (RecyclerView) headerView.findViewById(R.id.recyclerView);
        // GridLayoutManager extends LinearLayoutManager, so it fits this variable while laying
        // items out in 2 columns.
        LinearLayoutManager layoutManager = new GridLayoutManager(_mActivity, 2);
        recyclerView.setLayoutManager(layoutManager);

        List<GameInfoBean> list = new ArrayList<>();
        GameInfoBean ZTJGameInfo = new GameInfoBean();
        ZTJGameInfo.setGamename("泽天记");
        ZTJGameInfo.setGameid("197");
        ZTJGameInfo.setGameicon("http://p1.btgame01.com/2017/05/22/592293e826ea3.png");
        ZTJGameInfo.setGamedes("不一样的仙侠世界，谱写逆天神话");
        ZTJGameInfo.setGenre_name("仙侠RPG");
        ZTJGameInfo.setApksize("119.9");
        ZTJGameInfo.setBigGameImgRes(R.mipmap.img_game_ztj);

        GameInfoBean MFMGameInfo = new GameInfoBean();
        MFMGameInfo.setGamename("魔法门之古堡恶灵");
        MFMGameInfo.setGameid("201");
        MFMGameInfo.setGameicon("http://p1.btgame01.com/2017/05/23/5923a4452edda.png");
        MFMGameInfo.setGamedes("魔幻策略，战棋玩法，千万兵种选择");
        MFMGameInfo.setGenre_name("策略游戏");
        MFMGameInfo.setApksize("126.2");
        MFMGameInfo.setBigGameImgRes(R.mipmap.img_game_mfm);

        list.add(ZTJGameInfo);
        list.add(MFMGameInfo);

        specialAdapter = new BaseRecyclerAdapter<>(list,
                R.layout.item_special_game_list,
                SpecialGameHolder.class);

        recyclerView.setAdapter(specialAdapter);

        specialAdapter.setmOnItemClickListener((view, position, data) -> {
            // The click listener hands over untyped data, so it is checked before the cast.
            if (data != null && data instanceof GameInfoBean) {
                GameInfoBean gameInfoBean = (GameInfoBean) data;
                start(GameDetailFragment.newInstance(gameInfoBean.getGameid(), false));
            }
        });

    }

    private void initHeaderView2() {
        // The root view is passed only for layout params; with attachToRoot false the header shows
        // only once initL adds it to the list.
        headerView = LayoutInflater.from(_mActivity).inflate(R.layout.layout_game_list_head_view_2,
                (ViewGroup) findViewById(R.id.rootView), false);

        mLlGameRank2 = (LinearLayout) headerView.findViewById(R.id.ll_game_rank_2);
        mIvGameRank2 = (RoundImageView) headerView.findViewById(R.id.iv_game_rank_2);
        mTvGameNameRank2 = (TextView) headerView.findViewById(R.id.tv_game_name_rank_2);
        mTvGamePlayRank2 = (TextView) headerView.findViewById(R.id.tv_game_play_rank_2);

        mLlGameRank1 = (LinearLayout) headerView.findViewById(R.id.ll_game_rank_1);
        mIvGameRank1 = (RoundImageView) headerView.findViewById(R.id.iv_game_rank_1);
        mTvGameNameRank1 = (TextView) headerView.findViewById(R.id.tv_game_name_rank_1);
        mTvGamePlayRank1 = (TextView) headerView.findViewById(R.id.tv_game_play_rank_1);

        mLlGameRank3 = (LinearLayout) headerView.findViewById(R.id.ll_game_rank_3);
        mIvGameRank3 = (RoundImageView) headerView.findViewById(R.id.iv_game_rank_3);
        mTvGameNameRank3 = (TextView) headerView.findViewById(R.id.tv_game_name_rank_3);
        mTvGamePlayRank3 = (TextView) headerView.findViewById(R.id.tv_game_play_rank_3);

        llGameTag1 = (LinearLayout) headerView.findViewById(R.id.ll_game_tag_1);
        llGameTag2 = (LinearLayout) headerView.findViewById(R.id.ll_game_tag_2);

        // The tag rows are the only header views wired here; the rank slots get their listeners in
        // setTop3GameInfo, once data has arrived.
        llGameTag1.setOnClickListener(view->gameTag1());
        llGameTag2.setOnClickListener(view->gameTag2());
    }

    /**
     * Fills each rank slot only if the list reaches that index. With two games, slots 1 and 2 are
     * set while slot 3 keeps its earlier image, text and listener. Each lambda captures its own
     * gameInfoBean, so a tap on a slot's icon or play text opens that slot's game.
     */
    private void setTop3GameInfo() {
        if (top3GameList != null) {
            if (top3GameList.size() > 0) {
                GameInfoBean gameInfoBean = top3GameList.get(0);
                GlideLoadHelper.getInstance().loadBTPortrait(gameInfoBean.getGameicon(), mIvGameRank1);
                mTvGameNameRank1.setText(gameInfoBean.getGamename());

                mIvGameRank1.setOnClickListener(view -> {
                    goGameDetail(gameInfoBean.getGameid());
                });
                mTvGamePlayRank1.setOnClickListener(view -> {
                    goGameDetail(gameInfoBean.getGameid());
                });
            }
            if (top3GameList.size() > 1) {
                GameInfoBean gameInfoBean = top3GameList.get(1);
                GlideLoadHelper.getInstance().loadBTPortrait(gameInfoBean.getGameicon(), mIvGameRank2);
                mTvGameNameRank2.setText(gameInfoBean.getGamename());

                mIvGameRank2.setOnClickListener(view -> {
                    goGameDetail(gameInfoBean.getGameid());
                });
                mTvGamePlayRank2.setOnClickListener(view -> {
                    goGameDetail(gameInfoBean.getGameid());
                });
            }
            if (top3GameList.size() > 2) {
                GameInfoBean gameInfoBean = top3GameList.get(2);
                GlideLoadHelper.getInstance().loadBTPortrait(gameInfoBean.getGameicon(), mIvGameRank3);
                mTvGameNameRank3.setText(gameInfoBean.getGamename());

                mIvGameRank3.setOnClickListener(view -> {
                    goGameDetail(gameInfoBean.getGameid());
                });
                mTvGamePlayRank3.setOnClickListener(view -> {
                    goGameDetail(gameInfoBean.getGameid());
                });
            }
        }
    }

    /**
     * The inner adapter starts empty and is wrapped by LRecyclerViewAdapter, which carries the
     * header; data changes are therefore notified on the wrapper.
     */
    private void initL() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(_mActivity);
        mLRecyclerView.setLayoutManager(layoutManager);

        List<GameInfoBean> list = new ArrayList<>();

        mAdapter = new BaseRecyclerAdapter<>(list,
                R.layout.item_game_center,
                GameListHolder.class).setTag(R.id.tag_first, this);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mAdapter);
        mLRecyclerView.setAdapter(mLRecyclerViewAdapter);
        // 设置头部加载样式
        mLRecyclerView.setRefreshProgressStyle(3);

        mLRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);

        /** add headView*/
        mLRecyclerViewAdapter.addHeaderView(headerView);

        mLRecyclerView.setLScrollListener(new LRecyclerView.LScrollListener() {

            @Override
            public void onScrollUp() {
            }

            @Override
            public void onScrollDown() {
            }

            @Override
            public void onScrolled(int distanceX, int distanceY) {
            }

            @Override
            public void onScrollStateChanged(int state) {
            }

            // A refresh puts the footer back to Normal and restarts at page one, so getGameList
            // clears old rows when the response comes.
            @Override
            public void onRefresh() {
                RecyclerViewStateUtils.setFooterViewState(mLRecyclerView, LoadingFooter.State.Normal);
                isRefresh = true;
                page = 1;
                getGameList();
            }

            // Loads the next page on reaching the bottom. The TheEnd footer is shown if page is
            // negative, and nothing happens while the footer still says Loading, so only one later
            // page is in flight. Otherwise page is raised before getGameList, so the request
            // carries the new number.
            @Override
            public void onBottom() {
                if (page < 0) {
                    RecyclerViewStateUtils.setFooterViewState(_mActivity, mLRecyclerView,
                            12, LoadingFooter.State.TheEnd, null);
                } else {
                    LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(mLRecyclerView);
                    if (state == LoadingFooter.State.Loading) {
                        LogUtils.e("the state is Loading, just wait..");

                    } else {
                        RecyclerViewStateUtils.setFooterViewState(_mActivity, mLRecyclerView,
                                12, LoadingFooter.State.Loading, null);
                        ++page;
                        getGameList();
                    }
                }
            }
        });
    }

    /**
     * Estimates the scroll offset by assuming every row is as tall as the first visible one. With
     * position 3, height 150 and top -40, it gives 3*150+40 = 490.
     */
    private int getScollYDistance(LinearLayoutManager layoutManager) {
        int position = layoutManager.findFirstVisibleItemPosition();
        View firstVisiableChildView = layoutManager.findViewByPosition(position);
        int itemHeight = firstVisiableChildView.getHeight();
        return (position) * itemHeight - firstVisiableChildView.getTop();
    }

    /**
     * Shows the back-to-top button once the estimated offset reaches 400 pixels and hides it below
     * that.
     */
    private void selectItem(LinearLayoutManager layoutManager, ImageView mBackTop) {
        if (getScollYDistance(layoutManager) >= 400) {
            mBackTop.setVisibility(View.VISIBLE);
        } else {
            mBackTop.setVisibility(View.GONE);
        }
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_game_tag_list;
    }

    /**
     * Writes the current page into params before each request. On page one it clears the no-more
     * flag so paging can resume after an earlier end.
     */
    private void getGameList() {
        if (params != null) {
            params.put("page", String.valueOf(page));
            params.put("pagecount", String.valueOf(pageCount));
            if (page == 1) {
                mLRecyclerView.setNoMore(false);
            }
            // Captures the page this request was sent for, so the callbacks can tell a stale
            // response from the current one.
            final int requestPage = page;
            ApiClient.getInstance().getGameList(this,
                    params.get("order"),
                    params.get("gamename"),
                    params.get("word"),
                    params.get("genre_id"),
                    params.get("page"),
                    params.get("pagecount"),
                    new DataCallback() {

                        @Override
                        public void onData(String json) {
                            // A refresh since the request has started the list again, so this
                            // later page is dropped.
                            if (requestPage != page) {
                                return;
                            }

                            if (isRefresh) {
                                isRefresh = false;
                                mLRecyclerView.refreshComplete();
                            }

                            // A TypeToken keeps the generic element type, so Gson builds
                            // GameInfoBean objects rather than plain maps.
                            Type type = new TypeToken<BaseBean<List<GameInfoBean>>>() {
                            }.getType();
                            Gson gson = new Gson();
                            BaseBean<List<GameInfoBean>> data = gson.fromJson(json, type);
                            // Three outcomes: an OK state with data, an OK state with no data
                            // meaning the list has ended, or a failed state whose message is
                            // shown.
                            if (data.isStateOK() && data.getData() != null) {

                                // Page one replaces everything. With 15 results, items 0 to 2 go
                                // to the header and items 3 to 14, twelve rows, go to the list.
                                // With 3 or fewer results, the list stays empty.
                                if (page == 1) {
                                    mAdapter.clear();
                                    if (top3GameList == null) {
                                        top3GameList = new ArrayList<>();
                                    }
                                    top3GameList.clear();

                                    if (data.getData().size() > 0) {
                                        top3GameList.add(data.getData().get(0));
                                    }
                                    if (data.getData().size() > 1) {
                                        top3GameList.add(data.getData().get(1));
                                    }
                                    if (data.getData().size() > 2) {
                                        top3GameList.add(data.getData().get(2));
                                    }
                                    setTop3GameInfo();

                                    if (data.getData().size() > 3) {
                                        mAdapter.addAll(data.getData().subList(3,
                                                data.getData().size()));
                                    }
                                } else {
                                    mAdapter.addAll(data.getData());
                                }
                                // The wrapper is notified rather than mAdapter, so header and
                                // footer positions stay in step with the rows.
                                mLRecyclerViewAdapter.notifyDataSetChanged();
                                RecyclerViewStateUtils.setFooterViewState(mLRecyclerView, LoadingFooter.State.Normal);
                            } else if (data.isStateOK() && data.getData() == null) {
                                // An empty first page just clears the list. An empty later page
                                // sets page to -1, so each later onBottom shows the end footer
                                // without a request.
                                if (page == 1) {
                                    mAdapter.clear();
                                    mLRecyclerViewAdapter.notifyDataSetChanged();
                                } else {
                                    UIHelper.showToast("没有更多记录了");
                                    page = -1;
                                }
                                RecyclerViewStateUtils.setFooterViewState(mLRecyclerView, LoadingFooter.State.TheEnd);
                            } else {
                                // On a failed state the toast is the only reaction; page and the
                                // footer are left unchanged.
                                UIHelper.showToast(data.getMsg());
                            }
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            super.onError(throwable);
                            // The pull animation must end on errors too, or the refresh header
                            // stays spinning.
                            if (isRefresh) {
                                isRefresh = false;
                                mLRecyclerView.refreshComplete();
                            }
                            // A failed later page ends the loading footer and is asked for again
                            // on the next onBottom.
                            if (requestPage > 1 && requestPage == page) {
                                --page;
                                RecyclerViewStateUtils.setFooterViewState(mLRecyclerView, LoadingFooter.State.Normal);
                            }
                        }
                    });
        }
    }


    /**
     * Called from the header's rank slots, and reachable through the adapter tag; it opens
     * BTGameDetailActivity for that game id.
     */
    @Override
    public void goGameDetail(String gameid) {
        BTGameDetailActivity.newInstance(_mActivity, gameid);
    }

}
