/*
 * Lists the vouchers for one game and lets the user claim one. bindView reads the game id and
 * loads the list. Pull-to-refresh reloads it with a loading indicator; a UserManager notification
 * that carries a UserInfoBean reloads it without one. The adapter keeps a reference to this
 * fragment under R.id.tag_first, next to receiveCoupon, which claims a voucher and then marks that
 * list item as claimed locally instead of reloading. The fragment observes UserManager from
 * onCreate until onDestroy.
 */
package com.quavizo.btgame.ui.fragment.coupon;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;

import com.allen.library.SuperButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.github.jdsjlzx.BaseRecyclerAdapter;
import com.quavizo.btgame.R;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.base.BasePresenter;
import com.quavizo.btgame.net.ApiClient;
import com.quavizo.btgame.net.DataCallback;
import com.quavizo.btgame.utils.ToastUtils;
import com.quavizo.btgame.model.BaseBean;
import com.quavizo.btgame.model.UserManager;
import com.quavizo.btgame.model.bean.UserInfoBean;
import com.quavizo.btgame.model.bean.innerbean.coupon.GameCouponInfoBean;
import com.quavizo.btgame.ui.fragment.user.UserManagementFragment;
import com.quavizo.btgame.ui.holder.GameCouponHolder;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class GameCouponListFragment extends BaseFragment implements Observer {
    private XRecyclerView mXrecyclerView;
    BaseRecyclerAdapter mAdapter;
    private SuperButton mBtnCouponList;

    /**
     * Page requested next; each shown load sets it to 1, and -1 marks that no more pages exist.
     */
    private int page = 1;
    /**
     * Page size sent with each request.
     */
    private int pageCount = 12;
    private String gameid;

    public static GameCouponListFragment newInstance(String gameid) {
        GameCouponListFragment fragment = new GameCouponListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("gameid", gameid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UserManager.getInstance().addObserver(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the observer here pairs with the addObserver call in onCreate, so the manager
        // keeps no reference to a destroyed fragment.
        UserManager.getInstance().deleteObserver(this);
    }

    @Override
    public void update(Observable o, Object arg) {
        // Only a UserInfoBean argument triggers a reload, and it runs without a loading indicator;
        // other notifications are ignored.
        if (arg instanceof UserInfoBean) {
            initData(false);
        }
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_game_coupon_list;
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        // Without arguments, gameid stays null and is sent as null.
        if (getArguments() != null){
            gameid = getArguments().getString("gameid");
        }
        setImmersiveStatusBar(true);
        initActionBackBarAndTitle("代金券");

        initViews();
        initData();
    }

    private void initViews() {
        mXrecyclerView = (XRecyclerView) findViewById(R.id.xrecyclerView);
        mBtnCouponList = (SuperButton) findViewById(R.id.btn_coupon_list);
        mBtnCouponList.setOnClickListener(v -> {
            // The management screen opens only when checkLogin passes.
            if (checkLogin()){
                start(UserManagementFragment.newInstance(3));
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(_mActivity);
        mXrecyclerView.setLayoutManager(linearLayoutManager);

        List<GameCouponInfoBean> list = new ArrayList<>();

        mAdapter = new BaseRecyclerAdapter<GameCouponInfoBean>(list, R.layout.item_game_coupon, GameCouponHolder.class).setTag(R.id.tag_first, this);

        mXrecyclerView.setAdapter(mAdapter);

        // With load-more turned off, the empty onLoadMore below is not reached, and only a refresh
        // starts a load.
        mXrecyclerView.setLoadingMoreEnabled(false);
        mXrecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                initData();
            }

            @Override
            public void onLoadMore() {
            }
        });
    }

    private void initData(){
        initData(true);
    }

    /**
     * Each load starts from the first page; a refresh therefore replaces the list.
     */
    private void initData(boolean isShowLoading){
        page = 1;
        getGameCouponList(isShowLoading);
    }

    private void getGameCouponList(boolean isShowLoading){
        // The fragment is passed only when isShowLoading is true, otherwise null.
        ApiClient.getInstance().getGameCouponList(isShowLoading ? this:null,gameid, page, pageCount, new DataCallback() {
            @Override
            public void onData(String data) {
                Type type = new TypeToken<BaseBean<List<GameCouponInfoBean>>>() {
                }.getType();

                BaseBean<List<GameCouponInfoBean>> bean = new Gson().fromJson(data, type);
                if (bean != null) {
                    if (bean.isStateOK()) {
                        if (bean.getData() != null) {
                            // On page 1 the old items are cleared first, so a refresh replaces the
                            // list instead of appending to it. Null data on page 1 leaves the
                            // current list untouched.
                            if (page == 1) {
                                mAdapter.clear();
                            }
                            mAdapter.addAll(bean.getData());
                            mAdapter.notifyDataSetChanged();
                        } else if (page != 1) {
                            // Past page 1, null data means the end of the list, so page becomes -1
                            // and the list shows that there is no more.
                            page = -1;
                            mXrecyclerView.setNoMore(true);
                        }
                    } else {
                        ToastUtils.show(bean.getMsg());
                    }
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // The view field is checked because it may not be set. Page 1 ends the refresh
                // state; any other page, including -1, ends the load-more state.
                if (mXrecyclerView != null) {
                    if (page == 1) {
                        mXrecyclerView.refreshComplete();
                    } else {
                        mXrecyclerView.loadMoreComplete();
                    }
                }
            }
        });
    }


    /**
     * Login is checked first, then phone binding; either check failing stops before any request is
     * sent.
     */
    public void receiveCoupon(GameCouponInfoBean infoBean){
        if (!checkLogin()){
            return;
        }
        if (!checkUserBindPhoneTips1()){
            return;
        }
        ApiClient.getInstance().receiveCoupon(this, infoBean.getCoupon_id(), new DataCallback() {
            @Override
            public void onData(String data) {
                Type type = new TypeToken<BaseBean>() {
                }.getType();

                BaseBean bean = new Gson().fromJson(data, type);
                if (bean != null) {
                    if (bean.isStateOK()) {
                        ToastUtils.show("领取成功");
                        // Status 10 is written into the item itself, and the whole list is
                        // redrawn, so the row changes without a reload.
                        infoBean.setStatus(10);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.show(bean.getMsg());
                    }
                }
            }
        });
    }


    @Override
    protected String getBaseFragmentTag() {
        return null;
    }
}
