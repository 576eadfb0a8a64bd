/*
 * Builds the discount-game home screen. It is a recycler list with one header view that holds a
 * looping banner, an announcement row, three radio tabs of top games, an ad image and a horizontal
 * strip of first-recharge offers. Game rows and an end footer follow the header. On bind and on
 * each pull-to-refresh, initData resets page to 1 and requests the tab index data and the
 * free-recharge list. The raw tab response is cached and replayed by setTabIndexGameData on the
 * next bind, before the network answers, and its gengduoyouxi list fills the first page of rows.
 * Scrolling to the end fetches later pages from the game-list request until a null data field sets
 * page to -1, and the fragment observes UserManager and AppStateManager until onDestroy
 * unregisters it.
 */
package com.quavizo.btgame.ui.fragment.homepage;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.why168.LoopViewPagerLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.quavizo.btgame.AppConfig;
import com.quavizo.btgame.ConstantValue;
import com.quavizo.btgame.R;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.base.BasePresenter;
import com.quavizo.btgame.cache.CacheManager;
import com.quavizo.btgame.model.AppStateManager;
import com.quavizo.btgame.model.BaseBean;
import com.quavizo.btgame.model.UserManager;
import com.quavizo.btgame.model.bean.GameInfoBean;
import com.quavizo.btgame.model.bean.IndexAdBean;
import com.quavizo.btgame.model.bean.SliderInfoBean;
import com.quavizo.btgame.model.bean.UserInfoBean;
import com.quavizo.btgame.net.ApiClient;
import com.quavizo.btgame.net.DataCallback;
import com.quavizo.btgame.ui.activity.FragmentHolderActivity;
import com.quavizo.btgame.ui.activity.DiscountGameDetailActivity;
import com.quavizo.btgame.ui.fragment.BindPhoneFragment;
import com.quavizo.btgame.ui.fragment.InviteFriendsFragment;
import com.quavizo.btgame.ui.listener.GameCenterListener;
import com.quavizo.btgame.utils.DateUtil;
import com.quavizo.btgame.utils.LayoutInflaterUtils;
import com.quavizo.btgame.utils.ToastUtils;
import com.quavizo.btgame.utils.common.DensityUtils;
import com.quavizo.btgame.utils.common.ScreenUtils;
import com.quavizo.btgame.utils.image.ImageLoader;
import com.quavizo.btgame.widget.tag.TagCloudLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.TreeMap;

import yyydjk.com.library.CouponView;

/**
 * @Description 打折游戏首页
 */
public class GameDiscountHomeFragment extends BaseFragment implements GameCenterListener, Observer {

    /**
     * Set once the banner starts looping, so later banner data only swaps the pages and startLoop
     * is not called a second time.
     */
    private boolean isLoopedViewPager = false;

    private View mHeaderView;
    private LoopViewPagerLayout mLoopViewPagerLayout;

    private LinearLayout mLlTab1;
    private LinearLayout mLlTab2;
    private LinearLayout mLlTab3;
    private LinearLayout mLlAppReport;
    private TextView mTvAppReport;
    private FrameLayout mFlFreeRechargeTips;
    private LinearLayout mLlWelfareCenter;
    private Button mTvFreeRecharge;
    private RadioGroup mRgTabDiscount;
    private RadioButton mRbTabDiscount1;
    private RadioButton mRbTabDiscount2;
    private RadioButton mRbTabDiscount3;
    private LinearLayout mLlTopGameList;
    private ImageView mIvAdDiscount;
    private FrameLayout mFlMoreGame;

    private LinearLayout mLlFreeRecharge;
    private HorizontalScrollView mHsFreeRechargeList;
    private LinearLayout mLlFreeRechargeList;
    private TextView mTvTagFreeRecharge;
    private FrameLayout mFlSearchView;

    private ImageView mIvActionTop;
    private ImageView mIvActionSearch;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private XRecyclerView mXrecyclerViewDiscount;

    /**
     * Rows below the header. It holds both game rows (type 1) and the end footer (type 3).
     */
    GameBTIndexAdapter mAdapter;

    /**
     * Page size, sent as pagecount with each load-more request.
     */
    private int pageCount = 10;
    /**
     * Next page to fetch. 1 means a fresh load, and -1 means the server reported no more data,
     * which blocks onLoadMore until initData resets it.
     */
    private int page = 1;

    /**
     * Last parsed tab index response. The tab radio listener re-reads it, so tab switches do
     * nothing while it is still null.
     */
    DiscountTabGamesBean discountTabGamesBean;

    @Override
    protected String getBaseFragmentTag() {
        return "手机手游主页";
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_game_discount_home_list;
    }

    /**
     * Registers the observers, builds the views in a fixed order, wires pull-to-refresh, then
     * starts the first network load.
     */
    @Override
    public void bindView(Bundle savedInstanceState) {
        UserManager.getInstance().addObserver(this);
        AppStateManager.getInstance().addObserver(this);
        // initHeadView must run before initList, because initList adds mHeaderView to the recycler
        // and replays cached data into header views.
        initViews();
        initHeadView();
        initList();
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // This swipe refresh and the recycler's own pull refresh both end in initData.
        mSwipeRefreshLayout.setOnRefreshListener(()-> {
                initData();
        });
        initData();
        // Runs after the header exists, since it looks up views inside mHeaderView.
        setHideInfo();
        // initData has already started the same request. setTemporaryFreeRechargeList clears the
        // strip first, so whichever response arrives last decides what is shown.
        getTempFreeRechargeList();
    }

    /**
     * Reloads from the first page. The more-games list is not requested here, because the first
     * page of rows comes from the tab index response.
     */
    private void initData(){
        // Reset before the requests, so the tab response is cached and replaces the rows instead
        // of appending to them.
        page = 1;
        getDiscountTabIndexGames();
        getTempFreeRechargeList();
    }

    /**
     * Hides header parts according to config flags. It only ever sets GONE and never restores
     * VISIBLE, and each lookup is null-checked, so a layout without that id is skipped.
     */
    private void setHideInfo(){
        LinearLayout ll_tab_3 = (LinearLayout) mHeaderView.findViewById(R.id.ll_tab_3);
        if (ConstantValue.isInviteHide() && ll_tab_3 != null) {
            ll_tab_3.setVisibility(View.GONE);
        }

        FrameLayout fl_search_view = (FrameLayout) mHeaderView.findViewById(R.id.fl_search_view);
        LinearLayout ll_discount_tab = (LinearLayout) mHeaderView.findViewById(R.id.ll_discount_tab);
        FrameLayout fl_free_recharge_tips = (FrameLayout) mHeaderView.findViewById(R.id.fl_free_recharge_tips);
        // The single flag isHideDiscountTabs governs the search box, the tab bar, the recharge
        // tips and the recharge strip together.
        if (AppConfig.isHideDiscountTabs() && fl_search_view != null) {
            fl_search_view.setVisibility(View.GONE);
        }
        if (AppConfig.isHideDiscountTabs() && ll_discount_tab != null) {
            ll_discount_tab.setVisibility(View.GONE);
        }
        if (AppConfig.isHideDiscountTabs() && fl_free_recharge_tips != null) {
            fl_free_recharge_tips.setVisibility(View.GONE);
        }

        LinearLayout ll_free_recharge = (LinearLayout) mHeaderView.findViewById(R.id.ll_free_recharge);
        if (AppConfig.isHideDiscountTabs() && ll_free_recharge != null) {
            ll_free_recharge.setVisibility(View.GONE);
        }
    }

    /**
     * Unregistering stops the singleton observables from calling update() on a destroyed fragment
     * and from holding a reference to it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        UserManager.getInstance().deleteObserver(this);
        AppStateManager.getInstance().deleteObserver(this);
        // clear() does not notify by itself, so the notify call must follow it.
        if (mAdapter != null) {
            mAdapter.clear();
            mAdapter.notifyDataSetChanged();
        }

        if (mXrecyclerViewDiscount != null){
            mXrecyclerViewDiscount.removeAllViews();
        }
    }

    /**
     * Looks up the views outside the header. The search icon opens the same search as the header
     * search box.
     */
    private void initViews() {
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        mXrecyclerViewDiscount = (XRecyclerView) findViewById(R.id.xrecyclerView_discount);

        mIvActionTop = (ImageView) findViewById(R.id.iv_action_top);
        mIvActionSearch = (ImageView) findViewById(R.id.iv_action_search);
        mIvActionSearch.setOnClickListener(view -> {
            search();
        });
    }

    /**
     * 初始化头部布局视图
     */
    private void initHeadView() {
        // Inflated with a null parent, so the XML root layout params are not applied. The banner
        // therefore gets explicit params below.
        mHeaderView = LayoutInflaterUtils.from(_mActivity).inflate(R.layout.layout_discount_home_list_part_1, null);

        mLoopViewPagerLayout = (LoopViewPagerLayout) mHeaderView.findViewById(R.id
                .mLoopViewPagerLayout);
        // Full width and a fixed height of 180 dp, converted to pixels.
        FrameLayout.LayoutParams parms = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(_mActivity, 180));
        mLoopViewPagerLayout.setLayoutParams(parms);

        // Pages advance every 4000 ms with a 1000 ms transition.
        mLoopViewPagerLayout.setLoop_ms(4000);
        mLoopViewPagerLayout.setLoop_duration(1000);
        mLoopViewPagerLayout.setLoop_style(com.github.why168.modle.LoopStyle.Gallery);
        mLoopViewPagerLayout.setIndicatorLocation(com.github.why168.modle.IndicatorLocation.Center);

        mLoopViewPagerLayout.setNormalBackground(R.drawable.indicator_normal_background);
        mLoopViewPagerLayout.setSelectedBackground(R.drawable.indicator_selected_background);
        // Called after styling. Banner data arrives later through initBanner.
        mLoopViewPagerLayout.initializeData(_mActivity);

        mLlTab1 = (LinearLayout) mHeaderView.findViewById(R.id.ll_tab_1);
        mLlTab2 = (LinearLayout) mHeaderView.findViewById(R.id.ll_tab_2);
        mLlTab3 = (LinearLayout) mHeaderView.findViewById(R.id.ll_tab_3);
        mLlAppReport = (LinearLayout) mHeaderView.findViewById(R.id.ll_app_report);
        mTvAppReport = (TextView) mHeaderView.findViewById(R.id.tv_app_report);

        mFlFreeRechargeTips = (FrameLayout) mHeaderView.findViewById(R.id.fl_free_recharge_tips);
        mLlWelfareCenter = (LinearLayout) mHeaderView.findViewById(R.id.ll_welfare_center);
        mTvFreeRecharge = (Button) mHeaderView.findViewById(R.id.tv_free_recharge);
        mTvFreeRecharge.setClickable(false);

        mRgTabDiscount = (RadioGroup) mHeaderView.findViewById(R.id.rg_tab_discount);
        mRbTabDiscount1 = (RadioButton) mHeaderView.findViewById(R.id.rb_tab_discount_1);
        mRbTabDiscount2 = (RadioButton) mHeaderView.findViewById(R.id.rb_tab_discount_2);
        mRbTabDiscount3 = (RadioButton) mHeaderView.findViewById(R.id.rb_tab_discount_3);
        mLlTopGameList = (LinearLayout) mHeaderView.findViewById(R.id.ll_top_game_list);
        mIvAdDiscount = (ImageView) mHeaderView.findViewById(R.id.iv_ad_discount);
        mFlMoreGame = (FrameLayout) mHeaderView.findViewById(R.id.fl_more_game);


        mLlFreeRecharge = (LinearLayout) mHeaderView.findViewById(R.id.ll_free_recharge);
        mHsFreeRechargeList = (HorizontalScrollView) mHeaderView.findViewById(R.id.hs_free_recharge_list);
        mLlFreeRechargeList = (LinearLayout) mHeaderView.findViewById(R.id.ll_free_recharge_list);
        mTvTagFreeRecharge = (TextView) mHeaderView.findViewById(R.id.tv_tag_free_recharge);

        mHeaderView.findViewById(R.id.ll_tab_1).setOnClickListener(view -> {
        });
        mHeaderView.findViewById(R.id.ll_tab_2).setOnClickListener(view -> {
        });

        // When config enables the share dialog, it replaces the invite screen entirely. Otherwise
        // the invite screen opens only when checkLogin passes.
        mHeaderView.findViewById(R.id.ll_tab_3).setOnClickListener(view -> {
            if(AppConfig.isShareDialogEnabled()){
                justShowShareDialog();
                return;
            }

            if (checkLogin()) {
                FragmentHolderActivity.launch(_mActivity, new InviteFriendsFragment());
            }

        });

        mLlWelfareCenter.setOnClickListener(view -> {
        });

        // Each tab change rebuilds the top list from the stored response. Before any response
        // arrives, setTabIndex returns at its null check.
        mRgTabDiscount.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                setTabIndex(discountTabGamesBean);
            }
        });
        // Checked after the listener is attached, so the first tab is the default and its list is
        // shown once data arrives.
        mRbTabDiscount1.setChecked(true);

        mFlMoreGame.setOnClickListener(view -> {
        });


        mFlSearchView = (FrameLayout) mHeaderView.findViewById(R.id.fl_search_view);
        mFlSearchView.setOnClickListener(view -> {
            search();
        });
    }

    /**
     * Feeds slider entries to the banner, and a null or empty list returns early, leaving the
     * current banner as it is. Each entry becomes a BannerInfo of its picture and title in the
     * same order, so a click position indexes straight back into sliderInfoBeanList.
     */
    private void initBanner(final List<SliderInfoBean> sliderInfoBeanList) {

        if (sliderInfoBeanList == null || sliderInfoBeanList.size() == 0) {
            return;
        }

        ArrayList<com.github.why168.modle.BannerInfo> mList = new ArrayList<>();

        for (SliderInfoBean sliderInfoBean : sliderInfoBeanList) {
            mList.add(new com.github.why168.modle.BannerInfo(sliderInfoBean.getPic(), sliderInfoBean.getTitle()));
        }

        mLoopViewPagerLayout.setOnLoadImageViewListener(new com.github.why168.loader.OnDefaultImageViewLoader() {
            @Override
            public void onLoadImageView(ImageView view, Object url) {
                // Only String values are loaded; any other type leaves the page image untouched.
                if (url != null && url instanceof String) {
                    String imgUrl = (String) url;
                    ImageLoader.getInstance().displayBanner(imgUrl, view);
                }
            }
        });

        mLoopViewPagerLayout.setOnBannerItemClickListener(new com.github.why168.listener.OnBannerItemClickListener() {
            @Override
            public void onBannerClick(int position, ArrayList<com.github.why168.modle.BannerInfo> banner) {
                SliderInfoBean itemInfoBean = sliderInfoBeanList.get(position);
                if (itemInfoBean != null) {
                    // The slider's url value is passed as the id argument of goGameDetail.
                    goGameDetail(itemInfoBean.getUrl());
                }
            }
        });

        mLoopViewPagerLayout.setLoopData(mList);
        // The limit equals the slide count, so every banner page stays alive; with 5 slides the
        // limit is 5.
        mLoopViewPagerLayout.getLoopViewPager().setOffscreenPageLimit(sliderInfoBeanList.size());

        // startLoop runs at most once per fragment instance; later refreshes only replace the
        // data.
        if (!isLoopedViewPager) {
            mLoopViewPagerLayout.startLoop();
            isLoopedViewPager = true;
        }
    }

    /**
     * Rebuilds the recharge strip, and a null or empty list hides the scroll view. The inner row
     * is the screen width minus 27 dp, and each item takes a third of it: a 720 px screen at
     * density 2 gives 720 - 54 = 666 px for the row and 222 px per item.
     */
    private void setTemporaryFreeRechargeList(List<TemporaryBean> temporaryBeanList) {
        if (temporaryBeanList != null && temporaryBeanList.size() > 0) {
            mHsFreeRechargeList.setVisibility(View.VISIBLE);
            // Cleared first, so a repeated response replaces the items instead of stacking them.
            mLlFreeRechargeList.removeAllViews();
            DisplayMetrics dm = new DisplayMetrics();
            _mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            float density = dm.density;
            int screenWidth = (int) (ScreenUtils.getScreenWidth(_mActivity) - 27 * density);
            FrameLayout.LayoutParams listLayp = new FrameLayout.LayoutParams(screenWidth,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            mLlFreeRechargeList.setLayoutParams(listLayp);
            for (TemporaryBean game_info_bean : temporaryBeanList) {
                // three items per screen width
                int itemWidth = screenWidth / 3;
                LinearLayout.LayoutParams layp = new LinearLayout.LayoutParams(itemWidth,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                layp.gravity = Gravity.CENTER;
                mLlFreeRechargeList.addView(createPlayedH5View(game_info_bean), layp);
            }
        } else {
            mHsFreeRechargeList.setVisibility(View.GONE);
        }
    }

    /**
     * Applies the same screen-width-minus-27-dp width as setTemporaryFreeRechargeList to the strip
     * row. The itemNum argument does not affect the result.
     */
    private void setPlayedH5ListParams(int itemNum) {
        DisplayMetrics dm = new DisplayMetrics();
        _mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;
        int screenWidth = (int) (ScreenUtils.getScreenWidth(_mActivity) - 27 * density);
        FrameLayout.LayoutParams layp = new FrameLayout.LayoutParams(screenWidth,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mLlFreeRechargeList.setLayoutParams(layp);
    }

    /**
     * Inflates one strip item. A gameid of "-1" marks the welfare-center entry appended by
     * getTempFreeRechargeList: it shows a local logo and a fixed label, has no discount badge, and
     * ignores taps on its icon and action.
     */
    private View createPlayedH5View(final TemporaryBean h5GameInfoBean) {
        View rootView = LayoutInflaterUtils.from(_mActivity).inflate(R.layout.item_palyed_h5_game, null);
        LinearLayout mLlItem = (LinearLayout) rootView.findViewById(R.id.ll_item);
        ImageView mGameIconIV = (ImageView) rootView.findViewById(R.id.gameIconIV);
        TextView mTvGameName = (TextView) rootView.findViewById(R.id.tv_game_name);
        TextView mTvActionName = (TextView) rootView.findViewById(R.id.tv_action_name);
        TextView mTvDiscount = (TextView) rootView.findViewById(R.id.tv_game_discount);

        float density = DateUtil.getScreenScale(_mActivity);

        if (h5GameInfoBean != null) {
            // Name width is capped at 60 times the scale returned by DateUtil.getScreenScale.
            mTvGameName.setMaxWidth((int) (density * 60));
            if ("-1".equals(h5GameInfoBean.getGameid())) {
                mGameIconIV.setImageResource(R.mipmap.ic_logo_free_recharge);
                mTvGameName.setText("福利中心");
                mTvDiscount.setVisibility(View.GONE);
            } else {
                ImageLoader.getInstance().displayGameIcon(h5GameInfoBean.getGameicon(), mGameIconIV);
                mTvGameName.setText(h5GameInfoBean.getGamename());
                mTvDiscount.setVisibility(View.VISIBLE);
                float cornerRadius = 6 * density;
                GradientDrawable gp = new GradientDrawable();
                gp.setColor(Color.parseColor("#FF5400"));
                // Radii pairs run top-left, top-right, bottom-right, bottom-left, so only the
                // right-hand corners are rounded, by 6 scaled units.
                gp.setCornerRadii(new float[]{0, 0, cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0, 0});
                mTvDiscount.setBackgroundDrawable(gp);
                // The discount text is shown as received with 折 appended, so "3.5" becomes "3.5折".
                mTvDiscount.setText(h5GameInfoBean.getDiscount() + "折");
            }
            mTvActionName.setVisibility(View.VISIBLE);
            // Status 0 shows the red claim label, and any other value shows the gray claimed
            // label. The welfare entry keeps the int default of 0, so it shows the claim label.
            if (h5GameInfoBean.getStatus() == 0) {
                mTvActionName.setText("领首充");
                mTvActionName.setBackgroundResource(R.drawable.shape_red_big_radius_f04319);
            } else {
                mTvActionName.setText("已领取");
                mTvActionName.setBackgroundResource(R.drawable.shape_gray_big_radius_bebebe);
            }

            // Opens the game detail for real offers only; the welfare entry's icon does nothing.
            mGameIconIV.setOnClickListener(v -> {
                if(!"-1".equals(h5GameInfoBean.getGameid())){
                    goGameDetail(h5GameInfoBean.getGameid());
                }

            });
            // Status 1 only shows a toast. Otherwise a claim is sent once checkLogin passes.
            mTvActionName.setOnClickListener(v -> {
                if(!"-1".equals(h5GameInfoBean.getGameid())) {
                    if (h5GameInfoBean.getStatus() == 1) {
                        ToastUtils.show("您已领取过该首充");
                    } else {
                        if (checkLogin()) {
                            getFreeRecharge(h5GameInfoBean.getGameid());
                        }
                    }
                }
            });

        }

        return rootView;
    }

    /**
     * Gson target for one free-recharge offer, filled by matching JSON key names, so renaming a
     * field stops that key from being read.
     */
    class TemporaryBean {

        private String discount;
        private String gameid;
        private String gamename;
        private String gameicon;
        private String game_type;
        /**
         * Read by the item view, which treats 0 as unclaimed and 1 as claimed.
         */
        private int status;

        public String getGameid() {
            return gameid;
        }

        public void setGameid(String gameid) {
            this.gameid = gameid;
        }

        public String getGamename() {
            return gamename;
        }

        public void setGamename(String gamename) {
            this.gamename = gamename;
        }

        public String getGameicon() {
            return gameicon;
        }

        public void setGameicon(String gameicon) {
            this.gameicon = gameicon;
        }

        public String getGame_type() {
            return game_type;
        }

        public void setGame_type(String game_type) {
            this.game_type = game_type;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getDiscount() {
            return discount;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }
    }

    /**
     * Claims the offer for gameid using the current user's name and token; with no user info
     * nothing is sent. On success the whole page reloads so the new status comes from the server,
     * "err" shows the server message, "mobile_no_bound" opens phone binding, and any other state
     * is silent.
     */
    private void getFreeRecharge(String gameid) {
        UserInfoBean userInfoBean = UserManager.getInstance().getUserInfo();
        if (userInfoBean != null) {
            ApiClient.getInstance().receiveFreeRecharge(this, userInfoBean.getUsername(), userInfoBean.getToken(), gameid, new DataCallback() {
                @Override
                public void onData(String data) {
                    Type type = new TypeToken<BaseBean<String>>() {
                    }.getType();
                    // Not wrapped in a try block, so malformed JSON throws from inside this
                    // callback.
                    BaseBean<String> baseBean = new Gson().fromJson(data, type);
                    if (baseBean.isStateOK()) {
                        ToastUtils.show("领取成功！");
                        initData();
                    } else {
                        if ("err".equals(baseBean.getState())) {
                            ToastUtils.show(baseBean.getMsg());
                        } else if ("mobile_no_bound".equals(baseBean.getState())) {
                            ToastUtils.show("请先绑定手机号");
                            FragmentHolderActivity.launch(_mActivity, BindPhoneFragment.newInstance(false, ""));
                        }
                    }
                }
            });
        }
    }

    /**
     * Sets up the recycler with an empty adapter and the header, and wires refresh, load-more and
     * scroll handling. It then replays the cached tab response so the header and first rows appear
     * before the network answers.
     */
    private void initList(){
        List<DiscountIndexBean> beanList = new ArrayList<>();

        LinearLayoutManager layoutManager = new LinearLayoutManager(_mActivity);
        mXrecyclerViewDiscount.setLayoutManager(layoutManager);
        mAdapter = new GameBTIndexAdapter(_mActivity, beanList);
        // The header is added before setAdapter so the recycler shows it above the rows.
        mXrecyclerViewDiscount.addHeaderView(mHeaderView);
        mXrecyclerViewDiscount.setAdapter(mAdapter);
        mXrecyclerViewDiscount.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                initData();
            }

            @Override
            public void onLoadMore() {
                // page is -1 once the end has been reached, and only a refresh sets it back to 1.
                if (page < 0) {
                    return;
                }
                // The first page of rows comes from the tab index response, so load-more starts at
                // page 2.
                page++;
                getDiscountIndexMoreGames();
            }
        });

        mXrecyclerViewDiscount.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Inherited helpers that receive the layout manager. The search icon is driven
                // only while the discount tabs are shown.
                selectItem(layoutManager,mIvActionTop,1);
                if (!AppConfig.isHideDiscountTabs()){
                    actionSearchView(layoutManager,mIvActionSearch);
                }
            }
        });

        mIvActionTop.setOnClickListener(view -> {
            mXrecyclerViewDiscount.scrollToPosition(0);
        });

        // Same key that getDiscountTabIndexGames writes the raw response under.
        setTabIndexGameData(CacheManager.getInstance().getString("HOME_TAB_DISCOUNT_INDEX_DATA"));
    }

    /**
     * No presenter; this fragment calls ApiClient directly.
     */
    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public void goGameDetail(String gameid) {

        DiscountGameDetailActivity.newInstance(_mActivity,gameid);
    }

    @Override
    public void search() {
        // Opens search with the argument "2", the same value sent as game_type in the load-more
        // request.
        start(com.quavizo.btgame.ui.fragment.SearchFragment.newInstance("2"));
    }

    /**
     * A null or UserInfoBean argument means the user changed, so game rows and free-recharge
     * states are refreshed. The integer MENU_CHANGED re-applies the hide flags.
     */
    @Override
    public void update(Observable o, Object arg) {
        // Rebinding re-runs GameItemHolder.setData, which reads config flags on every bind.
        if (arg == null || arg instanceof UserInfoBean){
            if (mAdapter != null){
                mAdapter.notifyDataSetChanged();
            }
            getTempFreeRechargeList();
        }
        // Checked independently of the branch above. Integer values other than MENU_CHANGED are
        // ignored.
        if (arg instanceof Integer && ((Integer)arg) == AppStateManager.MENU_CHANGED){
            setHideInfo();
            if (mAdapter != null){
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Gson target for the tab index response, filled by JSON key names. lunbotu feeds the banner,
     * the first gonggaokuaibao item the announcement row, and the first chapingguanggao item the
     * ad image. xinshangjia, remen and paihangbang feed the three tabs in order, and gengduoyouxi
     * feeds the first page of rows.
     */
    class DiscountTabGamesBean {

        private List<SliderInfoBean> lunbotu;
        private List<IndexAdBean> gonggaokuaibao;
        private List<IndexAdBean> chapingguanggao;
        private List<GameInfoBean> xinshangjia;
        private List<GameInfoBean> xinyoushangjia;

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

        private List<GameInfoBean> rementuijian;
        private List<GameInfoBean> paihangbang;
        private List<GameInfoBean> gengduoyouxi;

        public List<SliderInfoBean> getLunbotu() {
            return lunbotu;
        }

        public void setLunbotu(List<SliderInfoBean> lunbotu) {
            this.lunbotu = lunbotu;
        }

        public List<GameInfoBean> getXinshangjia() {
            return xinshangjia;
        }

        public void setXinshangjia(List<GameInfoBean> xinshangjia) {
            this.xinshangjia = xinshangjia;
        }

        public List<GameInfoBean> getRemen() {
            return remen;
        }

        public void setRemen(List<GameInfoBean> remen) {
            this.remen = remen;
        }

        private List<GameInfoBean> remen;
    }

    /**
     * Parses a raw tab response from cache or network and fills the header and the first page of
     * rows. An empty string returns at once, and a non-OK state shows the message as a toast. Any
     * exception, bad JSON included, is printed and swallowed, which leaves the screen as it was.
     */
    private void setTabIndexGameData(String cachedData){
        if (TextUtils.isEmpty(cachedData)) {
            return;
        }

        try {
            Type type = new TypeToken<BaseBean<DiscountTabGamesBean>>() {
            }.getType();
            BaseBean<DiscountTabGamesBean> baseBean = new Gson().fromJson(cachedData, type);
            if (baseBean.isStateOK()) {
                // Stored even when null, so tab switches after a response without data find
                // nothing to show.
                discountTabGamesBean = baseBean.getData();
                if (discountTabGamesBean != null) {

                    //轮播图
                    initBanner(discountTabGamesBean.getLunbotu());

                    //公告快报
                    if (discountTabGamesBean.getGonggaokuaibao() != null && discountTabGamesBean.getGonggaokuaibao().size() > 0) {
                        mLlAppReport.setVisibility(View.VISIBLE);
                        // Only the first announcement is shown, and the click listener captures
                        // that item.
                        IndexAdBean indexAdBean = discountTabGamesBean.getGonggaokuaibao().get(0);
                        mTvAppReport.setText(indexAdBean.getTitle());

                        mLlAppReport.setOnClickListener(view -> {
                            IndexAdBeanJump(indexAdBean);
                        });
                    } else {
                        mLlAppReport.setVisibility(View.GONE);
                    }

                    // Rebuilds the top list for whichever tab is currently checked.
                    setTabIndex(discountTabGamesBean);

                    if (discountTabGamesBean.getChapingguanggao() != null && discountTabGamesBean.getChapingguanggao().size() > 0) {
                        IndexAdBean indexAdBean = discountTabGamesBean.getChapingguanggao().get(0);
                        ImageLoader.getInstance().displayAdImage(indexAdBean.getPic(), mIvAdDiscount);
                        mIvAdDiscount.setOnClickListener(view -> {
                            IndexAdBeanJump(indexAdBean);
                        });
                    } else {
                        // Without an ad, the local fallback image is shown and the old click
                        // listener is removed, so an earlier ad can no longer be opened.
                        mIvAdDiscount.setImageResource(R.mipmap.bg_banner_3);
                        mIvAdDiscount.setOnClickListener(null);
                    }

                    //更多游戏
                    List<DiscountIndexBean> otherList = new ArrayList<>();
                    // Each game becomes a type 1 row.
                    if (discountTabGamesBean.getGengduoyouxi() != null) {
                        for (GameInfoBean gameInfoBean : discountTabGamesBean.getGengduoyouxi()) {
                            otherList.add(new DiscountIndexBean(1, gameInfoBean));
                        }
                    }
                    // On a fresh load the old rows are dropped first; with any other page value
                    // the rows are appended.
                    if (page == 1) {
                        mAdapter.clear();
                    }
                    // addAll already posts a range insert; the full notify after it rebinds every
                    // row.
                    mAdapter.addAll(otherList);
                    mAdapter.notifyDataSetChanged();
                }
            } else {
                ToastUtils.show(baseBean.getMsg());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the top list and refills it from the list matching the checked radio button: the
     * first tab uses xinshangjia, the second remen and the third paihangbang. A null bean returns
     * before clearing, while a null list or no checked button leaves the list empty.
     */
    private void setTabIndex(DiscountTabGamesBean discountTabGamesBean){
        if (discountTabGamesBean == null){
            return;
        } else {
            mLlTopGameList.removeAllViews();
            switch (mRgTabDiscount.getCheckedRadioButtonId()) {
                case R.id.rb_tab_discount_1:
                    if (discountTabGamesBean.getXinshangjia() != null) {
                        fillGameList(discountTabGamesBean.getXinshangjia());
                    }
                    break;
                case R.id.rb_tab_discount_2:
                    if (discountTabGamesBean.getRemen() != null) {
                        fillGameList(discountTabGamesBean.getRemen());
                    }
                    break;
                case R.id.rb_tab_discount_3:
                    if (discountTabGamesBean.getPaihangbang() != null) {
                        fillGameList(discountTabGamesBean.getPaihangbang());
                    }
                    break;
            }
        }
    }

    /**
     * Inflates one item_game_discount_center view per game and appends it to the header's top
     * list. These items are plain views, not recycled by the recycler, but GameItemHolder still
     * binds them.
     */
    private void fillGameList(List<GameInfoBean> beanList){
        for (GameInfoBean bean : beanList){
            View itemView = LayoutInflaterUtils.from(_mActivity).inflate(R.layout.item_game_discount_center, null);
            GameItemHolder holder = new GameItemHolder(itemView);
            holder.setData(bean);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                    .MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            mLlTopGameList.addView(itemView, layoutParams);
        }
    }



    /**
     * Requests page `page` of the game list with pageCount items and appends the results as type 1
     * rows. On an OK state, a null data field marks the end: page becomes -1, a type 3 footer is
     * appended and the recycler is told there is no more. An empty but non-null list appends
     * nothing and leaves page unchanged.
     */
    private void getDiscountIndexMoreGames() {
        if (page == 1) {
            mXrecyclerViewDiscount.setNoMore(false);
        }

        // TreeMap keeps the request parameters in key order.
        Map<String,String> map = new TreeMap<>();
        map.put("game_type","2");
        map.put("order","hot");
        map.put("page", String.valueOf(page));
        map.put("pagecount", String.valueOf(pageCount));

        ApiClient.getInstance().getGameList(null,map, new DataCallback() {
            @Override
            public void onData(String data) {
                try {
                    Type type = new TypeToken<BaseBean<List<GameInfoBean>>>() {
                    }.getType();
                    BaseBean<List<GameInfoBean>> baseBean = new Gson().fromJson(data, type);
                    if (baseBean.isStateOK() && baseBean.getData() != null) {
                        if (page == 1) {
                            CacheManager.getInstance().put("HOME_DISCOUNT_INDEX_DATA",data);
                            mAdapter.clear();
                        }

                        List<DiscountIndexBean> beanList = new ArrayList<>();
                        for (GameInfoBean bean : baseBean.getData()) {
                            beanList.add(new DiscountIndexBean(1, bean));
                        }
                        mAdapter.addAll(beanList);
                        mAdapter.notifyDataSetChanged();
                    } else if (baseBean.isStateOK() && baseBean.getData() == null) {
                        // Blocks later onLoadMore calls until initData resets page.
                        page = -1;

                        List<DiscountIndexBean> temList = new ArrayList<>();
                        temList.add(new DiscountIndexBean(3));
                        mAdapter.addAll(temList);
                        mAdapter.notifyDataSetChanged();

                        mXrecyclerViewDiscount.setNoMore(true);
                    } else {
                        ToastUtils.show(baseBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // onAfter runs after the response has been handled, so the load-more spinner ends
                // whatever the outcome.
                mXrecyclerViewDiscount.loadMoreComplete();
            }
        });
    }

    /**
     * Fetches the tab index data, caches the raw text while page is 1, then hands it to
     * setTabIndexGameData. The page check runs when the response arrives, so if a load-more has
     * already moved page on, the cache write is skipped.
     */
    private void getDiscountTabIndexGames(){
        if (page == 1) {
            mXrecyclerViewDiscount.setNoMore(false);
        }

        ApiClient.getInstance().getDiscountIndexGames(null, new DataCallback() {
            @Override
            public void onData(String data) {
                if (page == 1) {
                    // The raw text is cached before parsing, so even a non-OK response is what the
                    // next bind replays.
                    CacheManager.getInstance().put("HOME_TAB_DISCOUNT_INDEX_DATA",data);
                }

                //设置tab相关数据
                setTabIndexGameData(data);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Ends both refresh indicators, the recycler's and the swipe layout's, whatever
                // the outcome.
                mXrecyclerViewDiscount.refreshComplete();
                if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()){
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Loads the free-recharge offers and always appends the "-1" welfare entry at the end, so
     * after an OK response the strip is never empty and stays visible. A non-OK state leaves the
     * strip untouched.
     */
    private void getTempFreeRechargeList() {
        ApiClient.getInstance().getTempFreeRechargeList(null, new DataCallback() {
            @Override
            public void onData(String data) {
                Type type = new TypeToken<BaseBean<List<TemporaryBean>>>() {
                }.getType();
                // Not wrapped in a try block, so malformed JSON throws from inside this callback.
                BaseBean<List<TemporaryBean>> baseBean = new Gson().fromJson(data, type);
                if (baseBean.isStateOK()) {
                    List<TemporaryBean> beanList = new ArrayList<>();
                    if (baseBean.getData() != null) {
                        beanList.addAll(baseBean.getData());
                    }
                    TemporaryBean temporaryBean = new TemporaryBean();
                    temporaryBean.setGameid("-1");
                    beanList.add(temporaryBean);
                    setTemporaryFreeRechargeList(beanList);
                }
            }
        });
    }


    /**
     * One recycler row. Type 1 carries a GameInfoBean in data, and type 3 is the end footer with
     * no data.
     */
    class DiscountIndexBean {
        private int type;
        private Object data;

        public DiscountIndexBean(int type) {
            this.type = type;
        }


        public DiscountIndexBean(int type, Object data) {
            this.type = type;
            this.data = data;
        }


        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public Object getData() {
            return data;
        }

        public void setData(Object data) {
            this.data = data;
        }
    }

    /**
     * Adapter over the row list, taking each row's view type straight from its type field.
     */
    class GameBTIndexAdapter extends RecyclerView.Adapter {
        private List<DiscountIndexBean> btIndexBeanList;
        private Activity activity;

        public GameBTIndexAdapter(Activity activity, List<DiscountIndexBean> btIndexBeanList) {
            this.btIndexBeanList = btIndexBeanList;
            this.activity = activity;
        }

        /**
         * Does not notify; callers call notifyDataSetChanged afterwards.
         */
        public void clear() {
            btIndexBeanList.clear();
        }

        public void addAll(List<DiscountIndexBean> list) {
            btIndexBeanList.addAll(list);
            // The range starts at the old size: with 10 rows and 5 added, the size becomes 15 and
            // the insert covers positions 10 to 14.
            notifyItemRangeInserted(btIndexBeanList.size() - list.size(), list.size());
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with a null parent and attachToRoot false. Any view type other than 1 or 3
            // returns null.
            if (viewType == 1) {
                View view = LayoutInflaterUtils.from(activity).inflate(R.layout.item_game_discount_center, null, false);
                return new GameItemHolder(view);
            } else if (viewType == 3) {
                View view = LayoutInflaterUtils.from(activity).inflate(R.layout.layout_home_foot_2, null, false);
                return new EndItemHolder(view);
            }
            return null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            DiscountIndexBean indexBean = btIndexBeanList.get(position);
            if (getItemViewType(position) == 1) {
                GameItemHolder gameItemHolder = (GameItemHolder) holder;
                // A type 1 row must carry a GameInfoBean, or this cast throws.
                GameInfoBean gameInfoBean = (GameInfoBean) indexBean.getData();
                gameItemHolder.setData(gameInfoBean);
            } else if (getItemViewType(position) == 3) {

            }
        }

        @Override
        public int getItemCount() {
            return btIndexBeanList.size();
        }

        @Override
        public int getItemViewType(int position) {
            DiscountIndexBean bean = btIndexBeanList.get(position);
            return bean.getType();
        }
    }

    class GameItemHolder extends RecyclerView.ViewHolder {

        private LinearLayout mLlRootview;
        private ImageView mGameIconIV;
        private ImageView mIvSpeedTag;
        private RelativeLayout mRlTopTitle;
        private TextView mTvGameName;
        private CouponView mCouponView;
        private TextView mTvGameDiscount;
        private TextView mTvTag;
        private TagCloudLayout mTagCloudLayout;
        private LinearLayout mLlTag;
        private TextView mTvGameSize;
        private TextView mTvGameType;
        private TextView mTvGameStarting;
        private TextView mTvGameDes;
        private FrameLayout mLlDownload;
        private TextView mTvDownload;

        public GameItemHolder(View itemView) {
            super(itemView);
            mLlRootview = (LinearLayout) itemView.findViewById(R.id.ll_rootview);
            mGameIconIV = (ImageView) itemView.findViewById(R.id.gameIconIV);
            mIvSpeedTag = (ImageView) itemView.findViewById(R.id.iv_speed_tag);
            mRlTopTitle = (RelativeLayout) itemView.findViewById(R.id.rl_top_title);
            mTvGameName = (TextView) itemView.findViewById(R.id.tv_game_name);
            mCouponView = (CouponView) itemView.findViewById(R.id.couponView);
            mTvGameDiscount = (TextView) itemView.findViewById(R.id.tv_game_discount);
            mTvTag = (TextView) itemView.findViewById(R.id.tv_tag);
            mTagCloudLayout = (TagCloudLayout) itemView.findViewById(R.id.tag_cloud_layout);
            mLlTag = (LinearLayout) itemView.findViewById(R.id.ll_tag);
            mTvGameSize = (TextView) itemView.findViewById(R.id.tv_game_size);
            mTvGameType = (TextView) itemView.findViewById(R.id.tv_game_type);
            mTvGameStarting = (TextView) itemView.findViewById(R.id.tv_game_starting);
            mTvGameDes = (TextView) itemView.findViewById(R.id.tv_game_des);
            mLlDownload = (FrameLayout) itemView.findViewById(R.id.ll_download);
            mTvDownload = (TextView) itemView.findViewById(R.id.tv_download);
        }

        /**
         * Binds one game's icon, name, discount, size, genre, launch day and description, and
         * makes the whole row open its detail. A null bean returns before any view is touched, so
         * the holder keeps whatever it showed before.
         */
        public void setData(GameInfoBean gameInfoBean) {
            if (gameInfoBean == null){
                return;
            }
            ImageLoader.getInstance().displayGameIcon(gameInfoBean.getGameicon(), mGameIconIV);
            // Name width is capped at 160 times density.
            mTvGameName.setMaxWidth((int) (density * 160));
            mTvGameName.setText(gameInfoBean.getGamename());
            mTvGameDiscount.setText(gameInfoBean.getDiscount());
            // The size gets an M suffix, so 56 becomes "56M".
            mTvGameSize.setText(String.valueOf(gameInfoBean.getApksize()) + "M");
            mTvGameType.setText(gameInfoBean.getGenre_name());

            // The button text follows view mode and reads either 查看 or 下载.
            if (AppConfig.isViewMode()){
                mTvDownload.setText("查看");
            }else{
                mTvDownload.setText("下载");
            }

            // A hide flag of 1 hides the coupon. The isHideDiscountTabs check at the end of this
            // method can still hide it when this shows it.
            if (gameInfoBean.getHide_discount_label() == 1){
                mCouponView.setVisibility(View.GONE);
            }else{
                mCouponView.setVisibility(View.VISIBLE);
            }


            // "0" hides the launch label. Any other value shows it only when an online time is
            // set.
            if ("0".equals(gameInfoBean.getIs_index())){
                mTvGameStarting.setVisibility(View.GONE);
            }else{
                if (TextUtils.isEmpty(gameInfoBean.getGame_online_time())){
                    mTvGameStarting.setVisibility(View.GONE);
                }else{
                    mTvGameStarting.setVisibility(View.VISIBLE);
                    try {
                        // The online time is in seconds and is scaled to milliseconds. "dd" gives
                        // the two-digit day of the month, so a time on the 5th shows 05日首发. A
                        // non-numeric value throws NumberFormatException, which is caught and
                        // hides the label.
                        long gameOnLineTime = Long.parseLong(gameInfoBean.getGame_online_time()) * 1000;
                        String date = DateUtil.format(gameOnLineTime,"dd");
                        mTvGameStarting.setText(date + "日首发");
                    }catch (Exception e){
                        e.printStackTrace();
                        mTvGameStarting.setVisibility(View.GONE);
                    }
                }
            }

            mTvGameDes.setText(gameInfoBean.getGame_intro());

            mLlRootview.setOnClickListener(view -> {
                goGameDetail(gameInfoBean.getGameid());
            });

            // Placed last so it overrides the hide_discount_label result above.
            if (AppConfig.isHideDiscountTabs()) {
                mCouponView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Footer row appended once the last page has been reached.
     */
    class EndItemHolder extends RecyclerView.ViewHolder {

        private LinearLayout mLayoutHotGameMore;

        public EndItemHolder(View itemView) {
            super(itemView);
            // The view was inflated with a null parent, so explicit params are needed for the
            // footer to span the full width.
            itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                    .LayoutParams
                    .WRAP_CONTENT));
            mLayoutHotGameMore = (LinearLayout) itemView.findViewById(R.id.layout_hot_game_more);
        }
    }
}
