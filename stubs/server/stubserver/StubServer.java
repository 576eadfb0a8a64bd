// Stand-in for the app's backend (which cannot be had): a small HTTP server on a free loopback
// port. Its state comes from data.json beside it; writes change that state in memory.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

public class StubServer {

    /** One endpoint: the request's form/query parameters in, the reply envelope (null: an empty body) out. */
    public interface Route {
        JsonObject handle(Map<String, String> params) throws Exception;
    }

    private static StubServer instance;
    private final HttpServer http;
    private final Map<String, Route> routes = new HashMap<>();
    private JsonObject data;

    private StubServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::serve);
        http.setExecutor(java.util.concurrent.Executors.newCachedThreadPool(task -> {
            Thread thread = new Thread(task, "stub-server");
            thread.setDaemon(true);
            return thread;
        }));
        http.start();
        AppRoutes.register(this);
        UserAssetRoutes.register(this);
        HomeRoutes.register(this);
        GameRoutes.register(this);
        AccountRoutes.register(this);
        TaskRoutes.register(this);
        MineRoutes.register(this);
        ServiceRoutes.register(this);
        OldHomeRoutes.register(this);
    }

    /** Starts the server once per JVM, points the app's host setting at it and resets its data. */
    public static synchronized StubServer start() throws IOException {
        if (instance == null) {
            System.setProperty("java.awt.headless", "true");
            instance = new StubServer();
            System.setProperty("btgame.hosts", instance.url());
        }
        instance.reset();
        return instance;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public synchronized void reset() throws IOException {
        data = new JsonParser().parse(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
    }

    public JsonObject data() {
        return data;
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    public static JsonObject ok(Object payload) {
        JsonObject reply = new JsonObject();
        reply.addProperty("state", "ok");
        reply.addProperty("msg", "");
        reply.add("data", payload instanceof JsonElement ? (JsonElement) payload : new Gson().toJsonTree(payload));
        return reply;
    }

    public static JsonObject error(String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("state", "error");
        reply.addProperty("msg", msg);
        return reply;
    }

    /** Replaces "{host}" in the data's URLs with this server's address. */
    public JsonElement withHost(JsonElement element) {
        return element == null ? null : new JsonParser().parse(element.toString().replace("{host}", url()));
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.equals("/ok.txt")) {
                send(exchange, 200, "application/json", "{\"state\":1}".getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/files/") && path.endsWith(".png")) {
                send(exchange, 200, "image/png", placeholderPng(path));
            } else if (path.startsWith("/files/") && path.endsWith(".apk")) {
                GameRoutes.serveApk(exchange);
            } else if (path.startsWith("/api/") && routes.containsKey(path.substring(5))) {
                JsonObject reply;
                synchronized (this) {
                    reply = routes.get(path.substring(5)).handle(params(exchange));
                }
                send(exchange, 200, "application/json", reply == null ? new byte[0] : reply.toString().getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            send(exchange, 500, "application/json", error(String.valueOf(e)).toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        byte[] body = readAll(exchange);
        String form = (query == null ? "" : query) + "&" + new String(body, StandardCharsets.UTF_8);
        Map<String, String> params = new HashMap<>();
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static byte[] readAll(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = exchange.getRequestBody().read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** A 48x48 image of one colour, chosen by the file name. */
    private static byte[] placeholderPng(String name) throws IOException {
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        Color color = Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.6f, 0.9f);
        for (int x = 0; x < 48; x++) {
            for (int y = 0; y < 48; y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Serves the requests under path with handler (a longer path than the API's "/"). */
    public void context(String path, HttpHandler handler) {
        http.createContext(path, handler);
    }
}
