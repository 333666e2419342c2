/*
 * Robolectric tests of the main screen for the boss, manager and staff accounts against the stub
 * backend. openMain logs in and marks the first-run guide as seen, then binds sync, builds
 * MainActivity and waits until the message tab label is filled in. Tests then click tiles, quick
 * actions, popups and dialogs, and read the next started activity or toast through helpers from
 * StartAndAccountTest. They check the results in Backend.store(). Data the tests add carries
 * unique names, and the one test that changes a role's menus puts them back in a finally block.
 */
package com.galdetec.lbs;

import static com.galdetec.lbs.StartAndAccountTest.started;
import static com.galdetec.lbs.StartAndAccountTest.toast;
import static com.galdetec.lbs.StartAndAccountTest.waitForScreen;
import static com.galdetec.lbs.StartAndAccountTest.waitStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galdetec.broadcast.ZiAlarmReceiver;
import com.galdetec.service.MayService;
import com.galdetec.utls.LBSConstants;
import com.galdetec.utls.LBSUtils;
import com.galdetec.utls.SharePreferencesUtil;
import com.galdetec.widget.AChartExample;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import stub.backend.Backend;
import stub.backend.Store;

/** The main screen. */
public class MainScreenTest extends AppTestBase {

    /**
     * Only the guide flag and the message wait set this apart from a bare login; other test
     * classes call it too.
     */
    static MainActivity openMain(String account, String password) throws Exception {
        login(account, password);
        // the first-run guide is covered by its own test
        LBSUtils.onSaveShareFile(RuntimeEnvironment.getApplication()).putBoolean("Main_index_bool_key", true).commit();
        AppStart.bindSync();
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits until the all-messages tab label starts with the prefix the messages test later
        // expects complete with a count, which shows the messages have loaded.
        waitFor(() -> ((TextView) m.findViewById(R.id.main_tv_all_message)).getText().toString().startsWith("全部（"));
        return m;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(android.app.Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static View popup() {
        // The content view of the most recently shown popup window; it fails if no popup has been
        // shown.
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return p.getContentView();
    }

    @Test
    public void headerRoleGridAndTiles() throws Exception {
        MainActivity m = openMain(MANAGER, StartAndAccountTest.MANAGER_PW);
        // The manager's display name and user number 4 fill the header.
        assertEquals("李经理", text(m, R.id.lbs_user_name));
        assertEquals("4", text(m, R.id.lbs_user_num));
        assertEquals(View.VISIBLE, m.findViewById(R.id.main_lin_kuai).getVisibility());
        // The quick-action row is visible, while the boss-only date row stays hidden for this
        // role.
        assertEquals(View.GONE, m.findViewById(R.id.main_lin_boss_date).getVisibility());
        assertEquals(2, ((ViewPager) m.findViewById(R.id.main_pager_content)).getAdapter().getCount());
        assertEquals(2, ((LinearLayout) m.findViewById(R.id.main_pager_dot_content)).getChildCount());
        // Tile view ids are the role's menu ids, and each tile must start the screen at the same
        // index, so both arrays must keep the same length and order.
        int[] tiles = {8, 9, 10, 11, 12, 13, 14, 15, 47, 54, 55, 63, 64};
        Class<?>[] screens = {SaleTraceActivity.class, DailyHistoryActivity.class, MyClientActivity.class,
                CompanyCommunicstionActivity.class, FileShareActivity.class, TaskMyActivity.class, EmployeeActivity.class,
                EmployeeDailyAtivity.class, IndividualCenterActivity.class, TestConditionsActivity.class,
                CompanyAnnouncementActivity.class, TaskShenPiActivity.class, TestConditionsShenPiActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            m.findViewById(tiles[i]).performClick();
            assertEquals(screens[i].getName(), started().getComponent().getClassName());
        }
        // Menu 53 opens FormActivity with a report page address built from company 1 and user 4;
        // the web view must load that same address, and the title must be the report title.
        m.findViewById(53).performClick();
        Intent form = started();
        assertEquals("http://portal.example/mobile/statistic/adminDailyReport.html?cid=1&uid=4", form.getStringExtra("host"));
        FormActivity f = Robolectric.buildActivity(FormActivity.class, form).setup().get();
        assertEquals("报表", text(f, R.id.tv_title));
        assertEquals(form.getStringExtra("host"), shadowOf((android.webkit.WebView) f.findViewById(R.id.webview_webview)).getLastLoadedUrl());
    }

    @Test
    public void quickActionsAndSignIn() throws Exception {
        MainActivity m = openMain(STAFF, "<STAFF_DEMO_PASSWORD>");
        m.findViewById(R.id.main_img_add_client).performClick();
        assertEquals("添加客户", started().getStringExtra("title"));
        m.findViewById(R.id.main_img_add_ribao).performClick();
        assertEquals(DailyCreateActivity.class.getName(), started().getComponent().getClassName());
        m.findViewById(R.id.main_img_add_sign).performClick();
        // A plain tap only tells the user to long-press; the long press is what signs in.
        assertEquals("长按开始签到！", toast());
        int before = Backend.store().where("instructions", "userId", 6).size();
        m.findViewById(R.id.main_img_add_sign).performLongClick();
        // The long press adds exactly one instruction row for user 6, the staff account.
        waitFor(() -> Backend.store().where("instructions", "userId", 6).size() == before + 1);
        // The badge is the second child of the frame holding tile 54, the attendance tile, and it
        // shows the new count.
        TextView badge = (TextView) ((FrameLayout) m.findViewById(54).getParent()).getChildAt(1);
        waitFor(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("1", badge.getText().toString());
    }

    @Test
    public void signInWithoutTheAttendanceTileStillCounts() throws Exception {
        JsonObject role = Backend.store().byId("roles", 3);
        JsonArray menus = role.getAsJsonArray("menus");
        // A new array without menu 54 is built, so the original array object stays intact for the
        // finally block to restore.
        JsonArray without = new JsonArray();
        menus.forEach(x -> {
            if (x.getAsJsonObject().get("id").getAsInt() != 54) {
                without.add(x);
            }
        });
        SharePreferencesUtil sp = new SharePreferencesUtil(RuntimeEnvironment.getApplication());
        // Both sign flags are cleared first, so either one becoming true proves that this long
        // press signed in.
        sp.setValues(LBSConstants.IS_SHANG_SIGNED, false);
        sp.setValues(LBSConstants.IS_XIA_SIGNED, false);
        synchronized (Backend.store()) {
            role.add("menus", without);
        }
        try {
            MainActivity m = openMain(STAFF, "<STAFF_DEMO_PASSWORD>");
            // With menu 54 removed, no view carries that id.
            assertEquals(null, m.findViewById(54));
            m.findViewById(R.id.main_img_add_sign).performLongClick();
            // Signing in must still work and set a flag even though the tile and its badge are
            // absent.
            waitFor(() -> sp.getBooleanValues(LBSConstants.IS_SHANG_SIGNED) || sp.getBooleanValues(LBSConstants.IS_XIA_SIGNED));
        } finally {
            synchronized (Backend.store()) {
                role.add("menus", menus);
            }
        }
    }

    @Test
    public void visitRecordFromThePopup() throws Exception {
        JsonObject c = new JsonObject();
        c.addProperty("companyId", 1);
        c.addProperty("userId", 6);
        c.addProperty("name", "拜访客户" + System.nanoTime());
        // A customer owned by user 6 with status "1", so it appears in the staff account's
        // customer picker.
        c.addProperty("status", "1");
        c.addProperty("statusId", 1);
        c.addProperty("addTime", Store.now());
        c.addProperty("updateTime", Store.now());
        int cid = Store.i(Backend.store().insert("customers", c), "id");
        MainActivity m = openMain(STAFF, "<STAFF_DEMO_PASSWORD>");
        m.findViewById(R.id.main_img_add_jilu).performClick();
        View form = popup();
        form.findViewById(R.id.btn_tijiao).performClick();
        // Submitting the visit form empty is refused with a toast asking for content.
        assertEquals("请输入内容.", toast());
        form.findViewById(R.id.daily_create_img_lyying).performClick();
        View rec = popup().findViewById(R.id.model_buttom_luying_btn);
        rec.performLongClick();
        // The recording is released at once with a zero-time up event, and the screen rejects the
        // clip as too small.
        rec.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals("文件内容过小！", toast());
        form.findViewById(R.id.daily_create_lin_gs).performClick();
        ListView customers = (ListView) popup().findViewById(R.id.listview);
        waitFor(() -> customers.getAdapter().getCount() > 0);
        // The adapter may hold items that are not Customer, so each is type-checked before its id
        // is compared with cid.
        for (int i = 0; i < customers.getAdapter().getCount(); i++) {
            if (customers.getAdapter().getItem(i) instanceof com.galdetec.entity.Customer
                    && ((com.galdetec.entity.Customer) customers.getAdapter().getItem(i)).getId() == cid) {
                customers.performItemClick(null, i, i);
            }
        }
        assertEquals(Store.s(c, "name"), text(form, R.id.daily_create_tv_gs));
        form.findViewById(R.id.daily_create_img_paizhao).performClick();
        Intent camera = started();
        String photo = camera.getStringExtra("path");
        new File(photo).getParentFile().mkdirs();
        // A 2048-byte placeholder photo is written at the path the camera intent carried.
        Files.write(new File(photo).toPath(), new byte[2048]);
        // The photo result goes to the main activity, which feeds it into the popup form's image
        // grid.
        shadowOf(m).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("image_path", photo));
        waitFor(() -> ((GridView) form.findViewById(R.id.mygridview)).getAdapter().getCount() == 1);
        String content = "拜访内容" + System.nanoTime();
        ((EditText) form.findViewById(R.id.daily_create_edt_txt)).setText(content);
        form.findViewById(R.id.btn_tijiao).performClick();
        waitFor(() -> "操作成功！".equals(toast()));
        // The visit is found by its unique content, and must link to the chosen customer and carry
        // exactly one image index.
        JsonObject visit = Backend.store().where("visits", "content", content).get(0);
        assertEquals(cid, Store.i(visit, "customerId"));
        assertEquals(1, visit.getAsJsonArray("imageIndexList").size());
    }

    @Test
    public void messagesFromTheServerOpenWhatTheyPointTo() throws Exception {
        MainActivity m = openMain(MANAGER, StartAndAccountTest.MANAGER_PW);
        assertEquals("全部（3）", text(m, R.id.main_tv_all_message));
        ListView list = (ListView) m.findViewById(R.id.listview);
        assertEquals(3, list.getAdapter().getCount());
        // Tapping the second message opens a dialog whose negative button leads to the report page
        // that message points to.
        list.performItemClick(null, 1, 1);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals("http://portal.example/mobile/statistic/companyDailyReport.html?cid=1", waitStarted().getStringExtra("host"));
        m.findViewById(R.id.main_tv_all_message).performClick();
        assertEquals(TuiMessageActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void bossStatisticsComputedFromStoredCustomers() throws Exception {
        MainActivity m = openMain(BOSS, "<BOSS_DEMO_PASSWORD>");
        assertEquals(View.VISIBLE, m.findViewById(R.id.main_lin_boss_date).getVisibility());
        int total = Backend.store().where("customers", "companyId", 1).size();
        // The customer tile's count must equal the store's company-1 customers.
        waitFor(() -> text(m, R.id.main_tv_nums_kehu).equals("客户（" + total + "）"));
        // The pie chart is the first child of the chart container, and the legend's first entry is
        // the first customer status.
        assertTrue(((LinearLayout) m.findViewById(R.id.main_lin_pieimg)).getChildAt(0) instanceof AChartExample.PieView);
        LinearLayout legend = (LinearLayout) ((LinearLayout) m.findViewById(R.id.main_lin_state)).getChildAt(0);
        LinearLayout first = (LinearLayout) ((LinearLayout) legend.getChildAt(0)).getChildAt(0);
        assertTrue(((TextView) first.getChildAt(1)).getText().toString().startsWith("潜在客户（"));
        LinearLayout bossDate = (LinearLayout) ((LinearLayout) m.findViewById(R.id.main_lin_boss_date)).getChildAt(0);
        assertTrue(((TextView) bossDate.getChildAt(0)).getText().toString().startsWith("当前已有"));
        m.findViewById(R.id.main_lin_kehu_sate).performClick();
        Intent list = started();
        assertEquals(MyClientActivity.class.getName(), list.getComponent().getClassName());
        JsonObject c = new JsonObject();
        c.addProperty("companyId", 1);
        c.addProperty("userId", 1);
        c.addProperty("name", "返回后新增" + System.nanoTime());
        c.addProperty("statusId", 1);
        Backend.store().insert("customers", c);
        // Adding a customer and then returning from the list with RESULT_OK must make the screen
        // recount, giving total + 1.
        shadowOf(m).receiveResult(list, Activity.RESULT_OK, new Intent());
        waitFor(() -> text(m, R.id.main_tv_nums_kehu).equals("客户（" + (total + 1) + "）"));
    }

    @Test
    public void firstRunGuideShowsOnceForGood() throws Exception {
        // This test skips openMain, so the guide flag is unset and the guide shows.
        login(STAFF, "<STAFF_DEMO_PASSWORD>");
        AppStart.bindSync();
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        View guide = m.findViewById(R.id.main_lin_gonglyd);
        assertEquals(View.VISIBLE, guide.getVisibility());
        guide.performClick();
        // Two taps dismiss the guide.
        guide.performClick();
        assertEquals(View.GONE, guide.getVisibility());
        // A fresh MainActivity keeps the guide hidden, so dismissing it persists across screens.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, again.findViewById(R.id.main_lin_gonglyd).getVisibility());
    }

    @Test
    public void backgroundStartBindsSyncAndReportsLocation() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // With this preference set, opening the main screen must schedule the off-duty sign alarm
        // checked below.
        new SharePreferencesUtil(app).setValues("is_xiaban_checked", true);
        openMain(STAFF, "<STAFF_DEMO_PASSWORD>");
        assertTrue(!shadowOf(app).getBoundServiceConnections().isEmpty());
        assertTrue(PersonalCentreTest.alarmFor("com.galdetec.lbs.action.off.sign"));
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        assertNotNull(shadowOf(am).peekNextScheduledAlarm());
        Intent alarm = new Intent(app, ZiAlarmReceiver.class).setAction("com.galdetec.lbs.action.dingwei")
                .putExtra("user", LBSApplication.getInstance().getCurUser());
        // The location alarm is delivered straight to the receiver, with the current user in the
        // intent.
        new ZiAlarmReceiver().onReceive(app, alarm);
        Intent service;
        // Started services are drained until MayService appears; if it never starts, the loop
        // fails with a null service.
        do {
            service = shadowOf(app).getNextStartedService();
        } while (!service.getComponent().getClassName().equals(MayService.class.getName()));
        int before = Backend.store().where("locations", "userId", 6).size();
        Robolectric.buildService(MayService.class, service).create().startCommand(0, 1);
        // Running MayService's start command must store one new location for user 6.
        waitFor(() -> Backend.store().where("locations", "userId", 6).size() == before + 1);
    }

    @Test
    public void backAndLogoutOnMain() throws Exception {
        MainActivity m = openMain(MANAGER, StartAndAccountTest.MANAGER_PW);
        // Another screen is built, paused and stopped so that it sits below the main screen.
        ActivityController<IndividualCenterActivity> below = Robolectric.buildActivity(IndividualCenterActivity.class).setup();
        below.pause().stop();
        m.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        below.restart();
        // After back is pressed on the main screen, the screen below is finishing when it
        // restarts.
        assertTrue(below.get().isFinishing());

        m.findViewById(R.id.lbs_user_tuichu).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForScreen(LoginActivity.class);
        // Confirming logout returns to the login screen and clears the manager's (user 4) session
        // code on the server.
        assertEquals("", Store.s(Backend.store().byId("users", 4), "sessionCode"));
    }
}
