// Server stand-in: account endpoints (register by name or phone, verification codes).
package stubserver;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class AccountRoutes {

    static void register(StubServer server) {
        server.route("user/sendCode", p -> {
            String mobile = p.get("mobile");
            if (mobile == null || !mobile.matches("1\\d{10}")) {
                return StubServer.error("手机号码格式不正确");
            }
            // The code the real server would send by SMS is kept here for the caller to read.
            codes(server).addProperty(mobile, String.format("%06d", new Random().nextInt(1000000)));
            return StubServer.ok(null);
        });
        server.route("user/register", p -> {
            if (!p.get("password").equals(p.get("repassword"))) {
                return StubServer.error("两次密码不一致");
            }
            return create(server, p.get("username"), p);
        });
        server.route("user/mobileRegister", p -> {
            String code = codes(server).has(p.get("mobile")) ? codes(server).get(p.get("mobile")).getAsString() : null;
            if (code == null || !code.equals(p.get("code"))) {
                return StubServer.error("验证码错误");
            }
            codes(server).remove(p.get("mobile"));
            return create(server, p.get("mobile"), p);
        });
    }

    /** The verification codes sent, by phone number. */
    public static JsonObject codes(StubServer server) {
        if (!server.data().has("smsCodes")) {
            server.data().add("smsCodes", new JsonObject());
        }
        return server.data().getAsJsonObject("smsCodes");
    }

    private static JsonObject create(StubServer server, String username, Map<String, String> p) {
        if (username == null || username.isEmpty() || p.get("password") == null || p.get("password").isEmpty()) {
            return StubServer.error("请填写账号和密码");
        }
        if (Users.find(server, username) != null) {
            return StubServer.error("该账号已被注册");
        }
        JsonObject user = new JsonObject();
        user.addProperty("uid", String.valueOf(2000 + server.data().getAsJsonArray("users").size()));
        user.addProperty("username", username);
        user.addProperty("password", p.get("password"));
        user.addProperty("auth", UUID.randomUUID().toString());
        user.addProperty("nickname", username);
        server.data().getAsJsonArray("users").add(user);
        return StubServer.ok(Users.session(user));
    }
}
