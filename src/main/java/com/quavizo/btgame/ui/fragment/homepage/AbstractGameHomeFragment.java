/*
 * Builds a paged home screen for one game type: a recycler list with an optional header carrying a
 * looping banner, a cached interstitial banner, shortcut tabs and a switchable top-game list.
 * bindView registers this fragment with the user and app-state observables, takes the game type
 * and first page from subclasses, then builds views and the list; onDestroy unregisters both.
 * Pull-to-refresh calls initData, which resets paging, and load-more increments page and fetches
 * the next page through ApiClient, appending parsed games to GameHomeAdapter. The page field is
 * shared state: -1 marks that the server returned no more data and stops further load-more
 * requests.
 */
package com.quavizo.btgame.ui.fragment.homepage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.github.why168.LoopViewPagerLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.quavizo.btgame.R;
import com.quavizo.btgame.adapter.BannerPagerAdapter;
import com.quavizo.btgame.base.BasePresenter;
import com.quavizo.btgame.base.LazzBaseFragment;
import com.quavizo.btgame.cache.CacheManager;
import com.quavizo.btgame.model.AppStateManager;
import com.quavizo.btgame.model.BaseBean;
import com.quavizo.btgame.model.HomePageInfoBean;
import com.quavizo.btgame.model.UserManager;
import com.quavizo.btgame.model.bean.GameGenreBean;
import com.quavizo.btgame.model.bean.GameInfoBean;
import com.quavizo.btgame.model.bean.SliderInfoBean;
import com.quavizo.btgame.model.bean.UserInfoBean;
import com.quavizo.btgame.model.bean.innerbean.HomeGameIndexBean;
import com.quavizo.btgame.net.ApiClient;
import com.quavizo.btgame.net.DataCallback;
import com.quavizo.btgame.ui.activity.FragmentHolderActivity;
import com.quavizo.btgame.ui.adapter.GameCommonHolder;
import com.quavizo.btgame.ui.adapter.GameHomeAdapter;
import com.quavizo.btgame.ui.adapter.GameTypeCollectionHolder;
import com.quavizo.btgame.ui.adapter.GameTypeFigureHolder;
import com.quavizo.btgame.ui.adapter.HomeItem;
import com.quavizo.btgame.ui.fragment.gamelistpage.GameNewListFragment;
import com.quavizo.btgame.ui.fragment.gamelistpage.gamerank.GameRankingFragment;
import com.quavizo.app.core.view.community.task.TaskCenterFragment;
import com.quavizo.btgame.utils.LayoutInflaterUtils;
import com.quavizo.btgame.utils.ToastUtils;
import com.quavizo.btgame.utils.common.PrefsHelper;
import com.quavizo.btgame.utils.common.ScreenUtils;
import com.quavizo.btgame.utils.image.ImageLoader;
import com.quavizo.btgame.utils.log.LogUtils;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.TreeMap;

public abstract class AbstractGameHomeFragment extends LazzBaseFragment implements Observer {

    /**
     * Built in initList and driven by fetchData; its refresh and load-more callbacks are the only
     * entry points into initData and getMoreIndexGames within this class.
     */
    protected XRecyclerView mXrecyclerView;

    private FrameLayout mFlSearchView;
    /**
     * Supplied by the subclass through createHeaderView and may be null; every header lookup
     * checks for null first, so a subclass without a header still gets a working list.
     */
    protected View mHeaderView;
    private LoopViewPagerLayout mLoopViewPagerLayout;

    protected RadioGroup mRgTabDiscount;
    protected RadioButton mRbTabDiscount1;
    protected RadioButton mRbTabDiscount2;


    protected View mViewRedDot;

    protected LinearLayout mLlTopGameList;

    protected LinearLayout mFlMainHeaderTab;

    protected GameHomeAdapter mAdapter;

    /**
     * Read by hasMaxGameId to decide whether the red dot shows; it is not set here, so the dot
     * stays unchanged until a subclass assigns it.
     */
    protected HomeGameIndexBean homeGameIndexBean;

    /**
     * Current page of the load-more sequence; reset to firstPage by initData, incremented before
     * each load-more request, and set to -1 once the server reports no further data.
     */
    protected int page = 1;
    protected final int pageCount = 10;

    /**
     * Page that a refresh starts from; subclasses change it by overriding setFirstPage, which
     * bindView calls before the list exists.
     */
    protected int firstPage = 1;

    protected String game_type;

    protected ImageView mIvActionSearch;
    protected ImageView mIvActionTop;

    private LinearLayout mLlNewsBanner;
    private View mViewLine;
    private ImageView mIvNewsBanner;

    /**
     * Only ever switched from false to true by initBanner; nothing in this class reads it.
     */
    private boolean isLoopedViewPager = false;


    @Override
    public int getContentLayout() {
        return R.layout.fragment_game_home;
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        // Both registrations are undone in onDestroy; without that, the singletons would keep
        // calling update on a destroyed fragment.
        UserManager.getInstance().addObserver(this);
        AppStateManager.getInstance().addObserver(this);


        // Read once here, so game_type stays fixed for this fragment's life and every request,
        // preference key and type check below uses this value.
        game_type = getGame_type();

        setFirstPage();

        // initViews must run before initList, because initList attaches mHeaderView and sets a
        // listener on mIvActionTop, both of which initViews assigns.
        initViews();
        initList();
    }

    protected void setFirstPage() {
        firstPage = 1;
    }

    /**
     * Lazy-load hook: refresh() fires the onRefresh callback installed in initList, so the first
     * visible load follows the same path as pull-to-refresh.
     */
    @Override
    public void fetchData() {
        LogUtils.d("lazzFragment", "game_type = " + game_type + " fetchData");
        if (mXrecyclerView != null) {
            mXrecyclerView.refresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        UserManager.getInstance().deleteObserver(this);
        AppStateManager.getInstance().deleteObserver(this);

        // Clearing the adapter and notifying drops item references held by the recycler before the
        // view goes away.
        if (mAdapter != null) {
            mAdapter.clearItems();
            mAdapter.notifyDataSetChanged();
        }

        if (mXrecyclerView != null) {
            mXrecyclerView.removeAllViews();
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        if (arg instanceof Integer) {
            // The message MENU_CHANGED only redraws the current items, and only for game type "3"; it does
            // not reload anything.
            if ((Integer) arg == AppStateManager.MENU_CHANGED) {
                if ("3".equals(game_type)) {
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        }

        // A null argument or a UserInfoBean is treated as a change of user, and only game types
        // "2" and "3" reload; an Integer argument never reaches initData because it is neither
        // null nor a UserInfoBean.
        if (arg == null || arg instanceof UserInfoBean) {
            if ("2".equals(game_type) || "3".equals(game_type)) {
                initData();
            }
        }

    }

    //==============控件初始化开始=====================================

    private void initViews() {
        mXrecyclerView = findViewById(R.id.xrecyclerView);
        mIvActionSearch = findViewById(R.id.iv_action_search);
        mIvActionTop = findViewById(R.id.iv_action_top);
        mHeaderView = createHeaderView();
        initSearchView();
        initHeaderView();


        mIvActionSearch.setOnClickListener(v -> search());


        // Hides the header until data arrives; afterLoadData makes it visible again once
        // afterGetData runs.
        beforeLoadData();
    }

    protected void beforeLoadData() {
        if (mHeaderView != null) {
            mHeaderView.setVisibility(View.GONE);
        }
    }

    protected void afterLoadData() {
        if (mHeaderView != null) {
            mHeaderView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * page == 1 means the first page just arrived, so the loading state and refresh indicator end;
     * load-more completion and header display happen on every call.
     */
    protected void afterGetData() {
        if (page == 1) {
            loadingComplete();
            mXrecyclerView.refreshComplete();
        }
        afterLoadData();
        mXrecyclerView.loadMoreComplete();
    }


    private void initSearchView() {
        if (mHeaderView != null) {
            mFlSearchView = mHeaderView.findViewById(R.id.fl_search_view);
            if (mFlSearchView != null) {
                mFlSearchView.setOnClickListener(v -> search());
            }
        }
    }

    @Override
    protected void search() {
        FragmentHolderActivity.start(_mActivity, GameNewListFragment.newInstance(game_type, true));
    }

    protected void initHeaderView() {
        /*滚动视图*/
        initBannerView();
        /*新闻布局*/
        initNewsBanner();

        initBannerTabView();

    }

    private void initNewsBanner() {
        if (mHeaderView != null) {
            mLlNewsBanner = mHeaderView.findViewById(R.id.ll_news_banner);
            mViewLine = mHeaderView.findViewById(R.id.view_line);
            mIvNewsBanner = mHeaderView.findViewById(R.id.iv_news_banner);

            if (mViewLine != null) {
                mViewLine.setVisibility(View.GONE);
            }

            newsBannerAction();
        }
    }

    /**
     * Reads the home-page config saved under the "HomePageIconsConfigs_Key" cache key in the app's
     * external "menu" folder, with no network request, and shows its interstitial image as a
     * clickable banner.
     */
    private void newsBannerAction() {
        if (mLlNewsBanner != null) {

            File menuCacheDir = _mActivity.getExternalFilesDir("menu");
            // Without mounted external storage there is no cached config, as on a first launch.
            if (menuCacheDir == null) {
                return;
            }
            // Creates the folder so CacheManager gets an existing directory on the first run.
            if (!menuCacheDir.exists()) {
                menuCacheDir.mkdirs();
            }
            CacheManager cacheManager = CacheManager.getInstance(menuCacheDir);
            String dataStr = cacheManager.getString("HomePageIconsConfigs_Key");

            Type type = new TypeToken<BaseBean<HomePageInfoBean>>() {
            }.getType();
            // 把字符串转换成对象
            BaseBean<HomePageInfoBean> baseBean = new Gson().fromJson(dataStr, type);
            // When the cache is empty, fails to parse or reports a failing state, visibility is
            // left untouched, so the banner keeps whatever its layout sets.
            if (baseBean != null && baseBean.isStateOK() && baseBean.getData() != null) {
                final HomePageInfoBean homePageInfoBean = baseBean.getData();
                if (homePageInfoBean.getInterstitial() != null) {
                    mLlNewsBanner.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().loadImage(homePageInfoBean.getInterstitial().getPic(), mIvNewsBanner);
                    // Captures homePageInfoBean, so a click jumps to the interstitial read at this
                    // moment, not to any later cache contents.
                    mIvNewsBanner.setOnClickListener(v -> {
                        AppJumpAction(homePageInfoBean.getInterstitial());
                    });
                } else {
                    mLlNewsBanner.setVisibility(View.GONE);
                }
            }

        }
    }

    private void initList() {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(_mActivity);
        mXrecyclerView.setLayoutManager(layoutManager);

        List<HomeItem> items = new ArrayList<>();
        mAdapter = new GameHomeAdapter(_mActivity, this, game_type, items);

        // The header gets match-parent width and wrap-content height before being added, since a
        // view inflated without a parent carries no layout params of its own.
        if (mHeaderView != null) {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            mHeaderView.setLayoutParams(params);
            mXrecyclerView.addHeaderView(mHeaderView);
        }

        mXrecyclerView.setAdapter(mAdapter);

        mXrecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                initData();
            }

            @Override
            public void onLoadMore() {
                // page is -1 after setMoreGameData saw an OK response with no data, so this guard
                // stops requests past the last page until initData resets it.
                if (page < 0) {
                    return;
                }
                // Incremented before the request, so with firstPage 1 the first load-more after a
                // refresh asks for page 2.
                page++;
                getMoreIndexGames();
            }
        });
        // Runs on every scroll step so the search shortcut can react to the list position through
        // actionSearchView.
        mXrecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                actionSearchView(layoutManager, mIvActionSearch);
            }
        });

        mIvActionTop.setOnClickListener(v -> {
            // The task center opens only when checkLogin returns true.
            if (checkLogin()) {
                FragmentHolderActivity.start(_mActivity, new TaskCenterFragment());
            }
        });

        /* 隐藏和显示tabbar */
        mXrecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Toolbar changes are applied only while the list scrolls without a finger on it;
                // dy > 0 (content moving up) hides it and dy < 0 shows it, and dy == 0 changes
                // nothing.
                if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (dy > 0) {
                        hideToolbar();
                    }
                    if (dy < 0) {
                        showToolbar();
                    }
                }
            }
        });

    }
    //==============控件初始化结束=====================================


    protected void initData() {
        // Clears the no-more footer state so a refreshed list can page again; subclasses extend
        // this to load the first page.
        if (mXrecyclerView != null) {
            mXrecyclerView.setNoMore(false);
        }
        page = firstPage;
    }

    protected void saveDataToSdCard(String keyConfigs, String dataStr) {

    }


    //=============生命周期控制计时器开始=================================
    @Override
    public void onHiddenChanged(boolean hidden) {
        // Stops the banner timer while this fragment is hidden, for example behind another tab,
        // and restarts it when shown again.
        super.onHiddenChanged(hidden);
        if (mLoopViewPagerLayout != null) {
            if (hidden) {
                mLoopViewPagerLayout.stopLoop();
            } else {
                mLoopViewPagerLayout.startLoop();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    /**
     * Looping starts only with two or more banner pages; a single page is left still.
     */
    public void startBannerLoop() {
        if (mLoopViewPagerLayout != null && mBannerAdapter != null) {
            if (mBannerAdapter.getCount() > 1) {
                mLoopViewPagerLayout.startLoop();
            }
        }
    }

    public void stopBannerLoop() {
        if (mLoopViewPagerLayout != null) {
            mLoopViewPagerLayout.stopLoop();
        }
    }
    //=============生命周期控制计时器结束=================================


    //==============轮播开始======================================
    private void initBannerView() {
        if (mHeaderView == null) {
            return;
        }
        mLoopViewPagerLayout = mHeaderView.findViewById(R.id.mLoopViewPagerLayout);

        mLoopViewPagerLayout.setLoop_ms(4000);
        mLoopViewPagerLayout.setLoop_duration(1000);
        mLoopViewPagerLayout.setLoop_style(com.github.why168.modle.LoopStyle.Empty);
        mLoopViewPagerLayout.setIndicatorLocation(com.github.why168.modle.IndicatorLocation.Center);
        mLoopViewPagerLayout.setNormalBackground(R.drawable.home_page_indicator_normal_background);
        mLoopViewPagerLayout.setSelectedBackground(R.drawable.home_page_indicator_select_background);

        mLoopViewPagerLayout.initializeData(_mActivity);

        // Banner height follows the screen width: a 1080 px wide screen gives 1080 / 2.3006134 =
        // 469.4, truncated to 469 px.
        int height = (int) (ScreenUtils.getScreenWidth(_mActivity) / 2.3006134f);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, height);

        mLoopViewPagerLayout.setLayoutParams(layoutParams);
    }

    BannerPagerAdapter mBannerAdapter;

    /**
     * Fills the banner from server slides; a null list returns early and leaves any earlier banner
     * as it was.
     */
    protected void initBanner(final List<SliderInfoBean> list) {
        if (list == null) {
            return;
        }
        final ArrayList<com.github.why168.modle.BannerInfo> mLoopItems = new ArrayList<>();
        for (SliderInfoBean info : list) {
            mLoopItems.add(new com.github.why168.modle.BannerInfo(info.getPic(), info.getTitle()));
        }

        // Only String urls are loaded; any other value leaves the page image unchanged.
        mLoopViewPagerLayout.setOnLoadImageViewListener(new com.github.why168.loader.OnDefaultImageViewLoader() {
            @Override
            public void onLoadImageView(ImageView view, Object url) {
                if (url == null || !(url instanceof String)) return;
                String uriStr = (String) url;
                ImageLoader.getInstance().loadBannerImage(uriStr, view);
            }
        });

        mLoopViewPagerLayout.setOnBannerItemClickListener(new com.github.why168.listener.OnBannerItemClickListener() {
            @Override
            public void onBannerClick(int index, ArrayList<com.github.why168.modle.BannerInfo> mLoopItems) {
                // mLoopItems is built in the same order as list, so the clicked index maps
                // straight back to its SliderInfoBean.
                SliderInfoBean info = list.get(index);
                if (info != null) {
                    onBannerItemClick(info, game_type);
                }
            }
        });

        // The pager adapter gets its own click listener, so a click on a page reaches
        // onBannerItemClick through either this adapter or the layout's listener, each dispatching
        // with game_type.
        mBannerAdapter = new BannerPagerAdapter(_mActivity, list);

        mBannerAdapter.setOnItemClickListener(new BannerPagerAdapter.OnBannerItemClickListener() {
            @Override
            public void onItemClick(View view, int position, Object data) {
                if (data == null || !(data instanceof SliderInfoBean)) return;
                SliderInfoBean info = (SliderInfoBean) data;
                if (info != null) {
                    onBannerItemClick(info, game_type);
                }
            }
        });

        mLoopViewPagerLayout.setmInnerPagerAdapter(mBannerAdapter);
        mLoopViewPagerLayout.setLoopData(mLoopItems);

        // Keeps every banner page attached instead of recreating them while looping; with an empty
        // list the value is 0, which ViewPager raises to its minimum of 1.
        mLoopViewPagerLayout.getLoopViewPager().setOffscreenPageLimit(list.size());

        if (!isLoopedViewPager) {
            isLoopedViewPager = true;
        }
    }

    //==============轮播结束======================================

    //==============切换Tab开始=====================================
    protected void initSwitchTabView() {
        if (mHeaderView == null) {
            return;
        }
        mRgTabDiscount = mHeaderView.findViewById(R.id.rg_tab_discount);

        mRbTabDiscount1 = mHeaderView.findViewById(R.id.rb_tab_discount_1);
        mRbTabDiscount2 = mHeaderView.findViewById(R.id.rb_tab_discount_2);

        mLlTopGameList = mHeaderView.findViewById(R.id.ll_top_game_list);
        mViewRedDot = mHeaderView.findViewById(R.id.view_red_dot);

        mRbTabDiscount1.setOnClickListener(rbTabOnClickListener);
        mRbTabDiscount2.setOnClickListener(rbTabOnClickListener);

        // performClick runs rbTabOnClickListener, so tabPosition becomes 1 before any data is
        // shown.
        mRbTabDiscount1.performClick();

    }

    /**
     * 1=>人气榜单 2 => 最新上架 3 => 排行榜单
     */
    int tabPosition = 1;
    /**
     * Each click first clears every check, then checks only the clicked tab and redraws the list
     * from the cached page1HomeGameIndexBean, so switching tabs needs no network request.
     */
    View.OnClickListener rbTabOnClickListener = v -> {
        clearStatus();
        switch (v.getId()) {
            case R.id.rb_tab_discount_1:
                tabPosition = 1;
                mRgTabDiscount.check(R.id.rb_tab_discount_1);
                break;
            case R.id.rb_tab_discount_2:
                tabPosition = 2;
                // Opening the second tab hides the new-game red dot.
                mViewRedDot.setVisibility(View.GONE);
                mRbTabDiscount2.setChecked(true);
                break;
            case R.id.rb_tab_discount_3:
                tabPosition = 3;
                mRgTabDiscount.check(R.id.rb_tab_discount_3);
                break;
        }
        // If no index data is cached yet, setSwitchTab returns before drawing and only the red-dot
        // check runs.
        setSwitchTab(this.page1HomeGameIndexBean);
    };

    private void clearStatus() {
        mRgTabDiscount.clearCheck();
        mRbTabDiscount2.setChecked(false);
    }

    /**
     * Last index data passed to setSwitchTab; tab clicks redraw from it.
     */
    private HomeGameIndexBean page1HomeGameIndexBean;

    /**
     * Returns true only when all four header views used for tab switching were found; setSwitchTab
     * draws nothing otherwise.
     */
    private boolean checkSwitchTabView() {
        if (mRgTabDiscount == null) {
            return false;
        }
        if (mRbTabDiscount1 == null) {
            return false;
        }
        if (mRbTabDiscount2 == null) {
            return false;
        }

        if (mLlTopGameList == null) {
            return false;
        }
        return true;
    }

    /**
     * Caches indexBean and fills the top-game list from the list that matches tabPosition; a null
     * list for the chosen tab leaves the current rows in place. The red-dot check runs whether or
     * not anything was drawn.
     */
    protected void setSwitchTab(HomeGameIndexBean indexBean) {
        if (checkSwitchTabView()) {
            if (indexBean == null) {
                return;
            }
            page1HomeGameIndexBean = indexBean;
            LogUtils.log("tabPosition = " + tabPosition);
            switch (tabPosition) {
                case 1:
                    if (indexBean.getRemen_list() != null) {
                        fillGameList(indexBean.getRemen_list());
                    }
                    break;
                case 2:
                    if (indexBean.getZuixin_list() != null) {
                        fillGameList(indexBean.getZuixin_list());
                    }
                    break;
                case 3:
                    if (indexBean.getPaihangbang() != null) {
                        fillGameList(indexBean.getPaihangbang());
                    }
                    break;
                default:
                    break;
            }

        }

        hasMaxGameId();
    }

    /**
     * Compares the server's max game id with the value stored per game type; a larger id stores
     * the new id and shows the red dot. Example: stored 120, server 125 shows the dot and stores
     * 125; the next check with 125 is not greater, so the dot hides.
     */
    private void hasMaxGameId() {
        if(homeGameIndexBean == null) {
            return;
        }
        try {
            int max_id = homeGameIndexBean.getMax_gameid();
            if (mViewRedDot != null) {
                // Preferences file "BTGame_GeneralSettings"; the key includes game_type, so each
                // game type tracks its own last seen id.
                PrefsHelper prefsHelper = new PrefsHelper(_mActivity, "BTGame_GeneralSettings");
                String key = "max_gameid_" + game_type;
                int old_max_id = prefsHelper.getInt(key, 0);
                if (max_id > old_max_id) {
                    prefsHelper.putInt(key, max_id);
                    mViewRedDot.setVisibility(View.VISIBLE);
                } else {
                    mViewRedDot.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the container from scratch, removing old rows first so a tab switch never appends
     * to the previous tab's games.
     */
    private void fillGameList(List<GameInfoBean> gameList) {
        mLlTopGameList.removeAllViews();
        for (GameInfoBean gameInfo : gameList) {
            View childItemView;
            // tp_type picks the row layout and holder: 1 uses the figure layout, 2 the collection
            // layout, and every other value the common game row.
            if (gameInfo.getTp_type() == 1) {//图文
                childItemView = LayoutInflaterUtils.from(_mActivity).inflate(R.layout.item_new_game_type_figure_push, null);
                GameTypeFigureHolder holder = new GameTypeFigureHolder(childItemView);
                holder.setup(_mActivity, this);
                holder.bindData(gameInfo);
            } else if (gameInfo.getTp_type() == 2) {
                childItemView = LayoutInflaterUtils.from(_mActivity).inflate(R.layout.item_new_game_type_collection, null);
                GameTypeCollectionHolder holder = new GameTypeCollectionHolder(childItemView);
                holder.setup(_mActivity, this);
                holder.bindData(gameInfo);
            } else {//普通
                childItemView = LayoutInflaterUtils.from(_mActivity).inflate(R.layout.item_new_game_type_list_common_game, null);
                GameCommonHolder holder = new GameCommonHolder(childItemView);
                holder.setup(_mActivity, this);
                holder.bindData(gameInfo);
            }

            LinearLayout.LayoutParams layoutParams;
            layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            mLlTopGameList.addView(childItemView, layoutParams);
        }
    }

    //==============切换Tab结束=====================================

    //==============首页Tab开始=====================================

    protected void initBannerTabView() {
        if (mHeaderView == null) {
            return;
        }

        FrameLayout flMainHeaderTab1 = mHeaderView.findViewById(R.id.fl_main_header_tab_1);
        FrameLayout flMainHeaderTab2 = mHeaderView.findViewById(R.id.fl_main_header_tab_2);
        FrameLayout flMainHeaderTab3 = mHeaderView.findViewById(R.id.fl_main_header_tab_3);


        flMainHeaderTab1.setOnClickListener(v ->
                FragmentHolderActivity.start(_mActivity, GameNewListFragment.newInstance(game_type)));


        flMainHeaderTab2.setOnClickListener(v -> {
            try {
                // game_type must parse as an integer; a non-numeric value throws, the exception is
                // printed, and nothing opens.
                int feature = Integer.parseInt(game_type);
                FragmentHolderActivity.start(_mActivity, ServerFragment.newInstance(feature));
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        flMainHeaderTab3.setOnClickListener(v -> {
            try {
                int feature = Integer.parseInt(game_type);
                FragmentHolderActivity.start(_mActivity, GameRankingFragment.newInstance(feature));
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        mFlMainHeaderTab = mHeaderView.findViewById(R.id.fl_main_header_tab);

    }

    //==============首页Tab结束=====================================


    protected final float boutiqueItemWidthScale = 3.75f;

    //==================获取更多首页游戏==============================
    protected void getMoreIndexGames() {
        if (TextUtils.isEmpty(game_type)) {
            return;
        }
        // TreeMap keeps the parameters ordered by key, so they are always passed in the same
        // order.
        Map<String, String> map = new TreeMap<>();
        map.put("page", String.valueOf(page));
        map.put("pagecount", String.valueOf(pageCount));
        map.put("game_type", game_type);
        map.put("order", "hot");
        // Game type "1" also asks for index_tutui=1.
        if ("1".equals(game_type)) {
            map.put("index_tutui", "1");
        }
        ApiClient.getInstance().request(null, map, new DataCallback() {
            @Override
            public void onData(String data) {
                setMoreGameData(data);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Ends the indicator that started the request: the refresh spinner on the first
                // page, the load-more footer on later pages.
                if (page == firstPage) {
                    mXrecyclerView.refreshComplete();
                } else {
                    mXrecyclerView.loadMoreComplete();
                }
            }
        });
    }

    /**
     * Parses a page of games and appends it to the adapter; an empty response string is ignored,
     * and parse errors are printed and swallowed.
     */
    private void setMoreGameData(String dataStr) {
        if (TextUtils.isEmpty(dataStr)) {
            return;
        }
        try {
            Type type = new TypeToken<BaseBean<List<GameInfoBean>>>() {
            }.getType();
            BaseBean<List<GameInfoBean>> baseBean = new Gson().fromJson(dataStr, type);
            if (baseBean != null && baseBean.isStateOK() && baseBean.getData() != null) {

                List<HomeItem> items = new ArrayList<>();
                for (GameInfoBean gameInfoBean : baseBean.getData()) {
                    // index_tutui picks the adapter item type: 1 becomes type 2, 2 becomes type 5,
                    // and every other value type 1.
                    if (gameInfoBean.getIndex_tutui() == 1) {
                        items.add(new HomeItem(2, gameInfoBean));
                    } else if (gameInfoBean.getIndex_tutui() == 2) {
                        items.add(new HomeItem(5, gameInfoBean));
                    } else {
                        items.add(new HomeItem(1, gameInfoBean));
                    }
                }
                mAdapter.addItems(items);
                mAdapter.notifyDataSetChanged();
            } else if (baseBean.isStateOK() && baseBean.getData() == null) {
                page = -1;
                List<HomeItem> items = new ArrayList<>();
                items.add(new HomeItem(3));
                mAdapter.addItems(items);
                mAdapter.notifyDataSetChanged();
                mXrecyclerView.setNoMore(true);
            } else {
                // Any other state shows the server's message as a toast and leaves the list
                // unchanged.
                ToastUtils.show(baseBean.getMsg());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //==================获取更多首页游戏==============================

//======================返回顶部=======================================
    public void backTop(){
        mXrecyclerView.smoothScrollToPosition(0);
    }

//======================返回顶部=======================================

//===================主页面方法============================================
public List<GameGenreBean> getGameGenreList() {
    // Returns the parent MainFragment's genre list, or null when this fragment is not hosted
    // inside a MainFragment.
    Fragment parentFragment = getParentFragment();
    if (parentFragment instanceof MainFragment) {
        return ((MainFragment) parentFragment).getGameGenreList();
    }
    return null;
}

    public void getGameGenreListForApi(MainFragment.GameGenreCallback gameGenreCallback) {
        // When the parent is not a MainFragment, nothing is requested and the callback is never
        // called.
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof MainFragment) {
            ((MainFragment) parentFragment).getGameGenreData(gameGenreCallback);
        }
    }

    /**
     * Appends the genre block as item type 8 and then a type-3 item with no data, and redraws the
     * whole list.
     */
    protected void addMainPageBottomItem(List<GameGenreBean> genreList) {
        mAdapter.addItem(new HomeItem(8, genreList));
        mAdapter.addItem(new HomeItem(3, null));
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Picks one of the eight color resources uniformly: Math.random() is in [0, 1), so the index
     * is 0 to 7, resolved to a color int against the activity.
     */
    protected int getRandomColor() {
        int[] colorArr = {R.color.color_b2b2b2, R.color.color_2acfc8, R.color.color_7b9ee6, R.color.color_2587ff, R.color.color_1a1a1a, R.color.color_ff0000, R.color.color_73500b, R.color.color_ff6c6c};

        int color = ContextCompat.getColor(_mActivity, colorArr[(int) (Math.random() * colorArr.length)]);

        return color;
    }

    /**
     * Supplies the game type string used for requests, preference keys and the "1", "2" and "3"
     * checks; it is read once in bindView.
     */
    protected abstract String getGame_type();

    /**
     * May return null; every header setup path checks for null, and the list is then shown without
     * a header.
     */
    protected abstract View createHeaderView();
}
