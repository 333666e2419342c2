/* Backend stand-in (see Backend.java): the endpoints for start, account, main screen, personal centre, push. */
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Users live in table "users" (id, mobile, password, realname, companyId, roleIds "|1|" boss / "|2|"
 * manager / "|3|" staff, position, avatar, sex "1"/"2", email, departmentId, departmentName,
 * sessionCode (null when signed out), loggedIn, addTime, addUserId); the menus of each role in
 * "roles". Uploaded resources in "resources", push messages in "pushes" (companyId, userId 0 = the
 * whole company, content, addTime epoch s, type 1 text / 2 screen / 3 URL, subname, url). Customers ("customers", area D) and daily reports ("reports", area E) are
 * read for the home statistics and the two report pages.
 */
class UserEndpoints {

    private static final String API = "/API/spot/";
    private static final int DAY = 24 * 3600;

    static void register() {
        Backend.open(API + "user/login.do", UserEndpoints::login);
        Backend.open("/API/user/userLogin.do", UserEndpoints::login);
        Backend.open(API + "user/regist.do", UserEndpoints::register);
        Backend.on(API + "user/logout.do", UserEndpoints::logout);
        Backend.on(API + "user/change/password.do", UserEndpoints::changePassword);
        Backend.on(API + "staff/add.do", UserEndpoints::staffAdd);
        Backend.on(API + "staff/modify.do", UserEndpoints::staffModify);
        Backend.on(API + "staff/role/modify.do", UserEndpoints::staffRole);
        for (String type : new String[] {"image", "voice", "video", "file"}) {
            Backend.on(API + "resource/" + type + "/add.do", r -> resource(r, type));
        }
        Backend.on(API + "push/list.do", UserEndpoints::pushList);
        Backend.on(API + "customer/statistic/home.do", UserEndpoints::home);
        Backend.on("/mobile/statistic/companyDailyReport.html", r -> reportPage(r, false));
        Backend.on("/mobile/statistic/adminDailyReport.html", r -> reportPage(r, true));
    }

    private static Store store() {
        return Backend.store();
    }

    // ---- account ----

    /** data: mobile, password, androidToken, model. */
    static Object login(Req r) throws Backend.Fail {
        List<JsonObject> l = store().where("users", "mobile", r.s("mobile").trim());
        if (l.isEmpty()) {
            throw new Backend.Fail("用户不存在");
        }
        JsonObject u = l.get(0);
        if (!Store.s(u, "password").equals(r.s("password"))) {
            throw new Backend.Fail("密码错误");
        }
        String session = UUID.randomUUID().toString().replace("-", "");
        u.addProperty("sessionCode", session);
        u.addProperty("loggedIn", 1);
        u.addProperty("androidToken", r.s("androidToken"));
        u.addProperty("model", r.s("model"));

        int id = Store.i(u, "id");
        JsonObject entity = staffObject(u);
        entity.addProperty("password", Store.s(u, "password"));
        entity.addProperty("customerNum", String.valueOf(store().where("customers", "userId", id).size()));
        entity.addProperty("instructionNum", String.valueOf(store().where("instructions", "userId", id).size()));
        entity.addProperty("reportNum", String.valueOf(store().where("reports", "userId", id).size()));
        JsonObject retB = new JsonObject();
        retB.add("userEntity", entity);
        retB.addProperty("sessionCode", session);
        JsonArray menus = new JsonArray();
        for (JsonObject role : store().rows("roles")) {
            if (Store.s(u, "roleIds").contains(Store.s(role, "roleIds"))) {
                menus.addAll(role.getAsJsonArray("menus"));
            }
        }
        retB.add("menus", menus);
        JsonArray statuses = new JsonArray();
        for (JsonObject s : store().where("customerStatuses", "companyId", Store.i(u, "companyId"))) {
            if (Store.i(s, "del") == 0) {
                statuses.add(s);
            }
        }
        JsonObject retD = new JsonObject();
        retD.add("customerStatusEntityList", statuses);
        JsonObject ret = new JsonObject();
        ret.add("retB", retB);
        ret.add("retD", retD);
        return ret;
    }

    /** data: companyName, phone, password. A new company with its boss. */
    static Object register(Req r) throws Backend.Fail {
        String name = r.s("companyName").trim();
        String phone = r.s("phone").trim();
        String password = r.s("password");
        if (name.isEmpty() || phone.isEmpty() || password.isEmpty()) {
            throw new Backend.Fail("注册信息不完整");
        }
        if (!store().where("users", "mobile", phone).isEmpty()) {
            throw new Backend.Fail("该手机号已注册");
        }
        JsonObject company = new JsonObject();
        company.addProperty("name", name);
        company.addProperty("addTime", Store.now());
        int cid = Store.i(store().insert("companies", company), "id");
        JsonObject dep = new JsonObject();
        dep.addProperty("companyId", cid);
        dep.addProperty("name", "总经办");
        store().insert("departments", dep);
        // The new company starts with the status list of the demo company.
        for (JsonObject s : store().where("customerStatuses", "companyId", 1)) {
            JsonObject c = s.deepCopy();
            c.addProperty("companyId", cid);
            c.addProperty("addTime", Store.now());
            store().insert("customerStatuses", c);
        }
        JsonObject boss = new JsonObject();
        boss.addProperty("mobile", phone);
        boss.addProperty("password", password);
        boss.addProperty("realname", phone);
        boss.addProperty("companyId", cid);
        boss.addProperty("roleIds", "|1|");
        boss.addProperty("position", "");
        boss.addProperty("avatar", "");
        boss.addProperty("sex", "");
        boss.addProperty("email", "");
        boss.addProperty("departmentId", Store.i(dep, "id"));
        boss.addProperty("departmentName", Store.s(dep, "name"));
        boss.add("sessionCode", JsonNull.INSTANCE);
        boss.addProperty("loggedIn", 0);
        boss.addProperty("addTime", Store.now());
        store().insert("users", boss);
        return new JsonObject();
    }

    /** Ends the session: the session code no longer signs anything. */
    static Object logout(Req r) {
        r.user.add("sessionCode", JsonNull.INSTANCE);
        return new JsonObject();
    }

    /** data: password (old), newPassword. */
    static Object changePassword(Req r) throws Backend.Fail {
        if (!Store.s(r.user, "password").equals(r.s("password"))) {
            throw new Backend.Fail("原密码错误");
        }
        if (r.s("newPassword").isEmpty()) {
            throw new Backend.Fail("新密码不能为空");
        }
        r.user.addProperty("password", r.s("newPassword"));
        return new JsonObject();
    }

    // ---- staff ----

    /** data: gson(User) with id 0. The new employee signs in with the last six digits of the mobile. */
    static Object staffAdd(Req r) throws Backend.Fail {
        String mobile = r.s("mobile").trim();
        if (r.s("realname").trim().isEmpty() || mobile.isEmpty()) {
            throw new Backend.Fail("姓名和手机号不能为空");
        }
        if (!store().where("users", "mobile", mobile).isEmpty()) {
            throw new Backend.Fail("该手机号已存在");
        }
        JsonObject u = new JsonObject();
        u.addProperty("companyId", r.companyId());
        u.addProperty("password", mobile.length() > 6 ? mobile.substring(mobile.length() - 6) : mobile);
        u.addProperty("roleIds", r.s("roleIds").isEmpty() ? "|3|" : r.s("roleIds"));
        u.add("sessionCode", JsonNull.INSTANCE);
        u.addProperty("loggedIn", 0);
        u.addProperty("addTime", Store.now());
        u.addProperty("addUserId", r.userId());
        copyStaff(r, u);
        store().insert("users", u);
        return staffObject(u);
    }

    /** data: gson(User) of an existing employee (or oneself). */
    static Object staffModify(Req r) throws Backend.Fail {
        JsonObject u = store().byId("users", r.i("id"));
        if (u == null || Store.i(u, "companyId") != r.companyId()) {
            throw new Backend.Fail("员工不存在");
        }
        String mobile = r.s("mobile").trim();
        for (JsonObject o : store().where("users", "mobile", mobile)) {
            if (Store.i(o, "id") != Store.i(u, "id")) {
                throw new Backend.Fail("该手机号已存在");
            }
        }
        if (!r.s("roleIds").isEmpty()) {
            u.addProperty("roleIds", r.s("roleIds"));
        }
        copyStaff(r, u);
        return staffObject(u);
    }

    /** data: id, roleIds. */
    static Object staffRole(Req r) throws Backend.Fail {
        JsonObject u = store().byId("users", r.i("id"));
        if (u == null || Store.i(u, "companyId") != r.companyId()) {
            throw new Backend.Fail("员工不存在");
        }
        u.addProperty("roleIds", r.s("roleIds"));
        return staffObject(u);
    }

    private static void copyStaff(Req r, JsonObject u) {
        for (String k : new String[] {"realname", "mobile", "position", "email", "sex", "avatar"}) {
            if (r.data.has(k) && !r.data.get(k).isJsonNull()) {
                u.addProperty(k, r.s(k).trim());
            }
        }
        JsonObject dep = store().byId("departments", r.i("depId"));
        if (dep != null && Store.i(dep, "companyId") == Store.i(u, "companyId")) {
            u.addProperty("departmentId", Store.i(dep, "id"));
            u.addProperty("departmentName", Store.s(dep, "name"));
        } else if (!u.has("departmentName")) {
            u.addProperty("departmentName", r.i("depId") == 0 ? "" : r.s("departmentName"));
        }
    }

    /** The user as staff/get.do answers it (UserApi.parseUserSimple reads every key). */
    static JsonObject staffObject(JsonObject u) {
        JsonObject o = new JsonObject();
        o.addProperty("id", Store.i(u, "id"));
        o.addProperty("companyId", Store.i(u, "companyId"));
        for (String k : new String[] {"mobile", "realname", "roleIds", "position", "avatar", "sex", "email",
                "departmentName"}) {
            o.addProperty(k, Store.s(u, k));
        }
        o.addProperty("password", "");
        return o;
    }

    /** 1 boss, 2 manager, 3 staff. */
    static int rank(JsonObject u) {
        String roles = Store.s(u, "roleIds");
        return roles.contains("|1|") ? 1 : roles.contains("|2|") ? 2 : 3;
    }

    /**
     * Whether u is under me: the boss manages everyone in the company; a manager the staff of his
     * department and the staff he added; staff nobody.
     */
    static boolean under(JsonObject me, JsonObject u) {
        if (u == null || Store.i(u, "companyId") != Store.i(me, "companyId") || rank(u) <= rank(me)) {
            return false;
        }
        String dep = Store.s(me, "departmentName");
        return rank(me) == 1 || (!dep.isEmpty() && dep.equals(Store.s(u, "departmentName")))
                || Store.i(u, "addUserId") == Store.i(me, "id");
    }

    // ---- uploads ----

    /** Multipart: data {type, userId, companyId}, the file as a part also named data. */
    static Object resource(Req r, String type) throws Backend.Fail {
        String url = saveUpload(r, type);
        JsonObject m = new JsonObject();
        m.addProperty("userId", r.userId());
        m.addProperty("companyId", r.companyId());
        m.addProperty("indexStr", url);
        m.addProperty("classification", type);
        m.addProperty("addTimeClient", String.valueOf(Store.now()));
        m.addProperty("addTimeServer", String.valueOf(Store.now()));
        m.addProperty("memo", r.fileName);
        m.addProperty("outline", String.valueOf(r.file.length));
        return store().insert("resources", m);
    }

    private static String saveUpload(Req r, String type) throws Backend.Fail {
        if (r.file == null || r.file.length == 0) {
            throw new Backend.Fail("上传文件为空");
        }
        String name = r.fileName == null ? "" : r.fileName;
        if (type.equals("image") && !name.toLowerCase().endsWith(".jpg")) {
            name = name + ".jpg";
        }
        return store().saveFile(r.file, name);
    }

    // ---- main screen ----

    /** data: page, pageSize. The pushes to the user and to the whole company, newest first. */
    static Object pushList(Req r) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject p : store().where("pushes", "companyId", r.companyId())) {
            int to = Store.i(p, "userId");
            if (to == 0 || to == r.userId()) {
                l.add(p);
            }
        }
        l.sort(Comparator.comparingInt((JsonObject p) -> Store.i(p, "addTime"))
                .thenComparingInt(p -> Store.i(p, "id")).reversed());
        JsonArray list = new JsonArray();
        for (JsonObject p : Store.page(l, r.i("page"), r.i("pageSize"))) {
            JsonObject o = new JsonObject();
            o.addProperty("content", Store.s(p, "content"));
            o.addProperty("addTime", Store.i(p, "addTime"));
            o.addProperty("type", Store.i(p, "type"));
            o.addProperty("subname", Store.s(p, "subname"));
            o.addProperty("url", Store.s(p, "url"));
            list.add(o);
        }
        JsonObject ret = new JsonObject();
        ret.addProperty("pushMessageCount", l.size());
        ret.add("pushList", list);
        return ret;
    }

    /**
     * The customers the user sees (the boss: the company's; others: their own) by status, how many
     * were not followed for 5 days (no visit and no change since), and the signed ones with their
     * contract amounts.
     */
    static Object home(Req r) {
        boolean boss = Store.s(r.user, "roleIds").contains("|1|");
        List<JsonObject> customers = new ArrayList<>();
        for (JsonObject c : store().where("customers", "companyId", r.companyId())) {
            if ((boss || Store.i(c, "userId") == r.userId()) && Store.i(c, "del") == 0) {
                customers.add(c);
            }
        }
        Map<Integer, Integer> lastFollow = new HashMap<>();
        for (JsonObject v : store().rows("visits")) {
            lastFollow.merge(Store.i(v, "customerId"), Store.i(v, "addTime"), Math::max);
        }
        int limit = Store.now() - 5 * DAY;
        int notFollow = 0;
        int signNum = 0;
        double amount = 0;
        Map<Integer, Integer> perStatus = new HashMap<>();
        for (JsonObject c : customers) {
            int last = Math.max(Math.max(Store.i(c, "addTime"), Store.i(c, "updateTime")),
                    lastFollow.getOrDefault(Store.i(c, "id"), 0));
            if (last < limit) {
                notFollow++;
            }
            int status = statusOf(c);
            perStatus.merge(status, 1, Integer::sum);
            JsonObject s = store().byId("customerStatuses", status);
            if (s != null && Store.i(s, "isSign") == 1) {
                signNum++;
                try {
                    amount += Double.parseDouble(Store.s(c, "contractAmount").trim());
                } catch (NumberFormatException e) {
                    // no amount given
                }
            }
        }
        JsonArray statusList = new JsonArray();
        for (JsonObject s : store().where("customerStatuses", "companyId", r.companyId())) {
            if (Store.i(s, "del") != 0) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("id", Store.i(s, "id"));
            o.addProperty("statusName", Store.s(s, "statusName"));
            o.addProperty("color", Store.s(s, "color"));
            o.addProperty("customerNum", perStatus.getOrDefault(Store.i(s, "id"), 0));
            statusList.add(o);
        }
        JsonObject ret = new JsonObject();
        ret.addProperty("customerTotalNum", customers.size());
        ret.addProperty("customerNotFollow", notFollow);
        ret.addProperty("contractAmountSum", (int) Math.round(amount));
        ret.addProperty("customerSignNum", signNum);
        ret.add("customerStatus", statusList);
        return ret;
    }

    private static int statusOf(JsonObject c) {
        return c.has("status") && Store.i(c, "status") != 0 ? Store.i(c, "status") : Store.i(c, "statusId");
    }

    // ---- report pages (GET, HTML) ----

    /**
     * Today's daily reports: of the whole company (?cid=), or of a manager and the staff of his
     * department (?cid=&uid=).
     */
    static Object reportPage(Req r, boolean admin) {
        int cid = parseInt(r.query.get("cid"));
        int uid = parseInt(r.query.get("uid"));
        JsonObject company = store().byId("companies", cid);
        if (company == null) {
            return "<html><body><p>公司不存在</p></body></html>";
        }
        List<JsonObject> users = store().where("users", "companyId", cid);
        users.sort(Comparator.comparingInt(u -> Store.i(u, "id")));
        if (admin) {
            JsonObject me = store().byId("users", uid);
            if (me == null || Store.i(me, "companyId") != cid) {
                return "<html><body><p>用户不存在</p></body></html>";
            }
            boolean boss = Store.s(me, "roleIds").contains("|1|");
            users.removeIf(u -> Store.i(u, "id") != uid && !boss
                    && !(Store.s(u, "roleIds").contains("|3|")
                    && Store.s(u, "departmentName").equals(Store.s(me, "departmentName"))));
        }
        int today = (int) LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
        StringBuilder rows = new StringBuilder();
        int done = 0;
        int visits = 0;
        for (JsonObject u : users) {
            JsonObject report = null;
            for (JsonObject rep : store().where("reports", "userId", Store.i(u, "id"))) {
                int d = Store.i(rep, "date");
                if (d >= today && d < today + DAY) {
                    report = rep;
                }
            }
            if (report != null) {
                done++;
                visits += Store.i(report, "customerTraceNum");
            }
            rows.append("<tr><td>").append(html(Store.s(u, "realname"))).append("</td><td>")
                    .append(html(Store.s(u, "departmentName"))).append("</td><td>")
                    .append(report == null ? "未提交" : "已提交").append("</td><td>")
                    .append(report == null ? 0 : Store.i(report, "customerTraceNum")).append("</td><td>")
                    .append(report == null ? 0 : Store.i(report, "instructionNum")).append("</td></tr>");
        }
        return "<html><head><meta charset=\"UTF-8\"><title>日报统计</title></head><body>"
                + "<h3>" + html(Store.s(company, "name")) + " " + LocalDate.now() + (admin ? " 辖下日报" : " 公司日报") + "</h3>"
                + "<p>已提交日报：" + done + "/" + users.size() + "人，拜访客户：" + visits + "次</p>"
                + "<table border=\"1\"><tr><th>姓名</th><th>部门</th><th>日报</th><th>拜访</th><th>签到</th></tr>"
                + rows + "</table></body></html>";
    }

    private static int parseInt(String s) {
        try {
            return s == null ? 0 : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
