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

    /** A product (a work) from the seed; userId is its owner. */
    public static class Product extends Entity {
        public int userId;
        public String name, coverUrl, location;
        public long createTime;
        public String description;
        public int width, height;
        public List<Photo> photos;
    }

    /** A follow: the user follows (likes) the product. */
    public static class Interest extends Entity {
        public int userId, productId;
        public long createTime;
    }

    private static final Gson GSON = new Gson();

    private final JsonObject seed;
    public final List<User> users;
    public final List<Dict> datadicts;
    public final AppVersion appVersion;
    public final List<Product> products;
    public final List<Interest> interests;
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
        products = load("products", Product.class);
        interests = load("interests", Interest.class);
        loadHome();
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

    // ---- account (issue 4): auth codes, feedback, sessions

    /** The auth codes issued, by purpose + ":" + mobile. */
    public final Map<String, String> authCodes = new HashMap<>();
    /** The feedback texts received. */
    public final List<String> ideas = new ArrayList<>();

    public void closeSession(String sid) {
        sessions.remove(sid);
    }

    public User userByLoginName(String loginName) {
        for (User u : users)
            if (u.loginName.equals(loginName)) return u;
        return null;
    }

    // ---- home feed, team pages, discover and me tabs (issue 3)

    /** A photo of a product. */
    public static class Photo extends Entity {
        public String imgUrl, description, camera, location;
        public long createTime;
        public int width, height;
    }

    /** A row of the home feed; userIds / productIds / scenicIds are its members by type. */
    public static class Group extends Entity {
        public String type, name, description, imgUrl;
        public List<Integer> userIds, productIds, scenicIds;
    }

    public static class Team extends Entity {
        public String name, headUrl, location;
        public int offer, captainUserId, refundPolicy;
        public long createTime;
        public Float fraction;
        public List<String> serviceContent;
        public List<Member> members;
    }

    public static class Member {
        public int userId, offer, onedayQuantity, unitPrice;
        public String name, workingRole, year, headUrl, equipments, cosmeticName;
        public boolean captain;
    }

    /** A customer's comment on a team. */
    public static class TeamComment extends Entity {
        public int teamId, userId;
        public String content;
        public float fraction;
        public long createTime;
    }

    /** An order of a user: type 1 = shoot (work), 2 = shop; state e.g. SUBMITTED, WAITING, READY, FINISHED. */
    public static class Order extends Entity {
        public int type, userId, teamId;
        public String state, number, title;
        public long createTime;
    }

    /** A shooting notice (annunciation) of a user. */
    public static class Notice extends Entity {
        public int userId;
        public String title, state;
        public long createTime;
    }

    /** A line of a user's shopping cart. */
    public static class CartItem extends Entity {
        public int userId, quantity;
    }

    public List<Group> groups;
    public List<Team> teams;
    public List<TeamComment> teamComments;
    public List<Order> orders;
    public List<Notice> notices;
    public List<CartItem> cart;

    private void loadHome() {
        groups = load("groups", Group.class);
        teams = load("teams", Team.class);
        teamComments = load("teamComments", TeamComment.class);
        orders = load("orders", Order.class);
        notices = load("notices", Notice.class);
        cart = load("cart", CartItem.class);
    }
}
