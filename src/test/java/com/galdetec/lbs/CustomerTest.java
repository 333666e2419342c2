/*
 * Drives the customer screens under Robolectric against the in-process Backend store. Each test
 * signs in a demo user, seeds its own rows with names made unique by System.nanoTime(), builds the
 * activity and works it through clicks, popup rows and scroll callbacks. Requests answer
 * asynchronously, so every check after a user action polls with waitFor until the screen or the
 * store reflects it. Results between screens are carried by hand: the intent a screen started is
 * read back with getNextStartedActivity, the target activity is built from it, and its result is
 * handed to receiveResult on the caller.
 */
package com.galdetec.lbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galdetec.adapter.MyClientAdapter;
import com.galdetec.common.Constant;
import com.galdetec.entity.Customer;
import com.galdetec.entity.User;
import com.galdetec.utls.FileUtils;
import com.google.gson.JsonObject;

import java.io.File;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import stub.backend.Backend;
import stub.backend.Store;

/** Customers (MyClientActivity, tile 10), details, visits, followers, the user picker. */
public class CustomerTest extends AppTestBase {

    /**
     * Logs in through the base class, takes the User from the response object and makes it the
     * application's current user, so requests the screens send afterwards carry that user. The
     * returned User lets a test check its id.
     */
    static User as(String account, String password) {
        User u = (User) login(account, password).getObj();
        LBSApplication.getInstance().setCurUser(u);
        return u;
    }

    /**
     * Inserts a customer of company 1 owned by userId and returns the stored object, whose "id"
     * the tests read back. The status goes in twice, as the string "status" and the int
     * "statusId". Its statusName is copied from the customerStatuses row of that id, so status
     * must name an existing row.
     */
    static JsonObject customer(int userId, String name, int status, int traces) {
        JsonObject c = new JsonObject();
        c.addProperty("companyId", 1);
        c.addProperty("userId", userId);
        c.addProperty("name", name);
        c.addProperty("status", String.valueOf(status));
        c.addProperty("statusId", status);
        c.addProperty("statusName", Store.s(Backend.store().byId("customerStatuses", status), "statusName"));
        c.addProperty("traceNum", traces);
        c.addProperty("address", "地址" + name);
        return Backend.store().insert("customers", c);
    }

    /**
     * Content of the newest PopupWindow Robolectric recorded; if the last action opened none, this
     * is still the previous popup.
     */
    static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Taps row i of the popup menu, laid out so that its rows sit in the list. */
    static void pick(int i) {
        // Throws ClassCastException when the newest popup is not itself a ListView.
        ListView m = layout((ListView) popup());
        // getChildAt yields a row only after layout and only for rows that fit the 1200 px height;
        // the id argument simply repeats the position.
        m.performItemClick(m.getChildAt(i), i, i);
    }

    /**
     * Measures and lays out the list at exactly 480 by 1200 px, so it builds child views for as
     * many rows as fit; before that, getChildAt has nothing to return.
     */
    static ListView layout(ListView m) {
        m.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        m.layout(0, 0, 480, 1200);
        return m;
    }

    static List<Customer> rows(Activity a) {
        // The list carries header or footer views, so its adapter is a HeaderViewListAdapter.
        // Unwrapping it gives the MyClientAdapter, whose list holds every row loaded so far, not
        // only the drawn ones.
        ListView lv = a.findViewById(R.id.listview);
        return ((MyClientAdapter) ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter()).getList();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * No request of the screen is open: its progress dialog is gone, as a user sees it before tapping
     * again. The list asks for page 2 by itself when its last row shows, and a late page-2 answer of an
     * earlier list would mix into a new search.
     */
    static boolean idle() {
        // The latest dialog Robolectric recorded; having no dialog at all also counts as idle.
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing();
    }

    /** The row of the user picker with that name, else -1. */
    static int user(ListView lv, String realname) {
        // Reads items straight from the adapter, so no layout is needed. Each item must be a User,
        // and the first match wins when names repeat.
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (realname.equals(((User) lv.getAdapter().getItem(i)).getRealname())) {
                return i;
            }
        }
        return -1;
    }

    static void search(MyClientActivity a, String name) {
        // WindowUtils.pop1 is read right after the click, so the click must set the search box
        // there synchronously.
        a.findViewById(R.id.btn_title_sousuo).performClick();
        View box = com.galdetec.utls.WindowUtils.pop1.getContentView();
        ((TextView) box.findViewById(R.id.edit_search_name)).setText(name);
        // The box's own button sends the keyword search, which the following waits expect to
        // replace the list.
        box.findViewById(R.id.btn_search_name).performClick();
    }

    @Test
    public void listPagesAndTheSearchKeepsItsKeywordOnPage2() {
        as(MANAGER, "<MANAGER_DEMO_PASSWORD>");
        String p = "P" + System.nanoTime();
        // Sixteen matching customers of user 4, with statuses cycling 1, 2, 3 (i = 4 gives 1 + 4 %
        // 3 = 2) and trace counts 0 to 15.
        for (int i = 0; i < 16; i++) {
            customer(4, p + "-" + i, 1 + i % 3, i);
        }
        String q = "Q" + System.nanoTime();
        // A customer outside the search prefix; seeing it marks that the unfiltered first load has
        // arrived.
        customer(4, q, 1, 99);
        MyClientActivity a = Robolectric.buildActivity(MyClientActivity.class).setup().get();
        waitFor(() -> idle() && rows(a).stream().anyMatch(c -> q.equals(c.getName())));
        // The footer shows the loaded row count followed by the word for customers.
        assertEquals(rows(a).size() + "个客户", ((TextView) a.findViewById(R.id.model_listview_foot_tv)).getText().toString());

        search(a, p);
        // Waits for the search result to replace the plain list: the first row carries the prefix
        // and at least 15 rows are in.
        waitFor(() -> idle() && rows(a).size() >= 15 && rows(a).get(0).getName().startsWith(p));
        ListView lv = a.findViewById(R.id.listview);
        // firstVisible 0 plus 16 visible rows equals the 16-row total, so the last row counts as
        // shown and the screen asks for the next page. Ending with exactly 16 rows, every one
        // under the prefix, shows that no unfiltered rows joined the search.
        a.onScroll(lv, 0, 16, 16);
        waitFor(() -> rows(a).size() == 16);
        for (Customer c : rows(a)) {
            assertTrue(c.getName(), c.getName().startsWith(p));
        }

        // A keyword no customer has empties the list and shows the no-data panel instead.
        search(a, "无此客户" + p);
        waitFor(() -> a.findViewById(R.id.no_date_lin).getVisibility() == View.VISIBLE);
    }

    @Test
    public void statusFilterThenSortBySalesRecord() {
        as(MANAGER, "<MANAGER_DEMO_PASSWORD>");
        String s = "S" + System.nanoTime();
        // Both customers have status 3 and differ only in trace count, 0 against 500, so the two
        // orderings can be told apart.
        customer(4, s + "-few", 3, 0);
        customer(4, s + "-many", 3, 500);
        MyClientActivity a = Robolectric.buildActivity(MyClientActivity.class).setup().get();
        waitFor(() -> idle() && rows(a).size() > 0);
        a.findViewById(R.id.myclient_tv_myclient_state).performClick();
        // Third row of the status popup. The wait then expects status 3's name on the label and
        // the 500-trace customer first.
        pick(2);
        waitFor(() -> idle() && rows(a).size() > 0 && rows(a).get(0).getName().equals(s + "-many"));
        assertEquals("签约客户", text(a, R.id.myclient_tv_myclient_state));
        for (Customer c : rows(a)) {
            assertEquals("签约客户", c.getStatusName());
        }
        // Sorting by sales record must keep the status filter: the first row now has zero traces
        // and still the same status.
        a.findViewById(R.id.myclient_lin_xiaoshoujilu).performClick();
        waitFor(() -> idle() && rows(a).size() > 0 && rows(a).get(0).getTraceNum() == 0);
        assertEquals("签约客户", rows(a).get(0).getStatusName());
    }

    @Test
    public void addFormChecksThenTheCustomerIsSavedAndListed() {
        as(STAFF, "<STAFF_DEMO_PASSWORD>");
        String name = "新客户" + System.nanoTime();
        MyClientActivity list = Robolectric.buildActivity(MyClientActivity.class).setup().get();
        // Lets the list's first load finish before leaving it, so the later reload check starts
        // from an idle screen.
        waitFor(CustomerTest::idle);
        list.findViewById(R.id.btn_add).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        MyClientAddActivity a = Robolectric.buildActivity(MyClientAddActivity.class, open).setup().get();
        assertEquals("添加客户", text(a, R.id.tv_title));
        // The form fills in the address on its own, and the stored address is checked at the end,
        // so the form must show an address before it is saved.
        waitFor(() -> text(a, R.id.myclientadd_tv_address).length() > 0);

        // Each tap stops at the first missing field: first the name, then the status.
        a.findViewById(R.id.btn_add).performClick();
        assertEquals("请输入名称！", ShadowToast.getTextOfLatestToast());
        ((TextView) a.findViewById(R.id.myclientadd_edit_companyname)).setText(name);
        a.findViewById(R.id.btn_add).performClick();
        assertEquals("请选择客户状态！", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.myclientadd_tv_yxkh).performClick();
        // Second row of the status popup, which is stored as statusId 2.
        pick(1);
        assertEquals("意向客户", text(a, R.id.myclientadd_tv_yxkh));
        android.view.ViewGroup contacts = a.findViewById(R.id.myclientadd_lin_add_contect);
        // Adds a second contact row. Tapping the view with id 1 inside that new row takes it out
        // again, leaving one row.
        a.findViewById(R.id.myclientadd_imgbtn_add_contect).performClick();
        contacts.getChildAt(1).findViewById(1).performClick();
        assertEquals(1, contacts.getChildCount());
        View row = contacts.getChildAt(0);
        ((TextView) row.findViewById(R.id.model_contect_edit_name)).setText("王五");
        ((TextView) row.findViewById(R.id.model_contect_edit_phone)).setText("13x");
        ((TextView) a.findViewById(R.id.myclientadd_edit_money)).setText(".");
        a.findViewById(R.id.myclientadd_btn_tijiao).performClick();
        assertEquals("电话号码格式不正确", ShadowToast.getTextOfLatestToast());
        ((TextView) a.findViewById(R.id.myclientadd_edit_money)).setText("1200.5");
        ((TextView) row.findViewById(R.id.model_contect_edit_phone)).setText("13800000000");
        // Corrected values. The save runs asynchronously, and the screen finishes after it.
        a.findViewById(R.id.myclientadd_btn_tijiao).performClick();

        waitFor(() -> !Backend.store().where("customers", "name", name).isEmpty() && a.isFinishing());
        JsonObject c = Backend.store().where("customers", "name", name).get(0);
        // userId 6 is the signed-in staff member and statusId 2 is the status picked; the amount
        // text 1200.5 reaches the store as contractAmount.
        assertEquals(6, Store.i(c, "userId"));
        assertEquals(2, Store.i(c, "statusId"));
        assertEquals(1200.5, c.get("contractAmount").getAsDouble(), 0.001);
        assertEquals("北京市东城区东长安街", Store.s(c, "address"));
        // Only the one remaining contact row is saved, with its corrected phone.
        List<JsonObject> saved = Backend.store().where("customerContacts", "customerId", Store.i(c, "id"));
        assertEquals(1, saved.size());
        assertEquals("13800000000", Store.s(saved.get(0), "telephone"));
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());

        // On RESULT_OK from the add screen, the list must reload and show the new customer.
        shadowOf(list).receiveResult(open, Activity.RESULT_OK, new Intent());
        waitFor(() -> idle() && rows(list).stream().anyMatch(x -> x.getName().equals(name)));
    }

    private static int visits(int customerId) {
        // Counts the stored visit rows of that customer, whoever wrote them.
        return Backend.store().where("visits", "customerId", customerId).size();
    }

    @Test
    public void detailsCallStatusAndVisitWithReply() {
        as(STAFF, "<STAFF_DEMO_PASSWORD>");
        // A status-1 customer of the signed-in staff member, with one contact so the details list
        // has a row to call.
        JsonObject c = customer(6, "详情" + System.nanoTime(), 1, 0);
        int id = Store.i(c, "id");
        JsonObject k = new JsonObject();
        k.addProperty("customerId", id);
        k.addProperty("name", "赵六");
        k.addProperty("telephone", "13900000000");
        Backend.store().insert("customerContacts", k);
        Intent open = new Intent().putExtra("id", id);
        MyClientDetailsActivity a = Robolectric.buildActivity(MyClientDetailsActivity.class, open).setup().get();
        waitFor(() -> text(a, R.id.myclientdetailsactivity_tv_gongsi).equals(Store.s(c, "name")));
        assertEquals("潜在客户", text(a, R.id.myclientdetails_tv_yxkh));
        assertEquals("0", text(a, R.id.myclientdetailsactivity_tv_jilu));

        ListView contacts = a.findViewById(R.id.listview_a);
        // performItemClick needs a row view; getView builds one from the adapter without any
        // layout.
        contacts.performItemClick(contacts.getAdapter().getView(0, null, contacts), 0, 0);
        Intent call = shadowOf(a).getNextStartedActivity();
        // Tapping a contact starts an intent whose data is a tel: URI of that contact's phone.
        assertEquals("tel:13900000000", call.getDataString());

        a.findViewById(R.id.myclientdetails_tv_yxkh).performClick();
        // The third status row saves statusId 3 straight from the details screen.
        pick(2);
        waitFor(() -> text(a, R.id.myclientdetails_tv_yxkh).equals("签约客户"));
        assertEquals(3, Store.i(Backend.store().byId("customers", id), "statusId"));
        a.findViewById(R.id.btn_add).performClick(); // 修改, then 确认 unchanged
        // The edit form is built from the intent the details screen started and must show the
        // status just set.
        MyClientAddActivity edit = Robolectric.buildActivity(MyClientAddActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        assertEquals("签约客户", text(edit, R.id.myclientadd_tv_yxkh));
        edit.findViewById(R.id.myclientadd_btn_tijiao).performClick();
        waitFor(edit::isFinishing);
        assertEquals(3, Store.i(Backend.store().byId("customers", id), "statusId"));
        // After the status change and the unchanged edit, the details count and the store both
        // hold exactly one visit.
        waitFor(() -> text(a, R.id.myclientdetailsactivity_tv_jilu).equals("1") && visits(id) == 1);

        // The record button opens a popup form. Like the add screen, the form fills in its address
        // on its own, and the visit stores it.
        a.findViewById(R.id.myclientdetail_btn_record).performClick();
        View form = popup();
        waitFor(() -> ((TextView) form.findViewById(R.id.daily_create_tv_address)).getText().length() > 0);
        ((TextView) form.findViewById(R.id.daily_create_edt_txt)).setText("拜访了赵六");
        form.findViewById(R.id.btn_tijiao).performClick();
        waitFor(() -> visits(id) == 2 && text(a, R.id.myclientdetailsactivity_tv_jilu).equals("2"));
        JsonObject v = Backend.store().where("visits", "content", "拜访了赵六").get(0);
        assertEquals("北京市东城区东长安街", Store.s(v, "address"));

        ListView records = a.findViewById(R.id.listview_pinglun);
        waitFor(() -> records.getAdapter().getCount() == 2);
        // Row 0 is the newest visit, the one just written.
        View row = records.getAdapter().getView(0, null, records);
        assertEquals("拜访了赵六", ((TextView) row.findViewById(R.id.myclientdetailspllistviewadapter_tv_content)).getText().toString());
        row.findViewById(R.id.myclientdetailspllistviewadapter_lin_huifu).performClick();
        View reply = popup();
        ((TextView) reply.findViewById(R.id.model_pinglun_edit)).append("好的");
        reply.findViewById(R.id.model_pinglun_btn_send).performClick();
        waitFor(() -> Backend.store().where("comments", "refId", Store.i(v, "id")).size() == 1);
        assertEquals("回复张三:好的", Store.s(Backend.store().where("comments", "refId", Store.i(v, "id")).get(0), "content"));
        // Expanding the row's comments shows the reply. Each wait builds a fresh row view, so it
        // reads the adapter's current data.
        records.getAdapter().getView(0, null, records).findViewById(R.id.myclientdetailspllistviewadapter_tv_more).performClick();
        waitFor(() -> ((ListView) records.getAdapter().getView(0, null, records)
                .findViewById(R.id.myclientdetailspllistviewadapter_item_listview_pinglun)).getAdapter().getCount() == 1);
        // Going back reports RESULT_OK to whatever screen opened the details.
        assertEquals(Activity.RESULT_OK, backResult(a));
    }

    @Test
    public void visitsPageAndAVoiceOnPage2IsDownloadedAndPlayed() {
        as(STAFF, "<STAFF_DEMO_PASSWORD>");
        JsonObject c = customer(6, "录音" + System.nanoTime(), 1, 1);
        String url = Backend.store().saveFile(new byte[2000], "v.amr");
        JsonObject v = new JsonObject();
        v.addProperty("customerId", Store.i(c, "id"));
        v.addProperty("userId", 6);
        v.addProperty("userName", "张三");
        v.addProperty("content", "听录音");
        v.addProperty("voiceIndex", url);
        v.addProperty("addTime", Store.now());
        // Holding the store's monitor during the inserts means any request that also locks the
        // store sees either all 21 visits or none.
        synchronized (Backend.store()) {
            Backend.store().insert("visits", v);
            // Twenty voiceless copies. The voiced visit, inserted first, is expected at index 20,
            // the single row of page 2.
            for (int i = 0; i < 20; i++) {
                Backend.store().insert("visits", v.deepCopy()).addProperty("voiceIndex", "");
            }
        }
        DataSource[] played = new DataSource[1];
        // Records the data source the player was given and reports a 1000 ms clip, so
        // Robolectric's player can prepare it and play it to the end.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> {
            played[0] = ds;
            return new ShadowMediaPlayer.MediaInfo(1000, 0);
        });
        MyClientDetailsActivity a = Robolectric.buildActivity(MyClientDetailsActivity.class,
                new Intent().putExtra("id", Store.i(c, "id"))).setup().get();
        ListView records = a.findViewById(R.id.listview_pinglun);
        waitFor(() -> records.getAdapter().getCount() == 20);
        // 0 plus 20 visible rows equals the 20-row total, so the last row is shown and page 2 is
        // requested. Layout first gives the list real rows.
        a.onScroll(layout(records), 0, 20, 20);
        waitFor(() -> records.getAdapter().getCount() == 21);
        // Tapping the play control downloads the file and plays it; while it plays, the other
        // progress view shows.
        records.getAdapter().getView(20, null, records).findViewById(R.id.progressbar_b).performClick();
        waitFor(() -> played[0] != null && visible(records, R.id.progressbar_a));
        // The download lands in the cache's voice folder under the URL's file name, all 2000
        // bytes, and the player gets that local path.
        String local = FileUtils.getSDRoot() + Constant.CACHE_FOLDER + "voice/" + FileUtils.getFileName(url);
        assertEquals(DataSource.toDataSource(local), played[0]);
        assertEquals(2000, new File(local).length());
        // Advancing the main looper 2 s passes the end of the 1000 ms clip, so the row returns to
        // its play control.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> visible(records, R.id.progressbar_b));
    }

    private static boolean visible(ListView lv, int id) {
        // Builds row 20, the voiced visit, afresh on each call, so the result reflects the
        // adapter's current state.
        return lv.getAdapter().getView(20, null, lv).findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static int backResult(Activity a) {
        // Taps the title's back button and reads the result code set before finishing.
        a.findViewById(R.id.btn_back).performClick();
        return shadowOf(a).getResultCode();
    }

    @Test
    public void followerAddedAndCustomerEdited() {
        User staff = as(STAFF, "<STAFF_DEMO_PASSWORD>");
        JsonObject c = customer(6, "编辑" + System.nanoTime(), 1, 0);
        int id = Store.i(c, "id");
        MyClientDetailsActivity a = Robolectric.buildActivity(MyClientDetailsActivity.class,
                new Intent().putExtra("id", id)).setup().get();
        waitFor(() -> text(a, R.id.myclientdetailsactivity_tv_gongsi).equals(Store.s(c, "name")));

        // Opens the follower grid. With no followers yet, its single item holds the add control.
        a.findViewById(R.id.myclientdetails_lin_lhgj).performClick();
        GridView grid = a.findViewById(R.id.gridview);
        waitFor(() -> grid.getAdapter().getCount() == 1);
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.dailyxsjlgridviewadapter_img_add).performClick();
        Intent pickUser = shadowOf(a).getNextStartedActivity();
        assertEquals(MyClientXiaNameActivity.class.getName(), pickUser.getComponent().getClassName());
        MyClientXiaNameActivity p = Robolectric.buildActivity(MyClientXiaNameActivity.class, pickUser).setup().get();
        assertEquals("选择联合跟进人", text(p, R.id.tv_title));
        ListView users = p.findViewById(R.id.listview);
        // The picker lists 李经理 but leaves out the signed-in user 张三.
        waitFor(() -> user(users, "李经理") >= 0);
        assertEquals(-1, user(users, "张三"));
        int i = user(users, "李经理");
        users.performItemClick(users.getAdapter().getView(i, null, users), i, i);
        // The picker's result intent is handed to the details screen, which stores the follower:
        // user 4.
        shadowOf(a).receiveResult(pickUser, Activity.RESULT_OK, shadowOf(p).getResultIntent());
        waitFor(() -> Backend.store().where("followers", "customerId", id).size() == 1);
        assertEquals(4, Store.i(Backend.store().where("followers", "customerId", id).get(0), "followersUserId"));
        waitFor(() -> text(a, R.id.myclientdetailsactivity_tv_lianhegenjin).equals("1"));

        // On the details screen btn_add opens the edit form filled with the customer's values; on
        // the form, btn_add saves.
        a.findViewById(R.id.btn_add).performClick();
        Intent edit = shadowOf(a).getNextStartedActivity();
        MyClientAddActivity e = Robolectric.buildActivity(MyClientAddActivity.class, edit).setup().get();
        assertEquals(Store.s(c, "name"), text(e, R.id.myclientadd_edit_companyname));
        ((TextView) e.findViewById(R.id.myclientadd_edit_companyname)).setText("改名" + id);
        e.findViewById(R.id.btn_add).performClick();
        waitFor(e::isFinishing);
        assertEquals("改名" + id, Store.s(Backend.store().byId("customers", id), "name"));
        // After RESULT_OK, the details screen reloads and shows the new name.
        shadowOf(a).receiveResult(edit, Activity.RESULT_OK, new Intent());
        waitFor(() -> text(a, R.id.myclientdetailsactivity_tv_gongsi).equals("改名" + id));
        assertEquals(6, staff.getId());
    }

    @Test
    public void pickASubordinateThenListTheirCustomers() {
        as(MANAGER, "<MANAGER_DEMO_PASSWORD>");
        String name = "下属的" + System.nanoTime();
        customer(6, name, 1, 1000);
        MyClientActivity list = Robolectric.buildActivity(MyClientActivity.class).setup().get();
        waitFor(CustomerTest::idle);
        list.findViewById(R.id.myclient_tv_xiashu_name).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        MyClientXiaNameActivity p = Robolectric.buildActivity(MyClientXiaNameActivity.class, open).setup().get();
        // Opened from the list, the picker's title asks for a subordinate.
        assertEquals("选择下属", text(p, R.id.tv_title));
        ListView lv = p.findViewById(R.id.listview);
        waitFor(() -> user(lv, "张三") >= 0);
        int i = user(lv, "张三");
        lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
        // Picking a row finishes the picker at once, with the chosen User under "user".
        assertTrue(p.isFinishing());
        Intent result = shadowOf(p).getResultIntent();
        assertEquals(6, ((User) result.getSerializableExtra("user")).getId());

        // With that result, the list reloads with only that subordinate's customers, each charged
        // to 张三.
        shadowOf(list).receiveResult(open, Activity.RESULT_OK, result);
        waitFor(() -> idle() && rows(list).stream().anyMatch(c -> c.getName().equals(name)));
        for (Customer c : rows(list)) {
            assertEquals("张三", c.getChargeName());
        }
    }
}
