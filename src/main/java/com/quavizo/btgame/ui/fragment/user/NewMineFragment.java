/*
 * Shows a user profile page, either the signed-in user's own page (type 1) or another user's page
 * looked up by uid (type 2). bindView reads the arguments, wires the views and calls initData.
 * initData fetches JSON through ApiClient; fixJsonData parses it with Gson, and setViewData fills
 * the nickname, avatar, level, counters, badge icons, ranking chips and labels. setViewData also
 * caches the bean, uid, icon, nickname and level that the click handlers read later. The page
 * reloads on a swipe, on a successful result for request code 1929, and when UserManager notifies
 * with a UserInfoBean. Badge tiles open a dialog that is built on first use and refilled from
 * string-array resources on each open.
 */
package com.quavizo.btgame.ui.fragment.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.github.jdsjlzx.BaseRecyclerAdapter;
import com.quavizo.btgame.AppConfig;
import com.quavizo.btgame.MainActivity;
import com.quavizo.btgame.R;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.base.BasePresenter;
import com.quavizo.btgame.net.ApiClient;
import com.quavizo.btgame.net.DataCallback;
import com.quavizo.btgame.utils.ToastUtils;
import com.quavizo.btgame.model.BaseBean;
import com.quavizo.btgame.model.bean.BadgeItemBean;
import com.quavizo.btgame.model.bean.UserInfoBean;
import com.quavizo.btgame.model.bean.user.UserMineInfoBean;
import com.quavizo.btgame.model.UserManager;
import com.quavizo.btgame.ui.activity.FragmentHolderActivity;
import com.quavizo.btgame.ui.fragment.InviteFriendsFragment;
import com.quavizo.btgame.ui.fragment.PersonalFragment;
import com.quavizo.btgame.ui.fragment.comment.UserCommentInfoFragment;
import com.quavizo.btgame.ui.fragment.integral.IntegralMallFragment;
import com.quavizo.btgame.ui.fragment.question.GameListWithAnswerFragment;
import com.quavizo.btgame.ui.fragment.task.TaskInfoFragment;
import com.quavizo.btgame.ui.holder.BadgeHolder;
import com.quavizo.btgame.widget.CenterDialog;
import com.quavizo.btgame.widget.imageview.CircleImageView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * @Description 新版 - 我的
 */
public class NewMineFragment extends BaseFragment implements View.OnClickListener, Observer {

    /**
     * Its refresh listener reruns initData, and the spinner is stopped only from the onAfter
     * callbacks of the two requests.
     */
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * 顶部背景部分
     */
    private LinearLayout mLlMinePageTop;
    private ImageView mIvMineMenu;
    /**
     * mTvShareHomePage starts disabled in initViews and is enabled only at the end of setViewData,
     * so sharing waits for a first non-null response.
     */
    private TextView mTvTaskCenter, mTvMall, mTvShareHomePage, mTvUserNickname;

    /**
     * mFlMedalMoney, mFlMedalSignIn, mFlMedalComment and mFlMedalAnswer open the badge dialog with
     * kinds 1 to 4; mFlUserLevel is hidden when the level is 0.
     */
    private FrameLayout mLlUserLabels, mFlMedalMoney, mFlMedalSignIn, mFlMedalComment, mFlMedalAnswer, mFlUserLevel;
    private CircleImageView mProfileImage;
    private LinearLayout mLlLevelList, mLlTyrantsList, mLlActiveList;
    private ImageView mIvLevelCrown, mIvTyrantsCrown, mIvActiveCrown;
    private TextView mTvLevelList, mTvTyrantsList, mTvActiveList;

    private FrameLayout mFlGameLifeFootprint, mFlGameLifeComment, mFlGameLifeAnswer, mFlGameLifeLike;
    private TextView mTvGameLifeFootprintCount, mTvGameLifeCommentCount, mTvGameLifeCommentAnswer, mTvGameLifeCommentLike;

    private TextView mTvUserLevel;
    private FlexboxLayout mFlexboxLayout;

    private LinearLayout mLlMinePageMenu;

    /**
     * The four badge images take icons resolved from the pay, sign, comment and answer levels in
     * that order; mIvGameLife swaps its image depending on whether the page is the user's own.
     */
    private ImageView mIvBadgeType1, mIvBadgeType2, mIvBadgeType3, mIvBadgeType4, mIvGameLife;

    // ////////////////////////////////////勋章-弹窗/////////////////////////////////////////
    private CenterDialog badgeDetailDialog;
    /**
     * These dialog views stay null until showBadgeDetailDialog builds the dialog the first time.
     */
    private ImageView mIvClose, mIvBadge;
    private TextView mTvBadgeLevel, mTvBadgeLevel1;
    private FrameLayout mFlActionBadge;
    private LinearLayout mLlBadgeTable;
    private RecyclerView mRecyclerView;
    /**
     * Created once by initBadgeList; each dialog opening clears and refills it rather than
     * building a new adapter.
     */
    private BaseRecyclerAdapter mBadgeAdapter;
    // ////////////////////////////////////勋章-弹窗/////////////////////////////////////////

    private UserMineInfoBean userMineInfoBean;
    /**
     * Kept only to pass along to the footprint screen together with uid, nickName and userIcon.
     */
    private int userLevel;
    /**
     * 1 selects the own-page request and layout, 2 the other-user request; without arguments it
     * stays 1. Any other value makes initData send no request, while initViews still treats it
     * like 2.
     */
    private int type = 1;
    /**
     * Comes from the arguments and is replaced by the response's uid when that is non-empty. With
     * no uid argument it stays null until a response arrives, so the own-page tiles do nothing
     * before then.
     */
    private String uid;

    /**
     * Null before the first load; the avatar click and the footprint screen both receive whatever
     * value is current.
     */
    private String userIcon;
    private String nickName;

    /**
     * Stores only the type, so uid is absent from the arguments and is learned from the first
     * response.
     */
    public static NewMineFragment newInstance(int type) {

        Bundle args = new Bundle();
        args.putInt("type", type);
        NewMineFragment fragment = new NewMineFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Forces type 2 and stores the uid that initData later sends with getUserMineInfo.
     */
    public static NewMineFragment newInstance(String uid) {
        Bundle args = new Bundle();
        args.putInt("type", 2);
        args.putString("uid", uid);
        NewMineFragment fragment = new NewMineFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Arguments must be read before initViews, because initViews branches on type and
     * isLoginedUser compares uid. initData comes last so the refresh layout and the views it fills
     * already exist when the callbacks run.
     */
    @Override
    public void bindView(Bundle savedInstanceState) {
        UserManager.getInstance().addObserver(this);
        if (getArguments() != null) {
            type = getArguments().getInt("type", type);
            uid = getArguments().getString("uid");
        }
        initViews();
        initData();
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    protected String getBaseFragmentTag() {
        return null;
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_new_main;
    }

    /**
     * Removes the observer added in bindView, so the UserManager singleton no longer keeps this
     * fragment and no reload is started after destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        UserManager.getInstance().deleteObserver(this);
    }

    private void initViews() {
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        mLlMinePageTop = (LinearLayout) findViewById(R.id.ll_mine_page_top);
        mIvMineMenu = (ImageView) findViewById(R.id.iv_mine_menu);
        mTvTaskCenter = (TextView) findViewById(R.id.tv_task_center);
        mTvMall = (TextView) findViewById(R.id.tv_mall);
        mTvShareHomePage = (TextView) findViewById(R.id.tv_share_home_page);
        mTvUserNickname = (TextView) findViewById(R.id.tv_user_nickname);

        mLlUserLabels = (FrameLayout) findViewById(R.id.ll_user_labels);
        mFlMedalMoney = (FrameLayout) findViewById(R.id.fl_medal_money);
        mFlMedalSignIn = (FrameLayout) findViewById(R.id.fl_medal_sign_in);
        mFlMedalComment = (FrameLayout) findViewById(R.id.fl_medal_comment);
        mFlMedalAnswer = (FrameLayout) findViewById(R.id.fl_medal_answer);
        mProfileImage = (CircleImageView) findViewById(R.id.profile_image);

        mLlLevelList = (LinearLayout) findViewById(R.id.ll_level_list);
        mTvLevelList = (TextView) findViewById(R.id.tv_level_list);
        mIvLevelCrown = (ImageView) findViewById(R.id.iv_level_crown);

        mLlTyrantsList = (LinearLayout) findViewById(R.id.ll_tyrants_list);
        mTvTyrantsList = (TextView) findViewById(R.id.tv_tyrants_list);
        mIvTyrantsCrown = (ImageView) findViewById(R.id.iv_tyrants_crown);

        mLlActiveList = (LinearLayout) findViewById(R.id.ll_active_list);
        mTvActiveList = (TextView) findViewById(R.id.tv_active_list);
        mIvActiveCrown = (ImageView) findViewById(R.id.iv_active_crown);

        mFlGameLifeFootprint = (FrameLayout) findViewById(R.id.fl_game_life_footprint);
        mTvGameLifeFootprintCount = (TextView) findViewById(R.id.tv_game_life_footprint_count);
        mFlGameLifeComment = (FrameLayout) findViewById(R.id.fl_game_life_comment);
        mTvGameLifeCommentCount = (TextView) findViewById(R.id.tv_game_life_comment_count);
        mFlGameLifeAnswer = (FrameLayout) findViewById(R.id.fl_game_life_answer);
        mTvGameLifeCommentAnswer = (TextView) findViewById(R.id.tv_game_life_comment_answer);
        mFlGameLifeLike = (FrameLayout) findViewById(R.id.fl_game_life_like);
        mTvGameLifeCommentLike = (TextView) findViewById(R.id.tv_game_life_comment_like);

        mTvUserLevel = (TextView) findViewById(R.id.tv_user_level);
        mFlexboxLayout = (FlexboxLayout) findViewById(R.id.flexbox_layout);

        mLlMinePageMenu = (LinearLayout) findViewById(R.id.ll_mine_page_menu);

        mIvBadgeType1 = (ImageView) findViewById(R.id.iv_badge_type_1);
        mIvBadgeType2 = (ImageView) findViewById(R.id.iv_badge_type_2);
        mIvBadgeType3 = (ImageView) findViewById(R.id.iv_badge_type_3);
        mIvBadgeType4 = (ImageView) findViewById(R.id.iv_badge_type_4);
        mIvGameLife = (ImageView) findViewById(R.id.iv_game_life);

        mFlUserLevel = (FrameLayout) findViewById(R.id.fl_user_level);

        // Disabled here and re-enabled by setViewData, so the share tap has no effect until
        // profile data is shown.
        mTvShareHomePage.setEnabled(false);
        mTvShareHomePage.setText("分享邀请");
        setLayoutViews();
        setListenerViews();

        // Own page shows the menu icon, which opens the personal screen; any other type shows a
        // back icon that pops.
        if (type == 1) {
            mIvMineMenu.setImageResource(R.mipmap.ic_new_mine_menu);
        } else {
            mIvMineMenu.setImageResource(R.mipmap.ic_actionbar_back);
        }
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        mSwipeRefreshLayout.setOnRefreshListener(this::initData);
        // At this point isLoginedUser sees only the argument uid, so a type-2 page opened with the
        // user's own uid also gets the own-life image.
        if (type == 1 || isLoginedUser()) {
            mIvGameLife.setImageResource(R.mipmap.ic_new_mine_game_life);
        } else {
            mIvGameLife.setImageResource(R.mipmap.ic_new_other_game_life);
        }
        // The menu row with task centre, mall and share exists only on the own page.
        if (type == 1) {
            mLlMinePageMenu.setVisibility(View.VISIBLE);
        } else {
            mLlMinePageMenu.setVisibility(View.GONE);
        }

    }

    /**
     * 是否是登录用户自己的信息
     */
    private boolean isLoginedUser() {
        // Returns true only when a signed-in user exists and uid is non-empty and equal to that
        // user's uid. Example: uid "42" with stored uid "42" gives true; a null uid gives false
        // even when signed in.
        UserInfoBean userInfoBean = UserManager.getInstance().getUserInfo();
        if (userInfoBean != null) {
            if (TextUtils.isEmpty(uid)) {
                return false;
            }
            return uid.equals(userInfoBean.getUid());
        }
        return false;
    }

    /**
     * Backgrounds are built in code and scaled by density. Example: at density 3 the corner radius
     * is 12*3 = 36 px and the stroke is (int)(0.8*3) = 2 px; at density 1 the cast truncates the
     * stroke to 0.
     */
    private void setLayoutViews() {
        //任务中心
        GradientDrawable taskCenterBg = new GradientDrawable();
        taskCenterBg.setCornerRadius(12 * density);
        taskCenterBg.setStroke((int) (0.8 * density), ContextCompat.getColor(_mActivity, R.color.white));
        mTvTaskCenter.setBackground(taskCenterBg);
        //积分商城
        GradientDrawable mallBg = new GradientDrawable();
        mallBg.setCornerRadius(12 * density);
        mallBg.setStroke((int) (0.8 * density), ContextCompat.getColor(_mActivity, R.color.white));
        mTvMall.setBackground(mallBg);
        //分享邀请
        GradientDrawable shareBg = new GradientDrawable();
        shareBg.setCornerRadius(12 * density);
        shareBg.setStroke((int) (0.8 * density), ContextCompat.getColor(_mActivity, R.color.white));
        mTvShareHomePage.setBackground(shareBg);

        //等级榜
        GradientDrawable rankDefaultBg = new GradientDrawable();
        // One drawable instance is shared by all three rank labels until setViewData gives them
        // ranking-specific backgrounds.
        rankDefaultBg.setCornerRadius(12 * density);
        rankDefaultBg.setColor(ContextCompat.getColor(_mActivity, R.color.color_cccccc));
        mTvLevelList.setBackground(rankDefaultBg);
        mTvTyrantsList.setBackground(rankDefaultBg);
        mTvActiveList.setBackground(rankDefaultBg);

        //游戏人生
        GradientDrawable gameLifeBg = new GradientDrawable();
        // One drawable is shared by the four game-life tiles.
        gameLifeBg.setCornerRadius(5 * density);
        gameLifeBg.setColor(ContextCompat.getColor(_mActivity, R.color.white));
        gameLifeBg.setStroke((int) (1 * density), ContextCompat.getColor(_mActivity, R.color.color_e7e7e7));
        mFlGameLifeFootprint.setBackground(gameLifeBg);
        mFlGameLifeComment.setBackground(gameLifeBg);
        mFlGameLifeAnswer.setBackground(gameLifeBg);
        mFlGameLifeLike.setBackground(gameLifeBg);
    }

    /**
     * Every listener is this fragment, so onClick must dispatch on view id; a new clickable view
     * needs both a registration here and a case there.
     */
    private void setListenerViews() {
        mIvMineMenu.setOnClickListener(this);
        mTvTaskCenter.setOnClickListener(this);
        mTvMall.setOnClickListener(this);
        mTvShareHomePage.setOnClickListener(this);
        mProfileImage.setOnClickListener(this);

        mLlLevelList.setOnClickListener(this);
        mLlTyrantsList.setOnClickListener(this);
        mLlActiveList.setOnClickListener(this);

        mFlGameLifeFootprint.setOnClickListener(this);
        mFlGameLifeComment.setOnClickListener(this);
        mFlGameLifeAnswer.setOnClickListener(this);
        mFlGameLifeLike.setOnClickListener(this);

        mFlMedalMoney.setOnClickListener(this);
        mFlMedalSignIn.setOnClickListener(this);
        mFlMedalComment.setOnClickListener(this);
        mFlMedalAnswer.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.profile_image:
                // userIcon may still be null if the profile has not loaded yet.
                ShowOnePicDetail(1, userIcon);
                break;
            case R.id.fl_medal_money:
                // The numbers 1 to 4 select both the string array of levels and the level field
                // shown in the dialog, so they must match the cases in showBadgeDetailDialog and
                // getBadgeListType.
                showBadgeDetailDialog(1);
                break;
            case R.id.fl_medal_sign_in:
                showBadgeDetailDialog(2);
                break;
            case R.id.fl_medal_comment:
                showBadgeDetailDialog(3);
                break;
            case R.id.fl_medal_answer:
                showBadgeDetailDialog(4);
                break;
            case R.id.iv_mine_menu:
                // Own page opens the personal screen only after checkLogin passes; a type-2 page
                // pops back instead.
                if (type == 1) {
                    if (checkLogin()) {
                        FragmentHolderActivity.startFragmentInActivity(_mActivity, new PersonalFragment());
                    }
                } else if (type == 2) {
                    pop();
                }
                break;
            case R.id.tv_task_center:
                //任务中心
                ((MainActivity) _mActivity).showTaskCenter();
                break;
            case R.id.tv_mall:
                //积分商城
                FragmentHolderActivity.startFragmentInActivity(_mActivity, new IntegralMallFragment());
                break;
            case R.id.tv_share_home_page:
                //分享
                if (checkLogin())
                    jumpNewShare();
                break;
            case R.id.ll_level_list:
                // The ranking screens are chosen by the key string passed to newInstance.
                FragmentHolderActivity.startFragmentInActivity(_mActivity, UserRankingFragment.newInstance("intergral"));
                break;
            case R.id.ll_tyrants_list:
                FragmentHolderActivity.startFragmentInActivity(_mActivity, UserRankingFragment.newInstance("pay_week"));
                break;
            case R.id.ll_active_list:
                FragmentHolderActivity.startFragmentInActivity(_mActivity, UserRankingFragment.newInstance("sign"));
                break;
            case R.id.fl_game_life_footprint:
                //我的 - 游戏人生 - 历史足迹

                if (type == 1) {
                    if (TextUtils.isEmpty(uid)) {
                        return;
                    }

                    FragmentHolderActivity.startFragmentInActivity(_mActivity, UserFootprintFragment.newInstance(type, uid, nickName, userIcon, userLevel));
                } else {
                    if (type == 2) {
                        if (userMineInfoBean == null) {
                            return;
                        }
                        // Example: a history_count of 5 gives a toast that embeds 5; a count of 0
                        // gives the no-footprint message.
                        int history_count = userMineInfoBean.getHistory_count();
                        if (history_count != 0) {
                            ToastUtils.showToast("该用户玩过" + history_count + "款游戏，真棒！");
                        } else {
                            ToastUtils.showToast("该用户暂无足迹！");
                        }
                    }

                }
                break;
            case R.id.fl_game_life_comment:
                if (type == 1) {
                    if (TextUtils.isEmpty(uid)) {
                        return;
                    }

                    FragmentHolderActivity.startFragmentInActivity(_mActivity, UserCommentInfoFragment.newInstance(uid));
                } else {
                    if (type == 2) {
                        if (userMineInfoBean == null) {
                            return;
                        }
                        // Same pattern as the footprint tile, using the verified comment count.
                        int comment_verify_count = userMineInfoBean.getComment_verify_count();
                        if (comment_verify_count != 0) {
                            ToastUtils.showToast("该用户发布过" + comment_verify_count + "条游戏点评，真棒！");
                        } else {
                            ToastUtils.showToast("该用户暂未发布过点评！");
                        }
                    }

                }
                break;
            case R.id.fl_game_life_answer:
                if (type == 1) {
                    if (TextUtils.isEmpty(uid)) {
                        return;
                    }

                    FragmentHolderActivity.startFragmentInActivity(_mActivity, GameListWithAnswerFragment.newInstance(uid));
                } else {
                    if (type == 2) {
                        if (userMineInfoBean == null) {
                            return;
                        }
                        // Same pattern, using the verified answer count.
                        int answer_verify_count = userMineInfoBean.getAnswer_verify_count();
                        if (answer_verify_count != 0) {
                            ToastUtils.showToast("该用户解答游戏问题" + answer_verify_count + "次，真棒！");
                        } else {
                            ToastUtils.showToast("该用户暂未参与问答！");
                        }
                    }

                }
                break;
            case R.id.fl_game_life_like:
                if (type == 1) {

                } else {
                    if (type == 2) {
                        if (userMineInfoBean == null) {
                            return;
                        }
                        // Only the other-user page reacts to this tile, using the total like
                        // count.
                        int like_total_count = userMineInfoBean.getLike_total_count();
                        if (like_total_count != 0) {
                            ToastUtils.showToast("该用户被赞过" + like_total_count + "次，真棒！");
                        } else {
                            ToastUtils.showToast("该用户暂未收到赞！");
                        }
                    }

                }
                break;
            default:
                break;
        }
    }

    /**
     * A null bean is ignored as a whole, so the previous display and cached fields stay. Otherwise
     * the cached fields are updated first because the click handlers and isLoginedUser read them.
     */
    private void setViewData(UserMineInfoBean infoBean) {
        if (infoBean != null) {
            userMineInfoBean = infoBean;
            userIcon = infoBean.getUser_icon();
            nickName = infoBean.getUser_nickname();
            userLevel = infoBean.getUser_level();
            // Keeps the argument uid when the response carries none.
            if (!TextUtils.isEmpty(infoBean.getUid())) {
                uid = infoBean.getUid();
            }
            mTvUserNickname.setText(infoBean.getUser_nickname());
            // Loaded as a bitmap into a SimpleTarget and set only when non-null, so a failed load
            // leaves the previous avatar in place.
            Glide.with(this)
                    .load(infoBean.getUser_icon())
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            if (resource != null) {
                                mProfileImage.setImageBitmap(resource);
                            }
                        }
                    });
            // A level of 0 hides the level chip entirely instead of showing a zero level.
            if (infoBean.getUser_level() == 0) {
                mFlUserLevel.setVisibility(View.GONE);
            } else {
                mFlUserLevel.setVisibility(View.VISIBLE);
                mTvUserLevel.setText(getUserLevelTxt(infoBean.getUser_level()));
            }

            mTvGameLifeFootprintCount.setText(String.valueOf(infoBean.getHistory_count()));
            mTvGameLifeCommentCount.setText(String.valueOf(infoBean.getComment_verify_count()));
            mTvGameLifeCommentAnswer.setText(String.valueOf(infoBean.getAnswer_verify_count()));
            mTvGameLifeCommentLike.setText(String.valueOf(infoBean.getLike_total_count()));

            mIvBadgeType1.setImageResource(getUserPayLevelRes(infoBean.getPay_level()));
            mIvBadgeType2.setImageResource(getUserSignLevelRes(infoBean.getSign_level()));
            mIvBadgeType3.setImageResource(getUserCommentLevelRes(infoBean.getComment_level()));
            mIvBadgeType4.setImageResource(getUserAnswerLevelRes(infoBean.getAnswer_level()));

            // Both drawables are created anew on each call, and each is shared by the ranking
            // labels that use it.
            GradientDrawable defaultBg = new GradientDrawable();
            defaultBg.setCornerRadius(12 * density);
            defaultBg.setColor(ContextCompat.getColor(_mActivity, R.color.color_cccccc));

            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setCornerRadius(12 * density);
            gradientDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
            gradientDrawable.setColors(new int[]{Color.parseColor("#FFC619"), Color.parseColor("#FC9418")});
            //等级榜
            if (infoBean.getIntergral_ranking() <= 30 && infoBean.getIntergral_ranking() > 0) {
                mTvLevelList.setText("No." + String.valueOf(infoBean.getIntergral_ranking()));
                mTvLevelList.setBackground(gradientDrawable);
                mIvLevelCrown.setVisibility(View.VISIBLE);
            } else {
                mTvLevelList.setText("未上榜");
                mTvLevelList.setBackground(defaultBg);
                mIvLevelCrown.setVisibility(View.GONE);
            }
            //消费榜
            if (infoBean.getPay_week_ranking() <= 30 && infoBean.getPay_week_ranking() > 0) {
                mTvTyrantsList.setText("No." + String.valueOf(infoBean.getPay_week_ranking()));
                mTvTyrantsList.setBackground(gradientDrawable);
                mIvTyrantsCrown.setVisibility(View.VISIBLE);
            } else {
                mTvTyrantsList.setText("未上榜");
                mTvTyrantsList.setBackground(defaultBg);
                mIvTyrantsCrown.setVisibility(View.GONE);
            }
            //活跃榜
            if (infoBean.getSign_rangking() <= 30 && infoBean.getSign_rangking() > 0) {
                mTvActiveList.setText("No." + String.valueOf(infoBean.getSign_rangking()));
                mTvActiveList.setBackground(gradientDrawable);
                mIvActiveCrown.setVisibility(View.VISIBLE);
            } else {
                mTvActiveList.setText("未上榜");
                mTvActiveList.setBackground(defaultBg);
                mIvActiveCrown.setVisibility(View.GONE);
            }


            // Cleared before rebuilding so each refresh does not pile up duplicate label chips.
            mFlexboxLayout.removeAllViews();
            if (infoBean.getLabels() != null) {
                // Each label becomes a 25 dp tall chip with 8 dp side padding, 16 dp corners and 3
                // dp by 5 dp margins; a null list adds no chips.
                for (String content : infoBean.getLabels()) {
                    TextView textView = new TextView(_mActivity);
                    textView.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_666666));
                    textView.setTextSize(12);
                    textView.setGravity(Gravity.CENTER);
                    GradientDrawable bg = new GradientDrawable();
                    bg.setCornerRadius(16 * density);
                    bg.setColor(Color.parseColor("#75FFFFFF"));
                    textView.setBackground(bg);
                    textView.setText(content);
                    textView.setPadding((int) (8 * density), 0, (int) (8 * density), 0);
                    FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            (int) (25 * density));
                    lp.setMargins((int) (3 * density), (int) (5 * density), (int) (3 * density), (int) (5 * density));
                    mFlexboxLayout.addView(textView, lp);
                }
            }
            // Only the user's own page gets the add button. It opens the personalized setting
            // screen with request code 1929, and onActivityResult reloads the page when that
            // screen returns RESULT_OK.
            if (isLoginedUser()) {
                ImageView imageView = new ImageView(_mActivity);
                imageView.setImageResource(R.mipmap.ic_mine_label_add);
                FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams((int) (25 * density),
                        (int) (25 * density));
                lp.setMargins((int) (3 * density), (int) (5 * density), (int) (3 * density), (int) (5 * density));
                mFlexboxLayout.addView(imageView, lp);
                imageView.setOnClickListener(v -> FragmentHolderActivity.startFragmentForResult(_mActivity, new PersonalizedSettingFragment(),
                        1929));
            }
            // The hint is added only on the own page when the labels are null or empty. Example:
            // an empty list gives the add icon followed by the hint text, and one label gives the
            // chip and the icon without the hint.
            boolean flag = isLoginedUser() && (infoBean.getLabels() == null || infoBean.getLabels().size() == 0);
            if (flag) {
                TextView textView = new TextView(_mActivity);
                textView.setTextColor(ContextCompat.getColor(_mActivity, R.color.white));
                textView.setTextSize(12);
                textView.setGravity(Gravity.CENTER);
                textView.setText("点击添加个性标签");
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                textView.getPaint().setFakeBoldText(true);
                textView.setPadding((int) (4 * density), 0, (int) (4 * density), 0);
                FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        (int) (25 * density));
                lp.setMargins((int) (3 * density), (int) (5 * density), (int) (3 * density), (int) (5 * density));
                mFlexboxLayout.addView(textView, lp);
                textView.postInvalidate();
                textView.setOnClickListener(v -> FragmentHolderActivity.startFragmentForResult(_mActivity, new PersonalizedSettingFragment(),
                        1929));
            }

            // Enabled only after a non-null bean has been applied.
            mTvShareHomePage.setEnabled(true);

        }
    }

    /**
     * 勋章-弹窗
     */
    private void showBadgeDetailDialog(int type) {
        // The dialog, its views and its listeners are set up once; later calls reuse them and only
        // refill the content.
        if (badgeDetailDialog == null) {
            badgeDetailDialog = new CenterDialog(_mActivity, LayoutInflater.from(_mActivity).inflate(R.layout.layout_badge_detail, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
            mIvClose = (ImageView) badgeDetailDialog.findViewById(R.id.iv_close);
            mIvBadge = (ImageView) badgeDetailDialog.findViewById(R.id.iv_badge);
            mTvBadgeLevel = (TextView) badgeDetailDialog.findViewById(R.id.tv_badge_level);
            mTvBadgeLevel1 = (TextView) badgeDetailDialog.findViewById(R.id.tv_badge_level_1);
            mFlActionBadge = (FrameLayout) badgeDetailDialog.findViewById(R.id.fl_action_badge);
            mLlBadgeTable = (LinearLayout) badgeDetailDialog.findViewById(R.id.ll_badge_table);
            mRecyclerView = (RecyclerView) badgeDetailDialog.findViewById(R.id.recyclerView);
            mIvClose.setOnClickListener(v -> {
                if (badgeDetailDialog != null && badgeDetailDialog.isShowing()) {
                    badgeDetailDialog.dismiss();
                }
            });
            // Dismisses the dialog first, then opens the task screen with argument 3.
            mFlActionBadge.setOnClickListener(v -> {
                //去参加任务
                if (badgeDetailDialog != null && badgeDetailDialog.isShowing()) {
                    badgeDetailDialog.dismiss();
                }
                FragmentHolderActivity.startFragmentInActivity(_mActivity, TaskInfoFragment.newInstance(3));

            });
            // Must run inside this block so mBadgeAdapter exists before the refill below; the null
            // check there skips the list if it does not.
            initBadgeList();
        }
        //设置数据
        List<BadgeItemBean> badgeList = getBadgeListType(type);
        if (mBadgeAdapter != null) {
            mBadgeAdapter.clear();
            mBadgeAdapter.addAll(badgeList);
            mBadgeAdapter.notifyDataSetChanged();
        }
        // A kind outside 1 to 4 leaves the name empty, the level 0 and the badge image as it was.
        String badgeName = "";
        int level = 0;

        switch (type) {
            case 1:
                //付费勋章
                badgeName = "壕气冲天";
                if (userMineInfoBean != null) {
                    mIvBadge.setImageResource(getUserPayLevelRes(userMineInfoBean.getPay_level()));
                    level = userMineInfoBean.getPay_level();
                }
                break;
            case 2:
                //签到勋章
                badgeName = "签到达人";
                if (userMineInfoBean != null) {
                    mIvBadge.setImageResource(getUserSignLevelRes(userMineInfoBean.getSign_level()));
                    level = userMineInfoBean.getSign_level();
                }
                break;
            case 3:
                //点评勋章
                badgeName = "点评达人";
                if (userMineInfoBean != null) {
                    mIvBadge.setImageResource(getUserCommentLevelRes(userMineInfoBean.getComment_level()));
                    level = userMineInfoBean.getComment_level();
                }
                break;
            case 4:
                //问答勋章
                badgeName = "乐于助人";
                if (userMineInfoBean != null) {
                    mIvBadge.setImageResource(getUserAnswerLevelRes(userMineInfoBean.getAnswer_level()));
                    level = userMineInfoBean.getAnswer_level();
                }
                break;
            default:
                break;
        }
        mTvBadgeLevel.setText(badgeName);
        // Example: level 0 shows the not-lit text, and level 3 shows "3" followed by the level
        // suffix.
        if (level == 0) {
            mTvBadgeLevel1.setText("暂未点亮");
        } else {
            mTvBadgeLevel1.setText(String.valueOf(level) + "级勋章");
        }
        badgeDetailDialog.show();
    }

    /**
     * Nested scrolling is off, and the adapter starts empty and is filled by
     * showBadgeDetailDialog.
     */
    private void initBadgeList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(_mActivity);
        layoutManager.setSmoothScrollbarEnabled(true);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setNestedScrollingEnabled(false);
        List<BadgeItemBean> badgeList = new ArrayList<>();
        mBadgeAdapter = new BaseRecyclerAdapter<>(badgeList, R.layout.item_badge, BadgeHolder.class);
        mRecyclerView.setAdapter(mBadgeAdapter);
    }

    /**
     * Kinds 1 to 4 map to four string arrays and any other kind returns an empty list. Each entry
     * is split on "@" with limit -1, so trailing empty fields are kept. Example: "a@b@c" sets
     * level, resource and condition; "a@b" leaves the condition unset; "a@@" gives three fields,
     * the last two empty.
     */
    private List<BadgeItemBean> getBadgeListType(int type) {
        List<BadgeItemBean> list = new ArrayList<>();
        int arrayId = 0;
        switch (type) {
            case 1:
                //付费勋章
                arrayId = R.array.badge_list_1;
                break;
            case 2:
                //签到勋章
                arrayId = R.array.badge_list_2;
                break;
            case 3:
                //点评勋章
                arrayId = R.array.badge_list_3;
                break;
            case 4:
                //问答勋章
                arrayId = R.array.badge_list_4;
                break;
            default:
                break;
        }
        if (arrayId != 0) {
            String[] stringArray = getActivity().getResources().getStringArray(arrayId);
            if (stringArray != null) {
                for (int i = 0; i < stringArray.length; i++) {
                    String[] split = stringArray[i].split("@", -1);
                    BadgeItemBean badgeItemBean = new BadgeItemBean();
                    if (split.length > 0) {
                        badgeItemBean.setBadgeLevel(split[0]);
                    }
                    if (split.length > 1) {
                        badgeItemBean.setBadgeLevelRes(split[1]);
                    }
                    if (split.length > 2) {
                        badgeItemBean.setBadgeLevelCondition(split[2]);
                    }
                    list.add(badgeItemBean);
                }
            }
        }
        return list;
    }

    /**
     * Type 1 requests the signed-in user's info and type 2 requests by uid. Both callbacks go to
     * fixJsonData and stop the spinner in onAfter, while any other type sends nothing and leaves a
     * started spinner running.
     */
    private void initData() {
        if (type == 1) {
            ApiClient.getInstance().getMineInfo(null, new DataCallback() {
                @Override
                public void onData(String data) {
                    fixJsonData(data);
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    stopSwipeRefresh();
                }
            });
        } else if (type == 2) {
            ApiClient.getInstance().getUserMineInfo(null, uid, new DataCallback() {
                @Override
                public void onData(String data) {
                    fixJsonData(data);
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    stopSwipeRefresh();
                }
            });
        }
    }

    /**
     * The null and isRefreshing checks make this a no-op when no swipe refresh is in progress.
     */
    private void stopSwipeRefresh() {
        if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * A TypeToken is needed because the generic BaseBean<UserMineInfoBean> type is erased at
     * runtime. Gson returns null for empty input, which is ignored, and malformed JSON throws
     * JsonSyntaxException, which is not caught here. A non-OK state shows the server message and
     * leaves the view unchanged.
     */
    private void fixJsonData(String data) {
        Type listType = new TypeToken<BaseBean<UserMineInfoBean>>() {
        }.getType();
        BaseBean<UserMineInfoBean> baseBean = new Gson().fromJson(data, listType);
        if (baseBean != null) {
            if (baseBean.isStateOK()) {
                setViewData(baseBean.getData());
            } else {
                ToastUtils.showToast(baseBean.getMsg());
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1929 is the request code used by both label-editing entries in setViewData; any other
        // result code leaves the page as it is.
        if (requestCode == 1929 && resultCode == Activity.RESULT_OK) {
            initData();
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        // Only notifications whose argument is a UserInfoBean trigger a reload; any other argument
        // is ignored.
        if (arg instanceof UserInfoBean) {
            initData();
        }
    }

    private void jumpNewShare() {
        if (checkLogin()) {
            // The AppConfig flag chooses between the share dialog and the invite-friends screen.
            if (AppConfig.isShareDialogEnabled()) {
                justShowShareDialog();
            } else {
                FragmentHolderActivity.startFragmentInActivity(_mActivity, new InviteFriendsFragment());
            }
        }
    }

}
