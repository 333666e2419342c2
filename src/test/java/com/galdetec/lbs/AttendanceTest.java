/*
 * Exercises the staff attendance screen TestConditionsActivity. Its ViewPager holds four
 * fragments: sign-ins at 0, leave at 1, overtime at 2 and trips at 3. Tests log in through signIn,
 * which also sets the application's current user, build the activity, switch pages with page, and
 * fill the request forms that open in WindowUtils.pop1. After a commit they poll the backend store
 * by the unique content string, then poll the fragment's list until the first row shows it. open,
 * page and row are package-visible, and ApprovalTest reuses them to check the staff side of an
 * approval.
 */
package com.galdetec.lbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.galdetec.entity.Locus;
import com.galdetec.entity.Task;
import com.galdetec.entity.User;
import com.galdetec.utls.WindowUtils;
import com.galdetec.widget.FragmentTestConditionsChuChai;
import com.galdetec.widget.FragmentTestConditionsJiaBan;
import com.galdetec.widget.FragmentTestConditionsQinJia;
import com.galdetec.widget.FragmentTestConditionsSign;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stub.backend.Backend;
import stub.backend.Store;

/** Sign-ins, leave, overtime and business trips (TestConditionsActivity, tile 54). */
public class AttendanceTest extends AppTestBase {

    /**
     * Sets the logged-in User on the application and also returns it to callers that need it.
     */
    static User signIn(String account, String password) {
        User u = (User) login(account, password).getObj();
        LBSApplication.getInstance().setCurUser(u);
        return u;
    }

    /**
     * Always logs in as STAFF, so the lists and stored rows belong to that account (userId 6 in
     * the assertions below).
     */
    static TestConditionsActivity open() {
        signIn(STAFF, "<STAFF_DEMO_PASSWORD>");
        return Robolectric.buildActivity(TestConditionsActivity.class).setup().get();
    }

    /** Shows page i and returns its fragment. */
    static <T extends Fragment> T page(TestConditionsActivity a, int i, Class<T> type) {
        ((ViewPager) a.findViewById(R.id.companycommunicstion_pager)).setCurrentItem(i);
        // waitFor with a condition that is already true runs the main looper once. This lets the
        // pager attach the page's fragment before the fragment manager is searched.
        waitFor(() -> true);
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        // Reached when no fragment of that class is attached after the page change.
        throw new AssertionError("no page " + i);
    }

    /**
     * Returns the first row whose content matches, or null, which callers treat as "not stored
     * yet" inside waitFor.
     */
    private static JsonObject stored(String table, String content) {
        List<JsonObject> l = Backend.store().where(table, "content", content);
        return l.isEmpty() ? null : l.get(0);
    }

    /**
     * The request form lives in the static popup WindowUtils.pop1, so it can only be read after a
     * page's add button has been clicked.
     */
    private static View form() {
        return WindowUtils.pop1.getContentView();
    }

    private static void text(View root, int id, String s) {
        ((TextView) root.findViewById(id)).setText(s);
    }

    /**
     * Today's date plus 86400000 ms, in the form's yyyy-MM-dd text. It is used as the end date to
     * get past the end-after-start check.
     */
    private static String tomorrow() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 86400000L));
    }

    /**
     * Builds a fresh view for that position and reads one TextView from it, so it also reads rows
     * that are not laid out on screen.
     */
    static String row(ListView lv, int position, int id) {
        ListAdapter ad = lv.getAdapter();
        return ((TextView) ad.getView(position, null, lv).findViewById(id)).getText().toString();
    }

    @Test
    public void tabsFollowRadioButtonsAndPages() {
        TestConditionsActivity a = open();
        ViewPager pager = a.findViewById(R.id.companycommunicstion_pager);
        ((RadioButton) a.findViewById(R.id.companycommunicstion_btn3)).performClick();
        // Radio buttons and pages stay in step both ways: btn3 selects page 2, and moving to page
        // 3 checks btn4, colours it 0xFFF26464, and sets btn1 back to black.
        assertEquals(2, pager.getCurrentItem());
        pager.setCurrentItem(3);
        RadioButton b4 = a.findViewById(R.id.companycommunicstion_btn4);
        assertTrue(b4.isChecked());
        assertEquals(0xFFF26464, b4.getCurrentTextColor());
        assertEquals(0xFF000000, ((RadioButton) a.findViewById(R.id.companycommunicstion_btn1)).getCurrentTextColor());
    }

    @Test
    public void longPressSignsInAndTheListShowsIt() {
        TestConditionsActivity a = open();
        FragmentTestConditionsSign f = page(a, 0, FragmentTestConditionsSign.class);
        // The count taken before the press lets the wait notice the new sign-in, even though the
        // store keeps sign-ins from earlier tests.
        int before = Backend.store().where("instructions", "type", "signin").size();
        // A plain click only shows a hint toast; only the long press signs in.
        a.findViewById(R.id.fragmenttestconditionssign_btn_sign).performClick();
        assertEquals("长按开始签到！", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.fragmenttestconditionssign_btn_sign).performLongClick();
        waitFor(() -> Backend.store().where("instructions", "type", "signin").size() > before);
        List<JsonObject> signs = Backend.store().where("instructions", "type", "signin");
        JsonObject last = signs.get(signs.size() - 1);
        assertEquals(6, Store.i(last, "userId"));
        // Group 0 of the sign adapter must come to hold the new instruction, matched by its stored
        // id, with type signin.
        waitFor(() -> f.getTestConditionsSignAdapter().getGroupCount() > 0
                && shows((Locus) f.getTestConditionsSignAdapter().getGroup(0), Store.i(last, "id")));
    }

    /**
     * Searches one day's Locus for the instruction id. It returns false when the id is missing,
     * and also when the id is found with a different type.
     */
    private static boolean shows(Locus day, int id) {
        for (Task t : day.getInstructions()) {
            if (t.getId() == id) {
                return "signin".equals(t.getType());
            }
        }
        return false;
    }

    @Test
    public void signPointOpensTheMapScreen() {
        TestConditionsActivity a = open();
        FragmentTestConditionsSign f = page(a, 0, FragmentTestConditionsSign.class);
        // A long press is made only when no day is listed yet, so that the child view at group 0,
        // child 0 exists.
        if (f.getTestConditionsSignAdapter().getGroupCount() == 0) {
            a.findViewById(R.id.fragmenttestconditionssign_btn_sign).performLongClick();
        }
        waitFor(() -> f.getTestConditionsSignAdapter().getGroupCount() > 0);
        ExpandableListView lv = f.getListView();
        // Tapping the first point's address records a start of LocationOverlayActivity with TAB 1
        // and the day's points under GuiJi. That screen is then built from the same intent, and
        // the first item of its list must contain the point's address.
        View child = f.getTestConditionsSignAdapter().getChildView(0, 0, false, null, lv);
        child.findViewById(R.id.child_tv_address).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(LocationOverlayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("TAB", -1));
        ArrayList<Locus> points = next.getParcelableArrayListExtra("GuiJi");
        assertEquals(1, points.get(0).getInstructions().size());
        ListView shown = Robolectric.buildActivity(LocationOverlayActivity.class, next).setup().get().findViewById(R.id.bmapView);
        assertTrue(shown.getAdapter().getItem(0).toString().contains(points.get(0).getInstructions().get(0).getAddress()));
    }

    @Test
    public void leaveFormChecksThenTheRequestShowsAsPending() {
        TestConditionsActivity a = open();
        FragmentTestConditionsQinJia f = page(a, 1, FragmentTestConditionsQinJia.class);
        f.getView().findViewById(R.id.fragment_btn_add).performClick();
        View form = form();
        View commit = form.findViewById(R.id.kaoqin_btn_qj_commit);
        // The commit checks run in order: end after start, then reason, then duration. Each field
        // is filled only after its own error toast is seen, so each assertion shows that the next
        // check was reached.
        commit.performClick();
        assertEquals("结束时间必须大于开始时间！", ShadowToast.getTextOfLatestToast());
        text(form, R.id.kaoqin_tv_qj_end_date, tomorrow());
        commit.performClick();
        assertEquals("请填写事由！", ShadowToast.getTextOfLatestToast());
        String reason = "看病 " + System.nanoTime();
        text(form, R.id.kaoqin_edt_qj_content, reason);
        commit.performClick();
        assertEquals("请填写时长！", ShadowToast.getTextOfLatestToast());
        // A lone dot is still refused as a duration. ShadowToast.reset makes sure the toast
        // checked next comes from this commit and not from the earlier identical one.
        text(form, R.id.kaoqin_tv_qj_dates, ".");
        ShadowToast.reset();
        commit.performClick();
        assertEquals("请填写时长！", ShadowToast.getTextOfLatestToast());
        text(form, R.id.kaoqin_tv_qj_dates, "1.5");
        // The leave-type picker opens in pop2. Choosing item 1 sets the type text, which is stored
        // as typeOfLeave 1, while totalDays keeps the typed text 1.5.
        form.findViewById(R.id.kaoqin_tv_qj_reson).performClick();
        ListView types = WindowUtils.pop2.getContentView().findViewById(R.id.listview);
        types.performItemClick(types.getAdapter().getView(1, null, types), 1, 1);
        assertEquals("病假", ((TextView) form.findViewById(R.id.kaoqin_tv_qj_reson)).getText().toString());
        commit.performClick();
        waitFor(() -> stored("leaves", reason) != null);
        JsonObject r = stored("leaves", reason);
        assertEquals(1, Store.i(r, "typeOfLeave"));
        assertEquals("1.5", Store.s(r, "totalDays"));
        ListView lv = f.getView().findViewById(R.id.listview);
        waitFor(() -> lv.getAdapter().getCount() > 0 && row(lv, 0, R.id.fragmenttestconditionsother_tv_reson).equals(reason));
        assertEquals("病假", row(lv, 0, R.id.fragmenttestconditionsother_tv_leixing));
        // A new request is listed with the pending result text until someone approves it.
        assertEquals("审批结果：待审", row(lv, 0, R.id.fragmenttestconditionsother_tv_sp_reson));
    }

    @Test
    public void anEmptyAnswerShowsTheEmptyState() {
        signIn(BOSS, "<BOSS_DEMO_PASSWORD>");
        TestConditionsActivity a = Robolectric.buildActivity(TestConditionsActivity.class).setup().get();
        // The boss account's overtime list is expected to come back empty. The panel then becomes
        // visible, and its first child holds the hint text.
        View lin = page(a, 2, FragmentTestConditionsJiaBan.class).getView().findViewById(R.id.no_date_lin);
        waitFor(() -> lin.getVisibility() == View.VISIBLE);
        assertEquals("没有加班记录 点击 “加班申请” 添加！", ((TextView) ((ViewGroup) lin).getChildAt(0)).getText().toString());
    }

    @Test
    public void overtimeRequestIsStoredAndListed() {
        TestConditionsActivity a = open();
        FragmentTestConditionsJiaBan f = page(a, 2, FragmentTestConditionsJiaBan.class);
        f.getView().findViewById(R.id.fragment_btn_add).performClick();
        View form = form();
        String reason = "上线 " + System.nanoTime();
        text(form, R.id.kaoqin_tv_qj_end_date, tomorrow());
        text(form, R.id.kaoqin_edt_qj_content, reason);
        form.findViewById(R.id.kaoqin_btn_qj_commit).performClick();
        // The dates and reason are already filled, so duration is the first check that fails here.
        assertEquals("请填写时长！", ShadowToast.getTextOfLatestToast());
        text(form, R.id.kaoqin_tv_qj_dates, ".");
        ShadowToast.reset();
        form.findViewById(R.id.kaoqin_btn_qj_commit).performClick();
        assertEquals("请填写时长！", ShadowToast.getTextOfLatestToast());
        text(form, R.id.kaoqin_tv_qj_dates, "3");
        form.findViewById(R.id.kaoqin_btn_qj_commit).performClick();
        waitFor(() -> stored("overtimes", reason) != null);
        // A typed 3 is stored as totalHours 3 and listed as 3.0 followed by the hours suffix, so
        // the list shows the value as a decimal.
        assertEquals(3, Store.i(stored("overtimes", reason), "totalHours"));
        ListView lv = f.getView().findViewById(R.id.listview);
        waitFor(() -> lv.getAdapter().getCount() > 0 && row(lv, 0, R.id.fragmenttestconditionsother_tv_reson).equals(reason));
        assertEquals("3.0（小时）", row(lv, 0, R.id.fragmenttestconditionsother_tv_leixing));
    }

    @Test
    public void tripRequestIsStoredAndListed() {
        TestConditionsActivity a = open();
        FragmentTestConditionsChuChai f = page(a, 3, FragmentTestConditionsChuChai.class);
        f.getView().findViewById(R.id.fragment_btn_add).performClick();
        View form = form();
        String reason = "拜访 " + System.nanoTime();
        text(form, R.id.kaoqin_tv_qj_end_date, tomorrow());
        text(form, R.id.kaoqin_edt_qj_content, reason);
        form.findViewById(R.id.kaoqin_btn_qj_commit).performClick();
        // With dates and reason filled, the departure check fails first. tv_m in the list row then
        // shows the departure.
        assertEquals("请填写出发地！", ShadowToast.getTextOfLatestToast());
        text(form, R.id.kaoqin_tv_chucai_city_m, "北京");
        text(form, R.id.kaoqin_tv_chucai_city_go, "上海");
        form.findViewById(R.id.kaoqin_btn_qj_commit).performClick();
        waitFor(() -> stored("trips", reason) != null);
        assertEquals("上海", Store.s(stored("trips", reason), "destination"));
        ListView lv = f.getView().findViewById(R.id.listview);
        waitFor(() -> lv.getAdapter().getCount() > 0 && row(lv, 0, R.id.fragmenttestconditionsother_tv_reson).equals(reason));
        assertEquals("北京", row(lv, 0, R.id.fragmenttestconditionsother_tv_m));
    }
}
