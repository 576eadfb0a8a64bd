/*
 * Builds the H5 tab of the home page on top of AbstractGameHomeFragment by fetching paged index
 * data and turning it into header strips and feed rows. initData resets page to 1 and requests it,
 * and getMoreIndexGames requests whatever page the shared field holds. Each response is observed
 * on the main thread and passed to setH5IndexData. On page 1 that method rebuilds the banner, the
 * recently played strip, the shuffled boutique strip and the switch tab, and clears the adapter
 * before appending. A response without a selection list ends paging by setting page to -1 and
 * marking the recycler view as having no more.
 */
package com.quavizo.btgame.ui.fragment.mainpage;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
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
import com.quavizo.btgame.utils.image.ImageLoader;
import com.quavizo.btgame.utils.common.PrefsHelper;
import com.quavizo.btgame.utils.common.ScreenUtils;
import com.quavizo.btgame.model.BaseBean;
import com.quavizo.btgame.model.bean.GameGenreBean;
import com.quavizo.btgame.model.bean.GameInfoBean;
import com.quavizo.btgame.model.bean.innerbean.HomeGameIndexBean;
import com.quavizo.btgame.rx.api.ApiManager;
import com.quavizo.btgame.rx.subscriber.ApiSubscriber;
import com.quavizo.btgame.rx.subscriber.SubscriberCallback;
import com.quavizo.btgame.ui.adapter.HomeItem;
import com.quavizo.btgame.ui.activity.BrowserActivity;
import com.quavizo.btgame.ui.fragment.homepage.AbstractGameHomeFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GameNewH5HomeFragment extends AbstractGameHomeFragment{

    /**
     * These header views are found in initHeaderView and stay null when mHeaderView is null, so
     * both strip setters check them before doing any work.
     */
    private LinearLayout mLayoutH5BoutiqueList;
    private HorizontalScrollView mHsBoutiqueList;
    private LinearLayout mLlBoutiqueList;
    private LinearLayout mLlMainHeaderH5PlayNew;
    private HorizontalScrollView mHsH5PlayNewList;
    private LinearLayout mLlH5PlayNewList;

    @Override
    protected String getBaseFragmentTag() {
        return "首页--H5";
    }


    @Override
    protected View createHeaderView() {
        // The header is inflated with a null parent, so layout_ attributes on the layout's root
        // are not applied at this point.
        return LayoutInflaterUtils.from(_mActivity).inflate(R.layout.layout_main_header_h5,null);
    }

    @Override
    protected void initHeaderView() {
        // super runs first. The lookups below happen only when mHeaderView is non-null, while
        // initSwitchTabView is called either way.
        super.initHeaderView();
        if(mHeaderView!=null){
            mLayoutH5BoutiqueList = mHeaderView.findViewById(R.id.layout_h5_boutique_list);
            mHsBoutiqueList = mHeaderView.findViewById(R.id.hs_boutique_list);
            mLlBoutiqueList = mHeaderView.findViewById(R.id.ll_boutique_list);

            mLlMainHeaderH5PlayNew = mHeaderView.findViewById(R.id.ll_main_header_h5_play_new);
            mHsH5PlayNewList = mHeaderView.findViewById(R.id.hs_h5_play_new_list);
            mLlH5PlayNewList = mHeaderView.findViewById(R.id.ll_h5_play_new_list);
        }

        initSwitchTabView();
    }

    /**
     * Splits page-1 index data between the recently played strip (game_history) and the boutique
     * strip (jingpin); a null bean leaves both strips as they were.
     */
    private void setPlayedAndBoutiqueGameList(HomeGameIndexBean indexBean){
        if(indexBean == null){
            return;
        }
        List<GameInfoBean> h5_game_history = indexBean.getGame_history();
        List<GameInfoBean> h5_jingpin_game = indexBean.getJingpin();

        setPlayedH5List(h5_game_history);
        setH5BoutiqueList(h5_jingpin_game);
    }


    private void setPlayedH5List(List<GameInfoBean> list){
        if(mLlMainHeaderH5PlayNew == null||mHsH5PlayNewList==null||mLlH5PlayNewList==null){
            return;
        }

        // Old cells are removed before the visibility check, so a null or empty list leaves the
        // strip empty as well as hidden.
        mLlH5PlayNewList.removeAllViews();
        if(list!=null&&list.size()!=0){
            mLlMainHeaderH5PlayNew.setVisibility(View.VISIBLE);
        }else {
            mLlMainHeaderH5PlayNew.setVisibility(View.GONE);
            return;
        }

        // HorizontalScrollView is a FrameLayout, hence FrameLayout params; forcing the inner row
        // to screen width makes it span the screen even when it holds only a few items.
        int screenWidth = ScreenUtils.getScreenWidth(_mActivity);
        FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(screenWidth,ViewGroup.LayoutParams.MATCH_PARENT);
        mLlH5PlayNewList.setLayoutParams(frameLayoutParams);

        for (int i=0;i<list.size();i++){
            GameInfoBean gameInfoBean = list.get(i);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );
            lp.gravity = Gravity.CENTER;
            // Only the first cell gets a 5-unit left margin, and every cell gets 5 above and below
            // and 8 on the right. At a density of 3 the first cell starts 15px in and neighbours
            // sit 24px apart.
            lp.setMargins(i==0? (int) (5*density) : 0,(int)(5*density),(int)(8*density),(int)(5*density));

            View view = createPlayedH5View(gameInfoBean);
            mLlH5PlayNewList.addView(view,lp);
        }

    }

    /**
     * Fills one played-game cell. A null bean leaves the inflated layout without data or a click
     * listener; a tap opens game detail with this fragment's game type.
     */
    private View createPlayedH5View(GameInfoBean bean){
        View view = LayoutInflaterUtils.from(_mActivity).inflate(R.layout.item_palyed_h5_game,null);
        LinearLayout mLlItem = view.findViewById(R.id.ll_item);
        ImageView gameIconIV = view.findViewById(R.id.gameIconIV);
        TextView tvGameName = view.findViewById(R.id.tv_game_name);
        //设置数据
        if(bean !=null){
            ImageLoader.getInstance().display(bean.getGameicon(),gameIconIV);
            // Name width is capped at 54 scaled units (108px at density 2), so a long name cannot
            // widen the cell.
            tvGameName.setMaxWidth((int) (54*density));
            tvGameName.setText(bean.getGamename());
            mLlItem.setOnClickListener(v -> goGameDetail(bean.getGameid(),getGame_type()));
        }

        return view;
    }


    /**
     * Unlike the played strip, visibility is decided before removeAllViews, so a null or empty
     * list hides the section but keeps its previous cells.
     */
    private void setH5BoutiqueList(List<GameInfoBean> list){
        if(mLlBoutiqueList == null||mHsBoutiqueList==null||mLayoutH5BoutiqueList==null){
            return;
        }

        if(list!=null && list.size()>0){
            mLayoutH5BoutiqueList.setVisibility(View.VISIBLE);

        }else {
            mLayoutH5BoutiqueList.setVisibility(View.GONE);
            return;
        }

        mLlBoutiqueList.removeAllViews();

        //打乱顺序
        Collections.shuffle(list);

        // The list is shuffled in place just above, so each call lays the cells out in a new
        // random order. Each cell is screenWidth/3.75 wide: on a 1080px screen that is 288px, so
        // three and three-quarter cells fit across.
        int screenWidth = ScreenUtils.getScreenWidth(_mActivity);

        for (GameInfoBean bean : list) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int)(screenWidth/3.75F), ViewGroup.LayoutParams.MATCH_PARENT);
            lp.gravity=Gravity.CENTER;
            View view= createH5BoutiqueView(bean);
            mLlBoutiqueList.addView(view,lp);
        }

    }

    /**
     * Builds one boutique cell with icon, name, genre text, discount tag and a start-play button;
     * a null bean leaves it unfilled.
     */
    private View createH5BoutiqueView(GameInfoBean bean){
        View view = LayoutInflaterUtils.from(_mActivity).inflate(R.layout.item_discount_home_free_recharge,null);
        LinearLayout mLlItem = view.findViewById(R.id.ll_item);
        ImageView gameIconIV = view.findViewById(R.id.gameIconIV);
        TextView tvGameName = view.findViewById(R.id.tv_game_name);
        TextView tvActionName = view.findViewById(R.id.tv_action_name);
        TextView tvGameType = view.findViewById(R.id.tv_game_type);
        TextView tvGameDiscount = view.findViewById(R.id.tv_game_discount);
        LinearLayout llDiscountTag = view.findViewById(R.id.ll_discount_tag);


        //设置数据
        if(bean !=null){
            tvGameName.setMaxWidth((int) (67*density));

            ImageLoader.getInstance().display(bean.getGameicon(),gameIconIV);
            tvGameName.setText(bean.getGamename());
            tvGameType.setText(bean.getGenre_name_str());

            // The tag is hidden when hide_discount_label is 1 and shown otherwise, but the check
            // below hides it again whenever discount is empty. So an item with dis_discount 5 and
            // an empty discount shows no tag.
            if(bean.getHide_discount_label()==1){
                llDiscountTag.setVisibility(View.GONE);
            }else {
                llDiscountTag.setVisibility(View.VISIBLE);
            }
            if(TextUtils.isEmpty(bean.getDiscount())) {
                llDiscountTag.setVisibility(View.GONE);
            }

            // A positive dis_discount takes precedence over the discount string and uses the
            // second tag background; zero or below shows discount with the default tag.
            if (bean.getDis_discount()>0){
                tvGameDiscount.setText(String.valueOf(bean.getDis_discount()));
                llDiscountTag.setBackgroundResource(R.mipmap.ic_discount_tag_2);
            }else {
                tvGameDiscount.setText(bean.getDiscount());
                llDiscountTag.setBackgroundResource(R.mipmap.ic_discount_tag);
            }

            tvActionName.setText("开始玩");
            // The button background is built in code: a corner radius of 32 scaled units, a purple
            // fill and white text. Padding is cleared so the layout's padding does not push the
            // label.
            GradientDrawable drawable = new GradientDrawable();
            drawable.setCornerRadius(32*density);
            drawable.setColor(Color.parseColor("#AA7FFF"));
            tvActionName.setBackground(drawable);
            tvActionName.setTextColor(ContextCompat.getColor(_mActivity,R.color.white));
            tvActionName.setPadding(0,0,0,0);

            // Tapping the card opens game detail. Tapping the button instead opens the game's
            // game_download address in BrowserActivity, and only when checkLogin returns true.
            mLlItem.setOnClickListener(v -> goGameDetail(bean.getGameid(),getGame_type()));

            tvActionName.setOnClickListener(v -> {
                if (checkLogin()) {
                    BrowserActivity.start(_mActivity,bean.getGame_download(),true,bean.getGamename(),bean.getGameid());
                }
            });
        }



        return view;
    }



    @Override
    protected void setFirstPage() {
        // Sets the inherited firstPage to 2; the page-1 request itself is made by initData.
        firstPage = 2;
    }

    @Override
    protected void initData() {
        // page is reset after super so that a reload always asks for page 1. That is the value
        // that makes setH5IndexData rebuild the header and clear the adapter.
        super.initData();
        page = 1;
        getH5IndexData(page);
    }

    @Override
    protected void getMoreIndexGames() {
        // Requests the page currently held in the shared page field; once the feed has ended,
        // setH5IndexData has set that field to -1.
        getH5IndexData(page);
    }


    /**
     * pageIndex is captured as final, so the callbacks act on the page that was requested even if
     * page changes meanwhile. Results are observed on the main thread, and afterGetData runs both
     * for each emitted result and again from onFinish.
     */
    private void getH5IndexData(final int pageIndex){
        addDisposable(ApiManager.getInstance().getH5Index(pageIndex)
                .doOnSubscribe(c -> {})
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(o -> {
                    afterGetData();
                })
                .subscribe(new ApiSubscriber<BaseBean<HomeGameIndexBean>>(_mActivity) {
                    @Override
                    public void onSuccess(BaseBean<HomeGameIndexBean> data) {
                        // Only page 1 is serialized with Gson and saved under a fixed label. Any
                        // exception while doing so is printed, and rendering still goes ahead.
                        if(pageIndex == 1){
                            try {
                                String json = new Gson().toJson(data);
                                saveDataToSdCard("H5首页第一页数据",json);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        setH5IndexData(data,pageIndex);
                    }
                },new SubscriberCallback(){
                    @Override
                    protected void onFinish() {
                        afterGetData();
                    }
                }));
    }

    /**
     * When the state is not OK, only the server message is shown as a toast; the adapter, header
     * and page are left untouched.
     */
    private void setH5IndexData(BaseBean<HomeGameIndexBean> indexGameBean,int pageIndex){
        if (indexGameBean.isStateOK()) {
            homeGameIndexBean = indexGameBean.getData();
            if (homeGameIndexBean != null) {

                List<HomeItem> items = new ArrayList<>();

                // Page 1 rebuilds every header part and clears the adapter, so a refresh replaces
                // the feed instead of appending to it.
                if(pageIndex == 1){
                    initBanner(homeGameIndexBean.getLunbotu());
                    startBannerLoop();
                    setPlayedAndBoutiqueGameList(homeGameIndexBean);
                    setSwitchTab(homeGameIndexBean);

                    mAdapter.clearData();
                }

                if(homeGameIndexBean.getJingxuan_list()!=null){
                    List<GameInfoBean> gameList = homeGameIndexBean.getJingxuan_list();
                    for (GameInfoBean gameInfoBean : gameList) {
                        // tp_type picks the row kind: 1 becomes HomeItem kind 2, 2 becomes 5, 3
                        // becomes 7, and any other value, 0 included, becomes kind 1.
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
                } else {
                    // A missing selection list means the feed has ended. Genre bottom rows are
                    // added only past page 1, taken from getGameGenreList if it returns a list, or
                    // else from an API fetch whose null result adds nothing.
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

    /**
     * 检查有没有最大H5id
     */
    private void hasMaxH5Gameid() {
        // Needs homeGameIndexBean to be set already. If the server's h5_max_gameid exceeds the
        // value stored in BTGame_GeneralSettings (0 when absent), the new value is stored and the
        // red dot shown; otherwise the dot is hidden. So the dot shows once per new maximum, and
        // nothing is stored while mViewRedDot is null.
        int max_h5_gameid = homeGameIndexBean.getH5_max_gameid();

        if(mViewRedDot!=null){
            PrefsHelper prefsHelper = new PrefsHelper(_mActivity,"BTGame_GeneralSettings");
            int spMaxH5Gameid = prefsHelper.getInt("max_h5_gameid",0);
            if(max_h5_gameid>spMaxH5Gameid){
                prefsHelper.putInt("max_h5_gameid",max_h5_gameid);
                mViewRedDot.setVisibility(View.VISIBLE);
            }else {
                mViewRedDot.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected String getGame_type() {
        // This value is what both strips pass to goGameDetail when a cell is tapped.
        return "3";
    }
}
