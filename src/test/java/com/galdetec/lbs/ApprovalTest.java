/*
 * Drives TestConditionsShenPiActivity against the in-process backend store. Each test seeds rows
 * straight into Store tables (leaves, overtimes, trips, instructions), logs a role in through
 * login and setCurUser, builds the activity, and polls with waitFor until the background load
 * shows the row. Rows are matched by a content string that carries System.nanoTime(), so tests
 * stay apart even though the store is shared and keeps rows from earlier tests. Actions go through
 * a freshly built row view and the confirmation AlertDialog. Results are checked both on screen
 * and by reading fields from the object that insert returned.
 */
package com.galdetec.lbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.galdetec.adapter.ShenPiAdapter;
import com.galdetec.app.TaskReceiver;
import com.galdetec.entity.ObjNowKaoQinLishi;
import com.galdetec.entity.User;
import com.galdetec.utls.TimeUtil;
import com.galdetec.widget.FragmentShenPiHistoryChuChai;
import com.galdetec.widget.FragmentShenPiHistoryJiaBan;
import com.galdetec.widget.FragmentShenPiHistoryQingJia;
import com.galdetec.widget.FragmentTestConditionsJiaBan;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stub.backend.Backend;
import stub.backend.Store;

/** Pending approvals, today's attendance, history (TestConditionsShenPiActivity, tile 64). */
public class ApprovalTest extends AppTestBase {

    /** A staff request as item.do stores it. */
    private static JsonObject request(String table, String content) {
        // Builds a pending request (status 0, auditTime 0, toBoss 0) from user 6 of company 1,
        // with endTime 7200 after startTime. Leave, overtime and trip fields are all set, so one
        // shape serves all three tables. The object insert returns is kept by callers and later
        // read for status and audit fields.
        JsonObject o = new JsonObject();
        o.addProperty("userId", 6);
        o.addProperty("companyId", 1);
        o.addProperty("userName", "张三");
        o.addProperty("startTime", Store.now());
        o.addProperty("endTime", Store.now() + 7200);
        o.addProperty("content", content);
        o.addProperty("typeOfLeave", 2);
        o.addProperty("totalDays", 1);
        o.addProperty("totalHours", 2);
        o.addProperty("departure", "北京");
        o.addProperty("destination", "上海");
        o.addProperty("addTime", Store.now());
        o.addProperty("status", 0);
        o.addProperty("auditTime", 0);
        o.addProperty("toBoss", 0);
        return Backend.store().insert(table, o);
    }

    /**
     * The current user is set before the activity is built, so that setup runs as that account.
     */
    private static TestConditionsShenPiActivity open(String account, String password) {
        LBSApplication.getInstance().setCurUser((User) login(account, password).getObj());
        return Robolectric.buildActivity(TestConditionsShenPiActivity.class).setup().get();
    }

    private static ListView list(Activity a) {
        return a.findViewById(R.id.listview);
    }

    /** Position of the pending row with that content, or -1. */
    private static int row(Activity a, String content) {
        // Each ShenPiAdapter item holds one of three request objects, chosen by flag_id: 1 is
        // leave, 2 is overtime, and any other value is a trip. Only the content of the object that
        // matches the flag is compared.
        ShenPiAdapter ad = (ShenPiAdapter) list(a).getAdapter();
        for (int i = 0; i < ad.getCount(); i++) {
            ShenPiAdapter.ShenPFenLei s = (ShenPiAdapter.ShenPFenLei) ad.getItem(i);
            String c = s.getFlag_id() == 1 ? s.getObjKQinQingJ().getContent()
                    : s.getFlag_id() == 2 ? s.getObjKQinJiaBan().getContent() : s.getObjKQinChuChai().getContent();
            if (content.equals(c)) {
                return i;
            }
        }
        return -1;
    }

    /** Presses a row's button and confirms the dialog. */
    private static void act(Activity a, String content, int button, String remark) {
        // getView with a null convertView builds a new row view bound to that adapter item, so the
        // remark typed into it and the button click act on that request. row must already find the
        // content, or getView receives -1.
        View v = list(a).getAdapter().getView(row(a, content), null, list(a));
        ((EditText) v.findViewById(R.id.shenpi_item_edt_remark)).setText(remark);
        v.findViewById(button).performClick();
        // A dialog is confirmed only while it is still showing, and the negative button is the one
        // pressed to confirm. When a press only shows a toast, the latest dialog may be an earlier
        // closed one, and it is left alone.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        if (d != null && d.isShowing()) {
            d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        }
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void pendingRequestsAndTodaysAttendance() {
        // The nanoTime suffix makes the content unique in the shared store, so row finds only this
        // test's request.
        String c = "请假 " + System.nanoTime();
        request("leaves", c);
        // A sign-in for user 4 at Store.now() makes that user count as present today, so the
        // not-signed-in line must not contain that user's name.
        JsonObject sign = new JsonObject();
        sign.addProperty("userId", 4);
        sign.addProperty("type", "signin");
        sign.addProperty("addTime", String.valueOf(Store.now()));
        Backend.store().insert("instructions", sign);
        TestConditionsShenPiActivity a = open(MANAGER, "<MANAGER_DEMO_PASSWORD>");
        waitFor(() -> row(a, c) >= 0);
        View v = list(a).getAdapter().getView(row(a, c), null, list(a));
        // typeOfLeave 2, set in request, must appear as the leave-type text checked on the next
        // lines.
        assertEquals("请假申请", text(v, R.id.shenpi_item_tv_leixing));
        assertEquals("张三", text(v, R.id.shenpi_item_tv_shen_people));
        assertEquals("年假", text(v, R.id.shenpi_item_leixing_qj));
        // The attendance summary loads apart from the pending list, so it is awaited on its own
        // before the absent line is read.
        waitFor(() -> text(a.getWindow().getDecorView(), R.id.testconditionsshenpitopadapter_item_tv_pepole_ok).startsWith("正常考勤："));
        String absent = text(a.getWindow().getDecorView(), R.id.testconditionsshenpitopadapter_item_tv_pepole_weidaka);
        assertTrue(absent, absent.startsWith("未打卡（") && !absent.contains("李经理"));
    }

    @Test
    public void approvingRemovesTheRequestAndStoresTheResult() {
        String c = "加班 " + System.nanoTime();
        JsonObject r = request("overtimes", c);
        TestConditionsShenPiActivity a = open(MANAGER, "<MANAGER_DEMO_PASSWORD>");
        waitFor(() -> row(a, c) >= 0);
        // Approving sets status 1, stores the remark as auditMemo and stores the approver's name
        // as auditName. The staff side is then checked on the overtime page (index 2) through
        // AttendanceTest, which logs in as STAFF.
        act(a, c, R.id.shenpi_item_btn_ok, "同意加班");
        waitFor(() -> row(a, c) < 0);
        assertEquals("操作成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(1, Store.i(r, "status"));
        assertEquals("同意加班", Store.s(r, "auditMemo"));
        assertEquals("李经理", Store.s(r, "auditName"));
        TestConditionsActivity mine = AttendanceTest.open();
        ListView lv = AttendanceTest.page(mine, 2, FragmentTestConditionsJiaBan.class).getView().findViewById(R.id.listview);
        waitFor(() -> lv.getAdapter().getCount() > 0 && AttendanceTest.row(lv, 0, R.id.fragmenttestconditionsother_tv_reson).equals(c));
        assertEquals("审批结果：同意", AttendanceTest.row(lv, 0, R.id.fragmenttestconditionsother_tv_sp_reson));
    }

    @Test
    public void forwardGoesToTheBossWhoCannotForwardAgain() {
        String c = "出差 " + System.nanoTime();
        JsonObject r = request("trips", c);
        TestConditionsShenPiActivity m = open(MANAGER, "<MANAGER_DEMO_PASSWORD>");
        waitFor(() -> row(m, c) >= 0);
        // Forwarding removes the row from the manager's list but leaves status at 0, so the
        // request stays pending and shows up for the boss.
        act(m, c, R.id.shenpi_item_btn_intent, "请王总定");
        waitFor(() -> row(m, c) < 0);
        assertEquals(0, Store.i(r, "status"));
        TestConditionsShenPiActivity b = open(BOSS, "<BOSS_DEMO_PASSWORD>");
        waitFor(() -> row(b, c) >= 0);
        // Forwarding from the boss account is refused with a toast. The reject button then sets
        // status 2.
        act(b, c, R.id.shenpi_item_btn_intent, "");
        assertEquals("您已经是最高权限，不能再转发了！", ShadowToast.getTextOfLatestToast());
        act(b, c, R.id.shenpi_item_btn_no, "不去");
        waitFor(() -> Store.i(r, "status") == 2);
    }

    @Test
    public void companyHistoryByDayOpensAndCloses() {
        TestConditionsShenPiActivity a = open(BOSS, "<BOSS_DEMO_PASSWORD>");
        ListView top = a.findViewById(R.id.listview_top);
        View button = a.findViewById(R.id.testconditionsshenpitopadapter_item_btn_lishi);
        // The history button toggles the parent of the top list between VISIBLE and GONE. Item 0
        // is expected to be today's summary, and its row text is compared with that item's own
        // date and normal-attendance count.
        button.performClick();
        assertEquals(View.VISIBLE, ((View) top.getParent()).getVisibility());
        waitFor(() -> top.getAdapter().getCount() > 0);
        ObjNowKaoQinLishi today = (ObjNowKaoQinLishi) top.getAdapter().getItem(0);
        View v = top.getAdapter().getView(0, null, top);
        assertEquals(TimeUtil.formatDateSimple(today.getDate()), text(v, R.id.testconditionsshenpitopadapter_item_tv_date));
        assertEquals("正常考勤：" + today.getNormalAttUserCnt() + "人", text(v, R.id.testconditionsshenpitopadapter_item_tv_pepole_ok));
        button.performClick();
        assertEquals(View.GONE, ((View) top.getParent()).getVisibility());
    }

    @Test
    public void approvalHistoryListsTheThreeKinds() {
        // The same content goes into each of the three tables, so the first row of each history
        // page can be matched by it.
        String c = "历史 " + System.nanoTime();
        request("leaves", c);
        request("overtimes", c);
        request("trips", c);
        TestConditionsShenPiActivity a = open(BOSS, "<BOSS_DEMO_PASSWORD>");
        // btn_add only records the start of the history screen, so the intent is taken from the
        // shadow and the activity is built from it.
        a.findViewById(R.id.btn_add).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        TestConditionsShenPiHistoricalActivity h = Robolectric.buildActivity(TestConditionsShenPiHistoricalActivity.class, next).setup().get();
        ViewPager pager = h.findViewById(R.id.companycommunicstion_pager);
        Class<?>[] pages = {FragmentShenPiHistoryQingJia.class, FragmentShenPiHistoryJiaBan.class, FragmentShenPiHistoryChuChai.class};
        // The pager creates its fragments as it moves. Each page is therefore looked up by class
        // inside waitFor, until its view exists and its first row shows the content.
        for (int i = 0; i < 3; i++) {
            pager.setCurrentItem(i);
            Class<?> type = pages[i];
            waitFor(() -> {
                for (Fragment f : h.getSupportFragmentManager().getFragments()) {
                    if (type.isInstance(f) && f.getView() != null) {
                        ListView lv = f.getView().findViewById(R.id.listview);
                        return lv.getAdapter().getCount() > 0
                                && text(lv.getAdapter().getView(0, null, lv), R.id.fragmenttestconditionsother_tv_reson).equals(c);
                    }
                }
                return false;
            });
        }
    }

    @Test
    public void attAuditPushReloadsThePendingList() {
        String before = "推送前 " + System.nanoTime();
        request("leaves", before);
        TestConditionsShenPiActivity a = open(MANAGER, "<MANAGER_DEMO_PASSWORD>");
        // Waiting for the first request makes sure the list has loaded once. After that, the
        // second request can only appear through the reload that the push starts.
        waitFor(() -> list(a).getAdapter() != null && row(a, before) >= 0);
        String c = "推送 " + System.nanoTime();
        request("leaves", c);
        // A notification broadcast whose extra JSON has subname attAudit is handed straight to
        // TaskReceiver. Pressing the negative button of the alert it shows is what makes the
        // pending list pick up the new request.
        Intent push = new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED)
                .putExtra(JPushInterface.EXTRA_ALERT, "张三提交了请假申请")
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"subname\":\"attAudit\"}");
        new TaskReceiver().onReceive(a, push);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitFor(() -> row(a, c) >= 0);
    }

    @Test
    public void nothingPendingShowsThePanelUntilARequestComes() {
        // A new user with role |1| in a company of its own, so no existing request matches and the
        // empty panel shows. For example, a nanoTime of 1234567 gives 34567 after % 100000, which
        // makes company 35567.
        JsonObject boss = PersonalCentreTest.newStaff(); // the boss of a company of his own
        int company = 1000 + (int) (System.nanoTime() % 100000);
        boss.addProperty("companyId", company);
        boss.addProperty("roleIds", "|1|");
        TestConditionsShenPiActivity a = open(Store.s(boss, "mobile"), "pw1234");
        View panel = a.findViewById(R.id.no_date_lin);
        waitFor(() -> panel.getVisibility() == View.VISIBLE);
        String c = "新公司请假 " + System.nanoTime();
        // The company id is changed on the object after insert. The test relies on that change
        // reaching the stored row, so the request belongs to the new company.
        request("leaves", c).addProperty("companyId", company);
        new TaskReceiver().onReceive(a, new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED)
                .putExtra(JPushInterface.EXTRA_ALERT, "新的请假申请")
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"subname\":\"attAudit\"}"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitFor(() -> row(a, c) >= 0);
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void backClosesEachScreen() {
        // Back finishes the approval screen. The other two screens are built with no intent and
        // checked the same way.
        TestConditionsShenPiActivity a = open(BOSS, "<BOSS_DEMO_PASSWORD>");
        a.findViewById(R.id.btn_back).performClick();
        assertTrue(a.isFinishing());
        for (Class<? extends Activity> c : java.util.Arrays.asList(TestConditionsActivity.class, TestConditionsShenPiHistoricalActivity.class)) {
            Activity s = Robolectric.buildActivity(c).setup().get();
            s.findViewById(R.id.btn_back).performClick();
            assertTrue(s.isFinishing());
        }
    }
}
