/*
 * Shows the detail screen for a discount game and lets the user switch between an info panel and a
 * gift panel. Callers start it through one of the newInstance overloads, which pass the game id
 * and, optionally, SDK-origin extras. bindView looks up the views first and then opens the gift
 * tab when isFromSDK is set, or the info tab otherwise. setGameDetailViews fills the header, the
 * discount text and a one-row server grid from a GameInfoBean, after handing the same data to the
 * superclass.
 */
package com.quavizo.btgame.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.OnClick;

import com.github.jdsjlzx.BaseRecyclerAdapter;
import com.quavizo.btgame.R;
import com.quavizo.btgame.base.BasePresenter;
import com.quavizo.btgame.model.bean.GameInfoBean;
import com.quavizo.btgame.ui.fragment.StrategyDiscountFragment;
import com.quavizo.btgame.ui.holder.GameServerHolder;
import com.quavizo.btgame.utils.glide.GlideLoadHelper;
import com.quavizo.btgame.widget.imageview.RoundImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 折扣游戏详情
 */
public class DiscountGameDetailActivity extends AbstractGameDownloadActivity {

    /**
     * Public static result code kept with this screen.
     */
    public static int DiscountGameDetailActivity_ResultCode = 1193046;

    private RoundImageView mGameIconIV;
    private TextView mTvGameName;
    private TextView mTvGameType;
    private TextView mTvGameSize;
    private TextView mTvGameDes;
    private TextView mTvGameDiscount;
    private RecyclerView mRecyclerViewServer;
    private TextView mTvGameInfo;
    private View mLineTab1;
    private TextView mTvGameGift;
    private View mLineTab2;
    private FrameLayout mFlBtInfo;
    private FrameLayout mFlGift;

    /**
     * Starts the screen for a result, passing only the game id; the SDK extras are not put into
     * the intent.
     */
    public static void newInstance(Activity activity, String gameid, int requestCode) {
        Intent intent = new Intent(activity, DiscountGameDetailActivity.class);
        intent.putExtra("gameid", gameid);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Plain launch that uses the SDK overload with isFromSDK false and an empty package name.
     */
    public static void newInstance(Activity activity, String gameid) {
        newInstance(activity, gameid, false, "");
    }

    /**
     * Launches without a result and passes the SDK flag and package name along with the game id.
     */
    public static void newInstance(Activity activity, String gameid, boolean isFromSDK, String SDKPackageName) {
        Intent intent = new Intent(activity, DiscountGameDetailActivity.class);
        intent.putExtra("gameid", gameid);
        intent.putExtra("isFromSDK", isFromSDK);
        intent.putExtra("SDKPackageName", SDKPackageName);
        activity.startActivity(intent);
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs after super.onCreate, so game_type is set to "2" only once the superclass onCreate
        // has returned.
        game_type = "2";
    }

    @OnClick({R.id.tv_game_info, R.id.tv_game_gift})
    public void switchTab(View v) {
        switch (v.getId()) {
            case R.id.tv_game_info:
                //游戏简介 tab
                mLineTab1.setVisibility(View.VISIBLE);
                mLineTab2.setVisibility(View.GONE);
                mFlBtInfo.setVisibility(View.VISIBLE);
                mFlGift.setVisibility(View.GONE);
                break;
            case R.id.tv_game_gift:
                //游戏礼包 tab
                mLineTab1.setVisibility(View.GONE);
                mLineTab2.setVisibility(View.VISIBLE);
                mFlBtInfo.setVisibility(View.GONE);
                mFlGift.setVisibility(View.VISIBLE);
                break;
        }
    }

    @OnClick({R.id.tv_game_discount})
    public void toDiscountRule(){
        FragmentHolderActivity.startFragmentInActivity(this, new StrategyDiscountFragment());
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        initActionBackBarAndTitle("");
        // initViews must run before switchTab below, because switchTab uses the line and frame
        // fields that initViews assigns.
        initViews();

        setHideInfo();

        // isFromSDK is not declared in this class. When it is true the screen opens on the gift
        // tab, otherwise on the info tab.
        if (isFromSDK) {
            switchTab(mTvGameGift);
        } else {
            switchTab(mTvGameInfo);
        }
    }

    private void initViews() {
        mGameIconIV = (RoundImageView) findViewById(R.id.gameIconIV);
        mTvGameName = (TextView) findViewById(R.id.tv_game_name);
        mTvGameType = (TextView) findViewById(R.id.tv_game_type);
        mTvGameSize = (TextView) findViewById(R.id.tv_game_size);
        mTvGameDes = (TextView) findViewById(R.id.tv_game_des);
        mTvGameDiscount = (TextView) findViewById(R.id.tv_game_discount);

        mRecyclerViewServer = (RecyclerView) findViewById(R.id.recyclerView_server);

        mTvGameInfo = (TextView) findViewById(R.id.tv_game_info);
        mLineTab1 = findViewById(R.id.line_tab_1);

        mTvGameGift = (TextView) findViewById(R.id.tv_game_gift);
        mLineTab2 = findViewById(R.id.line_tab_2);

        mFlBtInfo = (FrameLayout) findViewById(R.id.fl_bt_info);
        mFlGift = (FrameLayout) findViewById(R.id.fl_gift);
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_discount_game_detail;
    }

    BaseRecyclerAdapter mServerAdapter;

    @Override
    protected void setGameDetailViews(GameInfoBean data) {
        // A null bean leaves every view unchanged and skips the superclass call.
        if (data != null) {
            super.setGameDetailViews(data);

            GlideLoadHelper.getInstance().loadDiscountPortrait(data.getGameicon(), mGameIconIV);

            setTitle(data.getGamename());

            // The grid is replaced only when a server list is present; with a null list the
            // previous adapter stays in place.
            if (data.getServerlist() != null) {
                //最多显示前两个区服
                List<GameInfoBean.ServerlistBean> list = new ArrayList();

                // Lists longer than two are cut to their first two entries. For example, five
                // servers give [s0, s1], and a list of exactly two is copied whole.
                if (data.getServerlist().size() > 2) {
                    list.add(data.getServerlist().get(0));
                    list.add(data.getServerlist().get(1));
                } else {
                    list.addAll(data.getServerlist());
                }

                //GridLayoutManager 的列数至少为 1
                GridLayoutManager linearLayoutManager = new GridLayoutManager(this, Math.max(1, list.size()));
                mRecyclerViewServer.setLayoutManager(linearLayoutManager);

                mServerAdapter = new BaseRecyclerAdapter<>(list, R.layout.item_game_server, GameServerHolder.class);
                mRecyclerViewServer.setAdapter(mServerAdapter);
            }

            mTvGameName.setText(data.getGamename());
            mTvGameType.setText(data.getGenre_name());
            // The size is shown with an "M" suffix appended to whatever getApksize returns.
            mTvGameSize.setText(data.getApksize() + "M");
            mTvGameDes.setText(data.getGame_intro());
            mTvGameDiscount.setText(data.getDiscount());
        }
    }

}
