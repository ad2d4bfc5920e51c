// Backend stand-in (stands in for the app's REST backend): a small HTTP server on 127.0.0.1 over an in-memory Store.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BackendServer {

    /** An endpoint: answers the payload (a byte[] is sent as a raw file). */
    interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** A failure answered as {resultCode: code, resultMessage: message}. */
    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private record Route(String method, String[] parts, Handler handler) {
    }

    static final Gson GSON = new Gson();

    private final List<Route> routes = new ArrayList<>();
    private final HttpServer http;
    private final Store store;

    private BackendServer(HttpServer http, Store store) {
        this.http = http;
        this.store = store;
        route("GET", "/files/{name}", this::getFile);
        route("PUT", "/files/{name}", this::putFile);
        route("GET", "/app/version/client/android", this::appVersion);
        route("GET", "/publics/app/user/datadicts", this::dataDicts);
        route("POST", "/publics/app/user/login", this::login);
        route("GET", "/publics/app/user/rongcloud/token", this::deviceToken);
        route("GET", "/publics/app/user/refresh/rongcloud/token", this::refreshToken);
        new AccountApi(this, store);
        new HomeApi(this, store);
        new NoticeApi(this, store);
        new OrderApi(this, store);
        new BookingApi(this, store);
        http.createContext("/", this::serve);
    }

    /** Starts a server with a freshly seeded store on 127.0.0.1:port (0 = any free port). */
    public static BackendServer start(int port) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            BackendServer server = new BackendServer(http, Store.seeded());
            http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public Store store() {
        return store;
    }

    public static void main(String[] args) throws InterruptedException {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8787);
        System.out.println("backend stand-in at " + server.baseUrl());
        Thread.currentThread().join();
    }

    void route(String method, String path, Handler handler) {
        routes.add(new Route(method, path.split("/"), handler));
    }

    /** A JSON object from key, value pairs, in order. */
    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private void serve(HttpExchange ex) throws IOException {
        int status = 200;
        Object reply;
        try {
            String[] parts = ex.getRequestURI().getPath().split("/");
            Route rt = find(ex.getRequestMethod(), parts);
            if (rt == null) throw new Fail(404, "no endpoint " + ex.getRequestMethod() + " " + ex.getRequestURI().getPath());
            Object payload = rt.handler.handle(new Req(ex, store, vars(rt.parts, parts)));
            if (payload instanceof byte[] bytes) {
                send(ex, 200, "application/octet-stream", bytes);
                return;
            }
            reply = obj("resultCode", 0, "resultMessage", "ok", "payload", payload);
        } catch (Fail f) {
            status = f.code == 404 ? 404 : 200;
            reply = obj("resultCode", f.code, "resultMessage", f.getMessage());
        } catch (Exception e) {
            status = 500;
            reply = obj("resultCode", 500, "resultMessage", String.valueOf(e));
        }
        send(ex, status, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private Route find(String method, String[] parts) {
        for (Route rt : routes)
            if (rt.method.equals(method) && vars(rt.parts, parts) != null) return rt;
        return null;
    }

    /** The {name} path variables when the path fits the pattern, else null. */
    private static Map<String, String> vars(String[] pattern, String[] parts) {
        if (pattern.length != parts.length) return null;
        Map<String, String> vars = new HashMap<>();
        for (int i = 0; i < parts.length; i++) {
            if (pattern[i].startsWith("{")) vars.put(pattern[i].substring(1, pattern[i].length() - 1), parts[i]);
            else if (!pattern[i].equals(parts[i])) return null;
        }
        return vars;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }

    // ---- files (the upgrade APK, uploaded images)

    private Object getFile(Req r) {
        byte[] bytes = store.files.get(r.var("name"));
        if (bytes == null) throw new Fail(404, "no file " + r.var("name"));
        return bytes;
    }

    private Object putFile(Req r) {
        store.files.put(r.var("name"), r.body());
        return null;
    }

    // ---- start-up: version, data dicts, login, IM tokens

    private Object appVersion(Req r) {
        JsonObject v = GSON.toJsonTree(store.appVersion).getAsJsonObject();
        v.addProperty("downloadUrl", r.abs(store.appVersion.downloadUrl));
        return v;
    }

    private Object dataDicts(Req r) {
        return obj("datadicts", store.datadicts);
    }

    private Object login(Req r) {
        JsonObject body = r.json();
        Store.User u = store.login(body.has("loginName") ? body.get("loginName").getAsString() : "",
                body.has("pwd") ? body.get("pwd").getAsString() : "");
        if (u == null) throw new Fail(1, "账号或密码错误");
        r.setCookie("SESSION", store.openSession(u));
        return payLoad(r, u);
    }

    /** The user as the app's meta.bean.PayLoad (login, registration). */
    private Map<String, Object> payLoad(Req r, Store.User u) {
        return obj("realName", u.realName, "headUrl", r.abs(u.headUrl), "businessRole", u.businessRole,
                "id", String.valueOf(u.id), "zenrevexId", u.zenrevexId, "workingRole", u.workingRole,
                "offer", u.offer, "rcToken", u.rcToken, "verification", u.verification);
    }

    private Object deviceToken(Req r) {
        String deviceId = r.query("deviceId");
        if (deviceId == null || deviceId.isEmpty()) throw new Fail(1, "缺少设备号");
        return store.deviceToken(deviceId);
    }

    private Object refreshToken(Req r) {
        return store.refreshRcToken(r.needUser());
    }
}
