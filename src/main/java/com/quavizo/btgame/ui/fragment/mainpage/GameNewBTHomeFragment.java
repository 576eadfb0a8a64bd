/*
 * Builds the home feed for game type "1" on top of AbstractGameHomeFragment. It adds a header
 * sized to the screen width. getBTIndexData loads index pages through ApiManager and hands each
 * response to setBTIndexData. Page 1 is treated as a refresh: it shows loading, caches the
 * response, rebuilds the banner, the horizontal list and the switch tabs, and clears the adapter.
 * On every page, items of jingxuan_list are mapped to HomeItem view types by tp_type. A response
 * without that list ends paging by setting the shared page field to -1 and calling setNoMore.
 * Pages after the first also get a genre footer at that point.
 */
package com.quavizo.btgame.ui.fragment.mainpage;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import com.google.gson.Gson;
import com.quavizo.btgame.R;
import com.quavizo.btgame.utils.LayoutInflaterUtils;
import com.quavizo.btgame.utils.ToastUtils;
import com.quavizo.btgame.utils.log.LogUtils;
import com.quavizo.btgame.utils.image.ImageLoader;
import com.quavizo.btgame.utils.common.ScreenUtils;
import com.quavizo.btgame.model.BaseBean;
import com.quavizo.btgame.model.bean.GameGenreBean;
import com.quavizo.btgame.model.bean.GameInfoBean;
import com.quavizo.btgame.model.bean.innerbean.HomeGameIndexBean;
import com.quavizo.btgame.rx.api.ApiManager;
import com.quavizo.btgame.rx.subscriber.ApiSubscriber;
import com.quavizo.btgame.rx.subscriber.SubscriberCallback;
import com.quavizo.btgame.ui.adapter.HomeItem;
import com.quavizo.btgame.ui.fragment.homepage.AbstractGameHomeFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * BT首页
 *
 */

public class GameNewBTHomeFragment  extends AbstractGameHomeFragment {

    /**
     * Header views that can be null if the header is missing or lacks them. setBTBoutiqueList and
     * setBTBoutiqueGameList return early in that case.
     */
    private FrameLayout mLayoutBtBoutiqueList;
    private LinearLayout mLlBoutiqueGamesList;
    private HorizontalScrollView mGameBoutiqueList;
    private TextView mTvCollectionPlay;

    @Override
    protected String getGame_type() {
        return "1";
    }

    @Override
    protected View createHeaderView() {
        // The view is inflated with a null parent, so its root layout attributes are dropped. The
        // explicit screen-width LayoutParams below replace them.
        View mHeaderBtView = LayoutInflaterUtils.from(_mActivity).inflate(R.layout.layout_main_header_bt,null);
        int screenWidth = ScreenUtils.getScreenWidth(_mActivity);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        mHeaderBtView.setLayoutParams(lp);
        return mHeaderBtView;
    }

    @Override
    protected void initHeaderView() {
        super.initHeaderView();
        if (mHeaderView != null){
            mTvCollectionPlay = (TextView) mHeaderView.findViewById(R.id.tv_collection_play);
            mGameBoutiqueList = (HorizontalScrollView) mHeaderView.findViewById(R.id.game_boutique_list);
            mLlBoutiqueGamesList = (LinearLayout) mHeaderView.findViewById(R.id.ll_boutique_games_list);
            mLayoutBtBoutiqueList = (FrameLayout) mHeaderView.findViewById(R.id.layout_bt_boutique_list);
            if (mTvCollectionPlay != null){
                mTvCollectionPlay.setOnClickListener(v->{});
            }
            // initSwitchTabView runs only when a header exists.
            initSwitchTabView();
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // Resetting page to 1 makes this request a refresh: it shows loading, caches the response
        // and clears the adapter.
        page = 1;
        getBTIndexData(page);
    }

    private void setBTBoutiqueGameList(List<GameInfoBean> jingpin) {
        if (mLlBoutiqueGamesList == null || mLayoutBtBoutiqueList == null) {
            return;
        }
        // An empty or null list hides the whole outer container.
        if(jingpin == null || jingpin.size() == 0){
            mLayoutBtBoutiqueList.setVisibility(View.GONE);
            return;
        }

        // The list is shuffled in place, so its order changes on every load. The shuffle also
        // reorders the list held by the bean it came from.
        Collections.shuffle(jingpin);
        mLayoutBtBoutiqueList.setVisibility(View.VISIBLE);
        // Old children are removed first, so a refresh does not append a second copy of the row.
        mLlBoutiqueGamesList.removeAllViews();

        int screenWidth = ScreenUtils.getScreenWidth(_mActivity);

        for (GameInfoBean item : jingpin) {
            // Each item takes screenWidth / 3.75. On a 1080 px screen that is 288 px, so three
            // items and three quarters of a fourth are visible, hinting that the row scrolls.
            int itemWidth = (int) (screenWidth / 3.75f);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.gravity = Gravity.CENTER;
            mLlBoutiqueGamesList.addView(createBoutiqueGame(item), lp);
        }
    }

    /**
     * Builds one line per game with its id and name and prints them all in a single LogUtils call.
     */
    private void printGameInfoList(List<GameInfoBean> beanList) {
        StringBuilder stringBuilder = new StringBuilder();
        for (GameInfoBean bean : beanList) {
            stringBuilder.append("gameid = " + bean.getGameid() + "，" + "gamename = " + bean.getGamename());
            stringBuilder.append("\n");
        }
        LogUtils.print(stringBuilder.toString());
    }

    private View createBoutiqueGame(final GameInfoBean bean) {
        View view = LayoutInflaterUtils.from(_mActivity).inflate(R.layout.item_bt_game_boutique, null);
        LinearLayout mLlGameInfo = (LinearLayout) view.findViewById(R.id.ll_game_info);
        ImageView mGameIconIV = (ImageView) view.findViewById(R.id.gameIconIV);
        TextView mTvGameName = (TextView) view.findViewById(R.id.tv_game_name);
        TextView mTvBoutiqueDes = (TextView) view.findViewById(R.id.tv_boutique_des);
        TextView mTvGameType = (TextView) view.findViewById(R.id.tv_game_type);

        FrameLayout flSubTag = (FrameLayout) view.findViewById(R.id.fl_sub_tag);
        TextView tvSubTag = (TextView) view.findViewById(R.id.tv_sub_tag);

        // A null bean yields the inflated view with layout defaults and no click listener.
        if (bean != null) {
            ImageLoader.getInstance().displayImage(bean.getGameicon(), mGameIconIV);
            mTvGameName.setText(bean.getGamename());
            mTvGameType.setText(bean.getGenre_name_str());
            mTvBoutiqueDes.setText(bean.getLabel());
            mTvBoutiqueDes.setTextColor(Color.parseColor("#FFFFFF"));
            mTvBoutiqueDes.setBackgroundResource(R.drawable.shape_primary_big_radius);
            // The padding is 4 by 3 units scaled by density. For example, a density of 3.0 gives
            // 12 px horizontally and 9 px vertically.
            mTvBoutiqueDes.setPadding((int) (density * 4.0f), (int) (density * 3.0f), (int) (density * 4.0f), (int) (density * 3.0f));

            tvSubTag.setText(bean.getGame_vip());
            // TextUtils.isEmpty also treats null as empty, so games without game_vip hide the tag
            // frame.
            flSubTag.setVisibility(TextUtils.isEmpty(bean.getGame_vip()) ? View.GONE : View.VISIBLE);

            // The detail screen receives this fragment's game type, "1".
            mLlGameInfo.setOnClickListener(v -> goGameDetail(bean.getGameid(), getGame_type()));
        }
        return view;
    }


    /**
     * Toggles the HorizontalScrollView, while setBTBoutiqueGameList toggles the outer FrameLayout.
     * The caller has already checked that the bean is non-null.
     */
    private void setBTBoutiqueList(HomeGameIndexBean homeGameIndexBean) {
        if (mGameBoutiqueList == null) {
            return;
        }
        if (homeGameIndexBean.getJingpin() != null && homeGameIndexBean.getJingpin().size() > 0) {
            mGameBoutiqueList.setVisibility(View.VISIBLE);
            setBTBoutiqueGameList(homeGameIndexBean.getJingpin());
        }else {
            mGameBoutiqueList.setVisibility(View.GONE);
        }
    }

    @Override
    protected void getMoreIndexGames() {
        // Requests whatever page the shared page field currently holds.
        getBTIndexData(page);
    }

    private void getBTIndexData(int requestPage) {
        addDisposable(ApiManager.getInstance().getHomeIndex(requestPage)
                .doOnSubscribe(disposable -> {
                    // Only the first page shows the loading state, so load-more requests do not
                    // show it.
                    if (requestPage == 1){
                        loading();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(baseBean->{
                    // doOnNext runs before onSuccess, so afterGetData is called before the new
                    // data is bound.
                    afterGetData();
                })
                .subscribe(new ApiSubscriber<BaseBean<HomeGameIndexBean>>(_mActivity) {
                    @Override
                    public void onSuccess(BaseBean<HomeGameIndexBean> gameIndexBean) {
                        if (requestPage == 1){
                            try {
                                // The first page is cached as JSON under a fixed key. Any failure
                                // is printed and swallowed, so the data is still displayed.
                                saveDataToSdCard("BT首页第一页数据", new Gson().toJson(gameIndexBean));
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                        setBTIndexData(gameIndexBean, requestPage);
                    }
                }, new SubscriberCallback() {
                    @Override
                    protected void onAfter() {
                        afterGetData();
                    }
                }));

    }

    private void setBTIndexData(BaseBean<HomeGameIndexBean> gameIndexBean,int requestPage) {
        // A non-OK state only shows the server message and keeps the current list.
        if (gameIndexBean.isStateOK()) {
            // The result goes into the inherited homeGameIndexBean field, which setSwitchTab and
            // other base logic can read.
            homeGameIndexBean = gameIndexBean.getData();
            if (homeGameIndexBean != null) {
                List<HomeItem> mData = new ArrayList<>();
                if (requestPage == 1){
                    //轮播图
                    initBanner(homeGameIndexBean.getLunbotu());
                    startBannerLoop();
                    setBTBoutiqueList(homeGameIndexBean);
                    //设置多类型Tab管理
                    setSwitchTab(homeGameIndexBean);

                    // The adapter is cleared after the header parts are rebuilt and before new
                    // items are appended, so a refresh replaces the list instead of extending it.
                    mAdapter.clear();
                }
                if (homeGameIndexBean.getJingxuan_list() != null) {
                    for (GameInfoBean item : homeGameIndexBean.getJingxuan_list()) {
                        // tp_type 1 maps to view type 2, 2 maps to 5 and 3 maps to 7. Any other
                        // value, for example 0, maps to view type 1.
                        if (item.getTp_type() == 1) {
                            //图片推荐位
                            mData.add(new HomeItem(2, item));
                        } else if (item.getTp_type() == 2) {
                            //友情链接推荐位
                            mData.add(new HomeItem(5, item));
                        } else if (item.getTp_type() == 3) {
                            //视频推荐位
                            mData.add(new HomeItem(7, item));
                        } else {
                            mData.add(new HomeItem(1, item));
                        }
                    }
                    mAdapter.addAll(mData);

                    mAdapter.notifyDataSetChanged();
                } else {
                    // The genre footer is added only after page 1. It uses the cached genre list
                    // when present and otherwise fetches one asynchronously, skipping a null
                    // result.
                    if (requestPage > 1) {
                        List<GameGenreBean> gameGenreList = getGameGenreList();
                        if (gameGenreList != null){
                            addMainPageBottomItem(gameGenreList);
                        }else {
                            getGameGenreListForApi(gameGenreBeanList -> {
                                if (gameGenreBeanList != null){
                                    addMainPageBottomItem(gameGenreBeanList);
                                }
                            });
                        }
                    }
                    // A page of -1 marks the end of the feed, and setNoMore stops further
                    // load-more calls. A first page without the list also ends paging, but with no
                    // footer.
                    page = -1;
                    mXrecyclerView.setNoMore(true);
                }
            }
        } else {
            ToastUtils.show(gameIndexBean.getMsg());
        }
    }

    @Override
    protected String getBaseFragmentTag() {
        return "首页--BT";
    }
}
