// Backend stand-in (stands in for the app's REST backend): the order list, work and shop order details and their changes, ratings, the payment orders and is-paid checks, the mall's cart count.
package backend;

import static backend.BackendServer.obj;

import backend.BackendServer.Fail;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

class OrderApi {

    /** The WeChat app id the payment orders name: the app's own setting (res/raw/config wxAppId). */
    private static final String WX_APP_ID = "WX_APP_ID_PLACEHOLDER";

    private final Store store;

    OrderApi(BackendServer server, Store store) {
        this.store = store;
        server.route("GET", "/publics/app/photography/order", this::list);
        server.route("GET", "/publics/app/photography/order/{id}/detail", this::workDetail);
        server.route("PUT", "/publics/photography/order/{id}/received", r -> move(work(r), "FINISHED", "RECEIVED"));
        server.route("PUT", "/publics/photography/order/{id}/cancel", this::workCancel);
        server.route("PUT", "/publics/photography/order/{id}/guest", this::workGuest);
        server.route("GET", "/publics/app/photography/order/{id}/comment", this::workRating);
        server.route("POST", "/publics/app/photography/order/{id}/comment", this::rateWork);
        server.route("GET", "/publics/app/photography/order/s/{id}", this::shopDetail);
        server.route("PUT", "/publics/photography/order/s/{id}/received", r -> move(shop(r), "RECEIVED", "FINISHED"));
        server.route("PUT", "/publics/photography/order/s/{id}/cancel/app", this::shopCancel);
        server.route("PUT", "/publics/photography/order/s/{id}/invoice/app", this::invoice);
        server.route("GET", "/publics/photography/order/s/{id}/comment/app", this::shopRating);
        server.route("POST", "/publics/photography/order/s/{id}/comment/app", this::rateShop);
        server.route("POST", "/publics/payment/photography/order/{id}/alipay/app", r -> alipay(work(r)));
        server.route("POST", "/publics/payment/photography/order/s/{id}/alipay/app", r -> alipay(shop(r)));
        server.route("POST", "/publics/payment/photography/order/{id}/wxpay/app1", r -> wxpay(work(r)));
        server.route("POST", "/publics/payment/photography/order/s/{id}/wxpay/app1", r -> wxpay(shop(r)));
        server.route("GET", "/publics/photography/order/s/{id}/is/pay", r -> isPaid(shop(r), false));
        server.route("GET", "/publics/photography/order/{id}/is/imprest/pay", r -> isPaid(work(r), true));
        server.route("GET", "/publics/photography/order/{id}/is/total/pay", r -> isPaid(work(r), false));
        server.route("POST", "/publics/app/parter/photography/cart/count", this::cartCount);
    }

    private Store.Order order(Req r, int type) {
        Store.Order o = Store.byId(store.orders, Integer.parseInt(r.var("id")));
        if (o == null || o.type != type) throw new Fail(1, "订单不存在");
        return o;
    }

    private Store.Order work(Req r) {
        return order(r, 1);
    }

    private Store.Order shop(Req r) {
        return order(r, 2);
    }

    private Store.Team team(Store.Order o) {
        return Store.byId(store.teams, o.teamId);
    }

    /** The members of the order's team (none without a team). */
    private List<Store.Member> members(Store.Order o) {
        Store.Team t = team(o);
        return t == null ? new ArrayList<>() : t.members;
    }

    private static Object move(Store.Order o, String from, String to) {
        if (!from.equals(o.state)) throw new Fail(1, "订单当前状态不能进行此操作");
        o.state = to;
        return null;
    }

    /** The label of a data dict key, e.g. WorkingRole PG → 摄影师. */
    private String label(String dict, String key) {
        for (Store.Dict d : store.datadicts)
            if (d.name.equals(dict))
                for (Store.Pair p : d.dicPairs) if (p.key.equals(key)) return p.value;
        return key;
    }

    // ---- the list: the user's orders by the work states (states1) and the shop state (states2)

    private Object list(Req r) {
        Store.User me = r.needUser();
        List<String> work = r.queries("states1");
        String shopState = r.query("states2");
        boolean filtered = !work.isEmpty() || shopState != null;
        List<Object> rows = new ArrayList<>();
        List<Store.Order> mine = new ArrayList<>();
        for (Store.Order o : store.orders)
            if (o.userId == me.id && (!filtered || (o.type == 1 ? work.contains(o.state) : o.state.equals(shopState))))
                mine.add(o);
        mine.sort(Comparator.comparingLong((Store.Order o) -> o.createTime).reversed());
        for (Store.Order o : mine) {
            List<Object> items = new ArrayList<>(), members = new ArrayList<>();
            if (o.items != null)
                for (Store.OrderItem i : o.items) items.add(obj("id", i.id, "snapshot", obj("smallImgUrl", r.abs(i.smallImgUrl))));
            for (Store.Member m : members(o)) members.add(obj("headUrl", r.abs(m.headUrl), "user", obj("id", m.userId)));
            rows.add(obj("id", o.id, "type", o.type, "state", o.state, "title", o.title, "totalPrice", o.totalPrice,
                    "fraction", o.fraction, "photographyTime", o.photographyTime, "items", items, "members", members));
        }
        return r.page(rows);
    }

    // ---- work orders

    private Object workDetail(Req r) {
        Store.Order o = work(r);
        Store.User me = r.user(), u = store.user(o.userId);
        Store.Team t = team(o);
        List<Object> members = new ArrayList<>();
        for (Store.Member m : members(o))
            members.add(obj("job", label("WorkingRole", m.workingRole), "name", m.name, "offer", String.valueOf(m.offer * o.days)));
        return obj("id", o.id, "title", o.title, "number", o.number, "headUrl", r.abs(u.headUrl), "realName", u.realName,
                "createTime", o.createTime, "fraction", o.fraction, "state", o.state, "photographyTime", o.photographyTime,
                "days", o.days, "location", o.location, "totalPrice", o.totalPrice, "imprestPrice", o.imprestPrice,
                "captian", t != null && me != null && me.id == t.captainUserId, "refundPolicy", t == null ? 0 : t.refundPolicy,
                "invoiceTitle", o.invoiceTitle, "weddingGown", o.weddingGown, "addContent", o.addContent,
                "guests", o.guests, "scenics", o.scenics, "offerContent", t == null ? null : t.serviceContent, "members", members);
    }

    /** Until the shoot: an unpaid order closes, a paid one waits for its refund. */
    private Object workCancel(Req r) {
        Store.Order o = work(r);
        if (!Arrays.asList("SUBMITTED", "WAITING", "CONFIRMED", "READY").contains(o.state)) throw new Fail(1, "订单当前状态不能取消");
        o.state = o.imprestPaid || o.totalPaid ? "UNTREAD" : "CANCELLED";
        return null;
    }

    /** Replaces the client with the same no, or adds it. */
    private Object workGuest(Req r) {
        Store.Order o = work(r);
        Store.OrderGuest g = BackendServer.GSON.fromJson(r.json(), Store.OrderGuest.class);
        if (o.guests == null) o.guests = new ArrayList<>();
        o.guests.removeIf(x -> x.no == g.no);
        o.guests.add(g);
        o.guests.sort(Comparator.comparingInt(x -> x.no));
        return null;
    }

    private Object workRating(Req r) {
        Store.Order o = work(r);
        List<Object> members = new ArrayList<>();
        for (Store.Member m : members(o)) {
            Store.MemberRating mr = null;
            if (o.memberRatings != null)
                for (Store.MemberRating x : o.memberRatings) if (x.userId == m.userId) mr = x;
            members.add(obj("id", m.userId, "realName", m.name, "headUrl", r.abs(m.headUrl),
                    "fraction", mr == null ? null : mr.fraction, "content", mr == null ? null : mr.content));
        }
        return obj("id", o.id, "number", o.number, "createTime", o.createTime, "fraction", o.fraction,
                "content", o.content, "userComments", members);
    }

    /** Stores the team's and the members' ratings once; the team's rating joins the team's comments. */
    private Object rateWork(Req r) {
        Store.User me = r.needUser();
        Store.Order o = work(r);
        if (!"RECEIVED".equals(o.state) || o.fraction != null) throw new Fail(1, "该订单不能评价");
        JsonObject body = r.json();
        o.fraction = body.get("fraction").getAsFloat();
        o.content = body.has("content") ? body.get("content").getAsString() : null;
        o.memberRatings = new ArrayList<>();
        if (body.has("subComments"))
            for (JsonElement e : body.getAsJsonArray("subComments"))
                o.memberRatings.add(BackendServer.GSON.fromJson(e, Store.MemberRating.class));
        Store.TeamComment c = new Store.TeamComment();
        c.id = Store.nextId(store.teamComments);
        c.teamId = o.teamId;
        c.userId = me.id;
        c.fraction = o.fraction;
        c.content = o.content;
        c.createTime = System.currentTimeMillis();
        store.teamComments.add(c);
        return null;
    }

    // ---- shop orders

    private Object shopDetail(Req r) {
        Store.Order o = shop(r);
        List<Object> items = new ArrayList<>();
        for (Store.OrderItem i : o.items)
            items.add(obj("id", i.id, "itemId", i.itemId, "name", i.name, "price", i.price, "quantity", i.quantity,
                    "smallImgUrl", r.abs(i.smallImgUrl)));
        return obj("id", o.id, "number", o.number, "title", o.title, "invoiceTitle", o.invoiceTitle,
                "createTime", o.createTime, "payment", o.totalPaid, "fraction", o.fraction, "state", o.state,
                "totalPrice", o.totalPrice, "items", items);
    }

    private Object shopCancel(Req r) {
        Store.Order o = shop(r);
        if (!Arrays.asList("SUBMITTED", "WAITING", "RECEIVED").contains(o.state)) throw new Fail(1, "订单当前状态不能取消");
        o.state = "CANCELLED";
        return null;
    }

    private Object invoice(Req r) {
        Store.Order o = shop(r);
        JsonObject body = r.json();
        o.invoiceTitle = body.has("title") ? body.get("title").getAsString() : null;
        return null;
    }

    private Object shopRating(Req r) {
        Store.Order o = shop(r);
        List<Object> items = new ArrayList<>();
        for (Store.OrderItem i : o.items)
            items.add(obj("id", i.id, "name", i.name, "smallImgUrl", r.abs(i.smallImgUrl), "fraction", i.fraction,
                    "content", i.content));
        return obj("number", o.number, "createTime", o.createTime, "items", items);
    }

    /** Stores each item's rating once; the order's fraction is their average. */
    private Object rateShop(Req r) {
        Store.Order o = shop(r);
        if (!"FINISHED".equals(o.state) || o.fraction != null) throw new Fail(1, "该订单不能评价");
        float sum = 0;
        JsonArray comments = r.json().getAsJsonArray("comments");
        for (JsonElement e : comments) {
            JsonObject c = e.getAsJsonObject();
            Store.OrderItem i = Store.byId(o.items, c.get("itemId").getAsInt());
            i.fraction = c.get("fraction").getAsFloat();
            i.content = c.has("content") ? c.get("content").getAsString() : null;
            sum += i.fraction;
        }
        o.fraction = sum / comments.size();
        return null;
    }

    // ---- payment: the pay service's order for the sum due; paid only through Store.markPaid

    /** The sum due now: a work order's deposit or balance, a shop order's total. */
    private static float due(Store.Order o) {
        if ("SUBMITTED".equals(o.state)) return o.type == 1 ? o.imprestPrice : o.totalPrice;
        if (o.type == 1 && "CONFIRMED".equals(o.state)) return o.totalPrice - o.imprestPrice;
        throw new Fail(1, "该订单当前无需支付");
    }

    private Object alipay(Store.Order o) {
        // The order string has no partner, seller or sign fields, which a real Alipay app order
        // string carries signed with the merchant's key. Here it is only the order number with its
        // state, the title and the due sum to two decimals.
        return String.format("out_trade_no=\"%s-%s\"&subject=\"%s\"&total_fee=\"%.2f\"", o.number, o.state, o.title, due(o));
    }

    private Object wxpay(Store.Order o) {
        // A real prepay id comes back from WeChat Pay's unified order call. This one is built
        // locally from the order number, its state and the due sum in cents (a due of 99.5 gives
        // 9950).
        String prepayId = "wx" + o.number + "-" + o.state + "-" + Math.round(due(o) * 100);
        String nonce = Long.toHexString(System.nanoTime());
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        // partnerId is a fixed word. paySign is the hex of a Java hashCode over prepayId, nonce
        // and time, not the signature WeChat Pay computes over all the fields with the merchant's
        // key.
        return obj("appId", WX_APP_ID, "partnerId", "stand-in", "prepayId", prepayId, "package", "Sign=WXPay",
                "nonceStr", nonce, "timeStamp", time, "paySign", Integer.toHexString((prepayId + nonce + time).hashCode()));
    }

    private static Object isPaid(Store.Order o, boolean deposit) {
        return obj("isPay", deposit ? o.imprestPaid : o.totalPaid, "number", o.number);
    }

    // ---- the mall's cart badge

    private Object cartCount(Req r) {
        JsonElement token = r.json().get("user_token");
        String id = token == null ? "" : token.getAsString();
        Store.User me = id.matches("\\d+") ? store.user(Integer.parseInt(id)) : r.needUser();
        if (me == null) throw new Fail(401, "请先登录");
        int n = 0;
        for (Store.CartItem c : store.cart) if (c.userId == me.id) n += c.quantity;
        return obj("quantity", n);
    }
}
