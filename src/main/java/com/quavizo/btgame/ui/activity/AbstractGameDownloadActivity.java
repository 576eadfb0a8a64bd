/*
 * Base activity for a game detail screen: it loads one game's data by the id passed in the intent,
 * fills the description, screenshot and gift tabs, and drives a single download button through the
 * download manager. Once getGameInfo's response arrives, setGameDetailViews stores the bean and
 * repaints every section. The button state comes from the download task keyed by getDownloadUrl:
 * refresh maps each task state to progress, text and visibility, and download maps the same states
 * to actions (start, pause, install, open or restart). The shared downloadListener is attached to
 * that task so later progress lands in this instance. The activity also observes two singleton
 * models, one to refetch after a login change and one to show or hide a download tip.
 */
package com.quavizo.btgame.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.github.jdsjlzx.BaseRecyclerAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.BaseRequest;
import com.lzy.okserver.download.DownloadInfo;
import com.lzy.okserver.download.DownloadManager;
import com.lzy.okserver.download.DownloadService;
import com.lzy.okserver.listener.DownloadListener;
import com.quavizo.btgame.ConstantValue;
import com.quavizo.btgame.R;
import com.quavizo.btgame.base.BaseActivity;
import com.quavizo.btgame.cache.CacheManager;
import com.quavizo.btgame.model.BaseBean;
import com.quavizo.btgame.model.DownloadManagerModel;
import com.quavizo.btgame.model.UserManager;
import com.quavizo.btgame.model.bean.GameInfoBean;
import com.quavizo.btgame.model.bean.UserInfoBean;
import com.quavizo.btgame.model.cachebean.CacheGameBean;
import com.quavizo.btgame.net.DataCallback;
import com.quavizo.btgame.net.ApiClient;
import com.quavizo.btgame.notify.DownloadNotifyManager;
import com.quavizo.btgame.ui.fragment.BindPhoneFragment;
import com.quavizo.btgame.ui.fragment.DownloadManagerFragment;
import com.quavizo.btgame.ui.fragment.InviteFriendsFragment;
import com.quavizo.btgame.ui.fragment.MyGiftFragment;
import com.quavizo.btgame.ui.fragment.PictureFragment;
import com.quavizo.btgame.ui.holder.GiftHolder;
import com.quavizo.btgame.ui.inter.WifiActionCallBack;
import com.quavizo.btgame.utils.ApkUtils;
import com.quavizo.btgame.utils.UIHelper;
import com.quavizo.btgame.utils.Utils;
import com.quavizo.btgame.utils.log.LogUtils;
import com.quavizo.btgame.utils.common.ScreenUtils;
import com.quavizo.btgame.utils.common.DensityUtils;
import com.quavizo.btgame.widget.CommonDialog;
import com.quavizo.btgame.widget.imageview.BaseImageView;

import java.io.File;
import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public abstract class AbstractGameDownloadActivity extends BaseActivity
        implements View.OnClickListener, Observer {

    /**
     * Null until the first successful game-info response; most methods check it or run only after
     * setGameDetailViews has set it.
     */
    protected GameInfoBean gameInfoBean;
    protected String gameid;
    /**
     * Never assigned in this class, so it stays null unless a subclass sets it; it is compared
     * with "1" and "2" to choose gift destinations and is passed to the picture viewer.
     */
    protected String game_type;
    protected boolean isFromSDK;
    protected String SDKPackageName;

    /**
     * Within this class its only effect is the "加速版" suffix added to the name cached in
     * fileDownload.
     */
    protected boolean isDownloadSpeedGame = false;

    /********************************初始化数据相关*************************/

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The manager and the intent extras are assigned before super.onCreate, so they are
        // already set while it runs; view lookups and observer registration come after it.
        downloadManager = DownloadService.getDownloadManager();
        gameid = getIntent().getStringExtra("gameid");
        isFromSDK = getIntent().getBooleanExtra("isFromSDK", false);
        SDKPackageName = getIntent().getStringExtra("SDKPackageName");
        super.onCreate(savedInstanceState);
        absInitViews();
        initTabInfoViews();
        initTabGiftViews();
        initDownloadViews();
        initShareViews();
        // Registered here and removed in onDestroy; without the removal the singleton observables
        // would keep a reference to the destroyed activity and keep calling update on it.
        UserManager.getInstance().addObserver(this);
        DownloadManagerModel.getInstance().addObserver(this);
        // Loads the game with the loading indicator shown; every view section stays empty until
        // this asynchronous call returns.
        getGameInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DownloadManagerModel.getInstance().deleteObserver(this);
        UserManager.getInstance().deleteObserver(this);
    }

    @Override
    public void update(Observable observable, final Object o) {
        // Integer payloads are download notices: 1 shows the tip dot and 2 hides it. fileDownload
        // posts 1 after queuing a task.
        if (o != null && o instanceof Integer) {
            int action = (int) o;
            if (action == 1) {//下载中
                mViewDownloadTip.setVisibility(View.VISIBLE);
            } else if (action == 2) {
                mViewDownloadTip.setVisibility(View.GONE);
            }
        }
        // A UserInfoBean payload means the login state changed. The game is refetched silently (no
        // loading indicator), and the status is reapplied at once from the bean already held; the
        // refetched bean reapplies it again through setGameDetailViews.
        if (o != null && o instanceof UserInfoBean) {
            getGameInfo(false);
            setGameDownloadStatus(gameInfoBean);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Repaints the button on every return to the screen, for example after the installer
        // closes. It does nothing until gameInfoBean has loaded, because of the null check in
        // setGameDownloadStatus.
        setGameDownloadStatus(gameInfoBean);
    }

    private void absInitViews() {}

    /********************************分享下载相关*************************/

    protected ImageView mIvShare;
    protected ImageView mIvDownloadManager;
    protected View mViewDownloadTip;

    private void initShareViews() {
        mIvShare = (ImageView) findViewById(R.id.iv_share);
        mIvDownloadManager = (ImageView) findViewById(R.id.iv_download_manager);
        mViewDownloadTip = findViewById(R.id.view_download_tip);

        // The share icon opens the share dialog when invites are available and otherwise opens the
        // invite-friends screen.
        mIvShare.setOnClickListener(v -> {
            if (ConstantValue.isInviteAvailable()) {
                justShowShareDialog(this);
            } else {
                FragmentHolderActivity.startFragmentInActivity(this, new InviteFriendsFragment());
            }
        });
        // The download-manager screen opens only when checkLogin returns true.
        mIvDownloadManager.setOnClickListener(v -> {
            if (checkLogin()) {
                FragmentHolderActivity.startFragmentInActivity(this, new DownloadManagerFragment());
            }
        });
    }

    /********************************app下载相关*************************/

    protected TextView mTvDownload;
    protected ImageView mIvDownload;
    protected ProgressBar mDownloadProgress;
    protected FrameLayout mFlDownload;

    protected DownloadManager downloadManager;

    /**
     * One listener shared by every task this activity starts or reattaches. onProgress repaints
     * the button and updates the notification, onFinish launches installation of the downloaded
     * file, and onError clears the notification and shows a failure toast.
     */
    DownloadListener downloadListener = new DownloadListener() {
        @Override
        public void onProgress(DownloadInfo downloadInfo) {
            refresh(downloadInfo);
            DownloadNotifyManager.getInstance().doNotify(AbstractGameDownloadActivity.this,gameInfoBean.getGamename(),downloadInfo);
        }

        @Override
        public void onFinish(DownloadInfo downloadInfo) {
            File targetFile = new File(downloadInfo.getTargetPath());
            ApkUtils.install(AbstractGameDownloadActivity.this, targetFile);
        }

        @Override
        public void onError(DownloadInfo downloadInfo, String errorMsg, Exception e) {
            if (e != null) {
                e.printStackTrace();
            }
            DownloadNotifyManager.getInstance().cancelNotify();
            Toast.makeText(AbstractGameDownloadActivity.this, R.string.string_download_game_fail, Toast.LENGTH_SHORT).show();
        }
    };

    private void initDownloadViews() {
        mFlDownload = (FrameLayout) findViewById(R.id.fl_download);
        mDownloadProgress = (ProgressBar) findViewById(R.id.download_progress);
        mIvDownload = (ImageView) findViewById(R.id.iv_download);
        mTvDownload = (TextView) findViewById(R.id.tv_download);

        // The download views are optional in the layout. Click handlers are attached only when the
        // frame exists, and the progress bar is wired too so taps on it also reach download.
        if (mFlDownload != null) {
            mFlDownload.setOnClickListener(this);
            mDownloadProgress.setOnClickListener(this);
        }
    }

    /**
     * The status is never shown to logged-out users or before data arrives; the button then keeps
     * its layout defaults. This reads the gameInfoBean field through getDownloadUrl rather than
     * the argument, which is why setGameDetailViews assigns the field first.
     */
    protected void setGameDownloadStatus(GameInfoBean data) {
        if (data == null || mDownloadProgress == null || mIvDownload == null || mTvDownload == null || mTvDownload == null || !UserManager.getInstance().isLogin()) {
            return;
        }
        String downloadUrl = getDownloadUrl();
        LogUtils.e("downloadUrl:" + downloadUrl);
        DownloadInfo downloadInfo = downloadManager.getDownloadInfo(downloadUrl);
        // An existing task for this URL, even one started by another screen, is repainted and
        // given this activity's listener so its further progress updates these views.
        if (downloadInfo != null) {
            refresh(downloadInfo);
            downloadInfo.setListener(downloadListener);
            return;
        }
        // No task exists, so the idle state is shown. With the default empty getDownloadText the
        // label reads "下载".
        mDownloadProgress.setVisibility(View.GONE);
        mIvDownload.setVisibility(View.VISIBLE);
        mTvDownload.setText(getDownloadText() + "下载");
        setDownloadMoreEnable(true);
    }

    /**
     * Every task lookup and every new task uses this value, so an override must return the same
     * URL for the same game each time.
     */
    protected String getDownloadUrl() {
        return gameInfoBean.getGame_download();
    }

    public void download() {
        if (checkLogin() && gameInfoBean != null) {
            String downloadUrl = getDownloadUrl();

            if(TextUtils.isEmpty(downloadUrl)
                    || !(downloadUrl.startsWith("https://") || downloadUrl.startsWith("http://"))) {
                UIHelper.showToast("下载链接不合法");
                return;
            }

            String downloadErrorInfo = gameInfoBean.getGame_download_error();
            if (!TextUtils.isEmpty(downloadErrorInfo)) {
                UIHelper.showToast(downloadErrorInfo);
                return;
            }
            DownloadInfo downloadInfo = downloadManager.getDownloadInfo(downloadUrl);

            // No task, or one in NONE, PAUSE or ERROR, goes to the else branch and a new download.
            // Any other state is handled here, and a state that is neither DOWNLOADING nor FINISH
            // (WAITING, for example) matches no inner branch and does nothing.
            if(downloadInfo != null
                    && downloadInfo.getState() != DownloadManager.NONE
                    && downloadInfo.getState()!= DownloadManager.PAUSE
                    && downloadInfo.getState()!= DownloadManager.ERROR) {
                if (downloadInfo.getState() == DownloadManager.DOWNLOADING) {
                    downloadManager.pauseTask(downloadUrl);
                } else if (downloadInfo.getState() == DownloadManager.FINISH) {
                    // The package name comes from the record cached by fileDownload; without it,
                    // or when that package is not installed, the file is installed instead of
                    // opened.
                    CacheGameBean apkInfo = CacheManager.getInstance()
                            .getCacheDownloadData(downloadInfo.getTaskKey());
                    String packageName = null;
                    if (apkInfo != null) {
                        packageName = apkInfo.getGamePackageName();
                    }
                    if (TextUtils.isEmpty(packageName) || !ApkUtils.isAvailable(this, packageName)) {
                        File targetFile = new File(downloadInfo.getTargetPath());
                        if (targetFile.exists()) {
                            ApkUtils.install(AbstractGameDownloadActivity.this, targetFile);
                        } else {
                            // The finished file is gone, so the task is restarted. This only
                            // happens if checkWiFiType invokes the callback.
                            checkWiFiType(new WifiActionCallBack() {
                                @Override
                                public void onAction() {
                                    // The listener is reattached after the restart so progress
                                    // reaches this activity.
                                    downloadManager.restartTask(downloadInfo.getUrl());
                                    downloadInfo.setListener(downloadListener);
                                }
                            });
                        }
                    } else {
                        ApkUtils.open(AbstractGameDownloadActivity.this, packageName);
                    }
                }
            } else {
                // The new download is queued only if checkWiFiType invokes this callback.
                checkWiFiType(new WifiActionCallBack() {
                    @Override
                    public void onAction() {
                        fileDownload(downloadUrl, gameInfoBean.getGamename(),gameInfoBean);
                    }
                });
            }
            // Repaints using the task object fetched above; refresh ignores null, so when no task
            // existed the button is not changed here and later changes arrive through the
            // listener.
            refresh(downloadInfo);
        }
    }

    /**
     * 文件下载
     * @param urlPath  文件路径
     * @param fileName 文件名称
     */
    private void fileDownload(final String urlPath, final String fileName, final GameInfoBean gameInfoBean){
        // The request is tagged with its URL, the same key used by getDownloadInfo lookups.
        BaseRequest request = OkGo.get(urlPath).tag(urlPath);

        // The game's name, icon, id and package are cached before the task is queued, so refresh
        // and download can later recover the package name of a finished task.
        CacheGameBean cacheGameBean = new CacheGameBean();
        cacheGameBean.setGamename(gameInfoBean.getGamename() + (isDownloadSpeedGame ? "加速版" : ""));
        cacheGameBean.setGameicon(gameInfoBean.getGameicon());
        cacheGameBean.setGameDownloadUrl(urlPath);
        cacheGameBean.setGameid(gameInfoBean.getGameid());
        cacheGameBean.setGamePackageName(gameInfoBean.getPackagename());
        CacheManager.getInstance().cacheDownloadData(cacheGameBean);

        // The task name is the plain game name; the speed-version suffix is applied only to the
        // cached record.
        downloadManager.addTask(fileName, urlPath, request, downloadListener);

        //通知下载中
        DownloadManagerModel.getInstance().notifyDownload(1);
    }

    /**
     * Maps a task state to the button's look, and for some states enables or disables the extra
     * options hook. Progress is treated as a fraction: 0.4567 sets the bar to 45 of 100 (the cast
     * truncates) and the label to "已下载45.67%".
     */
    private void refresh(DownloadInfo downloadInfo) {
        if (downloadInfo == null) {
            return;
        }
        if (downloadInfo.getState() == DownloadManager.DOWNLOADING || downloadInfo.getState() == DownloadManager.WAITING) {
            float progress = downloadInfo.getProgress();
            mDownloadProgress.setVisibility(View.VISIBLE);//控制可见
            mIvDownload.setVisibility(View.GONE);
            mDownloadProgress.setMax(100);
            mDownloadProgress.setProgress((int) (progress * 100));
            DecimalFormat df = new DecimalFormat("#0.00");
            mTvDownload.setText("已下载" + df.format(progress * 100) + "%");//更新文字
            setDownloadMoreEnable(false);
        } else if (downloadInfo.getState() == DownloadManager.NONE) {
            float progress = downloadInfo.getProgress();
            mDownloadProgress.setVisibility(View.VISIBLE);//控制可见
            mIvDownload.setVisibility(View.GONE);
            mDownloadProgress.setMax(100);
            mDownloadProgress.setProgress((int) (progress * 100));
            // "立即" is dropped from the resume label. A text of "立即" gives "继续下载...", the default
            // empty text also gives "继续下载...", and any other text X gives "继续下载X...".
            String s = "立即".equals(getDownloadText()) ? "":getDownloadText();
            mTvDownload.setText("继续下载" + s + "...");//更新文字
            setDownloadMoreEnable(true);
        } else if (downloadInfo.getState() == DownloadManager.PAUSE) {
            float progress = downloadInfo.getProgress();
            mDownloadProgress.setVisibility(View.VISIBLE);//控制可见
            mIvDownload.setVisibility(View.GONE);
            mDownloadProgress.setMax(100);
            mDownloadProgress.setProgress((int) (progress * 100));
            mTvDownload.setText("暂停中...");
            setDownloadMoreEnable(false);
        } else if (downloadInfo.getState() == DownloadManager.ERROR) {
            // In the error state the bar is made visible but its value is left as it was.
            mDownloadProgress.setVisibility(View.VISIBLE);//控制可见
            mIvDownload.setVisibility(View.GONE);
            mTvDownload.setText("下载暂停，点击继续");
            setDownloadMoreEnable(false);
        } else if (downloadInfo.getState() == DownloadManager.FINISH) {
            setDownloadMoreEnable(true);
            CacheGameBean apkInfo = CacheManager.getInstance().getCacheDownloadData(downloadInfo.getTaskKey());
            String packageName = null;
            if (apkInfo != null) {
                packageName = apkInfo.getGamePackageName();
            }

            mDownloadProgress.setVisibility(View.GONE);
            mIvDownload.setVisibility(View.GONE);

            if (TextUtils.isEmpty(packageName) || !ApkUtils.isAvailable(this, packageName)) {
                File targetFile = new File(downloadInfo.getTargetPath());
                if (targetFile.exists()) {
                    mTvDownload.setText("安装" + getDownloadText());//更换文字
                } else {
                    mIvDownload.setVisibility(View.VISIBLE);
                    mTvDownload.setText("下载" + getDownloadText());//更换文字
                }

            } else {
                mTvDownload.setText("打开" + getDownloadText());//更换文字
            }
        }
    }

    /**
     * Hook for subclasses. It receives false during an active, waiting, paused or failed download
     * and true otherwise; the default does nothing.
     */
    protected void setDownloadMoreEnable(boolean b) {

    }

    /**
     * Hook for subclasses that supplies the word placed around the action labels; the default
     * empty string leaves the labels bare.
     */
    protected String getDownloadText() {
        return "";
    }

    /**
     * Hides download entries, the share icon and the gift tab according to the ConstantValue
     * flags. Each view is looked up and null-checked separately, so layouts lacking any of them
     * are tolerated.
     */
    protected void setHideInfo() {
        //渠道隐藏下载入口
        FrameLayout fl_download_outside = (FrameLayout) findViewById(R.id.fl_download_outside);
        if (ConstantValue.isDownloadHide() && fl_download_outside != null) {
            fl_download_outside.setVisibility(View.GONE);
        }

        FrameLayout fl_top_download = (FrameLayout) findViewById(R.id.fl_top_download);
        if (ConstantValue.isDownloadHide() && fl_top_download != null) {
            fl_top_download.setVisibility(View.GONE);
        }
        //渠道隐藏邀请好友
        ImageView iv_share = (ImageView) findViewById(R.id.iv_share);
        if (ConstantValue.isInviteHide() && iv_share != null) {
            iv_share.setVisibility(View.GONE);
        }

        //渠道隐藏礼包信息
        TextView mTvGameGift = (TextView) findViewById(R.id.tv_game_gift);
        View mLineTab3 = findViewById(R.id.line_tab_3);
        if (mTvGameGift != null && mLineTab3 != null && ConstantValue.isGiftHide()) {
            mTvGameGift.setVisibility(View.GONE);
            mLineTab3.setVisibility(View.GONE);
        }
        FrameLayout mFlGameGift = (FrameLayout) findViewById(R.id.fl_game_gift);
        if (mFlGameGift != null && ConstantValue.isGiftHide()) {
            mFlGameGift.setVisibility(View.GONE);
        }
    }

    /********************************点击事件*************************/

    @Override
    public void onClick(View v) {
        // The frame and the progress bar start the same action.
        switch (v.getId()) {
            case R.id.fl_download:
            case R.id.download_progress:
                download();
                break;
            default:
                break;
        }
    }

    /********************************tab1 游戏信息展示*************************/

    protected BaseImageView mIvDes1;
    protected BaseImageView mIvDes2;
    protected BaseImageView mIvDes3;
    protected TextView mTvDes;
    /**
     * Screenshot URLs in the order 0, 1, 2, matching the positions chosen in onDesImageClick. It
     * is filled by setGameDes.
     */
    protected ArrayList<String> mUrls;

    private void initTabInfoViews() {
        mIvDes1 = (BaseImageView) findViewById(R.id.iv_des_1);
        mIvDes2 = (BaseImageView) findViewById(R.id.iv_des_2);
        mIvDes3 = (BaseImageView) findViewById(R.id.iv_des_3);
        mTvDes = (TextView) findViewById(R.id.tv_des);
    }

    /**
     * Opens the picture viewer at the tapped screenshot. iv_des_2 opens at index 1, and an
     * unmatched id opens at 0. Taps before mUrls exists do nothing.
     */
    final void onDesImageClick(final View v) {
        if (mUrls != null) {
            int position = 0;
            switch (v.getId()) {
                case R.id.iv_des_1:
                    position = 0;
                    break;
                case R.id.iv_des_2:
                    position = 1;
                    break;
                case R.id.iv_des_3:
                    position = 2;
                    break;
            }
            FragmentHolderActivity.startFragmentInActivity(this, PictureFragment.newInstance(mUrls, position, game_type));
        }

    }

    /********************************tab3 游戏礼包*************************/

    protected RecyclerView mGiftRecyclerView;
    protected ImageView mIvNoDataGift;
    BaseRecyclerAdapter mGiftAdapter;

    private void initTabGiftViews() {
        mIvNoDataGift = (ImageView) findViewById(R.id.iv_no_data_gift);
        mGiftRecyclerView = (RecyclerView) findViewById(R.id.recyclerView_gift);
        // The gift list is built only when both the list and its empty-state image exist. The
        // adapter starts empty and receives this activity under the tag_second key.
        if (mIvNoDataGift != null && mGiftRecyclerView != null) {

            LinearLayoutManager layoutManager_gift = new LinearLayoutManager(this);
            layoutManager_gift.setSmoothScrollbarEnabled(true);
            layoutManager_gift.setAutoMeasureEnabled(true);

            mGiftRecyclerView.setLayoutManager(layoutManager_gift);
            mGiftRecyclerView.setHasFixedSize(true);
            mGiftRecyclerView.setNestedScrollingEnabled(false);

            List<GameInfoBean.CardlistBean> list = new ArrayList<>();
            mGiftAdapter = new BaseRecyclerAdapter<GameInfoBean.CardlistBean>(list, R.layout.item_gift, GiftHolder.class)
                    .setTag(R.id.tag_second, this);
            mGiftRecyclerView.setAdapter(mGiftAdapter);
        }
    }


    /**
     * The field must be assigned before the three updates, because setGameDownloadStatus reads it
     * through getDownloadUrl.
     */
    protected void setGameDetailViews(GameInfoBean gameInfoBean) {
        this.gameInfoBean = gameInfoBean;

        setGameDes(gameInfoBean);
        setGameCards(gameInfoBean);
        setGameDownloadStatus(gameInfoBean);
    }

    protected void setGameCards(GameInfoBean data) {
        if (mIvNoDataGift == null || mGiftAdapter == null) {
            return;
        }
        // A null card list leaves the previous items in place; the empty-state image then follows
        // whatever the adapter still holds.
        if (data.getCardlist() != null) {
            mGiftAdapter.clear();
            mGiftAdapter.addAll(data.getCardlist());
            mGiftAdapter.notifyDataSetChanged();
        }
        mIvNoDataGift.setVisibility((mGiftAdapter.getItemCount() == 0) ? View.VISIBLE : View.GONE);
    }

    protected void setGameDes(GameInfoBean data) {
        if (mIvDes1 == null || mIvDes2 == null || mIvDes3 == null) {
            return;
        }
        // Every screenshot uses the vertical placeholder whatever game_type is.
        if ("1".equals(game_type)) {
            mIvDes1.loadImageNoFade(data.getGameshoot1(), R.mipmap.ic_placeholder_vertical);
            mIvDes2.loadImageNoFade(data.getGameshoot2(), R.mipmap.ic_placeholder_vertical);
            mIvDes3.loadImageNoFade(data.getGameshoot3(), R.mipmap.ic_placeholder_vertical);
        } else {
            mIvDes1.loadImageNoFade(data.getGameshoot1(), R.mipmap.ic_placeholder_vertical);
            mIvDes2.loadImageNoFade(data.getGameshoot2(), R.mipmap.ic_placeholder_vertical);
            mIvDes3.loadImageNoFade(data.getGameshoot3(), R.mipmap.ic_placeholder_vertical);
        }
        // The list is reused and cleared before the three screenshots are added, so repeated loads
        // never accumulate entries.
        if (mUrls == null) {
            mUrls = new ArrayList<>();
        }
        mUrls.clear();
        mUrls.add(data.getGameshoot1());
        mUrls.add(data.getGameshoot2());
        mUrls.add(data.getGameshoot3());

        // The eight leading spaces indent the first line of the description.
        mTvDes.setText("        " + data.getGamedes());

        // Listeners are set only here, after mUrls is filled.
        mIvDes1.setOnClickListener(imageListener);
        mIvDes2.setOnClickListener(imageListener);
        mIvDes3.setOnClickListener(imageListener);
    }

    /**
     * Routes screenshot taps to onDesImageClick; it is assigned at construction, so it exists
     * before setGameDes uses it.
     */
    View.OnClickListener imageListener = this::onDesImageClick;

    protected void getGameInfo() {
        getGameInfo(true);
    }

    /**
     * An empty gameid shows a toast and sends no request. Passing false skips the loading
     * indicator; loadingComplete is still called when the response or error arrives.
     */
    protected void getGameInfo(boolean isLoading) {
        if (TextUtils.isEmpty(gameid)) {
            UIHelper.showToast("未知gameid");
        } else {
            if (isLoading) {
                loading();
            }
            // The three "1" arguments are sent as they are for every request.
            ApiClient.getInstance().getGameInfo(null, gameid, "1", "1", "1", new DataCallback() {
                @Override
                public void onData(String json) {
                    loadingComplete();
                    Type listType = new TypeToken<BaseBean<GameInfoBean>>() {
                    }.getType();
                    Gson gson = new Gson();
                    BaseBean<GameInfoBean> data = gson.fromJson(json, listType);
                    // A response counts as success only if it reports an OK state and carries
                    // data; otherwise its message is shown and the views keep their previous
                    // content.
                    if (data.isStateOK() && data.getData() != null) {
                        setGameDetailViews(data.getData());
                    } else {
                        UIHelper.showToast(data.getMsg());
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    super.onError(throwable);
                    loadingComplete();
                }
            });
        }
    }

    /**
     * 领取礼包
     *
     * @param cardid
     */
    public void getCard(String cardid) {
        // Claiming a gift requires login and a bound phone number. Without a phone number the bind
        // prompt is shown and no request is sent.
        if (checkLogin()) {
            UserInfoBean userInfoBean = UserManager.getInstance().getUserInfo();

            if (TextUtils.isEmpty(userInfoBean.getMob())) {
                showBindPhoneDialogTips();
            } else {
                // Sends the user's name and token with the card and game ids. Only onData is
                // overridden, so errors fall to DataCallback's default handling.
                ApiClient.getInstance().getCardInfo(null, userInfoBean.getUsername(), userInfoBean.getToken(), cardid, gameid, new DataCallback() {
                    @Override
                    public void onData(String json) {
                        Type type = new TypeToken<BaseBean<CardInfo>>() {
                        }.getType();
                        Gson gson = new Gson();
                        BaseBean<CardInfo> baseBean = gson.fromJson(json, type);
                        // A successful claim shows the returned code in the card dialog.
                        if (baseBean.isStateOK() && baseBean.getData() != null) {
                            showGiftDialog(baseBean.getData().getCard());
                        } else {
                            UIHelper.showToast(baseBean.getMsg());
                        }
                    }
                });
            }
        }
    }


    /**
     * Reassigned on every showGiftDialog call to the views of the dialog just built.
     */
    private TextView tvGift;
    private TextView cardCode;
    private TextView tvCopy;
    private TextView tvClose;

    /**
     * Builds a new dialog on each claim, unlike the cached detail and bind-phone dialogs. Its
     * width is the screen width minus 24 dp converted to pixels; at a density of 3 that is 72,
     * leaving 1008 of a 1080-pixel screen.
     */
    private void showGiftDialog(final String card) {
        CommonDialog cardDialog = new CommonDialog(this,
                LayoutInflater.from(this).inflate(R.layout.layout_dialog_card, null),
                ScreenUtils.getScreenWidth(this) - DensityUtils.dp2px(this, 24), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        cardDialog.setCanceledOnTouchOutside(false);

        tvGift = (TextView) cardDialog.findViewById(R.id.tv_gift);
        cardCode = (TextView) cardDialog.findViewById(R.id.card_code);
        tvCopy = (TextView) cardDialog.findViewById(R.id.tv_copy);
        tvClose = (TextView) cardDialog.findViewById(R.id.tv_close);

        mViewLine = cardDialog.findViewById(R.id.view_line);
        mTvOpenGame = (TextView) cardDialog.findViewById(R.id.tv_open_game);
        // When the screen was opened from the SDK, an extra button launches SDKPackageName; any
        // exception during the launch is caught and printed so the tap causes no crash.
        if (isFromSDK) {
            mViewLine.setVisibility(View.VISIBLE);
            mTvOpenGame.setVisibility(View.VISIBLE);
            mTvOpenGame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent intent = getPackageManager().getLaunchIntentForPackage(SDKPackageName);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        cardCode.setText(card);

        tvGift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cardDialog != null && cardDialog.isShowing()) {
                    cardDialog.dismiss();
                }
                // After dismissing, game_type "1" opens the default gift list and "2" opens
                // MyGiftFragment.newInstance(4); any other type only closes the dialog.
                if ("1".equals(game_type)) {
                    FragmentHolderActivity.startFragmentInActivity(AbstractGameDownloadActivity.this,
                            new MyGiftFragment());
                } else if ("2".equals(game_type)) {
                    FragmentHolderActivity.startFragmentInActivity(AbstractGameDownloadActivity.this,
                            MyGiftFragment.newInstance(4));
                }
            }
        });

        tvCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toast appears only when copyString reports success.
                if (Utils.copyString(AbstractGameDownloadActivity.this, card)) {
                    UIHelper.showToast("礼包码已复制");
                }
            }
        });
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cardDialog != null && cardDialog.isShowing()) {
                    cardDialog.dismiss();
                }
            }
        });

        cardDialog.show();
    }

    /**
     * Gson target for the claim response's data; the field name card is the JSON key it maps.
     */
    class CardInfo {
        private String card;

        public String getCard() {
            return card;
        }

        public void setCard(String card) {
            this.card = card;
        }
    }

    /**
     * Created on the first showGiftDetail call and reused afterwards.
     */
    CommonDialog cardDetailDialog;

    private TextView tvGiftContent;
    private TextView tvGiftUsage;
    private TextView tvGiftTime;
    private TextView tvClose2;

    private TextView mTvOpenGame;
    private View mViewLine;

    /**
     * The dialog and its close handler are built once; the three texts are reset on every call, so
     * no values carry over from the previous gift.
     */
    public void showGiftDetail(GameInfoBean.CardlistBean cardlistBean) {

        if (cardDetailDialog == null) {
            cardDetailDialog = new CommonDialog(this,
                    LayoutInflater.from(this).inflate(R.layout.layout_dialog_gift_detail, null),
                    ScreenUtils.getScreenWidth(this) - DensityUtils.dp2px(this, 24), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            cardDetailDialog.setCanceledOnTouchOutside(false);

            tvGiftContent = (TextView) cardDetailDialog.findViewById(R.id.tv_gift_content);
            tvGiftUsage = (TextView) cardDetailDialog.findViewById(R.id.tv_gift_usage);
            tvGiftTime = (TextView) cardDetailDialog.findViewById(R.id.tv_gift_time);
            tvClose2 = (TextView) cardDetailDialog.findViewById(R.id.tv_close);

            tvClose2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cardDetailDialog != null && cardDetailDialog.isShowing()) {
                        cardDetailDialog.dismiss();
                    }
                }
            });
        }
        tvGiftContent.setText(cardlistBean.getCardcontent());

        // An empty usage falls back to "请在游戏内兑换使用".
        if (!TextUtils.isEmpty(cardlistBean.getCardusage())) {
            tvGiftUsage.setText(cardlistBean.getCardusage());
        } else {
            tvGiftUsage.setText("请在游戏内兑换使用");
        }

        // An empty validity period is shown as "无限制".
        if (!TextUtils.isEmpty(cardlistBean.getYouxiaoqi())) {
            tvGiftTime.setText(cardlistBean.getYouxiaoqi());
        } else {
            tvGiftTime.setText("无限制");
        }

        cardDetailDialog.show();
    }

    /**
     * Created on the first showBindPhoneDialogTips call and reused, so its buttons are wired only
     * once.
     */
    CommonDialog bindPhoneDialog;
    private Button mBtnCancel;
    private Button mBtnConfirm;

    public void showBindPhoneDialogTips() {
        if (bindPhoneDialog == null) {
            bindPhoneDialog = new CommonDialog(this,
                    LayoutInflater.from(this).inflate(R.layout.layout_dialog_bind_phone_tips, null),
                    ScreenUtils.getScreenWidth(this) - DensityUtils.dp2px(this, 24), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            mBtnCancel = (Button) bindPhoneDialog.findViewById(R.id.btn_cancel);
            mBtnConfirm = (Button) bindPhoneDialog.findViewById(R.id.btn_confirm);

            mBtnCancel.setOnClickListener(v -> {
                if (bindPhoneDialog != null && bindPhoneDialog.isShowing()) {
                    bindPhoneDialog.dismiss();
                }
            });
            // Confirming dismisses the prompt before opening BindPhoneFragment.newInstance(false,
            // "").
            mBtnConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bindPhoneDialog != null && bindPhoneDialog.isShowing()) {
                        bindPhoneDialog.dismiss();
                    }
                    FragmentHolderActivity.startFragmentInActivity(AbstractGameDownloadActivity.this, BindPhoneFragment.newInstance(false, ""));
                }
            });
        }
        bindPhoneDialog.show();
    }
}
