/*
 * Runs the home screen: a scroll view holding a new-games list and a paged hot-games list, each
 * topped by an inflated header layout with banners, a notice row, a rolling text strip and a
 * horizontal strip of featured games. bindView wires everything in a fixed order and first draws
 * the last cached index response before fetching a fresh one. That response fills every section
 * and the first hot page. Later hot pages are fetched as the scroll view reaches its bottom, with
 * the shared page field counting pages, -1 marking the end and initData resetting it to 1.
 * Download, login and feature changes arrive through update() from three observed models.
 */
package com.quavizo.btgame.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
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
import com.quavizo.btgame.ConstantValue;
import com.quavizo.btgame.MainActivity;
import com.quavizo.btgame.R;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.base.BasePresenter;
import com.quavizo.btgame.cache.CacheManager;
import com.quavizo.btgame.event.CpsControlEvent;
import com.quavizo.btgame.model.BaseBean;
import com.quavizo.btgame.model.CpsControlModel;
import com.quavizo.btgame.model.DownloadManagerModel;
import com.quavizo.btgame.model.UserManager;
import com.quavizo.btgame.model.bean.GameInfoBean;
import com.quavizo.btgame.model.bean.IndexAdBean;
import com.quavizo.btgame.model.bean.RollDataBean;
import com.quavizo.btgame.model.bean.UserInfoBean;
import com.quavizo.btgame.net.DataCallback;
import com.quavizo.btgame.net.ApiClient;
import com.quavizo.btgame.ui.activity.FragmentHolderActivity;
import com.quavizo.btgame.ui.activity.game.BTGameDetailActivity;
import com.quavizo.btgame.ui.fragment.gamelistpage.GameCenterFragment;
import com.quavizo.btgame.ui.holder.GameListHolder;
import com.quavizo.btgame.ui.inter.OnGameDetail;
import com.quavizo.btgame.utils.UIHelper;
import com.quavizo.btgame.utils.glide.GlideLoadHelper;
import com.quavizo.btgame.utils.log.LogUtils;
import com.quavizo.btgame.utils.common.PrefsHelper;
import com.quavizo.btgame.utils.common.ScreenUtils;
import com.quavizo.btgame.widget.StickyHeaderScrollView;
import com.quavizo.btgame.widget.imageview.CircleImageView;
import com.quavizo.btgame.widget.imageview.RoundImageView;
import com.quavizo.btgame.widget.scrolltextview.ScrollTextView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.TreeMap;

public class GameBTHomeFragment extends BaseFragment implements View.OnClickListener, OnGameDetail, Observer {

    @Bind(R.id.recycler_new_game)
    LRecyclerView recyclerViewNewGame;
    @Bind(R.id.recycler_hot_game)
    LRecyclerView recyclerViewHotGame;

    /**
     * The BaseRecyclerAdapter holds the hot-game rows and the LRecyclerViewAdapter wraps it to put
     * headView2 above them, so rows are changed through mHotAdapter but change notices go through
     * mHotLAdapter.
     */
    BaseRecyclerAdapter mHotAdapter;
    LRecyclerViewAdapter mHotLAdapter;

    /**
     * Same pairing for the new-games list, whose wrapper carries headView1.
     */
    BaseRecyclerAdapter mNewAdapter;
    LRecyclerViewAdapter mNewLAdapter;

    @Bind(R.id.id_overscrollview)
    StickyHeaderScrollView scrollView;
    private ScrollTextView mScrollTextView;
    @Bind(R.id.fl_download)
    FrameLayout flDownload;
    @Bind(R.id.view_download_tip)
    View viewDownloadTip;
    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @Bind(R.id.profile_image)
    ImageView profileImage;

    /**
     * Header layouts inflated in initHeadViews; headView1 sits above the new-games rows and
     * headView2 above the hot-game rows, and most header widgets below are found inside them.
     */
    private View headView1;
    private View headView2;
    @Bind(R.id.iv_download_manager)
    ImageView ivDownloadManager;
    @Bind(R.id.fl_home_bottom)
    View flHomeBottom;
    @Bind(R.id.fl_home_loading)
    View flHomeLoading;
    @Bind(R.id.iv_action_top)
    ImageView ivActionTop;
    @Bind(R.id.ll_home_top)
    LinearLayout llHomeTop;
    @Bind(R.id.ll_main_top)
    LinearLayout llMainTop;

    @Override
    protected String getBaseFragmentTag() {
        return "首页";
    }

    /**
     * Reached from the bound download icon and from onClick for both download frames; the manager
     * opens only when checkLogin() returns true.
     */
    @OnClick(R.id.iv_download_manager)
    public void goToDownloadManager() {
        if (checkLogin()) {
            DownloadManagerFragment downloadManagerFragment = new DownloadManagerFragment();
            FragmentHolderActivity.startFragmentInActivity(_mActivity, downloadManagerFragment);
        }
    }

    public void search() {
        SearchFragment searchFragment = new SearchFragment();
        FragmentHolderActivity.startFragmentInActivity(_mActivity, searchFragment);
    }

    @OnClick(R.id.profile_image)//我的
    public void toMine() {
        ((MainActivity) _mActivity).mineClick();
    }

    @OnClick(R.id.tv_cps_game)
    public void toCpsGame() {
        // Started for a result with request code 1000, the code onActivityResult checks before
        // calling toMine.
        FragmentHolderActivity.startFragmentForResult(_mActivity, new CpsGameFragment(), 1000);
    }

    private final String BTSearchName = "BTSearchName";

    /**
     * No presenter is used; this fragment sends its requests straight through ApiClient.
     */
    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    /**
     * page is the hot-list page last asked for: 1 after initData, raised by each bottom arrival,
     * stepped back when its request fails and set to -1 once a later page returns no data.
     * pageCount is the page size sent with each hot request.
     */
    private int page = 1;
    private int pageCount = 10;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches from the three models bindView registered with, so they stop calling update
        // once the fragment is destroyed.
        DownloadManagerModel.getInstance().deleteObserver(this);
        UserManager.getInstance().deleteObserver(this);
        CpsControlModel.getInstance().deleteObserver(this);
    }


    @Override
    public void onResume() {
        super.onResume();
        // animationDrawable is created and started in initViews; resuming restarts it and onPause
        // stops it.
        if (animationDrawable != null) {
            animationDrawable.start();
        }
        setCpsGuide();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the fragment again after it was hidden runs the same guide check as onResume.
        if (!hidden) {
            setCpsGuide();
        }
    }

    private void setCpsGuide() {
        if (((MainActivity) _mActivity).isOnHomeTabFragment()) {
            PrefsHelper spUtils = new PrefsHelper(_mActivity, "BTGame_GeneralSettings");
            boolean isGuideCps2 = spUtils.getBoolean("isGudieCps2");
            if (!ConstantValue.isGuideCpsInApplication && !isGuideCps2 && ConstantValue.isContainsCps) {

            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
    }

    @Override
    public void update(Observable o, Object object) {
        if (object != null) {
            if (object instanceof Integer) {
                int action = (int) object;
                if (action == 1) {
                    // A dot is shown only where its download entry is visible, and each of the two
                    // top bars is checked on its own, so an entry that setHideInfo made INVISIBLE
                    // gets no dot.
                    if (flDownload.getVisibility() == View.VISIBLE) {
                        viewDownloadTip.setVisibility(View.VISIBLE);
                    }

                    if (mFlDownload.getVisibility() == View.VISIBLE) {
                        mViewDownloadTip.setVisibility(View.VISIBLE);
                    }
                } else if (action == 2) {
                    // Action 2 hides both dots whatever their entries' visibility.
                    viewDownloadTip.setVisibility(View.GONE);

                    mViewDownloadTip.setVisibility(View.GONE);
                }
            }
        }

        if (object instanceof UserInfoBean) {
            setUserImage((UserInfoBean) object);
        }

        // Null is handled here because the first block skips it; a null payload both resets the
        // avatar and redraws the top bar.
        if (object == null) {
            setUserImage(null);
            setCpsTab();
        }

        if (object instanceof CpsControlEvent) {
            setCpsTab();
        }
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        // Observers are added before any view setup and removed again in onDestroy.
        DownloadManagerModel.getInstance().addObserver(this);
        UserManager.getInstance().addObserver(this);
        CpsControlModel.getInstance().addObserver(this);
        // Order matters: initHeadViews fills the header and top-bar fields that initList,
        // setUserImage, setCpsTab and setHideInfo read, and initList already draws cached data
        // into those views, so moving it later would leave them null.
        initHeadViews();
        initList();
        setScrollIcon();

        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // Pull-to-refresh goes through initData, which resets page to 1 before reloading the
        // index.
        mSwipeRefreshLayout.setOnRefreshListener(() -> initData());
        // initList has already drawn the cached response; this fetch replaces it when the reply
        // arrives.
        initData();
        setUserImage(UserManager.getInstance().getUserInfo());
        setCpsTab();

        setHideInfo();
    }

    /**
     * 按配置隐藏下载入口与邀请好友入口
     */
    private void setHideInfo() {
        // These frames are looked up in the fragment layout, and the null checks skip any that are
        // absent. INVISIBLE keeps the frame's space in the bar, while the invite row below is
        // removed with GONE.
        FrameLayout fl_download_no_cps = (FrameLayout) findViewById(R.id.fl_download_no_cps);
        if (ConstantValue.isDownloadHide() && fl_download_no_cps != null) {
            fl_download_no_cps.setEnabled(false);
            fl_download_no_cps.setVisibility(View.INVISIBLE);
        }

        FrameLayout fl_download = (FrameLayout) findViewById(R.id.fl_download);
        if (ConstantValue.isDownloadHide() && fl_download != null) {
            fl_download.setEnabled(false);
            fl_download.setVisibility(View.INVISIBLE);
        }


        // headView1 is null only if initHeadViews has not run; bindView calls it first.
        if (headView1 != null) {
            LinearLayout ll_invite_friends = (LinearLayout) headView1.findViewById(R.id.ll_invite_friends);
            if (ConstantValue.isInviteHide() && ll_invite_friends != null) {
                ll_invite_friends.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置MainTop部分是否显示
     */
    private void setCpsTab() {
        // The two top bars take turns: with isContainsCps the home-top row shows and the no-cps
        // avatar and download frame are hidden, otherwise the reverse.
        if (ConstantValue.isContainsCps) {
            llHomeTop.setVisibility(View.VISIBLE);
            llMainTop.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            mProfileImage.setVisibility(View.GONE);
            mFlDownload.setVisibility(View.GONE);
        } else {
            llHomeTop.setVisibility(View.GONE);
            llMainTop.setBackgroundColor(getResources().getColor(R.color.color_home_top));
            mProfileImage.setVisibility(View.VISIBLE);
            // A download entry that setHideInfo hid stays hidden.
            mFlDownload.setVisibility(ConstantValue.isDownloadHide() ? View.INVISIBLE : View.VISIBLE);
        }
    }

    private void setScrollIcon() {
        scrollView.setOnScrollListener(new StickyHeaderScrollView.OnScrollListener() {
            @Override
            public void onTopArrived() {
            }

            @Override
            public void onBottomArrived() {
                // A negative page means the last page has been reached, so reaching the bottom
                // does nothing, and neither does it while a page request is in flight (its loading
                // view is shown). Otherwise the page number goes up before the request, so the
                // first scroll to the bottom asks for page 2.
                if (page >= 0 && flHomeLoading.getVisibility() != View.VISIBLE) {
                    page++;
                    getHotIndexGames();
                }
            }

            @Override
            public void onScrollStateChanged(NestedScrollView nestedScrollView, int scrollState) {
            }

            @Override
            public void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
                // top is the current scroll offset. Past 100px the back-to-top button
                // appears.
                if (top > 100) {
                    ivActionTop.setVisibility(View.VISIBLE);
                } else {
                    ivActionTop.setVisibility(View.GONE);
                }

                // Past 300px the search bar switches to its scrolled look, with a top-bar
                // background that depends on isContainsCps. Example: at top 250 the back-to-top
                // button is visible but the bar stays transparent; at 320 both changes apply.
                if (top > 300) {
                    if (ConstantValue.isContainsCps) {
                        mFlTopNoCps.setBackgroundColor(getResources().getColor(R.color.transparent_30));
                    } else {
                        mFlTopNoCps.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    }
                    mLlSearch.setBackgroundResource(R.drawable.cps_search_bg);
                    mTvSearch.setTextColor(_mActivity.getResources().getColor(R.color.color_999999));
                    mTvSearchName.setTextColor(_mActivity.getResources().getColor(R.color.color_999999));
                } else {
                    mFlTopNoCps.setBackgroundColor(getResources().getColor(R.color.transparent));
                    mLlSearch.setBackgroundResource(R.drawable.home_search_bg);
                    mTvSearch.setTextColor(_mActivity.getResources().getColor(R.color.white));
                    mTvSearchName.setTextColor(_mActivity.getResources().getColor(R.color.white));
                }
            }
        });

        ivActionTop.setOnClickListener(v -> {
            // fullScroll is posted to the button's message queue, so it runs after the click
            // handler has returned.
            ivActionTop.post(() -> {
                scrollView.fullScroll(View.FOCUS_UP);
            });
        });
    }

    /**
     * 设置头像
     *
     * @param userInfoBean
     */
    private void setUserImage(UserInfoBean userInfoBean) {
        // Both avatars, the bound profileImage and the no-cps one, get the same image; only
        // whether a user is present matters, none of its fields.
        if (userInfoBean == null) {
            profileImage.setImageResource(R.mipmap.ic_head_image_unlogin);
            mProfileImage.setImageResource(R.mipmap.ic_head_image_unlogin);
        } else {
            profileImage.setImageResource(R.mipmap.ic_head_image);
            mProfileImage.setImageResource(R.mipmap.ic_head_image);
        }
    }

    private void initData() {
        // Only the index request is sent; the first hot page comes from the index reply's hot
        // list, not from getHotIndexGames.
        page = 1;
        getBtIndexData();
    }

    private void initHeadViews() {
        // Inflated with a null parent, so the layouts' own root params are dropped; the params
        // below set each header to the full screen width with wrapping height.
        headView1 = LayoutInflater.from(_mActivity).inflate(R.layout.layout_main_part_1, null);
        headView2 = LayoutInflater.from(_mActivity).inflate(R.layout.layout_main_part_2, null);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(_mActivity), ViewGroup.LayoutParams.WRAP_CONTENT);
        headView1.setLayoutParams(layoutParams);
        headView2.setLayoutParams(layoutParams);

        // initViews reads from headView1 and headView2, so it must run after both are inflated.
        initViews();

        mScrollTextView = (ScrollTextView) headView1.findViewById(R.id.ScrollTextView);

    }

    private ImageView ivBanner;
    private LinearLayout llGameCenter;
    private LinearLayout llInviteFriends;
    private LinearLayout llPlayStrategy;
    private LinearLayout llBtgame;
    private LinearLayout llBtGame;
    private LinearLayout mLlActivitiesCenter;
    private FrameLayout flNewGame;
    private FrameLayout flHotGame;
    private ImageView ivAd;
    /**
     * mProfileImage, mFlDownload, mIvDownloadManager and mViewDownloadTip are the no-cps
     * counterparts of the bound profileImage, flDownload, ivDownloadManager and viewDownloadTip;
     * setCpsTab shows one set or the other.
     */
    private CircleImageView mProfileImage;
    private LinearLayout mLlSearch;
    private TextView mTvSearch;
    private FrameLayout mFlDownload;
    private ImageView mIvDownloadManager;
    private View mViewDownloadTip;
    private FrameLayout mFlTopNoCps;
    private TextView mTvSearchName;
    private LinearLayout mLlApplyZhuanYou;
    private ImageView mIvZhuamgyou;

    private void initViews() {
        ivBanner = (ImageView) headView1.findViewById(R.id.iv_banner);
        llGameCenter = (LinearLayout) headView1.findViewById(R.id.ll_game_center);
        llInviteFriends = (LinearLayout) headView1.findViewById(R.id.ll_invite_friends);
        llPlayStrategy = (LinearLayout) headView1.findViewById(R.id.ll_play_strategy);
        flNewGame = (FrameLayout) headView1.findViewById(R.id.fl_new_game);

        llBtgame = (LinearLayout) headView1.findViewById(R.id.ll_btgame);
        llBtGame = (LinearLayout) headView1.findViewById(R.id.ll_bt_game);

        // These come from the fragment layout rather than a header.
        mProfileImage = (CircleImageView) findViewById(R.id.profile_image_no_cps);
        mLlSearch = (LinearLayout) findViewById(R.id.ll_search);
        mTvSearch = (TextView) findViewById(R.id.tv_search);
        mTvSearchName = (TextView) findViewById(R.id.tv_search_name);
        mFlDownload = (FrameLayout) findViewById(R.id.fl_download_no_cps);
        mIvDownloadManager = (ImageView) findViewById(R.id.iv_download_manager_no_cps);
        mViewDownloadTip = findViewById(R.id.view_download_tip_no_cps);
        mFlTopNoCps = (FrameLayout) findViewById(R.id.fl_top_no_cps);

        ivAd = (ImageView) headView2.findViewById(R.id.iv_ad);
        flHotGame = (FrameLayout) headView2.findViewById(R.id.fl_hot_game);

        findViewById(R.id.layout_hot_game_more).setOnClickListener(this);

        mLlApplyZhuanYou = (LinearLayout) headView1.findViewById(R.id.ll_apply_zhuan_you);
        mIvZhuamgyou = (ImageView) headView1.findViewById(R.id.iv_zhuamgyou);
        mIvZhuamgyou.setImageResource(R.drawable.ic_main_zhuanyou);
        mLlApplyZhuanYou.setOnClickListener(this);

        mLlActivitiesCenter = (LinearLayout) headView1.findViewById(R.id.ll_activities_center);

        llGameCenter.setOnClickListener(this);
        llInviteFriends.setOnClickListener(this);
        mLlActivitiesCenter.setOnClickListener(this);
        llPlayStrategy.setOnClickListener(this);
        flNewGame.setOnClickListener(this);
        flHotGame.setOnClickListener(this);
        ivBanner.setOnClickListener((v) -> {
            StrategyFragment strategyFragment = new StrategyFragment();
            FragmentHolderActivity.startFragmentInActivity(_mActivity, strategyFragment);
        });
        // onClick has no case for this view, so a tap does nothing until setBtIndexGameData sets a
        // listener tied to the first ad.
        ivAd.setOnClickListener(this);
        mProfileImage.setOnClickListener(this);
        mLlSearch.setOnClickListener(this);
        mFlDownload.setOnClickListener(this);

        mIvPlayStrategy = (ImageView) headView1.findViewById(R.id.iv_play_strategy);
        mIvPlayStrategy.setImageResource(R.drawable.strategy_animation);
        // The drawable set from strategy_animation is cast to AnimationDrawable; a resource of any
        // other drawable type would throw ClassCastException here.
        animationDrawable = (AnimationDrawable) mIvPlayStrategy.getDrawable();
        animationDrawable.start();

        mLlAppReport = (LinearLayout) headView1.findViewById(R.id.ll_app_report);
        mTvAppReport = (TextView) headView1.findViewById(R.id.tv_app_report);

        mTvCollectionPlay = (TextView) headView1.findViewById(R.id.tv_collection_play);
        mGameBoutiqueList = (HorizontalScrollView) headView1.findViewById(R.id.game_boutique_list);
        mTvCollectionPlay.setOnClickListener((v) -> {
            FragmentHolderActivity.startFragmentInActivity(_mActivity, new GameTagListFragment());
        });

        // This row is what setBoutiqueGameList fills and resizes.
        mLlBoutiqueGamesList = (LinearLayout) headView1.findViewById(R.id.ll_boutique_games_list);
    }

    private LinearLayout mLlAppReport;
    private TextView mTvAppReport;
    private TextView mTvCollectionPlay;
    private HorizontalScrollView mGameBoutiqueList;
    private LinearLayout mLlBoutiqueGamesList;

    GridViewAdapter mGirdAdapter;

    private void initList() {

        // Both lists sit inside the outer scroll view: nested scrolling is off and auto-measure is
        // on so each list measures its full content, and the outer view's bottom arrival drives
        // paging.
        LinearLayoutManager mLinearLayoutManager1 = new LinearLayoutManager(_mActivity);
        mLinearLayoutManager1.setSmoothScrollbarEnabled(true);
        mLinearLayoutManager1.setAutoMeasureEnabled(true);
        recyclerViewNewGame.setLayoutManager(mLinearLayoutManager1);
        recyclerViewNewGame.setHasFixedSize(true);
        recyclerViewNewGame.setNestedScrollingEnabled(false);

        List<GameInfoBean> mList1 = new ArrayList<>();
        mNewAdapter = new BaseRecyclerAdapter<GameInfoBean>(mList1, R.layout.item_game_center, GameListHolder.class)
                .setTag(R.id.tag_first, this);
        mNewLAdapter = new LRecyclerViewAdapter(mNewAdapter);

        // Only the outer SwipeRefreshLayout refreshes; the list's own pull gesture is off.
        recyclerViewNewGame.setPullRefreshEnabled(false);

        mNewLAdapter.addHeaderView(headView1);
        recyclerViewNewGame.setAdapter(mNewLAdapter);

        LinearLayoutManager mLinearLayoutManager2 = new LinearLayoutManager(_mActivity);
        recyclerViewHotGame.setLayoutManager(mLinearLayoutManager2);
        mLinearLayoutManager2.setSmoothScrollbarEnabled(true);
        mLinearLayoutManager2.setAutoMeasureEnabled(true);
        recyclerViewHotGame.setLayoutManager(mLinearLayoutManager2);
        recyclerViewHotGame.setHasFixedSize(true);
        recyclerViewHotGame.setNestedScrollingEnabled(false);//禁止滑动
        List<GameInfoBean> mList2 = new ArrayList<>();
        mHotAdapter = new BaseRecyclerAdapter<GameInfoBean>(mList2, R.layout.item_game_center, GameListHolder.class)
                .setTag(R.id.tag_first, this);
        mHotLAdapter = new LRecyclerViewAdapter(mHotAdapter);
        mHotLAdapter.addHeaderView(headView2);
        recyclerViewHotGame.setAdapter(mHotLAdapter);

        // Draws the first-page index reply stored by getBtIndexData so the screen has content
        // before the network answers; an empty or missing entry is skipped by the isEmpty check in
        // setBtIndexGameData.
        String jsonAll = CacheManager.getInstance().getString("HOME_INDEX_ALL_DATA");
        setBtIndexGameData(jsonAll);
    }

    private ImageView mIvPlayStrategy;
    private AnimationDrawable animationDrawable;


    @Override
    public int getContentLayout() {
        return R.layout.fragment_home;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1001 from the screen toCpsGame opened leads on to toMine.
        if (requestCode == 1000 && resultCode == 1001) {
            toMine();
        }
    }

    @Override
    public void onClick(View v) {
        // Both top-bar variants of the download and avatar entries share one case each; an id with
        // no case, such as iv_ad, does nothing.
        switch (v.getId()) {
            case R.id.fl_download:
            case R.id.fl_download_no_cps:
                goToDownloadManager();
                break;
            case R.id.profile_image:
            case R.id.profile_image_no_cps:
                toMine();
                break;
            case R.id.ll_search:
                search();
                break;
            case R.id.ll_invite_friends:
                // When isInviteAvailable() is true the share dialog opens in place; otherwise the
                // invite screen opens.
                if (ConstantValue.isInviteAvailable()) {
                    justShowShareDialog();
                } else {
                    //跳转至邀请好友fragment
                    InviteFriendsFragment inviteFriendsFragment = new InviteFriendsFragment();
                    FragmentHolderActivity.startFragmentInActivity(_mActivity, inviteFriendsFragment);
                }
                break;
            case R.id.layout_hot_game_more:
            case R.id.fl_new_game:
            case R.id.fl_hot_game:
                // These entries pass the view on so gameCenter(View) can pick the list from its
                // id.
                gameCenter(v);
                break;
            case R.id.ll_apply_zhuan_you:
                if (checkLogin()) {
                    ZhuanYouFragment zhuanYouFragment = new ZhuanYouFragment();
                    FragmentHolderActivity.startFragmentInActivity(_mActivity, zhuanYouFragment);
                }
                break;
            case R.id.ll_game_center:
                gameCenter();
                break;
            case R.id.ll_activities_center:
                ActivitiesCenterFragment activitiesCenterFragment = new ActivitiesCenterFragment();
                FragmentHolderActivity.startFragmentInActivity(_mActivity, activitiesCenterFragment);
                break;
            case R.id.ll_play_strategy:
                if (checkLogin()) {
                    ApplyNewRewardFragment strategyFragment = new ApplyNewRewardFragment();
                    FragmentHolderActivity.startFragmentInActivity(_mActivity, strategyFragment);
                }
                break;
        }
    }

    public void gameCenter() {
        // Uses the String overload of newInstance, while gameCenter(View) passes ints.
        FragmentHolderActivity.startFragmentInActivity(_mActivity, GameCenterFragment.newInstance("1"));
    }

    public void gameCenter(View v) {
        // Hot-game entries open GameCenterFragment with 2 and the new-game frame with 1; any other
        // id opens nothing.
        switch (v.getId()) {
            case R.id.layout_hot_game_more:
            case R.id.fl_hot_game:
                FragmentHolderActivity.startFragmentInActivity(_mActivity, GameCenterFragment.newInstance(2));
                break;
            case R.id.fl_new_game:
                FragmentHolderActivity.startFragmentInActivity(_mActivity, GameCenterFragment.newInstance(1));
                break;
        }
    }

    private void getBtIndexData() {
        // A first-page load resets the hot list's no-more state.
        if (page == 1) {
            recyclerViewHotGame.setNoMore(false);
        }
        ApiClient.getInstance().getBTIndexGame(null, new DataCallback() {
            @Override
            public void onData(String data) {
                if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }

                // Only first-page replies are cached, under the key initList reads on the next
                // start.
                if (page == 1) {
                    CacheManager.getInstance().put("HOME_INDEX_ALL_DATA", data);
                }

                setBtIndexGameData(data);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Gson fills these private fields by reflection, matching each JSON key of the reply's data
     * object to a field name; a missing key leaves its list null, so setBtIndexGameData checks
     * each getter before use.
     */
    class BTGameIndexBean {

        /**
         * 公告快报
         */
        private List<IndexAdBean> gonggaokuaibao;
        /**
         * 插屏广告
         */
        private List<IndexAdBean> chapingguanggao;
        /**
         * 提醒滚动
         */
        private List<RollDataBean> tixiangundong;
        /**
         * 精品游戏
         */
        private List<GameInfoBean> jingpinyouxi;
        /**
         * 最新上架
         */
        private List<GameInfoBean> zuixinshangjia;
        /**
         * 每周热门
         */
        private List<GameInfoBean> meizhouremen;

        public List<IndexAdBean> getGonggaokuaibao() {
            return gonggaokuaibao;
        }

        public void setGonggaokuaibao(List<IndexAdBean> gonggaokuaibao) {
            this.gonggaokuaibao = gonggaokuaibao;
        }

        public List<IndexAdBean> getChapingguanggao() {
            return chapingguanggao;
        }

        public void setChapingguanggao(List<IndexAdBean> chapingguanggao) {
            this.chapingguanggao = chapingguanggao;
        }

        public List<RollDataBean> getTixiangundong() {
            return tixiangundong;
        }

        public void setTixiangundong(List<RollDataBean> tixiangundong) {
            this.tixiangundong = tixiangundong;
        }

        public List<GameInfoBean> getJingpinyouxi() {
            return jingpinyouxi;
        }

        public void setJingpinyouxi(List<GameInfoBean> jingpinyouxi) {
            this.jingpinyouxi = jingpinyouxi;
        }

        public List<GameInfoBean> getZuixinshangjia() {
            return zuixinshangjia;
        }

        public void setZuixinshangjia(List<GameInfoBean> zuixinshangjia) {
            this.zuixinshangjia = zuixinshangjia;
        }

        public List<GameInfoBean> getMeizhouremen() {
            return meizhouremen;
        }

        public void setMeizhouremen(List<GameInfoBean> meizhouremen) {
            this.meizhouremen = meizhouremen;
        }
    }

    /**
     * Shared by the cached and the network path. A null or empty string changes nothing, and any
     * parse or binding exception is printed and swallowed, leaving whatever was drawn before it in
     * place.
     */
    private void setBtIndexGameData(String data) {
        if (!TextUtils.isEmpty(data)) {
            flHomeBottom.setVisibility(View.GONE);
            try {
                // The anonymous TypeToken subclass keeps the generic type
                // BaseBean<BTGameIndexBean> at runtime so Gson knows what to build.
                Type listType = new TypeToken<BaseBean<BTGameIndexBean>>() {
                }.getType();
                Gson gson = new Gson();
                BaseBean<BTGameIndexBean> baseBean = gson.fromJson(data, listType);
                if (baseBean.isStateOK()) {
                    // data can be null on an OK state; then nothing below runs and every section
                    // keeps its earlier content.
                    BTGameIndexBean btGameIndexBean = baseBean.getData();

                    //有btGameIndexBean数据处理
                    if (btGameIndexBean != null) {
                        //公告快报
                        if (btGameIndexBean.getGonggaokuaibao() != null && btGameIndexBean.getGonggaokuaibao().size() > 0) {
                            // The notice row and the llBtgame block take turns: with at least one
                            // notice only the first is shown and it opens through IndexAdBeanJump,
                            // otherwise the block appears and may hold the rolling strip.
                            mLlAppReport.setVisibility(View.VISIBLE);
                            llBtgame.setVisibility(View.GONE);
                            IndexAdBean indexAdBean = btGameIndexBean.getGonggaokuaibao().get(0);
                            mTvAppReport.setText(indexAdBean.getTitle());

                            mLlAppReport.setOnClickListener((v) -> {
                                IndexAdBeanJump(indexAdBean);
                            });
                        } else {
                            mLlAppReport.setVisibility(View.GONE);
                            llBtgame.setVisibility(View.VISIBLE);
                            // A present but empty list still swaps llBtGame for the rolling strip.
                            if (btGameIndexBean.getTixiangundong() != null) {
                                llBtGame.setVisibility(View.GONE);
                                mScrollTextView.setVisibility(View.VISIBLE);
                                mScrollTextView.setData(btGameIndexBean.getTixiangundong());
                                mScrollTextView.setOnItemClickListener((position, mTextView) -> {
                                    // The click position indexes into the same list given to
                                    // setData, so both must stay that one list.
                                    String gameid = btGameIndexBean.getTixiangundong().get(position).getGameid();
                                    goGameDetail(gameid);
                                    LogUtils.e("position:" + position);
                                });
                            }
                        }

                        //精品游戏
                        if (btGameIndexBean.getJingpinyouxi() != null && btGameIndexBean.getJingpinyouxi().size() > 0) {
                            // The strip is rebuilt from scratch each time, and an empty or missing
                            // list hides it.
                            setBoutiqueGameList(btGameIndexBean.getJingpinyouxi());
                            mGameBoutiqueList.setVisibility(View.VISIBLE);
                        } else {
                            mGameBoutiqueList.setVisibility(View.GONE);
                        }

                        if (btGameIndexBean.getZuixinshangjia() != null) {
                            // Replaces rather than appends, since the new-games list has no
                            // paging.
                            mNewAdapter.clear();
                            mNewAdapter.addAll(btGameIndexBean.getZuixinshangjia());
                            mNewLAdapter.notifyDataSetChanged();
                        }

                        //插屏广告
                        if (btGameIndexBean.getChapingguanggao() != null && btGameIndexBean.getChapingguanggao().size() > 0) {
                            // Only the first ad is used; its click listener replaces the one set
                            // in initViews.
                            IndexAdBean indexAdBean = btGameIndexBean.getChapingguanggao().get(0);

                            GlideLoadHelper.getInstance().loadDiscountBanner(indexAdBean.getPic(), ivAd);

                            ivAd.setOnClickListener((v) -> {
                                IndexAdBeanJump(indexAdBean);
                            });
                        }

                        /**
                         * 每周热门
                         */
                        if (btGameIndexBean.getMeizhouremen() != null) {
                            // Page 1 replaces the hot rows and a higher page appends. Example:
                            // after a refresh page is 1, so rows from earlier pages 2 and 3 are
                            // cleared before the new first page is added.
                            if (page == 1) {
                                mHotAdapter.clear();
                            }
                            mHotAdapter.addAll(btGameIndexBean.getMeizhouremen());
                            mHotLAdapter.notifyDataSetChanged();
                            RecyclerViewStateUtils.setFooterViewState(recyclerViewHotGame, LoadingFooter.State.Normal);
                        } else if (baseBean.isStateOK() && baseBean.getData() == null) {
                            if (page == 1) {
                                mHotAdapter.clear();
                                mHotLAdapter.notifyDataSetChanged();
                            } else {
                                flHomeBottom.setVisibility(View.VISIBLE);
                                page = -1;
                                RecyclerViewStateUtils.setFooterViewState(recyclerViewHotGame, LoadingFooter.State.TheEnd);
                            }
                        }
                    }
                } else {
                    // A non-OK state only shows its message; nothing on screen is cleared.
                    UIHelper.showToast(baseBean.getMsg());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置精品游戏
     *
     * @param boutiqueGameList
     */
    private void setBoutiqueGameList(List<GameInfoBean> boutiqueGameList) {
        // Cleared first so a second render does not stack another set of games.
        mLlBoutiqueGamesList.removeAllViews();
        setBoutiqueGameListParams(boutiqueGameList.size());

        for (GameInfoBean gameInfoBean : boutiqueGameList) {
            mLlBoutiqueGamesList.addView(createBoutiqueGame(gameInfoBean));
        }
    }

    private void setBoutiqueGameListParams(int size) {
        int length = 84;
        DisplayMetrics dm = new DisplayMetrics();
        _mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;
        // One 84dp cell per game plus a quarter cell, turned into pixels with the display density.
        // Example: 5 games at density 2 give 5*84*2 = 840 plus (int)(84*2/4) = 42, so 882px.
        int gridviewWidth = (int) (size * (length) * density) + (int) ((length) * density / 4);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(gridviewWidth, FrameLayout.LayoutParams.MATCH_PARENT);
        mLlBoutiqueGamesList.setLayoutParams(params);
    }

    private View createBoutiqueGame(GameInfoBean gameInfoBean) {
        // Inflated with no parent, so the item's size comes from the row it is added to. A null
        // game still yields a blank item, which is added to the strip.
        View view = LayoutInflater.from(_mActivity).inflate(R.layout.item_bt_game_boutique, null);
        LinearLayout mLlGameInfo = (LinearLayout) view.findViewById(R.id.ll_game_info);
        RoundImageView mGameIconIV = (RoundImageView) view.findViewById(R.id.gameIconIV);
        TextView mTvGameName = (TextView) view.findViewById(R.id.tv_game_name);
        TextView mTvBoutiqueDes = (TextView) view.findViewById(R.id.tv_boutique_des);

        if (gameInfoBean != null) {
            GlideLoadHelper.getInstance().loadDiscountPortrait(gameInfoBean.getGameicon(), mGameIconIV);
            mTvGameName.setText(gameInfoBean.getGamename());
            mTvBoutiqueDes.setText(gameInfoBean.getBiaoqian_suiji());
            mLlGameInfo.setOnClickListener((v) -> {
                // Goes through goGameDetail, so a game id of -1 opens the tag list instead of a
                // detail page.
                goGameDetail(gameInfoBean.getGameid());
            });
        }
        return view;

    }

    @Deprecated
    public void getNewIndexGames() {
        // Marked deprecated; fetches the new-games list alone and hands the reply to
        // setNewGameData, clearing the spinner on both data and error.
        Map<String, String> params = new TreeMap<>();
        params.put("order", "zuixinshangjia");//zuixinshangjia 最新上架
        params.put("game_type", "1");
        ApiClient.getInstance().getGameList(this, params, new DataCallback() {
            @Override
            public void onData(String data) {
                setNewGameData(data);

                if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Fetches one hot page using the current page field, so callers set page first, as
     * onBottomArrived does by raising it. flHomeLoading shows for the whole request and is hidden
     * in onAfter, and onBottomArrived checks it so a second request is not started meanwhile.
     */
    public void getHotIndexGames() {
        if (page == 1) {
            recyclerViewHotGame.setNoMore(false);
        }
        // TreeMap keeps the parameters in key order when iterated.
        Map<String, String> params = new TreeMap<>();
        params.put("order", "hot");//hot 热门
        params.put("page", String.valueOf(page));
        params.put("pagecount", String.valueOf(pageCount));
        params.put("index_tutui", "1");
        flHomeLoading.setVisibility(View.VISIBLE);
        // Captured so a late reply can be told apart from the current page. Example: page 2 is in
        // flight, a refresh sets page to 1, and the page-2 reply then fails requestPage == page,
        // so its data is dropped and an error does not step page back.
        final int requestPage = page;
        ApiClient.getInstance().getGameList(null, params, new DataCallback() {
            @Override
            public void onData(String data) {
                // A refresh since the request has started the list again, so this page is dropped.
                if (requestPage != page) {
                    return;
                }
                setHotGameData(data);
                if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                // The failed page is asked for again at the next bottom arrival.
                if (requestPage == page) {
                    page--;
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                flHomeLoading.setVisibility(View.GONE);
            }
        });
    }

    @Deprecated
    public void getBoutiqueGames() {
        // Marked deprecated; fetches the first featured page and passes it to setBoutiqueGameData.
        Map<String, String> params = new TreeMap<>();
        params.put("order", "jingpin");
        params.put("page", String.valueOf(1));
        params.put("pagecount", String.valueOf(pageCount));
        ApiClient.getInstance().getGameList(null, params, new DataCallback() {
            @Override
            public void onData(String data) {
                setBoutiqueGameData(data);

                if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    @Deprecated
    private void setNewGameData(String data) {
        if (!TextUtils.isEmpty(data)) {
            try {
                Type listType = new TypeToken<BaseBean<List<GameInfoBean>>>() {
                }.getType();
                Gson gson = new Gson();
                BaseBean<List<GameInfoBean>> baseBean = gson.fromJson(data, listType);
                // The raw reply is cached under its own key before its state is checked, so a
                // reply with a failed state is cached too.
                CacheManager.getInstance().put("HOME_INDEX_DATA_NEW", data);
                List<GameInfoBean> list = baseBean.getData();
                if (baseBean.isStateOK() && list != null) {
                    mNewAdapter.clear();
                    mNewAdapter.addAll(list);
                    mNewLAdapter.notifyDataSetChanged();

                } else {
                    UIHelper.showToast(baseBean.getMsg());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Three outcomes: a successful page with data, a successful reply with no data, and a failed
     * state whose message is shown; a parse error is printed and changes nothing.
     */
    private void setHotGameData(String data) {
        if (!TextUtils.isEmpty(data)) {
            //隐藏到底标签
            flHomeBottom.setVisibility(View.GONE);
            try {
                Type listType = new TypeToken<BaseBean<List<GameInfoBean>>>() {
                }.getType();
                Gson gson = new Gson();
                BaseBean<List<GameInfoBean>> baseBean = gson.fromJson(data, listType);
                if (baseBean.isStateOK() && baseBean.getData() != null) {
                    if (page == 1) {
                        // Only page 1 is cached, under a key separate from the index key that
                        // initList reads.
                        CacheManager.getInstance().put("HOME_INDEX_DATA_HOT", data);
                        mHotAdapter.clear();
                    }
                    // A present but empty list appends nothing and leaves page as it is, so the
                    // next bottom arrival asks for the following page.
                    mHotAdapter.addAll(baseBean.getData());
                    mHotLAdapter.notifyDataSetChanged();

                    RecyclerViewStateUtils.setFooterViewState(recyclerViewHotGame, LoadingFooter.State.Normal);
                } else if (baseBean.isStateOK() && baseBean.getData() == null) {
                    // With no data, page 1 just empties the list. A later page marks the end: the
                    // bottom label shows, page becomes -1 so onBottomArrived stops asking, and the
                    // footer switches to TheEnd. Only initData's reset to 1 turns paging back on.
                    if (page == 1) {
                        mHotAdapter.clear();
                        mHotLAdapter.notifyDataSetChanged();
                    } else {
                        flHomeBottom.setVisibility(View.VISIBLE);
                        page = -1;
                        RecyclerViewStateUtils.setFooterViewState(recyclerViewHotGame, LoadingFooter.State.TheEnd);
                    }
                } else {
                    UIHelper.showToast(baseBean.getMsg());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Deprecated
    private void setBoutiqueGameData(String data) {
        if (!TextUtils.isEmpty(data)) {
            try {
                Type listType = new TypeToken<BaseBean<List<GameInfoBean>>>() {
                }.getType();
                Gson gson = new Gson();
                BaseBean<List<GameInfoBean>> baseBean = gson.fromJson(data, listType);
                CacheManager.getInstance().put("HOME_INDEX_DATA_BOUTIQUE", data);
                List<GameInfoBean> list = baseBean.getData();
                if (baseBean.isStateOK() && list != null) {
                    // Rows are replaced, and the grid is sized for the new count before the change
                    // is announced.
                    mGirdAdapter.clear();
                    mGirdAdapter.addAll(list);

                    setGridViewParams(list.size());

                    mGirdAdapter.notifyDataSetChanged();
                } else {
                    UIHelper.showToast(baseBean.getMsg());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void goGameDetail(String gameid) {
        // The id -1 is handled on its own and opens the tag list; any other id, null included,
        // goes to the detail activity.
        if ("-1".equals(gameid)) {
            FragmentHolderActivity.startFragmentInActivity(_mActivity, new GameTagListFragment());
            return;
        }
        BTGameDetailActivity.newInstance(_mActivity, gameid);
    }

    @Deprecated
    private void setGird() {
        List<GameInfoBean> list = new ArrayList<>();
        setGridViewParams(list.size());
        // The list made here is the one the adapter's clear and addAll change later.
        mGirdAdapter = new GridViewAdapter(_mActivity, list);
    }

    @Deprecated
    private void setGridViewParams(int size) {
        int length = 84;
        DisplayMetrics dm = new DisplayMetrics();
        _mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;
        // Same width formula as setBoutiqueGameListParams; itemWidth is one cell in pixels, 84
        // times the density.
        int gridviewWidth = (int) (size * (length) * density) + (int) ((length) * density / 4);

        int itemWidth = (int) ((length) * density);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, LinearLayout.LayoutParams.MATCH_PARENT);
    }

    /**
     * Keeps the constructor's list by reference. clear and addAll change that list directly and
     * send no change notice, so callers follow them with notifyDataSetChanged.
     */
    public class GridViewAdapter extends BaseAdapter {
        List<GameInfoBean> list;
        Context context;

        public GridViewAdapter(Context _context, List<GameInfoBean> _list) {
            list = _list;
            context = _context;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids shift whenever the list changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Rows are inflated once and then reused: the holder with the row's child views rides
            // in the view tag, so a reused convertView skips the findViewById calls.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_bt_game_boutique, null);
                viewHolder.mLlGameInfo = (LinearLayout) convertView.findViewById(R.id.ll_game_info);
                viewHolder.mGameIconIV = (RoundImageView) convertView.findViewById(R.id.gameIconIV);
                viewHolder.mTvGameName = (TextView) convertView.findViewById(R.id.tv_game_name);
                viewHolder.mTvBoutiqueDes = (TextView) convertView.findViewById(R.id.tv_boutique_des);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            GameInfoBean gameInfoBean = list.get(position);
            // A null entry is not bound, so a reused row keeps showing the game it last held.
            if (gameInfoBean != null) {
                setView(gameInfoBean, viewHolder);
            }
            return convertView;
        }

        private void setView(GameInfoBean gameInfoBean, ViewHolder viewHolder) {

            GlideLoadHelper.getInstance().loadDiscountPortrait(gameInfoBean.getGameicon(), viewHolder.mGameIconIV);
            viewHolder.mTvGameName.setText(gameInfoBean.getGamename());
            viewHolder.mTvBoutiqueDes.setText(gameInfoBean.getBiaoqian_suiji());
            viewHolder.mLlGameInfo.setOnClickListener((v) -> {
                goGameDetail(gameInfoBean.getGameid());
            });
        }

        public void clear() {
            list.clear();
        }

        public void addAll(List<GameInfoBean> _list) {
            list.addAll(_list);
        }
    }

    /**
     * Holds one row's child views between getView calls for the same reused view.
     */
    class ViewHolder {
        private LinearLayout mLlGameInfo;
        private RoundImageView mGameIconIV;
        private TextView mTvGameName;
        private TextView mTvBoutiqueDes;
    }
}
