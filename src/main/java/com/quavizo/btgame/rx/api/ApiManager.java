/*
 * Every endpoint method builds a deferred POST through post, so nothing is sent until the
 * Observable is subscribed. Each subscription sends its own request. All requests go to the shared
 * static ApiConfig.apiUrl. checkInit and switchNode change that URL through probeHosts, which
 * checks hosts on an io thread and reports back through a main-looper Handler. Requests subscribed
 * after a switch use the new host.
 */
package com.quavizo.btgame.rx.api;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavizo.btgame.model.BaseBean;
import com.quavizo.btgame.model.HomePageInfoBean;
import com.quavizo.btgame.model.bean.GameGenreBean;
import com.quavizo.btgame.model.bean.HideInfoBean;
import com.quavizo.btgame.model.bean.UserInfoBean;
import com.quavizo.btgame.model.bean.innerbean.HomeGameIndexBean;
import com.quavizo.btgame.model.bean.innerbean.question.UserQuestionAnswerBean;
import com.quavizo.btgame.net.ApiClient;
import com.quavizo.btgame.network.ApiConfig;
import com.quavizo.btgame.rx.bean.SplashBean;
import com.quavizo.btgame.rx.bean.rebate.BtRebateInfoBean;
import com.quavizo.btgame.rx.bean.rebate.RebateRevokeInfoBean;
import com.quavizo.btgame.ui.inter.PollingCallBack;

import org.json.JSONObject;

import java.lang.reflect.Type;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Rx client of the app's API: each method is one endpoint; its Observable runs the request on
 * the io scheduler and delivers the parsed BaseBean on the main thread.
 */
public class ApiManager {

    private static final ApiManager instance = new ApiManager();
    /**
     * One client serves every request; probeHosts derives its probe client from it, so both share
     * the connection pool.
     */
    private final OkHttpClient client = new OkHttpClient();
    private final Gson gson = new Gson();

    public static ApiManager getInstance() {
        return instance;
    }

    /** Posts name/value pairs to apiUrl + path and parses the reply as the given type. */
    private <T> Observable<T> post(String path, Type type, String... params) {
        // fromCallable defers the call until subscription and sends any thrown exception to the
        // error consumer.
        return Observable.fromCallable(() -> {
            // apiUrl is read when the request runs, not when the Observable is built, so a host
            // switch in between already applies.
            Request request = new Request.Builder().url(ApiConfig.apiUrl + path).post(ApiClient.form(params)).build();
            // try-with-resources closes the response even when parsing throws.
            try (Response response = client.newCall(request).execute()) {
                // A non-JSON body makes Gson throw and ends in the error consumer. An empty body
                // parses to null, which RxJava 2's fromCallable turns into a NullPointerException
                // error.
                T bean = gson.fromJson(response.body().string(), type);
                return bean;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /** Picks the first host that answers (see probeHosts). */
    public void checkInit(PollingCallBack callBack) {
        probeHosts(0, callBack);
    }

    /**
     * Tries hostUrls in order from index first (round the list); the first whose ok.txt answers
     * state 1 becomes apiUrl and onSuccess is called, else onFailure (both on the main thread).
     */
    private void probeHosts(int first, PollingCallBack callBack) {
        // Callbacks are posted to the main looper because the probing below runs on an io thread.
        Handler main = new Handler(Looper.getMainLooper());
        Schedulers.io().scheduleDirect(() -> {
            // The probe client copies the shared client and sets a 3-second connect timeout, so an
            // unreachable host is given up quickly.
            OkHttpClient probe = client.newBuilder().connectTimeout(3, TimeUnit.SECONDS).build();
            String[] hosts = ApiConfig.hostUrls;
            // Visits every host exactly once, starting at first. For example, with 3 hosts and
            // first = 2 the order is 2, 0, 1.
            for (int step = 0; step < hosts.length; step++) {
                // The modulo also covers first == hosts.length, which switchNode passes from the
                // last host, so the count wraps back to index 0.
                String host = hosts[(first + step) % hosts.length];
                try (Response response = probe.newCall(new Request.Builder().url(host + "/ok.txt").build()).execute()) {
                    // The body must be a JSON object whose state is 1. optInt gives 0 when state
                    // is missing, and a non-JSON body throws JSONException, which the catch below
                    // handles by moving on to the next host.
                    if (new JSONObject(response.body().string()).optInt("state") == 1) {
                        // Written from the io thread; every later post builds its URL from this
                        // value.
                        ApiConfig.apiUrl = host + ApiConfig.apiPath;
                        main.post(callBack::onSuccess);
                        // Returning here stops the loop, so hosts after the first one that answers
                        // are never tried.
                        return;
                    }
                } catch (Exception e) {
                    // A failed host is only logged, and the loop goes on to the next one.
                    e.printStackTrace();
                }
            }
            // Reached only when no host answered with state 1; apiUrl keeps its previous value.
            main.post(callBack::onFailure);
        });
    }

    public Observable<BaseBean<UserInfoBean>> loginByAuth(String username, String auth) {
        // Parameters are given as alternating name and value strings: here username and auth.
        return post("user/loginByAuth", new TypeToken<BaseBean<UserInfoBean>>() {
        }.getType(), "username", username, "auth", auth);
    }

    public Observable<BaseBean<HideInfoBean>> getInitData() {
        return post("app/initData", new TypeToken<BaseBean<HideInfoBean>>() {
        }.getType());
    }

    public Observable<BaseBean<SplashBean>> getSplashData() {
        return post("app/splash", new TypeToken<BaseBean<SplashBean>>() {
        }.getType());
    }

    public Observable<BaseBean<HomePageInfoBean>> getHomePageData() {
        return post("app/homePageIcons", new TypeToken<BaseBean<HomePageInfoBean>>() {
        }.getType());
    }

    public Observable<BaseBean<BtRebateInfoBean>> getRebateApplyDetail(String apply_id) {
        // The form pairs come from ApiClient.withUser, with apply_id passed to it.
        return post("rebate/applyDetail", new TypeToken<BaseBean<BtRebateInfoBean>>() {
        }.getType(), ApiClient.withUser("apply_id", apply_id));
    }

    public Observable<BaseBean<List<RebateRevokeInfoBean>>> getRebateRevokeReasons() {
        return post("rebate/revokeReasons", new TypeToken<BaseBean<List<RebateRevokeInfoBean>>>() {
        }.getType(), ApiClient.withUser());
    }

    public Observable<BaseBean> revokeRebateApply(String apply_id, String reason_id) {
        // The raw BaseBean.class leaves the reply's data untyped; only the BaseBean fields are of
        // use to the caller.
        return post("rebate/revoke", BaseBean.class, ApiClient.withUser("apply_id", apply_id, "reason_id", reason_id));
    }

    /** A page of the BT home page. */
    public Observable<BaseBean<HomeGameIndexBean>> getHomeIndex(int page) {
        // The page number is sent as its decimal string, for example 2 becomes "2".
        return post("home/btIndex", new TypeToken<BaseBean<HomeGameIndexBean>>() {
        }.getType(), "page", String.valueOf(page));
    }

    /** A page of the discount home page. */
    public Observable<BaseBean<HomeGameIndexBean>> getDiscountIndexData(int page) {
        return post("home/discountIndex", new TypeToken<BaseBean<HomeGameIndexBean>>() {
        }.getType(), "page", String.valueOf(page));
    }

    /** A page of the H5 home page. */
    public Observable<BaseBean<HomeGameIndexBean>> getH5Index(int page) {
        return post("home/h5Index", new TypeToken<BaseBean<HomeGameIndexBean>>() {
        }.getType(), "page", String.valueOf(page));
    }

    /** A page of the single-player home page. */
    public Observable<BaseBean<HomeGameIndexBean>> getSingleIndex(int page) {
        return post("home/singleIndex", new TypeToken<BaseBean<HomeGameIndexBean>>() {
        }.getType(), "page", String.valueOf(page));
    }

    /** All game genres. */
    public Observable<BaseBean<List<GameGenreBean>>> getGameGenreList() {
        return post("game/genreList", new TypeToken<BaseBean<List<GameGenreBean>>>() {
        }.getType());
    }

    public Observable<BaseBean<List<UserQuestionAnswerBean.GameInfoBean>>> getUserQuestionAnswerList(String uid, int page, int pageCount) {
        // The server key is lowercase "pagecount", not the Java parameter name.
        return post("question/userGameList", new TypeToken<BaseBean<List<UserQuestionAnswerBean.GameInfoBean>>>() {
        }.getType(), "uid", uid, "page", String.valueOf(page), "pagecount", String.valueOf(pageCount));
    }

    /**
     * Moves to the next host of hostUrls that answers ok.txt (round the list, the current host
     * last): it becomes apiUrl and onSuccess is called, else onFailure (both on the main thread).
     */
    public void switchNode(PollingCallBack callBack) {
        // Defaults to 0 when apiUrl matches no listed host, so probing then starts at index 1.
        int current = 0;
        for (int i = 0; i < ApiConfig.hostUrls.length; i++) {
            // Equal entries in the list make the last match win.
            if (ApiConfig.apiUrl.equals(ApiConfig.hostUrls[i] + ApiConfig.apiPath)) {
                current = i;
            }
        }
        // current + 1 can equal the list length; probeHosts wraps it. For example, with 3 hosts
        // and current = 2 the order is 0, 1, 2.
        probeHosts(current + 1, callBack);
    }
}
