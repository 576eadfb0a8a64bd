// Server stand-in: the old home pages' endpoints (BT index, discount index).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The old home pages' endpoints: the BT index (notices, rolling lines, boutique, newest and
 * weekly hot games, given in data key btIndexGame by game id).
 */
public class OldHomeRoutes {

    public static void register(StubServer server) {
        server.route("game/btIndexGame", p -> btIndex(server));
    }

    private static JsonObject btIndex(StubServer server) {
        JsonObject source = server.data().getAsJsonObject("btIndexGame");
        JsonObject data = new JsonObject();
        for (String key : source.keySet()) {
            boolean gameIds = key.equals("jingpinyouxi") || key.equals("zuixinshangjia") || key.equals("meizhouremen");
            data.add(key, gameIds ? games(server, source.getAsJsonArray(key)) : source.get(key).deepCopy());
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
}
