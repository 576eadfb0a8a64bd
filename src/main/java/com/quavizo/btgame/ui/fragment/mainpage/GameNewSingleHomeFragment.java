/*
 * Builds the single-player tab of the home page on AbstractGameHomeFragment, using the same paging
 * flow as the H5 tab but fed by getSingleIndex. initData resets page to 1 and requests it,
 * getMoreIndexGames requests the current page, and each main-thread response reaches setIndexData.
 * On page 1 that method rebuilds the banner, the shuffled boutique strip and the switch tab and
 * clears the adapter. Every page maps the selection list into feed rows, and a response without
 * one sets page to -1 and stops loading. The inherited tab frame is hidden, and a collection link
 * opens a ranking screen.
 */
package com.quavizo.btgame.ui.fragment.mainpage;

import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import com.google.gson.Gson;
import com.quavizo.btgame.R;
import com.quavizo.btgame.utils.DateUtil;
import com.quavizo.btgame.utils.LayoutInflaterUtils;
import com.quavizo.btgame.utils.ToastUtils;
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
import com.quavizo.btgame.ui.activity.FragmentHolderActivity;
import com.quavizo.btgame.ui.fragment.gamelistpage.gamerank.GameRankingFragment;
import com.quavizo.btgame.ui.fragment.homepage.AbstractGameHomeFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GameNewSingleHomeFragment extends AbstractGameHomeFragment {

    /**
     * Found in initHeaderView; setSingleBoutiqueList does nothing if any of its three views is
     * null.
     */
    private LinearLayout mLayoutSingleBoutiqueList;
    private HorizontalScrollView mHsBoutiqueList;
    private LinearLayout mLlBoutiqueList;
    private TextView mTvCollectionPlay;

    @Override
    protected String getBaseFragmentTag() {
        return "首页--单机";
    }

    @Override
    protected View createHeaderView() {
        return LayoutInflaterUtils.from(_mActivity).inflate(R.layout.layout_main_header_single,null);
    }

    @Override
    protected void initHeaderView() {
        super.initHeaderView();
        // There is no null check on mHeaderView here, so these lookups need super.initHeaderView()
        // to have left it set.
        mLayoutSingleBoutiqueList = mHeaderView.findViewById(R.id.layout_single_boutique_list);
        mHsBoutiqueList = mHeaderView.findViewById(R.id.hs_boutique_list);
        mLlBoutiqueList = mHeaderView.findViewById(R.id.ll_boutique_list);
        mTvCollectionPlay = mHeaderView.findViewById(R.id.tv_collection_play);
        if(mTvCollectionPlay!=null){
            // The collection link opens GameRankingFragment.newInstance(4) inside
            // FragmentHolderActivity, and it is wired only when the view exists in the layout.
            mTvCollectionPlay.setOnClickListener(v -> FragmentHolderActivity.start(_mActivity, GameRankingFragment.newInstance(4)));
        }

        // The inherited tab frame is hidden for this tab, and it must be non-null at this point.
        mFlMainHeaderTab.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        super.initData();
        // Resetting page to 1 makes setIndexData rebuild the header and clear the adapter.
        page = 1;
        getSingleIndexData(page);
    }

    @Override
    protected void getMoreIndexGames() {
        // Requests whatever page the shared field holds, which is -1 after the feed has ended.
        getSingleIndexData(page);
    }

    /**
     * Visibility is decided before removeAllViews, so a null or empty list hides the section but
     * keeps its previous cells.
     */
    private void setSingleBoutiqueList(List<GameInfoBean> list){
        if(mLlBoutiqueList == null||mHsBoutiqueList==null||mLayoutSingleBoutiqueList==null){
            return;
        }

        if(list!=null && list.size()>0){
            mLayoutSingleBoutiqueList.setVisibility(View.VISIBLE);

        }else {
            mLayoutSingleBoutiqueList.setVisibility(View.GONE);
            return;
        }

        mLlBoutiqueList.removeAllViews();

        //打乱顺序
        Collections.shuffle(list);

        // The list is shuffled in place just above. Cells are screenWidth/3.75 wide (288px on a
        // 1080px screen) and wrap their height, with no gravity set.
        int screenWidth = ScreenUtils.getScreenWidth(_mActivity);

        for (GameInfoBean bean : list) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int)(screenWidth/3.75F), ViewGroup.LayoutParams.WRAP_CONTENT);
            View view= createSingleBoutiqueView(bean);
            mLlBoutiqueList.addView(view,lp);
        }

    }

    /**
     * Builds one boutique cell with a download-styled button; a null bean leaves the inflated
     * layout without data or a click listener.
     */
    private View createSingleBoutiqueView(GameInfoBean bean){
        View view = LayoutInflaterUtils.from(_mActivity).inflate(R.layout.item_discount_home_free_recharge,null);
        LinearLayout mLlItem = view.findViewById(R.id.ll_item);
        ImageView gameIconIV = view.findViewById(R.id.gameIconIV);
        TextView tvGameName = view.findViewById(R.id.tv_game_name);
        TextView tvActionName = view.findViewById(R.id.tv_action_name);
        TextView tvGameType = view.findViewById(R.id.tv_game_type);
        TextView tvGameDiscount = view.findViewById(R.id.tv_game_discount);
        LinearLayout llDiscountTag = view.findViewById(R.id.ll_discount_tag);

        // A local ratio from DateUtil.getScaleRatio is used for every size in this method.
        float density = DateUtil.getScaleRatio(_mActivity);

        //设置数据
        if(bean !=null){
            tvGameName.setMaxWidth((int) (67*density));

            ImageLoader.getInstance().display(bean.getGameicon(),gameIconIV);
            tvGameName.setText(bean.getGamename());
            tvGameType.setText(bean.getGenre_name_str());

            // The tag shows unless hide_discount_label is 1; an empty discount string does not
            // hide it here.
            if(bean.getHide_discount_label()==1){
                llDiscountTag.setVisibility(View.GONE);
            }else {
                llDiscountTag.setVisibility(View.VISIBLE);
            }

            // A positive dis_discount is shown with the second tag background; otherwise the
            // discount string is shown with the default one.
            if (bean.getDis_discount()>0){
                tvGameDiscount.setText(String.valueOf(bean.getDis_discount()));
                llDiscountTag.setBackgroundResource(R.mipmap.ic_discount_tag_2);
            }else {
                tvGameDiscount.setText(bean.getDiscount());
                llDiscountTag.setBackgroundResource(R.mipmap.ic_discount_tag);
            }

            tvActionName.setText("下载");
            // The button gets a corner radius of 32 scaled units, the color_ff8f19 fill, white
            // text and cleared padding.
            GradientDrawable drawable = new GradientDrawable();
            drawable.setCornerRadius(32*density);
            drawable.setColor(ContextCompat.getColor(_mActivity,R.color.color_ff8f19));
            tvActionName.setBackground(drawable);
            tvActionName.setTextColor(ContextCompat.getColor(_mActivity,R.color.white));
            tvActionName.setPadding(0,0,0,0);

            // The button size is fixed at 58 by 20 scaled units with 6 above it: at a ratio of 2
            // that is 116x40px with a 12px top margin.
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(((int)(58*density)),(int)(20*density));
            llp.setMargins(0,(int) (6*density),0,0);
            tvActionName.setLayoutParams(llp);
            // Only the card gets a click listener here, and it opens game detail with type "4".
            mLlItem.setOnClickListener(v -> goGameDetail(bean.getGameid(),getGame_type()));
        }



        return view;
    }


    /**
     * pageIndex is final so the callbacks act on the requested page. Results arrive on the main
     * thread, and afterGetData runs for each result and again from onFinish.
     */
    private void getSingleIndexData(final int pageIndex){
        addDisposable(ApiManager.getInstance().getSingleIndex(pageIndex)
                .doOnSubscribe(c -> {})
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(o -> {
                    afterGetData();
                })
                .subscribe(new ApiSubscriber<BaseBean<HomeGameIndexBean>>(_mActivity) {
                    @Override
                    public void onSuccess(BaseBean<HomeGameIndexBean> data) {
                        // Only page 1 is serialized with Gson and saved under a fixed label, and a
                        // failure there is printed without stopping rendering.
                        if(pageIndex == 1){
                            try {
                                String json = new Gson().toJson(data);
                                saveDataToSdCard("单机首页第一页数据",json);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        setIndexData(data,pageIndex);
                    }
                }, new SubscriberCallback() {
                    @Override
                    protected void onFinish() {
                        afterGetData();
                    }
                }));
    }

    private void setIndexData(BaseBean<HomeGameIndexBean> indexGameBean, int pageIndex) {
        // When the state is not OK, only the server message is shown as a toast, and the feed and
        // page stay unchanged.
        if (indexGameBean.isStateOK()) {
            homeGameIndexBean = indexGameBean.getData();
            if (homeGameIndexBean != null) {

                List<HomeItem> items = new ArrayList<>();

                // Page 1 rebuilds the header parts and clears the adapter, so a refresh replaces
                // the feed.
                if(pageIndex == 1){
                    initBanner(homeGameIndexBean.getLunbotu());
                    startBannerLoop();
                    setSingleBoutiqueList(homeGameIndexBean.getJingpin());
                    setSwitchTab(homeGameIndexBean);

                    mAdapter.clearData();
                }

                if(homeGameIndexBean.getJingxuan_list()!=null){
                    List<GameInfoBean> gameList = homeGameIndexBean.getJingxuan_list();
                    for (GameInfoBean gameInfoBean : gameList) {
                        // tp_type 1, 2 and 3 map to HomeItem kinds 2, 5 and 7, and any other value
                        // maps to kind 1.
                        if (gameInfoBean.getTp_type() == 1) {
                            items.add(new HomeItem(2, gameInfoBean));
                        } else if (gameInfoBean.getTp_type() == 2) {
                            items.add(new HomeItem(5, gameInfoBean));
                        } else if (gameInfoBean.getTp_type() == 3) {
                            items.add(new HomeItem(7, gameInfoBean));
                        }else {
                            items.add(new HomeItem(1, gameInfoBean));
                        }
                    }
                    mAdapter.addData(items);
                    mAdapter.notifyDataSetChanged();
                }else {
                    // A missing selection list ends the feed. Genre rows are appended only past
                    // page 1, from the cached list or else from an API fetch, and a null result
                    // adds nothing.
                    if (pageIndex > 1) {
                        List<GameGenreBean> gameGenreBeanList = getGameGenreList();
                        if (gameGenreBeanList != null) {
                            addMainPageBottomItem(gameGenreBeanList);
                        } else {
                            getGameGenreListForApi(apiGenreList -> {
                                if (apiGenreList != null) {
                                    addMainPageBottomItem(apiGenreList);
                                }
                            });
                        }
                    }

                    // page -1 together with setNoMore marks the list as finished.
                    page = -1;
                    mXrecyclerView.setNoMore(true);
                }
            }
        } else {
            ToastUtils.show(indexGameBean.getMsg());
        }
    }

    @Override
    protected String getGame_type() {
        return "4";
    }
}
