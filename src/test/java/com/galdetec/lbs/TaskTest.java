/*
 * Runs the task screens under Robolectric against the in-process stub backend. Each test signs a
 * demo user in and writes rows straight into the backend's store. It then builds an activity and
 * waits for the fragments' lists to match the store, or clicks through a form and checks both the
 * UI and the stored rows. The static helpers find a fragment by class, find a row by description
 * in its ListView and fetch the latest popup's content, so assertions read what the adapters hold.
 * Descriptions carry System.nanoTime(), so rows left in the shared store by other tests do not
 * match.
 */
package com.galdetec.lbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.galdetec.app.TaskReceiver;
import com.galdetec.entity.LBSBean;
import com.galdetec.entity.ObjImgeProperties;
import com.galdetec.entity.ObjTaskNew;
import com.galdetec.entity.Task;
import com.galdetec.entity.User;
import com.galdetec.utls.TimeUtil;
import com.galdetec.utls.WindowUtils;
import com.galdetec.widget.FragmentMyTaskCommit;
import com.galdetec.widget.FragmentMyTaskOverdue;
import com.galdetec.widget.FragmentMyTaskWanC;
import com.galdetec.widget.FragmentMyTaskWeiWanC;
import com.galdetec.widget.FragmentTaskShenPiOk;
import com.galdetec.widget.FragmentTaskShenPiSended;
import com.galdetec.widget.FragmentTaskShenPiWei;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.backend.Backend;
import stub.backend.Store;

/** My tasks, replies, task approval, publishing, the push, the instruction list. */
public class TaskTest extends AppTestBase {

    /**
     * Sets the current user on the application singleton from the login answer's object, so every
     * screen built afterwards requests data as that user.
     */
    private static void signIn(String account, String password) {
        LBSApplication.getInstance().setCurUser((User) login(account, password).getObj());
    }

    /** A stored task as item.do leaves it. */
    private static int task(int from, int to, int status, String desc, int deadline) {
        // The row's shape is what the list screens read back: the two ids, names copied from the
        // users table, level, deadline in seconds and status. In these tests status 0 and 3 show
        // in the open tab, 1 in the submitted tab and 2 in the done tab.
        JsonObject t = new JsonObject();
        t.addProperty("level", "重要");
        t.addProperty("description", desc);
        t.addProperty("deadline", deadline);
        t.addProperty("fromUser", from);
        // Names are looked up from the users table so the list's publisher text matches the stored
        // user; for id 4 the open tab shows that name after its label.
        t.addProperty("fromName", Store.s(Backend.store().byId("users", from), "realname"));
        t.addProperty("toUser", to);
        t.addProperty("toName", Store.s(Backend.store().byId("users", to), "realname"));
        t.addProperty("companyId", 1);
        t.addProperty("status", status);
        t.addProperty("addTime", Store.now());
        // The backend answers requests while holding this same lock, as the track test's held lock
        // shows. Inserting under it keeps the new row out of a request the activity is already
        // serving.
        synchronized (Backend.store()) {
            return Store.i(Backend.store().insert("tasks", t), "id");
        }
    }

    /**
     * Returns the last matching row, or null when none matches, so a test can wait on it becoming
     * non-null after a form is sent.
     */
    private static JsonObject stored(String table, String key, String value) {
        synchronized (Backend.store()) {
            List<JsonObject> l = Backend.store().where(table, key, value);
            return l.isEmpty() ? null : l.get(l.size() - 1);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T frag(FragmentActivity a, Class<T> c) {
        // Returns the first attached support fragment of the class, or null before the tab's
        // fragment is created; callers pass that null on to list and row, which treat it as "not
        // there yet".
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (c.isInstance(f)) {
                return (T) f;
            }
        }
        return null;
    }

    private static ListView list(Fragment f) {
        // Null while the fragment or its view does not exist yet, so row can be polled from the
        // first moment the activity is built.
        return f == null || f.getView() == null ? null : (ListView) f.getView().findViewById(R.id.listview);
    }

    /** The position of the shown (not hidden) row with this description, or -1. */
    private static int row(Fragment f, String desc) {
        ListView lv = list(f);
        // The loop guard also covers a missing list or adapter, giving -1 instead of throwing
        // while the first page is still loading.
        for (int i = 0; lv != null && lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
            ObjTaskNew t = (ObjTaskNew) lv.getAdapter().getItem(i);
            if (desc.equals(t.getDescription()) && t.getFlag_item() == 0) {
                return i;
            }
        }
        return -1;
    }

    private static View rowView(Fragment f, String desc) {
        ListView lv = list(f);
        // Precondition: the row must exist, because a -1 position goes straight to getView. The
        // view is built fresh (null convertView), so clicks on it reach that row's listeners
        // without the list being laid out.
        return lv.getAdapter().getView(row(f, desc), null, lv);
    }

    private static View popup() {
        // Only the most recently shown popup is returned, so each test reads it right after the
        // click that opens it.
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return p.getContentView();
    }

    @Test
    public void myTasksInTheirTabsWithTitleMenu() {
        signIn(STAFF, "<STAFF_DEMO_PASSWORD>");
        // A leading space keeps the status prefix and the unique tag apart. For example "未做" + tag
        // only matches this run's row.
        String tag = " " + System.nanoTime();
        // Due one day ahead at status 0, so it belongs in the open tab and not the overdue one.
        // The status-3 row below is already one day past its deadline.
        task(4, 6, 0, "未做" + tag, Store.now() + 86400);
        task(4, 6, 3, "过期" + tag, Store.now() - 86400);
        task(4, 6, 1, "已交" + tag, 0);
        task(4, 6, 2, "已完" + tag, 0);
        TaskMyActivity a = Robolectric.buildActivity(TaskMyActivity.class).setup().get();
        // Both the first and the submitted tab must be filled before the checks, because each tab
        // fetches its own list.
        waitFor(() -> row(frag(a, FragmentMyTaskWeiWanC.class), "未做" + tag) >= 0
                && row(frag(a, FragmentMyTaskCommit.class), "已交" + tag) >= 0);
        FragmentMyTaskWeiWanC open = frag(a, FragmentMyTaskWeiWanC.class);
        // The open tab lists status 3 as well as 0, but never the submitted status 1.
        assertTrue(row(open, "过期" + tag) >= 0);
        assertEquals(-1, row(open, "已交" + tag));
        assertEquals("发布人：李经理", ((TextView) rowView(open, "未做" + tag)
                .findViewById(R.id.fragmentmytaskweiwanc_item_tv_fromName)).getText().toString());
        assertEquals("重要（未完成）", ((TextView) rowView(open, "未做" + tag)
                .findViewById(R.id.fragmentmytaskweiwanc_item_tv_level)).getText().toString());

        // Switching tabs makes that tab's fragment load its list; the done and overdue fragments
        // are only looked up after their buttons are clicked.
        a.findViewById(R.id.companycommunicstion_btn3).performClick();
        waitFor(() -> row(frag(a, FragmentMyTaskWanC.class), "已完" + tag) >= 0);
        a.findViewById(R.id.companycommunicstion_btn4).performClick();
        waitFor(() -> row(frag(a, FragmentMyTaskOverdue.class), "过期" + tag) >= 0);
        // The overdue tab shows the past-deadline status-3 task, but not the status-0 task whose
        // deadline is still ahead.
        assertEquals(-1, row(frag(a, FragmentMyTaskOverdue.class), "未做" + tag));

        // Tapping the title opens a popup menu whose content view is a ListView. Clicking its item
        // at position 1 switches the title to the publishing label checked next.
        a.findViewById(R.id.tv_title).performClick();
        ListView menu = (ListView) popup();
        menu.performItemClick(menu.getAdapter().getView(1, null, menu), 1, 1);
        assertEquals("发布任务", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void aTabLoadsItsNextPageOnScroll() {
        signIn(STAFF, "<STAFF_DEMO_PASSWORD>");
        String tag = "分页 " + System.nanoTime() + " #";
        // Sixteen open tasks, numbered 0 to 15 in insertion order, one more than the first page
        // holds.
        for (int k = 0; k < 16; k++) {
            task(4, 6, 0, tag + k, Store.now() + 86400);
        }
        TaskMyActivity a = Robolectric.buildActivity(TaskMyActivity.class).setup().get();
        FragmentMyTaskWeiWanC open = frag(a, FragmentMyTaskWeiWanC.class);
        waitFor(() -> row(open, tag + 15) >= 0 && row(open, tag + 1) >= 0); // the newest 15: the first page
        assertEquals(-1, row(open, tag + 0));
        ListView lv = list(open);
        // n is the number of rows now in the list: the first page plus any headers or footers the
        // list adds.
        int n = lv.getCount();
        // The scroll listener is called as if the last row had come into view (first 0, visible n,
        // total n). That is the signal for the tab to request the next page, which should bring
        // task #0 while keeping #15.
        shadowOf((AbsListView) lv).getOnScrollListener().onScroll(lv, 0, n, n);
        waitFor(() -> row(open, tag + 0) >= 0 && row(open, tag + 15) >= 0);
    }

    @Test
    public void anEmptiedListDropsItsCachedRowsAndSaysSo() {
        signIn(BOSS, "<BOSS_DEMO_PASSWORD>");
        String desc = "老板的任务 " + System.nanoTime();
        // Task for user 1, the boss account signed in above; the first activity loads it so the
        // tab has cached rows to drop later.
        int id = task(4, 1, 0, desc, Store.now() + 86400);
        TaskMyActivity first = Robolectric.buildActivity(TaskMyActivity.class).setup().get();
        waitFor(() -> row(frag(first, FragmentMyTaskWeiWanC.class), desc) >= 0);
        // Moving the stored task to status 1 empties the open tab's next answer; the same
        // JsonObject held by the store is changed in place.
        synchronized (Backend.store()) {
            Backend.store().byId("tasks", id).addProperty("status", 1);
        }
        // A second activity shows whether the cached row from the first one stays after an empty
        // answer. The banner must appear and the row must be gone.
        TaskMyActivity a = Robolectric.buildActivity(TaskMyActivity.class).setup().get();
        FragmentMyTaskWeiWanC open = frag(a, FragmentMyTaskWeiWanC.class);
        // The no-data layout is looked up once and polled; its first child is the TextView whose
        // text is checked in the overdue tab.
        View banner = open.getView().findViewById(R.id.no_date_lin);
        waitFor(() -> banner.getVisibility() == View.VISIBLE);
        assertEquals(-1, row(open, desc));
        a.findViewById(R.id.companycommunicstion_btn4).performClick();
        waitFor(() -> list(frag(a, FragmentMyTaskOverdue.class)) != null);
        LinearLayout none = frag(a, FragmentMyTaskOverdue.class).getView().findViewById(R.id.no_date_lin);
        waitFor(() -> none.getVisibility() == View.VISIBLE);
        assertEquals("当前没有数据！", ((TextView) none.getChildAt(0)).getText().toString());
    }

    @Test
    public void replyWithTextPhotoVoiceAndPlaceMovesTheTask() throws Exception {
        signIn(STAFF, "<STAFF_DEMO_PASSWORD>");
        String desc = "回复我 " + System.nanoTime();
        int id = task(4, 6, 0, desc, Store.now() + 86400);
        TaskMyActivity a = Robolectric.buildActivity(TaskMyActivity.class).setup().get();
        FragmentMyTaskWeiWanC open = frag(a, FragmentMyTaskWeiWanC.class);
        waitFor(() -> row(open, desc) >= 0);
        // The row's done area opens the reply form as a popup; the place field fills
        // asynchronously from the location lookup, hence the wait.
        rowView(open, desc).findViewById(R.id.fragmentmytaskweiwanc_item_lin_done).performClick();
        View form = popup();
        TextView place = form.findViewById(R.id.daily_create_tv_address);
        waitFor(() -> place.getText().length() > 0);

        form.findViewById(R.id.daily_create_img_paizhao).performClick();
        // The camera is started with a target path in its "path" extra. The test writes 2048 bytes
        // there so a file exists, then returns that path as "image_path" as the camera result.
        Intent camera = shadowOf(a).getNextStartedActivity();
        String photo = camera.getStringExtra("path");
        new File(photo).getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[2048]);
        }
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("image_path", photo));
        // One photo in the form's grid is the single entry expected later in the stored reply's
        // imageIndexArray.
        waitFor(() -> ((android.widget.GridView) form.findViewById(R.id.mygridview)).getAdapter().getCount() == 1);

        form.findViewById(R.id.daily_create_img_lyying).performClick();
        View record = popup().findViewById(R.id.model_buttom_luying_btn);
        // A plain click only shows the toast asking for a long press; recording starts on
        // performLongClick. The parent folder of LBSBean.AUDIO_PATH is created first so the
        // recorder's file can be written.
        record.performClick();
        assertEquals("长按开始录音！", ShadowToast.getTextOfLatestToast());
        new File(LBSBean.AUDIO_PATH).getParentFile().mkdirs();
        // After the long click, 4096 bytes are written at AUDIO_PATH as the recorded clip before
        // the finger is lifted.
        record.performLongClick();
        try (FileOutputStream out = new FileOutputStream(LBSBean.AUDIO_PATH)) {
            out.write(new byte[4096]);
        }
        // ACTION_UP on the record button ends the recording, and the clip is then attached to the
        // form.
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        ((EditText) form.findViewById(R.id.daily_create_edt_txt)).setText("已经处理好了");
        // Submitting is held until the latest dialog has closed, so the clip is attached before
        // the form is sent.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        form.findViewById(R.id.btn_tijiao).performClick();

        // The reply row is found by its text; its taskId, status 1, address and single image tie
        // it to this submission.
        waitFor(() -> stored("taskReplies", "description", "已经处理好了") != null);
        JsonObject reply = stored("taskReplies", "description", "已经处理好了");
        assertEquals(id, Store.i(reply, "taskId"));
        assertEquals(1, Store.i(reply, "status"));
        assertEquals(place.getText().toString(), Store.s(reply, "address"));
        assertEquals(1, reply.getAsJsonArray("imageIndexArray").size());
        // The voice upload is stored as an http URL rather than the local path, showing the clip
        // went through the file upload first.
        assertTrue(Store.s(reply, "voiceIndex").startsWith("http://"));
        assertEquals(1, Store.i(Backend.store().byId("tasks", id), "status"));
        // After the submit the open tab drops the row and the submitted tab picks it up, so the
        // reply moved the task from status 0 to 1.
        waitFor(() -> row(open, desc) == -1 && row(frag(a, FragmentMyTaskCommit.class), desc) >= 0);
    }

    @Test
    public void replyHistoryExpandsPlaysAndShowsTheImageAndPlace() {
        signIn(STAFF, "<STAFF_DEMO_PASSWORD>");
        String desc = "有回复 " + System.nanoTime();
        // Status 1 with no deadline puts the task in the submitted tab, where the reply history is
        // shown.
        int id = task(4, 6, 1, desc, 0);
        JsonObject h = new JsonObject();
        h.addProperty("taskId", id);
        h.addProperty("userId", 6);
        h.addProperty("status", 1);
        h.addProperty("description", "见录音");
        h.addProperty("address", "北京市东城区东长安街");
        h.addProperty("latitude", 39.915);
        h.addProperty("longitude", 116.404);
        // saveFile returns the stored file's reference. The 2000 bytes serve as the voice clip and
        // the 8x8 PNG below as a decodable image for the thumbnail.
        h.addProperty("voiceIndex", Backend.store().saveFile(new byte[2000], "v.amr"));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        JsonArray images = new JsonArray();
        images.add(Backend.store().saveFile(png.toByteArray(), "p.png"));
        h.add("imageIndexArray", images);
        h.addProperty("addTime", Store.now());
        synchronized (Backend.store()) {
            Backend.store().insert("taskReplies", h);
        }
        TaskMyActivity a = Robolectric.buildActivity(TaskMyActivity.class).setup().get();
        FragmentMyTaskCommit sent = frag(a, FragmentMyTaskCommit.class);
        waitFor(() -> row(sent, desc) >= 0);
        // Tapping the reply label expands the row's reply list; the row view is built again
        // afterwards to read the expanded children.
        rowView(sent, desc).findViewById(R.id.fragmentmytaskweiwanc_item_tv_huif).performClick();
        LinearLayout replies = rowView(sent, desc).findViewById(R.id.fragmentmytaskweiwanc_item_lin_huifu);
        assertEquals(1, replies.getChildCount());
        assertEquals("回复", ((TextView) replies.findViewById(R.id.child_index)).getText().toString());
        View image = replies.findViewById(R.id.img_pepole_one);
        // The image view's tag holds the loaded picture's properties; clicking before its path is
        // set would have nothing to enlarge.
        waitFor(() -> ((ObjImgeProperties) image.getTag()).getPath() != null);
        image.performClick();
        assertTrue(WindowUtils.pop1.isShowing() && WindowUtils.pop1.getContentView() instanceof ImageView);

        // The address opens the map screen with TAB 43; that screen, built from the same intent,
        // lists the reply's address in its first item.
        replies.findViewById(R.id.child_address).performClick();
        Intent map = shadowOf(a).getNextStartedActivity();
        assertEquals(LocationOverlayActivity.class.getName(), map.getComponent().getClassName());
        assertEquals(43, map.getIntExtra("TAB", 0));
        ListView shown = Robolectric.buildActivity(LocationOverlayActivity.class, map).setup().get().findViewById(R.id.bmapView);
        assertTrue(shown.getAdapter().getItem(0).toString().contains("北京市东城区东长安街"));
        ListAdapter ad = list(sent).getAdapter();
        // Tapping the voice bar sets the adapter's isplay flag at once, and playback ending resets
        // it.
        replies.findViewById(R.id.progressbar_lin).performClick();
        assertTrue(((com.galdetec.adapter.FragmentMyTaskCommitAdater) ad).isplay);
        // the stand-in's clip cannot be played here, so the row stops playing again
        waitFor(() -> !((com.galdetec.adapter.FragmentMyTaskCommitAdater) ad).isplay);
    }

    @Test
    public void approveAndRejectMoveTheTaskOnBothSides() {
        signIn(MANAGER, "<MANAGER_DEMO_PASSWORD>");
        String ok = "待审批通过 " + System.nanoTime();
        String no = "待审批驳回 " + System.nanoTime();
        // Both tasks start submitted (status 1), the state a manager approves or rejects.
        int okId = task(4, 6, 1, ok, 0);
        int noId = task(4, 6, 1, no, 0);
        TaskShenPiActivity a = Robolectric.buildActivity(TaskShenPiActivity.class).setup().get();
        // The button switches the approval screen to the tab that holds the waiting and the sent
        // lists; a submitted task shows in both.
        a.findViewById(R.id.companycommunicstion_btn2).performClick();
        waitFor(() -> row(frag(a, FragmentTaskShenPiWei.class), ok) >= 0
                && row(frag(a, FragmentTaskShenPiSended.class), ok) >= 0);
        FragmentTaskShenPiWei wait = frag(a, FragmentTaskShenPiWei.class);
        // On the approval side the name field shows the task's target, not its publisher.
        assertEquals("任务对象：张三", ((TextView) rowView(wait, ok)
                .findViewById(R.id.fragmentmytaskweiwanc_item_tv_fromName)).getText().toString());

        rowView(wait, ok).findViewById(R.id.fragmentmytaskweiwanc_item_lin_done).performClick();
        View form = popup();
        ((EditText) form.findViewById(R.id.task_shenpi_edt__content)).setText("同意");
        // The screen's location must be known before committing, because the stored reply's
        // address is copied from a.address.
        waitFor(() -> a.address != null);
        form.findViewById(R.id.task_shenpi_btn_commit_ok).performClick();
        // Approving sets status 2 and the row moves to the approved fragment; the reply row keeps
        // the comment and address.
        waitFor(() -> Store.i(Backend.store().byId("tasks", okId), "status") == 2
                && row(frag(a, FragmentTaskShenPiOk.class), ok) >= 0);
        JsonObject reply = stored("taskReplies", "taskId", String.valueOf(okId));
        assertEquals("同意", Store.s(reply, "description"));
        assertEquals(a.address, Store.s(reply, "address"));

        rowView(wait, no).findViewById(R.id.fragmentmytaskweiwanc_item_lin_done).performClick();
        View form2 = popup();
        ((EditText) form2.findViewById(R.id.task_shenpi_edt__content)).setText("重做");
        // The reject button sets status 3, which the staff side then shows in its open tab again.
        form2.findViewById(R.id.task_shenpi_btn_commit_cancle).performClick();
        waitFor(() -> Store.i(Backend.store().byId("tasks", noId), "status") == 3);

        // Switching the current user lets the same store be read from the recipient's side: the
        // rejected task is open again, the approved one is done.
        signIn(STAFF, "<STAFF_DEMO_PASSWORD>");
        TaskMyActivity staff = Robolectric.buildActivity(TaskMyActivity.class).setup().get();
        waitFor(() -> row(frag(staff, FragmentMyTaskWeiWanC.class), no) >= 0);
        staff.findViewById(R.id.companycommunicstion_btn3).performClick();
        waitFor(() -> row(frag(staff, FragmentMyTaskWanC.class), ok) >= 0);
    }

    @Test
    public void publishChecksTheFormAndSendsTheShownDeadline() {
        signIn(MANAGER, "<MANAGER_DEMO_PASSWORD>");
        TaskShenPiActivity list = Robolectric.buildActivity(TaskShenPiActivity.class).setup().get();
        list.findViewById(R.id.btn_add).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(TaskSendActivity.class.getName(), open.getComponent().getClassName());
        TaskSendActivity a = Robolectric.buildActivity(TaskSendActivity.class, open).setup().get();
        // The task count is recorded so the later checks can show that failed validations insert
        // nothing.
        int tasks = Backend.store().rows("tasks").size();

        // Validation runs in order: recipient first, then description; each failure shows its own
        // toast and sends nothing.
        a.findViewById(R.id.tasksend_btn_commit).performClick();
        assertEquals("请选择发送对象！", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.tasksend_tv_name).performClick();
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals(3, pick.getIntExtra("tab", 0));
        User staff = new User();
        staff.setId(6);
        staff.setRealname("张三");
        // The picker is started with tab 3; its result carries a User whose id 6 becomes the
        // task's toUser.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("user", staff));
        a.findViewById(R.id.tasksend_btn_commit).performClick();
        assertEquals("请输入事由！", ShadowToast.getTextOfLatestToast());
        assertEquals(tasks, Backend.store().rows("tasks").size());

        String desc = "新任务 " + System.nanoTime();
        ((EditText) a.findViewById(R.id.tasksend_edt_remark)).setText(desc);
        a.findViewById(R.id.tasksend_btn_commit).performClick();
        waitFor(() -> stored("tasks", "description", desc) != null && a.isFinishing());
        JsonObject t = stored("tasks", "description", desc);
        String shown = ((TextView) a.findViewById(R.id.tasksend_tv_date)).getText() + " "
                + ((TextView) a.findViewById(R.id.tasksend_tv_time)).getText();
        // The deadline sent is the date and time fields joined with a space and parsed by
        // TimeUtil.parseTimeSimple2, so the stored seconds equal what the form showed.
        assertEquals(TimeUtil.parseTimeSimple2(shown), Store.i(t, "deadline"));
        assertEquals(6, Store.i(t, "toUser"));
        assertEquals(4, Store.i(t, "fromUser"));
        assertEquals("重要", Store.s(t, "level"));
        // A successful publish sets RESULT_OK and finishes, so the list screen that started it can
        // refresh.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    @Test
    public void taskAuditPushOffersARefresh() {
        signIn(MANAGER, "<MANAGER_DEMO_PASSWORD>");
        String before = "推送前已有 " + System.nanoTime();
        task(4, 6, 1, before, 0);
        TaskShenPiActivity a = Robolectric.buildActivity(TaskShenPiActivity.class).setup().get();
        waitFor(() -> row(frag(a, FragmentTaskShenPiWei.class), before) >= 0);
        String desc = "推送后出现 " + System.nanoTime();
        task(4, 6, 1, desc, 0);
        // A notification intent whose extra JSON names the subname taskAudit; the receiver is
        // called directly with the approval screen as context.
        Intent push = new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED)
                .putExtra(JPushInterface.EXTRA_ALERT, "有新的任务待审批")
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"subname\":\"taskAudit\"}");
        new TaskReceiver().onReceive(a, push);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("有新的任务待审批", shadowOf(d).getMessage().toString());
        // The dialog shows the push's alert text; its negative button reloads the waiting list,
        // bringing in the task added after the first load.
        d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> row(frag(a, FragmentTaskShenPiWei.class), desc) >= 0);
    }

    @Test
    public void instructionTextTaskIsDoneFromItsList() {
        signIn(STAFF, "<STAFF_DEMO_PASSWORD>");
        String desc = "写一段文字 " + System.nanoTime();
        JsonObject o = new JsonObject();
        o.addProperty("userId", 6);
        o.addProperty("fromUser", 4);
        o.addProperty("name", "t" + System.nanoTime());
        o.addProperty("type", "text");
        o.addProperty("description", desc);
        // Instruction status is a string here; "0" is the state in which the list offers the done
        // action.
        o.addProperty("status", "0");
        o.addProperty("addTime", String.valueOf(Store.now() + 60));
        int id;
        synchronized (Backend.store()) {
            id = Store.i(Backend.store().insert("instructions", o), "id");
        }
        // The list adapter is wrapped in a HeaderViewListAdapter because the list has header or
        // footer views, so positions are taken from the wrapped adapter.
        TaskActivity a = Robolectric.buildActivity(TaskActivity.class, new Intent()).setup().get();
        ListView lv = a.findViewById(R.id.task_listview);
        waitFor(() -> lv.getAdapter() != null);
        ListAdapter ad = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
        int pos = -1;
        // Looks for the row whose Task id is the inserted one; getItem(pos) below needs that row
        // to be present.
        for (int i = 0; i < ad.getCount(); i++) {
            if (((Task) ad.getItem(i)).getId() == id) {
                pos = i;
            }
        }
        Task t = (Task) ad.getItem(pos);
        // The done action opens a text popup; sending it updates both the stored row and the Task
        // object the adapter holds.
        ad.getView(pos, null, lv).findViewById(R.id.task_adapter_tv_yes_or_no).performClick();
        View form = popup();
        ((EditText) form.findViewById(R.id.main_edit_txt)).setText("已经写好");
        form.findViewById(R.id.main_btn_txt).performClick();
        JsonObject row = Backend.store().byId("instructions", id);
        // Completion is "3" both in the store and on the in-memory Task, and the stored row also
        // gets the typed text and a non-empty address.
        waitFor(() -> "3".equals(Store.s(row, "status")) && "3".equals(t.getStatus()));
        assertEquals("已经写好", Store.s(row, "textString"));
        assertFalse(Store.s(row, "address").isEmpty());
    }
}
