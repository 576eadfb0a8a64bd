/*
 * Starts from a gameid extra and sets game_type before the base class's onCreate. The base class
 * loads the game and calls setGameDetailViews, which fills this screen's header. The info and gift
 * tabs swap their underline and panel through switchTab; the starting tab depends on isFromSDK.
 * Data loading and downloading stay in AbstractGameDownloadActivity.
 */
package com.quavizo.btgame.ui.activity.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavizo.btgame.R;
import com.quavizo.btgame.base.BasePresenter;
import com.quavizo.btgame.model.bean.GameInfoBean;
import com.quavizo.btgame.ui.activity.AbstractGameDownloadActivity;
import com.quavizo.btgame.utils.glide.GlideLoadHelper;

/**
 * BT游戏详情: the game's icon, name, genre, size and intro over the base screen's info and gift
 * tabs and download button.
 */
public class BTGameDetailActivity extends AbstractGameDownloadActivity {

    private ImageView mGameIconIV;
    private TextView mTvGameName;
    private TextView mTvGameType;
    private TextView mTvGameSize;
    private TextView mTvGameDes;
    private View mLineTab1;
    private View mLineTab2;
    private View mFlBtInfo;
    private View mFlGift;

    public static void launch(Activity activity, String gameid) {
        Intent intent = new Intent(activity, BTGameDetailActivity.class);
        // The game to show is passed only through this extra.
        intent.putExtra("gameid", gameid);
        activity.startActivity(intent);
    }

    /** The same screen under the name other lists call it by. */
    public static void newInstance(Activity activity, String gameid) {
        // Opens the same screen as launch, with the same extra.
        launch(activity, gameid);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so any code the base onCreate runs already sees "1".
        game_type = "1";
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_bt_game_detail;
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        // Starts with an empty title; setGameDetailViews replaces it with the game name once data
        // arrives.
        initActionBackBarAndTitle("");
        mGameIconIV = findViewById(R.id.gameIconIV);
        mTvGameName = findViewById(R.id.tv_game_name);
        mTvGameType = findViewById(R.id.tv_game_type);
        mTvGameSize = findViewById(R.id.tv_game_size);
        mTvGameDes = findViewById(R.id.tv_game_des);
        mLineTab1 = findViewById(R.id.line_tab_1);
        mLineTab2 = findViewById(R.id.line_tab_2);
        mFlBtInfo = findViewById(R.id.fl_bt_info);
        mFlGift = findViewById(R.id.fl_gift);
        // The info label calls switchTab(false) and the gift label calls switchTab(true).
        findViewById(R.id.tv_game_info).setOnClickListener(v -> switchTab(false));
        findViewById(R.id.tv_game_gift).setOnClickListener(v -> switchTab(true));
        setHideInfo();
        // The gift tab opens first when isFromSDK is true, otherwise the info tab.
        switchTab(isFromSDK);
    }

    /**
     * Keeps exactly one tab active: its underline and panel are shown and the other tab's are
     * hidden.
     */
    private void switchTab(boolean gift) {
        mLineTab1.setVisibility(gift ? View.GONE : View.VISIBLE);
        mLineTab2.setVisibility(gift ? View.VISIBLE : View.GONE);
        mFlBtInfo.setVisibility(gift ? View.GONE : View.VISIBLE);
        mFlGift.setVisibility(gift ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void setGameDetailViews(GameInfoBean data) {
        // A null reply is ignored, so the views keep their layout content.
        if (data != null) {
            // The base class handles its own views first; this override only adds the header
            // fields.
            super.setGameDetailViews(data);
            GlideLoadHelper.getInstance().loadBTPortrait(data.getGameicon(), mGameIconIV);
            setTitle(data.getGamename());
            mTvGameName.setText(data.getGamename());
            mTvGameType.setText(data.getGenre_name());
            // The size is shown as is with "M" appended, for example 120 becomes "120M".
            mTvGameSize.setText(data.getApksize() + "M");
            mTvGameDes.setText(data.getGame_intro());
        }
    }
}
