/* Backend stand-in (see Backend.java): the endpoints for customers, visits, traces, locations. */
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/*
 * Customers live in table "customers": companyId, userId (the person in charge), name, address,
 * latitude, longitude, status (the status id as text, as the app sends it) and statusId (the same id
 * as a number), statusName, contractAmount (number), traceNum, lastConnectTime (epoch s of the last
 * visit, 0 none), addTime, updateTime (epoch s) and readers (ids of the users who opened it since its
 * last change). Contacts: "customerContacts" (customerId, name, telephone). Followers: "followers"
 * (customerId, followersUserId, realname, avatar). Visits: "visits" (customerId, name = the
 * customer's name, userId, userName, chargeAvatar, companyId, content, address, latitude, longitude,
 * voiceIndex, imageIndexList, addTime and updateTime epoch s). Replies to a visit are area E's
 * "comments" with refType "2"; attachments are area F's "shareFiles" with the customer's id.
 * Track points are the "instructions" of area C/B plus the location reports in "locations" (userId,
 * companyId, latitude, longitude, address, city, addTime), which the track shows with type
 * "location" and a negative id.
 */
class CustomerEndpoints {

    private static final String API = "/API/spot/";
    private static final String CUSTOMERS = "customers";
    private static final String CONTACTS = "customerContacts";
    private static final String FOLLOWERS = "followers";
    private static final String VISITS = "visits";
    private static final String LOCATIONS = "locations";
    private static final String INSTRUCTIONS = "instructions";

    static void register() {
        Backend.on(API + "customer/list/new.do", CustomerEndpoints::list);
        Backend.on(API + "customer/get.do", r -> customer(find(r.i("customerId")), r.userId(), true));
        Backend.on(API + "customer/item.do", CustomerEndpoints::save);
        Backend.on(API + "customer/status/modify.do", CustomerEndpoints::status);
        Backend.on(API + "customer/follower/list.do", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject f : Backend.store().where(FOLLOWERS, "customerId", find(r.i("customerId")).get("id"))) {
                JsonObject u = new JsonObject();
                u.addProperty("id", Store.i(f, "followersUserId"));
                u.addProperty("realname", Store.s(f, "realname"));
                u.addProperty("avatar", Store.s(f, "avatar"));
                a.add(u);
            }
            return a;
        });
        Backend.on(API + "customer/follower/add.do", CustomerEndpoints::addFollower);
        Backend.on(API + "customer/follower/delete.do", r -> {
            JsonObject f = Backend.store().byId(FOLLOWERS, r.i("id"));
            if (f == null) {
                throw new Backend.Fail("联合跟进人不存在");
            }
            Backend.store().delete(FOLLOWERS, r.i("id"));
            return new JsonObject();
        });
        Backend.on(API + "customer/trace/item.do", CustomerEndpoints::addVisit);
        Backend.on(API + "customer/trace/list.do", r -> {
            List<JsonObject> l = Backend.store().where(VISITS, "customerId", find(r.i("customerId")).get("id"));
            if (r.i("staffId") > 0) {
                l.removeIf(v -> Store.i(v, "userId") != r.i("staffId"));
            }
            return visits(Store.page(newestFirst(l), r.i("page"), r.i("pageSize")));
        });
        Backend.on(API + "staff/trace/list.do", CustomerEndpoints::visitStat);
        Backend.on(API + "customer/group/trace.do", CustomerEndpoints::saleTrace);
        Backend.on(API + "instruction/group/list.do", CustomerEndpoints::track);
        Backend.on(API + "instruction/group/list/customer.do", CustomerEndpoints::bind);
        Backend.on(API + "location/add.do", r -> {
            JsonObject l = new JsonObject();
            l.addProperty("userId", r.userId());
            l.addProperty("companyId", r.companyId());
            for (String k : new String[] {"latitude", "longitude", "address", "city"}) {
                l.addProperty(k, r.s(k));
            }
            l.addProperty("addTime", Store.now());
            return Backend.store().insert(LOCATIONS, l);
        });
        Backend.on(API + "location/list.do", r -> newestFirst(Backend.store().where(LOCATIONS, "userId", r.userId())));
    }

    private static JsonObject find(int id) throws Backend.Fail {
        JsonObject c = Backend.store().byId(CUSTOMERS, id);
        if (c == null) {
            throw new Backend.Fail("客户不存在");
        }
        return c;
    }

    /** The user is in charge of the customer or follows it. */
    static boolean mine(JsonObject c, int userId) {
        if (Store.i(c, "userId") == userId) {
            return true;
        }
        for (JsonObject f : Backend.store().where(FOLLOWERS, "customerId", Store.i(c, "id"))) {
            if (Store.i(f, "followersUserId") == userId) {
                return true;
            }
        }
        return false;
    }

    /**
     * data: name (part of the name), staffId (a subordinate, else the user), status/statusId, flag,
     * page, pageSize, orderByStr ("1" most visits first, "0" fewest first).
     */
    private static Object list(Req r) {
        int staff = r.i("staffId") > 0 ? r.i("staffId") : r.userId();
        String name = r.s("name").trim();
        String status = r.s("statusId").isEmpty() ? r.s("status") : r.s("statusId");
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject c : Backend.store().where(CUSTOMERS, "companyId", r.companyId())) {
            if (mine(c, staff) && Store.s(c, "name").contains(name)
                    && (status.isEmpty() || status.equals(String.valueOf(Store.i(c, "statusId"))))) {
                l.add(c);
            }
        }
        Comparator<JsonObject> byTraces = Comparator.comparingInt((JsonObject c) -> Store.i(c, "traceNum"));
        if (!"0".equals(r.s("orderByStr"))) {
            byTraces = byTraces.reversed();
        }
        l.sort(byTraces.thenComparing(Comparator.comparingInt((JsonObject c) -> Store.i(c, "id")).reversed()));
        JsonArray a = new JsonArray();
        for (JsonObject c : Store.page(l, r.i("page"), r.i("pageSize"))) {
            a.add(customer(c, r.userId(), false));
        }
        return a;
    }

    /** The customer as the app reads it; with details, its contacts and first visits page too. */
    private static JsonObject customer(JsonObject c, int userId, boolean details) {
        Store st = Backend.store();
        int id = Store.i(c, "id");
        JsonObject o = new JsonObject();
        for (String k : new String[] {"id", "userId", "companyId", "traceNum", "lastConnectTime"}) {
            o.addProperty(k, Store.i(c, k));
        }
        for (String k : new String[] {"name", "address", "latitude", "longitude", "status", "statusName", "addTime",
                "updateTime"}) {
            o.addProperty(k, Store.s(c, k));
        }
        o.addProperty("contractAmount", c.has("contractAmount") ? c.get("contractAmount").getAsDouble() : 0);
        JsonObject charge = st.byId("users", Store.i(c, "userId"));
        o.addProperty("chargeName", Store.s(charge, "realname"));
        o.addProperty("chargeAvatar", Store.s(charge, "avatar"));
        o.addProperty("followerNum", st.where(FOLLOWERS, "customerId", id).size());
        o.addProperty("attachmentNum", st.where("shareFiles", "customerId", id).size());
        JsonArray readers = c.has("readers") ? c.getAsJsonArray("readers") : new JsonArray();
        boolean read = false;
        for (JsonElement e : readers) {
            read |= e.getAsInt() == userId;
        }
        o.addProperty("isRead", read ? 1 : 0);
        JsonArray contacts = new JsonArray();
        JsonArray traces = new JsonArray();
        if (details) {
            for (JsonObject k : st.where(CONTACTS, "customerId", id)) {
                contacts.add(k);
            }
            traces = visits(Store.page(newestFirst(st.where(VISITS, "customerId", id)), 1, 20));
            if (!read) {
                readers.add(userId);
                c.add("readers", readers);
            }
        }
        o.add("customerContactEntityList", contacts);
        o.add("customerTraceEntityList", traces);
        return o;
    }

    /** A changed customer is unread again for everybody but the one who changed it. */
    private static void touched(JsonObject c, int userId) {
        c.addProperty("updateTime", String.valueOf(Store.now()));
        JsonArray readers = new JsonArray();
        readers.add(userId);
        c.add("readers", readers);
    }

    /** data: the whole Customer (id 0 adds one), its contacts with operate i/u/d/r. */
    private static Object save(Req r) throws Backend.Fail {
        String name = r.s("name").trim();
        if (name.isEmpty()) {
            throw new Backend.Fail("请输入名称！");
        }
        JsonObject c;
        if (r.i("id") > 0) {
            c = find(r.i("id"));
        } else {
            c = new JsonObject();
            c.addProperty("companyId", r.companyId());
            c.addProperty("userId", r.userId());
            c.addProperty("traceNum", 0);
            c.addProperty("lastConnectTime", 0);
            c.addProperty("addTime", String.valueOf(Store.now()));
            Backend.store().insert(CUSTOMERS, c);
        }
        c.addProperty("name", name);
        for (String k : new String[] {"address", "latitude", "longitude", "status", "statusName"}) {
            c.addProperty(k, r.s(k));
        }
        c.addProperty("statusId", r.i("status"));
        c.addProperty("contractAmount", r.data.has("contractAmount") ? r.data.get("contractAmount").getAsDouble() : 0);
        touched(c, r.userId());
        int id = Store.i(c, "id");
        if (r.data.has("customerContactEntityList") && r.data.get("customerContactEntityList").isJsonArray()) {
            for (JsonElement e : r.data.getAsJsonArray("customerContactEntityList")) {
                JsonObject k = e.getAsJsonObject();
                String op = Store.s(k, "operate");
                JsonObject row = Backend.store().byId(CONTACTS, Store.i(k, "id"));
                boolean own = row != null && Store.i(row, "customerId") == id;
                if ("d".equals(op) && own) {
                    Backend.store().delete(CONTACTS, Store.i(row, "id"));
                } else if ("u".equals(op) && own || "i".equals(op)) {
                    if (!"u".equals(op)) {
                        row = new JsonObject();
                        row.addProperty("customerId", id);
                        Backend.store().insert(CONTACTS, row);
                    }
                    row.addProperty("name", Store.s(k, "name"));
                    row.addProperty("telephone", Store.s(k, "telephone"));
                }
            }
        }
        return new JsonObject();
    }

    /** data: id, status, statusId, statusName. The change is logged as a visit of the customer. */
    private static Object status(Req r) throws Backend.Fail {
        JsonObject c = find(r.i("id"));
        JsonObject s = Backend.store().byId("customerStatuses", r.i("statusId"));
        if (s == null) {
            throw new Backend.Fail("客户状态不存在");
        }
        c.addProperty("status", String.valueOf(r.i("statusId")));
        c.addProperty("statusId", r.i("statusId"));
        c.addProperty("statusName", Store.s(s, "statusName"));
        JsonObject v = new JsonObject();
        v.addProperty("content", "客户状态修改为：" + Store.s(s, "statusName"));
        visit(c, r.user, v);
        return new JsonObject();
    }

    private static Object addFollower(Req r) throws Backend.Fail {
        JsonObject c = find(r.i("customerId"));
        JsonObject u = Backend.store().byId("users", r.i("followersUserId"));
        if (u == null || Store.i(u, "companyId") != r.companyId()) {
            throw new Backend.Fail("员工不存在");
        }
        if (mine(c, r.i("followersUserId"))) {
            throw new Backend.Fail("已是该客户的跟进人");
        }
        JsonObject f = new JsonObject();
        f.addProperty("customerId", Store.i(c, "id"));
        f.addProperty("followersUserId", Store.i(u, "id"));
        f.addProperty("realname", Store.s(u, "realname"));
        f.addProperty("avatar", Store.s(u, "avatar"));
        Backend.store().insert(FOLLOWERS, f);
        touched(c, r.userId());
        return new JsonObject();
    }

    /** data: the Visit (customerId, content, address, latitude, longitude, voiceIndex, imageIndexList). */
    private static Object addVisit(Req r) throws Backend.Fail {
        JsonObject c = find(r.i("customerId"));
        JsonObject v = new JsonObject();
        for (String k : new String[] {"content", "address", "latitude", "longitude", "voiceIndex"}) {
            v.addProperty(k, r.s(k));
        }
        JsonArray images = new JsonArray();
        if (r.data.has("imageIndexList") && r.data.get("imageIndexList").isJsonArray()) {
            images = r.data.getAsJsonArray("imageIndexList");
        }
        if (v.get("content").getAsString().trim().isEmpty() && images.size() == 0
                && v.get("voiceIndex").getAsString().isEmpty()) {
            throw new Backend.Fail("请输入销售记录内容");
        }
        v.add("imageIndexList", images);
        return visit(c, r.user, v);
    }

    private static JsonObject visit(JsonObject c, JsonObject user, JsonObject v) {
        int now = Store.now();
        v.addProperty("customerId", Store.i(c, "id"));
        v.addProperty("name", Store.s(c, "name"));
        v.addProperty("companyId", Store.i(user, "companyId"));
        v.addProperty("userId", Store.i(user, "id"));
        v.addProperty("userName", Store.s(user, "realname"));
        v.addProperty("chargeAvatar", Store.s(user, "avatar"));
        v.addProperty("addTime", now);
        v.addProperty("updateTime", now);
        Backend.store().insert(VISITS, v);
        c.addProperty("traceNum", Store.i(c, "traceNum") + 1);
        c.addProperty("lastConnectTime", now);
        touched(c, Store.i(user, "id"));
        return v;
    }

    private static List<JsonObject> newestFirst(List<JsonObject> l) {
        l.sort(Comparator.comparingInt((JsonObject o) -> Store.i(o, "addTime"))
                .thenComparingInt(o -> Store.i(o, "id")).reversed());
        return l;
    }

    /** Visits as the app reads them: times as text, no null media fields, the reply count. */
    private static JsonArray visits(List<JsonObject> l) {
        JsonArray a = new JsonArray();
        for (JsonObject v : l) {
            JsonObject o = v.deepCopy();
            o.addProperty("addTime", String.valueOf(Store.i(v, "addTime")));
            o.addProperty("updateTime", String.valueOf(Store.i(v, "updateTime")));
            o.addProperty("voiceIndex", Store.s(v, "voiceIndex"));
            o.addProperty("chargeAvatar", Store.s(v, "chargeAvatar"));
            if (!o.has("imageIndexList") || !o.get("imageIndexList").isJsonArray()) {
                o.add("imageIndexList", new JsonArray());
            }
            int replies = 0;
            for (JsonObject m : Backend.store().where("comments", "refId", Store.i(v, "id"))) {
                replies += "2".equals(Store.s(m, "refType")) ? 1 : 0;
            }
            o.addProperty("msgNum", replies);
            a.add(o);
        }
        return a;
    }

    /** data: page, pageSize, staffId. Per customer the staff visited: the number of its visits. */
    private static Object visitStat(Req r) {
        Map<Integer, Integer> count = new LinkedHashMap<>();
        for (JsonObject v : newestFirst(Backend.store().where(VISITS, "userId", r.i("staffId")))) {
            count.merge(Store.i(v, "customerId"), 1, Integer::sum);
        }
        List<JsonObject> l = new ArrayList<>();
        for (Map.Entry<Integer, Integer> e : count.entrySet()) {
            JsonObject c = Backend.store().byId(CUSTOMERS, e.getKey());
            JsonObject o = new JsonObject();
            o.addProperty("customerId", e.getKey());
            o.addProperty("customerName", Store.s(c, "name"));
            o.addProperty("traceNum", String.valueOf(e.getValue()));
            o.addProperty("statusName", Store.s(c, "statusName"));
            l.add(o);
        }
        return Store.page(l, r.i("page"), r.i("pageSize"));
    }

    private static int dayOf(int epochSeconds) {
        return (int) Instant.ofEpochSecond(epochSeconds).atZone(ZoneId.systemDefault()).toLocalDate()
                .atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
    }

    /** Rows grouped by their day (newest day first, each day in time order), one page of days. */
    private static List<Map.Entry<Integer, List<JsonObject>>> byDay(List<JsonObject> rows, String date, int page,
            int days) {
        Map<Integer, List<JsonObject>> groups = new LinkedHashMap<>();
        int only = date.trim().isEmpty() ? 0 : dayOf(Store.i(text(date), "v"));
        for (JsonObject o : newestFirst(rows)) {
            int day = dayOf(Store.i(o, "addTime"));
            if (only == 0 || day == only) {
                groups.computeIfAbsent(day, k -> new ArrayList<>()).add(0, o);
            }
        }
        return Store.page(new ArrayList<>(groups.entrySet()), page, days);
    }

    private static JsonObject text(String v) {
        JsonObject o = new JsonObject();
        o.addProperty("v", v);
        return o;
    }

    private static int staff(Req r) {
        return r.i("staffId") > 0 ? r.i("staffId") : r.userId();
    }

    /** data: pageNow, days (days a page), staffId ("0" the user), date ("" or a day). */
    private static Object saleTrace(Req r) {
        JsonArray a = new JsonArray();
        for (Map.Entry<Integer, List<JsonObject>> g : byDay(Backend.store().where(VISITS, "userId", staff(r)),
                r.s("date"), r.i("pageNow"), r.i("days"))) {
            JsonObject o = new JsonObject();
            o.addProperty("date", String.valueOf(g.getKey()));
            o.add("traceList", visits(g.getValue()));
            a.add(o);
        }
        return a;
    }

    /** The track: instructions and location reports by day. data: pageNow, days ("" = 1 and 5), date, staffId, type (only that kind, e.g. "signin"). */
    private static Object track(Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject t : Backend.store().where(INSTRUCTIONS, "userId", staff(r))) {
            JsonObject o = t.deepCopy();
            o.addProperty("isBind", Store.s(t, "isBind").isEmpty() ? "0" : Store.s(t, "isBind"));
            rows.add(o);
        }
        for (JsonObject l : Backend.store().where(LOCATIONS, "userId", staff(r))) {
            JsonObject o = l.deepCopy();
            o.addProperty("id", -Store.i(l, "id"));
            o.addProperty("type", "location");
            o.addProperty("isBind", Store.s(l, "isBind").isEmpty() ? "0" : Store.s(l, "isBind"));
            rows.add(o);
        }
        if (!r.s("type").isEmpty()) {
            rows.removeIf(o -> !r.s("type").equals(Store.s(o, "type")));
        }
        JsonArray a = new JsonArray();
        int days = r.i("days") > 0 ? r.i("days") : 5;
        for (Map.Entry<Integer, List<JsonObject>> g : byDay(rows, r.s("date"), r.i("pageNow"), days)) {
            JsonArray items = new JsonArray();
            String city = "";
            for (JsonObject o : g.getValue()) {
                o.addProperty("addTime", String.valueOf(Store.i(o, "addTime")));
                o.addProperty("updateTime", String.valueOf(Store.i(o, o.has("updateTime") ? "updateTime" : "addTime")));
                o.addProperty("issync", "1");
                city = city.isEmpty() ? Store.s(o, "city") : city;
                items.add(o);
            }
            JsonObject d = new JsonObject();
            d.addProperty("date", String.valueOf(g.getKey()));
            d.addProperty("city", city);
            d.addProperty("count", String.valueOf(items.size()));
            d.add("instructions", items);
            a.add(d);
        }
        return a;
    }

    /** data: instructionId (negative: a location report), customerId. */
    private static Object bind(Req r) throws Backend.Fail {
        JsonObject c = find(r.i("customerId"));
        int id = r.i("instructionId");
        JsonObject t = id < 0 ? Backend.store().byId(LOCATIONS, -id) : Backend.store().byId(INSTRUCTIONS, id);
        if (t == null || Store.i(t, "userId") != r.userId()) {
            throw new Backend.Fail("轨迹不存在");
        }
        t.addProperty("isBind", "1");
        t.addProperty("customerId", Store.i(c, "id"));
        t.addProperty("customerName", Store.s(c, "name"));
        return new JsonObject();
    }
}
