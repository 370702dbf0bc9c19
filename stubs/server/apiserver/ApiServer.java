/*
 * A small stand-in for the app's PHP API server, for the tests and the local start. It answers
 * the app's form POSTs on /BSC4/API/<file>.php and /<file>.php alike, picking the action by the
 * PHP file name and the "flag" field, and keeps its data in memory: each start loads a fresh store
 * from the classpath resource /apiserver/seed.json (salesmen, states and districts, tags,
 * products, remarks, leads, enquiries, sales-department rows). Customers, follow-ups and orders
 * exist only once the app creates them. It also serves a generated placeholder poster PNG at
 * /posters/<customer id>.png, the address the customer rows' "poster" field names.
 */
package apiserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

public final class ApiServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    private static final Pattern PHP = Pattern.compile("^/(?:BSC4/API/)?([A-Za-z0-9_]+\\.php)$");
    private static final Pattern POSTER = Pattern.compile("^/(?:BSC4/API/)?posters/(\\d+)\\.png$");

    private final HttpServer http;
    private final Store store;
    private final Set<String> failing = ConcurrentHashMap.newKeySet();

    private ApiServer(HttpServer http, Store store) {
        this.http = http;
        this.store = store;
    }

    /** Starts a server on 127.0.0.1 (port 0 picks a free port) with a fresh store from the seed. */
    public static ApiServer start(int port) {
        try (InputStream in = ApiServer.class.getResourceAsStream("/apiserver/seed.json")) {
            if (in == null) throw new IllegalStateException("/apiserver/seed.json not on the class path");
            Store store = new Store(GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class));
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            ApiServer server = new ApiServer(http, store);
            http.createContext("/", server::serve);
            http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The base address, e.g. "http://127.0.0.1:PORT/"; the API answers under it and under url() + "BSC4/API/". */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** Sets GetSettings' version_code (the app offers an update when it is above 3). */
    public void setVersionCode(int code) {
        synchronized (store) {
            store.settings.addProperty("version_code", String.valueOf(code));
        }
    }

    /**
     * From now on, requests to this PHP file (e.g. "SalemanV3.php") with this flag (null: any
     * flag) answer HTTP 500 with the store's reply left out, as a failing server does.
     */
    public void fail(String file, String flag) {
        failing.add(file + " " + flag);
    }

    /** A copy of the store's salesmen, customers, followUps, orders, mainOrders and leads (internal keys start with "_"). */
    public JsonObject snapshot() {
        synchronized (store) {
            return store.snapshot();
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Matcher poster = POSTER.matcher(path);
            Matcher php = PHP.matcher(path);
            if (poster.matches()) {
                send(ex, 200, "image/png", poster(Integer.parseInt(poster.group(1))));
            } else if (php.matches()) {
                Map<String, String> p = new LinkedHashMap<>();
                form(ex.getRequestURI().getRawQuery(), p);
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                byte[] body = ex.getRequestBody().readAllBytes();
                if (type == null || type.toLowerCase().contains("x-www-form-urlencoded"))
                    form(new String(body, StandardCharsets.UTF_8), p);
                String host = ex.getRequestHeaders().getFirst("Host");
                String base = host == null ? url() : "http://" + host + "/";
                if (failing.contains(php.group(1) + " null") || failing.contains(php.group(1) + " " + Store.v(p, "flag")))
                    throw new IllegalStateException("failing as asked");
                JsonObject reply;
                synchronized (store) {
                    reply = store.handle(php.group(1), Store.v(p, "flag"), p, base);
                }
                json(ex, 200, reply);
            } else {
                JsonObject o = new JsonObject();
                o.addProperty("res", "failed");
                o.addProperty("msg", "Not found: " + path);
                json(ex, 404, o);
            }
        } catch (RuntimeException e) {
            JsonObject o = new JsonObject();
            o.addProperty("res", "failed");
            o.addProperty("msg", "Server error: " + e);
            json(ex, 500, o);
        } finally {
            ex.close();
        }
    }

    private static void form(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static void json(HttpExchange ex, int code, JsonObject o) throws IOException {
        send(ex, code, "application/json; charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A 320x200 placeholder poster: a solid rectangle whose colour follows the customer id. */
    private static byte[] poster(int id) throws IOException {
        System.setProperty("java.awt.headless", "true");
        BufferedImage img = new BufferedImage(320, 200, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((id % 12) / 12f, 0.6f, 0.85f));
        g.fillRect(0, 0, 320, 200);
        g.setColor(Color.WHITE);
        g.fillRect(20, 150, 280, 30);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
