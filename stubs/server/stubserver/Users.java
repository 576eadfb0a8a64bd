// Server stand-in: the users of data.json and their sessions.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.UUID;

public class Users {

    static JsonObject find(StubServer server, String username) {
        for (JsonElement element : server.data().getAsJsonArray("users")) {
            if (element.getAsJsonObject().get("username").getAsString().equals(username)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** The user logged in anew: a fresh token, the user's fields without the password. */
    static JsonObject session(JsonObject user) {
        user.addProperty("token", UUID.randomUUID().toString());
        JsonObject copy = user.deepCopy();
        copy.remove("password");
        return copy;
    }

    /** The refusal (state mobile_no_bound) for a user with no bound phone, or null when one is bound. */
    static JsonObject phoneUnbound(JsonObject user) {
        if (user.has("mob") && !user.get("mob").getAsString().isEmpty()) return null;
        JsonObject reply = StubServer.error("请先绑定手机");
        reply.addProperty("state", "mobile_no_bound");
        return reply;
    }

    /** The user whose username and token match, or null. */
    static JsonObject byToken(StubServer server, String username, String token) {
        JsonObject user = find(server, username);
        return user != null && user.has("token") && user.get("token").getAsString().equals(token) ? user : null;
    }
}
