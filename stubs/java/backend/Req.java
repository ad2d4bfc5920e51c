// Backend stand-in (stands in for the app's REST backend): one HTTP request as its handlers see it.
package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Req {
    private final HttpExchange ex;
    private final Store store;
    private final Map<String, String> vars;
    private final Map<String, List<String>> query = new HashMap<>();
    private final byte[] body;

    Req(HttpExchange ex, Store store, Map<String, String> vars) throws IOException {
        this.ex = ex;
        this.store = store;
        this.vars = vars;
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String k = decode(eq < 0 ? pair : pair.substring(0, eq));
                String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
                query.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
            }
        }
        body = ex.getRequestBody().readAllBytes();
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    /** A {name} path variable. */
    public String var(String name) {
        return vars.get(name);
    }

    /** The first value of a query param, or null. */
    public String query(String name) {
        List<String> v = query.get(name);
        return v == null ? null : v.get(0);
    }

    /** Every value of a repeated query param (none: empty). */
    public List<String> queries(String name) {
        return query.getOrDefault(name, new ArrayList<>());
    }

    public int queryInt(String name, int dflt) {
        String v = query(name);
        return v == null || v.isEmpty() ? dflt : Integer.parseInt(v);
    }

    public byte[] body() {
        return body;
    }

    /** The body as a JSON object (empty when there is no body). */
    public JsonObject json() {
        String s = new String(body, StandardCharsets.UTF_8).trim();
        return s.isEmpty() ? new JsonObject() : JsonParser.parseString(s).getAsJsonObject();
    }

    public String cookie(String name) {
        List<String> headers = ex.getRequestHeaders().get("Cookie");
        if (headers == null) return null;
        for (String h : headers)
            for (String c : h.split(";")) {
                String[] kv = c.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals(name)) return kv[1];
            }
        return null;
    }

    public void setCookie(String name, String value) {
        ex.getResponseHeaders().add("Set-Cookie", name + "=" + value + "; Path=/");
    }

    /** The logged-in user: by the SESSION cookie, else by a token param holding the user id; or null. */
    public Store.User user() {
        String sid = cookie("SESSION");
        Store.User u = sid == null ? null : store.sessionUser(sid);
        String token = query("token");
        if (u == null && token != null && token.matches("\\d+")) u = store.user(Integer.parseInt(token));
        return u;
    }

    /** The logged-in user, or a "not logged in" failure. */
    public Store.User needUser() {
        Store.User u = user();
        if (u == null) throw new BackendServer.Fail(401, "请先登录");
        return u;
    }

    /** A path on this server ("/files/x") as an absolute URL from the request's Host; others as they are. */
    public String abs(String url) {
        if (url == null || !url.startsWith("/")) return url;
        return "http://" + ex.getRequestHeaders().getFirst("Host") + url;
    }

    /** One page of list by the page (0-based) and size params. */
    public Map<String, Object> page(List<?> list) {
        int page = queryInt("page", 0), size = queryInt("size", 10);
        int from = Math.min(list.size(), page * size), to = Math.min(list.size(), from + size);
        return BackendServer.obj("content", new ArrayList<>(list.subList(from, to)), "number", page, "size", size,
                "last", to >= list.size(), "totalElements", list.size());
    }
}
