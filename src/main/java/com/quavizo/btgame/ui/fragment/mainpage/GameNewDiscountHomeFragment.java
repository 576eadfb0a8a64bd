/*
 * Drives the discount tab of the home page. getDiscountIndexData fetches one page of index data,
 * and setDiscountIndexData stores it in the shared homeGameIndexBean. Page 1 rebuilds the banner,
 * the horizontal free-recharge strip and the switch tab, then clears the adapter. Every page
 * appends its curated games as HomeItem rows; once the curated list comes back null, paging is
 * marked finished. Claim actions check login first and call initData on success, which reloads
 * page 1 and rebuilds the header.
 */
package com.quavizo.btgame.ui.fragment.mainpage;

import android.support.v4.content.ContextCompat;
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
import com.google.gson.reflect.TypeToken;
import com.quavizo.btgame.R;
import com.quavizo.btgame.net.ApiClient;
import com.quavizo.btgame.net.DataCallback;
import com.quavizo.btgame.utils.LayoutInflaterUtils;
import com.quavizo.btgame.utils.ToastUtils;
import com.quavizo.btgame.utils.image.ImageLoader;
import com.quavizo.btgame.utils.common.PrefsHelper;
import com.quavizo.btgame.utils.common.ScreenUtils;
import com.quavizo.btgame.model.BaseBean;
import com.quavizo.btgame.model.UserManager;
import com.quavizo.btgame.model.bean.GameGenreBean;
import com.quavizo.btgame.model.bean.GameInfoBean;
import com.quavizo.btgame.model.bean.UserInfoBean;
import com.quavizo.btgame.model.bean.innerbean.HomeGameIndexBean;
import com.quavizo.btgame.model.bean.innerbean.TemporaryBean;
import com.quavizo.btgame.rx.api.ApiManager;
import com.quavizo.btgame.rx.subscriber.ApiSubscriber;
import com.quavizo.btgame.rx.subscriber.SubscriberCallback;
import com.quavizo.btgame.ui.adapter.HomeItem;
import com.quavizo.btgame.ui.activity.FragmentHolderActivity;
import com.quavizo.btgame.ui.fragment.homepage.AbstractGameHomeFragment;
import com.quavizo.btgame.ui.fragment.integral.IntegralMallFragment;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 首页-折扣
 */
public class GameNewDiscountHomeFragment extends AbstractGameHomeFragment {
    /**
     * Bound in initHeaderView. setTemporaryFreeRechargeList does nothing while this or
     * mLlFreeRechargeList is still null.
     */
    private HorizontalScrollView mHsFreeRechargeList;
    private LinearLayout mLlFreeRechargeList;

    @Override
    protected View createHeaderView() {
        // Inflated without a parent, so the root's layout params from the XML are not resolved at
        // this point.
        return LayoutInflaterUtils.getInflater(_mActivity).inflate(R.layout.layout_main_header_discount, null);
    }

    @Override
    protected void initHeaderView() {
        // The base header setup runs before this layout's own views are looked up.
        super.initHeaderView();
        if (mHeaderView != null) {
            mHsFreeRechargeList = (HorizontalScrollView) mHeaderView.findViewById(R.id.hs_free_recharge_list);
            mLlFreeRechargeList = (LinearLayout) mHeaderView.findViewById(R.id.ll_free_recharge_list);
            // Opens the integral mall in a holder activity, the same place the trailing welfare
            // item in the strip leads to.
            mHeaderView.findViewById(R.id.tv_collection_play).setOnClickListener(v -> {
                FragmentHolderActivity.startFragmentInActivity(_mActivity, new IntegralMallFragment());
            });

            initSwitchTabView();
        }
    }

    private void setTemporaryFreeRechargeList() {
        if (mLlFreeRechargeList != null && mHsFreeRechargeList != null) {

            // Starts from the server's fuli_list, if present, and always adds one synthetic
            // welfare entry at the end.
            List<TemporaryBean> temporaryBeanList = new ArrayList<>();
            if (homeGameIndexBean.getFuli_list() != null) {
                temporaryBeanList.addAll(homeGameIndexBean.getFuli_list());
            }

            // Trailing entry for the welfare center, marked by game id "-1"
            TemporaryBean temporaryBean_Welfare = new TemporaryBean();
            temporaryBean_Welfare.setGameid("-1");
            temporaryBeanList.add(temporaryBean_Welfare);

            if (temporaryBeanList.size() > 0) {
                mHsFreeRechargeList.setVisibility(View.VISIBLE);
                // Clears old items so a repeated page-1 load, such as the reload after a
                // successful claim, does not duplicate the strip.
                mLlFreeRechargeList.removeAllViews();

                // The row is pinned to the screen width, and each item gets width / 3.75. For a
                // 1080 px screen that is (int) 288.0 = 288 px per item.
                int width = ScreenUtils.getScreenWidth(_mActivity);
                FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
                mLlFreeRechargeList.setLayoutParams(frameLayoutParams);

                for (TemporaryBean bean : temporaryBeanList) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (width / 3.75f), ViewGroup.LayoutParams.MATCH_PARENT);
                    params.gravity = Gravity.CENTER;
                    mLlFreeRechargeList.addView(createItemView(bean), params);
                }
            } else {
                mHsFreeRechargeList.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds one strip item. The "-1" welfare entry gets a fixed icon and fixed texts and no
     * discount tag. Real games show their icon, name and genre, an action button that claims the
     * free recharge, and an item click that opens game detail with getGame_type().
     */
    private View createItemView(TemporaryBean bean) {
        View view = LayoutInflaterUtils.getInflater(_mActivity).inflate(R.layout.item_discount_home_free_recharge, null);
        LinearLayout llItem = (LinearLayout) view.findViewById(R.id.ll_item);
        ImageView ivGameIcon = (ImageView) view.findViewById(R.id.gameIconIV);
        TextView tvGameName = (TextView) view.findViewById(R.id.tv_game_name);
        TextView tvActionName = (TextView) view.findViewById(R.id.tv_action_name);
        TextView tvGameType = (TextView) view.findViewById(R.id.tv_game_type);
        TextView tvGameDiscount = (TextView) view.findViewById(R.id.tv_game_discount);
        LinearLayout llDiscountTag = (LinearLayout) view.findViewById(R.id.ll_discount_tag);

        if (bean != null) {
            // Caps the name width at 78 dp in pixels. For example, with density 3.0 that is 234
            // px.
            tvGameName.setMaxWidth((int) (density * 78f));
            if ("-1".equals(bean.getGameid())) {
                ivGameIcon.setImageResource(R.mipmap.ic_logo_free_recharge);
                tvGameName.setText("福利中心");
                tvGameType.setText("兑好礼");
                llDiscountTag.setVisibility(View.GONE);
            } else {
                ImageLoader.getInstance().displayImage(bean.getGameicon(), ivGameIcon);
                tvGameName.setText(bean.getGamename());
                tvGameType.setText(bean.getGenre_name_str());

                // The tag is hidden only when hide_discount_label is exactly 1; any other value
                // shows it.
                if (bean.getHide_discount_label() != 1) {
                    llDiscountTag.setVisibility(View.VISIBLE);
                } else {
                    llDiscountTag.setVisibility(View.GONE);
                }

                // A positive dis_discount wins over the discount string. For example, dis_discount
                // 5 shows "5" on the second tag background; 0 or less falls back to getDiscount()
                // on the default tag.
                if (bean.getDis_discount() > 0) {
                    tvGameDiscount.setText(String.valueOf(bean.getDis_discount()));
                    llDiscountTag.setBackgroundResource(R.mipmap.ic_discount_tag_2);
                } else {
                    tvGameDiscount.setText(bean.getDiscount());
                    llDiscountTag.setBackgroundResource(R.mipmap.ic_discount_tag);
                }
            }

            if ("-1".equals(bean.getGameid())) {
                tvActionName.setText("更多");
            } else {
                tvActionName.setText(bean.getLabel());
            }
            tvActionName.setBackgroundResource(R.drawable.shape_primary_big_radius);
            tvActionName.setTextColor(ContextCompat.getColor(_mActivity, R.color.white));


            // Only real games get a claim listener on the action button. For the welfare entry,
            // only the whole-item click below applies.
            if (!"-1".equals(bean.getGameid())) {
                tvActionName.setOnClickListener(v -> {
                    // getFreeRecharge runs only when checkLogin() returns true.
                    if (checkLogin()) getFreeRecharge(bean.getGameid());
                });
            }
            llItem.setOnClickListener(v -> {
                if ("-1".equals(bean.getGameid())) {
                    FragmentHolderActivity.startFragmentInActivity(_mActivity, new IntegralMallFragment());
                } else {
                    goGameDetail(bean.getGameid(), getGame_type());
                }
            });
        }
        return view;
    }

    @Override
    protected void setFirstPage() {
        // Sets the base class's firstPage to 2, while initData below requests page 1 directly.
        firstPage = 2;
    }

    @Override
    protected void initData() {
        super.initData();
        // Resetting page to 1 matters because setDiscountIndexData rebuilds the header and clears
        // the adapter only when pageNo == 1.
        page = 1;
        getDiscountIndexData(page);
    }

    @Override
    protected void getMoreIndexGames() {
        // Requests whatever page currently holds. setDiscountIndexData sets it to -1 once the
        // curated list is exhausted.
        getDiscountIndexData(page);
    }

    private void getDiscountIndexData(int pageNo) {
        // Results are handled on the main thread. doOnNext calls afterGetData before onSuccess,
        // and onFailure calls it too, so it runs on both the success and the failure path. The
        // subscription is registered through addDisposable.
        this.addDisposable(ApiManager.getInstance()
                .getDiscountIndexData(pageNo)
                .doOnSubscribe(disposable -> {
                }).observeOn(AndroidSchedulers.mainThread()).doOnNext(
                        bean -> {
                            afterGetData();
                        }
                )
                .subscribe(new ApiSubscriber<BaseBean<HomeGameIndexBean>>(_mActivity) {
                           @Override
                           public void onSuccess(BaseBean<HomeGameIndexBean> bean) {
                               // Only the first page is serialized with Gson and passed to
                               // saveDataToSdCard under a fixed key. Any exception is caught, so a
                               // failed save still lets the data below be displayed.
                               if (pageNo == 1) {
                                   try {
                                       Gson gson = new Gson();
                                       String jsonResult = gson.toJson(bean);
                                       saveDataToSdCard("折扣首页第一页数据", jsonResult);
                                   } catch (Exception e) {
                                       e.printStackTrace();
                                   }
                               }
                               setDiscountIndexData(bean, pageNo);
                           }
                       }
                        , new SubscriberCallback() {
                            @Override
                            protected void onFailure() {
                                afterGetData();
                            }
                        })
        );
    }

    /**
     * Each successful page replaces homeGameIndexBean. Header helpers such as
     * setTemporaryFreeRechargeList read that field, which is why they run inside the page-1 branch
     * right after it is set. A state that is not OK only shows the server message and leaves the
     * list unchanged.
     */
    private void setDiscountIndexData(BaseBean<HomeGameIndexBean> bean, int pageNo) {
        if (bean.isStateOK()) {
            homeGameIndexBean = bean.getData();
            if (homeGameIndexBean != null) {
                List<HomeItem> list = new ArrayList<>();
                if (pageNo == 1) {
                    initBanner(homeGameIndexBean.getLunbotu());
                    startBannerLoop();

                    setTemporaryFreeRechargeList();
                    setSwitchTab(homeGameIndexBean);
                    // The adapter is cleared only after the header is rebuilt, and before this
                    // page's rows are added.
                    mAdapter.clearData();
                }

                if (homeGameIndexBean.getJingxuan_list() != null) {
                    for (GameInfoBean gameInfoBean : homeGameIndexBean.getJingxuan_list()) {
                        // Maps tp_type to the HomeItem view type: 1 becomes 2, 2 becomes 5, 3
                        // becomes 7, and any other value becomes 1.
                        if (gameInfoBean.getTp_type() == 1) {
                            list.add(new HomeItem(2, gameInfoBean));
                        } else if (gameInfoBean.getTp_type() == 2) {
                            list.add(new HomeItem(5, gameInfoBean));
                        } else if (gameInfoBean.getTp_type() == 3) {
                            list.add(new HomeItem(7, gameInfoBean));
                        } else {
                            list.add(new HomeItem(1, gameInfoBean));
                        }
                    }
                    mAdapter.addData(list);
                    mAdapter.notifyDataSetChanged();
                } else {
                    // A null curated list ends paging. Only after the first page is a genre bottom
                    // item added, using the cached genre list when present and otherwise fetching
                    // it. A null result from the fetch adds nothing.
                    if (pageNo > 1) {
                        List<GameGenreBean> genreList = getGameGenreList();
                        if (genreList != null) {
                            addMainPageBottomItem(genreList);
                        } else {
                            getGameGenreListForApi(apiGenreList -> {
                                if (apiGenreList != null) {
                                    addMainPageBottomItem(apiGenreList);
                                }
                            });
                        }
                    }
                    page = -1;
                    mXrecyclerView.setNoMore(true);
                }
            }
        } else {
            ToastUtils.show(bean.getMsg());
        }
    }

    /**
     * @param couponId id of the item to receive
     */
    private void getFreeRecharge(String couponId) {
        // Does nothing when no user info is stored. The reply is parsed as BaseBean<String>. OK
        // shows a toast and reloads page 1, "err" shows the server message, and "mobile_no_bound"
        // opens the bind-phone prompt; any other state is ignored.
        UserInfoBean infoBean = UserManager.getInstance().getUserInfo();
        if (infoBean != null) {
            ApiClient.getInstance().receiveFreeRecharge(this, infoBean.getUsername(), infoBean.getToken(), couponId, new DataCallback() {
                @Override
                public void onData(String data) {
                    Type type = new TypeToken<BaseBean<String>>() {
                    }.getType();
                    BaseBean bean = new Gson().fromJson(data, type);
                    if (bean.isStateOK()) {
                        ToastUtils.show("领取成功！");
                        initData();
                    } else if ("err".equals(bean.getState())) {
                        ToastUtils.show(bean.getMsg());
                    } else if ("mobile_no_bound".equals(bean.getState())) {
                        showBindPhoneDialogTips();
                    }
                }
            });
        }
    }

    private void getCouponTarget(String id, int type) {
        // Unlike getFreeRecharge, this sends empty username and token strings when no user is
        // stored, and it passes type as a string. Responses are handled the same way.
        UserInfoBean infoBean = UserManager.getInstance().getUserInfo();

        String username = "";
        String token = "";
        if (infoBean != null) {
            username = infoBean.getUsername();
            token = infoBean.getToken();
        }

        ApiClient.getInstance().receiveCoupon(this, username, token, id, String.valueOf(type), new DataCallback() {
            @Override
            public void onData(String data) {
                Type type = new TypeToken<BaseBean<String>>() {
                }.getType();
                BaseBean bean = new Gson().fromJson(data, type);
                if (bean.isStateOK()) {
                    ToastUtils.show("领取成功！");
                    initData();
                } else if ("err".equals(bean.getState())) {
                    ToastUtils.show(bean.getMsg());
                } else if ("mobile_no_bound".equals(bean.getState())) {
                    showBindPhoneDialogTips();
                }
            }
        });
    }

    /**
     * Compares zk_max_gameid with the value saved under "max_discount_gameid", which defaults to
     * 0. For example, saved 120 and new 125 stores 125 and shows the red dot; the next load with
     * 125 is not greater, so the dot is hidden. A null homeGameIndexBean throws here and is
     * caught.
     */
    private void hasMaxDiscountGameid() {
        try {
            int max_discount_gameid = homeGameIndexBean.getZk_max_gameid();
            if (mViewRedDot != null) {
                PrefsHelper helper = new PrefsHelper(_mActivity, "BTGame_GeneralSettings");
                if (max_discount_gameid > helper.getInt("max_discount_gameid", 0)) {
                    helper.putInt("max_discount_gameid", max_discount_gameid);
                    mViewRedDot.setVisibility(View.VISIBLE);
                } else {
                    mViewRedDot.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String getBaseFragmentTag() {
        // Fixed tag string that this fragment returns to the base class.
        return "首页--折扣";
    }

    @Override
    protected String getGame_type() {
        // Game type "2" is what createItemView passes to goGameDetail for strip items.
        return "2";
    }
}
