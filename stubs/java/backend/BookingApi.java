// Backend stand-in (stands in for the app's REST backend): scenic spots, photo routes, team lists, ready orders, the booking calculator, placing a shoot order and the partners' schedules.
package backend;

import static backend.BackendServer.obj;

import backend.BackendServer.Fail;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class BookingApi {

    private final Store store;

    BookingApi(BackendServer server, Store store) {
        this.store = store;
        server.route("GET", "/publics/app/group/{id}/scenic/item", this::groupScenics);
        server.route("GET", "/publics/app/addr/routes", this::routes);
        server.route("GET", "/publics/app/addr/route/{id}/detail", this::routeDetail);
        server.route("GET", "/publics/app/team/list", this::teamList);
        server.route("GET", "/publics/app/team/{id}/captain", r -> team(id(r)).captainUserId);
        server.route("GET", "/publics/app/team/{id}/ready/order1", r -> readyOrder(r, team(id(r))));
        server.route("GET", "/publics/app/user/{id}/ready/order1", r -> readyOrder(r, teamOf(id(r))));
        server.route("GET", "/publics/annunciation/{id}/item/{itemId}/ready/order1", r -> readyOrder(r, team(offer(r).teamId)));
        server.route("POST", "/publics/app/addr/scenic/routes", this::recommendRoutes);
        server.route("GET", "/publics/photography/order/calc", this::calc);
        server.route("GET", "/publics/app/team/offer/content", this::offerContent);
        server.route("POST", "/publics/photography/order/user", this::placeOrder);
        server.route("POST", "/publics/photography/order", this::placeOrder);
        server.route("GET", "/publics/schedule/team", this::schedule);
    }

    private static int id(Req r) {
        return Integer.parseInt(r.var("id"));
    }

    private Store.Team team(int id) {
        Store.Team t = Store.byId(store.teams, id);
        if (t == null) throw new Fail(1, "团队不存在");
        return t;
    }

    /** The team the user belongs to. */
    private Store.Team teamOf(int userId) {
        for (Store.Team t : store.teams)
            for (Store.Member m : t.members) if (m.userId == userId) return t;
        throw new Fail(1, "该用户没有团队");
    }

    /** The offer (notice item) of the path's notice. */
    private Store.Offer offer(Req r) {
        return offer(id(r), Integer.parseInt(r.var("itemId")));
    }

    private Store.Offer offer(int noticeId, int itemId) {
        Store.Offer o = Store.byId(store.offers, itemId);
        if (o == null || o.noticeId != noticeId) throw new Fail(1, "报价不存在");
        return o;
    }

    private Store.Scenic scenic(int id) {
        Store.Scenic s = Store.byId(store.scenics, id);
        if (s == null) throw new Fail(1, "景点不存在");
        return s;
    }

    // ---- scenic spots and routes

    private Map<String, Object> scenicJson(Req r, Store.Scenic s, String imagesKey) {
        List<Object> images = new ArrayList<>();
        if (s.images != null)
            for (Store.ScenicImage i : s.images) images.add(obj("title", i.title, "imgUrl", r.abs(i.imgUrl), "content", i.content));
        return obj("id", s.id, "name", s.name, "description", s.description, "fraction", s.fraction, "address", s.address,
                "rank", s.rank, "coverUrl", r.abs(s.coverUrl), "businessHour", s.businessHour, "explain", s.explain,
                "price", s.price, "location", s.location, imagesKey, images);
    }

    private Object groupScenics(Req r) {
        Store.Group g = Store.byId(store.groups, id(r));
        if (g == null) throw new Fail(1, "分组不存在");
        List<Object> list = new ArrayList<>();
        if (g.scenicIds != null) for (int id : g.scenicIds) list.add(obj("scenic", scenicJson(r, scenic(id), "images")));
        return r.page(list);
    }

    private Object routes(Req r) {
        List<Object> list = new ArrayList<>();
        for (Store.Route rt : store.routes) {
            int products = 0;
            for (Store.Product p : store.products) if (rt.location.name.equals(p.location)) products++;
            list.add(obj("id", rt.id, "name", rt.name, "days", rt.days, "description", rt.description, "productCount", products,
                    "coverUrl", r.abs(rt.coverUrl), "location", rt.location));
        }
        return r.page(list);
    }

    private Object routeDetail(Req r) {
        Store.Route rt = Store.byId(store.routes, id(r));
        if (rt == null) throw new Fail(1, "路线不存在");
        List<Object> scenics = new ArrayList<>();
        float total = 0;
        for (int id : rt.scenicIds) {
            scenics.add(scenicJson(r, scenic(id), "imgs"));
            total += scenic(id).price;
        }
        return obj("name", rt.name, "location", rt.location, "totalPrice", total, "address", rt.address,
                "startTime", rt.startTime, "endTime", rt.endTime, "description", rt.description, "scenics", scenics);
    }

    /** The routes holding every given spot (all routes for none), with the days and gown sets the spots need. */
    private Object recommendRoutes(Req r) {
        List<Integer> ids = new ArrayList<>();
        JsonObject body = r.json();
        if (body.has("scenicIds")) body.getAsJsonArray("scenicIds").forEach(e -> ids.add(e.getAsInt()));
        List<Object> list = new ArrayList<>();
        for (Store.Route rt : store.routes)
            if (rt.scenicIds.containsAll(ids)) {
                List<Object> scenics = new ArrayList<>();
                for (int id : rt.scenicIds) {
                    Store.Scenic s = scenic(id);
                    scenics.add(obj("id", s.id, "name", s.name, "price", s.price, "coverUrl", r.abs(s.coverUrl)));
                }
                list.add(obj("id", rt.id, "min", rt.min, "max", rt.max, "scenics", scenics));
            }
        int days = days(ids);
        return obj("totalDays", days, "totalMin", 4 * days, "totalMax", 8 * days, "routes", r.page(list));
    }

    // ---- teams

    private int orderCount(Store.Team t) {
        int n = 0;
        for (Store.Order o : store.orders) if (o.teamId == t.id) n++;
        return n;
    }

    /** Teams whose name holds the keyword and whose place is the location (each when given). */
    private Object teamList(Req r) {
        String keyword = r.query("keyword"), location = r.query("location");
        List<Object> list = new ArrayList<>();
        for (Store.Team t : store.teams)
            if ((keyword == null || t.name.contains(keyword)) && (location == null || location.equals(t.location)))
                list.add(obj("id", t.id, "name", t.name, "headUrl", r.abs(t.headUrl), "offer", t.offer,
                        "location", t.location, "orderCount", orderCount(t)));
        return r.page(list);
    }

    /** What booking the team needs: its spots, busy days, members' prices, gown sets and make-ups. */
    private Object readyOrder(Req r, Store.Team t) {
        List<Object> scenics = new ArrayList<>(), members = new ArrayList<>(), gowns = new ArrayList<>(), cosmetics = new ArrayList<>();
        for (Store.Scenic s : store.scenics)
            if (s.location != null && s.location.name.equals(t.location))
                scenics.add(obj("id", s.id, "name", s.name, "price", s.price, "coverUrl", r.abs(s.coverUrl)));
        for (Store.Member m : t.members)
            members.add(obj("id", m.userId, "name", m.name, "workingRole", m.workingRole, "offer", m.offer,
                    "onedayQuantity", m.onedayQuantity, "unitPrice", m.unitPrice, "headUrl", r.abs(m.headUrl)));
        for (Store.Option g : store.weddingGowns) gowns.add(obj("id", g.id, "price", g.price));
        for (Store.Option c : store.cosmetics) cosmetics.add(obj("id", c.id));
        List<Object> busy = new ArrayList<>();
        for (Store.Member m : t.members) busy.addAll(scheduleOf(m.userId, null, null));
        return obj("teamId", t.id, "scenics", scenics, "schedules", busy, "members", members, "weddingGowns", gowns,
                "cosmetics", cosmetics);
    }

    private Object offerContent(Req r) {
        Store.Team t = teamOf(r.queryInt("userId", 0));
        return obj("content", t.serviceContent, "refundPolicy", t.refundPolicy);
    }

    // ---- the price rule and the order

    /** Shooting days of the spots: their shares of a day, summed and rounded up. */
    private int days(List<Integer> scenicIds) {
        float share = 0;
        for (int id : scenicIds) share += scenic(id).days;
        return (int) Math.ceil(share);
    }

    /**
     * The price of a shoot: the spots' tickets, the team (each member's day offer × days plus the
     * unit price for each gown set beyond the sets a day × days; a notice offer's price instead
     * when given), the gown sets and the make-up. The deposit is 10% of it.
     */
    private float[] price(List<Integer> scenicIds, Store.Team team, Store.Offer offer, int gownId, int gownCount, int cosmeticId) {
        int days = days(scenicIds);
        float total = 0;
        for (int id : scenicIds) total += scenic(id).price;
        if (offer != null) total += offer.price;
        else if (team != null)
            for (Store.Member m : team.members)
                total += m.offer * days + Math.max(0, gownCount - m.onedayQuantity * days) * m.unitPrice;
        Store.Option gown = Store.byId(store.weddingGowns, gownId), cosmetic = Store.byId(store.cosmetics, cosmeticId);
        if (gown != null) total += gown.price * gownCount;
        if (cosmetic != null) total += cosmetic.price;
        return new float[]{total, Math.round(total * 10) / 100f, days};
    }

    private Object calc(Req r) {
        List<Integer> ids = new ArrayList<>();
        for (String v : r.queries("scenicIds")) ids.add(Integer.parseInt(v));
        int teamId = r.queryInt("teamId", 0), userId = r.queryInt("userId", 0), itemId = r.queryInt("annuncationItemId", 0);
        Store.Offer offer = itemId > 0 ? Store.byId(store.offers, itemId) : null;
        Store.Team team = teamId > 0 ? team(teamId) : userId > 0 ? teamOf(userId) : null;
        float[] p = price(ids, team, offer, r.queryInt("weddingGownId", 0), r.queryInt("weddingGownCount", 0),
                r.queryInt("cosmeticId", 0));
        return obj("total", p[0], "imprest", p[1], "days", (int) p[2]);
    }

    /** The shoot order as the app posts it (PostWorkOrderUserReq). */
    static class OrderReq {
        Integer teamId, userId, annunciationId, itemId;
        long time;
        List<Integer> scenicIds;
        List<String> schedules;
        List<Store.OrderGuest> guests;
        int weddingGownId, weddingGownCount;
    }

    /**
     * Places the logged-in user's shoot order with a team (or a notice offer's team): priced as the
     * calculator prices it, with the first make-up as the ready order offers it; the team's
     * members get the days as booked (NEW).
     */
    private Object placeOrder(Req r) {
        Store.User me = r.needUser();
        OrderReq q = BackendServer.GSON.fromJson(r.json(), OrderReq.class);
        Store.Offer offer = q.itemId == null ? null : offer(q.annunciationId == null ? 0 : q.annunciationId, q.itemId);
        Store.Team team = offer != null ? team(offer.teamId) : q.teamId != null ? team(q.teamId) : teamOf(q.userId == null ? 0 : q.userId);
        List<Integer> ids = q.scenicIds == null ? new ArrayList<>() : q.scenicIds;
        List<String> days = q.schedules == null ? new ArrayList<>() : q.schedules;
        int cosmeticId = store.cosmetics.isEmpty() ? 0 : store.cosmetics.get(0).id;
        float[] p = price(ids, team, offer, q.weddingGownId, q.weddingGownCount, cosmeticId);
        Store.Order o = new Store.Order();
        o.id = Store.nextId(store.orders);
        o.type = 1;
        o.userId = me.id;
        o.teamId = team.id;
        o.state = "SUBMITTED";
        o.number = String.format("W%04d", o.id);
        o.title = team.location + "旅拍";
        o.createTime = System.currentTimeMillis();
        o.photographyTime = q.time;
        o.days = days.size();
        o.location = team.location;
        o.totalPrice = p[0];
        o.imprestPrice = p[1];
        o.scenics = new ArrayList<>();
        for (int id : ids) o.scenics.add(scenic(id).name);
        Store.Option gown = Store.byId(store.weddingGowns, q.weddingGownId);
        if (gown != null) o.weddingGown = gown.name + " x " + q.weddingGownCount;
        o.guests = q.guests;
        store.orders.add(o);
        for (String day : days)
            for (Store.Member m : team.members) {
                Store.Schedule s = new Store.Schedule();
                s.id = Store.nextId(store.schedules);
                s.userId = m.userId;
                s.time = day;
                s.state = "NEW";
                s.description = o.title;
                s.orderId = o.id;
                store.schedules.add(s);
            }
        if (offer != null) offer.success = true;
        return o.id;
    }

    // ---- schedules

    /** The user's schedule days from start to end (yyyyMMdd or a prefix of it; each when given). */
    private List<Object> scheduleOf(int userId, String start, String end) {
        List<Object> list = new ArrayList<>();
        for (Store.Schedule s : store.schedules)
            if (s.userId == userId && (start == null || s.time.compareTo(start) >= 0) && (end == null || s.time.compareTo(end) <= 0))
                list.add(obj("id", s.id, "time", s.time, "state", s.state, "description", s.description, "orderId", s.orderId));
        return list;
    }

    private Object schedule(Req r) {
        return scheduleOf(r.queryInt("userId", 0), r.query("start"), r.query("end"));
    }
}
