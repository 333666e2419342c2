/* Backend stand-in (see Backend.java): the endpoints for daily reports and comments. */
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reports live in table "reports" (id, companyId, userId, realname, addTime epoch s, date epoch s of
 * the report's day, content, address, latitude, longitude, voiceIndex, imageIndexList,
 * customerTracesList, customerTraceNum, instructionNum, readers = ids of the people who opened it
 * besides its author). Comments live in table "comments" (refId, refType "1" report / "2" visit,
 * refUserId, userId, userName, userAvatar, content, addTime, updateTime).
 */
class ReportEndpoints {

    static final String REPORTS = "reports";
    static final String COMMENTS = "comments";
    /** Sales visits of area D; a visit counts for the day of its addTime. */
    static final String VISITS = "visits";
    /** Sign-ins of area B (rows with type "signin"). */
    static final String SIGNINS = "instructions";
    static final int DAY = 24 * 3600;

    static void register() {
        Backend.on("/API/spot/workReport/dailyStatstic/get.do", ReportEndpoints::dailyStat);
        Backend.on("/API/spot/workReport/add.do", ReportEndpoints::add);
        Backend.on("/API/spot/workReport/list.do", ReportEndpoints::list);
        Backend.on("/API/spot/workReport/get.do", ReportEndpoints::get);
        Backend.on("/API/spot/message/list.do", ReportEndpoints::commentList);
        Backend.on("/API/spot/message/add.do", ReportEndpoints::commentAdd);
    }

    /** The day's statistics of the signed-in user, the start of a new report. */
    static Object dailyStat(Req r) throws Backend.Fail {
        int date = r.i("date");
        if (date <= 0) {
            throw new Backend.Fail("日期错误");
        }
        JsonObject ret = new JsonObject();
        ret.addProperty("date", String.valueOf(date));
        ret.add("customerTracesList", traces(r.userId(), date));
        ret.addProperty("instructionNum", signIns(r.userId(), date));
        for (JsonObject o : Backend.store().where(REPORTS, "userId", r.userId())) {
            int d = Store.i(o, "date");
            if (d >= date && d < date + DAY) {
                // hint 36: that day's report is written already; the app offers the history
                ret.addProperty("hint", "36");
                return new Backend.Answer(ret).msg("该日的日报已经提交过了，可以查看历史日报，或继续编写。");
            }
        }
        return ret;
    }

    /** The user's sales visits of one day, one row per customer with its visit count. */
    static JsonArray traces(int userId, int date) {
        Store st = Backend.store();
        Map<Integer, Integer> count = new LinkedHashMap<>();
        for (JsonObject v : st.where(VISITS, "userId", userId)) {
            int t = Store.i(v, "addTime");
            if (t >= date && t < date + DAY) {
                count.merge(Store.i(v, "customerId"), 1, Integer::sum);
            }
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<Integer, Integer> e : count.entrySet()) {
            JsonObject c = st.byId("customers", e.getKey());
            JsonObject o = new JsonObject();
            o.addProperty("customerId", e.getKey());
            o.addProperty("customerName", Store.s(c, "name"));
            o.addProperty("traceNum", String.valueOf(e.getValue()));
            o.addProperty("statusName", Store.s(c, "statusName"));
            list.add(o);
        }
        return list;
    }

    static int signIns(int userId, int date) {
        int n = 0;
        for (JsonObject s : Backend.store().where(SIGNINS, "userId", userId)) {
            int t = Store.i(s, "addTime");
            if ("signin".equals(Store.s(s, "type")) && t >= date && t < date + DAY) {
                n++;
            }
        }
        return n;
    }

    static Object add(Req r) throws Backend.Fail {
        String content = r.s("content").trim();
        int date = r.i("date");
        if (content.isEmpty()) {
            throw new Backend.Fail("请先输入日报内容！");
        }
        if (date <= 0 || date > Store.now()) {
            throw new Backend.Fail("日报日期错误");
        }
        JsonArray traces = traces(r.userId(), date);
        int traceNum = 0;
        for (JsonElement e : traces) {
            traceNum += Store.i(e.getAsJsonObject(), "traceNum");
        }
        JsonObject row = new JsonObject();
        row.addProperty("companyId", r.companyId());
        row.addProperty("userId", r.userId());
        row.addProperty("realname", Store.s(r.user, "realname"));
        row.addProperty("addTime", Store.now());
        row.addProperty("date", date);
        row.addProperty("content", content);
        row.addProperty("address", r.s("address"));
        row.addProperty("latitude", r.s("latitude"));
        row.addProperty("longitude", r.s("longitude"));
        row.addProperty("voiceIndex", r.s("voiceIndex"));
        row.addProperty("sendEmail", "true".equals(r.s("sendEmail")));
        row.add("imageIndexList", r.data.has("imageIndexList") && r.data.get("imageIndexList").isJsonArray()
                ? r.data.getAsJsonArray("imageIndexList") : new JsonArray());
        row.add("customerTracesList", traces);
        row.addProperty("customerTraceNum", traceNum);
        row.addProperty("instructionNum", signIns(r.userId(), date));
        row.add("readers", new JsonArray());
        Backend.store().insert(REPORTS, row);
        // the people above the author get a "staffReport" push (table "pushes" of UserEndpoints)
        for (JsonObject boss : Backend.store().where("users", "companyId", r.companyId())) {
            if (UserEndpoints.under(boss, r.user)) {
                JsonObject p = new JsonObject();
                p.addProperty("companyId", r.companyId());
                p.addProperty("userId", Store.i(boss, "id"));
                p.addProperty("content", Store.s(r.user, "realname") + "提交了日报");
                p.addProperty("addTime", Store.now());
                p.addProperty("type", 2);
                p.addProperty("subname", "staffReport");
                p.addProperty("url", "");
                Backend.store().insert("pushes", p);
            }
        }
        return new Backend.Answer(new JsonObject()).msg("日报提交成功");
    }

    static boolean mayRead(JsonObject me, JsonObject report) {
        return Store.i(report, "userId") == Store.i(me, "id")
                || UserEndpoints.under(me, Backend.store().byId("users", Store.i(report, "userId")));
    }

    static Object list(Req r) throws Backend.Fail {
        Store st = Backend.store();
        int search = r.i("searchUserId");
        List<JsonObject> rows = new ArrayList<>();
        if (search == 0) {
            rows = st.where(REPORTS, "userId", r.userId());
        } else if (search == r.userId()) {
            for (JsonObject o : st.where(REPORTS, "companyId", r.companyId())) {
                if (UserEndpoints.under(r.user, st.byId("users", Store.i(o, "userId")))) {
                    rows.add(o);
                }
            }
        } else {
            if (!UserEndpoints.under(r.user, st.byId("users", search))) {
                throw new Backend.Fail("无权查看该员工的日报");
            }
            rows = st.where(REPORTS, "userId", search);
        }
        rows.sort((a, b) -> Store.i(b, "addTime") != Store.i(a, "addTime")
                ? Store.i(b, "addTime") - Store.i(a, "addTime") : Store.i(b, "id") - Store.i(a, "id"));
        JsonArray ret = new JsonArray();
        for (JsonObject o : Store.page(rows, r.i("page"), r.i("pageSize"))) {
            ret.add(view(o, r.userId()));
        }
        return ret;
    }

    static Object get(Req r) throws Backend.Fail {
        JsonObject o = Backend.store().byId(REPORTS, r.i("workReportId"));
        if (o == null || !mayRead(r.user, o)) {
            throw new Backend.Fail("日报不存在");
        }
        JsonArray readers = o.getAsJsonArray("readers");
        boolean read = false;
        for (JsonElement e : readers) {
            read |= e.getAsInt() == r.userId();
        }
        if (!read && Store.i(o, "userId") != r.userId()) {
            readers.add(r.userId());
        }
        return view(o, r.userId());
    }

    /** A report as the app reads it, for the viewer. */
    static JsonObject view(JsonObject o, int viewer) {
        Store st = Backend.store();
        JsonObject v = o.deepCopy();
        v.remove("readers");
        v.addProperty("addTime", Store.s(o, "addTime"));
        v.addProperty("date", Store.s(o, "date"));
        JsonArray audit = new JsonArray();
        boolean read = Store.i(o, "userId") == viewer;
        for (JsonElement e : o.getAsJsonArray("readers")) {
            JsonObject u = st.byId("users", e.getAsInt());
            read |= e.getAsInt() == viewer;
            if (u != null) {
                JsonObject a = new JsonObject();
                a.addProperty("id", Store.i(u, "id"));
                a.addProperty("realname", Store.s(u, "realname"));
                a.addProperty("avatar", Store.s(u, "avatar").isEmpty() ? null : Store.s(u, "avatar"));
                audit.add(a);
            }
        }
        v.add("auditPeopleList", audit);
        v.addProperty("auditNum", audit.size());
        v.addProperty("msgNum", comments("1", Store.i(o, "id")).size());
        v.addProperty("isReadStatus", read ? "1" : "0");
        return v;
    }

    /** Comments of one thing, oldest first. */
    static List<JsonObject> comments(String refType, int refId) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject c : Backend.store().where(COMMENTS, "refId", refId)) {
            if (refType.equals(Store.s(c, "refType"))) {
                l.add(c);
            }
        }
        l.sort((a, b) -> Store.i(a, "id") - Store.i(b, "id"));
        return l;
    }

    static Object commentList(Req r) throws Backend.Fail {
        String refType = r.s("refType");
        if ("1".equals(refType)) {
            JsonObject report = Backend.store().byId(REPORTS, r.i("refId"));
            if (report == null || !mayRead(r.user, report)) {
                throw new Backend.Fail("日报不存在");
            }
        }
        JsonArray ret = new JsonArray();
        for (JsonObject c : comments(refType, r.i("refId"))) {
            ret.add(c);
        }
        return ret;
    }

    static Object commentAdd(Req r) throws Backend.Fail {
        String content = r.s("content").trim();
        String refType = r.s("refType");
        if (content.isEmpty()) {
            throw new Backend.Fail("请先输入内容");
        }
        if ("1".equals(refType)) {
            JsonObject report = Backend.store().byId(REPORTS, r.i("refId"));
            if (report == null || !mayRead(r.user, report)) {
                throw new Backend.Fail("日报不存在");
            }
        }
        JsonObject c = new JsonObject();
        c.addProperty("refId", r.i("refId"));
        c.addProperty("refType", refType);
        c.addProperty("refUserId", r.i("refUserId"));
        c.addProperty("userId", r.userId());
        c.addProperty("userName", Store.s(r.user, "realname"));
        c.addProperty("userAvatar", Store.s(r.user, "avatar"));
        c.addProperty("content", content);
        c.addProperty("addTime", Store.now());
        c.addProperty("updateTime", Store.now());
        Backend.store().insert(COMMENTS, c);
        return new Backend.Answer(new JsonObject()).msg("评论成功");
    }
}
