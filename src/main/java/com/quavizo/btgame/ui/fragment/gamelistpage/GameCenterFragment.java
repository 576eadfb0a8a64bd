/*
 * Shows a paged game list that the user can filter, with pull-to-refresh and load-more. Tab clicks
 * and picks in three drop-down popups each rewrite the shared params map, reset page to 1 and call
 * getGameList. The reply to that call replaces or appends rows in mAdapter. game_type ("1" or "2")
 * chooses the row layout and holder, the detail screen, the sort option array and the welfare tab
 * label. bindView must run before any request, because it reads the arguments and creates params;
 * the fragment also observes two singletons to toggle a download tip and re-apply hiding of the
 * download entry.
 */
package com.quavizo.btgame.ui.fragment.gamelistpage;

import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.github.jdsjlzx.BaseRecyclerAdapter;
import com.quavizo.btgame.AppConfig;
import com.quavizo.btgame.R;
import com.quavizo.btgame.adapter.FilterOptionAdapter;
import com.quavizo.btgame.adapter.LetterFilterAdapter;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.base.BasePresenter;
import com.quavizo.btgame.net.ApiClient;
import com.quavizo.btgame.net.DataCallback;
import com.quavizo.btgame.utils.LayoutInflaterUtils;
import com.quavizo.btgame.utils.ToastUtils;
import com.quavizo.btgame.utils.common.ScreenUtils;
import com.quavizo.btgame.model.AppStateManager;
import com.quavizo.btgame.model.BaseBean;
import com.quavizo.btgame.model.DownloadManagerModel;
import com.quavizo.btgame.model.bean.GameGenreBean;
import com.quavizo.btgame.model.bean.GameInfoBean;
import com.quavizo.btgame.ui.activity.game.BTGameDetailActivity;
import com.quavizo.btgame.ui.activity.DiscountGameDetailActivity;
import com.quavizo.btgame.ui.listener.GameCenterListener;
import com.quavizo.btgame.ui.fragment.DownloadManagerFragment;
import com.quavizo.btgame.ui.fragment.SearchFragment;
import com.quavizo.btgame.ui.holder.GameDiscountListHolder;
import com.quavizo.btgame.ui.holder.GameListHolder;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.TreeMap;

/**
 * 游戏中心
 */

public class GameCenterFragment extends BaseFragment implements GameCenterListener, Observer {

    /**
     * Anchor for all three popups, which drop down just below it.
     */
    @Bind(R.id.rg_tab_layout)
    RadioGroup rgTabLayout;

    @Bind(R.id.tab_new)
    RadioButton tabNew;
    @Bind(R.id.tab_welfare)
    RadioButton tabWelfare;
    @Bind(R.id.tab_discount)
    RadioButton tabDiscount;
    @Bind(R.id.tab_type)
    RadioButton tabType;
    @Bind(R.id.tab_litter)
    RadioButton tabLitter;
    @Bind(R.id.tab_hot)
    RadioButton tabHot;

    @Bind(R.id.iv_download_manager)
    ImageView ivDownloadManager;

    @Bind(R.id.view_download_tip)
    View viewDownloadTip;

    @Bind(R.id.lRecyclerView)
    XRecyclerView mLRecyclerView;
    /**
     * Created in initL only when game_type is "1" or "2"; update checks it for null before
     * redrawing.
     */
    BaseRecyclerAdapter mAdapter;
    @Bind(R.id.back_top)
    ImageView mBackTop;

    /**
     * Null until the genre request answers. After that it always starts with the "全部游戏" entry
     * whose id is "-1", followed by any server rows.
     */
    private List<GameGenreBean> gameGenreBeanList;

    /**
     * Each popup is built the first time it opens and then reused; its options and click handler
     * never change after that.
     */
    private PopupWindow litterPop;
    private PopupWindow sortPop;
    private PopupWindow typePop;

    /**
     * Tab that bindView selects first. NEW_GAME and HOT_GAME each send a first request; any other
     * value selects no tab and sends none.
     */
    private int tab = 1;
    private String game_type;
    /**
     * String array for the sort popup, chosen in bindView from game_type and read only when the
     * sort popup is first built.
     */
    private int sortArrayRes;

    private LetterFilterAdapter litterAdapter;
    private FilterOptionAdapter sortAdapter;
    private FilterOptionAdapter typeAdapter;

    /**
     * Query for getGameList. Every filter path clears it and then puts at most one of order, word
     * or genre_id; getGameList adds page and pagecount. Created in bindView, and getGameList
     * returns early while it is still null.
     */
    private Map<String, String> params;

    /**
     * 1-based page of the last request. The value -1 marks that the server has no more rows, which
     * makes onLoadMore do nothing until a refresh or filter sets it back to 1.
     */
    private int page = 1;
    /**
     * Rows asked for per page; sent as pagecount.
     */
    private int pageCount = 12;

    private RecyclerView litterRecyclerView = null;
    private RecyclerView typeRecyclerView = null;
    private RecyclerView sortRecyclerView = null;

    /**
     * Values accepted for the "tab" argument.
     */
    public static final int NEW_GAME = 1;
    public static final int HOT_GAME = 2;

    /**
     * Puts only game_type in the arguments, so bindView falls back to NEW_GAME for the tab.
     */
    public static GameCenterFragment newInstance(String type) {
        GameCenterFragment fragment = new GameCenterFragment();
        Bundle bundle = new Bundle();
        bundle.putString("game_type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * game_type is fixed to "1" for this variant.
     */
    public static GameCenterFragment newInstance(int newTab) {
        GameCenterFragment fragment = new GameCenterFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("tab", newTab);
        bundle.putString("game_type", "1");
        fragment.setArguments(bundle);
        return fragment;
    }

    public static GameCenterFragment newInstance(int newTab, String type) {
        GameCenterFragment fragment = new GameCenterFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("tab", newTab);
        bundle.putString("game_type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The new and hot tabs reload at once. The welfare/discount, type and litter tabs only open a
     * popup, and the list reloads when an option is picked there. Both welfare and discount open
     * the same sort popup.
     */
    @OnClick({R.id.tab_new, R.id.tab_welfare, R.id.tab_discount, R.id.tab_type, R.id.tab_litter, R.id.tab_hot})
    public void filterTabSwitch(View view) {
        switch (view.getId()) {
            case R.id.tab_new:
                // Clearing params drops any earlier popup filter; page 1 makes the reply replace
                // the current rows instead of appending.
                page = 1;
                params.clear();
                getGameList();
                releaseSelected();
                break;
            case R.id.tab_welfare:
                showFilterSortPop();
                break;
            case R.id.tab_discount:
                showFilterSortPop();
                break;
            case R.id.tab_type:
                showFilterTypePop();
                break;
            case R.id.tab_litter:
                showFilterLitterPop();
                break;
            case R.id.tab_hot:
                page = 1;
                params.clear();
                // Example: params become {order=hot}, then getGameList adds page=1 and
                // pagecount=12 before sending.
                params.put("order", "hot");
                getGameList();
                releaseSelected();
                break;
            default:
                break;
        }
    }

    /**
     * Clears the highlighted option in whichever popups have been built, so none shows as active
     * after a tab that ignores popup filters.
     */
    private void releaseSelected() {
        if (sortAdapter != null) {
            sortAdapter.clearSelection();
        }
        if (typeAdapter != null) {
            typeAdapter.clearSelection();
        }
        if (litterAdapter != null) {
            litterAdapter.clearSelection();
        }
    }

    @OnClick(R.id.iv_download_manager)
    public void goToDownloadManager() {
        // Opens the download manager only when checkLogin returns true; otherwise nothing happens
        // here.
        if (checkLogin()) {
            start(new DownloadManagerFragment());
        }
    }

    @OnClick(R.id.tv_search)
    @Override
    public void search() {
        // Search opens with the same game_type as this list.
        start(SearchFragment.newInstance(game_type));
    }


    @Override
    protected String getBaseFragmentTag() {
        return "游戏中心";
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_game_center;
    }

    @Override
    public BasePresenter getPresenter() {
        // No presenter; requests go straight through ApiClient.
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the deleteObserver calls in onDestroy, so the singletons stop notifying this
        // fragment once it is destroyed.
        DownloadManagerModel.getInstance().addObserver(this);
        AppStateManager.getInstance().addObserver(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DownloadManagerModel.getInstance().deleteObserver(this);
        AppStateManager.getInstance().deleteObserver(this);
    }

    @Override
    public void update(Observable o, Object arg) {
        // Integer 1 shows the download tip and 2 hides it; other values and non-Integer arguments
        // leave the tip as it is.
        if (arg instanceof Integer) {
            if ((int) arg == 1) {
                viewDownloadTip.setVisibility(View.VISIBLE);
            } else if ((int) arg == 2) {
                viewDownloadTip.setVisibility(View.GONE);
            }
        }

        // Checked on its own, after the tip values. It re-applies hiding of the download entry and
        // redraws every bound row.
        if (arg instanceof Integer && (int) arg == AppStateManager.MENU_CHANGED) {
            setHideInfo();
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        initActionBackBarAndTitle("");
        // Without arguments, tab stays 1 and game_type stays null, so initL creates no adapter.
        if (getArguments() != null) {
            tab = getArguments().getInt("tab", NEW_GAME);
            game_type = getArguments().getString("game_type", "1");
        }
        // Must exist before filterTabSwitch runs below, because that call reads and writes params.
        params = new TreeMap<>();
        // check() only marks the radio button and does not fire the @OnClick handler. Calling
        // filterTabSwitch directly is what sends the first request.
        if (tab == NEW_GAME) {
            rgTabLayout.check(R.id.tab_new);
            filterTabSwitch(tabNew);
        } else if (tab == HOT_GAME) {
            rgTabLayout.check(R.id.tab_hot);
            filterTabSwitch(tabHot);
        }

        // Any other game_type leaves sortArrayRes at 0 and keeps the welfare label from the
        // layout.
        if ("1".equals(game_type)) {
            sortArrayRes = R.array.sort_list;
            tabWelfare.setText("游戏福利");
        } else if ("2".equals(game_type)) {
            sortArrayRes = R.array.sort_list_discount;
            tabWelfare.setText("折扣");
        }
        initL();
        initData();
        setHideInfo();
    }

    /**
     * Can only hide the entry, never show it again. The findViewById result may be null, which the
     * inner check covers.
     */
    private void setHideInfo() {
        FrameLayout flTopDownLoad = (FrameLayout) findViewById(R.id.fl_top_download);
        if (AppConfig.isDownloadEntryHidden()) {
            if (flTopDownLoad != null) {
                flTopDownLoad.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The genres are fetched once per bindView; the type popup cannot open until they arrive.
     */
    private void initData() {
        getGameGenreList();
    }

    private void initL() {
        // Vertical list; the adapter starts with an empty row list that getGameList fills.
        LinearLayoutManager manager = new LinearLayoutManager(_mActivity);
        mLRecyclerView.setLayoutManager(manager);
        List<GameInfoBean> list = new ArrayList<>();
        if ("1".equals(game_type)) {
            // Rows for game_type "1" use item_game_center with GameListHolder, and "2" uses the
            // discount layout and holder; this fragment is attached to the adapter under
            // tag_first.
            mAdapter = new BaseRecyclerAdapter<GameInfoBean>(list, R.layout.item_game_center, GameListHolder.class)
                    .setTag(R.id.tag_first, this);
        } else if ("2".equals(game_type)) {
            mAdapter = new BaseRecyclerAdapter<GameInfoBean>(list, R.layout.item_game_discount_center, GameDiscountListHolder.class)
                    .setTag(R.id.tag_first, this);
        }

        mLRecyclerView.setAdapter(mAdapter);
        mLRecyclerView.setRefreshProgressStyle(3);

        mLRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);

        mLRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh keeps the current filter in params and only resets the page.
                page = 1;
                getGameList();
            }

            @Override
            public void onLoadMore() {
                // Example: pages 1 and 2 have loaded and the page 3 reply carries no data, so page
                // becomes -1. Later scrolls to the end return here without a request until a
                // refresh or filter sets page to 1.
                if (page < 0) return;
                ++page;
                getGameList();
            }
        });

        // Jumps straight to the first row, without smooth scrolling.
        mBackTop.setOnClickListener(v -> mLRecyclerView.scrollToPosition(0));
    }


    @Override
    public void goGameDetail(String gameId) {
        // Uses the same game_type split as initL, so each row type opens its matching detail
        // screen.
        if ("1".equals(game_type)) {
            BTGameDetailActivity.launch(_mActivity, gameId);
        } else if ("2".equals(game_type)) {
            DiscountGameDetailActivity.newInstance(_mActivity, gameId);
        }
    }


    /**
     * 点击“首字母索引”弹窗
     */
    private void showFilterLitterPop() {
        // Built only on the first call; later calls just show the cached popup.
        if (litterPop == null) {
            View contentView = LayoutInflaterUtils.from(getActivity()).inflate(R.layout.layout_pop, null);
            if (litterRecyclerView == null) {
                litterRecyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerView);
                // Five-column grid of the litter_list entries.
                GridLayoutManager manager = new GridLayoutManager(getActivity(), 5);
                litterRecyclerView.setLayoutManager(manager);
                String[] litters = getActivity().getResources().getStringArray(R.array.litter_list);
                litterAdapter = new LetterFilterAdapter(getActivity(), Arrays.asList(litters));
                litterRecyclerView.setAdapter(litterAdapter);
                // Each option reads as "label@value". A value of "-1", or an option with no "@",
                // leaves no word filter. Example: an option "label@7" gives params {word=7}, then
                // page 1 loads with it.
                litterAdapter.setOnItemClickListener((v, position) -> {
                    String[] item = litterAdapter.getItem(position).split("@");
                    params.clear();
                    if (item.length > 1) {
                        String wordValue = item[1];
                        if (!"-1".equals(wordValue)) {
                            params.put("word", wordValue);
                        }
                    }
                    page = 1;
                    getGameList();
                    // The popup is dismissed after the request is sent. The other two popups lose
                    // their highlight, so only this pick shows as active.
                    litterPop.dismiss();
                    if (typeAdapter != null) {
                        typeAdapter.clearSelection();
                    }
                    if (sortAdapter != null) {
                        sortAdapter.clearSelection();
                    }
                });
            }
            // Outside touches are turned off below, so tapping the blank area of the layout is how
            // the popup closes.
            contentView.findViewById(R.id.id_blank).setOnClickListener(v -> litterPop.dismiss());
            // Full screen width and focusable (the last argument), so the popup takes key events
            // while it is open.
            litterPop = new PopupWindow(contentView, ScreenUtils.getScreenWidth(getActivity()),
                    ViewGroup.LayoutParams.MATCH_PARENT, true) {
                @Override
                public void showAsDropDown(View anchor) {
                    // On API 24 and later the height is recomputed on every show as display height
                    // minus the bottom of the anchor's visible rect. Example: a 1920 px display
                    // with the tab bar ending at 400 gives 1520 px, filling the space from under
                    // the tabs to the screen bottom. Older versions keep MATCH_PARENT.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        Rect visibleFrame = new Rect();
                        anchor.getGlobalVisibleRect(visibleFrame);
                        int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
                        setHeight(height);
                    }
                    super.showAsDropDown(anchor);
                }
            };
            litterPop.setOutsideTouchable(false);
            // Translucent black background that dims the list behind the options.
            ColorDrawable cd = new ColorDrawable(0x76000000);
            litterPop.setBackgroundDrawable(cd);
        }
        litterPop.showAsDropDown(rgTabLayout);
    }

    private void showFilterTypePop() {
        // The popup is built only once the genre request has answered, so it never holds an empty
        // genre list.
        if (gameGenreBeanList == null) {
            return;
        }
        if (typePop == null) {
            View contentView = LayoutInflaterUtils.from(getActivity()).inflate(R.layout.layout_pop, null);
            if (typeRecyclerView == null) {
                typeRecyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerView);
                // Two-column grid with one "name@id" option per genre. The "全部游戏@-1" option comes
                // first, and picking it removes genre_id.
                GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
                typeRecyclerView.setLayoutManager(manager);
                // The genre list is read only when this popup is first built; it is not rebuilt on
                // later opens.
                List<String> gameTypeBeanList = new ArrayList<>();
                if (gameGenreBeanList != null) {
                    for (int i = 0; i < gameGenreBeanList.size(); i++) {
                        gameTypeBeanList.add(gameGenreBeanList.get(i).getName() + "@" + gameGenreBeanList.get(i).getId());
                    }
                }
                typeAdapter = new FilterOptionAdapter(getActivity(), gameTypeBeanList);
                typeRecyclerView.setAdapter(typeAdapter);
                // Same flow as the litter popup, but the value goes into genre_id.
                typeAdapter.setOnItemClickListener((v, position) -> {
                    String[] item = typeAdapter.getItem(position).split("@");
                    params.clear();
                    if (item.length > 1) {
                        String genre_idValue = item[1];
                        if (!"-1".equals(genre_idValue)) {
                            params.put("genre_id", genre_idValue);
                        }
                    }
                    page = 1;
                    getGameList();
                    typePop.dismiss();
                    if (litterAdapter != null) {
                        litterAdapter.clearSelection();
                    }
                    if (sortAdapter != null) {
                        sortAdapter.clearSelection();
                    }
                });
            }
            contentView.findViewById(R.id.id_blank).setOnClickListener(v -> typePop.dismiss());
            typePop = new PopupWindow(contentView, ScreenUtils.getScreenWidth(getActivity()),
                    ViewGroup.LayoutParams.MATCH_PARENT, true) {
                @Override
                public void showAsDropDown(View anchor) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        Rect visibleFrame = new Rect();
                        anchor.getGlobalVisibleRect(visibleFrame);
                        int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
                        setHeight(height);
                    }
                    super.showAsDropDown(anchor);
                }
            };
            typePop.setOutsideTouchable(false);
            ColorDrawable cd = new ColorDrawable(0x76000000);
            typePop.setBackgroundDrawable(cd);
        }
        typePop.showAsDropDown(rgTabLayout);
    }

    private void showFilterSortPop() {
        if (sortPop == null) {
            View contentView = LayoutInflaterUtils.from(getActivity()).inflate(R.layout.layout_pop, null);
            if (sortRecyclerView == null) {
                sortRecyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerView);
                // Single-column list taken from sortArrayRes, so its options depend on the
                // game_type read in bindView.
                LinearLayoutManager manager = new LinearLayoutManager(getActivity());
                sortRecyclerView.setLayoutManager(manager);
                String[] sortList = getActivity().getResources().getStringArray(sortArrayRes);
                sortAdapter = new FilterOptionAdapter(getActivity(), Arrays.asList(sortList));
                sortRecyclerView.setAdapter(sortAdapter);
                // The value goes into "order"; "-1" or a missing "@" sends no order key.
                sortAdapter.setOnItemClickListener((v, position) -> {
                    String[] item = sortAdapter.getItem(position).split("@");
                    params.clear();
                    if (item.length > 1) {
                        String orderValue = item[1];
                        if (!"-1".equals(orderValue)) {
                            params.put("order", orderValue);
                        }
                    }
                    page = 1;
                    getGameList();
                    sortPop.dismiss();
                    if (typeAdapter != null) {
                        typeAdapter.clearSelection();
                    }
                    if (litterAdapter != null) {
                        litterAdapter.clearSelection();
                    }
                });
            }
            contentView.findViewById(R.id.id_blank).setOnClickListener(v -> sortPop.dismiss());
            sortPop = new PopupWindow(contentView, ScreenUtils.getScreenWidth(getActivity()),
                    ViewGroup.LayoutParams.MATCH_PARENT, true) {
                @Override
                public void showAsDropDown(View anchor) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        Rect visibleFrame = new Rect();
                        anchor.getGlobalVisibleRect(visibleFrame);
                        int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
                        setHeight(height);
                    }
                    super.showAsDropDown(anchor);
                }
            };
            sortPop.setOutsideTouchable(false);
            ColorDrawable cd = new ColorDrawable(0x76000000);
            sortPop.setBackgroundDrawable(cd);
        }
        sortPop.showAsDropDown(rgTabLayout);
    }

    private void getGameGenreList() {
        // Asks for all genres; the reply is parsed as a BaseBean that wraps a GameGenreBean list.
        ApiClient.getInstance().getGenreList(null, new DataCallback() {
            @Override
            public void onData(String data) {
                Type listType = new TypeToken<BaseBean<List<GameGenreBean>>>() {
                }.getType();
                BaseBean<List<GameGenreBean>> bean = new Gson().fromJson(data, listType);
                // Each reply replaces the list. A failed or empty reply still leaves one option,
                // the "all" entry, which is inserted at index 0 after the server rows.
                gameGenreBeanList = new ArrayList<>();
                if (bean.isStateOK() && bean.getData() != null) {
                    gameGenreBeanList.addAll(bean.getData());
                }
                gameGenreBeanList.add(0, new GameGenreBean("-1", "全部游戏"));
            }

        });
    }

    private void getGameList() {
        // Guards calls made before bindView has created params.
        if (params == null) {
            return;
        }
        // page and pagecount are written on every call, overwriting the earlier values while the
        // filter key stays. This is how load-more pages keep the active filter.
        params.put("page", String.valueOf(page));
        params.put("pagecount", String.valueOf(pageCount));
        // A fresh first page turns load-more back on after an earlier setNoMore(true).
        if (page == 1) {
            mLRecyclerView.setNoMore(false);
        }
        // A load-more reply that arrives after a refresh or a filter change has reset page is not
        // shown.
        final int requestPage = page;

        // Keys missing from params are passed as null; since filters clear params, at most one of
        // order, word and genre_id has a value.
        ApiClient.getInstance().getGameList(this, game_type, params.get("order"), params.get("gamename"),
                params.get("word"), params.get("genre_id"), params.get("page"), params.get("pagecount"), new DataCallback() {
                    @Override
                    public void onData(String json) {
                        // Compared with page as it is when the reply arrives, not when the request
                        // was sent.
                        if (requestPage != page) return;
                        Type listType = new TypeToken<BaseBean<List<GameInfoBean>>>() {
                        }.getType();
                        BaseBean<List<GameInfoBean>> bean = new Gson().fromJson(json, listType);
                        if (bean.isStateOK() && bean.getData() != null) {
                            // Page 1 replaces all rows; later pages append theirs.
                            if (page == 1) {
                                mAdapter.clear();
                            }
                            mAdapter.addAll(bean.getData());
                            mAdapter.notifyDataSetChanged();

                        } else if (bean.isStateOK() && bean.getData() == null) {
                            // A successful reply with no data empties the list on page 1; on a
                            // later page it marks the end of the list.
                            if (page == 1) {
                                mAdapter.clear();
                                mAdapter.notifyDataSetChanged();
                            } else {
                                ToastUtils.showToast("没有更多记录了");
                                // -1 makes onLoadMore ignore further triggers until page is reset
                                // to 1.
                                page = -1;
                                mLRecyclerView.setNoMore(true);

                            }
                        } else {
                            // A failed reply shows the server message and leaves the rows and page
                            // as they are.
                            ToastUtils.showToast(bean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // No list change is made here; the base callback handles the error.
                        super.onError(e);
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        // requestPage is 1 only for a refresh or a new filter. Load-more pages,
                        // including a stale one, finish through loadMoreComplete.
                        if (requestPage == 1) {
                            mLRecyclerView.refreshComplete();
                        } else {
                            mLRecyclerView.loadMoreComplete();
                        }
                    }
                });
    }
}
