// Server stand-in: the old home pages' endpoints (BT index, discount index).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/**
 * The old home pages' endpoints: the BT index (notices, rolling lines, boutique, newest and
 * weekly hot games), the discount index (banner, notices, ad, the tab lists, more games) and
 * today's free first-charge games.
 */
public class OldHomeRoutes {

    public static void register(StubServer server) {
        server.route("game/btIndexGame", p -> index(server, "btIndexGame"));
        server.route("game/discountIndexGame", p -> index(server, "discountIndexGame"));
        server.route("coupon/tempFreeRechargeList", p -> tempFreeRecharge(server, Users.byToken(server, p.get("username"), p.get("token"))));
    }

    /** The index in data key dataKey; its keys under "games" are lists of game ids, given as games. */
    private static JsonObject index(StubServer server, String dataKey) {
        JsonObject source = server.data().getAsJsonObject(dataKey);
        JsonObject data = new JsonObject();
        for (String key : source.keySet()) {
            if (!key.equals("games")) data.add(key, source.get(key).deepCopy());
        }
        JsonObject lists = source.getAsJsonObject("games");
        for (String key : lists.keySet()) {
            data.add(key, games(server, lists.getAsJsonArray(key)));
        }
        return StubServer.ok(server.withHost(data));
    }

    /** The games of the given ids, in that order. */
    static JsonArray games(StubServer server, JsonArray ids) {
        JsonArray rows = new JsonArray();
        for (JsonElement id : ids) {
            for (JsonElement game : server.data().getAsJsonArray("games")) {
                if (game.getAsJsonObject().get("gameid").equals(id)) rows.add(game.deepCopy());
            }
        }
        return rows;
    }

    /** Today's free first-charge games (data key tempFreeRecharge: ids), status 1 for those the given user has received. */
    private static JsonObject tempFreeRecharge(StubServer server, JsonObject user) {
        JsonArray rows = games(server, server.data().getAsJsonArray("tempFreeRecharge"));
        JsonArray mine = user == null ? null : server.data().getAsJsonObject("freeRechargeReceived").getAsJsonArray(user.get("username").getAsString());
        for (JsonElement row : rows) {
            JsonElement key = new JsonPrimitive("free:" + row.getAsJsonObject().get("gameid").getAsString());
            row.getAsJsonObject().addProperty("status", mine != null && mine.contains(key) ? 1 : 0);
        }
        return StubServer.ok(server.withHost(rows));
    }
}
