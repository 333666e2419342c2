/*
 * Exercises the daily report screens under Robolectric against the in-process Backend store. The
 * tests cover writing a report with a camera photo and a voice note, one's own report history and
 * its saved copy, the reports of staff under a manager, one report's details with images, voice
 * and comment replies, and a push that reloads the staff list. Each test signs in, inserts rows
 * with nanoTime-unique contents, builds the activity and polls with waitFor until asynchronous
 * requests settle. Files go both ways: the tests write what the camera and recorder would produce,
 * and read back the bytes the backend stored.
 */
package com.galdetec.lbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.galdetec.adapter.DailyAdater;
import com.galdetec.adapter.EmployeeDailyAdapter;
import com.galdetec.adapter.EmployeeDailyHistoryAdapter;
import com.galdetec.app.TaskReceiver;
import com.galdetec.entity.LBSBean;
import com.galdetec.entity.User;
import com.galdetec.entity.WorkReport;
import com.galdetec.utls.SharePreferencesUtil;
import com.galdetec.utls.TimeUtil;
import com.galdetec.utls.WindowUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.backend.Backend;
import stub.backend.Store;

/** Daily reports, staff reports, a report's details and comments. */
@ConscryptMode(ConscryptMode.Mode.OFF)
public class DailyReportTest extends AppTestBase {

    /**
     * The response object's User becomes the application's current user, so later screen requests
     * run as that user.
     */
    private static User signIn(String account, String password) {
        User u = (User) login(account, password).getObj();
        LBSApplication.getInstance().setCurUser(u);
        return u;
    }

    private static int today() {
        // Today's date as TimeUtil.parseDateSimple reads a yyyy-MM-dd string, narrowed to int;
        // stored report dates are compared in this form.
        return (int) TimeUtil.parseDateSimple(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
    }

    /** A stored report of a user, as add.do leaves it. */
    private static JsonObject report(int userId, String content) {
        JsonObject o = new JsonObject();
        o.addProperty("companyId", 1);
        o.addProperty("userId", userId);
        // realname is copied from the users row, so userId must name a stored user.
        o.addProperty("realname", Store.s(Backend.store().byId("users", userId), "realname"));
        o.addProperty("addTime", Store.now());
        o.addProperty("date", today());
        o.addProperty("content", content);
        o.addProperty("address", "");
        o.addProperty("voiceIndex", "");
        o.add("imageIndexList", new JsonArray());
        o.add("customerTracesList", new JsonArray());
        // No visits, instructions, images, voice or readers, so the report carries only its text.
        o.addProperty("customerTraceNum", 0);
        o.addProperty("instructionNum", 0);
        o.add("readers", new JsonArray());
        return Backend.store().insert("reports", o);
    }

    private static JsonObject reportWith(String content) {
        // The first report with that content, or null while none is stored, which lets waitFor
        // poll on it.
        List<JsonObject> l = Backend.store().where("reports", "content", content);
        return l.isEmpty() ? null : l.get(0);
    }

    private static boolean listed(List<WorkReport> list, String content) {
        for (WorkReport w : list) {
            if (content.equals(w.getContent())) {
                return true;
            }
        }
        return false;
    }

    private static List<WorkReport> staffList(ListView lv) {
        // Unwraps the header-wrapped adapter to reach the list of reports the staff screen has
        // loaded.
        return ((EmployeeDailyAdapter) ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter()).getList();
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static byte[] jpeg() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A blank 200 by 120 bitmap compressed as JPEG at quality 90 gives real image bytes that
        // decode, used both as the camera result and as a report image.
        Bitmap.createBitmap(200, 120, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    private static void writeFile(String path, byte[] data) throws Exception {
        // Creates the parent folders first, since the camera or audio path may sit in a folder not
        // yet made.
        new File(path).getParentFile().mkdirs();
        Files.write(new File(path).toPath(), data);
    }

    /** The bytes the stand-in serves at a URL it handed out. */
    private static byte[] served(String url) {
        // The file key is the part of the URL after its last slash.
        return Backend.store().file(url.substring(url.lastIndexOf('/') + 1));
    }

    @Test
    public void writeReportWithTodaysVisits() throws Exception {
        signIn(STAFF, "<STAFF_DEMO_PASSWORD>");
        // A visit of user 6 dated now makes today's sales record count non-zero, which the wait
        // checks before anything else.
        JsonObject visit = new JsonObject();
        visit.addProperty("userId", 6);
        visit.addProperty("customerId", 1);
        visit.addProperty("addTime", Store.now());
        Backend.store().insert("visits", visit);
        DailyCreateActivity a = Robolectric.buildActivity(DailyCreateActivity.class).setup().get();
        waitFor(() -> !text(a, R.id.daily_tv_xiaoshou).equals("销售记录（0）"));
        int reports = Backend.store().rows("reports").size();

        // With no text, submitting only warns and stores nothing.
        a.findViewById(R.id.daily_create_btn_tijiao).performClick();
        assertEquals("请先输入日报内容！", ShadowToast.getTextOfLatestToast());
        assertEquals(reports, Backend.store().rows("reports").size());

        // A photo from the camera and a voice note (a too-short one is refused) go with the report.
        a.findViewById(R.id.daily_create_img_paizhao).performClick();
        // The camera intent carries the path where the photo is expected; writing the JPEG there
        // and returning RESULT_OK completes the shot.
        Intent camera = shadowOf(a).getNextStartedActivity();
        byte[] jpeg = jpeg();
        writeFile(camera.getStringExtra("path"), jpeg);
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, new Intent());
        waitFor(() -> ((GridView) a.findViewById(R.id.mygridview)).getAdapter().getCount() == 1);
        a.findViewById(R.id.daily_create_img_lyying).performClick();
        View record = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.model_buttom_luying_btn);
        // A long press starts recording and ACTION_UP ends it. With nothing in the audio file yet,
        // the note is refused and its delete icon stays hidden.
        record.performLongClick();
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals("文件内容过小！", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, a.findViewById(R.id.daily_create_img_deleat_luying).getVisibility());
        record.performLongClick();
        // This time the file holds 4096 bytes before release, so the note is kept and its delete
        // icon shows.
        writeFile(LBSBean.AUDIO_PATH, new byte[4096]);
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals(View.VISIBLE, a.findViewById(R.id.daily_create_img_deleat_luying).getVisibility());
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

        // The first tap on the date only warns; the report keeps today's date.
        a.findViewById(R.id.daily_create_lin_shijian).performClick();
        String content = "今日拜访客户 " + System.nanoTime();
        ((EditText) a.findViewById(R.id.daily_create_edt_txt)).setText(content);
        a.findViewById(R.id.daily_create_img_youjian).performClick(); // 一键日报 by mail
        a.findViewById(R.id.daily_create_btn_tijiao).performClick();
        // The save sends the content, photo and voice, then finishes and opens the history.
        waitFor(() -> reportWith(content) != null && a.isFinishing());
        JsonObject stored = reportWith(content);
        assertEquals(today(), Store.i(stored, "date"));
        assertTrue(stored.get("sendEmail").getAsBoolean());
        // customerTraceNum counts today's visits, at least the one inserted above.
        assertTrue(Store.i(stored, "customerTraceNum") >= 1);
        // Both files reached the backend whole: the voice with its 4096 bytes, the photo
        // non-empty.
        assertEquals(4096, served(Store.s(stored, "voiceIndex")).length);
        assertEquals(1, stored.getAsJsonArray("imageIndexList").size());
        assertTrue(served(stored.getAsJsonArray("imageIndexList").get(0).getAsString()).length > 0);
        assertEquals(DailyHistoryActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // Today's report is written: a new one opens with the popup, whose "查看" opens the history.
        Object before = WindowUtils.pop1;
        DailyCreateActivity again = Robolectric.buildActivity(DailyCreateActivity.class).setup().get();
        // A new popup replacing the earlier pop1 shows that the second screen has found today's
        // report already written.
        waitFor(() -> WindowUtils.pop1 != before
                && WindowUtils.pop1.getContentView().findViewById(R.id.daily_btn_chakan) != null);
        TextView tip = WindowUtils.pop1.getContentView().findViewById(R.id.daily_tv_tixing);
        assertTrue(tip.getText().toString().contains("已经提交"));
        WindowUtils.pop1.getContentView().findViewById(R.id.daily_btn_chakan).performClick();
        assertTrue(again.isFinishing());
        assertEquals(DailyHistoryActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void historyShowsMyReportsAndCachesThem() {
        User me = signIn(STAFF, "<STAFF_DEMO_PASSWORD>");
        String mine = "我的日报 " + System.nanoTime();
        String other = "经理日报 " + System.nanoTime();
        // User 4's report must not appear in user 6's history.
        report(6, mine);
        report(4, other);
        DailyHistoryActivity a = Robolectric.buildActivity(DailyHistoryActivity.class).setup().get();
        ListView lv = a.findViewById(R.id.listview);
        DailyAdater adapter = (DailyAdater) ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
        waitFor(() -> listed(adapter.getList(), mine));
        assertFalse(listed(adapter.getList(), other));
        // The loaded list is also saved in shared preferences under my_daily_report plus the user
        // id.
        assertTrue(new SharePreferencesUtil(a).getStringValues("my_daily_report" + me.getId()).contains(mine));

        // Position 1 is expected to be this test's report; opening it passes the WorkReport itself
        // in the intent.
        lv.performItemClick(null, 1, 0);
        WorkReport opened = (WorkReport) shadowOf(a).getNextStartedActivity().getSerializableExtra("workReport");
        assertEquals(mine, opened.getContent());

        String later = "另一台手机写的日报 " + System.nanoTime();
        // A report added after the list loaded shows up once the pull refresh asks the server
        // again.
        report(6, later);
        a.onRefresh(); // the list's pull
        waitFor(() -> listed(adapter.getList(), later));
    }

    @Test
    public void staffReportsOfThePeopleUnderMe() {
        signIn(MANAGER, "<MANAGER_DEMO_PASSWORD>");
        String staff = "员工日报 " + System.nanoTime();
        String boss = "老板日报 " + System.nanoTime();
        // User 6's report is listed for the manager and user 1's is not.
        report(6, staff);
        report(1, boss);
        EmployeeDailyAtivity a = Robolectric.buildActivity(EmployeeDailyAtivity.class).setup().get();
        ListView lv = a.findViewById(R.id.listview);
        waitFor(() -> listed(staffList(lv), staff));
        assertFalse(listed(staffList(lv), boss));
        // The footer shows the listed count followed by the word for reports.
        assertEquals(staffList(lv).size() + "条日报", text(a, R.id.model_listview_foot_tv));

        User employee = new User();
        employee.setId(6);
        employee.setRealname("张三");
        // The personal screen gets the employee as a User extra, lists only that user's reports
        // and puts the name in its title.
        Intent i = new Intent(a, EmployeePersonalDailyAtivity.class).putExtra("user", employee);
        EmployeePersonalDailyAtivity p = Robolectric.buildActivity(EmployeePersonalDailyAtivity.class, i).setup().get();
        EmployeeDailyHistoryAdapter padapter = (EmployeeDailyHistoryAdapter) ((ListView) p.findViewById(R.id.listview)).getAdapter();
        waitFor(() -> listed(padapter.getList(), staff));
        assertEquals("张三  日报", text(p, R.id.tv_title));
        for (WorkReport w : padapter.getList()) {
            assertEquals(6, w.getUserId());
        }
    }

    @Test
    public void detailsCommentAndReply() {
        User me = signIn(MANAGER, "<MANAGER_DEMO_PASSWORD>");
        String content = "待评论日报 " + System.nanoTime();
        int id = Store.i(report(6, content), "id");
        JsonObject stored = Backend.store().byId("reports", id);
        // A voice file and one image are attached to the stored row after insert, so the details
        // screen has both to load.
        stored.addProperty("voiceIndex", Backend.store().saveFile(new byte[2000], "v.amr"));
        stored.getAsJsonArray("imageIndexList").add(Backend.store().saveFile(jpeg(), "p.jpg"));
        JsonObject first = new JsonObject();
        first.addProperty("refId", id);
        first.addProperty("refType", "1");
        first.addProperty("userId", 6);
        first.addProperty("userName", "张三");
        first.addProperty("content", "请审阅");
        first.addProperty("updateTime", Store.now());
        Backend.store().insert("comments", first);
        // The intent carries only id, userId and addTime; the screen loads the content, counts and
        // files itself.
        WorkReport wr = Backend.GSON.fromJson("{\"id\":" + id + ",\"userId\":6,\"addTime\":\"" + Store.now() + "\"}",
                WorkReport.class);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), DailyActivity.class).putExtra("workReport", wr);
        DailyActivity a = Robolectric.buildActivity(DailyActivity.class, i).setup().get();
        waitFor(() -> text(a, R.id.daily_tv_wenben).equals(content));
        assertEquals("审阅人（1）", text(a, R.id.daily_tv_shenyue));
        assertEquals("评论（1）", text(a, R.id.daily_tv_pinglun));
        // Its voice is fetched to the device and offered for playing; its image is shown full size.
        waitFor(() -> new File(LBSBean.AUDIO_PATH).length() == 2000);
        assertEquals(View.VISIBLE, a.findViewById(R.id.progressbar_b).getVisibility());
        GridView images = a.findViewById(R.id.mygridview_a);
        assertEquals(1, images.getAdapter().getCount());
        // A loaded thumbnail is told apart from the placeholder by a bitmap width that differs
        // from the employee icon's.
        int icon = ((BitmapDrawable) a.getResources().getDrawable(R.drawable.icon_employee)).getBitmap().getWidth();
        waitFor(() -> images.getChildCount() == 1 && ((BitmapDrawable) ((ImageView) images.getChildAt(0)
                .findViewById(R.id.img_employee_a)).getDrawable()).getBitmap().getWidth() != icon); // thumbnail loaded
        images.getChildAt(0).findViewById(R.id.img_employee_a).performClick();
        ImageView full = WindowUtils.pop1.getContentView().findViewById(R.id.window_image);
        assertTrue(WindowUtils.pop1.isShowing() && ((BitmapDrawable) full.getDrawable()).getBitmap() != null);

        a.findViewById(R.id.daily_lin_pinglun).performClick();
        ListView comments = a.findViewById(R.id.listview_a);
        waitFor(() -> comments.getAdapter().getCount() == 1);
        // Sending an empty comment only warns.
        a.findViewById(R.id.model_pinglun_btn_send).performClick();
        assertEquals("请先输入内容", ShadowToast.getTextOfLatestToast());

        // Replying to the first comment fills the field with a prefix naming that comment's
        // author.
        comments.getAdapter().getView(0, null, comments)
                .findViewById(R.id.dailypllistviewadapter_item_lin_huifu).performClick();
        EditText edit = a.findViewById(R.id.model_pinglun_edit);
        assertEquals("回复张三:", edit.getText().toString());
        edit.append("收到");
        a.findViewById(R.id.model_pinglun_btn_send).performClick();
        waitFor(() -> text(a, R.id.daily_tv_pinglun).equals("评论（2）"));
        // The reply is the second comment on the report: refUserId is the author replied to,
        // userId the signed-in manager.
        JsonObject reply = Backend.store().where("comments", "refId", id).get(1);
        assertEquals("回复张三:收到", Store.s(reply, "content"));
        assertEquals(6, Store.i(reply, "refUserId"));
        assertEquals(me.getId(), Store.i(reply, "userId"));
    }

    @Test
    public void staffReportPushReloadsTheList() {
        signIn(MANAGER, "<MANAGER_DEMO_PASSWORD>");
        String old = "旧日报 " + System.nanoTime();
        report(6, old);
        EmployeeDailyAtivity a = Robolectric.buildActivity(EmployeeDailyAtivity.class).setup().get();
        ListView lv = a.findViewById(R.id.listview);
        waitFor(() -> listed(staffList(lv), old));
        String fresh = "新日报 " + System.nanoTime();
        report(6, fresh);

        // A notification push whose extra JSON names staffReport; the receiver answers it with an
        // alert dialog.
        Intent push = new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED)
                .putExtra(JPushInterface.EXTRA_ALERT, "张三提交了日报")
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"subname\":\"staffReport\"}");
        new TaskReceiver().onReceive(a, push);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // On this dialog, the negative button is the one that reloads the list.
        d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitFor(() -> listed(staffList(lv), fresh));
        // After the reload, the list still has a single footer rather than a second one added.
        assertEquals(1, lv.getFooterViewsCount());
    }
}
