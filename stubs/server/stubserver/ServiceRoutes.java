// Server stand-in: the message tab's comment interactions, customer service (kefu info, consultant
// grading, VIP service) and feedback.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

public class ServiceRoutes {

    private static final String RELOGIN = "登录已失效，请重新登录";

    static void register(StubServer server) {
        server.route("user/interactionList", p -> {
            JsonObject user = Users.byToken(server, p.get("username"), p.get("token"));
            if (user == null) return StubServer.error(RELOGIN);
            int page = Integer.parseInt(p.getOrDefault("page", "1"));
            int count = Integer.parseInt(p.getOrDefault("pagecount", "12"));
            if (page < 1 || count < 1) return StubServer.error("参数错误");
            JsonElement all = server.data().getAsJsonObject("interactions").get(user.get("username").getAsString());
            JsonArray items = all == null ? new JsonArray() : all.getAsJsonArray();
            JsonArray slice = new JsonArray();
            for (int i = (page - 1) * count; i < Math.min(items.size(), page * count); i++) slice.add(items.get(i));
            return slice.size() == 0 ? StubServer.ok(null) : StubServer.ok(slice);
        });
        server.route("feedback/types", p -> StubServer.ok(server.data().get("feedbackTypes")));
        server.route("feedback/submit", p -> {
            JsonObject user = Users.byToken(server, p.get("username"), p.get("token"));
            if (user == null) return StubServer.error(RELOGIN);
            String content = p.getOrDefault("content", "").trim();
            if (content.length() < 15) return StubServer.error("请详细描述您的问题，至少15字");
            if (p.getOrDefault("qq", "").trim().isEmpty()) return StubServer.error("请输入QQ号码");
            if (find(server.data().getAsJsonArray("feedbackTypes"), "id", p.get("cate_id")) == null) {
                return StubServer.error("请选择反馈类型");
            }
            server.data().getAsJsonArray("feedbacks").add(record(p, "username", "content", "qq", "cate_id"));
            return StubServer.ok(null);
        });
        server.route("kefu/info", p -> server.data().has("kefuInfo") ? StubServer.ok(server.data().get("kefuInfo")) : null);
        server.route("kefu/gradeList", p -> {
            JsonObject user = Users.byToken(server, p.get("username"), p.get("token"));
            if (user == null) return StubServer.error(RELOGIN);
            JsonArray list = new JsonArray();
            for (JsonElement e : server.data().getAsJsonArray("kefuList")) {
                JsonObject kefu = e.getAsJsonObject().deepCopy();
                kefu.addProperty("is_opinion", grade(server, user, kefu.get("kid").getAsString()) == null ? 0 : 1);
                list.add(kefu);
            }
            return StubServer.ok(list);
        });
        server.route("kefu/grade", p -> {
            JsonObject user = Users.byToken(server, p.get("username"), p.get("token"));
            if (user == null) return StubServer.error(RELOGIN);
            if (!user.has("mob")) return StubServer.error("请先绑定手机");
            String kid = p.get("kid");
            if (find(server.data().getAsJsonArray("kefuList"), "kid", kid) == null) return StubServer.error("客服不存在");
            if (grade(server, user, kid) != null) return StubServer.error("您已评价过该客服");
            String grade = p.get("grade");
            String content = p.getOrDefault("content", "").trim();
            if (!"1".equals(grade) && !("-1".equals(grade) && !content.isEmpty() && content.length() <= 100)) {
                return StubServer.error("评价内容有误");
            }
            server.data().getAsJsonArray("kefuGrades").add(record(p, "username", "kid", "grade", "content"));
            return StubServer.ok(null);
        });
        server.route("kefu/vipInfo", p -> {
            JsonObject user = Users.byToken(server, p.get("username"), p.get("token"));
            JsonObject vip = server.data().getAsJsonObject("vipKefu").deepCopy();
            vip.addProperty("level", user == null || !user.has("vip_level") ? 0 : user.get("vip_level").getAsInt());
            vip.addProperty("all_task_finished", user != null && user.has("newbie_tasks_done") ? user.get("newbie_tasks_done").getAsInt() : 0);
            return StubServer.ok(vip);
        });
        server.route("kefu/vipUpgrade", p -> {
            JsonObject user = Users.byToken(server, p.get("username"), p.get("token"));
            if (user == null) return StubServer.error(RELOGIN);
            if (!user.has("vip_level") || user.get("vip_level").getAsInt() != 1) return StubServer.error("暂不能升级VIP服务");
            if (!user.has("sfzid") || !user.has("newbie_tasks_done") || user.get("newbie_tasks_done").getAsInt() != 1) {
                return StubServer.error("以上信息未完成，请完成后提交哦！");
            }
            if (p.getOrDefault("qq", "").isEmpty() || p.getOrDefault("weixin", "").isEmpty()) {
                return StubServer.error("请填写QQ号和微信号");
            }
            user.addProperty("vip_level", 2);
            return StubServer.ok(null);
        });
    }

    private static JsonObject find(JsonArray array, String key, String value) {
        for (JsonElement e : array) {
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    /** The user's grade of this consultant, or null. */
    private static JsonObject grade(StubServer server, JsonObject user, String kid) {
        for (JsonElement e : server.data().getAsJsonArray("kefuGrades")) {
            JsonObject g = e.getAsJsonObject();
            if (g.get("username").getAsString().equals(user.get("username").getAsString()) && g.get("kid").getAsString().equals(kid)) {
                return g;
            }
        }
        return null;
    }

    private static JsonObject record(Map<String, String> params, String... keys) {
        JsonObject record = new JsonObject();
        for (String key : keys) record.addProperty(key, params.getOrDefault(key, ""));
        return record;
    }
}
