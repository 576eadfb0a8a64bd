/*
 * Runs the launch screen: once ApiManager's init check succeeds, it fires four requests in
 * parallel (auto login with the saved credentials, app config, splash data and home-page config),
 * applies each result, and schedules the jump to MainActivity so the screen stays up for at least
 * splashDelayMs. One Handler carries both jumpRunnable and countdownRunnable. Each countdown tick
 * removes any pending jump, so once the countdown starts it alone decides when the screen is left.
 * Tapping the splash image opens MainActivity with the splash payload instead. A second,
 * callback-based path through ApiClient (saved-login check, config, home-page and splash loaders)
 * feeds the same handlers.
 */
package com.quavizo.btgame.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import io.reactivex.Observable;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.quavizo.btgame.AppApplication;
import com.quavizo.btgame.AppConfig;
import com.quavizo.btgame.MainActivity;
import com.quavizo.btgame.R;
import com.quavizo.btgame.cache.CacheManager;
import com.quavizo.btgame.base.BaseActivity;
import com.quavizo.btgame.base.BasePresenter;
import com.quavizo.btgame.net.ApiClient;
import com.quavizo.btgame.network.ApiConfig;
import com.quavizo.btgame.net.DataCallback;
import com.quavizo.btgame.utils.log.LogUtils;
import com.quavizo.btgame.utils.common.PrefsHelper;
import com.quavizo.btgame.utils.ToastUtils;
import com.quavizo.btgame.model.AppStateManager;
import com.quavizo.btgame.model.BaseBean;
import com.quavizo.btgame.model.HomePageInfoBean;
import com.quavizo.btgame.model.UserManager;
import com.quavizo.btgame.model.bean.HideInfoBean;
import com.quavizo.btgame.model.bean.UserInfoBean;
import com.quavizo.btgame.rx.api.ApiManager;
import com.quavizo.btgame.rx.subscriber.SubscriberCallback;
import com.quavizo.btgame.rx.bean.SplashBean;
import com.quavizo.btgame.ui.MainUiState;
import com.quavizo.btgame.ui.inter.PollingCallBack;
import com.quavizo.btgame.widget.imageview.BaseImageView;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @function 启动页
 */
public class SplashActivity extends BaseActivity {

    /**
     * Tag for the info logs written by the response handlers.
     */
    private static final String logTag = SplashActivity.class.getSimpleName();

    @Bind(R.id.fl_welcome)
    FrameLayout flWelcome;

    @Bind(R.id.img_welcome)
    BaseImageView img_welcome;

    @Bind(R.id.mViewPager)
    ViewPager mViewPager;


    @Bind(R.id.tv_skip)
    TextView mTvSkip;
    /**
     * Posts the shared jumpRunnable instead of calling openMainActivity directly, so the jump runs
     * on the main looper after the click has been handled.
     */
    @OnClick(R.id.tv_skip)
    public void skip(){
        handler.post(jumpRunnable);
    }

    /**
     * The minimum time the splash stays up, counted from the start of loadInitialData;
     * checkSavedLogin also uses it as a fixed delay.
     */
    private final int splashDelayMs = 3000;
    private final int splashTimeoutMs = 3000;
    private final int countdownIntervalMs = 1000; // 跳转倒计时时间间隔
    /**
     * CacheManager key for the raw splash response; loadSplashInfo clears it before each request,
     * so it only ever holds the latest response.
     */
    private final String splashCacheKey = "splashCache";

    /**
     * Read from the "isFromSDK" extra in onCreate, defaulting to false; it only decides whether
     * the skip label is shown.
     */
    private boolean fromSdk = false;//是否是 SDK 回调过来的

    /**
     * Created with the no-argument constructor on the thread that builds the activity, so every
     * runnable posted here runs on the UI thread.
     */
    private Handler handler = new Handler();

    /**
     * A single shared instance, so one removeCallbacks call cancels every pending post of it,
     * whether from the countdown, a tap, onPause or onDestroy.
     */
    private Runnable jumpRunnable = this::openMainActivity;

    /**
     * Set first in onDestroy; delayed image loads and tap handlers check it so they do nothing
     * once the activity is gone.
     */
    private boolean destroyed = false;
    /**
     * The starting intent, replaced by onNewIntent; openMainActivity copies all of its extras into
     * the MainActivity intent.
     */
    private Intent launchIntent;
    /**
     * Becomes true only after a successful auto login, and is passed on as the "isUserLoginByAuth"
     * extra.
     */
    private boolean userLoginByAuth;
    private long splashStartTime;

    /**
     * Set to 3 in bindView. Trace: the first tick shows "跳过 3s" and drops it to 2; later ticks
     * show 2s and 1s; the tick that shows 0s drops it to -1 and posts the jump, about three
     * seconds after the start.
     */
    private int countdownSeconds = 0;
    private Runnable countdownRunnable = new Runnable() {//跳过倒计时
        @Override
        public void run() {
            mTvSkip.setVisibility(View.VISIBLE);
            mTvSkip.setText("跳过 " + countdownSeconds + "s");
            countdownSeconds--;
            if (countdownSeconds < 0) {
                handler.post(jumpRunnable);
                // Drops any other pending tick, for example when startSkipCountdown posted the
                // countdown twice.
                handler.removeCallbacks(this);
            } else {
                // Cancels the delayed jump scheduled by loadInitialData, so that jump cannot cut a
                // running countdown short.
                handler.removeCallbacks(jumpRunnable);
                handler.postDelayed(this, countdownIntervalMs);
            }
        }
    };

    /**
     * Tries each host in ApiConfig.hostUrls in order, with a blocking GET of host/ok.txt and a 3 s
     * connect timeout, so it must run off the main thread. The first host whose JSON has state 1
     * sets ApiConfig.apiUrl to that host plus apiPath. Hosts that fail with I/O or parse errors
     * are skipped, and apiUrl stays unchanged if none match.
     */
    Runnable pollingUrlRunnable = new Runnable() {
        @Override
        public void run() {
            // 依次检测域名
            String[] urls = ApiConfig.hostUrls;
            for (int i = 0; i < urls.length; i++) {
                try {
                    okhttp3.Response response = OkGo.get(urls[i] + "/ok.txt")
                            .connTimeOut(3 * 1000)
                            .execute();
                    String responseStr = response.body().string();
                    LogUtils.e("pollingUrlRunnable result :" + responseStr);

                    try {
                        JSONObject jsonObject = new JSONObject(responseStr);
                        int state = jsonObject.optInt("state");
                        // optInt returns 0 when "state" is missing, so a missing field counts as a
                        // failed host.
                        if (state == 1) {
                            ApiConfig.apiUrl = urls[i] + ApiConfig.apiPath;
                            break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    protected boolean isToolbarEnabled() {
        return false;
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_splash;
    }

    /**
     * Resets the countdown, hides the skip label and the pager, and shows the welcome frame. No
     * data is requested until ApiManager.checkInit reports success.
     */
    @Override
    public void bindView(Bundle savedInstanceState) {
        countdownSeconds = 3;

        mTvSkip.setVisibility(View.GONE);

        flWelcome.setVisibility(View.VISIBLE);
        mViewPager.setVisibility(View.GONE);

        ApiManager.getInstance().checkInit(new PollingCallBack() {
            @Override
            public void onSuccess() {
                loadInitialData();
            }

            // A failed init shows a toast and opens the main screen at once; no data is loaded.
            @Override
            public void onFailure() {
                ToastUtils.show("网络异常，请稍后再试");
                handler.post(jumpRunnable);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Passes the username and auth saved in the "BTGame_GeneralSettings" prefs to loginByAuth.
     * Observable.zip calls the combiner once, after all four sources have emitted. If any source
     * fails, the whole zip errors, none of the handlers run, and onError jumps at once.
     */
    private void loadInitialData() {
        // Recorded before the requests start, so the elapsed time includes the network time.
        splashStartTime=System.currentTimeMillis();
        final PrefsHelper prefsHelper;
        prefsHelper = new PrefsHelper(AppApplication.getInstance(), "BTGame_GeneralSettings");
        final String username = prefsHelper.getString("lastUserName");
        final String auth = prefsHelper.getString("lastAuth");
        addDisposable(Observable.zip(//zip多个网络接口，返回统一结果
                ApiManager.getInstance().loginByAuth(username, auth),
                ApiManager.getInstance().getInitData(),//获取app总配置信息
                ApiManager.getInstance().getSplashData(),//获取闪屏页数据
                ApiManager.getInstance().getHomePageData(),//获取主页数据
                (loginBean, initBean, splashBean, homeBean) -> {//获取到返回结果后
                    // The handlers run in a fixed order: login, config, splash, home page.
                    handleLoginByAuth(loginBean);
                    handleAppInitData(initBean);
                    handleSplashData(splashBean);
                    handleHomePageIcon(homeBean);
                    // The value only signals that the handlers have run; the subscriber ignores
                    // it.
                    return 1;
                }).subscribe(i->{
                        	long splashEndTime=System.currentTimeMillis();
                        	long elapsedTime = splashEndTime - splashStartTime;
    						// 真正闪屏页时间
                        	long remainTime=splashDelayMs-elapsedTime;
                        	if(remainTime>0){
                        		handler.postDelayed(jumpRunnable,remainTime);
                        	}else{
                        		handler.postDelayed(jumpRunnable,0);
                        	}
                        },
                new SubscriberCallback() {
                    @Override
                    protected void onError(Throwable e) {
                        super.onError(e);
                        //超时或其他失败都跳过
                        handler.post(jumpRunnable);
                    }
                }));
    }

    /**
     * 自动登录接口
     */
    private void handleLoginByAuth(BaseBean<UserInfoBean> bean) {
        // Returns early on a null bean, a bad state or null data. In that case userLoginByAuth
        // stays false and the saved prefs are untouched. On success it overwrites the saved
        // username, token and auth for the next launch and registers the user with UserManager.
        LogUtils.i(logTag, "handlerLoginByAuth:" + (bean != null && bean.isStateOK()));
        if (bean == null || !bean.isStateOK() || bean.getData() == null) {
            return;
        }
        final UserInfoBean infoBean = bean.getData();

        PrefsHelper prefsHelper = new PrefsHelper(AppApplication.getInstance(), "BTGame_GeneralSettings");
        prefsHelper.putString("lastUserName", infoBean.getUsername());
        prefsHelper.putString("lastToken", infoBean.getToken());
        prefsHelper.putString("lastAuth", infoBean.getAuth());
        UserManager.getInstance().setUser(infoBean);
        userLoginByAuth=true;
    }

    /**
     * App 总配置接口
     */
    private void handleAppInitData(BaseBean<HideInfoBean> bean) {
        // On an OK state it stores the data in AppConfig.hideInfo even when that data is null;
        // menu data is set only when the data is present.
        LogUtils.i(logTag, "handleAppInitData:" + new Gson().toJson(bean));
        if (bean == null || !bean.isStateOK()) {
            return;
        }
        AppConfig.hideInfo = bean.getData();
        if (bean.getData() != null) {
            AppStateManager.getInstance().setMenuData(bean.getData().getMenu_data());
        }
    }

    /**
     * 首页 Icon 配置接口
     */
    private void handleHomePageIcon(BaseBean<HomePageInfoBean> bean) {
        // Caches the whole bean as JSON, not just its data, under "HomePageIconsConfigs_Key" in a
        // CacheManager rooted at the external "menu" directory. It then downloads the icons into
        // the same directory.
        LogUtils.i(logTag, "handlerHomePageIcon:" + new Gson().toJson(bean));
        String json = new Gson().toJson(bean);
        if (bean.isStateOK() && bean.getData() != null) {
            HomePageInfoBean infoBean = bean.getData();

            File dir = getExternalFilesDir("menu");
            // Without mounted external storage there is nowhere to keep the config and icons.
            if (dir == null) {
                return;
            }
            if (!dir.exists()) {
                dir.mkdirs();
            }

            CacheManager.getInstance(dir).put("HomePageIconsConfigs_Key", json);

            downloadHomePageIcons(dir, infoBean);
        }
    }

    /**
     * Splash 数据接口
     */
    private void handleSplashData(BaseBean<SplashBean> bean) {
        // With data, the JSON is captured now and the image is shown 1 s later. With null data,
        // the countdown starts at once without an image. A bad state starts nothing, so only the
        // jump posted by loadInitialData leaves the screen.
        LogUtils.i(logTag, "handleSplashData:" + new Gson().toJson(bean));
        if (bean == null || !bean.isStateOK()) {
            return;
        }
        if (bean.getData() != null) {
            SplashBean data = bean.getData();
            final String json = new Gson().toJson(data);
            handler.postDelayed(()-> showSplashImage(data, json),1000);
        } else {
            startSkipCountdown();
        }

    }

    /**
     * Copies every extra from launchIntent, including the "json" logged for SDK launches, then
     * adds the login flag, which overrides an extra of the same name. It then finishes, so the
     * splash is not left in the back stack.
     */
    private void openMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        if (launchIntent != null) {
            LogUtils.d("SDK_TAG", "SplashActivity---------json:" + launchIntent.getStringExtra("json"));
            intent.putExtras(launchIntent);
        }
        intent.putExtra("isUserLoginByAuth", userLoginByAuth);
        startActivity(intent);
        finish();
    }

    /**
     * 显示Splash界面
     */
    private void showSplashImage(SplashBean data, String json) {
        // Needed because this runs from a 1 s delayed post that may fire after the activity is
        // destroyed.
        if (destroyed) {
            return;
        }

        Glide.with(this)
                .load(data.getPic())
                .into(img_welcome);
        // The tap handler receives the splash JSON captured when the response arrived.
        img_welcome.setOnClickListener(view -> onSplashClick(json, view));

        startSkipCountdown();
    }

    /**
     * 打开主界面
     */
    private void onSplashClick(String data, View v) {
        // Removes the pending jump first, so openMainActivity does not start a second MainActivity
        // after this one.
        handler.removeCallbacks(jumpRunnable);

        if (destroyed) {
            return;
        }

        // In maintenance or blocked state the tap is ignored.
        if (AppConfig.isMaintenance() || AppConfig.isBlocked()) {
            return;
        }

        Intent intent = new Intent(this, MainActivity.class);
        // The "action_splash_jump" action, with "action_json" carrying the splash payload, tells
        // MainActivity to act on the splash. Unlike openMainActivity, this does not forward
        // launchIntent's extras.
        intent.putExtra("action", "action_splash_jump");
        intent.putExtra("action_json", data);
        intent.putExtra("isUserLoginByAuth", userLoginByAuth);
        startActivity(intent);

        finish();
    }

    /**
     * Saves each remote icon under a fixed file name in dir, overwriting the previous copy: one
     * header image, nine bottom-bar icons and one container icon. The downloads are asynchronous,
     * so this returns before any file is written.
     */
    private void downloadHomePageIcons(File dir, HomePageInfoBean infoBean) {
        if (infoBean == null) {
            return;
        }

        if (infoBean.getApp_header_info() != null) {
            downloadFile(infoBean.getApp_header_info().getHeader_bg(), dir.getPath(), "img_top_bg.png");
        }

        if (infoBean.getApp_bottom_info() != null) {
            downloadFile(infoBean.getApp_bottom_info().getIndex_button_default_icon(), dir.getPath(), "ic_main_tab_home.png");
            downloadFile(infoBean.getApp_bottom_info().getIndex_button_selecte_icon(), dir.getPath(), "ic_main_tab_home_in.png");

            downloadFile(infoBean.getApp_bottom_info().getServer_button_default_icon(), dir.getPath(), "ic_main_tab_message.png");
            downloadFile(infoBean.getApp_bottom_info().getServer_button_selected_icon(), dir.getPath(), "ic_main_tab_message_in.png");

            downloadFile(infoBean.getApp_bottom_info().getMessage_button_default_icon(), dir.getPath(), "ic_main_tab_new.png");
            downloadFile(infoBean.getApp_bottom_info().getMessage_button_selected_icon(), dir.getPath(), "ic_main_tab_new_in.png");

            downloadFile(infoBean.getApp_bottom_info().getMine_button_default_icon(), dir.getPath(), "ic_main_tab_user.png");
            downloadFile(infoBean.getApp_bottom_info().getMine_button_selected_icon(), dir.getPath(), "ic_main_tab_user_in.png");
            downloadFile(infoBean.getApp_bottom_info().getCenter_button_icon(), dir.getPath(), "ic_main_tab_game.png");
        }

        if (infoBean.getContainer_icon() != null) {
            downloadFile(infoBean.getContainer_icon().getIcon(), dir.getPath(), "button_game_list.png");
        }

        // If an exception occurs partway, the fields assigned before it keep their new values and
        // the later ones keep their old values.
        try {
            MainUiState.bottomInfoSwitch = infoBean.getApp_bottom_info_switch();
            MainUiState.headerInfoSwitch = infoBean.getApp_header_info_switch();
            MainUiState.interstitialSwitch = infoBean.getInterstitial_switch();
            MainUiState.containerIconSwitch = infoBean.getContainer_icon_switch();
            MainUiState.gameButtonColorSwitch = infoBean.getGame_button_color_switch();

            if (infoBean.getContainer_icon() != null) {
                MainUiState.containerIcon = infoBean.getContainer_icon().getIcon();
            }

            if (infoBean.getGame_button_color() != null) {
                MainUiState.gameButtonColor = infoBean.getGame_button_color().getColor();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts an asynchronous OkGo GET whose FileCallback writes the body to
     * destFileDir/destFileName. Nothing further is done when the download completes.
     */
    private void downloadFile(String url, String destFileDir, String destFileName) {
        OkGo.get(url)//
                .execute(new FileCallback(destFileDir, destFileName) {
                    @Override
                    public void onSuccess(File file, Call call, Response response) {
                    }
                });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A later jump forwards the newest intent's extras. fromSdk is not read again, while
        // startSkipCountdown checks launchIntent directly.
        launchIntent = intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // fromSdk keeps false when the extra is absent.
        launchIntent = getIntent();
        fromSdk = launchIntent.getBooleanExtra("isFromSDK", fromSdk);
        super.onCreate(savedInstanceState);
        //隐藏状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Cancels the pending jump and countdown and finishes, so leaving the splash ends it instead
     * of resuming it later.
     */
    @Override
    public void onPause() {
        super.onPause();
        handler.removeCallbacks(jumpRunnable);
        handler.removeCallbacks(countdownRunnable);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Set before anything else, so delayed lambdas that run during teardown already see it.
        destroyed = true;
        super.onDestroy();
        handler.removeCallbacks(jumpRunnable);
        handler.removeCallbacks(countdownRunnable);
        getIntent().removeExtra("action");
    }

    /**
     * Consumes the back key on key-down so the splash cannot be dismissed; other keys get the
     * default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //屏蔽返回键
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    /**
     * Hides the skip label when fromSdk is true. If launchIntent carries isFromSDK=true, it jumps
     * at once with no countdown; otherwise it posts the first countdown tick.
     */
    private void startSkipCountdown() {
        if (fromSdk == false) {
            mTvSkip.setVisibility(View.VISIBLE);
        }
        if (launchIntent != null && launchIntent.getBooleanExtra("isFromSDK", false)) {
            handler.post(jumpRunnable);
        } else {
            handler.post(countdownRunnable);
        }
    }

    /**
     * With both username and auth saved, it only tries auto login and schedules no jump here.
     * Otherwise it schedules the jump after splashDelayMs and loads the config.
     */
    private void checkSavedLogin() {
        PrefsHelper prefsHelper = new PrefsHelper(AppApplication.getInstance(), "BTGame_GeneralSettings");
        String username = prefsHelper.getString("lastUserName");
        String auth = prefsHelper.getString("lastAuth");
        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(auth)) {
            loginWithSavedAuth(username, auth);
        } else {
            handler.postDelayed(jumpRunnable, splashDelayMs);
            loadHideInfo();
        }
    }

    private void loginWithSavedAuth(String username, String auth) {
        // Results go to handleLoginResult; errors are only logged.
        addDisposable(ApiManager.getInstance().loginByAuth(username, auth)
                .subscribe(bean -> handleLoginResult(bean),
                        throwable -> onLoginResultError(throwable)));
    }

    /**
     * Passes the raw BaseBean on to the typed handleLoginByAuth.
     */
    private void handleLoginResult(BaseBean baseBean) throws Exception {
        handleLoginByAuth(baseBean);
    }

    private static void onLoginResultError(Throwable throwable) throws Exception {
        throwable.printStackTrace();
        LogUtils.e(throwable.getMessage());
    }

    /**
     * Uses a TypeToken so Gson keeps the generic type. It then applies the result the same way
     * handleAppInitData does.
     */
    protected void loadHideInfo() {
        ApiClient.getInstance().getInitInfo(null, new DataCallback() {
            @Override
            public void onData(String data) {
                Type type = new TypeToken<BaseBean<HideInfoBean>>() {
                }.getType();
                BaseBean<HideInfoBean> resp = new Gson().fromJson(data, type);
                if (resp.isStateOK()) {
                    AppConfig.hideInfo = resp.getData();
                    if (resp.getData() != null) {
                        AppStateManager.getInstance().setMenuData(resp.getData().getMenu_data());
                    }
                }
            }
        });
    }

    /**
     * Parses the response and passes it to handleHomePageIcon, so it follows the same caching and
     * download path.
     */
    private void loadHomePageInfo() {
        ApiClient.getInstance().getHomePageInfo(null, new DataCallback() {
            @Override
            public void onData(String data) {
                Type type = new TypeToken<BaseBean<HomePageInfoBean>>() {
                }.getType();
                BaseBean<HomePageInfoBean> resp = new Gson().fromJson(data, type);
                handleHomePageIcon(resp);
            }
        });
    }

    /**
     * Clears the old cached value before the request and stores the new raw string when it
     * arrives. It then handles the response as fresh, not cached.
     */
    private void loadSplashInfo() {
        CacheManager.getInstance().remove(splashCacheKey);

        ApiClient.getInstance().getSplashInfo(null, new DataCallback() {
            @Override
            public void onData(String data) {
                CacheManager.getInstance().put(splashCacheKey, data);
                handleSplashResponse(false, data);
            }
        });
    }

    /**
     * Ignores empty input. The state must be the string "ok", and any other state shows msg as a
     * toast. Malformed JSON is only logged.
     */
    private void handleSplashResponse(boolean isCache, String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(data);
            String state = jsonObject.optString("state");
            String msg = jsonObject.optString("msg");
            // The data object kept as a string, so the tap hands MainActivity the same kind of
            // payload as onSplashClick.
            String dataJson = jsonObject.optString("data");
            if ("ok".equals(state)) {
                if (!jsonObject.isNull("data")) {
                    String url_pic = jsonObject.getJSONObject("data").optString("pic");
                    handler.postDelayed(() -> {
                        loadSplashImage(url_pic);
                    }, 1000);

                    // A cached response only shows the image. Only a fresh response binds the tap
                    // and starts the countdown.
                    if (!isCache) {
                        handler.postDelayed(() -> {
                            bindSplashClick(dataJson);
                        }, 1000);
                    }

                } else {
                    // With null data there is no image, and the countdown starts at once.
                    startSkipCountdown();
                }
            } else {
                ToastUtils.show(msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载闪屏图片
     * @param url_pic
     */
    private void loadSplashImage(String url_pic) {
        // Guards the 1 s delayed load against a destroyed activity.
        if (destroyed) {
            return;
        }
        Glide.with(this)
                .load(url_pic)
                .into(img_welcome);
    }

    /**
     * 设置闪屏点击跳转并开始倒计时
     * @param data
     */
    private void bindSplashClick(String data) {
        // Binds the tap and starts the countdown together, so the skip label appears along with
        // the clickable image.
        img_welcome.setOnClickListener(view -> onSplashTap(data, view));
        startSkipCountdown();
    }

    /**
     * Follows the same steps as onSplashClick: it cancels the pending jump, checks that the
     * activity is alive and not in maintenance or blocked state, then opens MainActivity with the
     * splash action.
     */
    private void onSplashTap(String data, View v) {
        handler.removeCallbacks(jumpRunnable);

        if (destroyed) {
            return;
        }

        if (AppConfig.isMaintenance() || AppConfig.isBlocked()) {
            return;
        }

        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("action", "action_splash_jump");
        intent.putExtra("action_json", data);
        intent.putExtra("isUserLoginByAuth", userLoginByAuth);
        startActivity(intent);
        finish();
    }

}
