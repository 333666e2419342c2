/*
 * Tests the sales trace, track, sales record and map screens under Robolectric against the stub
 * backend's store. Each test inserts visits, location reports or instructions directly, builds the
 * activity, waits for its expandable list or list to show them, then follows row clicks into
 * started intents. Map screens are checked by building LocationOverlayActivity from those intents
 * and reading its point list, which points() flattens. Pull-to-refresh is driven with raw touch
 * events and read from the list's header text. Device location is fed through the
 * lbs.location.addr system property, which each test clears in a finally block.
 */
package com.galdetec.lbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galdetec.adapter.ExAdapter;
import com.galdetec.adapter.SaleExAdapter;
import com.galdetec.entity.ObjImgeProperties;
import com.galdetec.entity.Task;
import com.galdetec.entity.User;
import com.galdetec.service.MayService;
import com.galdetec.utls.WindowUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

import stub.backend.Backend;
import stub.backend.Store;

/** Sales traces (tile 8), a staff member's sales record, the track, binding, the map screen. */
public class TraceTest extends AppTestBase {

    /**
     * Inserts a visit by user 6 for the customer, with the customer's stored name, an address
     * built from the content, no voice and an empty image list. Callers may add media to the
     * returned object before the screen loads it.
     */
    private static JsonObject visit(int customerId, String content) {
        JsonObject v = new JsonObject();
        v.addProperty("customerId", customerId);
        v.addProperty("name", Store.s(Backend.store().byId("customers", customerId), "name"));
        v.addProperty("userId", 6);
        v.addProperty("userName", "张三");
        v.addProperty("content", content);
        v.addProperty("address", "拜访地" + content);
        v.addProperty("voiceIndex", "");
        v.add("imageIndexList", new JsonArray());
        v.addProperty("addTime", Store.now());
        v.addProperty("updateTime", Store.now());
        return Backend.store().insert("visits", v);
    }

    /** A location report of the user at the given time (seconds). */
    static JsonObject location(int userId, String address, int addTime) {
        JsonObject loc = new JsonObject();
        loc.addProperty("userId", userId);
        loc.addProperty("companyId", 1);
        loc.addProperty("address", address);
        loc.addProperty("addTime", addTime);
        return Backend.store().insert("locations", loc);
    }

    private static String rowText(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The child of today's group whose content (a Visit) or address (a Task) is text, else -1. */
    private static int child(ExpandableListAdapter ad, String text) {
        // Only group 0, today's, is searched; with no groups it returns -1 instead of failing on
        // getChildrenCount.
        for (int i = 0; ad.getGroupCount() > 0 && i < ad.getChildrenCount(0); i++) {
            Object o = ad.getChild(0, i);
            // Track rows are Tasks matched by address, while sales trace rows are matched by visit
            // content.
            if (text.equals(o instanceof Task ? ((Task) o).getAddress() : ((com.galdetec.entity.Visit) o).getContent())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The map screen's bmapView is a ListView here; each item's text is followed by '|', so a test
     * can search the whole string or a prefix.
     */
    private static String points(LocationOverlayActivity m) {
        ListView lv = m.findViewById(R.id.bmapView);
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            b.append(lv.getAdapter().getItem(i)).append('|');
        }
        return b.toString();
    }

    @Test
    public void saleTraceByDayWithRowActions() {
        CustomerTest.as(STAFF, "<STAFF_DEMO_PASSWORD>");
        JsonObject c = CustomerTest.customer(6, "轨迹客户" + System.nanoTime(), 1, 1);
        String content = "今天拜访" + System.nanoTime();
        JsonObject v = visit(Store.i(c, "id"), content);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // The picture and voice are added to the already inserted visit object, so the screen's
        // first load carries both.
        v.getAsJsonArray("imageIndexList").add(Backend.store().saveFile(png.toByteArray(), "p.png"));
        v.addProperty("voiceIndex", Backend.store().saveFile(new byte[2000], "v.amr"));
        boolean[] played = new boolean[1];
        // Any media source reports a 1000 ms clip and marks played, so playback can start; idling
        // the main looper 2 s later lets it complete and clears isplay.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> {
            played[0] = true;
            return new ShadowMediaPlayer.MediaInfo(1000, 0);
        });
        SaleTraceActivity a = Robolectric.buildActivity(SaleTraceActivity.class).setup().get();
        ExpandableListView lv = a.findViewById(R.id.expandalistview);
        ExpandableListAdapter ad = lv.getExpandableListAdapter();
        waitFor(() -> child(ad, content) >= 0);
        // A fresh child view for today's visit; its image tag and voice bar are used as the
        // adapter bound them.
        View row = ad.getChildView(0, child(ad, content), false, null, lv);
        assertEquals(Store.s(c, "name"), rowText(row, R.id.child_name));
        View img = row.findViewById(R.id.img_pepole_one);
        waitFor(() -> ((ObjImgeProperties) img.getTag()).getPath() != null);
        img.performClick();
        assertTrue(WindowUtils.pop1.isShowing() && WindowUtils.pop1.getContentView() instanceof ImageView);
        row.findViewById(R.id.progressbar_lin).performClick();
        SaleExAdapter sale = (SaleExAdapter) ad;
        waitFor(() -> played[0] && sale.isplay);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> !sale.isplay);

        // The customer area opens the customer screen with the customer's id; the address area
        // opens the map with TAB 41.
        row.findViewById(R.id.child_lin_intent).performClick();
        assertEquals(Store.i(c, "id"), shadowOf(a).getNextStartedActivity().getIntExtra("id", 0));
        row.findViewById(R.id.child_lin_address).performClick();
        Intent map = shadowOf(a).getNextStartedActivity();
        assertEquals(41, map.getIntExtra("TAB", 0));
        LocationOverlayActivity m = Robolectric.buildActivity(LocationOverlayActivity.class, map).setup().get();
        // The text up to the last newline is compared, cutting off the trailing segment and its
        // separator. That leaves "1. ", the customer name, a newline and the visit address.
        assertEquals("1. " + Store.s(c, "name") + "\n拜访地" + content, points(m).substring(0, points(m).lastIndexOf('\n')));
        a.findViewById(R.id.trace_guiji_map).performClick();
        // The whole-day map button starts the map with TAB 42.
        assertEquals(42, shadowOf(a).getNextStartedActivity().getIntExtra("TAB", 0));
    }

    /** Pulls the list down at its top with a finger and lets go; returns the pull header's text. */
    private static String pull(ExpandableListView lv) {
        // Finger down at y 0, a small move, a 600-pixel move past the pull threshold, then release
        // at 600, all at x 10.
        for (int[] e : new int[][] {{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 10}, {MotionEvent.ACTION_MOVE, 600}, {MotionEvent.ACTION_UP, 600}}) {
            lv.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 10, e[1], 0));
        }
        return header(lv);
    }

    private static String header(ExpandableListView lv) {
        // The list's first child is the pull header; its second child is the TextView with the
        // pull state.
        return ((TextView) ((ViewGroup) lv.getChildAt(0)).getChildAt(1)).getText().toString();
    }

    @Test
    public void pullReloadsSaleTraceAndTrackFromTheFirstPage() {
        CustomerTest.as(STAFF, "<STAFF_DEMO_PASSWORD>");
        JsonObject c = CustomerTest.customer(6, "刷新客户" + System.nanoTime(), 1, 1);
        String first = "刷新前" + System.nanoTime();
        visit(Store.i(c, "id"), first);
        SaleTraceActivity s = Robolectric.buildActivity(SaleTraceActivity.class).setup().get();
        ExpandableListAdapter sales = ((ExpandableListView) s.findViewById(R.id.expandalistview)).getExpandableListAdapter();
        waitFor(() -> child(sales, first) >= 0);
        String later = "刷新后" + System.nanoTime();
        visit(Store.i(c, "id"), later);
        // The header reads the refreshing text immediately after release; the reload from the
        // first page then brings in the visit added after the first load.
        assertEquals("正在刷新...", pull(s.findViewById(R.id.expandalistview)));
        waitFor(() -> child(sales, later) >= 0);

        ExpandableListView track = Robolectric.buildActivity(TraceActivity.class,
                new Intent().putExtra("FLAG_SINGLE_ALL", 2).putExtra("id", 6)).setup().get().findViewById(R.id.expandalistview);
        waitFor(() -> track.getExpandableListAdapter() != null);
        String place = "刷新后的位置" + System.nanoTime();
        location(6, place, Store.now());
        synchronized (Backend.store()) { // the answer waits while a layout and its scroll callback run
            assertEquals("正在刷新...", pull(track));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        waitFor(() -> child(track.getExpandableListAdapter(), place) >= 0);
        // Once the reload has answered, the header returns to its idle text.
        assertEquals("下拉刷新", header(track));
    }

    @Test
    public void pulledTrackOfSixDaysStillLoadsItsSixthAtTheEnd() {
        CustomerTest.as(STAFF, "<STAFF_DEMO_PASSWORD>");
        // A random id at or above 100000, so the track holds only this test's reports; six of
        // them, one per day back from now.
        int staff = 100000 + (int) (System.nanoTime() % 100000); // an employee with only these reports
        for (int d = 0; d < 6; d++) {
            location(staff, "第" + d + "天", Store.now() - d * 86400);
        }
        ExpandableListView track = Robolectric.buildActivity(TraceActivity.class,
                new Intent().putExtra("FLAG_SINGLE_ALL", 2).putExtra("id", staff)).setup().get().findViewById(R.id.expandalistview);
        waitFor(() -> track.getExpandableListAdapter() != null);
        pull(track);
        // The pull's reload must finish before scrolling, otherwise the end-of-list load would
        // overlap it.
        waitFor(() -> "下拉刷新".equals(header(track)));
        // Each pass selects the last row and idles the looper so the end-of-list load can run; it
        // repeats until six day groups are loaded.
        waitFor(() -> {
            track.setSelection(track.getCount() - 1);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return track.getExpandableListAdapter().getGroupCount() == 6;
        });
    }

    @Test
    public void trackPicturesLoadPastMissingOnesAndKeepToTheirRows() {
        CustomerTest.as(STAFF, "<STAFF_DEMO_PASSWORD>");
        int staff = 100000 + (int) (System.nanoTime() % 100000);
        location(staff, "今天", Store.now());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // i = 0 and 8 are images (i % 8 == 0); 1 to 7 are clips whose files do not exist. addTime
        // is one day and 60 s back plus i, so all nine fall in yesterday's group 1, after today's
        // single report in group 0.
        for (int i = 0; i < 9; i++) { // yesterday: a picture, seven clips the server has lost, a picture
            JsonObject t = new JsonObject();
            t.addProperty("userId", staff);
            t.addProperty("type", i % 8 == 0 ? "image" : "video");
            t.addProperty(i % 8 == 0 ? "imageIndex" : "videoIndex", i % 8 == 0
                    ? Backend.store().saveFile(png.toByteArray(), "t.png") : Backend.FILE_HOST + "res/gone" + System.nanoTime() + ".mp4");
            t.addProperty("addTime", Store.now() - 86400 - 60 + i);
            Backend.store().insert("instructions", t);
        }
        ExpandableListView track = Robolectric.buildActivity(TraceActivity.class,
                new Intent().putExtra("FLAG_SINGLE_ALL", 2).putExtra("id", staff)).setup().get().findViewById(R.id.expandalistview);
        waitFor(() -> track.getExpandableListAdapter() != null);
        ExAdapter ad = (ExAdapter) track.getExpandableListAdapter();
        // Every child of group 1 is bound once, starting the picture and thumbnail fetches; the
        // first view is kept for reuse.
        View first = ad.getChildView(1, 0, false, null, track);
        for (int i = 1; i < 9; i++) {
            ad.getChildView(1, i, false, null, track);
        }
        ad.getChildView(1, 1, false, first, track); // the first row, reused for a clip; six fetches run at once
        // The memory cache is keyed "group:child", so "1:0" and "1:8" are the two pictures; both
        // load although seven clips fail in between.
        waitFor(() -> ad.getBitmapFromMemCache("1:8") != null && ad.getBitmapFromMemCache("1:0") != null);
        // Once reused for child 1 the view hides its picture, so the late result for child 0 does
        // not land there; a fresh view for child 0 shows it.
        assertEquals(View.GONE, first.findViewById(R.id.children_img_media).getVisibility());
        View again = ad.getChildView(1, 0, false, null, track);
        assertEquals(View.VISIBLE, again.findViewById(R.id.children_img_media).getVisibility());
    }

    @Test
    public void salesRecordOfOneStaffStartedByItsIntent() {
        CustomerTest.as(MANAGER, "<MANAGER_DEMO_PASSWORD>");
        JsonObject c = CustomerTest.customer(6, "记录客户" + System.nanoTime(), 2, 2);
        visit(Store.i(c, "id"), "一");
        visit(Store.i(c, "id"), "二");
        User staff = new User();
        staff.setId(6);
        staff.setRealname("张三");
        // The screen reads the staff member from the "user" extra; its title prefixes the
        // realname.
        SalePersonalRecordActivity a = Robolectric.buildActivity(SalePersonalRecordActivity.class,
                new Intent().putExtra("user", staff)).setup().get();
        assertEquals("张三的销售记录", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        ListView lv = a.findViewById(R.id.listview);
        waitFor(() -> lv.getAdapter().getCount() > 0);
        assertEquals(Store.i(c, "id"), ((com.galdetec.entity.UserVisitStat) lv.getAdapter().getItem(0)).getCustomerId());
        // One row per customer, counting that staff member's visits as a string: two visits give
        // "2".
        assertEquals("2", ((com.galdetec.entity.UserVisitStat) lv.getAdapter().getItem(0)).getTraceNum());
        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        assertEquals(Store.i(c, "id"), shadowOf(a).getNextStartedActivity().getIntExtra("id", 0));
    }

    @Test
    public void reportedPlaceShowsInTheTrackAndIsBoundToACustomer() {
        User u = CustomerTest.as(STAFF, "<STAFF_DEMO_PASSWORD>");
        String place = "上报地点" + System.nanoTime();
        // MayService takes the device address from this property; clearing it in finally keeps
        // later tests from reporting the same place.
        System.setProperty("lbs.location.addr", place);
        try {
            // Creating the service and sending one start command makes it report a location for
            // the passed user.
            Robolectric.buildService(MayService.class, new Intent().putExtra("user", u)).create().startCommand(0, 1);
            waitFor(() -> !Backend.store().where("locations", "address", place).isEmpty());
        } finally {
            System.clearProperty("lbs.location.addr");
        }
        JsonObject c = CustomerTest.customer(6, "绑定客户" + System.nanoTime(), 1, 9999);
        Intent open = new Intent().putExtra("FLAG_SINGLE_ALL", 2).putExtra("id", 6);
        TraceActivity a = Robolectric.buildActivity(TraceActivity.class, open).setup().get();
        ExpandableListView lv = a.findViewById(R.id.expandalistview);
        waitFor(() -> lv.getExpandableListAdapter() != null && child(lv.getExpandableListAdapter(), place) >= 0);
        ExpandableListAdapter ad = lv.getExpandableListAdapter();
        // A location report appears in today's group as a Task of type "location".
        assertEquals("location", ((Task) ad.getChild(0, child(ad, place))).getType());
        View row = ad.getChildView(0, child(ad, place), false, null, lv);

        // Tapping the report opens the map with its place as point 1; the whole-day map button
        // opens it with TAB 0, and that map also lists the place.
        row.findViewById(R.id.children_tv_content).performClick();
        Intent map = shadowOf(a).getNextStartedActivity();
        LocationOverlayActivity m = Robolectric.buildActivity(LocationOverlayActivity.class, map).setup().get();
        assertTrue(points(m), points(m).startsWith("1. " + place));
        a.findViewById(R.id.trace_guiji_map).performClick();
        Intent day = shadowOf(a).getNextStartedActivity();
        assertEquals(0, day.getIntExtra("TAB", -1));
        assertTrue(points(Robolectric.buildActivity(LocationOverlayActivity.class, day).setup().get()).contains(place));

        // The bind icon opens the customer picker; choosing a customer stores its name on the
        // location row and finishes the picker.
        row.findViewById(R.id.children_img_guanliang).performClick();
        Intent bind = shadowOf(a).getNextStartedActivity();
        AssociatedClientActivity b = Robolectric.buildActivity(AssociatedClientActivity.class, bind).setup().get();
        ListView clients = b.findViewById(R.id.listview);
        waitFor(() -> clients.getAdapter().getCount() > 0);
        assertEquals(Store.s(c, "name"), ((com.galdetec.entity.Customer) clients.getAdapter().getItem(0)).getName());
        clients.performItemClick(clients.getAdapter().getView(0, null, clients), 0, 0);
        waitFor(b::isFinishing);
        JsonObject loc = Backend.store().where("locations", "address", place).get(0);
        assertEquals(Store.s(c, "name"), Store.s(loc, "customerName"));

        // Returning RESULT_OK to the track screen restarts TraceActivity with the same
        // FLAG_SINGLE_ALL 2, so the bound name is loaded again.
        shadowOf(a).receiveResult(bind, Activity.RESULT_OK, new Intent());
        Intent again = shadowOf(a).getNextStartedActivity();
        assertEquals(2, again.getIntExtra("FLAG_SINGLE_ALL", 0));
        assertEquals(TraceActivity.class.getName(), again.getComponent().getClassName());
    }

    @Test
    public void mapPicksTheAddressForANewCustomer() {
        CustomerTest.as(STAFF, "<STAFF_DEMO_PASSWORD>");
        MyClientAddActivity a = Robolectric.buildActivity(MyClientAddActivity.class,
                new Intent().putExtra("title", "添加客户")).setup().get();
        a.findViewById(R.id.myclientadd_imgbtn_map).performClick();
        Intent pick = shadowOf(a).getNextStartedActivity();
        // TAB 3 opens the map in pick mode; the picked address comes from the same system property
        // and is returned under TAB_ADDRESS.
        assertEquals(3, pick.getIntExtra("TAB", 0));
        String picked = "地图选点" + System.nanoTime();
        System.setProperty("lbs.location.addr", picked);
        try {
            LocationOverlayActivity m = Robolectric.buildActivity(LocationOverlayActivity.class, pick).setup().get();
            waitFor(() -> ((TextView) m.findViewById(R.id.tv_map_address)).getText().toString().equals(picked));
            m.findViewById(R.id.btn_add).performClick();
            assertEquals(picked, shadowOf(m).getResultIntent().getStringExtra("TAB_ADDRESS"));
            // The map's result intent is handed back to the add screen, which puts the address
            // into its address field.
            shadowOf(a).receiveResult(pick, Activity.RESULT_OK, shadowOf(m).getResultIntent());
        } finally {
            System.clearProperty("lbs.location.addr");
        }
        assertEquals(picked, ((TextView) a.findViewById(R.id.myclientadd_tv_address)).getText().toString());
    }
}
