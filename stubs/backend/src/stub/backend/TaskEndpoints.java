/* Backend stand-in (see Backend.java): the endpoints for tasks. */
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/*
 * New tasks live in table "tasks": level, description, deadline (epoch s), fromUser/fromName (who
 * published it), toUser/toName (who must do it), companyId, addTime, updateTime and status (0 open,
 * 1 submitted by the assignee, 2 approved, 3 rejected: back to the assignee). Each reply, submission,
 * approval or rejection is a row of "taskReplies" (taskId, userId, username, status 1/2/3, text,
 * images, voice, place, addTime), sent back inside the task as taskReplyList, oldest first.
 * The old instruction tasks live in "instructions" (shared with attendance, which counts the rows of
 * type "signin"): userId, name, type, description, status "0" open / "3" done, the place, the
 * uploaded file's URL and addTime as epoch-seconds text.
 */
class TaskEndpoints {

    private static final String API = "/API/spot/";
    private static final String TASKS = "tasks";
    private static final String REPLIES = "taskReplies";
    private static final String INSTRUCTIONS = "instructions";

    static void register() {
        Backend.on(API + "task/self/list.do", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject t : Backend.store().where(TASKS, "toUser", r.userId())) {
                int st = Store.i(t, "status");
                int deadline = Store.i(t, "deadline");
                boolean open = st == 0 || st == 3;
                switch (r.i("flag")) {
                case 0:
                    if (open) {
                        l.add(t);
                    }
                    break;
                case 1:
                    if (st == 1) {
                        l.add(t);
                    }
                    break;
                case 2:
                    if (st == 2) {
                        l.add(t);
                    }
                    break;
                case 3:
                    if (open && deadline > 0 && deadline < Store.now()) {
                        l.add(t);
                    }
                    break;
                default:
                    throw new Backend.Fail("未知的任务类型");
                }
            }
            return answer(l, r);
        });
        Backend.on(API + "task/audit/list.do", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject t : Backend.store().where(TASKS, "fromUser", r.userId())) {
                int st = Store.i(t, "status");
                int flag = r.i("flag");
                if (flag == 2 || (flag == 0 && st == 1) || (flag == 1 && (st == 2 || st == 3))) {
                    l.add(t);
                }
            }
            return answer(l, r);
        });
        Backend.on(API + "task/item.do", r -> {
            JsonObject to = Backend.store().byId("users", r.i("toUser"));
            if (to == null || Store.i(to, "companyId") != r.companyId()) {
                throw new Backend.Fail("请选择发送对象！");
            }
            if (r.s("description").trim().isEmpty()) {
                throw new Backend.Fail("请输入事由！");
            }
            JsonObject t = new JsonObject();
            t.addProperty("level", r.s("level"));
            t.addProperty("description", r.s("description"));
            t.addProperty("deadline", r.i("deadline"));
            t.addProperty("fromUser", r.userId());
            t.addProperty("fromName", Store.s(r.user, "realname"));
            t.addProperty("toUser", Store.i(to, "id"));
            t.addProperty("toName", Store.s(to, "realname"));
            t.addProperty("companyId", r.companyId());
            t.addProperty("status", 0);
            t.addProperty("addTime", Store.now());
            t.addProperty("updateTime", Store.now());
            return full(Backend.store().insert(TASKS, t));
        });
        Backend.on(API + "task/audit.do", r -> {
            JsonObject t = Backend.store().byId(TASKS, r.i("id"));
            if (t == null) {
                throw new Backend.Fail("任务不存在");
            }
            int st = r.i("status");
            int mine = st == 1 ? Store.i(t, "toUser") : Store.i(t, "fromUser");
            if ((st != 1 && st != 2 && st != 3) || mine != r.userId()) {
                throw new Backend.Fail("无权操作此任务");
            }
            if (st == 1 ? Store.i(t, "status") == 1 || Store.i(t, "status") == 2 : Store.i(t, "status") != 1) {
                throw new Backend.Fail("任务状态已改变，请刷新");
            }
            JsonObject h = new JsonObject();
            h.addProperty("taskId", Store.i(t, "id"));
            h.addProperty("userId", r.userId());
            h.addProperty("username", Store.s(r.user, "realname"));
            h.addProperty("status", st);
            h.addProperty("description", r.s("description"));
            JsonElement images = r.data.get("imageIndexArray");
            h.add("imageIndexArray", images != null && images.isJsonArray() ? images : new JsonArray());
            h.addProperty("voiceIndex", r.s("voiceIndex"));
            h.add("latitude", number(r.data, "latitude"));
            h.add("longitude", number(r.data, "longitude"));
            h.addProperty("address", r.s("address"));
            h.addProperty("addTime", Store.now());
            Backend.store().insert(REPLIES, h);
            t.addProperty("status", st);
            t.addProperty("updateTime", Store.now());
            return full(t);
        });

        Backend.on(API + "instruction/list.do", r -> {
            List<JsonObject> l = Backend.store().where(INSTRUCTIONS, "userId", r.userId());
            l.sort(Comparator.comparingInt((JsonObject o) -> Store.i(o, "addTime"))
                    .thenComparingInt(o -> Store.i(o, "id")).reversed());
            return l;
        });
        Backend.on(API + "instruction/get.do", r -> {
            JsonObject t = Backend.store().byId(INSTRUCTIONS, r.i("id"));
            if (t == null || Store.i(t, "userId") != r.userId()) {
                throw new Backend.Fail("指令不存在");
            }
            return t;
        });
        Backend.on(API + "instruction/add.do", r -> saveInstruction(r, null));
        Backend.on(API + "instruction/image/add.do", r -> saveInstruction(r, "imageIndex"));
        Backend.on(API + "instruction/voice/add.do", r -> saveInstruction(r, "voiceIndex"));
        Backend.on(API + "instruction/video/add.do", r -> saveInstruction(r, "videoIndex"));
    }

    /**
     * Carries out an instruction (its id is known: the row is updated) or records a new one such as
     * a sign-in (id 0: a row is added). With a file field the uploaded bytes are kept and the field
     * gets their URL.
     */
    private static JsonObject saveInstruction(Req r, String fileField) throws Backend.Fail {
        JsonObject row = r.i("id") > 0 ? Backend.store().byId(INSTRUCTIONS, r.i("id")) : null;
        if (r.i("id") > 0 && (row == null || Store.i(row, "userId") != r.userId())) {
            throw new Backend.Fail("指令不存在");
        }
        if (fileField != null && (r.file == null || r.file.length == 0)) {
            throw new Backend.Fail("上传文件为空");
        }
        boolean add = row == null;
        if (add) {
            row = new JsonObject();
        }
        for (String k : new String[] {"name", "type", "description", "level", "status", "latitude", "longitude",
                "country", "province", "city", "district", "address", "textString", "startTime", "endTime",
                "memo", "outOfRange", "isBind", "customerName"}) {
            if (r.data.has(k) && !r.data.get(k).isJsonNull()) {
                row.add(k, r.data.get(k));
            }
        }
        if (fileField != null) {
            row.addProperty(fileField, Backend.store().saveFile(r.file, r.fileName));
        }
        row.addProperty("userId", r.userId());
        row.addProperty("updateTime", String.valueOf(Store.now()));
        if (add) {
            row.addProperty("fromUser", r.userId());
            row.addProperty("addTime", String.valueOf(Store.now()));
            Backend.store().insert(INSTRUCTIONS, row);
        }
        return row;
    }

    /** One page of tasks, newest first, each with its replies. */
    private static JsonArray answer(List<JsonObject> l, Req r) {
        l.sort(Comparator.comparingInt((JsonObject o) -> Store.i(o, "addTime"))
                .thenComparingInt(o -> Store.i(o, "id")).reversed());
        JsonArray a = new JsonArray();
        for (JsonObject t : Store.page(l, r.i("page"), r.i("pageSize"))) {
            a.add(full(t));
        }
        return a;
    }

    /** A copy of the task with taskReplyList, the replies oldest first. */
    private static JsonObject full(JsonObject t) {
        JsonObject o = t.deepCopy();
        List<JsonObject> replies = Backend.store().where(REPLIES, "taskId", Store.i(t, "id"));
        replies.sort(Comparator.comparingInt(h -> Store.i(h, "id")));
        JsonArray a = new JsonArray();
        for (JsonObject h : replies) {
            a.add(h);
        }
        o.add("taskReplyList", a);
        return o;
    }

    private static JsonElement number(JsonObject data, String key) {
        JsonObject o = new JsonObject();
        String v = Store.s(data, key).trim();
        try {
            o.addProperty("v", v.isEmpty() ? 0 : Double.parseDouble(v));
        } catch (NumberFormatException e) {
            o.addProperty("v", 0);
        }
        return o.get("v");
    }
}
