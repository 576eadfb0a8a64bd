// Server stand-in: the home pages (BT, discount, H5, single-player index pages), the game list,
// the genre list and the free first-charge / coupon claims.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class HomeRoutes {

    /** Rows of the recommended list per index page. */
    static final int INDEX_PAGE_SIZE = 5;

    public static void register(StubServer server) {
        server.route("home/btIndex", p -> index(server, p, "1"));
        server.route("home/discountIndex", p -> index(server, p, "2"));
        server.route("home/h5Index", p -> index(server, p, "3"));
        server.route("home/singleIndex", p -> index(server, p, "4"));
        server.route("game/genreList", p -> StubServer.ok(server.data().get("genres")));
        server.route("game/gameList", p -> gameList(server, p));
        server.route("coupon/receiveFreeRecharge", p -> receive(server, p, "gameid", "free:", "您已领取过该首充"));
        server.route("coupon/receiveCoupon", p -> receive(server, p, "id", "coupon:" + p.get("type") + ":", "您已领取过该优惠券"));
    }

    private static boolean maintenance(StubServer server) {
        return server.data().getAsJsonObject("initData").get("maintenance").getAsInt() == 1;
    }

    private static int intParam(Map<String, String> p, String name) {
        try {
            return Integer.parseInt(p.get(name));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static List<JsonObject> games(StubServer server, Predicate<JsonObject> filter) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement element : server.data().getAsJsonArray("games")) {
            if (filter.test(element.getAsJsonObject())) list.add(element.getAsJsonObject());
        }
        return list;
    }

    private static JsonArray array(List<JsonObject> list, int from, int to) {
        JsonArray array = new JsonArray();
        for (int i = Math.max(0, from); i < Math.min(to, list.size()); i++) array.add(list.get(i));
        return array;
    }

    private static int maxId(List<JsonObject> list) {
        int max = 0;
        for (JsonObject game : list) max = Math.max(max, game.get("gameid").getAsInt());
        return max;
    }

    private static final Comparator<JsonObject> BY_HOT = Comparator.comparingInt(g -> -g.get("hot").getAsInt());
    private static final Comparator<JsonObject> BY_NEWEST = Comparator.comparingInt(g -> -g.get("gameid").getAsInt());

    /** One index page of game_type: page 1 has the header parts; jingxuan_list is null past the end. */
    private static JsonObject index(StubServer server, Map<String, String> p, String type) {
        if (maintenance(server)) return StubServer.error("服务器维护中，请稍后再试");
        int page = intParam(p, "page");
        if (page < 1) return StubServer.error("参数错误：page");
        List<JsonObject> ofType = games(server, g -> type.equals(g.get("game_type").getAsString()));
        JsonObject data = new JsonObject();
        data.addProperty("max_gameid", maxId(ofType));
        if (page == 1) {
            data.add("lunbotu", server.data().getAsJsonObject("homeBanners").get(type));
            data.add("jingpin", array(games(server, g -> type.equals(g.get("game_type").getAsString())
                    && g.get("jingpin").getAsInt() == 1), 0, 99));
            data.add("game_history", array(games(server, g -> type.equals(g.get("game_type").getAsString())
                    && g.get("played").getAsInt() == 1), 0, 99));
            data.add("fuli_list", array(games(server, g -> type.equals(g.get("game_type").getAsString())
                    && g.get("fuli").getAsInt() == 1), 0, 99));
            List<JsonObject> hot = new ArrayList<>(ofType);
            hot.sort(BY_HOT);
            List<JsonObject> newest = new ArrayList<>(ofType);
            newest.sort(BY_NEWEST);
            data.add("remen_list", array(hot, 0, 3));
            data.add("zuixin_list", array(newest, 0, 3));
            data.add("paihangbang", array(hot, 0, 5));
            data.addProperty("zk_max_gameid", maxId(games(server, g -> "2".equals(g.get("game_type").getAsString()))));
            data.addProperty("h5_max_gameid", maxId(games(server, g -> "3".equals(g.get("game_type").getAsString()))));
        }
        JsonArray rows = array(ofType, (page - 1) * INDEX_PAGE_SIZE, page * INDEX_PAGE_SIZE);
        data.add("jingxuan_list", rows.size() == 0 ? JsonNull.INSTANCE : rows);
        return StubServer.ok(server.withHost(data));
    }

    /** The parameter, null when not sent or empty. */
    private static String param(Map<String, String> p, String name) {
        String value = p.get(name);
        return value == null || value.isEmpty() ? null : value;
    }

    private static String genreId(StubServer server, JsonObject game) {
        for (JsonElement genre : server.data().getAsJsonArray("genres")) {
            if (genre.getAsJsonObject().get("name").getAsString().equals(game.get("genre_name_str").getAsString())) {
                return genre.getAsJsonObject().get("id").getAsString();
            }
        }
        return null;
    }

    /**
     * A page of games: of game_type, first letter word and genre_id when sent, ordered by order
     * (hot, new, discount, fuli; else by id); data null past the end.
     */
    private static JsonObject gameList(StubServer server, Map<String, String> p) {
        if (maintenance(server)) return StubServer.error("服务器维护中，请稍后再试");
        int page = intParam(p, "page");
        int count = intParam(p, "pagecount");
        if (page < 1 || count < 1) return StubServer.error("参数错误：page/pagecount");
        String type = param(p, "game_type");
        String word = param(p, "word");
        String genre = param(p, "genre_id");
        List<JsonObject> list = games(server, g -> (type == null || type.equals(g.get("game_type").getAsString()))
                && (word == null || word.equals(g.get("word").getAsString()))
                && (genre == null || genre.equals(genreId(server, g)) || inCollection(server, genre, g)));
        String order = param(p, "order");
        if ("hot".equals(order)) list.sort(BY_HOT);
        if ("new".equals(order)) list.sort(BY_NEWEST);
        if ("discount".equals(order)) list.sort(Comparator.comparingDouble(g -> g.get("discount").getAsString().isEmpty()
                ? 10 : Double.parseDouble(g.get("discount").getAsString())));
        if ("fuli".equals(order)) list.sort(Comparator.comparingInt(g -> g.get("fuli").getAsInt() == 1
                || !g.get("game_vip").getAsString().isEmpty() ? 0 : 1));
        JsonArray rows = array(list, (page - 1) * count, page * count);
        return StubServer.ok(rows.size() == 0 ? JsonNull.INSTANCE : server.withHost(rows));
    }

    /** A logged-in user's claim of the item named by idParam, once per user. */
    private static JsonObject receive(StubServer server, Map<String, String> p, String idParam, String kind, String again) {
        JsonObject user = Users.byToken(server, p.get("username"), p.get("token"));
        if (user == null) return StubServer.error("请先登录");
        String id = p.get(idParam);
        if (id == null || id.isEmpty()) return err("参数错误：" + idParam);
        if (kind.startsWith("free:") && games(server, g -> id.equals(g.get("gameid").getAsString())
                && g.get("fuli").getAsInt() == 1).isEmpty()) {
            return err("该游戏没有首充福利");
        }
        JsonObject unbound = kind.startsWith("free:") ? Users.phoneUnbound(user) : null;
        if (unbound != null) return unbound;
        JsonObject received = server.data().getAsJsonObject("freeRechargeReceived");
        String username = user.get("username").getAsString();
        if (!received.has(username)) received.add(username, new JsonArray());
        JsonArray mine = received.getAsJsonArray(username);
        for (JsonElement element : mine) {
            if (element.getAsString().equals(kind + id)) return err(again);
        }
        mine.add(kind + id);
        return StubServer.ok("领取成功");
    }

    /** The claim endpoints' refusal state, which the app tells apart from other errors. */
    private static JsonObject err(String msg) {
        JsonObject reply = StubServer.error(msg);
        reply.addProperty("state", "err");
        return reply;
    }

    /** A game listed in the genre collection of that id (data key genreCollections, e.g. 48 必玩). */
    private static boolean inCollection(StubServer server, String genre, JsonObject game) {
        JsonObject collections = server.data().getAsJsonObject("genreCollections");
        return collections != null && collections.has(genre)
                && collections.getAsJsonArray(genre).contains(game.get("gameid"));
    }
}
