/*
 * Backs the "more settings" screen: switching server node, clearing the cache, checking for a
 * newer version and downloading and installing its APK, installing the payment plugin, opening the
 * cooperation page, and entering the login-gated download manager. Clicks arrive two ways:
 * ButterKnife @OnClick methods handle node switching, update checking and cache clearing, while
 * this class's onClick handles the rows registered in initViews. The update path runs
 * getAppVersion, then showUpdataDialog, then either a direct install of an earlier file or
 * showDownloadDialog, downloadApk and showInstallDialog. The preferences file
 * "BTGame_GeneralSettings" holds the state these steps share, under the keys "downLoadApkPath" and
 * "isDownLoadApk".
 */
package com.quavizo.btgame.ui.fragment.homepage;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.request.BaseRequest;
import com.quavizo.btgame.R;
import com.quavizo.btgame.base.BaseFragment;
import com.quavizo.btgame.base.BasePresenter;
import com.quavizo.btgame.cache.CacheManager;
import com.quavizo.btgame.net.ApiClient;
import com.quavizo.btgame.net.DataCallback;
import com.quavizo.btgame.pay.wechat.WechatPayManager;
import com.quavizo.btgame.rx.api.ApiManager;
import com.quavizo.btgame.ui.inter.PollingCallBack;
import com.quavizo.btgame.utils.common.AppUtils;
import com.quavizo.btgame.utils.common.StorageUtils;
import com.quavizo.btgame.utils.common.PrefsHelper;
import com.quavizo.btgame.utils.common.DensityUtils;
import com.quavizo.btgame.utils.common.ScreenUtils;
import com.quavizo.btgame.utils.DataCleanUtils;
import com.quavizo.btgame.utils.LayoutInflaterUtils;
import com.quavizo.btgame.utils.ToastUtils;
import com.quavizo.btgame.utils.DateUtil;
import com.quavizo.btgame.model.BaseBean;
import com.quavizo.btgame.model.bean.VersionBean;
import com.quavizo.btgame.ui.activity.BrowserActivity;
import com.quavizo.btgame.ui.fragment.DownloadManagerFragment;
import com.quavizo.btgame.widget.CenterDialog;
import com.quavizo.btgame.widget.numberprogressbar.NumberProgressBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 更多设置
 *
 */
public class MoreSettingFragment extends BaseFragment implements View.OnClickListener {

    private LinearLayout mLlSwitchNode;
    private LinearLayout mLlClearCache;
    private TextView mTvCache;
    private LinearLayout mLlCheckUpdate;
    private TextView mTvVersion;
    private LinearLayout mLlWechatPaymentPlugin;
    private LinearLayout mLlBusinessCooperation;
    private LinearLayout mLlDownloadManager;


    /**
     * initViews writes to these ButterKnife-bound views, so view binding must already have run
     * when bindView is called.
     */
    @Bind(R.id.tv_version)
    TextView tvVersion;
    @Bind(R.id.tv_cache)
    TextView tvCache;

    /**
     * Built once on first use and then reused, so its button listeners and cancel-button
     * visibility come from the VersionBean of the first call; only the message text is refreshed
     * on later calls.
     */
    private CenterDialog updataDialog;


    /**
     * Returns null, so no tag is supplied to the base fragment.
     */
    @Override
    protected String getBaseFragmentTag() {
        return null;
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_more_setting;
    }

    /**
     * There is no presenter; this screen calls ApiClient, ApiManager and the utility classes
     * directly.
     */
    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    /**
     * Sets up the status bar and the back bar with its title before the views are filled.
     */
    @Override
    public void bindView(Bundle savedInstanceState) {
        setImmersiveStatusBar(true);
        initActionBackBarAndTitle("更多设置");
        initViews();
    }

    private void initViews() {
        mLlSwitchNode = (LinearLayout) findViewById(R.id.ll_switch_node);
        mLlClearCache = (LinearLayout) findViewById(R.id.ll_clear_cache);
        mTvCache = (TextView) findViewById(R.id.tv_cache);
        mLlCheckUpdate = (LinearLayout) findViewById(R.id.ll_check_update);
        mTvVersion = (TextView) findViewById(R.id.tv_version);

        // Shows the version name with a "v" prefix, for example "v2.3.1".
        tvVersion.setText("v"+ AppUtils.getInstance(_mActivity).getVersionName());
        // The cache size is measured only here; after a clear the label is simply set to "0K"
        // instead of being measured again.
        setCacheText();

        mLlWechatPaymentPlugin = (LinearLayout) findViewById(R.id.ll_wechat_payment_plugin);
        mLlWechatPaymentPlugin.setOnClickListener(this);
        //商务合作
        mLlBusinessCooperation = (LinearLayout) findViewById(R.id.ll_business_cooperation);
        mLlBusinessCooperation.setOnClickListener(this);

        //下载管理
        mLlDownloadManager = (LinearLayout) findViewById(R.id.ll_download_manager);
        mLlDownloadManager.setOnClickListener(this);
    }

    /**
     * The result of the node switch is only reported by a toast; no state on this screen changes.
     */
    @OnClick(R.id.ll_switch_node)
    public void nodeCheck() {
        ApiManager.getInstance().switchNode(new PollingCallBack() {
            @Override
            public void onSuccess() {
                ToastUtils.show("切换成功");
            }

            @Override
            public void onFailure() {
                ToastUtils.show("网络异常，请稍后再试");
            }
        });
    }

    @OnClick(R.id.ll_check_update)
    public void updateCheck() {
        getAppVersion();
    }

    @OnClick(R.id.ll_clear_cache)
    public void clearCache() {
        // Asks for confirmation first; choosing "否" only closes the dialog and deletes nothing.
        new AlertDialog.Builder(_mActivity)
                .setTitle("提示")
                .setMessage("是否清除缓存")
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Clears all cache through DataCleanUtils, then reports success and writes
                        // "0K" without checking what remains.
                        DataCleanUtils.clearAllCache(_mActivity);
                        ToastUtils.show("清理缓存成功");
                        tvCache.setText("0K");
                    }
                })
                .setNegativeButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();

    }


    /**
     * Measures the cache folder from CacheManager and formats its size; if anything throws, the
     * label keeps whatever text the layout gave it.
     */
    private void setCacheText() {
        try {
            String totalCacheSize = DataCleanUtils.getFormatSize(DataCleanUtils.getFolderSize(CacheManager.getInstance().getCacheDir(_mActivity)));
            tvCache.setText(totalCacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getAppVersion() {
        // The request is tagged with this fragment; onData receives the raw JSON body, which is
        // parsed below.
        ApiClient.getInstance().checkVersion(this, new DataCallback() {
            @Override
            public void onData(String data) {

                // The anonymous TypeToken subclass keeps the generic type BaseBean<VersionBean> at
                // runtime, because Gson could not otherwise know the type of the nested data.
                Type type = new TypeToken<BaseBean<VersionBean>>() {
                }.getType();
                BaseBean<VersionBean> baseBean = new Gson().fromJson(data, type);
                // If the state is not OK or the data is null, nothing is shown. For example,
                // server vercode 12 against installed 11 opens the update dialog, while 11 against
                // 11 shows the latest-version toast.
                if (baseBean.isStateOK() && baseBean.getData() != null) {
                    if (baseBean.getData().getVercode() > AppUtils.getInstance(_mActivity).getVersionCode()) {
                        //弹出版本更新提示
                        new PrefsHelper(_mActivity, "BTGame_GeneralSettings").putBoolean("isDownLoadApk", false);
                        try {
                            // Any exception while building or showing the dialog is printed
                            // instead of escaping the network callback.
                            showUpdataDialog(baseBean.getData());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        ToastUtils.show("已是最新版本");
                    }

                }
            }
        });
    }

    //app下载更新
    private void showUpdataDialog(VersionBean versionBean) {
        if (updataDialog == null) {
            View itemsView = LayoutInflaterUtils.getInflater(_mActivity).inflate(R.layout.layout_dialog_update, null);
            // The dialog width is the screen width minus 40dp; for example, a 1080px screen at
            // density 3 gives 1080 - 120 = 960px.
            updataDialog = new CenterDialog(_mActivity, itemsView, ScreenUtils.getScreenWidth(_mActivity) - DensityUtils.dp2px(_mActivity, 40.0f), WindowManager.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            // Neither an outside touch nor the back key closes the dialog, so only its buttons can
            // close it.
            updataDialog.setCanceledOnTouchOutside(false);
            updataDialog.setCancelable(false);
            View btnCancel = ButterKnife.findById(updataDialog, R.id.btn_cancel);
            btnCancel.setOnClickListener(v -> {
                if (updataDialog != null && updataDialog.isShowing()) {
                    updataDialog.dismiss();
                }

            });
            //是否强制下载
            btnCancel.setVisibility(versionBean.getIsforce() == 1 ?View.GONE:View.VISIBLE);
            View btnUpdate = ButterKnife.findById(updataDialog, R.id.btn_update);
            btnUpdate.setOnClickListener(v -> {
                // The update button dismisses the dialog first. It installs the stored APK only
                // when the path is non-empty, the flag is true and the file still exists; in every
                // other case it starts a new download.
                final PrefsHelper prefsHepler = new PrefsHelper(_mActivity, "BTGame_GeneralSettings");
                String mDownLoadApkPath = prefsHepler.getString("downLoadApkPath");
                if (updataDialog != null && updataDialog.isShowing()) {
                    updataDialog.dismiss();
                }
                if (!TextUtils.isEmpty(mDownLoadApkPath)) {
                    File file = new File(mDownLoadApkPath);
                    if (prefsHepler.getBoolean("isDownLoadApk") && file.exists()) {
                        AppUtils.installApk(_mActivity, file.getPath());
                        return;
                    }
                }
                showDownloadDialog(versionBean);
            });
        }
        // Looked up on every call so that the message shows the current VersionBean's update
        // content even when the dialog is reused.
        TextView tvUpdateMessage = (TextView) ButterKnife.findById(updataDialog, R.id.tv_update_message);
        tvUpdateMessage.setText(versionBean.getUpdateContent());
        updataDialog.show();
    }

    /**
     * These views are looked up when the download dialog is first built, and the download
     * callbacks then write progress into them.
     */
    private CenterDialog downloadDialog;

    NumberProgressBar progressBar;
    private TextView textView;
    private TextView count;
    private TextView tvNetSpeed;
    /**
     * Builds the dialog only once, but each call shows it again and starts a new download.
     * Back-key cancelling is turned off only when the first VersionBean is forced.
     */
    private void showDownloadDialog(VersionBean versionBean) {
        if (downloadDialog == null) {
            View itemsView = LayoutInflaterUtils.getInflater(_mActivity).inflate(R.layout.layout_dialog_download, null);
            downloadDialog = new CenterDialog(_mActivity, itemsView, ScreenUtils.getScreenWidth(_mActivity) - DensityUtils.dp2px(_mActivity, 40.0f), WindowManager.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            downloadDialog.setCanceledOnTouchOutside(false);
            //是否强制下载
            if (versionBean.getIsforce() == 1) {
                downloadDialog.setCancelable(false);
            }
            View button = ButterKnife.findById(downloadDialog, R.id.cancel);
            button.setOnClickListener(v -> {
                //取消下载
                OkGo.getInstance().cancelTag(this);
                downloadDialog.dismiss();
                versionBean.getIsforce();
            });
            tvNetSpeed = (TextView) ButterKnife.findById(downloadDialog, R.id.tvNetSpeed);
            count = (TextView) ButterKnife.findById(downloadDialog, R.id.count);

            textView = (TextView) ButterKnife.findById(downloadDialog, R.id.textview);
            // Sets the starting text; downloadProgress later replaces it with plain size pairs
            // that have no prefix.
            textView.setText("已完成：0.00M/0.00M");
            progressBar = (NumberProgressBar) ButterKnife.findById(downloadDialog, R.id.progress);
        }
        downloadDialog.show();
        downloadApk(versionBean);
    }

    private void downloadApk(VersionBean versionBean) {
        String app_name = getResources().getString(R.string.app_name);
        final PrefsHelper prefsHelper = new PrefsHelper(_mActivity, "BTGame_GeneralSettings");
        // The file name joins the app name, version code and force flag; for example, vercode 12
        // and isforce 1 give "<app_name>_v12_1" inside the download directory.
        final String downloadFile = app_name + "_v" + versionBean.getVercode() + "_" + versionBean.getIsforce();
        // The request is tagged with this fragment so that the cancel button in the download
        // dialog can stop it with cancelTag.
        OkGo.get(versionBean.getAppdir())
                .tag(this)
                .execute(new FileCallback(StorageUtils.getDownloadPath(), downloadFile) {
                    @Override
                    public void onSuccess(File file, Call call, Response response) {
                        //下载完成
                        onDownloadFinished(file, call, response);
                    }

                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        count.setText("正在下载...");
                        // The target path is stored and the flag set to false before any bytes
                        // arrive, so a partial or failed file is never treated as complete.
                        prefsHelper.putString("downLoadApkPath", StorageUtils.getDownloadPath() + "/" + downloadFile);
                        prefsHelper.putBoolean("isDownLoadApk", false);
                    }

                    // This is not an override; it is called only from onSuccess, and only there
                    // does the flag become true.
                    public void onDownloadFinished(File file, Call call, Response response) {
                        //下载完成
                        count.setText("下载完成");
                        // With the flag true and the path already stored, a later update click can
                        // install this file without downloading it again.
                        prefsHelper.putBoolean("isDownLoadApk", true);
                        showInstallDialog(file.getPath());
                    }

                    @Override
                    public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                        super.downloadProgress(currentSize, totalSize, progress, networkSpeed);

                        // Formats byte counts with Android's Formatter for display; the speed gets
                        // a "/S" suffix.
                        String downloadSizeStr = Formatter.formatFileSize(_mActivity.getApplicationContext(), currentSize);
                        String totalSizeStr = Formatter.formatFileSize(_mActivity.getApplicationContext(), totalSize);
                        textView.setText(downloadSizeStr + "/" + totalSizeStr);

                        String netSpeedStr = Formatter.formatFileSize(_mActivity.getApplicationContext(), networkSpeed);
                        tvNetSpeed.setText(netSpeedStr + "/S");

                        // progress is a fraction from 0 to 1 and is scaled to the bar's 0–100
                        // range; for example, 0.457 becomes 45 after the cast drops the decimals.
                        progressBar.setMax(100);
                        progressBar.setProgress((int) (progress * 100));
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        e.printStackTrace();
                        count.setText("下载失败");
                        prefsHelper.putBoolean("isDownLoadApk", false);
                    }
                });

    }

    /**
     * Neither the back key nor an outside touch closes this dialog; choosing "否" only dismisses it
     * and leaves the downloaded file at its stored path.
     */
    private void showInstallDialog(final String apkPath) {
        AlertDialog alertDialog = new AlertDialog.Builder(_mActivity)
                .setTitle("提示")
                .setMessage("是否安装新版本？")
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        AppUtils.installApk(_mActivity, apkPath);
                    }
                })
                .setNegativeButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setCancelable(false)
                .create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }


    @Override
    public void onClick(View v) {
        // Handles the rows that initViews registered with this listener; other ids fall through to
        // the default case and do nothing.
        switch (v.getId()) {
            case R.id.ll_wechat_payment_plugin:
                // If the plugin package is not installed, it is installed at once; otherwise the
                // user is asked before installing over it, and "是" takes the same install path.
                if (!DateUtil.isAppInstalled(_mActivity, "com.quavizo.safepay")) {
                    installWechatPaymentPlugin();
                } else {
                    new AlertDialog.Builder(_mActivity)
                            .setTitle("提示")
                            .setMessage("您已安装安全收银台，是否覆盖安装？")
                            .setPositiveButton("是", (dialog, which) -> installWechatPaymentPlugin())
                            .setNegativeButton("否", (dialog, which) -> {
                                dialog.dismiss();
                            })
                            .create()
                            .show();
                }
                break;
            case R.id.ll_business_cooperation:
                BrowserActivity.open(_mActivity,"http://wap.partner-site.example/index.php/gf/cooperate");
                break;
            case R.id.ll_download_manager:
                // The download manager opens only when checkLogin returns true; otherwise nothing
                // in this method happens.
                if (checkLogin()) {
                    start(new DownloadManagerFragment());
                }
                break;
            default:
                break;
        }
    }

    private void installWechatPaymentPlugin() {
        // installPlugin returns whether the install succeeded; only a failure is reported, with a
        // toast asking the user to contact support.
        boolean success = WechatPayManager.getInstance(_mActivity).installPlugin();
        if (!success) {
            ToastUtils.show("安装失败，请联系客服！");
        }
    }

    private boolean copyApkFromAssets(Context context, String fileName, String path) {
        boolean copyIsFinish = false;
        try {
            File file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            }
            File file2 = new File(path, fileName);
            if (!file2.exists()) {
                file2.createNewFile();
            }
            InputStream is = context.getAssets().open(fileName);
            FileOutputStream fos = new FileOutputStream(file2);
            byte[] temp = new byte[1024];
            int i;
            while ((i = is.read(temp)) > 0) {
                fos.write(temp, 0, i);
            }
            fos.close();
            is.close();
            copyIsFinish = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return copyIsFinish;
    }
}
