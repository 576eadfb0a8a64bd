// Server stand-in: a game's detail (cards, servers, screenshots, download link), gift card claims,
// and the games' APK files (served slowly, with byte ranges, so downloads can pause and resume).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;

public class GameRoutes {

    /** Size of every served APK. */
    public static final int APK_SIZE = 160 * 1024;

    public static void register(StubServer server) {
        server.route("game/gameInfo", p -> gameInfo(server, p));
        server.route("game/getCard", p -> getCard(server, p));
    }

    private static JsonObject game(StubServer server, String gameid) {
        for (JsonElement element : server.data().getAsJsonArray("games")) {
            if (element.getAsJsonObject().get("gameid").getAsString().equals(gameid)) return element.getAsJsonObject();
        }
        return null;
    }

    /** The game's list fields plus its detail; data file entries under gameDetails override them. */
    private static JsonObject gameInfo(StubServer server, Map<String, String> p) {
        JsonObject game = game(server, p.get("gameid"));
        if (game == null) return StubServer.error("游戏不存在");
        String id = game.get("gameid").getAsString();
        JsonObject info = game.deepCopy();
        info.addProperty("genre_name", game.get("genre_name_str").getAsString());
        info.addProperty("apksize", String.valueOf(20 + Integer.parseInt(id) % 100));
        info.addProperty("packagename", "com.quavizo.game" + id);
        info.addProperty("gamedes", game.get("game_intro").getAsString());
        for (int i = 1; i <= 3; i++) info.addProperty("gameshoot" + i, "{host}/files/shoot-" + id + "-" + i + ".png");
        if (!"3".equals(game.get("game_type").getAsString())) {
            info.addProperty("game_download", "{host}/files/game-" + id + ".apk");
        }
        info.addProperty("game_download_error", "");
        if ("1".equals(p.get("cardlist"))) {
            JsonArray cards = new JsonArray();
            String[][] kinds = {{"01", "新手礼包", "金币x1000，体力x50"}, {"02", "VIP礼包", "钻石x200，高级宝箱x1"}};
            for (String[] kind : kinds) {
                JsonObject card = new JsonObject();
                card.addProperty("cardid", id + kind[0]);
                card.addProperty("cardname", kind[1]);
                card.addProperty("cardcontent", kind[2]);
                card.addProperty("cardusage", "");
                card.addProperty("youxiaoqi", "2027-12-31");
                cards.add(card);
            }
            info.add("cardlist", cards);
        }
        if ("1".equals(p.get("serverlist"))) {
            JsonArray servers = new JsonArray();
            for (int i = 1; i <= 3; i++) {
                JsonObject s = new JsonObject();
                s.addProperty("servername", "双线" + i + "服");
                s.addProperty("begintime", "12-0" + i + " 10:00");
                servers.add(s);
            }
            info.add("serverlist", servers);
        }
        JsonObject details = server.data().getAsJsonObject("gameDetails");
        if (details.has(id)) {
            for (Map.Entry<String, JsonElement> e : details.getAsJsonObject(id).entrySet()) info.add(e.getKey(), e.getValue());
        }
        return StubServer.ok(server.withHost(info));
    }

    /** A logged-in user with a bound phone claims a card of the game once: its code. */
    private static JsonObject getCard(StubServer server, Map<String, String> p) {
        JsonObject user = Users.byToken(server, p.get("username"), p.get("token"));
        if (user == null) return StubServer.error("请先登录");
        if (!user.has("mob") || user.get("mob").getAsString().isEmpty()) return StubServer.error("请先绑定手机号");
        String cardid = p.get("cardid");
        String gameid = p.get("gameid");
        if (game(server, gameid) == null || cardid == null || !cardid.startsWith(gameid)) return StubServer.error("礼包不存在");
        JsonObject received = server.data().getAsJsonObject("cardsReceived");
        String key = user.get("username").getAsString() + ":" + cardid;
        if (received.has(key)) return StubServer.error("您已领取过该礼包");
        String code = "GIFT" + cardid + user.get("uid").getAsString();
        received.addProperty(key, code);
        JsonObject data = new JsonObject();
        data.addProperty("card", code);
        return StubServer.ok(data);
    }

    /** /files/<name>.apk: APK_SIZE bytes, from the Range start when sent, written in slow chunks. */
    static void serveApk(HttpExchange exchange) throws IOException {
        String range = exchange.getRequestHeaders().getFirst("Range");
        int from = 0;
        if (range != null && range.startsWith("bytes=")) {
            from = Integer.parseInt(range.substring(6, range.indexOf('-')));
        }
        if (from >= APK_SIZE) {
            exchange.sendResponseHeaders(416, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        if (from > 0) exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (APK_SIZE - 1) + "/" + APK_SIZE);
        exchange.sendResponseHeaders(from > 0 ? 206 : 200, APK_SIZE - from);
        byte[] chunk = new byte[4096];
        try (OutputStream out = exchange.getResponseBody()) {
            for (int pos = from; pos < APK_SIZE; pos += chunk.length) {
                int n = Math.min(chunk.length, APK_SIZE - pos);
                // Each byte comes from its file position, so a resumed download gets the same
                // bytes as a full one, but the file is never an installable APK.
                for (int i = 0; i < n; i++) chunk[i] = (byte) ((pos + i) * 31);
                out.write(chunk, 0, n);
                out.flush();
                Thread.sleep(15);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (IOException e) {
            // the app paused: it closed the connection
        }
    }
}
