/*
 * Robolectric tests that drive the personal centre, reminder alarms, push handling and offline
 * sync end to end. Each test signs in, with a shared demo account or a fresh user from newStaff,
 * then builds the activity under test and clicks its views. It checks both the screen text and the
 * rows held by the backend store or the local SQLite database. A click that opens a screen does
 * not build it: the test takes the next started Intent, builds that activity itself, and passes
 * results back with receiveResult so the caller sees what it would on return. Asynchronous loads
 * are awaited with waitFor before the next step.
 */
package com.galdetec.lbs;

import static com.galdetec.lbs.MainScreenTest.text;
import static com.galdetec.lbs.StartAndAccountTest.started;
import static com.galdetec.lbs.StartAndAccountTest.toast;
import static com.galdetec.lbs.StartAndAccountTest.type;
import static com.galdetec.lbs.StartAndAccountTest.waitForScreen;
import static com.galdetec.lbs.StartAndAccountTest.waitStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.ListView;

import com.galdetec.app.AutoSyncManage;
import com.galdetec.app.MessageHandler;
import com.galdetec.app.TaskReceiver;
import com.galdetec.broadcast.BootCompletedReceiver;
import com.galdetec.broadcast.ZiAlarmReceiver;
import com.galdetec.db.TaskDao;
import com.galdetec.db.UserDao;
import com.galdetec.entity.ObjMessag;
import com.galdetec.utls.BroadcastManage;
import com.galdetec.utls.DBUtil;
import com.galdetec.utls.SharePreferencesUtil;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

import stub.backend.Backend;
import stub.backend.Store;

/** Personal centre, reminders and push messages. */
public class PersonalCentreTest extends AppTestBase {

    /** A staff member of the demo company of one's own, signed in; returns the server row. */
    static JsonObject newStaff() {
        JsonObject u = new JsonObject();
        // The nanoTime remainder makes each call's number distinct so repeated inserts into users
        // do not clash; for example a nanoTime of 123456789012 gives 56789012 and the mobile
        // 13756789012.
        String mobile = "137" + (System.nanoTime() % 100000000L);
        u.addProperty("mobile", mobile);
        u.addProperty("password", "pw1234");
        u.addProperty("realname", "新员工");
        u.addProperty("companyId", 1);
        // Role 3 is kept as a plain staff role here;
        // editProfileFromCentrePickersAvatarShownOnReturn switches to role 2 to get a manager who
        // may change the department.
        u.addProperty("roleIds", "|3|");
        u.addProperty("sex", "2");
        u.addProperty("departmentName", "销售部");
        // The row is inserted before login so the server can authenticate the new mobile and
        // password; the same JsonObject is returned so tests can read the server's later changes
        // to it.
        Backend.store().insert("users", u);
        login(mobile, "pw1234");
        return u;
    }

    /**
     * Tells whether any alarm now scheduled with the AlarmManager fires a PendingIntent whose
     * saved Intent has the given action; the shadow keeps every scheduled alarm, so this sees
     * alarms set by any code under test.
     */
    static boolean alarmFor(String action) {
        AlarmManager am = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(am).getScheduledAlarms()) {
            if (action.equals(shadowOf(a.operation).getSavedIntent().getAction())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void centreShowsProfileAndAbout() {
        login(STAFF, "<STAFF_DEMO_PASSWORD>");
        // setup() runs create, start and resume, so the profile load is already under way when
        // waitFor starts polling.
        IndividualCenterActivity c = Robolectric.buildActivity(IndividualCenterActivity.class).setup().get();
        waitFor(() -> text(c, R.id.individualcenter_tv_name).equals("张三"));
        assertEquals("销售部", text(c, R.id.individualcenter_tv_departmentname));
        assertEquals("账号：" + STAFF, text(c, R.id.individualcenter_tv_account));
        // The about click only queues an Intent; the next line takes it with started() and builds
        // the about screen from it.
        c.findViewById(R.id.individualcenter_lin_about).performClick();
        IndividualCenterAboutActivity about = Robolectric.buildActivity(IndividualCenterAboutActivity.class, started()).setup().get();
        assertEquals("版本：1.0", text(about, R.id.individualcenterabout_tv_banben));
    }

    @Test
    public void editProfileSavesOnServerAndKeepsSex() {
        JsonObject u = newStaff();
        IndividualCenterXiuGaiActivity e = Robolectric.buildActivity(IndividualCenterXiuGaiActivity.class).setup().get();
        // the save must wait for the server's data (the form shares one handler with the load)
        waitFor(() -> text(e, R.id.individualcenter_tv_sex).equals("|  女"));
        type(e, R.id.individualcenter_edit_email, "me@example.com");
        e.findViewById(R.id.btn_add).performClick();
        waitFor(e::isFinishing);
        // Checking the server row proves the save went out, and checking sex proves the loaded
        // value was sent back unchanged rather than reset.
        assertEquals("me@example.com", Store.s(u, "email"));
        assertEquals("2", Store.s(u, "sex"));
    }

    @Test
    public void editProfileFromCentrePickersAvatarShownOnReturn() throws Exception {
        JsonObject u = newStaff();
        // Changing the stored row and logging in again gives the session the manager role that
        // unlocks the department picker.
        u.addProperty("roleIds", "|2|"); // a manager may change the department
        login(Store.s(u, "mobile"), "pw1234");
        IndividualCenterActivity c = Robolectric.buildActivity(IndividualCenterActivity.class).setup().get();
        waitFor(() -> text(c, R.id.individualcenter_tv_departmentname).equals("销售部"));
        c.findViewById(R.id.individualcenter_lin_grsz).performClick();
        // The started Intent is kept because receiveResult on the centre later needs the same
        // request Intent to route the edit screen's result.
        Intent open = shadowOf(c).getNextStartedActivity();
        IndividualCenterXiuGaiActivity e = Robolectric.buildActivity(IndividualCenterXiuGaiActivity.class, open).setup().get();
        waitFor(() -> text(e, R.id.individualcenter_tv_sex).equals("|  女"));
        // Choosing the men radio button updates the sex label at once, with no server call, so no
        // wait is needed before the assertion.
        e.findViewById(R.id.individualcenter_radio_sex_men).performClick();
        assertEquals("|  男", text(e, R.id.individualcenter_tv_sex));
        e.findViewById(R.id.individualcenter_tv_bumen).performClick();
        // The department list is filled after a server reply, so the test waits until the latest
        // dialog's view contains a ListView before using it.
        waitFor(() -> CompanyTest.listIn(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()) != null);
        ListView deps = CompanyTest.listIn(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView());
        // getView on the adapter builds row 0 the way the list would, and clicking it picks that
        // department.
        deps.getAdapter().getView(0, null, deps).performClick();
        assertEquals("总经办", text(e, R.id.individualcenter_tv_bumen));

        e.findViewById(R.id.individualcenter_tv_setimg).performClick();
        // Item 0 of the picture dialog is the local album, which the next line checks by expecting
        // ACTION_GET_CONTENT.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // 本地相册
        Intent gallery = shadowOf(e).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        File photo = new File(e.getCacheDir(), "avatar" + System.nanoTime() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // An 80×80 blank bitmap compressed to JPEG at quality 90 gives a real image file for
            // the upload to read.
            Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Returning RESULT_OK with the file URI stands for the gallery's answer; the screen then
        // uploads it and reports success with a toast.
        shadowOf(e).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        waitFor(() -> "上传成功！".equals(toast()));
        e.findViewById(R.id.btn_add).performClick();
        waitFor(e::isFinishing);
        assertEquals("1", Store.s(u, "sex"));
        assertEquals("总经办", Store.s(u, "departmentName"));
        String avatar = Store.s(u, "avatar");
        // The stored avatar value is looked up as indexStr in resources, and that row must belong
        // to this user, so the upload and profile save agree.
        assertEquals(Store.i(u, "id"), Store.i(Backend.store().where("resources", "indexStr", avatar).get(0), "userId"));

        // Passing the edit screen's result code and Intent back to the centre makes it reload,
        // which the next wait sees as the new department.
        shadowOf(c).receiveResult(open, shadowOf(e).getResultCode(), shadowOf(e).getResultIntent());
        waitFor(() -> text(c, R.id.individualcenter_tv_departmentname).equals("总经办"));
    }

    @Test
    public void nameEditedFromTheTileShowsInMainHeader() throws Exception {
        JsonObject u = newStaff();
        MainActivity m = MainScreenTest.openMain(Store.s(u, "mobile"), "pw1234");
        // The personal-centre tile is found by this numeric view id.
        m.findViewById(47).performClick();
        Intent centre = started();
        IndividualCenterActivity c = Robolectric.buildActivity(IndividualCenterActivity.class, centre).setup().get();
        c.findViewById(R.id.individualcenter_lin_grsz).performClick();
        Intent open = started();
        IndividualCenterXiuGaiActivity e = Robolectric.buildActivity(IndividualCenterXiuGaiActivity.class, open).setup().get();
        waitFor(() -> text(e, R.id.individualcenter_tv_sex).equals("|  女"));
        type(e, R.id.individualcenter_edit_name, "改名员工");
        e.findViewById(R.id.btn_add).performClick();
        waitFor(e::isFinishing);
        // The result is passed back two levels, edit screen to centre and then centre to main, so
        // the new name reaches the main header.
        shadowOf(c).receiveResult(open, shadowOf(e).getResultCode(), shadowOf(e).getResultIntent());
        c.findViewById(R.id.btn_back).performClick();
        shadowOf(m).receiveResult(centre, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
        assertEquals("改名员工", text(m, R.id.lbs_user_name));
    }

    @Test
    public void changePasswordChecksThenKeepsNewOneForNextStart() throws Exception {
        JsonObject u = newStaff();
        IndividualCenterXiuGMiMActivity p = Robolectric.buildActivity(IndividualCenterXiuGMiMActivity.class).setup().get();
        type(p, R.id.individualcenterxiugmim_edt_old_mima, "pw1234");
        type(p, R.id.individualcenterxiugmim_edt_new_mima, "new999");
        // The confirmation differs from the new password, so the mismatch toast is shown right
        // away without a server call.
        type(p, R.id.individualcenterxiugmim_edt_new_mima_ok, "new998");
        p.findViewById(R.id.individualcenterxiugmim_btn_commit).performClick();
        assertEquals("密码不一致!", toast());
        type(p, R.id.individualcenterxiugmim_edt_old_mima, "bad");
        type(p, R.id.individualcenterxiugmim_edt_new_mima_ok, "new999");
        p.findViewById(R.id.btn_add).performClick();
        // A wrong old password is only rejected by the server, so this toast needs waitFor.
        waitFor(() -> "原密码错误".equals(toast()));
        type(p, R.id.individualcenterxiugmim_edt_old_mima, "pw1234");
        p.findViewById(R.id.btn_add).performClick();
        waitFor(p::isFinishing);
        assertEquals("new999", Store.s(u, "password"));
        // Besides the server, the locally stored last user now holds the new password, so the next
        // automatic sign-in uses it.
        assertEquals("new999", UserDao.getLastUser(DBUtil.getSqliteDB(false)).getPassword());
    }

    @Test
    public void remindersAlarmNotifyAndComeBackAfterBoot() {
        login(STAFF, "<STAFF_DEMO_PASSWORD>");
        Application app = RuntimeEnvironment.getApplication();
        IndividualCenterNotifyActivity n = Robolectric.buildActivity(IndividualCenterNotifyActivity.class).setup().get();
        ((CheckBox) n.findViewById(R.id.radio_shangban)).setChecked(true);
        assertTrue(alarmFor("com.galdetec.lbs.action.sign"));
        // The receiver is called directly with the current HH:mm as time, standing for the alarm
        // firing now.
        new ZiAlarmReceiver().onReceive(app, new Intent("com.galdetec.lbs.action.sign")
                .putExtra("time", new SimpleDateFormat("HH:mm").format(new Date())));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification id 10 is the check-in reminder; id 11 below is the check-out one.
        assertNotNull(shadowOf(nm).getNotification(10));
        new SharePreferencesUtil(app).setValues("is_xia_signed", true); // signed in before the check-out reminder
        new ZiAlarmReceiver().onReceive(app, new Intent("com.galdetec.lbs.action.off.sign")
                .putExtra("time", new SimpleDateFormat("HH:mm").format(new Date())));
        // With the flag already set, the check-out reminder posts nothing, and the receiver then
        // clears the flag for the next day.
        assertNull(shadowOf(nm).getNotification(11));
        assertFalse(new SharePreferencesUtil(app).getBooleanValues("is_xia_signed"));
        // The check-in reminder is stopped first, so the alarm found afterwards must have been
        // scheduled by the boot receiver.
        BroadcastManage.StopSignShang(app);
        new BootCompletedReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertTrue(alarmFor("com.galdetec.lbs.action.sign"));
    }

    @Test
    public void logoutFromCentreEndsSession() throws Exception {
        JsonObject u = newStaff();
        IndividualCenterActivity c = Robolectric.buildActivity(IndividualCenterActivity.class).setup().get();
        c.findViewById(R.id.individualcenter_lin_zhuxiao).performClick();
        // The positive button confirms the logout dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForScreen(LoginActivity.class);
        // An empty session code on the server row and no stored local user mean the next start
        // cannot sign in again without a password.
        assertEquals("", Store.s(u, "sessionCode"));
        assertNull(UserDao.getLastUser(DBUtil.getSqliteDB(false)));
    }

    /** A push to u, stored as the server keeps what it sent. */
    private static JsonObject push(JsonObject u, String content, int addTime) {
        JsonObject p = new JsonObject();
        p.addProperty("companyId", 1);
        p.addProperty("userId", Store.i(u, "id"));
        p.addProperty("content", content);
        p.addProperty("addTime", addTime);
        // The stored row is returned so callers can add type or subname fields to it after
        // insertion.
        return Backend.store().insert("pushes", p);
    }

    @Test
    public void pushScreenPagesAndOpensTarget() {
        JsonObject u = newStaff();
        for (int i = 0; i < 16; i++) {
            // Each push is one second older than the last, so the list order is known.
            JsonObject p = push(u, "审批" + i, Store.now() - i);
            p.addProperty("type", 2);
            p.addProperty("subname", "attAudit");
        }
        TuiMessageActivity t = Robolectric.buildActivity(TuiMessageActivity.class).setup().get();
        ListView l = (ListView) t.findViewById(R.id.listview);
        // The first page holds 15 rows, one fewer than the 16 pushes inserted.
        waitFor(() -> l.getAdapter().getCount() == 15);
        // The scroll arguments are first visible 10, visible count 5 and total 15; 10 + 5 reaches
        // the end of the list, which triggers loading the next page.
        t.onScroll(l, 10, 5, 15);
        // 18 rather than 16 because the page also brings rows for the company that were already in
        // the store.
        waitFor(() -> l.getAdapter().getCount() == 18);
        l.performItemClick(null, 0, 0);
        // The negative button opens the push's target, here the attendance-approval screen named
        // by type 2 and subname attAudit.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(TestConditionsShenPiActivity.class.getName(), waitStarted().getComponent().getClassName());
    }

    @Test
    public void pushAfterPagingPutsNewMessageFirstOnMain() throws Exception {
        JsonObject u = newStaff();
        for (int i = 0; i < 16; i++) {
            // These pushes are about a thousand seconds old, older than the one added later, so
            // the new one must sort first.
            push(u, "旧消息" + i, Store.now() - 1000 - i);
        }
        MainActivity m = MainScreenTest.openMain(Store.s(u, "mobile"), "pw1234");
        String all = text(m, R.id.main_tv_all_message); // with the company's own pushes
        // The label has the form 全部（N）; dropping the three leading characters and the closing
        // bracket leaves N, for example 全部（17） gives 17.
        int count = Integer.parseInt(all.substring(3, all.length() - 1));
        m.findViewById(R.id.main_tv_all_message).performClick();
        TuiMessageActivity t = Robolectric.buildActivity(TuiMessageActivity.class, started()).setup().get();
        ListView l = (ListView) t.findViewById(R.id.listview);
        waitFor(() -> l.getAdapter().getCount() == 15);
        t.onScroll(l, 10, 5, 15);
        // After the second page the list holds every push, the same count the main screen showed.
        waitFor(() -> l.getAdapter().getCount() == count);
        t.finish();
        push(u, "新消息", Store.now());
        // The receiver is given the main activity as context and a notification of type 1, which
        // makes main reload its list and count.
        new TaskReceiver().onReceive(m, new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED)
                .putExtra(JPushInterface.EXTRA_ALERT, "新消息").putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":1}"));
        ListView main = (ListView) m.findViewById(R.id.listview);
        waitFor(() -> text(m, R.id.main_tv_all_message).equals("全部（" + (count + 1) + "）"));
        assertEquals("新消息", ((ObjMessag) main.getAdapter().getItem(0)).getContent());
    }

    @Test
    public void openedNotificationStartsAppOnItsScreen() throws Exception {
        login(STAFF, "<STAFF_DEMO_PASSWORD>");
        // With no running main screen, the opened notification must start the app from its splash
        // screen.
        MainActivity.mainActivity = null;
        Application app = RuntimeEnvironment.getApplication();
        new TaskReceiver().onReceive(app, new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":3,\"url\":\"http://portal.example/x.html\"}"));
        Intent welcome = started();
        // The splash started by the receiver is launched, and for a type 3 push with a URL it
        // leads on to the form screen.
        assertTrue(AppStart.launch(welcome, WelcomeActivity.class) instanceof FormActivity);
    }

    @Test
    public void customMessageFetchesTaskAndTellsMain() throws Exception {
        MainActivity m = MainScreenTest.openMain(STAFF, "<STAFF_DEMO_PASSWORD>");
        JsonObject task = new JsonObject();
        task.addProperty("userId", 6);
        task.addProperty("companyId", 1);
        task.addProperty("name", "推送任务");
        task.addProperty("type", "text");
        task.addProperty("status", 0);
        task.addProperty("addTime", String.valueOf(Store.now()));
        int id = Store.i(Backend.store().insert("instructions", task), "id");
        // The custom message carries only the task id and users; the task itself must be fetched
        // from the server by MessageHandler.
        new TaskReceiver().onReceive(m, new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).putExtra(JPushInterface.EXTRA_EXTRA,
                "{\"data\":{\"userId\":6,\"id\":" + id + ",\"fromUser\":4}}"));
        Intent service;
        // Other services may have been started before, so started services are taken one by one
        // until the MessageHandler one appears.
        do {
            service = shadowOf(m.getApplication()).getNextStartedService();
        } while (!"com.galdetec.app.MessageHandler".equals(service.getAction()));
        // Robolectric does not run started services, so the test builds it and delivers one start
        // command itself.
        Robolectric.buildService(MessageHandler.class, service).create().startCommand(0, 1);
        waitFor(() -> "你有一条新的待办任务 ！".equals(toast()));
        // The fetched task is saved in the local database as well as announced with a toast.
        assertTrue(TaskDao.isExistTask(DBUtil.getSqliteDB(false), id));
    }

    @Test
    public void notificationWithoutSubnameShowsMainDialogAndOpensIt() throws Exception {
        MainActivity m = MainScreenTest.openMain(STAFF, "<STAFF_DEMO_PASSWORD>");
        new TaskReceiver().onReceive(m, new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED)
                .putExtra(JPushInterface.EXTRA_ALERT, "新的报表")
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":3,\"url\":\"http://portal.example/y.html\"}"));
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Without a subname the main screen shows the alert text in a dialog rather than opening a
        // screen.
        assertEquals("新的报表", shadowOf(d).getMessage().toString());
        d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The push URL reaches the opened screen as its host extra.
        assertEquals("http://portal.example/y.html", waitStarted().getStringExtra("host"));
        // a push sent by hand carries only its alert
        new TaskReceiver().onReceive(m, new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED)
                .putExtra(JPushInterface.EXTRA_ALERT, "手工推送"));
        assertEquals("手工推送", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void offlineSignInIsSyncedWhenTheNetworkIsBack() throws Exception {
        JsonObject u = newStaff();
        MainActivity m = MainScreenTest.openMain(Store.s(u, "mobile"), "pw1234");
        ConnectivityManager cm = (ConnectivityManager) m.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // A null active network makes the app see itself as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        m.findViewById(R.id.main_img_add_sign).performLongClick();
        // The long press signs in offline: one unsynced task is stored locally, and the server has
        // no instruction for the user yet.
        waitFor(() -> TaskDao.queryNSyncTask().size() == 1);
        assertTrue(Backend.store().where("instructions", "userId", Store.i(u, "id")).isEmpty());
        shadowOf(cm).setActiveNetworkInfo(online);
        // The connectivity broadcast is sent and doSync is also run directly, so the sync does not
        // depend on the receiver alone.
        m.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        new AutoSyncManage().doSync();
        waitFor(() -> TaskDao.queryNSyncTask().isEmpty());
        assertEquals("signin", Store.s(Backend.store().where("instructions", "userId", Store.i(u, "id")).get(0), "type"));
    }
}
