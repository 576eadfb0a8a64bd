// Server stand-in: the user's trade records (goods by scene, balance, take down, delete, cancel,
// price change with a trade code), rebate applications (detail, revoke reasons, revoke) and game
// coupons (list, receive); welfare items, invites and phone binding.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Arrays;
import java.util.Map;
import java.util.Random;

public class UserAssetRoutes {

    static void register(StubServer server) {
        registerWelfare(server);
        server.route("trade/goods", p -> withUser(server, p, user -> {
            String scene = p.getOrDefault("scene", "user_all");
            JsonArray list = new JsonArray();
            for (JsonElement e : server.data().getAsJsonArray("tradeGoods")) {
                JsonObject good = e.getAsJsonObject();
                if (isOwner(good, user) && inScene(good, scene)) list.add(good);
            }
            return StubServer.ok(server.withHost(page(list, p)));
        }));
        server.route("trade/balance", p -> withUser(server, p, user -> {
            JsonObject balance = new JsonObject();
            JsonObject balances = server.data().getAsJsonObject("tradeBalances");
            String name = user.get("username").getAsString();
            balance.addProperty("balance", balances.has(name) ? balances.get(name).getAsDouble() : 0);
            return StubServer.ok(balance);
        }));
        server.route("trade/stopSelling", p -> withGood(server, p, good -> {
            if (good.get("is_seller").getAsInt() != 1 || !Arrays.asList(1, 2, 3, 4).contains(status(good))) {
                return StubServer.error("该商品当前不能下架");
            }
            good.addProperty("goods_status", -2);
            return StubServer.ok(null);
        }));
        server.route("trade/delete", p -> withGood(server, p, good -> {
            if (!Arrays.asList(-2, -1, 5, 10).contains(status(good))) {
                return StubServer.error("该商品当前不能删除");
            }
            server.data().getAsJsonArray("tradeGoods").remove(good);
            return StubServer.ok(null);
        }));
        server.route("trade/cancel", p -> withGood(server, p, good -> {
            if (status(good) != 4 || good.get("is_seller").getAsInt() == 1) {
                return StubServer.error("该交易不能取消");
            }
            server.data().getAsJsonArray("tradeGoods").remove(good);
            return StubServer.ok(null);
        }));
        server.route("trade/sendCode", p -> withUser(server, p, user -> {
            if (empty(p.get("gameid"))) return StubServer.error("缺少游戏");
            // The code the real server would send by SMS is kept here for the caller to read.
            tradeCodes(server).addProperty(user.get("username").getAsString(), String.format("%06d", new Random().nextInt(1000000)));
            return StubServer.ok(null);
        }));
        server.route("trade/updatePrice", p -> withGood(server, p, good -> {
            JsonObject codes = tradeCodes(server);
            String name = good.get("username").getAsString();
            if (!codes.has(name) || !codes.get(name).getAsString().equals(p.get("code"))) {
                return StubServer.error("验证码错误");
            }
            int price;
            try {
                price = Integer.parseInt(p.get("goods_price"));
            } catch (NumberFormatException e) {
                return StubServer.error("请输入正确的价格");
            }
            if (price < 6) return StubServer.error("出售价不低于6元");
            if (status(good) != 3 || good.get("is_seller").getAsInt() != 1) {
                return StubServer.error("只有出售中的商品可以改价");
            }
            codes.remove(name);
            good.addProperty("goods_price", String.valueOf(price));
            return StubServer.ok(null);
        }));

        server.route("rebate/applyDetail", p -> withUser(server, p, user -> {
            JsonObject apply = rebateApply(server, user, p.get("apply_id"));
            return apply == null ? StubServer.error("申请记录不存在") : StubServer.ok(apply);
        }));
        server.route("rebate/revokeReasons", p -> withUser(server, p,
                user -> StubServer.ok(server.data().get("rebateRevokeReasons"))));
        server.route("rebate/revoke", p -> withUser(server, p, user -> {
            JsonObject apply = rebateApply(server, user, p.get("apply_id"));
            if (apply == null) return StubServer.error("申请记录不存在");
            if (apply.get("status").getAsInt() != 1) return StubServer.error("该申请已受理，不能撤回");
            boolean known = false;
            for (JsonElement reason : server.data().getAsJsonArray("rebateRevokeReasons")) {
                known |= reason.getAsJsonObject().get("id").getAsString().equals(p.get("reason_id"));
            }
            if (!known) return StubServer.error("请选择撤回原因");
            apply.addProperty("status", -1);
            apply.addProperty("revoke_reason", p.get("reason_id"));
            return StubServer.ok(null);
        }));

        server.route("coupon/gameCoupons", p -> {
            JsonObject user = Users.byToken(server, p.get("username"), p.get("token"));
            JsonArray received = user == null ? new JsonArray() : receipts(server, user);
            JsonArray list = new JsonArray();
            for (JsonElement e : server.data().getAsJsonArray("gameCoupons")) {
                JsonObject coupon = e.getAsJsonObject().deepCopy();
                if (!coupon.get("gameid").getAsString().equals(p.get("gameid"))) continue;
                coupon.addProperty("status", received.contains(coupon.get("coupon_id")) ? 10 : 0);
                list.add(coupon);
            }
            return StubServer.ok(page(list, p));
        });
        server.route("coupon/receive", p -> withUser(server, p, user -> {
            JsonObject coupon = null;
            for (JsonElement e : server.data().getAsJsonArray("gameCoupons")) {
                if (e.getAsJsonObject().get("coupon_id").getAsString().equals(p.get("coupon_id"))) coupon = e.getAsJsonObject();
            }
            if (coupon == null) return StubServer.error("代金券不存在");
            JsonObject unbound = Users.phoneUnbound(user);
            if (unbound != null) return unbound;
            JsonArray received = receipts(server, user);
            if (received.contains(coupon.get("coupon_id"))) return StubServer.error("您已领取过该代金券");
            received.add(coupon.get("coupon_id"));
            return StubServer.ok(null);
        }));
    }

    /** Welfare items, invites, and the phone binding the welfare screen uses. */
    static void registerWelfare(StubServer server) {
        server.route("welfare/coupons", p -> {
            JsonObject user = Users.byToken(server, p.get("username"), p.get("token"));
            JsonObject items = server.data().getAsJsonObject("welfareItems").deepCopy();
            JsonArray received = user == null ? new JsonArray() : welfareReceipts(server, user);
            for (String list : new String[]{"shouchong_list", "coupon_list"}) {
                for (JsonElement e : items.getAsJsonArray(list)) {
                    e.getAsJsonObject().addProperty("status", received.contains(welfareKey(e.getAsJsonObject())) ? 1 : 0);
                }
            }
            items.addProperty("share_status", user != null && hasShared(server, user) ? 1 : 0);
            return StubServer.ok(items);
        });
        server.route("welfare/list", p -> {
            JsonObject list = new JsonObject();
            JsonArray all = new JsonArray();
            all.addAll(server.data().getAsJsonObject("welfareItems").getAsJsonArray("shouchong_list"));
            all.addAll(server.data().getAsJsonObject("welfareItems").getAsJsonArray("coupon_list"));
            list.add("list", all);
            return StubServer.ok(list);
        });
        server.route("welfare/receiveCoupon", p -> receiveWelfare(server, p, "coupon_list", p.get("coupon_id")));
        server.route("welfare/freeRecharge", p -> receiveWelfare(server, p, "shouchong_list", "0"));
        server.route("welfare/allFreeRecharge", p -> {
            JsonObject user = Users.byToken(server, p.get("username"), p.get("token"));
            if (user == null) return err("请先登录");
            if (!hasShared(server, user)) return err("请先完成分享任务");
            int count = 0;
            for (JsonElement e : server.data().getAsJsonObject("welfareItems").getAsJsonArray("shouchong_list")) {
                JsonElement key = welfareKey(e.getAsJsonObject());
                if (!welfareReceipts(server, user).contains(key)) {
                    welfareReceipts(server, user).add(key);
                    count++;
                }
            }
            JsonObject result = new JsonObject();
            result.addProperty("count", count);
            return StubServer.ok(result);
        });
        server.route("invite/info", p -> withUser(server, p, user -> StubServer.ok(server.withHost(server.data().get("inviteInfo")))));
        server.route("invite/gameInfo", p -> withUser(server, p, user -> StubServer.ok(server.withHost(server.data().get("inviteInfo")))));
        server.route("invite/add", p -> withUser(server, p, user -> {
            server.data().getAsJsonObject("welfareShares").addProperty(user.get("username").getAsString(), 1);
            return StubServer.ok(null);
        }));
        server.route("user/bindMobile", p -> withUser(server, p, user -> {
            JsonObject codes = AccountRoutes.codes(server);
            String mobile = p.get("mobile");
            if (empty(mobile) || !codes.has(mobile) || !codes.get(mobile).getAsString().equals(p.get("code"))) {
                return StubServer.error("验证码错误");
            }
            codes.remove(mobile);
            user.addProperty("mob", mobile);
            return StubServer.ok(null);
        }));
        server.route("user/checkMobile", p -> withUser(server, p, user -> {
            JsonObject codes = AccountRoutes.codes(server);
            String mobile = user.has("mob") ? user.get("mob").getAsString() : "";
            if (!codes.has(mobile) || !codes.get(mobile).getAsString().equals(p.get("code"))) {
                return StubServer.error("验证码错误");
            }
            return StubServer.ok(null);
        }));
    }

    /** Receives the item of the list whose gameid (and coupon_id) the request names, in the welfare screen's states. */
    private static JsonObject receiveWelfare(StubServer server, Map<String, String> p, String list, String couponId) {
        JsonObject user = Users.byToken(server, p.get("username"), p.get("token"));
        if (user == null) return err("请先登录");
        JsonObject item = null;
        for (JsonElement e : server.data().getAsJsonObject("welfareItems").getAsJsonArray(list)) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("gameid").getAsString().equals(p.get("gameid")) && o.get("coupon_id").getAsString().equals(couponId)) item = o;
        }
        if (item == null) return err("该福利不存在");
        if (!hasShared(server, user)) return err("请先完成分享任务");
        JsonObject unbound = Users.phoneUnbound(user);
        if (unbound != null) return unbound;
        JsonArray received = welfareReceipts(server, user);
        if (received.contains(welfareKey(item))) return err("您已领取过了");
        received.add(welfareKey(item));
        return StubServer.ok("");
    }

    /** The welfare screen's error state is "err". */
    private static JsonObject err(String msg) {
        JsonObject reply = StubServer.error(msg);
        reply.addProperty("state", "err");
        return reply;
    }

    private static boolean hasShared(StubServer server, JsonObject user) {
        JsonObject shares = server.data().getAsJsonObject("welfareShares");
        String name = user.get("username").getAsString();
        return shares.has(name) && shares.get(name).getAsInt() == 1;
    }

    private static JsonElement welfareKey(JsonObject item) {
        return new JsonPrimitive(item.get("gameid").getAsString() + ":" + item.get("coupon_id").getAsString());
    }

    private static JsonArray welfareReceipts(StubServer server, JsonObject user) {
        JsonObject all = server.data().getAsJsonObject("welfareReceipts");
        String name = user.get("username").getAsString();
        if (!all.has(name)) all.add(name, new JsonArray());
        return all.getAsJsonArray(name);
    }

    interface UserRoute {
        JsonObject handle(JsonObject user) throws Exception;
    }

    /** Runs the route for the user the username/token name, else answers "no_login". */
    static JsonObject withUser(StubServer server, Map<String, String> p, UserRoute route) throws Exception {
        JsonObject user = Users.byToken(server, p.get("username"), p.get("token"));
        if (user == null) {
            JsonObject reply = StubServer.error("请先登录");
            reply.addProperty("state", "no_login");
            return reply;
        }
        return route.handle(user);
    }

    interface GoodRoute {
        JsonObject handle(JsonObject good) throws Exception;
    }

    private static JsonObject withGood(StubServer server, Map<String, String> p, GoodRoute route) throws Exception {
        return withUser(server, p, user -> {
            for (JsonElement e : server.data().getAsJsonArray("tradeGoods")) {
                JsonObject good = e.getAsJsonObject();
                if (isOwner(good, user) && good.get("gid").getAsString().equals(p.get("gid"))) return route.handle(good);
            }
            return StubServer.error("商品不存在");
        });
    }

    private static boolean isOwner(JsonObject good, JsonObject user) {
        return good.get("username").getAsString().equals(user.get("username").getAsString());
    }

    private static int status(JsonObject good) {
        return good.get("goods_status").getAsInt();
    }

    private static boolean inScene(JsonObject good, String scene) {
        boolean seller = good.get("is_seller").getAsInt() == 1;
        switch (scene) {
            case "user_buy":
                return !seller;
            case "user_selling":
                return seller && status(good) != 10;
            case "user_sold":
                return seller && status(good) == 10;
            default:
                return true;
        }
    }

    /** The page'th run of pagecount items (page from 1); null when that page is empty. */
    static JsonElement page(JsonArray list, Map<String, String> p) {
        int page = Integer.parseInt(p.getOrDefault("page", "1"));
        int count = Integer.parseInt(p.getOrDefault("pagecount", "12"));
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * count; i >= 0 && i < list.size() && i < page * count; i++) out.add(list.get(i));
        return out.size() == 0 ? null : out;
    }

    private static JsonObject rebateApply(StubServer server, JsonObject user, String applyId) {
        for (JsonElement e : server.data().getAsJsonArray("rebateApplies")) {
            JsonObject apply = e.getAsJsonObject();
            if (apply.get("apply_id").getAsString().equals(applyId) && isOwner(apply, user)) return apply;
        }
        return null;
    }

    private static JsonArray receipts(StubServer server, JsonObject user) {
        JsonObject all = server.data().getAsJsonObject("couponReceipts");
        String name = user.get("username").getAsString();
        if (!all.has(name)) all.add(name, new JsonArray());
        return all.getAsJsonArray(name);
    }

    /** The trade codes sent, by username. */
    public static JsonObject tradeCodes(StubServer server) {
        if (!server.data().has("tradeCodes")) server.data().add("tradeCodes", new JsonObject());
        return server.data().getAsJsonObject("tradeCodes");
    }

    static boolean empty(String s) {
        return s == null || s.isEmpty();
    }
}
