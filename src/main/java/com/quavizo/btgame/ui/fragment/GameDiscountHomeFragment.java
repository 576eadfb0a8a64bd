/*
 * Builds the discount home screen from one tab payload and one paged game list. At bind time the
 * cached tab JSON is drawn first, then initData resets page to 1 and requests fresh tab data.
 * setTabIndexGameData spreads that payload over the banner, notice line, ad image, the
 * tab-selected top list and page 1 of the lower list. Later pages come from
 * getDiscountIndexMoreGames when the sticky scroll view reaches its bottom. The page counter, the
 * loading overlay and discountTabGamesBean are the state these paths share.
 */
package com.quavizo.btgame.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;

import com.github.jdsjlzx.BaseRecyclerAdapter;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.github.jdsjlzx.util.RecyclerViewStateUtils;
import com.github.jdsjlzx.view.LoadingFooter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hejunlin.superindicatorlibray.CircleIndicator;
import com.hejunlin.superindicatorlibray.LoopViewPager;
import com.quavizo.btgame.ConstantValue;
import com.quavizo.btgame.R;
import com.quavizo.btgame.adapter.BannerPagerAdapter;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.base.BasePresenter;
import com.quavizo.btgame.cache.CacheManager;
import com.quavizo.btgame.model.BaseBean;
import com.quavizo.btgame.model.UserManager;
import com.quavizo.btgame.model.bean.FreeRechargeInfoBean;
import com.quavizo.btgame.model.bean.GameInfoBean;
import com.quavizo.btgame.model.bean.IndexAdBean;
import com.quavizo.btgame.model.bean.SliderInfoBean;
import com.quavizo.btgame.model.bean.UserInfoBean;
import com.quavizo.btgame.net.DataCallback;
import com.quavizo.btgame.net.ApiClient;
import com.quavizo.btgame.ui.activity.BrowserActivity;
import com.quavizo.btgame.ui.activity.DiscountGameDetailActivity;
import com.quavizo.btgame.ui.activity.FragmentHolderActivity;
import com.quavizo.btgame.ui.fragment.gamelistpage.GameCenterFragment;
import com.quavizo.btgame.ui.holder.GameDiscountListHolder;
import com.quavizo.btgame.ui.inter.OnGameDetail;
import com.quavizo.btgame.utils.UIHelper;
import com.quavizo.btgame.utils.Utils;
import com.quavizo.btgame.utils.glide.GlideLoadHelper;
import com.quavizo.btgame.utils.common.DensityUtils;
import com.quavizo.btgame.widget.StickyHeaderScrollView;
import com.quavizo.btgame.widget.imageview.RoundImageView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.TreeMap;

/**
 * Home screen for discounted games: banner, notice line, a tabbed top list and a paged "more
 * games" list under one sticky scroll view. It observes UserManager so the paged list redraws
 * when the user changes.
 */
public class GameDiscountHomeFragment extends BaseFragment implements Observer,OnGameDetail  {
    /**
     * Page size sent as pagecount with every more-games request.
     */
    private int pageCount = 10;
    /**
     * Current page of the lower list, starting at 1: initData resets it, each bottom arrival
     * raises it, a failed request for it lowers it back, and -1 marks the end so onBottomArrived
     * stops asking.
     */
    private int page = 1;
    /**
     * Last parsed tab payload, kept so a tab switch can refill the top list without a new request;
     * null until cache or network data arrives.
     */
    DiscountTabGamesBean discountTabGamesBean;

    @Override
    protected String getBaseFragmentTag() {
        return "手机手游主页";
    }

    /**
     * No presenter; requests go straight through ApiClient in this fragment.
     */
    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    private StickyHeaderScrollView mNestScrollView;
    private ImageView mIvActionTop;



    @Override
    public void bindView(Bundle savedInstanceState) {
        // Registered first so update can redraw the lower list whenever UserManager notifies;
        // onDestroy removes it.
        UserManager.getInstance().addObserver(this);
        // initViews has to run before initList: it inflates the two header views initList
        // attaches, and initList's cache replay writes into views found here.
        initViews();
        initList();
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // A pull reloads through initData, which also restarts paging.
        mSwipeRefreshLayout.setOnRefreshListener(this::refreshData);
        initData();
        // Runs last because it reads mHeadView, which only exists after initViews.
        setHideInfo();
    }

    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @Bind(R.id.fl_home_bottom)
    View flHomeBottom;
    @Bind(R.id.fl_home_loading)
    View flHomeLoading;

    private void refreshData() {
        initData();
    }


    /**
     * Restarts paging at 1 and fetches the tab payload, whose more-games list then becomes page 1
     * of the lower list.
     */
    private void initData() {
        page = 1;
        getDiscountTabIndexGames();
    }

    private void setHideInfo() {
        // The null check covers a header layout without a third tab; the tab is hidden only when
        // isInviteHide reports true.
        LinearLayout ll_tab_3 = mHeadView.findViewById(R.id.ll_tab_3);
        if (ConstantValue.isInviteHide()  && ll_tab_3 != null) {
            ll_tab_3.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from the UserManager singleton so its Observable no longer holds or calls
        // this destroyed fragment.
        UserManager.getInstance().deleteObserver(this);
    }

    private void initViews() {
        mNestScrollView = (StickyHeaderScrollView) findViewById(R.id.nestScrollView);
        mIvActionTop = (ImageView) findViewById(R.id.iv_action_top);

        // The hot games More link opens the game center.
        findViewById(R.id.layout_hot_game_more).setOnClickListener(this::openGameCenter);

        mRecyclerView = (LRecyclerView) findViewById(R.id.lRecyclerView);
        mRecyclerTop = (LRecyclerView) findViewById(R.id.recycler_top);

        initHeadView();

        // Paging and the back-to-top button both hang off this outer scroll listener, because
        // initList turns nested scrolling off on both recycler views.
        mNestScrollView.setOnScrollListener(new StickyHeaderScrollView.OnScrollListener() {
            @Override
            public void onTopArrived() {
            }

            @Override
            public void onBottomArrived() {
                // page is 1 after a load, so the first bottom arrival asks for page 2. Page 1 of
                // "more games" comes from the tab payload. While a page request is in flight (its
                // loading overlay is shown) further arrivals ask for nothing.
                if (page >= 0 && flHomeLoading.getVisibility() != View.VISIBLE) {
                    page++;
                    getDiscountIndexMoreGames();
                }
            }

            @Override
            public void onScrollStateChanged(NestedScrollView nestedScrollView, int scrollState) {

            }

            @Override
            public void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
                // The button appears once the scroll offset passes 100, e.g. top 150 shows it and
                // top 80 hides it.
                if (top > 100) {
                    mIvActionTop.setVisibility(View.VISIBLE);
                } else {
                    mIvActionTop.setVisibility(View.GONE);
                }
            }
        });

        mIvActionTop.setOnClickListener(this::scrollToTop);

    }

    private void openGameCenter(View view) {
        FragmentHolderActivity.startFragmentInActivity(_mActivity, GameCenterFragment.newInstance("2"));
    }

    private void scrollToTop(View v) {
        // Posted so the scroll runs on the UI thread's queue after the click handling returns.
        mIvActionTop.post(() -> {
            mNestScrollView.fullScroll(View.FOCUS_UP);
        });
    }


    private View mHeadView;

    private HorizontalScrollView mFreeRechargeList;
    private GridView mGrid;
    private Button mTvFreeRecharge;
    private FrameLayout mFlFreeRechargeTips;
    private LinearLayout mLlFreeRechargeOutside;
    private LoopViewPager mViewpager;
    private CircleIndicator mIndicator;

    private LinearLayout mLlWelfareCenter;

    private LinearLayout mLlAppReport;
    private TextView mTvAppReport;

    private RadioGroup mRgTabDiscount;
    private RadioButton mRbTabDiscount1;
    private RadioButton mRbTabDiscount2;
    private RadioButton mRbTabDiscount3;

    private View headView2;
    private ImageView mIvAdDiscount;
    private FrameLayout mFlMoreGame;

    private void initHeadView() {
        // Inflated without a parent because initList hands it to the top list's wrapper adapter as
        // a header view.
        mHeadView = LayoutInflater.from(_mActivity).inflate(R.layout.layout_discount_home_part_1, null);
        mLlFreeRechargeOutside = mHeadView.findViewById(R.id.ll_free_recharge_outside);
        mViewpager = mHeadView.findViewById(R.id.viewpager);
        mIndicator = mHeadView.findViewById(R.id.indicator);
        mFreeRechargeList = mHeadView.findViewById(R.id.free_recharge_list);
        mFlFreeRechargeTips = mHeadView.findViewById(R.id.fl_free_recharge_tips);
        mTvFreeRecharge = mHeadView.findViewById(R.id.tv_free_recharge);
        // The button only displays state, so it does not consume taps itself.
        mTvFreeRecharge.setClickable(false);

        mGrid = mHeadView.findViewById(R.id.grid);

        mLlWelfareCenter = mHeadView.findViewById(R.id.ll_welfare_center);


        // Header shortcuts; each opens its screen in FragmentHolderActivity, and the coupons one
        // checks login first.
        mHeadView.findViewById(R.id.ll_tab_1).setOnClickListener(this::openStrategy);
        mHeadView.findViewById(R.id.ll_tab_2).setOnClickListener(this::openGameCenterFromTab);
        mHeadView.findViewById(R.id.ll_tab_3).setOnClickListener(this::openInvite);
        mHeadView.findViewById(R.id.ll_free_recharge).setOnClickListener(this::openCoupons);
        mLlWelfareCenter.setOnClickListener(this::openWelfare);

        // Fixes the banner at full width and 115 dp converted to pixels, e.g. 345 px at density 3.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT
                , DensityUtils.dp2px(_mActivity, 115));
        mViewpager.setLayoutParams(params);

        mLlAppReport = mHeadView.findViewById(R.id.ll_app_report);
        mTvAppReport = mHeadView.findViewById(R.id.tv_app_report);
        mRgTabDiscount = mHeadView.findViewById(R.id.rg_tab_discount);
        mRbTabDiscount1 = mHeadView.findViewById(R.id.rb_tab_discount_1);
        mRbTabDiscount2 = mHeadView.findViewById(R.id.rb_tab_discount_2);
        mRbTabDiscount3 = mHeadView.findViewById(R.id.rb_tab_discount_3);

        // Any tab change refills the top list from the stored payload; no request is made.
        mRgTabDiscount.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                setTabIndex(discountTabGamesBean);
            }
        });
        // Checking the first tab fires the listener above while discountTabGamesBean is still
        // null, so setTabIndex returns at once; that matters because mTopAdapter is only created
        // later in initList.
        mRbTabDiscount1.setChecked(true);

        // Second header, placed above the lower list by initList; it carries the ad image and the
        // more-games link.
        headView2 = LayoutInflater.from(_mActivity).inflate(R.layout.layout_discount_home_part_2, null);
        mIvAdDiscount = headView2.findViewById(R.id.iv_ad_discount);
        mFlMoreGame = headView2.findViewById(R.id.fl_more_game);


        mFlMoreGame.setOnClickListener(v -> FragmentHolderActivity.startFragmentInActivity(_mActivity, GameCenterFragment.newInstance(2, "2")));
    }

    private void openStrategy(View v) {
        FragmentHolderActivity.startFragmentInActivity(_mActivity, new StrategyDiscountFragment());
    }

    private void openGameCenterFromTab(View v) {
        FragmentHolderActivity.startFragmentInActivity(_mActivity, GameCenterFragment.newInstance("2"));
    }

    private void openInvite(View v) {
        // With invitations available only the share dialog opens; otherwise the invite screen is
        // shown.
        if (ConstantValue.isInviteAvailable()) {
            justShowShareDialog();
        } else {
            FragmentHolderActivity.startFragmentInActivity(_mActivity, new InviteFriendsFragment());
        }
    }

    private void openCoupons(View v) {
        // Coupons open only when checkLogin returns true.
        if (checkLogin()) {
            FragmentHolderActivity.startFragmentInActivity(_mActivity, new CouponsFragment());
        }
    }

    private void openWelfare(View v) {
        FragmentHolderActivity.startFragmentInActivity(_mActivity, new WelfareAssociationFragment());
    }

    BannerPagerAdapter bannerAdapter;

    /**
     * A null or empty slide list leaves any earlier banner in place.
     */
    private void initBanner(List<SliderInfoBean> sliderInfoBeanList) {
        if (sliderInfoBeanList == null || sliderInfoBeanList.size() == 0) {
            return;
        }

        bannerAdapter = new BannerPagerAdapter(_mActivity, sliderInfoBeanList);
        mViewpager.setAdapter(bannerAdapter);
        // Looping is switched on only with two or more slides, so a single slide stays still.
        if (sliderInfoBeanList.size() > 1) {
            mViewpager.setLooperPic(true);
        }
        mIndicator.setViewPager(mViewpager);
        // Clicks hand back the slide bean; data that is not a SliderInfoBean is ignored.
        bannerAdapter.setOnItemClickListener((view, position, data) -> {
            if (data != null && data instanceof SliderInfoBean) {
                SliderInfoBean sliderInfoBean = (SliderInfoBean) data;
                // For a game (1) the url field is passed as the game id. No jump (0) and unknown
                // types do nothing.
                switch (sliderInfoBean.getJump_type()) {
                    case 0:
                        break;
                    case 1:
                        DiscountGameDetailActivity.newInstance(_mActivity, sliderInfoBean.getUrl());
                        break;
                    // Type 2 opens the url in BrowserActivity.
                    case 2:
                        BrowserActivity.newInstance(_mActivity, sliderInfoBean.getUrl());
                        break;
                    default:
                        break;
                }
            }
        });
    }


    /**
     * Both lists use the same item layout and holder class; mTopAdapter holds the selected tab's
     * games, mAdapter the paged more-games rows.
     */
    private BaseRecyclerAdapter mTopAdapter;
    private BaseRecyclerAdapter mAdapter;

    private LRecyclerView mRecyclerTop;
    private LRecyclerView mRecyclerView;

    /**
     * LRecyclerView wrappers that place mHeadView and headView2 above the items.
     */
    private LRecyclerViewAdapter mLTopRecyclerViewAdapter;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;

    private void initList() {

        List<GameInfoBean> list = new ArrayList<>();
        LinearLayoutManager topLayoutManager = new LinearLayoutManager(_mActivity);
        topLayoutManager.setSmoothScrollbarEnabled(true);
        mRecyclerTop.setLayoutManager(topLayoutManager);
        // Nested scrolling is off so the outer StickyHeaderScrollView does the scrolling and
        // reports the bottom arrivals that drive paging.
        mRecyclerTop.setNestedScrollingEnabled(false);

        // The fragment is attached under R.id.tag_first for the item holders; it implements
        // OnGameDetail.
        mTopAdapter = new BaseRecyclerAdapter<>(list, R.layout.item_game_discount_center, GameDiscountListHolder.class).setTag(R.id.tag_first, this);
        mLTopRecyclerViewAdapter = new LRecyclerViewAdapter(mTopAdapter);
        mLTopRecyclerViewAdapter.addHeaderView(mHeadView);
        // Pull refresh is left to the surrounding SwipeRefreshLayout.
        mRecyclerTop.setPullRefreshEnabled(false);
        mRecyclerTop.setAdapter(mLTopRecyclerViewAdapter);



        List<GameInfoBean> list2 = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(_mActivity);
        layoutManager.setSmoothScrollbarEnabled(true);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setNestedScrollingEnabled(false);


        mAdapter = new BaseRecyclerAdapter<>(list2, R.layout.item_game_discount_center, GameDiscountListHolder.class).setTag(R.id.tag_first, this);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mAdapter);
        mLRecyclerViewAdapter.addHeaderView(headView2);
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);

        // Replays the last cached tab payload so the screen has content before the network
        // answers; an empty cache draws nothing.
        String jsonTabGames = CacheManager.getInstance().getString("HOME_TAB_DISCOUNT_INDEX_DATA");
        setTabIndexGameData(jsonTabGames);
    }

    /**
     * OnGameDetail callback that opens the detail screen for the given game id.
     */
    @Override
    public void goGameDetail(String gameid) {
        DiscountGameDetailActivity.newInstance(_mActivity,gameid);
    }

    /**
     * Holds one grid cell's views so a recycled cell skips the findViewById lookups.
     */
    class ViewHolder {
        private LinearLayout mLlGameInfo;
        private RoundImageView mGameIconIV;
        private TextView mTvGameName;
        private TextView mTvServerName;
        private Button mTvFreeRecharge;

        private FrameLayout mLlGameFindMore;
    }

    /**
     * Adapter for free-recharge cards; its last position is always drawn as a find-more tile
     * instead of a game.
     */
    public class GridViewAdapter extends BaseAdapter {
        List<FreeRechargeInfoBean> list;
        Context context;

        public GridViewAdapter(Context context, List<FreeRechargeInfoBean> list) {
            this.list = list;
            this.context = context;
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
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_game_free_recharge, null);

                viewHolder.mLlGameInfo = convertView.findViewById(R.id.ll_game_info);
                viewHolder.mGameIconIV = convertView.findViewById(R.id.gameIconIV);
                viewHolder.mTvGameName = convertView.findViewById(R.id.tv_game_name);
                viewHolder.mTvServerName = convertView.findViewById(R.id.tv_server_name);
                viewHolder.mTvFreeRecharge = convertView.findViewById(R.id.tv_free_recharge);

                viewHolder.mLlGameFindMore = convertView.findViewById(R.id.ll_game_find_more);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            FreeRechargeInfoBean freeRechargeInfoBean = list.get(position);
            // Both branches set every visibility and enabled state because convertView may come
            // from a cell of the other kind; with 4 items, positions 0 to 2 show games and 3 shows
            // find-more.
            if (position == (getCount() - 1)) {
                // INVISIBLE rather than GONE keeps the hidden info taking up its space in the
                // cell.
                viewHolder.mLlGameInfo.setVisibility(View.INVISIBLE);
                viewHolder.mLlGameInfo.setEnabled(false);

                viewHolder.mLlGameFindMore.setVisibility(View.VISIBLE);
                viewHolder.mLlGameFindMore.setOnClickListener(this::openCouponsFromGrid);
            } else {
                setView(freeRechargeInfoBean, viewHolder);
                viewHolder.mLlGameInfo.setVisibility(View.VISIBLE);
                viewHolder.mLlGameInfo.setEnabled(true);

                viewHolder.mLlGameFindMore.setVisibility(View.GONE);

            }
            return convertView;
        }

        private void openCouponsFromGrid(View view) {
            if (checkLogin()) {
                FragmentHolderActivity.startFragmentInActivity(_mActivity, new CouponsFragment());
            }
        }

        private void setView(FreeRechargeInfoBean freeRechargeInfoBean, ViewHolder viewHolder) {
            GlideLoadHelper.getInstance().loadDiscountPortrait(freeRechargeInfoBean.getGameicon(), viewHolder.mGameIconIV);
            viewHolder.mTvGameName.setText(freeRechargeInfoBean.getGamename());
            // Pattern passed to Utils.formatTimeStamp; the text is only set if begintime parses.
            String newServer = "今日HH:mm新服";
            // e.g. begintime 120 becomes 120000 ms; a non-numeric value throws, is caught and
            // printed, and setText is skipped.
            try {
                //服务器时间戳单位为秒
                long beginTimeMillis = Long.parseLong(freeRechargeInfoBean.getBegintime()) * 1000;
                newServer = Utils.formatTimeStamp(beginTimeMillis, newServer);
                viewHolder.mTvServerName.setText(newServer);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Claimable entries get the outlined style, claimed ones the filled style with white
            // text.
            if (freeRechargeInfoBean.isCanFreeRecharge()) {
                viewHolder.mTvFreeRecharge.setBackgroundResource(R.drawable.shape_yellow_stroke);
                viewHolder.mTvFreeRecharge.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_yellow));
                viewHolder.mTvFreeRecharge.setText("领首充");
            } else {
                viewHolder.mTvFreeRecharge.setBackgroundResource(R.drawable.shape_yellow_radius);
                viewHolder.mTvFreeRecharge.setTextColor(ContextCompat.getColor(_mActivity, R.color.white));
                viewHolder.mTvFreeRecharge.setText("已领");
            }

            // The listener is replaced on every bind so a recycled button acts on its current
            // item.
            viewHolder.mTvFreeRecharge.setOnClickListener(v -> this.onFreeRechargeClick(freeRechargeInfoBean,v));
        }

        private void onFreeRechargeClick(FreeRechargeInfoBean freeRechargeInfoBean, View v) {
            // Only an already-claimed entry reacts, with a toast, and only after checkLogin
            // passes; claimable entries do nothing here.
            if (checkLogin() && !freeRechargeInfoBean.isCanFreeRecharge()) {
                UIHelper.showToast("您已经领取了该首充");
            }
        }

        /**
         * clear and addAll change only the backing list; the caller has to notify the grid
         * afterwards.
         */
        public void clear() {
            list.clear();
        }

        public void addAll(List<FreeRechargeInfoBean> _list) {
            list.addAll(_list);
        }
    }

    /**
     * 设置grid属性
     */
    private void setGridViewParams(int size) {
        // e.g. size 3 at density 2.0 gives itemWidthPx 204 and allWidth 612, laid out as 3 columns
        // in a single row.
        int itemWidth = 102; // item宽度
        DisplayMetrics dm = new DisplayMetrics();
        _mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;
        int allWidth = (int) (size * itemWidth * density); // 计算GridView的总宽
        int itemWidthPx = (int) (itemWidth * density);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                allWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        mGrid.setLayoutParams(params); // 设置GradView布局参数
        mGrid.setColumnWidth(itemWidthPx); // 按给定的宽度设置每列宽度
        mGrid.setStretchMode(GridView.NO_STRETCH); // 列拉伸模式
        mGrid.setNumColumns(size); // 列数量为Item 数目
    }

    GridViewAdapter mGirdAdapter;

    private void setGird() {
        List<FreeRechargeInfoBean> list = new ArrayList<>();
        setGridViewParams(list.size());
        mGirdAdapter = new GridViewAdapter(_mActivity, list);
        mGrid.setAdapter(mGirdAdapter);
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_game_discount_home;
    }

    @Override
    public void update(Observable observable, Object o) {
        if (o == null || (o instanceof UserInfoBean)) {
            if (mLRecyclerViewAdapter != null) {
                mLRecyclerViewAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Gson fills these fields by name from the payload's data object; a list whose key is absent
     * stays null, which every reader checks.
     */
    class DiscountTabGamesBean {
        private List<IndexAdBean> gonggaokuaibao;
        private List<IndexAdBean> chapingguanggao;

        private List<GameInfoBean> xinyoushangjia;
        private List<GameInfoBean> rementuijian;
        private List<GameInfoBean> paihangbang;
        private List<GameInfoBean> gengduoyouxi;

        private List<SliderInfoBean> lunbotu;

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

        public List<GameInfoBean> getXinyoushangjia() {
            return xinyoushangjia;
        }

        public void setXinyoushangjia(List<GameInfoBean> xinyoushangjia) {
            this.xinyoushangjia = xinyoushangjia;
        }

        public List<GameInfoBean> getRementuijian() {
            return rementuijian;
        }

        public void setRementuijian(List<GameInfoBean> rementuijian) {
            this.rementuijian = rementuijian;
        }

        public List<GameInfoBean> getPaihangbang() {
            return paihangbang;
        }

        public void setPaihangbang(List<GameInfoBean> paihangbang) {
            this.paihangbang = paihangbang;
        }

        public List<GameInfoBean> getGengduoyouxi() {
            return gengduoyouxi;
        }

        public void setGengduoyouxi(List<GameInfoBean> gengduoyouxi) {
            this.gengduoyouxi = gengduoyouxi;
        }

        public List<SliderInfoBean> getLunbotu() {
            return lunbotu;
        }

        public void setLunbotu(List<SliderInfoBean> lunbotu) {
            this.lunbotu = lunbotu;
        }
    }

    /**
     * Parses a tab payload from cache or network and spreads it over the screen; a null or empty
     * string changes nothing, and parse errors are caught and printed.
     */
    private void setTabIndexGameData(String jsonTabGames) {
        if (!TextUtils.isEmpty(jsonTabGames)) {
            // The end footer is hidden before parsing, so it goes away even when the payload then
            // fails.
            flHomeBottom.setVisibility(View.GONE);
            try {
                Type listType = new TypeToken<BaseBean<DiscountTabGamesBean>>() {
                }.getType();
                Gson gson = new Gson();
                BaseBean<DiscountTabGamesBean> data = gson.fromJson(jsonTabGames, listType);

                // A non-OK state shows the server message and keeps the data already on screen.
                if (data.isStateOK()) {
                    // Stored even when null; later tab switches read this field.
                    discountTabGamesBean = data.getData();
                    if (discountTabGamesBean != null) {

                        initBanner(discountTabGamesBean.getLunbotu());

                        //app report
                        if (discountTabGamesBean.getGonggaokuaibao() != null && discountTabGamesBean.getGonggaokuaibao().size() > 0) {
                            mLlAppReport.setVisibility(View.VISIBLE);
                            // Only the first notice is shown, and tapping it runs IndexAdBeanJump
                            // with that entry.
                            IndexAdBean indexAdBean = discountTabGamesBean.getGonggaokuaibao().get(0);
                            mTvAppReport.setText(indexAdBean.getTitle());
                            mLlAppReport.setOnClickListener( (v) ->  {
                                IndexAdBeanJump(indexAdBean);
                            });
                        } else {
                            // Hidden when there are no notices.
                            mLlAppReport.setVisibility(View.GONE);
                        }

                        //game top
                        setTabIndex(discountTabGamesBean);

                        //ad
                        if (discountTabGamesBean.getChapingguanggao() != null && discountTabGamesBean.getChapingguanggao().size() > 0) {
                            // Only the first ad is used; with no ads the image and its click
                            // target stay as they were.
                            IndexAdBean indexAdBean = discountTabGamesBean.getChapingguanggao().get(0);
                            GlideLoadHelper.getInstance().loadDiscountBanner(indexAdBean.getPic(), mIvAdDiscount);

                            mIvAdDiscount.setOnClickListener( (v) ->  {
                                IndexAdBeanJump(indexAdBean);
                            });

                        }
                        //more game bottom
                        if (discountTabGamesBean.getGengduoyouxi() != null) {
                            // This list is page 1 of the lower list: at page 1 it replaces the
                            // rows, otherwise it is appended, and the footer returns to Normal.
                            if(page==1){
                                mAdapter.clear();
                            }
                            mAdapter.addAll(discountTabGamesBean.getGengduoyouxi());
                            mLRecyclerViewAdapter.notifyDataSetChanged();
                            RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.Normal);
                        } else {
                            // A missing list empties the rows at page 1; at any other page it
                            // marks the end, page -1 stops bottom loading and the end footer
                            // shows.
                            if (page == 1) {
                                mAdapter.clear();
                                mAdapter.notifyDataSetChanged();
                            } else {
                                page = -1;
                                flHomeBottom.setVisibility(View.VISIBLE);
                                RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.TheEnd);
                            }
                        }
                    }
                } else {
                    UIHelper.showToast(data.getMsg());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies the checked tab's list into the top adapter: tab 1 uses xinyoushangjia, tab 2
     * rementuijian, tab 3 paihangbang. A null bean or null list keeps the current rows, and any
     * other checked id does nothing.
     */
    private void setTabIndex(DiscountTabGamesBean discountTabGamesBean) {
        if (discountTabGamesBean != null) {
            int checkedRadioButtonId = mRgTabDiscount.getCheckedRadioButtonId();
            switch (checkedRadioButtonId) {
                case R.id.rb_tab_discount_1:
                    if (discountTabGamesBean.getXinyoushangjia() != null) {
                        mTopAdapter.clear();
                        mTopAdapter.addAll(discountTabGamesBean.getXinyoushangjia());
                        mLTopRecyclerViewAdapter.notifyDataSetChanged();
                    }
                    break;
                case R.id.rb_tab_discount_2:
                    if (discountTabGamesBean.getRementuijian() != null) {
                        mTopAdapter.clear();
                        mTopAdapter.addAll(discountTabGamesBean.getRementuijian());
                        mLTopRecyclerViewAdapter.notifyDataSetChanged();
                    }
                    break;
                case R.id.rb_tab_discount_3:
                    if (discountTabGamesBean.getPaihangbang() != null) {
                        mTopAdapter.clear();
                        mTopAdapter.addAll(discountTabGamesBean.getPaihangbang());
                        mLTopRecyclerViewAdapter.notifyDataSetChanged();
                    }
                    break;
                default:
                    break;

            }

        }
    }



    /**
     * Requests one page of hot games and merges it into the lower list; the loading overlay stays
     * up from send until onAfter and blocks further bottom requests meanwhile.
     */
    private void getDiscountIndexMoreGames() {
        if (page == 1) {
            // At page 1 the no-more state left by an earlier end is cleared.
            mRecyclerView.setNoMore(false);
        }
        // TreeMap keeps the parameters ordered by key: game_type, order, page, pagecount.
        Map<String, String> params = new TreeMap<>();
        params.put("game_type", "2");
        params.put("order", "hot");
        params.put("page", String.valueOf(page));
        params.put("pagecount", String.valueOf(pageCount));
        flHomeLoading.setVisibility(View.VISIBLE);
        // Captured so each response can be matched to the page that asked for it.
        final int requestPage = page;
        ApiClient.getInstance().getGameList(null, params, new DataCallback() {
            @Override
            public void onData(String data) {
                // A refresh since the request has started the list again, so this page is dropped.
                if (requestPage != page) {
                    return;
                }
                // An answer for the current page hides the end footer before parsing.
                flHomeBottom.setVisibility(View.GONE);
                try {
                    Type listType = new TypeToken<BaseBean<List<GameInfoBean>>>() {
                    }.getType();
                    Gson gson = new Gson();
                    BaseBean<List<GameInfoBean>> baseBean = gson.fromJson(data, listType);

                    if (baseBean.isStateOK() && baseBean.getData() != null) {
                        // Page 1 is cached under its own key and replaces the rows; later pages
                        // append.
                        if (page == 1) {
                            CacheManager.getInstance().put("HOME_DISCOUNT_INDEX_DATA", data);
                            mAdapter.clear();
                        }
                        mAdapter.addAll(baseBean.getData());
                        mLRecyclerViewAdapter.notifyDataSetChanged();
                        RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.Normal);
                    } else if (baseBean.isStateOK() && baseBean.getData() == null) {
                        // An OK state without data empties the rows at page 1 and otherwise ends
                        // paging the same way the tab payload does.
                        if (page == 1) {
                            mAdapter.clear();
                            mAdapter.notifyDataSetChanged();
                        } else {
                            page = -1;
                            flHomeBottom.setVisibility(View.VISIBLE);
                            RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.TheEnd);
                        }
                    } else {
                        // A non-OK state only shows the server message.
                        UIHelper.showToast(baseBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // The failed page is asked for again at the next bottom arrival.
                if (requestPage == page) {
                    page--;
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Hiding the overlay reopens the gate in onBottomArrived.
                flHomeLoading.setVisibility(View.GONE);
                // The null check covers a callback arriving after unbind has cleared the field; an
                // active spinner is stopped.
                if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Fetches the tab payload that feeds everything above the lower list plus its page 1.
     */
    private void getDiscountTabIndexGames() {
        ApiClient.getInstance().getDiscountIndexGames(null, new DataCallback() {
            @Override
            public void onData(String data) {
                // The raw response is cached only while paging is still at 1, i.e. no later page
                // was fetched since initData.
                if (page == 1) {
                    CacheManager.getInstance().put("HOME_TAB_DISCOUNT_INDEX_DATA", data);
                }
                setTabIndexGameData(data);
            }

            @Override
            public void onAfter() {
                super.onAfter();

                // Stops the spinner a pull started; mSwipeRefreshLayout is null after unbind.
                if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }

        });

    }

}
