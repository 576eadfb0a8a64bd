// Server stand-in: task center (status, sign-in, profile, invite data), comment review state, the
// user's Q&A game list and gold exchange.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.UUID;

public class TaskRoutes {

    private static final String RELOGIN = "登录已失效，请重新登录";

    static void register(StubServer server) {
        server.route("task/status", p -> {
            JsonObject user = Users.byToken(server, p.get("username"), p.get("token"));
            if (user == null) return StubServer.error(RELOGIN);
            JsonObject status = server.withHost(server.data().get("taskCenter")).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : status(server, user).entrySet()) {
                status.add(e.getKey(), e.getValue());
            }
            status.addProperty("trial_count", status.getAsJsonArray("trial_list").size());
            return StubServer.ok(status);
        });
        server.route("task/sign", p -> {
            JsonObject user = Users.byToken(server, p.get("username"), p.get("token"));
            if (user == null) return StubServer.error(RELOGIN);
            JsonObject status = status(server, user);
            if (status.get("sign_status").getAsInt() != 0) return StubServer.error("今日已签到");
            JsonArray rewards = server.data().getAsJsonArray("signRewards");
            int day = status.get("sign_days").getAsInt() % rewards.size();
            JsonObject reward = rewards.get(day).getAsJsonObject();
            status.addProperty("sign_status", 1);
            status.addProperty("sign_days", day + 1);
            int integral = user.has("integral") ? user.get("integral").getAsInt() : 0;
            user.addProperty("integral", integral + reward.get("integral").getAsInt());
            return StubServer.ok(reward);
        });
        server.route("user/info", p -> {
            JsonObject user = Users.byToken(server, p.get("username"), p.get("token"));
            if (user == null) return StubServer.error(RELOGIN);
            JsonObject info = server.withHost(user).getAsJsonObject();
            info.remove("password");
            info.remove("pay_password");
            info.addProperty("paypassword", user.has("pay_password") ? "******" : "");
            return StubServer.ok(info);
        });
        server.route("invite/data", p -> {
            if (Users.byToken(server, p.get("username"), p.get("token")) == null) return StubServer.error(RELOGIN);
            return StubServer.ok(server.withHost(server.data().get("inviteData")));
        });
        server.route("comment/verify", p -> {
            JsonObject user = Users.byToken(server, p.get("username"), p.get("token"));
            if (user == null) return StubServer.error(RELOGIN);
            for (JsonElement e : server.data().getAsJsonArray("commentVerify")) {
                JsonObject comment = e.getAsJsonObject();
                if (comment.get("comment_id").getAsString().equals(p.get("comment_id"))
                        && comment.get("uid").equals(user.get("uid"))) {
                    return StubServer.ok(comment);
                }
            }
            return StubServer.error("点评不存在");
        });
        server.route("question/userGameList", p -> {
            JsonObject games = server.data().getAsJsonObject("questionGames").getAsJsonObject(String.valueOf(p.get("uid")));
            int page = Integer.parseInt(p.get("page"));
            int size = Integer.parseInt(p.get("pagecount"));
            if (games == null) return StubServer.error("用户不存在");
            JsonArray names = games.getAsJsonArray("names");
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(page * size, games.get("count").getAsInt()); i++) {
                JsonObject game = new JsonObject();
                game.addProperty("gameid", String.valueOf(3000 + i));
                game.addProperty("gamename", names.get(i % names.size()).getAsString() + (i + 1));
                game.addProperty("gameicon", server.url() + "/files/qa" + i + ".png");
                game.addProperty("game_type", "1");
                game.addProperty("answer_count", i % 4 + 1);
                list.add(game);
            }
            return StubServer.ok(list.size() == 0 ? null : list);
        });
        server.route("user/pay", p -> {
            JsonObject user = Users.byToken(server, p.get("username"), p.get("token"));
            if (user == null) return StubServer.error(RELOGIN);
            if (!"5".equals(p.get("pay_type"))) return StubServer.error("不支持的支付方式");
            if (!user.has("pay_password") || !user.get("pay_password").getAsString().equals(p.get("pay_password"))) {
                return StubServer.error("支付密码错误");
            }
            float amount;
            try {
                amount = Float.parseFloat(p.get("amount"));
            } catch (NumberFormatException e) {
                return StubServer.error("兑换数量不正确");
            }
            float gold = Float.parseFloat(user.get("pingtaibi").getAsString());
            if (amount < 30) return StubServer.error("最低兑换30金币");
            if (amount > gold) return StubServer.error("金币余额不足");
            user.addProperty("pingtaibi", String.valueOf((int) (gold - amount)));
            JsonObject order = new JsonObject();
            order.addProperty("orderid", UUID.randomUUID().toString());
            return StubServer.ok(order);
        });
    }

    /** The user's task state (kept in the data, created on first use). */
    private static JsonObject status(StubServer server, JsonObject user) {
        JsonObject all = server.data().getAsJsonObject("taskStatus");
        String name = user.get("username").getAsString();
        if (!all.has(name)) {
            JsonObject fresh = new JsonObject();
            fresh.addProperty("today_pay_status", 0);
            fresh.addProperty("today_pay_status_100", 0);
            fresh.addProperty("newbie_task_status", 0);
            fresh.addProperty("sign_days", 0);
            fresh.addProperty("sign_status", 0);
            all.add(name, fresh);
        }
        return all.getAsJsonObject(name);
    }
}
