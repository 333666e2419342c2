/* Backend stand-in (see Backend.java): the endpoints for attendance and approvals. */
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/*
 * Requests live in tables "leaves", "overtimes" and "trips": one row per request with the fields the
 * app sends plus userId, companyId, userName, addTime, status (0 pending, 1 agreed, 2 rejected),
 * auditTime, auditName, auditMemo and toBoss (1 once a manager forwarded it: then only the boss
 * sees it). Approvers are the company's boss and managers (roleIds |1| or |2|), never the applicant.
 * Attendance is computed from the sign-ins (rows of type "signin" in "instructions") and the users.
 */
class AttendanceEndpoints {

    private static final String API = "/API/spot/";

    static void register() {
        request("leave/record", "leaves");
        request("overtime/work", "overtimes");
        request("biz/travel", "trips");
        Backend.on(API + "audit/list.do", r -> {
            JsonObject ret = new JsonObject();
            ret.add("leaveRecordList", pending(r, "leaves"));
            ret.add("overtimeWorkList", pending(r, "overtimes"));
            ret.add("bizTravelList", pending(r, "trips"));
            return ret;
        });
        Backend.on(API + "company/statistic/present/day/get.do", r -> {
            JsonObject day = day(r.companyId(), today());
            JsonObject ret = new JsonObject();
            ret.addProperty("attCount", String.valueOf(day.get("normalAttUserCnt").getAsInt()));
            ret.addProperty("noAttCount", String.valueOf(day.get("noAttUserCnt").getAsInt()));
            ret.add("noAttNames", day.get("noAttUserArray"));
            return ret;
        });
        Backend.on(API + "company/statistic/list.do", r -> {
            // Every day from the company's first sign-in up to today, newest first.
            LocalDate first = today();
            for (JsonObject s : signIns(r.companyId())) {
                LocalDate d = dayOf(Store.i(s, "addTime"));
                if (d.isBefore(first)) {
                    first = d;
                }
            }
            List<LocalDate> days = new ArrayList<>();
            for (LocalDate d = today(); !d.isBefore(first); d = d.minusDays(1)) {
                days.add(d);
            }
            JsonArray list = new JsonArray();
            for (LocalDate d : Store.page(days, r.i("page"), r.i("pageSize"))) {
                list.add(day(r.companyId(), d));
            }
            JsonObject ret = new JsonObject();
            ret.add("companyStatisticList", list);
            return ret;
        });
    }

    /** The five paths of one kind of request: own list, audit list, create, audit. */
    private static void request(String path, String table) {
        Backend.on(API + path + "/self/list.do", r -> {
            List<JsonObject> mine = Backend.store().where(table, "userId", r.userId());
            mine.sort(newestFirst());
            return Store.page(mine, r.i("page"), r.i("pageSize"));
        });
        Backend.on(API + path + "/audit/list.do", r -> {
            List<JsonObject> seen = new ArrayList<>();
            if (approver(r.user)) {
                for (JsonObject o : Backend.store().where(table, "companyId", r.companyId())) {
                    if (Store.i(o, "userId") != r.userId()) {
                        seen.add(o);
                    }
                }
            }
            seen.sort(newestFirst());
            return Store.page(seen, r.i("page"), r.i("pageSize"));
        });
        Backend.on(API + path + "/item.do", r -> {
            int start = r.i("startTime");
            int end = r.i("endTime");
            if (end <= start) {
                throw new Backend.Fail("结束时间必须大于开始时间！");
            }
            if (r.s("content").trim().isEmpty()) {
                throw new Backend.Fail("请填写事由！");
            }
            JsonObject row = new JsonObject();
            row.addProperty("userId", r.userId());
            row.addProperty("companyId", r.companyId());
            row.addProperty("userName", Store.s(r.user, "realname"));
            row.addProperty("startTime", start);
            row.addProperty("endTime", end);
            row.addProperty("content", r.s("content"));
            if (table.equals("leaves")) {
                row.addProperty("typeOfLeave", r.i("typeOfLeave"));
                row.addProperty("totalDays", number(r, "totalDays"));
            } else if (table.equals("overtimes")) {
                row.addProperty("totalHours", number(r, "totalHours"));
            } else {
                if (r.s("departure").trim().isEmpty() || r.s("destination").trim().isEmpty()) {
                    throw new Backend.Fail("请填写出发地和目的地！");
                }
                row.addProperty("departure", r.s("departure"));
                row.addProperty("destination", r.s("destination"));
            }
            row.addProperty("addTime", Store.now());
            row.addProperty("status", 0);
            row.addProperty("auditTime", 0);
            row.addProperty("auditName", "");
            row.addProperty("auditMemo", "");
            row.addProperty("toBoss", 0);
            Backend.store().insert(table, row);
            return new JsonObject();
        });
        Backend.on(API + path + "/audit.do", r -> {
            JsonObject row = Backend.store().byId(table, r.i("id"));
            if (row == null || !waitsFor(row, r.user)) {
                throw new Backend.Fail("该申请不在您的待审批列表中");
            }
            int status = r.i("status");
            if (status == 3) {
                if (boss(r.user)) {
                    throw new Backend.Fail("您已经是最高权限，不能再转发了！");
                }
                row.addProperty("toBoss", 1);
            } else if (status == 1 || status == 2) {
                row.addProperty("status", status);
                row.addProperty("auditTime", Store.now());
                row.addProperty("auditName", Store.s(r.user, "realname"));
            } else {
                throw new Backend.Fail("未知的审批操作");
            }
            row.addProperty("auditMemo", r.s("auditMemo"));
            return new JsonObject();
        });
    }

    private static double number(Req r, String key) throws Backend.Fail {
        try {
            double v = Double.parseDouble(r.s(key));
            if (v > 0) {
                return v;
            }
        } catch (NumberFormatException e) {
            // answered below
        }
        throw new Backend.Fail("请填写时长！");
    }

    private static JsonArray pending(Req r, String table) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : Backend.store().where(table, "companyId", r.companyId())) {
            if (waitsFor(o, r.user)) {
                l.add(o);
            }
        }
        l.sort(newestFirst().reversed());
        return Backend.GSON.toJsonTree(l).getAsJsonArray();
    }

    /** A pending request of another user of the approver's company, forwarded ones to the boss only. */
    private static boolean waitsFor(JsonObject row, JsonObject user) {
        return Store.i(row, "status") == 0
                && Store.i(row, "companyId") == Store.i(user, "companyId")
                && Store.i(row, "userId") != Store.i(user, "id")
                && approver(user)
                && (Store.i(row, "toBoss") == 0 || boss(user));
    }

    private static boolean boss(JsonObject user) {
        return UserEndpoints.rank(user) == 1;
    }

    private static boolean approver(JsonObject user) {
        return UserEndpoints.rank(user) <= 2;
    }

    private static Comparator<JsonObject> newestFirst() {
        return Comparator.comparingInt((JsonObject o) -> Store.i(o, "id")).reversed();
    }

    private static LocalDate today() {
        return LocalDate.now(ZoneId.systemDefault());
    }

    private static LocalDate dayOf(int epochSeconds) {
        return Instant.ofEpochSecond(epochSeconds).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    private static List<JsonObject> signIns(int companyId) {
        Set<Integer> staff = new TreeSet<>();
        for (JsonObject u : Backend.store().where("users", "companyId", companyId)) {
            staff.add(Store.i(u, "id"));
        }
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject s : Backend.store().where("instructions", "type", "signin")) {
            if (staff.contains(Store.i(s, "userId"))) {
                l.add(s);
            }
        }
        return l;
    }

    /** One day of the company: who signed in that day and who did not. */
    private static JsonObject day(int companyId, LocalDate date) {
        Set<Integer> signed = new LinkedHashSet<>();
        for (JsonObject s : signIns(companyId)) {
            if (dayOf(Store.i(s, "addTime")).equals(date)) {
                signed.add(Store.i(s, "userId"));
            }
        }
        JsonArray absent = new JsonArray();
        int present = 0;
        for (JsonObject u : Backend.store().where("users", "companyId", companyId)) {
            if (signed.contains(Store.i(u, "id"))) {
                present++;
            } else {
                JsonObject name = new JsonObject();
                name.addProperty("realname", Store.s(u, "realname"));
                absent.add(name);
            }
        }
        JsonObject day = new JsonObject();
        day.addProperty("date", (int) date.atStartOfDay(ZoneId.systemDefault()).toEpochSecond());
        day.addProperty("normalAttUserCnt", present);
        day.addProperty("noAttUserCnt", absent.size());
        day.add("noAttUserArray", absent);
        return day;
    }
}
