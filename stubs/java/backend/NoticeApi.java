// Backend stand-in (stands in for the app's REST backend): shooting notices (annunciations), their team offers, publish, modify and close.
package backend;

import static backend.BackendServer.obj;

import backend.BackendServer.Fail;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

class NoticeApi {

    private final Store store;

    NoticeApi(BackendServer server, Store store) {
        this.store = store;
        server.route("GET", "/publics/app/annunciation", this::myNotices);
        server.route("GET", "/publics/app/annunciation/locations", this::locations);
        server.route("GET", "/publics/app/annunciation/{id}", this::detail);
        server.route("GET", "/publics/app/annunciation/{id}/items", this::offers);
        server.route("POST", "/publics/app/annunciation", this::publish);
        server.route("PUT", "/publics/app/annunciation/{id}", this::modify);
        server.route("PUT", "/publics/app/annunciation/{id}/close", this::close);
    }

    private Store.Notice notice(Req r) {
        Store.Notice n = Store.byId(store.notices, Integer.parseInt(r.var("id")));
        if (n == null) throw new Fail(1, "需求不存在");
        return n;
    }

    /** The notice of the logged-in user, still open to offers. */
    private Store.Notice ownOpenNotice(Req r) {
        Store.User me = r.needUser();
        Store.Notice n = notice(r);
        if (n.userId != me.id) throw new Fail(1, "不是您发布的需求");
        if (!"SUBMITTED".equals(n.state)) throw new Fail(1, "需求已关闭");
        return n;
    }

    private List<Store.Offer> offersOf(Store.Notice n) {
        List<Store.Offer> list = new ArrayList<>();
        for (Store.Offer o : store.offers) if (o.noticeId == n.id) list.add(o);
        return list;
    }

    private int offerAvg(List<Store.Offer> offers) {
        int sum = 0;
        for (Store.Offer o : offers) sum += o.price;
        return offers.isEmpty() ? 0 : sum / offers.size();
    }

    // ---- reads

    /** The user's notices, newest first. */
    private Object myNotices(Req r) {
        Store.User me = r.needUser();
        List<Store.Notice> mine = new ArrayList<>();
        for (Store.Notice n : store.notices) if (n.userId == me.id) mine.add(n);
        mine.sort(Comparator.comparingLong((Store.Notice n) -> n.createTime).reversed());
        List<Object> list = new ArrayList<>();
        for (Store.Notice n : mine) {
            List<Store.Offer> offers = offersOf(n);
            int fresh = 0;
            for (Store.Offer o : offers) if (!o.seen) fresh++;
            list.add(obj("id", n.id, "title", n.title, "createTime", n.createTime, "offerAvg", offerAvg(offers),
                    "offerCount", offers.size(), "offerNew", fresh, "state", n.state, "isTop", n.isTop, "type", n.type));
        }
        return r.page(list);
    }

    private Object locations(Req r) {
        return store.noticeLocations;
    }

    private Object detail(Req r) {
        Store.Notice n = notice(r);
        List<Store.Offer> offers = offersOf(n);
        int free = 0;
        for (Store.Team t : store.teams) if (isFree(t, n)) free++;
        return obj("id", n.id, "title", n.title, "content", n.content, "startTime", n.startTime, "endTime", n.endTime,
                "location", n.location, "offerAvg", offerAvg(offers), "offerCount", offers.size(), "freeTeamCount", free,
                "state", n.state, "isTop", n.isTop, "user", obj("id", n.userId));
    }

    /** Whether no member of the team has a shoot (WORK) or a booking (NEW) within the notice's dates. */
    private boolean isFree(Store.Team t, Store.Notice n) {
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
        String from = day.format(new Date(n.startTime)), to = day.format(new Date(n.endTime));
        for (Store.Member m : t.members)
            for (Store.Schedule s : store.schedules)
                if (s.userId == m.userId && !"FREE".equals(s.state) && s.time.compareTo(from) >= 0 && s.time.compareTo(to) <= 0)
                    return false;
        return true;
    }

    /** The notice's offers, oldest first; the owner's look marks them seen. */
    private Object offers(Req r) {
        Store.Notice n = notice(r);
        Store.User me = r.user();
        List<Object> list = new ArrayList<>();
        for (Store.Offer o : offersOf(n)) {
            if (me != null && me.id == n.userId) o.seen = true;
            Store.Team t = Store.byId(store.teams, o.teamId);
            list.add(obj("id", o.id, "createTime", o.createTime, "offerContent", o.content, "userIds", t.captainUserId,
                    "teamSnapshot", obj("id", t.id, "name", t.name, "offer", o.price, "headUrl", r.abs(t.headUrl),
                            "memberCount", t.members.size()),
                    "success", o.success));
        }
        return r.page(list);
    }

    // ---- publish, modify, close

    /** Copies the form's fields {title, content, startTime, endTime, location, budget?} into the notice. */
    private void fill(Store.Notice n, JsonObject b) {
        String title = b.has("title") ? b.get("title").getAsString().trim() : "";
        if (title.isEmpty()) throw new Fail(1, "请填写标题");
        long start = b.has("startTime") ? b.get("startTime").getAsLong() : 0;
        long end = b.has("endTime") ? b.get("endTime").getAsLong() : 0;
        if (start <= 0 || end <= 0) throw new Fail(1, "请选择拍摄日期");
        if (end < start) throw new Fail(1, "结束日期不可早于开始日期");
        n.title = title;
        n.content = b.has("content") ? b.get("content").getAsString() : "";
        n.startTime = start;
        n.endTime = end;
        n.location = b.has("location") ? b.get("location").getAsString() : null;
        n.budget = b.has("budget") ? b.get("budget").getAsInt() : null;
    }

    private Object publish(Req r) {
        Store.User me = r.needUser();
        Store.Notice n = new Store.Notice();
        fill(n, r.json());
        n.id = Store.nextId(store.notices);
        n.userId = me.id;
        n.state = "SUBMITTED";
        n.createTime = System.currentTimeMillis();
        store.notices.add(n);
        return n.id;
    }

    private Object modify(Req r) {
        fill(ownOpenNotice(r), r.json());
        return null;
    }

    private Object close(Req r) {
        ownOpenNotice(r).state = "CLOSED";
        return null;
    }
}
