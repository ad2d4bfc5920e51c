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

    /** One more than the highest id in the list: the id of a row added to it. */
    static int nextId(List<? extends Entity> list) {
        int id = 0;
        for (Entity e : list) id = Math.max(id, e.id);
        return id + 1;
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
        loadNotices();
        loadBooking();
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

    // ---- account: auth codes, feedback, sessions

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

    // ---- home feed, team pages, discover and me tabs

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
        public int userId, offer, onedayQuantity, unitPrice, modifyCount;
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
        // orders, rating, payment: shoot, prices, clients, shop items, ratings, what is paid
        public long photographyTime;
        public int days;
        public float totalPrice, imprestPrice;
        public String location, weddingGown, invoiceTitle;
        public List<String> scenics, addContent;
        public List<OrderGuest> guests;
        public List<OrderItem> items;
        /** The team rating (work order) or the items' average (shop order); null before rating. */
        public Float fraction;
        public String content;
        public List<MemberRating> memberRatings;
        public boolean imprestPaid, totalPaid;
    }

    /** A shooting notice (annunciation) of a user. */
    public static class Notice extends Entity {
        public int userId;
        public String title, state;
        public String content, location, type;
        public long startTime, endTime;
        public Integer budget;
        public boolean isTop;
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

    // ---- shooting notices and their offers

    /** A team's offer on a notice: its price for the whole shoot; seen once the notice's owner has looked. */
    public static class Offer extends Entity {
        public int noticeId, teamId, price;
        public String content;
        public long createTime;
        public boolean success, seen;
    }

    /** A place a notice's shoot can take place. */
    public static class NoticeLocation {
        public String name;
    }

    public List<Offer> offers;
    public List<NoticeLocation> noticeLocations;

    private void loadNotices() {
        offers = load("offers", Offer.class);
        noticeLocations = load("noticeLocations", NoticeLocation.class);
    }

    /** The team answers the notice with an offer of price (as teams do from their own app). */
    public Offer addOffer(int noticeId, int teamId, int price, String content) {
        Offer o = new Offer();
        o.id = nextId(offers);
        o.noticeId = noticeId;
        o.teamId = teamId;
        o.price = price;
        o.content = content;
        o.createTime = System.currentTimeMillis();
        offers.add(o);
        return o;
    }

    // ---- orders: clients, shop items, ratings and payment

    /** A client of a work order; no is 1 or 2. */
    public static class OrderGuest {
        public int no, isDefault;
        public String name, mobile, gender, address;
    }

    /** A line of a shop order: itemId is the mall product; fraction and content are its rating. */
    public static class OrderItem extends Entity {
        public int itemId, quantity;
        public float price;
        public String name, smallImgUrl, content;
        public Float fraction;
    }

    /** A team member's rating in a work order's rating. */
    public static class MemberRating {
        public int userId;
        public float fraction;
        public String content;
    }

    /**
     * Test hook, standing for the payment service's notice (nothing in the app can call it): the sum
     * due on the order is paid. A work order's deposit (SUBMITTED → WAITING) or balance
     * (CONFIRMED → READY), a shop order's total (SUBMITTED → WAITING).
     */
    public void markPaid(int orderId) {
        Order o = byId(orders, orderId);
        if ("SUBMITTED".equals(o.state) && o.type == 1) o.imprestPaid = true;
        else if ("SUBMITTED".equals(o.state) || "CONFIRMED".equals(o.state)) o.totalPaid = true;
        else throw new IllegalStateException("nothing due on order " + orderId);
        o.state = "CONFIRMED".equals(o.state) ? "READY" : "WAITING";
    }

    // ---- scenic spots, photo routes, the booking calculator and the schedules

    public static class Place {
        public String name;
    }

    public static class ScenicImage {
        public String title, imgUrl, content;
    }

    /** A scenic spot: price is its ticket, days the share of a shooting day it takes. */
    public static class Scenic extends Entity {
        public String name, description, address, rank, coverUrl, businessHour, explain;
        public Float fraction;
        public float price, days;
        public Place location;
        public List<ScenicImage> images;
    }

    /** A photo route through scenic spots; min..max are its wedding-gown sets. */
    public static class Route extends Entity {
        public String name, description, coverUrl, address, startTime, endTime;
        public int days, min, max;
        public List<Integer> scenicIds;
        public Place location;
    }

    /** A wedding-gown set or a make-up, at its price. */
    public static class Option extends Entity {
        public String name;
        public float price;
    }

    /** A day of a partner's schedule: time yyyyMMdd, state WORK (busy), NEW (booked, to confirm) or FREE (rest). */
    public static class Schedule extends Entity {
        public int userId, orderId;
        public String time, state, description;
    }

    public List<Scenic> scenics;
    public List<Route> routes;
    public List<Option> weddingGowns, cosmetics;
    public List<Schedule> schedules;

    private void loadBooking() {
        scenics = load("scenics", Scenic.class);
        routes = load("routes", Route.class);
        weddingGowns = load("weddingGowns", Option.class);
        cosmetics = load("cosmetics", Option.class);
        schedules = load("schedules", Schedule.class);
    }
}
