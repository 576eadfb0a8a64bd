// Server stand-in: the 我的 page's user info, real-name binding, the app version check and the
// APK it points at (served slowly, in chunks, like a download over a real network).
package stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Random;

public class MineRoutes {

    /** Size of the served APK. */
    public static final int APK_SIZE = 256 * 1024;

    static void register(StubServer server) {
        server.route("user/mineInfo", p -> {
            JsonObject user = Users.byToken(server, p.get("username"), p.get("token"));
            if (user == null) {
                return StubServer.error("请先登录");
            }
            return StubServer.ok(mineInfo(server, user));
        });
        server.route("user/userMineInfo", p -> {
            for (com.google.gson.JsonElement element : server.data().getAsJsonArray("users")) {
                JsonObject user = element.getAsJsonObject();
                if (user.get("uid").getAsString().equals(p.get("uid"))) {
                    return StubServer.ok(mineInfo(server, user));
                }
            }
            return StubServer.error("该用户不存在");
        });
        server.route("user/bindRealInfo", p -> {
            JsonObject user = Users.byToken(server, p.get("username"), p.get("token"));
            if (user == null) {
                return StubServer.error("登录已失效，请重新登录");
            }
            String name = p.get("sfzname");
            String id = p.get("sfzid");
            if ((name == null || name.isEmpty()) && (id == null || id.isEmpty())) {
                return StubServer.error("请填写姓名或身份证号码");
            }
            if (id != null && !id.matches("\\d{17}[\\dXx]")) {
                return StubServer.error("身份证号码格式不正确");
            }
            if (name != null) {
                user.addProperty("sfzname", name);
            }
            if (id != null) {
                user.addProperty("sfzid", id);
            }
            return StubServer.ok(null);
        });
        server.route("app/checkVersion", p -> StubServer.ok(server.withHost(server.data().get("version"))));
        server.context("/apk/", MineRoutes::sendApk);
    }

    /** The user's page: the data file's entry for the uid, else an empty page with the nickname. */
    private static JsonObject mineInfo(StubServer server, JsonObject user) {
        String uid = user.get("uid").getAsString();
        JsonObject all = server.data().getAsJsonObject("mineInfo");
        JsonObject info = all.has(uid) ? server.withHost(all.get(uid)).getAsJsonObject() : new JsonObject();
        info.addProperty("uid", uid);
        if (!info.has("user_nickname")) {
            info.addProperty("user_nickname", user.get("nickname").getAsString());
        }
        return info;
    }

    /** APK_SIZE bytes in 16 KB chunks, 15 ms apart; stops when the client goes away. */
    private static void sendApk(HttpExchange exchange) throws IOException {
        byte[] apk = new byte[APK_SIZE];
        // The fixed seed makes these random bytes the same on every request, and they never form
        // an installable APK.
        new Random(APK_SIZE).nextBytes(apk);
        exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        exchange.sendResponseHeaders(200, apk.length);
        try (OutputStream out = exchange.getResponseBody()) {
            for (int offset = 0; offset < apk.length; offset += 16 * 1024) {
                out.write(apk, offset, Math.min(16 * 1024, apk.length - offset));
                out.flush();
                Thread.sleep(15);
            }
        } catch (IOException | InterruptedException e) {
            exchange.close();
        }
    }
}
