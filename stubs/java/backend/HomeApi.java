// Backend stand-in (stands in for the app's REST backend): the home feed, group lists, team homepages, products and photos, likes, the cart count and the me tab's counts.
package backend;

import static backend.BackendServer.obj;

import backend.BackendServer.Fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

class HomeApi {

    private final Store store;

    HomeApi(BackendServer server, Store store) {
        this.store = store;
        server.route("GET", "/publics/app/group/init/main", this::groups);
        server.route("GET", "/publics/app/product/list", this::productList);
        server.route("PUT", "/publics/app/product/{id}/interest", this::toggleInterest);
        server.route("GET", "/publics/app/group/{id}/parter/item", this::groupParters);
        server.route("GET", "/publics/app/group/{id}/product/item", this::groupProducts);
        server.route("GET", "/publics/app/user/{id}/team", this::userTeam);
        server.route("GET", "/publics/app/user/{id}/team/comment", this::teamComments);
        server.route("GET", "/publics/product/user/{id}", this::userProducts);
        server.route("GET", "/publics/app/product/{id}", this::product);
        server.route("GET", "/publics/app/product/{id}/item/list", this::productPhotos);
        server.route("GET", "/publics/app/photography/cart/count", this::cartCount);
        server.route("GET", "/publics/app/user/related/count", this::relatedCount);
    }

    private static int id(Req r) {
        return Integer.parseInt(r.var("id"));
    }

    private Store.Product product(int id) {
        Store.Product p = Store.byId(store.products, id);
        if (p == null) throw new Fail(1, "作品不存在");
        return p;
    }

    private Store.Group group(int id) {
        Store.Group g = Store.byId(store.groups, id);
        if (g == null) throw new Fail(1, "分组不存在");
        return g;
    }

    /** The team the user belongs to, or null. */
    private Store.Team teamOf(int userId) {
        for (Store.Team t : store.teams)
            for (Store.Member m : t.members) if (m.userId == userId) return t;
        return null;
    }

    /** The orders placed with the user's team. */
    private int orderCount(int userId) {
        Store.Team t = teamOf(userId);
        int n = 0;
        if (t != null) for (Store.Order o : store.orders) if (o.teamId == t.id) n++;
        return n;
    }

    private int interestCount(int productId) {
        int n = 0;
        for (Store.Interest i : store.interests) if (i.productId == productId) n++;
        return n;
    }

    private Store.Interest interestOf(Store.User u, int productId) {
        if (u != null)
            for (Store.Interest i : store.interests) if (i.userId == u.id && i.productId == productId) return i;
        return null;
    }

    private static <T> List<T> newestFirst(List<T> list, Comparator<T> byTime) {
        List<T> sorted = new ArrayList<>(list);
        sorted.sort(byTime.reversed());
        return sorted;
    }

    /** A partner as the app's ParterChild/ProductItem user. */
    private Map<String, Object> user(Req r, int userId) {
        Store.User u = store.user(userId);
        return obj("id", u.id, "realName", u.realName, "headUrl", r.abs(u.headUrl), "parterLv", u.parterLv,
                "years", u.years, "job", u.job, "locationSnapshot", obj("locationName", u.location));
    }

    // ---- home feed

    private Object groups(Req r) {
        List<Object> list = new ArrayList<>();
        for (Store.Group g : store.groups)
            list.add(obj("type", g.type, "id", g.id, "name", g.name, "description", g.description, "imgUrl", r.abs(g.imgUrl)));
        return list;
    }

    private Object productList(Req r) {
        Store.User me = r.user();
        List<Object> list = new ArrayList<>();
        for (Store.Product p : newestFirst(store.products, Comparator.comparingLong(p -> p.createTime)))
            list.add(obj("id", p.id, "coverUrl", r.abs(p.coverUrl), "name", p.name, "interest", interestOf(me, p.id) != null,
                    "interestCount", interestCount(p.id), "location", p.location, "orderCount", orderCount(p.userId),
                    "user", user(r, p.userId)));
        return r.page(list);
    }

    /** Follows the product, or unfollows it when followed already. */
    private Object toggleInterest(Req r) {
        Store.User me = r.needUser();
        Store.Product p = product(id(r));
        Store.Interest i = interestOf(me, p.id);
        if (i != null) {
            store.interests.remove(i);
        } else {
            i = new Store.Interest();
            i.id = Store.nextId(store.interests);
            i.userId = me.id;
            i.productId = p.id;
            i.createTime = System.currentTimeMillis();
            store.interests.add(i);
        }
        return null;
    }

    // ---- a group's partners or products

    private Object groupParters(Req r) {
        Store.User me = r.user();
        Store.Group g = group(id(r));
        List<Object> list = new ArrayList<>();
        if (g.userIds != null)
            for (int userId : g.userIds) {
                List<Object> products = new ArrayList<>();
                for (Store.Product p : newestFirst(store.products, Comparator.comparingLong(p -> p.createTime)))
                    if (p.userId == userId)
                        products.add(obj("id", p.id, "coverUrl", r.abs(p.coverUrl), "interestCount", interestCount(p.id),
                                "interest", interestOf(me, p.id) != null));
                list.add(obj("id", userId, "orderCount", orderCount(userId), "user", user(r, userId), "products", products));
            }
        return r.page(list);
    }

    private Object groupProducts(Req r) {
        Store.User me = r.user();
        Store.Group g = group(id(r));
        List<Object> list = new ArrayList<>();
        if (g.productIds != null)
            for (int productId : g.productIds) {
                Store.Product p = product(productId);
                list.add(obj("id", p.id, "orderCount", orderCount(p.userId), "interest", interestOf(me, p.id) != null,
                        "product", obj("id", p.id, "coverUrl", r.abs(p.coverUrl), "location", p.location, "name", p.name,
                                "interestCount", interestCount(p.id), "user", user(r, p.userId))));
            }
        return r.page(list);
    }

    // ---- team homepage

    private Store.Team team(int userId) {
        Store.Team t = teamOf(userId);
        if (t == null) throw new Fail(1, "该用户没有团队");
        return t;
    }

    private Object userTeam(Req r) {
        int userId = id(r);
        Store.Team t = team(userId);
        Store.User u = store.user(userId);
        List<Object> members = new ArrayList<>();
        for (Store.Member m : t.members) {
            Store.User mu = store.user(m.userId);
            members.add(obj("userId", m.userId, "teamId", t.id, "name", m.name, "headUrl", r.abs(m.headUrl),
                    "role", m.workingRole, "year", m.year, "parterLv", mu == null ? null : mu.parterLv,
                    "location", t.location, "captain", m.captain, "onedayPrice", m.offer, "unitPrice", m.unitPrice,
                    "onedayQuantity", m.onedayQuantity, "modifyCount", m.modifyCount, "cosmeticName", m.cosmeticName,
                    "equipments", m.equipments == null ? new ArrayList<>() : Arrays.asList(m.equipments),
                    "refundPolicy", t.refundPolicy));
        }
        long days = (System.currentTimeMillis() - t.createTime) / 86400000L;
        return obj("id", t.id, "teamName", t.name, "teamOffer", t.offer, "headUrl", r.abs(t.headUrl), "members", members,
                "refundPolicy", t.refundPolicy, "fraction", t.fraction, "locationSnapshot", obj("locationName", t.location),
                "job", u.job, "realName", u.realName, "createDays", days, "parterLv", u.parterLv,
                "orderCount", orderCount(userId));
    }

    /** The comments on the user's team, newest first. */
    private Object teamComments(Req r) {
        Store.Team t = team(id(r));
        List<Object> list = new ArrayList<>();
        for (Store.TeamComment c : newestFirst(store.teamComments, Comparator.comparingLong(c -> c.createTime)))
            if (c.teamId == t.id) {
                Store.User u = store.user(c.userId);
                list.add(obj("id", c.id, "memberName", t.name, "content", c.content, "createTime", c.createTime,
                        "name", u.realName, "headUrl", r.abs(u.headUrl), "fraction", c.fraction));
            }
        return r.page(list);
    }

    /** The user's products (photo groups), newest first. */
    private Object userProducts(Req r) {
        int userId = id(r);
        List<Object> list = new ArrayList<>();
        for (Store.Product p : newestFirst(store.products, Comparator.comparingLong(p -> p.createTime)))
            if (p.userId == userId)
                list.add(obj("id", p.id, "name", p.name, "coverUrl", r.abs(p.coverUrl), "description", p.description,
                        "createTime", p.createTime, "width", p.width, "height", p.height));
        return r.page(list);
    }

    private Object product(Req r) {
        Store.Product p = product(id(r));
        return obj("id", p.id, "coverUrl", r.abs(p.coverUrl), "interestCount", interestCount(p.id),
                "interest", interestOf(r.user(), p.id) != null);
    }

    private Object productPhotos(Req r) {
        Store.Product p = product(id(r));
        List<Object> list = new ArrayList<>();
        if (p.photos != null)
            for (Store.Photo ph : p.photos)
                list.add(obj("id", ph.id, "createTime", ph.createTime, "description", ph.description, "imgUrl", r.abs(ph.imgUrl),
                        "camera", ph.camera, "location", ph.location, "height", ph.height, "width", ph.width));
        return r.page(list);
    }

    // ---- discover and me tabs

    private Object cartCount(Req r) {
        Store.User me = r.needUser();
        int n = 0;
        for (Store.CartItem c : store.cart) if (c.userId == me.id) n += c.quantity;
        return obj("count", n);
    }

    /** The me tab's counts, by the same states as the order list's filters. */
    private Object relatedCount(Req r) {
        int userId = r.queryInt("userId", 0);
        Store.User me = userId > 0 ? store.user(userId) : r.needUser();
        if (me == null) throw new Fail(1, "用户不存在");
        int all = 0, waiting = 0, waitingPay = 0, ready = 0, finished = 0, notices = 0, interests = 0;
        for (Store.Order o : store.orders) {
            if (o.userId != me.id) continue;
            all++;
            boolean work = o.type == 1;
            if ("WAITING".equals(o.state)) waiting++;
            if (work ? "SUBMITTED".equals(o.state) || "CONFIRMED".equals(o.state) : "SUBMITTED".equals(o.state)) waitingPay++;
            if (work && "READY".equals(o.state)) ready++;
            if (work ? "FINISHED".equals(o.state) || "RECEIVED".equals(o.state) : "RECEIVED".equals(o.state)) finished++;
        }
        for (Store.Notice n : store.notices) if (n.userId == me.id) notices++;
        for (Store.Interest i : store.interests) if (i.userId == me.id) interests++;
        return obj("allCount", all, "waitingCount", waiting, "waitingPayCount", waitingPay, "readyCount", ready,
                "finishedCount", finished, "annunciationCount", notices, "interestCount", interests);
    }
}
