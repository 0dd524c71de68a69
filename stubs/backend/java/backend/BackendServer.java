// Stand-in for the IPTV back end (API, EPG and registration endpoints) used by tests and the start
// command. HTTP plumbing, routing, JSON helpers and the test hooks live here.
package backend;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One instance = one listening socket on 127.0.0.1 plus its own state, loaded from the data files.
 * Paths (all relative to baseUrl(); "*" = needs sid + sid_name, else 401 with message_code 6):
 * login, logout*, forgot/request_otp, forgot/request_change_password, registration_request_otp,
 * registration_confirm_otp, signup/gss-new, signup/gss-activate, activate_code*,
 * activate_mobile_communication*, control/info/info.json* (JSON body), get_selfcare_portal_url*,
 * countries_list, mobadverts/get_list/list.json*, channels/get_list_double_singles/tv.json*,
 * channels/get_url*, channels/get_epg/{cid}/{from}/{to}, radios/get_list*, vods/get_list/list.json*,
 * vods/get_list_apollon/list.json*, vods/get_url*, vods/get_recent_list2/vod.json*, and media under
 * streams/ (ch|playkey|vod|trailer) and img/; radio streams on a socket of their own (Streams).
 */
public final class BackendServer {
    static final JsonAdapter<Object> JSON = new Moshi.Builder().build().adapter(Object.class);
    /** ErrorCode.REQUEST_ERROR on the client (Int.MAX_VALUE): used for malformed requests. */
    static final int REQUEST_ERROR = Integer.MAX_VALUE;

    interface Route { Reply handle(Req r) throws Exception; }

    private final HttpServer http;
    private final ExecutorService pool;
    private final String base;
    private final Map<String, Route> routes = new HashMap<>();
    final Accounts accounts;
    final Catalog catalog;
    final Streams streams;

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        streams = new Streams(this);
        catalog = new Catalog(this);
        accounts = new Accounts(this);
        catalog.addRoutes(routes);
        accounts.addRoutes(routes);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-http");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Starts a server on 127.0.0.1:port (0 = a free port) with fresh state. */
    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** "http://127.0.0.1:PORT/", the base for the API, EPG and registration services alike. */
    public String baseUrl() { return base; }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        try {
            streams.radio.close();
        } catch (IOException ignored) {
        }
    }

    public static void main(String[] args) throws InterruptedException {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(s.baseUrl());
        System.out.flush();
        new CountDownLatch(1).await();
    }

    // ---- test hooks ----

    /** The OTP last "sent" by any OTP endpoint to this phone (any format: +355…, 00355…), or null. */
    public String lastOtp(String phone) { return accounts.lastOtp(phone); }

    /** Whether sid is a live session (logged in and not logged out). */
    public boolean hasSession(String sid) { return accounts.hasSession(sid); }

    /** Whether a user with this username or phone exists (e.g. after registration). */
    public boolean hasUser(String login) { return accounts.hasUser(login); }

    // ---- HTTP plumbing ----

    private void serve(HttpExchange ex) throws IOException {
        Reply rep;
        try {
            String path = ex.getRequestURI().getPath();
            String rel = path.startsWith("/") ? path.substring(1) : path;
            Req r = new Req(ex, rel);
            Route route = routes.get(rel);
            if (route == null && rel.startsWith("channels/get_epg/")) route = catalog::epg;
            if (route == null && (rel.startsWith("streams/") || rel.startsWith("img/"))) route = streams::serve;
            rep = route == null ? error(404, 2, "No such endpoint: /" + rel) : route.handle(r);
        } catch (Exception e) {
            rep = error(500, -1, "Server error: " + e);
        }
        ex.getResponseHeaders().set("Content-Type", rep.type);
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(rep.status, head || rep.bytes.length == 0 ? -1 : rep.bytes.length);
        if (!head && rep.bytes.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(rep.bytes);
            }
        }
        ex.close();
    }

    /** A request: its path without the leading "/", query (plus form fields) and a JSON body if any. */
    static final class Req {
        final String path;
        final Map<String, String> q = new HashMap<>();
        final Map<String, Object> body;

        @SuppressWarnings("unchecked")
        Req(HttpExchange ex, String path) throws IOException {
            this.path = path;
            parseForm(ex.getRequestURI().getRawQuery(), q);
            byte[] raw = readAll(ex.getRequestBody());
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            String text = new String(raw, StandardCharsets.UTF_8).trim();
            Object parsed = null;
            if (text.startsWith("{")) {
                try {
                    parsed = JSON.fromJson(text);
                } catch (IOException | RuntimeException e) {
                    parsed = null; // malformed JSON: treated as no body, so the endpoint reports missing fields
                }
            } else if (type.contains("x-www-form-urlencoded")) parseForm(text, q);
            body = parsed instanceof Map ? (Map<String, Object>) parsed : new HashMap<String, Object>();
        }

        /** A parameter from the query string, else from the JSON body; null if absent or empty. */
        String p(String key) {
            String v = q.get(key);
            if (v == null && body.get(key) != null) v = String.valueOf(body.get(key));
            return v == null || v.isEmpty() ? null : v;
        }
    }

    static final class Reply {
        final int status;
        final String type;
        final byte[] bytes;

        Reply(int status, String type, byte[] bytes) {
            this.status = status;
            this.type = type;
            this.bytes = bytes;
        }
    }

    static Reply json(int status, Object value) {
        return new Reply(status, "application/json; charset=utf-8", JSON.toJson(value).getBytes(StandardCharsets.UTF_8));
    }

    static Reply ok(Object value) { return json(200, value); }

    /** The shape every error takes: {"error":{"message_code","servertime","message"}}. */
    static Reply error(int status, int code, String message) {
        return json(status, obj("error", obj("message_code", code, "servertime", System.currentTimeMillis(), "message", message)));
    }

    // ---- small JSON/data helpers ----

    /** An ordered map from key/value pairs; null values are left out. */
    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) if (kv[i + 1] != null) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static List<Object> arr(Object... items) { return new ArrayList<>(Arrays.asList(items)); }

    /** Loads /backend/NAME from the classpath; integral numbers become Long, "{base}" in strings the base URL. */
    Object load(String name) {
        try (InputStream in = BackendServer.class.getResourceAsStream("/backend/" + name)) {
            if (in == null) throw new IllegalStateException("missing data file /backend/" + name);
            return normalize(JSON.fromJson(new String(readAll(in), StandardCharsets.UTF_8)));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private Object normalize(Object o) {
        if (o instanceof Double) {
            double d = (Double) o;
            return d == Math.rint(d) && Math.abs(d) < 1e15 ? (Object) (long) d : o;
        }
        if (o instanceof String) return ((String) o).replace("{base}", base);
        if (o instanceof List) {
            List<Object> l = (List<Object>) o;
            for (int i = 0; i < l.size(); i++) l.set(i, normalize(l.get(i)));
        }
        if (o instanceof Map) for (Map.Entry<String, Object> e : ((Map<String, Object>) o).entrySet()) e.setValue(normalize(e.getValue()));
        return o;
    }

    @SuppressWarnings("unchecked")
    static List<Object> list(Object o) { return o == null ? new ArrayList<>() : (List<Object>) o; }

    @SuppressWarnings("unchecked")
    static Map<String, Object> map(Object o) { return o == null ? new LinkedHashMap<String, Object>() : (Map<String, Object>) o; }

    static String str(Map<String, Object> m, String k) { return m.get(k) == null ? null : String.valueOf(m.get(k)); }

    static long num(Map<String, Object> m, String k) { return m.get(k) == null ? 0 : ((Number) m.get(k)).longValue(); }

    static Integer intOrNull(String s) {
        try {
            return s == null ? null : Integer.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static void parseForm(String raw, Map<String, String> into) throws UnsupportedEncodingException {
        if (raw == null) return;
        for (String part : raw.split("&")) {
            if (part.isEmpty()) continue;
            int eq = part.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? part : part.substring(0, eq), "UTF-8");
            if (!into.containsKey(k)) into.put(k, eq < 0 ? "" : URLDecoder.decode(part.substring(eq + 1), "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
