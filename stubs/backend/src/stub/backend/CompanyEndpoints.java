/* Backend stand-in (see Backend.java): the endpoints for notices, address book, employees, shared files. */
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class CompanyEndpoints {

    private static final String API = "/API/spot/";
    /** The app refuses larger files itself (ShareFileManage); the server says the same. */
    private static final int MAX_SHARE_FILE = 8 * 1024 * 1024;

    static void register() {
        Backend.on(API + "notice/list.do", CompanyEndpoints::notices);
        Backend.on(API + "addressList/list.do", CompanyEndpoints::addressList);
        Backend.on(API + "staff/list/new.do", CompanyEndpoints::staffList);
        Backend.on(API + "staff/get.do", CompanyEndpoints::staffGet);
        Backend.on(API + "department/list.do", CompanyEndpoints::departments);
        Backend.on(API + "shareResource/list.do", CompanyEndpoints::shareList);
        Backend.on(API + "shareResource/get.do", CompanyEndpoints::shareGet);
        Backend.on(API + "shareResource/delete.do", CompanyEndpoints::shareDelete);
        Backend.on(API + "shareResource/checkPeople.do", CompanyEndpoints::shareRead);
        Backend.on(API + "resource/upload.do", CompanyEndpoints::shareUpload);
    }

    private static Store store() {
        return Backend.store();
    }

    // ---- notices ----

    /** data: type (0 = every notice), pageNow, pageSize. Newest first. */
    private static Object notices(Req r) {
        List<JsonObject> l = store().where("notices", "companyId", r.companyId());
        int type = r.i("type");
        if (type != 0) {
            l.removeIf(n -> Store.i(n, "type") != type);
        }
        l.sort(Comparator.comparingInt((JsonObject n) -> Store.i(n, "addTime")).reversed());
        JsonArray ret = new JsonArray();
        for (JsonObject n : Store.page(l, r.i("pageNow"), r.i("pageSize"))) {
            JsonObject o = new JsonObject();
            o.addProperty("id", Store.i(n, "id"));
            o.addProperty("title", Store.s(n, "title"));
            o.addProperty("content", Store.s(n, "content"));
            o.addProperty("userName", Store.s(n, "userName"));
            o.addProperty("addTime", Store.i(n, "addTime"));
            ret.add(o);
        }
        return ret;
    }

    // ---- address book, employees ----

    /**
     * Every user of the company as a contact. The answer carries a top-level alVersion (the app
     * requires it), made from the list itself, so it changes whenever a user changes.
     */
    private static Object addressList(Req r) {
        JsonArray list = new JsonArray();
        for (JsonObject u : companyUsers(r.companyId())) {
            JsonObject c = new JsonObject();
            c.addProperty("id", Store.i(u, "id"));
            c.addProperty("name", Store.s(u, "realname"));
            c.addProperty("department", Store.s(u, "departmentName"));
            c.addProperty("telephone", Store.s(u, "mobile"));
            c.addProperty("email", Store.s(u, "email"));
            list.add(c);
        }
        return new Backend.Answer(list).top("alVersion", new JsonPrimitive(Integer.toHexString(list.toString().hashCode())));
    }

    /**
     * data: page, pageSize, depName ("D" or "" = every department), realnameLike, isAll; or
     * customerId: the colleagues who can still follow that customer (not in charge of it, not
     * following it yet), for the co-follower picker.
     */
    private static Object staffList(Req r) {
        List<JsonObject> l;
        if (r.data.has("customerId")) {
            JsonObject c = store().byId("customers", r.i("customerId"));
            l = companyUsers(r.companyId());
            l.removeIf(u -> c == null || CustomerEndpoints.mine(c, Store.i(u, "id")));
        } else {
            l = subordinates(r.user);
            String dep = r.s("depName");
            if (!dep.isEmpty() && !"D".equals(dep)) {
                l.removeIf(u -> !dep.equals(Store.s(u, "departmentName")));
            }
            String like = r.s("realnameLike");
            if (!like.isEmpty()) {
                l.removeIf(u -> !Store.s(u, "realname").contains(like));
            }
            if (r.i("pageSize") > 0) {
                l = Store.page(l, r.i("page"), r.i("pageSize"));
            }
        }
        return users(l);
    }

    /** data: id, checkStaff "true" (that user's staff, a list) or "false" (the user). */
    private static Object staffGet(Req r) throws Backend.Fail {
        JsonObject u = store().byId("users", r.i("id"));
        if (u == null || Store.i(u, "companyId") != r.companyId()) {
            throw new Backend.Fail("员工不存在");
        }
        if ("true".equals(r.s("checkStaff"))) {
            return users(subordinates(u));
        }
        return UserEndpoints.staffObject(u);
    }

    private static Object departments(Req r) {
        JsonArray ret = new JsonArray();
        for (JsonObject d : store().where("departments", "companyId", r.companyId())) {
            JsonObject o = new JsonObject();
            o.addProperty("id", Store.i(d, "id"));
            o.addProperty("name", Store.s(d, "name"));
            ret.add(o);
        }
        return ret;
    }

    private static List<JsonObject> companyUsers(int companyId) {
        List<JsonObject> l = store().where("users", "companyId", companyId);
        l.sort(Comparator.comparingInt(u -> Store.i(u, "id")));
        return l;
    }

    /** The users under boss (UserEndpoints.under), newest first, so a new employee is on the first page. */
    private static List<JsonObject> subordinates(JsonObject boss) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject u : companyUsers(Store.i(boss, "companyId"))) {
            if (UserEndpoints.under(boss, u)) {
                l.add(0, u);
            }
        }
        return l;
    }

    private static JsonArray users(List<JsonObject> l) {
        JsonArray ret = new JsonArray();
        for (JsonObject u : l) {
            JsonObject o = UserEndpoints.staffObject(u);
            int id = Store.i(u, "id");
            o.addProperty("depId", String.valueOf(Store.i(u, "departmentId")));
            o.addProperty("isLogin", Store.i(u, "loggedIn"));
            o.addProperty("customerNum", count("customers", "userId", id));
            o.addProperty("instructionNum", count("instructions", "userId", id));
            o.addProperty("reportNum", count("reports", "userId", id));
            o.addProperty("addTime", String.valueOf(Store.i(u, "addTime")));
            o.remove("password");
            ret.add(o);
        }
        return ret;
    }

    private static int count(String table, String key, int value) {
        return store().where(table, key, value).size();
    }

    // ---- shared files and customer attachments ----

    /** data: page, pageSize, customerId (0 = the company's shared files). Newest first. */
    private static Object shareList(Req r) {
        List<JsonObject> l = store().where("shareFiles", "companyId", r.companyId());
        int customerId = r.i("customerId");
        l.removeIf(f -> Store.i(f, "customerId") != customerId);
        l.sort(Comparator.comparingInt((JsonObject f) -> Store.i(f, "id")).reversed());
        JsonArray ret = new JsonArray();
        for (JsonObject f : Store.page(l, r.i("page"), r.i("pageSize"))) {
            ret.add(shareFile(f));
        }
        return ret;
    }

    private static JsonObject shareFile(JsonObject f) {
        JsonObject o = new JsonObject();
        o.addProperty("id", Store.i(f, "id"));
        o.addProperty("customerId", Store.i(f, "customerId"));
        o.addProperty("updateTime", Store.i(f, "updateTime"));
        for (String k : new String[] {"title", "type", "uploadUserName", "resourceSize", "resourceExt",
                "resourceIndex"}) {
            o.addProperty(k, Store.s(f, k));
        }
        return o;
    }

    private static JsonObject ownFile(Req r) throws Backend.Fail {
        JsonObject f = store().byId("shareFiles", r.i("id"));
        if (f == null || Store.i(f, "companyId") != r.companyId()) {
            throw new Backend.Fail("文件不存在");
        }
        return f;
    }

    /** The file with who has read it (downloaded it) and who has not. */
    private static Object shareGet(Req r) throws Backend.Fail {
        JsonObject f = ownFile(r);
        JsonObject o = shareFile(f);
        JsonArray readers = readers(f);
        JsonArray checked = new JsonArray();
        List<String> unchecked = new ArrayList<>();
        for (JsonObject u : companyUsers(r.companyId())) {
            if (readers.contains(u.get("id"))) {
                JsonObject c = new JsonObject();
                c.addProperty("id", Store.i(u, "id"));
                c.addProperty("realname", Store.s(u, "realname"));
                c.addProperty("avatar", Store.s(u, "avatar"));
                checked.add(c);
            } else {
                unchecked.add(Store.s(u, "realname"));
            }
        }
        o.add("checkPeopleList", checked);
        o.addProperty("uncheckPeopleMsg", unchecked.isEmpty() ? "全部已查阅" : "未查阅：" + String.join("、", unchecked));
        return o;
    }

    private static JsonArray readers(JsonObject f) {
        if (!f.has("readers") || !f.get("readers").isJsonArray()) {
            f.add("readers", new JsonArray());
        }
        return f.getAsJsonArray("readers");
    }

    /** data: id, isDownLoad. Marks the signed-in user as a reader. */
    private static Object shareRead(Req r) throws Backend.Fail {
        JsonObject f = ownFile(r);
        JsonArray readers = readers(f);
        JsonElement me = r.user.get("id");
        if (!readers.contains(me)) {
            readers.add(me);
        }
        return new JsonObject();
    }

    /** The uploader, the boss and the managers may delete. */
    private static Object shareDelete(Req r) throws Backend.Fail {
        JsonObject f = ownFile(r);
        if (UserEndpoints.rank(r.user) == 3 && Store.i(f, "uploadUserId") != r.userId()) {
            throw new Backend.Fail("没有删除权限");
        }
        store().delete("shareFiles", Store.i(f, "id"));
        return new JsonObject();
    }

    /**
     * multipart: data {title, type, customerId}, the file. Company files (customerId 0) only from
     * the boss and managers; a customer's attachments from anyone.
     */
    private static Object shareUpload(Req r) throws Backend.Fail {
        int customerId = r.i("customerId");
        if (customerId == 0 && UserEndpoints.rank(r.user) == 3) {
            throw new Backend.Fail("没有上传权限");
        }
        if (r.file == null) {
            throw new Backend.Fail("没有收到文件");
        }
        if (r.file.length > MAX_SHARE_FILE) {
            throw new Backend.Fail("上传文件不能超过8M.");
        }
        String name = r.fileName != null ? r.fileName : r.s("title");
        String title = r.s("title").isEmpty() ? name : r.s("title");
        int dot = name.lastIndexOf('.');
        JsonObject f = new JsonObject();
        f.addProperty("companyId", r.companyId());
        f.addProperty("customerId", customerId);
        f.addProperty("title", title);
        f.addProperty("type", r.s("type"));
        f.addProperty("resourceExt", dot >= 0 ? name.substring(dot + 1).toLowerCase() : "");
        f.addProperty("resourceSize", String.valueOf(r.file.length));
        f.addProperty("resourceIndex", store().saveFile(r.file, name));
        f.addProperty("updateTime", Store.now());
        f.addProperty("uploadUserId", r.userId());
        f.addProperty("uploadUserName", Store.s(r.user, "realname"));
        f.add("readers", new JsonArray());
        store().insert("shareFiles", f);
        return shareFile(f);
    }
}
