// Backend stand-in (stands in for the app's REST backend): its in-memory data, seeded from /backend/seed.json.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Store {

    public static class Entity {
        public int id;
    }

    public static class User extends Entity {
        public String loginName, pwd, realName, headUrl, zenrevexId, businessRole, workingRole, rcToken;
        public String gender, address, signContent, job, years, parterLv, location;
        public float offer;
        public Integer verification;
    }

    /** Shaped as the app's GetAppVersionResp.AppVersion; downloadUrl is a path on this server. */
    public static class AppVersion {
        public String currentVersionCode, currentVersionName, currentAppName;
        public String lastVersionCode, lastVersionName, lastAppName, sizeMB, downloadUrl;
        public boolean necessary;
        public long createTime;
    }

    public static class Dict {
        public String name;
        public List<Pair> dicPairs;
    }

    public static class Pair {
        public String key, value;
    }

    private static final Gson GSON = new Gson();

    private final JsonObject seed;
    public final List<User> users;
    public final List<Dict> datadicts;
    public final AppVersion appVersion;
    public final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, Integer> sessions = new HashMap<>();

    /** A fresh store from the class path's /backend/seed.json. */
    public static Store seeded() {
        try (InputStream in = Store.class.getResourceAsStream("/backend/seed.json")) {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            return new Store(JsonParser.parseString(text).getAsJsonObject());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    Store(JsonObject seed) {
        this.seed = seed;
        users = load("users", User.class);
        datadicts = load("datadicts", Dict.class);
        appVersion = GSON.fromJson(seed.get("appVersion"), AppVersion.class);
        for (Map.Entry<String, JsonElement> f : seed.getAsJsonObject("files").entrySet())
            files.put(f.getKey(), f.getValue().getAsString().getBytes(StandardCharsets.UTF_8));
    }

    /** The seed list under key, as a mutable list of type (empty when absent). */
    <T> List<T> load(String key, Class<T> type) {
        JsonElement e = seed.get(key);
        if (e == null) return new ArrayList<>();
        return GSON.fromJson(e, TypeToken.getParameterized(ArrayList.class, type).getType());
    }

    static <T extends Entity> T byId(List<T> list, int id) {
        for (T t : list) if (t.id == id) return t;
        return null;
    }

    public User user(int id) {
        return byId(users, id);
    }

    /** The user with this login name and encoded password, or null. */
    public User login(String loginName, String pwd) {
        for (User u : users)
            if (u.loginName.equals(loginName) && u.pwd.equals(pwd)) return u;
        return null;
    }

    /** A new session id for the user. */
    public String openSession(User u) {
        String sid = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sid, u.id);
        return sid;
    }

    public User sessionUser(String sid) {
        Integer id = sessions.get(sid);
        return id == null ? null : user(id);
    }

    /** The IM token of a device without a login; the same for the same device. */
    public String deviceToken(String deviceId) {
        return "dev-" + deviceId;
    }

    /** Issues and keeps a new IM token for the user. */
    public String refreshRcToken(User u) {
        u.rcToken = "rc-" + u.id + "-" + UUID.randomUUID().toString().substring(0, 8);
        return u.rcToken;
    }

    /** Test hook: the version the server announces. */
    public void setAppVersion(String code, String name, boolean necessary) {
        appVersion.currentVersionCode = code;
        appVersion.currentVersionName = name;
        appVersion.necessary = necessary;
    }
}
