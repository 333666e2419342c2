/*
 * Robolectric tests for the sign-in path: the splash screen's choice of next screen, asynchronous
 * login and signed requests, the login and register forms, and the demo-account picker. The static
 * helpers here (toast, type, started, waitStarted, waitForScreen) are also imported by other test
 * classes. started() takes the next Intent from the application's queue of started activities, so
 * each call consumes one, and helpers that wait on it discard any screens started before the one
 * they look for.
 */
package com.galdetec.lbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.galdetec.common.UserManage;
import com.galdetec.db.UserDao;
import com.galdetec.entity.Result;
import com.galdetec.entity.User;
import com.galdetec.utls.DBUtil;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import cn.jpush.android.api.JPushInterface;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.backend.Backend;
import stub.backend.Store;

/** HTTP layer, login against the stand-in, splash, login, register, demo accounts, logout. */
public class StartAndAccountTest extends AppTestBase {

    static final String MANAGER_PW = "<MANAGER_DEMO_PASSWORD>";

    static String toast() {
        // Returns the text of the most recent toast, or null if none has been shown, so a later
        // check may still see an older toast.
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Sets the text directly, with no key events; any EditText works because it is a TextView.
     */
    static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    /** The next screen the app started (from any activity), or null. */
    static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * A one-element array carries the Intent out of the lambda, which can only capture effectively
     * final locals; this waits until any screen has been started and returns it.
     */
    static Intent waitStarted() {
        Intent[] i = new Intent[1];
        waitFor(() -> (i[0] = started()) != null);
        return i[0];
    }

    /**
     * Every Intent taken while waiting is dropped, so only a start of the wanted class ends the
     * wait.
     */
    static void waitForScreen(Class<?> cls) {
        waitFor(() -> {
            Intent i = started();
            return i != null && i.getComponent().getClassName().equals(cls.getName());
        });
    }

    static JsonObject serverUser(int id) {
        return Backend.store().byId("users", id);
    }

    /** Sends the Result that a Handler receives under "HBS" into ref. */
    static Handler into(AtomicReference<Result> ref) {
        // The Handler is bound to the main looper, so the Result is set only when that looper runs
        // its messages.
        return new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(android.os.Message msg) {
                ref.set((Result) msg.getData().getSerializable("HBS"));
            }
        };
    }

    @Test
    public void newInstallGoesFromSplashToLogin() throws Exception {
        // With nothing stored, the splash screen leads to the login screen.
        assertTrue(AppStart.launch(new Intent(), WelcomeActivity.class) instanceof LoginActivity);
    }

    @Test
    public void storedUserLogsInAgainFromSplash() throws Exception {
        login(MANAGER, MANAGER_PW);
        // Clearing the in-memory user makes the splash rely on the user stored by login.
        LBSApplication.getInstance().setCurUser(null);
        assertTrue(AppStart.launch(new Intent(), WelcomeActivity.class) instanceof MainActivity);
        assertEquals(Store.s(serverUser(4), "sessionCode"), LBSApplication.getInstance().getCurUser().getSessionCode());
        // After the automatic login, the push tags include the manager's role, RoleIds_2.
        assertTrue(String.valueOf(JPushInterface.getTags()).contains("RoleIds_2"));
    }

    @Test
    public void offlineSplashGoesToMainWithTheStoredUser() throws Exception {
        login(STAFF, "<STAFF_DEMO_PASSWORD>");
        LBSApplication.getInstance().setCurUser(null);
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        Intent next = null;
        // Up to 100 rounds, each idling the main looper 50 ms of virtual time and sleeping 20 ms
        // of real time, give background work time to start the next screen.
        for (int i = 0; i < 100 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
            next = started();
        }
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(ShadowToast.showedToast("离线模式"));
        // The stored demo staff user, id 6, becomes the current user without any server call.
        assertEquals(6, LBSApplication.getInstance().getCurUser().getId());
    }

    @Test
    public void loginAsyncGetsUserMenusAndSessionOrServerMessage() {
        AtomicReference<Result> ref = new AtomicReference<>();
        UserManage.loginAsync(MANAGER, MANAGER_PW, "", into(ref));
        waitFor(() -> ref.get() != null);
        User u = (User) ref.get().getObj();
        assertEquals(4, u.getId());
        // The manager's login returns 14 menus along with the session code that the server stored.
        assertEquals(14, u.getMenus().size());
        assertEquals(Store.s(serverUser(4), "sessionCode"), u.getSessionCode());
        // ref is cleared so the next wait sees only the second reply.
        ref.set(null);
        UserManage.loginAsync(MANAGER, "wrong", "", into(ref));
        waitFor(() -> ref.get() != null);
        assertEquals("密码错误", ref.get().getMessage());
    }

    /** Data and token (MD5 of the URL-encoded data plus the session code) reach the server. */
    @Test
    public void httpLayerSignsRequestsAndEndsAStaleSession() throws Exception {
        User u = (User) login(STAFF, "<STAFF_DEMO_PASSWORD>").getObj();
        AtomicReference<Result> ref = new AtomicReference<>();
        UserManage.getStaff(6, "false", into(ref), 2);
        waitFor(() -> ref.get() != null);
        assertEquals(0, ref.get().getCode());
        assertEquals("张三", ((User) ref.get().getObj()).getRealname());
        ref.set(null);
        // A session code that the server does not know makes the next request return code 5, which
        // ends the session.
        u.setSessionCode("stale");
        UserManage.getStaff(6, "false", into(ref), 2);
        waitFor(() -> ref.get() != null);
        assertEquals(5, ref.get().getCode());
        waitForScreen(LoginActivity.class);
        assertNull(LBSApplication.getInstance().getCurUser());
        assertNull(UserDao.getLastUser(DBUtil.getSqliteDB(false))); // Login does not sign straight back in
    }

    @Test
    public void loginChecksFieldsThenServer() throws Exception {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The empty-field checks run before any server call, so their toasts can be checked right
        // away.
        a.findViewById(R.id.login_enter_btn).performClick();
        assertEquals("请输入登录账号", toast());
        type(a, R.id.login_account_num, MANAGER);
        a.findViewById(R.id.login_enter_btn).performClick();
        assertEquals("请输入登录密码", toast());
        type(a, R.id.login_password_num, "wrong");
        a.findViewById(R.id.login_enter_btn).performClick();
        waitFor(() -> "密码错误".equals(toast()));
        type(a, R.id.login_password_num, MANAGER_PW);
        a.findViewById(R.id.login_enter_btn).performClick();
        waitForScreen(MainActivity.class);
        assertEquals(MANAGER, UserDao.getLastUser(DBUtil.getSqliteDB(false)).getMobile());
    }

    @Test
    public void loginScreenFillsInStoredUserAndLogsIn() {
        login(STAFF, "<STAFF_DEMO_PASSWORD>");
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The login screen fills in the stored account and signs in without a click.
        waitForScreen(MainActivity.class);
        assertEquals(STAFF, ((TextView) a.findViewById(R.id.login_account_num)).getText().toString());
    }

    @Test
    public void registerCreatesCompanyAndBossThenLogsIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_zhuce).performClick();
        Intent req = started();
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class, req).setup().get();
        // A distinct phone number per run keeps the new boss account from clashing with earlier
        // ones.
        String phone = "139" + (System.nanoTime() % 100000000L);
        type(reg, R.id.registeractivity_edit_name, "新公司");
        type(reg, R.id.registeractivity_edit_phone, phone);
        type(reg, R.id.registeractivity_edit_mima, "abc123");
        type(reg, R.id.registeractivity_edit_mima_ok, "abc124");
        reg.findViewById(R.id.registeractivity_btn_commit).performClick();
        assertEquals("密码不一致!", toast());
        type(reg, R.id.registeractivity_edit_mima_ok, "abc123");
        reg.findViewById(R.id.registeractivity_btn_commit).performClick();
        waitFor(reg::isFinishing);
        JsonObject boss = Backend.store().where("users", "mobile", phone).get(0);
        // The registered user gets role 1 in a newly created company named after the form.
        assertEquals("|1|", Store.s(boss, "roleIds"));
        assertEquals("新公司", Store.s(Backend.store().byId("companies", Store.i(boss, "companyId")), "name"));
        // The register screen's result Intent is passed back to the login screen, which then signs
        // the new account in.
        shadowOf(login).receiveResult(req, Activity.RESULT_OK, shadowOf(reg).getResultIntent());
        waitForScreen(MainActivity.class);
        assertEquals(phone, LBSApplication.getInstance().getCurUser().getMobile());
    }

    @Test
    public void demoAccountRowLogsIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_shiyong).performClick();
        Intent req = started();
        TYanActivity t = Robolectric.buildActivity(TYanActivity.class, req).setup().get();
        t.findViewById(R.id.tyan_lin_yuang).performClick();
        // The demo screen's result code and Intent go back to the login screen, which signs in as
        // the chosen demo user, id 6.
        shadowOf(login).receiveResult(req, shadowOf(t).getResultCode(), shadowOf(t).getResultIntent());
        waitForScreen(MainActivity.class);
        assertEquals(6, LBSApplication.getInstance().getCurUser().getId());
    }
}
