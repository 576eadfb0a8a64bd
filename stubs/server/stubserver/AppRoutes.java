// Server stand-in: start-up endpoints (login by auth, init data, splash, home-page icons).
package stubserver;

import com.google.gson.JsonObject;

public class AppRoutes {

    static void register(StubServer server) {
        server.route("user/loginByAuth", p -> {
            JsonObject user = Users.find(server, p.get("username"));
            if (user == null || !user.get("auth").getAsString().equals(p.get("auth"))) {
                return StubServer.error("登录已失效，请重新登录");
            }
            return StubServer.ok(Users.session(user));
        });
        server.route("app/initData", p -> StubServer.ok(server.data().get("initData")));
        server.route("app/splash", p -> StubServer.ok(server.withHost(server.data().get("splash"))));
        server.route("app/homePageIcons", p -> StubServer.ok(server.withHost(server.data().get("homePageIcons"))));
    }
}
