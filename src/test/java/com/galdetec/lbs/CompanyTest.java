/*
 * Covers company screens for several roles: notices with paging, the address book by name and by
 * department, the boss's employee list with its per-row popup actions, adding one employee, and
 * importing employees from phone contacts. Each test logs in through signIn, counts the expected
 * rows straight from the backend store, builds the screen with Robolectric, and polls with waitFor
 * until the lists load. Screens that a screen starts are taken from its shadow's next started
 * intent and built by hand. Their results are passed back with receiveResult, and the test then
 * waits for the list to show the change. A test ContentProvider, registered under the contacts
 * authority, supplies the phone book.
 */
package com.galdetec.lbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galdetec.adapter.EmployeeAdapternew;
import com.galdetec.entity.ObjGGao;
import com.galdetec.entity.User;
import com.galdetec.utls.WindowUtils;
import com.galdetec.widget.FragmentCommunicastion;
import com.galdetec.widget.FragmentMyEmployee;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stub.backend.Backend;
import stub.backend.Store;

/** Notices, address book, my employees, adding and importing employees. */
public class CompanyTest extends AppTestBase {

    private static void signIn(String account, String password) {
        LBSApplication.getInstance().setCurUser((User) login(account, password).getObj());
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Reads the list with listId from the view of the fragment that the pager's adapter returns
     * for that index.
     */
    private static ListView page(android.support.v4.app.FragmentActivity a, int index, int listId) {
        ViewPager vp = a.findViewById(R.id.companycommunicstion_pager);
        return ((FragmentPagerAdapter) vp.getAdapter()).getItem(index).getView().findViewById(listId);
    }

    /**
     * Inserts a company-1 employee with role |3| and a mobile made of 139 plus nanoTime %
     * 100000000. For example, a nanoTime of 123456789012 gives 13956789012. loggedIn is stored as
     * given (0 or 1).
     */
    private static JsonObject user(String name, int loggedIn) {
        JsonObject u = new JsonObject();
        u.addProperty("companyId", 1);
        u.addProperty("realname", name);
        u.addProperty("mobile", "139" + (System.nanoTime() % 100000000));
        u.addProperty("roleIds", "|3|");
        u.addProperty("departmentName", "销售部");
        u.addProperty("loggedIn", loggedIn);
        return Backend.store().insert("users", u);
    }

    /**
     * Returns the first user with that mobile, or null when there is none.
     */
    private static JsonObject userByMobile(String mobile) {
        List<JsonObject> l = Backend.store().where("users", "mobile", mobile);
        return l.isEmpty() ? null : l.get(0);
    }

    @Test
    public void noticesPageAndDetail() {
        signIn(STAFF, "<STAFF_DEMO_PASSWORD>");
        // Notices load 15 at a time. The first load shows 15, and reaching the end of a full page
        // loads more, up to the company total or 30. For example, 22 notices give 22 rows and 40
        // give 30.
        int total = Backend.store().where("notices", "companyId", 1).size();
        CompanyAnnouncementActivity a = Robolectric.buildActivity(CompanyAnnouncementActivity.class).setup().get();
        ListView lv = a.findViewById(R.id.listview);
        waitFor(() -> lv.getCount() == 15);
        a.onScroll(lv, 0, 15, 15); // the bottom of a full page is reached
        waitFor(() -> lv.getCount() == Math.min(total, 30));

        ObjGGao first = (ObjGGao) lv.getAdapter().getItem(0);
        // performItemClick with a null view still calls the item listener for position 0, which
        // starts the detail screen for that notice.
        lv.performItemClick(null, 0, 0);
        Intent i = shadowOf(a).getNextStartedActivity();
        CompanyAnnouncementDetailActivity d = Robolectric.buildActivity(CompanyAnnouncementDetailActivity.class, i).setup().get();
        assertEquals(first.getContent(), text(d, R.id.companyannouncementdetail_tv_content));
        assertEquals("春节值班安排", first.getTitle()); // newest first
    }

    @Test
    public void addressBookByNameAndDepartmentThenCall() {
        signIn(MANAGER, "<MANAGER_DEMO_PASSWORD>");
        // Every company-1 user is expected in the by-name list, and the department page must show
        // the same count under department headers.
        int users = Backend.store().where("users", "companyId", 1).size();
        CompanyCommunicstionActivity a = Robolectric.buildActivity(CompanyCommunicstionActivity.class).setup().get();
        ListView byName = page(a, 0, R.id.listview_a);
        waitFor(() -> byName.getCount() == users);

        a.findViewById(R.id.companycommunicstion_btn2).performClick();
        ListView byDep = page(a, 1, R.id.listview_a);
        assertEquals(users, byDep.getCount());
        android.view.View row = byDep.getAdapter().getView(0, null, byDep);
        String header = ((TextView) row.findViewById(R.id.contactitem_catalog)).getText().toString();
        assertTrue(header, header.equals("总经办") || header.equals("销售部"));

        // Tapping a name opens the employee card. Its phone must belong to a stored user, and
        // tapping the phone row starts a tel: intent with that number.
        row.findViewById(R.id.companycommunicstionadater_tv_name).performClick();
        EmployeeInformationActivity card = Robolectric.buildActivity(EmployeeInformationActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        String phone = text(card, R.id.tv_phone);
        assertNotNull(userByMobile(phone));
        card.findViewById(R.id.personalinformation_lin_phone).performClick();
        assertEquals("tel:" + phone, shadowOf(card).getNextStartedActivity().getDataString());
    }

    /** Taps the row of the employee with this id, then the popup's action; returns the screen it opens. */
    private static Intent rowAction(EmployeeActivity a, ListView lv, int userId, int action) {
        // Rows are matched by User id rather than by position, because earlier tests add users to
        // the shared store. The popup's action only records a start, so the intent is returned for
        // the caller to build or inspect.
        EmployeeAdapternew ad = (EmployeeAdapternew) lv.getAdapter();
        for (int k = 0; k < ad.getCount(); k++) {
            if (((User) ad.getItem(k)).getId() == userId) {
                ad.getView(k, null, lv).findViewById(R.id.employeeadapternew_item_lin).performClick();
                WindowUtils.pop1.getContentView().findViewById(action).performClick();
                return shadowOf(a).getNextStartedActivity();
            }
        }
        throw new AssertionError("employee " + userId + " not in the list");
    }

    /**
     * True only when a row has both the id and the expected position. It is used to see the list
     * reload after an edit.
     */
    private static boolean listed(ListView lv, int userId, String position) {
        for (int k = 0; k < lv.getAdapter().getCount(); k++) {
            User u = (User) lv.getAdapter().getItem(k);
            if (u.getId() == userId && position.equals(u.getPosition())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void myEmployeesInviteEditTrackAndSalesRecord() {
        // One employee who has not logged in and one who has. The active one gets a location and a
        // visit, so the trace and sales-record screens have data to show.
        JsonObject fresh = user("新人" + System.nanoTime(), 0);
        JsonObject active = user("老员工" + System.nanoTime(), 1);
        int id = Store.i(active, "id");
        String place = "员工位置" + System.nanoTime();
        TraceTest.location(id, place, Store.now());
        String content = "员工拜访" + System.nanoTime();
        JsonObject visit = new JsonObject();
        visit.addProperty("userId", id);
        visit.addProperty("customerId", 0);
        visit.addProperty("content", content);
        visit.addProperty("addTime", Store.now());
        Backend.store().insert("visits", visit);
        signIn(BOSS, "<BOSS_DEMO_PASSWORD>");
        // Users whose roleIds contain |1| are left out of the count, and the list shows at most
        // 15. For example, 20 staff give 15 rows and a count text starting with 15.
        int staff = (int) Backend.store().where("users", "companyId", 1).stream()
                .filter(u -> !Store.s(u, "roleIds").contains("|1|")).count();
        EmployeeActivity a = Robolectric.buildActivity(EmployeeActivity.class).setup().get();
        ListView lv = page(a, 0, R.id.mylistview);
        waitFor(() -> lv.getCount() == Math.min(staff, 15));
        FragmentMyEmployee f = (FragmentMyEmployee) ((FragmentPagerAdapter) ((ViewPager) a.findViewById(
                R.id.companycommunicstion_pager)).getAdapter()).getItem(0);
        assertEquals(Math.min(staff, 15) + "个员工", f.getEmployeeNumber().getText().toString());

        // For the user who has not logged in, the SMS action addresses that user's mobile and the
        // body asks them to install the app.
        Intent sms = rowAction(a, lv, Store.i(fresh, "id"), R.id.employee_wei_btn_tixing_sms);
        assertEquals("smsto:" + Store.s(fresh, "mobile"), sms.getDataString());
        assertTrue(sms.getStringExtra("sms_body").contains("尽快安装"));

        Intent track = rowAction(a, lv, id, R.id.window_employee_trace);
        TraceActivity t = Robolectric.buildActivity(TraceActivity.class, track).setup().get();
        android.widget.ExpandableListView tl = t.findViewById(R.id.expandalistview);
        waitFor(() -> tl.getExpandableListAdapter() != null && tl.getExpandableListAdapter().getGroupCount() > 0
                && place.equals(((com.galdetec.entity.Task) tl.getExpandableListAdapter().getChild(0, 0)).getAddress()));
        Intent sales = rowAction(a, lv, id, R.id.window_employee_xiashourecord);
        SaleTraceActivity st = Robolectric.buildActivity(SaleTraceActivity.class, sales).setup().get();
        android.widget.ExpandableListView sl = st.findViewById(R.id.expandalistview);
        waitFor(() -> sl.getExpandableListAdapter().getGroupCount() > 0 && content.equals(
                ((com.galdetec.entity.Visit) sl.getExpandableListAdapter().getChild(0, 0)).getContent()));

        // This action opens the edit screen filled with the user's data. Saving a new position
        // stores it and finishes the screen, and passing the result back makes the list show the
        // new position.
        Intent see = rowAction(a, lv, id, R.id.window_employee_see);
        EmployeeChildAddActivity e = Robolectric.buildActivity(EmployeeChildAddActivity.class, see).setup().get();
        waitFor(() -> text(e, R.id.employeechildadd_edit_phone).equals(Store.s(active, "mobile")));
        ((EditText) e.findViewById(R.id.employeechildadd_edit_position)).setText("区域经理");
        e.findViewById(R.id.btn_add).performClick();
        waitFor(() -> e.isFinishing());
        assertEquals("区域经理", Store.s(active, "position"));
        shadowOf(a).receiveResult(see, shadowOf(e).getResultCode(), shadowOf(e).getResultIntent());
        waitFor(() -> listed(lv, id, "区域经理"));

        // The edit action opens the same edit screen and passes the User as the serializable extra
        // "user".
        Intent edit = rowAction(a, lv, id, R.id.window_employee_editext);
        assertEquals(EmployeeChildAddActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(id, ((User) edit.getSerializableExtra("user")).getId());
        // The task screen shows the employee's name. Committing stores a task addressed to that
        // employee through toUser.
        Intent task = rowAction(a, lv, id, R.id.window_employee_task);
        TaskSendActivity ts = Robolectric.buildActivity(TaskSendActivity.class, task).setup().get();
        assertEquals(Store.s(active, "realname"), text(ts, R.id.tasksend_tv_name));
        String desc = "给员工的任务" + System.nanoTime();
        ((EditText) ts.findViewById(R.id.tasksend_edt_remark)).setText(desc);
        ts.findViewById(R.id.tasksend_btn_commit).performClick();
        waitFor(() -> !Backend.store().where("tasks", "description", desc).isEmpty());
        assertEquals(id, Store.i(Backend.store().where("tasks", "description", desc).get(0), "toUser"));
    }

    /** The department list inside the picker dialog. */
    static ListView listIn(android.view.View v) {
        // Depth-first search for the first ListView in the view tree. It returns null when there
        // is none yet, so waitFor keeps polling until the dialog's list is built.
        if (v instanceof ListView) {
            return (ListView) v;
        }
        for (int k = 0; v instanceof android.view.ViewGroup && k < ((android.view.ViewGroup) v).getChildCount(); k++) {
            ListView l = listIn(((android.view.ViewGroup) v).getChildAt(k));
            if (l != null) {
                return l;
            }
        }
        return null;
    }

    @Test
    public void addOneEmployeeFromTheListShowsInIt() {
        signIn(BOSS, "<BOSS_DEMO_PASSWORD>");
        EmployeeActivity list = Robolectric.buildActivity(EmployeeActivity.class).setup().get();
        ListView lv = page(list, 0, R.id.mylistview);
        waitFor(() -> lv.getCount() > 0);
        list.findViewById(R.id.btn_add).performClick();
        CustomerTest.pick(0); // 单个添加
        Intent add = shadowOf(list).getNextStartedActivity();
        EmployeeChildAddActivity a = Robolectric.buildActivity(EmployeeChildAddActivity.class, add).setup().get();
        String name = "赵" + System.nanoTime();
        String mobile = "137" + (System.nanoTime() % 100000000);
        ((EditText) a.findViewById(R.id.employeechildadd_edit_name)).setText(name);
        // Saving with a name but no phone is refused with a toast, and nothing is stored.
        a.findViewById(R.id.btn_add).performClick();
        assertEquals("请输入手机号码！", ShadowToast.getTextOfLatestToast());

        ((EditText) a.findViewById(R.id.employeechildadd_edit_phone)).setText(mobile);
        a.findViewById(R.id.employeechildadd_tv_bumen).performClick();
        waitFor(() -> listIn(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()) != null);
        ListView deps = listIn(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView());
        // Department item 1 is chosen by clicking its freshly built row view, and the department
        // text must then read that department.
        deps.getAdapter().getView(1, null, deps).performClick();
        assertEquals("销售部", text(a, R.id.employeechildadd_tv_bumen));
        a.findViewById(R.id.employeechildadd_tv_quanxian).performClick();
        // Permission item 1 is stored as roleIds |3|, as the assertion below checks.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(1);
        a.findViewById(R.id.btn_add).performClick();
        waitFor(() -> a.isFinishing());
        JsonObject stored = userByMobile(mobile);
        assertEquals(name, Store.s(stored, "realname"));
        assertEquals("|3|", Store.s(stored, "roleIds"));
        assertEquals("销售部", Store.s(stored, "departmentName"));

        // Passing the add screen's result back to the list is what makes the new employee appear
        // there.
        shadowOf(list).receiveResult(add, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
        waitFor(() -> listed(lv, Store.i(stored, "id"), Store.s(stored, "position")));
    }

    /** Two phone contacts, as the contacts provider gives them. */
    public static class PhoneContacts extends ContentProvider {
        /**
         * Each entry is a name and a number. The first entry is the one the import test selects.
         */
        static final String[][] PEOPLE = {{"钱进", "13600000001"}, {"Amy", "13600000002"}};

        /**
         * Any URI under Contacts.CONTENT_URI gets one row per person (name, 1, number). Any other
         * URI gets a row only for the person whose number equals args[0]. cols must name as many
         * columns as each row has values, or MatrixCursor.addRow throws.
         */
        @Override
        public Cursor query(Uri uri, String[] cols, String sel, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(cols);
            for (String[] p : PEOPLE) {
                if (uri.toString().startsWith(ContactsContract.Contacts.CONTENT_URI.toString())) {
                    c.addRow(new Object[] {p[0], 1, p[1]});
                } else if (args[0].equals(p[1])) {
                    c.addRow(new Object[] {p[1]});
                }
            }
            return c;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    @Test
    public void importEmployeesFromPhoneContacts() {
        signIn(BOSS, "<BOSS_DEMO_PASSWORD>");
        // Registers PhoneContacts under ContactsContract.AUTHORITY, so the import screen's contact
        // queries reach it.
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        ContectProviderActivity a = Robolectric.buildActivity(ContectProviderActivity.class).setup().get();
        ListView lv = a.findViewById(R.id.listview);
        waitFor(() -> lv.getCount() == 2);
        a.findViewById(R.id.contectprovider_btn_ok).performClick();
        // Confirming with nothing selected is refused with a toast and stores nothing.
        assertEquals("选择不能为空！", ShadowToast.getTextOfLatestToast());

        // sorted A-Z: Amy, then 钱进 (Q)
        assertEquals("A", ((TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.catalog)).getText());
        // After sorting, row 1 is the first PEOPLE entry. Clicking it selects that contact, and
        // confirming stores a user with its name under its number.
        lv.getAdapter().getView(1, null, lv).performClick();
        a.findViewById(R.id.contectprovider_btn_ok).performClick();
        waitFor(() -> a.isFinishing());
        assertEquals("钱进", Store.s(userByMobile("13600000001"), "realname"));
    }
}
