/*
 * Sends every API call as an asynchronous form POST through one shared OkHttp client, and hands
 * the raw reply text back on the main thread. Endpoint methods only pick a path and list
 * name/value pairs: request builds the call, form turns the pairs into a body, and withUser or
 * pairs prepare the pairs when the logged-in user or a map supplies them. Every call ends with
 * onAfter, after onError on a network failure or after onData on any reply. A reply containing the
 * no_login state also calls onNoLogin first. Nothing is parsed here; callers decode the JSON text
 * themselves.
 */
package com.quavizo.btgame.net;

import android.os.Handler;
import android.os.Looper;

import com.quavizo.btgame.model.UserManager;
import com.quavizo.btgame.model.bean.UserInfoBean;
import com.quavizo.btgame.network.ApiConfig;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Callback-style client of the app's API: each method posts its form to one endpoint and hands
 * the JSON text to the callback on the main thread.
 */
public class ApiClient {

    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking.
     */
    private static final ApiClient instance = new ApiClient();
    /**
     * One client for all calls, so they share OkHttp's connection pool and dispatcher threads.
     */
    private final OkHttpClient client = new OkHttpClient();
    /**
     * Bound to the main looper, so callback methods run on the UI thread even though OkHttp
     * delivers results on its own threads.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static ApiClient getInstance() {
        return instance;
    }

    /** Posts name/value pairs to apiUrl + path. */
    public void request(Object tag, String path, DataCallback callback, String... params) {
        // The URL is apiUrl and path joined with no separator added, so apiUrl must end where a
        // path can follow. Every call is a POST, even with no pairs, in which case the body is an
        // empty form. The tag lets calls be found later through OkHttp's request tag.
        Request request = new Request.Builder().url(ApiConfig.apiUrl + path).tag(tag).post(form(params)).build();
        // enqueue returns at once; the two methods below run later on an OkHttp thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Both callbacks go through one posted task, so onError always runs before
                // onAfter, and both run on the main thread.
                mainHandler.post(() -> {
                    callback.onError(e);
                    callback.onAfter();
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The whole body is read here, off the main thread, because string() blocks on the
                // network; only the finished text crosses to the handler. The HTTP status code is
                // not checked, so an error page also reaches onData.
                String body = response.body().string();
                mainHandler.post(() -> {
                    // A plain substring test: it matches only this exact text, with no spaces
                    // around the colon. onData still runs afterwards, so callers get the body even
                    // when onNoLogin has fired.
                    if (body.contains("\"state\":\"no_login\"")) callback.onNoLogin();
                    callback.onData(body);
                    callback.onAfter();
                });
            }
        });
    }

    /** The form of name/value pairs (a null value is sent empty; ApiManager uses it too). */
    public static FormBody form(String... params) {
        FormBody.Builder form = new FormBody.Builder();
        // Pairs are read two at a time, and a trailing name without a value is dropped. For
        // example, ("a", "1", "b") runs once with i = 0, adding a=1, then stops because 3 < 3
        // fails. Repeated names are all sent.
        for (int i = 0; i + 1 < params.length; i += 2) {
            form.add(params[i], params[i + 1] == null ? "" : params[i + 1]);
        }
        return form.build();
    }

    public void getInitInfo(Object tag, DataCallback callback) {
        // Posts no fields at all, not even username or token.
        request(tag, "app/initData", callback);
    }

    public void getHomePageInfo(Object tag, DataCallback callback) {
        request(tag, "app/homePageIcons", callback);
    }

    public void getSplashInfo(Object tag, DataCallback callback) {
        request(tag, "app/splash", callback);
    }

    public void register(Object tag, String username, String password, String repassword, String referralCode, DataCallback callback) {
        // referralCode goes out under the name referral_code.
        request(tag, "user/register", callback, "username", username, "password", password,
                "repassword", repassword, "referral_code", referralCode);
    }

    public void mobileRegister(Object tag, String mobile, String code, String password, DataCallback callback) {
        request(tag, "user/mobileRegister", callback, "mobile", mobile, "code", code, "password", password);
    }

    public void sendVerificationCode(Object tag, String mobile, String type, DataCallback callback) {
        request(tag, "user/sendCode", callback, "mobile", mobile, "type", type);
    }

    public void getTradeGoods(Object tag, Map<String, String> params, DataCallback callback) {
        // withUser puts username and token first and the map's pairs after them, so a map that
        // also holds username sends that name twice.
        request(tag, "trade/goods", callback, withUser(pairs(params)));
    }

    public void getUserBalance(Object tag, DataCallback callback) {
        request(tag, "trade/balance", callback, withUser());
    }

    public void stopSellingGood(Object tag, String gid, DataCallback callback) {
        request(tag, "trade/stopSelling", callback, withUser("gid", gid));
    }

    public void deleteGood(Object tag, String gid, DataCallback callback) {
        request(tag, "trade/delete", callback, withUser("gid", gid));
    }

    public void cancelGood(Object tag, String gid, DataCallback callback) {
        request(tag, "trade/cancel", callback, withUser("gid", gid));
    }

    public void updateGoodPrice(Object tag, String gid, int salePrice, String verifyCode, DataCallback callback) {
        // salePrice is sent as its decimal text; for example, 30 becomes "30".
        request(tag, "trade/updatePrice", callback, withUser("gid", gid, "goods_price", String.valueOf(salePrice), "code", verifyCode));
    }

    public void requestTradeCode(Object tag, String gameid, DataCallback callback) {
        request(tag, "trade/sendCode", callback, withUser("gameid", gameid));
    }

    public void getGameCouponList(Object tag, String gameid, int page, int pageCount, DataCallback callback) {
        // page and pageCount go out as decimal strings under the names page and pagecount.
        request(tag, "coupon/gameCoupons", callback, withUser("gameid", gameid, "page", String.valueOf(page), "pagecount", String.valueOf(pageCount)));
    }

    public void receiveCoupon(Object tag, String couponId, DataCallback callback) {
        // This overload fills username and token from UserManager and posts coupon_id to
        // coupon/receive. The overload taking them as arguments posts id and type to
        // coupon/receiveCoupon instead.
        request(tag, "coupon/receive", callback, withUser("coupon_id", couponId));
    }

    public void bindMobile(Object tag, String username, String token, String code, String mobile, DataCallback callback) {
        // Unlike the withUser methods, this and the methods that follow take username and token
        // from the caller, so the caller decides whose session is sent.
        request(tag, "user/bindMobile", callback, "username", username, "token", token, "code", code, "mobile", mobile);
    }

    public void checkMobile(Object tag, String username, String token, String code, DataCallback callback) {
        request(tag, "user/checkMobile", callback, "username", username, "token", token, "code", code);
    }

    public void getWelfareList(Object tag, String username, String token, DataCallback callback) {
        request(tag, "welfare/list", callback, "username", username, "token", token);
    }

    public void getWelfareCouponList(Object tag, String username, String token, DataCallback callback) {
        request(tag, "welfare/coupons", callback, "username", username, "token", token);
    }

    public void getCouponTarget(Object tag, String username, String token, String gameid, String couponId, DataCallback callback) {
        request(tag, "welfare/receiveCoupon", callback, "username", username, "token", token, "gameid", gameid, "coupon_id", couponId);
    }

    public void getFreeRecharge(Object tag, String username, String token, String gameid, DataCallback callback) {
        request(tag, "welfare/freeRecharge", callback, "username", username, "token", token, "gameid", gameid);
    }

    public void getAllFreeRecharge(Object tag, String username, String token, DataCallback callback) {
        request(tag, "welfare/allFreeRecharge", callback, "username", username, "token", token);
    }

    public void getInviteInfo(Object tag, String username, String token, DataCallback callback) {
        request(tag, "invite/info", callback, "username", username, "token", token);
    }

    public void getInviteGameInfo(Object tag, String username, String token, String gameid, DataCallback callback) {
        request(tag, "invite/gameInfo", callback, "username", username, "token", token, "gameid", gameid);
    }

    public void addInvite(Object tag, String username, String token, String gameid, DataCallback callback) {
        request(tag, "invite/add", callback, "username", username, "token", token, "gameid", gameid);
    }

    /** The game list: page, pagecount, game_type, order and the optional index_tutui filter. */
    public void request(Object tag, Map<String, String> params, DataCallback callback) {
        // Distinguished from the other request only by parameter types: a Map in second place
        // selects this one, which just forwards to the map form of getGameList.
        getGameList(tag, params, callback);
    }

    public void getGameList(Object tag, Map<String, String> params, DataCallback callback) {
        // The map's iteration order becomes the field order in the body.
        request(tag, "game/gameList", callback, pairs(params));
    }

    public void getGameList(Object tag, int page, int pagecount, DataCallback callback) {
        // Sends only page and pagecount, with no type, order or filter fields at all.
        request(tag, "game/gameList", callback, "page", String.valueOf(page), "pagecount", String.valueOf(pagecount));
    }

    public void receiveFreeRecharge(Object tag, String username, String token, String gameid, DataCallback callback) {
        request(tag, "coupon/receiveFreeRecharge", callback, "username", username, "token", token, "gameid", gameid);
    }

    public void receiveCoupon(Object tag, String username, String token, String id, String type, DataCallback callback) {
        request(tag, "coupon/receiveCoupon", callback, "username", username, "token", token, "id", id, "type", type);
    }

    /** A game's detail with its cards, servers and screenshots (the three flags ask for them). */
    public void getGameInfo(Object tag, String gameid, String cardlist, String serverlist, String gameshoot, DataCallback callback) {
        request(tag, "game/gameInfo", callback, "gameid", gameid, "cardlist", cardlist, "serverlist", serverlist, "gameshoot", gameshoot);
    }

    /** Claims a gift card of the game: its code. */
    public void getCardInfo(Object tag, String username, String token, String cardid, String gameid, DataCallback callback) {
        request(tag, "game/getCard", callback, "username", username, "token", token, "cardid", cardid, "gameid", gameid);
    }

    /** All game genres. */
    public void getGenreList(Object tag, DataCallback callback) {
        request(tag, "game/genreList", callback);
    }

    /** The game center's list: one filter of order, gamename, word (first letter) or genre_id. */
    public void getGameList(Object tag, String game_type, String order, String gamename, String word, String genre_id,
                            String page, String pagecount, DataCallback callback) {
        // Every filter is always sent, so unused ones go out as empty strings rather than being
        // left out of the body.
        request(tag, "game/gameList", callback, "game_type", game_type, "order", order, "gamename", gamename,
                "word", word, "genre_id", genre_id, "page", page, "pagecount", pagecount);
    }

    public void getTaskStatus(Object tag, String username, String token, DataCallback callback) {
        request(tag, "task/status", callback, "username", username, "token", token);
    }

    public void requestSign(Object tag, String username, String token, DataCallback callback) {
        request(tag, "task/sign", callback, "username", username, "token", token);
    }

    public void getUserInfo(Object tag, String username, String token, DataCallback callback) {
        request(tag, "user/info", callback, "username", username, "token", token);
    }

    public void getInviteData(Object tag, String username, String token, DataCallback callback) {
        request(tag, "invite/data", callback, "username", username, "token", token);
    }

    public void requestCommentVerify(Object tag, String username, String token, int comment_id, int verify_status, DataCallback callback) {
        // Both ints are sent as decimal text; for example, a verify_status of -1 becomes "-1".
        request(tag, "comment/verify", callback, "username", username, "token", token,
                "comment_id", String.valueOf(comment_id), "verify_status", String.valueOf(verify_status));
    }

    public void pay(Object tag, String username, String token, String pay_type, String amount, String pay_password, DataCallback callback) {
        request(tag, "user/pay", callback, "username", username, "token", token,
                "pay_type", pay_type, "amount", amount, "pay_password", pay_password);
    }

    /** The logged-in user's info for the 我的 page. */
    public void getMineInfo(Object tag, DataCallback callback) {
        // Takes the user from UserManager, while getUserMineInfo below sends only a uid and no
        // user fields.
        request(tag, "user/mineInfo", callback, withUser());
    }

    /** Another user's info for their page. */
    public void getUserMineInfo(Object tag, String uid, DataCallback callback) {
        request(tag, "user/userMineInfo", callback, "uid", uid);
    }

    /** Binds the real name (sfzname) or ID number (sfzid) in params to the account. */
    public void bindRealInfo(Object tag, String username, String token, Map<String, String> params, DataCallback callback) {
        // Builds the same leading username and token pairs as withUser, but from the arguments,
        // then appends the map's pairs in its iteration order.
        List<String> form = new ArrayList<>();
        form.add("username");
        form.add(username);
        form.add("token");
        form.add(token);
        form.addAll(Arrays.asList(pairs(params)));
        // toArray with an empty array returns a String[] of exactly the list's size, which fits
        // the varargs parameter.
        request(tag, "user/bindRealInfo", callback, form.toArray(new String[0]));
    }

    /** The newest app version. */
    public void checkVersion(Object tag, DataCallback callback) {
        request(tag, "app/checkVersion", callback);
    }

    /** The map's entries as name/value pairs, in its order. */
    private static String[] pairs(Map<String, String> params) {
        // Two slots per entry, so a map of 3 entries gives 6 strings. They are filled key then
        // value in iteration order, which a HashMap leaves unspecified.
        String[] pairs = new String[params.size() * 2];
        int i = 0;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            pairs[i++] = entry.getKey();
            // The value is copied as it is; form later turns a null value into an empty string.
            pairs[i++] = entry.getValue();
        }
        return pairs;
    }

    /** The logged-in user's username and token (empty when logged out), then the given pairs (ApiManager uses it too). */
    public static String[] withUser(String... params) {
        // Read at call time, so the pairs reflect whoever is logged in when the request is built,
        // not when it completes.
        UserInfoBean user = UserManager.getInstance().getUserInfo();
        // Four leading slots hold the two user pairs. For example, withUser("gid", "7") gives
        // username, its value, token, its value, gid and 7, six strings in all.
        String[] form = new String[params.length + 4];
        form[0] = "username";
        // The two names are always included, even with no user.
        form[1] = user == null ? "" : user.getUsername();
        form[2] = "token";
        form[3] = user == null ? "" : user.getToken();
        // Copies the given pairs after the user pairs; with none, only the four user strings
        // remain.
        System.arraycopy(params, 0, form, 4, params.length);
        return form;
    }

    public void getUserInteractionList(Object tag, String username, String token, int page, int pageCount, DataCallback callback) {
        request(tag, "user/interactionList", callback, "username", username, "token", token,
                "page", String.valueOf(page), "pagecount", String.valueOf(pageCount));
    }

    public void getFeedbackType(Object tag, DataCallback callback) {
        request(tag, "feedback/types", callback);
    }

    public void feedback(Object tag, String username, String token, String content, String qq_number, String cate_id, DataCallback callback) {
        // qq_number is sent under the name qq.
        request(tag, "feedback/submit", callback, "username", username, "token", token,
                "content", content, "qq", qq_number, "cate_id", cate_id);
    }

    public void getKefuInfo(Object tag, DataCallback callback) {
        request(tag, "kefu/info", callback);
    }

    public void getGradeKefuList(Object tag, DataCallback callback) {
        request(tag, "kefu/gradeList", callback, withUser());
    }

    public void gradeKefu(Object tag, String kid, int grade, String content, DataCallback callback) {
        // grade goes out as decimal text; kid and content are sent as given.
        request(tag, "kefu/grade", callback, withUser("kid", kid, "grade", String.valueOf(grade), "content", content));
    }

    public void getVipKefuInfo(Object tag, DataCallback callback) {
        request(tag, "kefu/vipInfo", callback, withUser());
    }

    public void postVipUpgradeService(Object tag, Map<String, String> params, DataCallback callback) {
        // Same shape as getTradeGoods: the user pairs first, then the map's pairs.
        request(tag, "kefu/vipUpgrade", callback, withUser(pairs(params)));
    }

    /** The game list of every game type (the tag list's form). */
    public void getGameList(Object tag, String order, String gamename, String word, String genre_id,
                            String page, String pagecount, DataCallback callback) {
        // Passes a null game_type, which form sends as an empty game_type field.
        getGameList(tag, null, order, gamename, word, genre_id, page, pagecount, callback);
    }

    /** The BT home's index: notices, rolling text, boutique, new and weekly hot games. */
    public void getBTIndexGame(Object tag, DataCallback callback) {
        request(tag, "game/btIndexGame", callback);
    }

    /** The old discount home's index: banner, notices, ad, the three tab lists and more games. */
    public void getDiscountIndexGames(Object tag, DataCallback callback) {
        request(tag, "game/discountIndexGame", callback);
    }

    /** Today's games with a free first charge (gameid, gamename, gameicon, discount, status). */
    public void getTempFreeRechargeList(Object tag, DataCallback callback) {
        // Carries the current user's username and token from UserManager, like the other withUser
        // calls.
        request(tag, "coupon/tempFreeRechargeList", callback, withUser());
    }
}
