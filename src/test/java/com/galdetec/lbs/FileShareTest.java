/*
 * Robolectric tests that drive file sharing, customer attachments, camera and video capture, and
 * voice download against the stub backend's in-memory store. Each test seeds rows through
 * Backend.store(), often with shared(), which also saves the file bytes. It then signs a demo
 * account in by setting the application's current user, builds an activity, and simulates clicks
 * and activity results. Finally it polls with waitFor until the store and the screen agree. Titles
 * carry System.nanoTime() so they stay distinct from rows other tests leave in the same store.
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
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.galdetec.common.VoiceManage;
import com.galdetec.entity.Result;
import com.galdetec.entity.ShareFile;
import com.galdetec.entity.User;
import com.galdetec.widget.SlidingListView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.backend.Backend;
import stub.backend.Store;

/** Shared files, customer attachments, camera and video, downloaded resources. */
public class FileShareTest extends AppTestBase {

    /**
     * Runs before every test, so each one sees a mounted card and the media provider stub.
     */
    @Before
    public void mountSdCard() {
        // Files from sdFile live under the external storage directory, which the platform reports
        // as unavailable unless the state is mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers MediaScanner as the provider for MediaStore.AUTHORITY, so content-resolver
        // calls to the media store reach the stub below.
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
    }

    /** The media provider's file scan, which the platform runs on a camera's file:// output. */
    public static class MediaScanner extends CompanyTest.PhoneContacts {
        @Override
        public android.os.Bundle call(String method, String arg, android.os.Bundle extras) {
            android.os.Bundle out = new android.os.Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }
    }

    /**
     * Sets the current user straight from the base class's login result, cast to User, without
     * going through a login screen.
     */
    private static void signIn(String account, String password) {
        LBSApplication.getInstance().setCurUser((User) login(account, password).getObj());
    }

    /** A file on the SD card, as a file manager would hand it over. */
    private static File sdFile(String name, long size) throws Exception {
        File f = new File(Environment.getExternalStorageDirectory(), name);
        // Mode "rw" creates the file if it is missing, and setLength makes it exactly size bytes;
        // only the length matters to the upload checks, not the contents.
        try (RandomAccessFile r = new RandomAccessFile(f, "rw")) {
            r.setLength(size);
        }
        return f;
    }

    /** A shared file already on the server. */
    private static JsonObject shared(String title, int customerId) {
        // The row belongs to company 1; customerId 0 marks a general shared file, and any other
        // value attaches it to that customer.
        JsonObject f = new JsonObject();
        f.addProperty("companyId", 1);
        f.addProperty("customerId", customerId);
        f.addProperty("title", title);
        f.addProperty("resourceExt", "txt");
        // resourceSize is the UTF-8 byte count as a string: the fixed prefix is 7 bytes (two CJK
        // characters at 3 bytes each plus a space), so the title "a.txt" gives "12".
        byte[] data = ("内容 " + title).getBytes(StandardCharsets.UTF_8);
        f.addProperty("resourceSize", String.valueOf(data.length));
        // saveFile stores the bytes and returns a reference; the voice test below uses such a
        // value directly as a download URL.
        f.addProperty("resourceIndex", Backend.store().saveFile(data, title));
        f.addProperty("updateTime", Store.now());
        f.addProperty("uploadUserId", 1);
        f.addProperty("uploadUserName", "王总");
        f.add("readers", new JsonArray());
        // The returned object is the stored row, so later changes made by the backend, such as
        // added readers, can be read through it.
        return Backend.store().insert("shareFiles", f);
    }

    /**
     * Rows are found by their unique titles because tests never learn the ids the store assigns.
     */
    private static List<JsonObject> storedTitled(String title) {
        return Backend.store().where("shareFiles", "title", title);
    }

    private static FileShareActivity open() {
        // setup() takes the activity through create, start and resume before it is returned.
        return Robolectric.buildActivity(FileShareActivity.class).setup().get();
    }

    private static ListView list(Activity a) {
        return a.findViewById(R.id.fileshare_listview);
    }

    /** The row of the listed file with that title, or null. */
    private static View row(ListView lv, String title) {
        // Footer views are excluded so a load-more footer is never read as a row; getView gets no
        // recycled view, so a fresh row is built for each position.
        for (int k = 0; k < lv.getCount() - lv.getFooterViewsCount(); k++) {
            View v = lv.getAdapter().getView(k, null, lv);
            if (title.equals(((TextView) v.findViewById(R.id.sharefile_list_name)).getText().toString())) {
                return v;
            }
        }
        return null;
    }

    private static int rows(ListView lv) {
        return lv.getCount() - lv.getFooterViewsCount();
    }

    /**
     * Twenty-one seeded rows guarantee more than one 20-row page, whatever other customerId-0 rows
     * exist.
     */
    @Test
    public void listPagesWhenScrolledToTheEnd() {
        for (int k = 0; k < 21; k++) {
            shared("页" + k + "-" + System.nanoTime() + ".txt", 0);
        }
        // total also counts rows left by other tests, which is why the second-page expectation is
        // capped below.
        int total = Backend.store().where("shareFiles", "customerId", 0).size();
        signIn(STAFF, "<STAFF_DEMO_PASSWORD>");
        FileShareActivity a = open();
        assertEquals(View.GONE, a.findViewById(R.id.sharefile_upload).getVisibility()); // staff may not upload
        ListView lv = list(a);
        waitFor(() -> rows(lv) == 20);
        // Selecting the last row and idling the main looper lays the list out at its end before
        // the scroll callback is fired.
        lv.setSelection(lv.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        // The activity's own scroll listener is fetched from the shadow and called with the idle
        // state, as at the end of a real scroll.
        shadowOf((AbsListView) lv).getOnScrollListener().onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // Two pages hold at most 40 rows: with total 25 all 25 show, and with total 60 only 40.
        waitFor(() -> rows(lv) == Math.min(total, 40));
    }

    @Test
    public void uploadOneAndRefuseTooLarge() throws Exception {
        signIn(MANAGER, "<MANAGER_DEMO_PASSWORD>");
        FileShareActivity a = open();
        String name = "报价单" + System.nanoTime() + ".doc";
        // The upload button starts a chooser; its intent is taken back so the result is delivered
        // against the same request.
        a.findViewById(R.id.sharefile_upload).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        shadowOf(a).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(sdFile(name, 2048))));
        waitFor(() -> storedTitled(name).size() == 1 && row(list(a), name) != null);
        JsonObject f = storedTitled(name).get(0);
        // The size is stored as a decimal string, and the extension is the part of the name after
        // the dot, without the dot.
        assertEquals("2048", Store.s(f, "resourceSize"));
        assertEquals("doc", Store.s(f, "resourceExt"));

        a.findViewById(R.id.sharefile_upload).performClick();
        String big = "录像" + System.nanoTime() + ".mp4";
        // 9 × 1024 × 1024 = 9437184 bytes, which is above the 8M limit named in the expected
        // toast.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(sdFile(big, 9L * 1024 * 1024))));
        waitFor(() -> "上传文件不能超过8M.".equals(ShadowToast.getTextOfLatestToast()));
        // The refused file must leave no row, and the loading indicator must be hidden again.
        assertTrue(storedTitled(big).isEmpty());
        assertEquals(View.GONE, a.findViewById(R.id.fileshare_loading).getVisibility());
    }

    @Test
    public void downloadOpenAndSeeWhoRead() {
        String title = "制度" + System.nanoTime() + ".txt";
        JsonObject stored = shared(title, 0);
        signIn(MANAGER, "<MANAGER_DEMO_PASSWORD>");
        FileShareActivity a = open();
        waitFor(() -> row(list(a), title) != null);
        View r = row(list(a), title);
        // The image view's tag carries the ShareFile behind the row; the test keeps it to watch
        // its download status and local path.
        ShareFile sf = (ShareFile) r.findViewById(R.id.sharefile_list_img).getTag();
        // The first click on a file not yet downloaded fetches it, and the backend records the
        // reader.
        r.findViewById(R.id.sharefile_list_img).performClick();
        waitFor(() -> "downloaded".equals(sf.getDownloadStatus()) && readers(stored).size() == 1);
        assertTrue(new File(sf.getLocalUrl()).exists());
        // Reader id 4 is the manager's user id, the same number the main screen shows for this
        // account.
        assertEquals(4, readers(stored).get(0).getAsInt());

        // Once downloaded, the same click opens the file with ACTION_VIEW, typed text/plain for
        // the txt extension.
        r.findViewById(R.id.sharefile_list_img).performClick();
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("text/plain", view.getType());

        r.findViewById(R.id.sharefile_list_detail).performClick();
        // The detail screen is built from the exact intent the list started, so it receives
        // whatever extras the row passed.
        FileShareDetailActivity d = Robolectric.buildActivity(FileShareDetailActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        TextView looked = d.findViewById(R.id.sharefile_detail_tv_num_looked);
        waitFor(() -> "已查阅：1人".equals(looked.getText().toString()));
        String unlooked = ((TextView) d.findViewById(R.id.sharefile_detail_tv_num_unlook)).getText().toString();
        // The uploader named in shared() is still unread, and the manager who just read the file
        // must not appear; the text itself is the failure message.
        assertTrue(unlooked, unlooked.contains("王总") && !unlooked.contains("李经理"));
    }

    private static JsonArray readers(JsonObject f) {
        return f.getAsJsonArray("readers");
    }

    @Test
    public void deleteAfterConfirming() {
        String title = "旧资料" + System.nanoTime() + ".txt";
        shared(title, 0);
        signIn(BOSS, "<BOSS_DEMO_PASSWORD>");
        FileShareActivity a = open();
        waitFor(() -> row(list(a), title) != null);
        row(list(a), title).findViewById(R.id.sharefile_list_delete).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the delete the row must be gone from both the store and the list, while other rows
        // stay listed.
        waitFor(() -> storedTitled(title).isEmpty() && row(list(a), title) == null && rows(list(a)) > 0);
    }

    @Test
    public void customerAttachmentUploadedToThatCustomer() throws Exception {
        // The customer id is offset from 800000 by nanoTime modulo 100000, so the only attachment
        // normally counted is the one seeded next.
        int customerId = 800000 + (int) (System.nanoTime() % 100000);
        shared("合同" + System.nanoTime() + ".txt", customerId);
        signIn(STAFF, "<STAFF_DEMO_PASSWORD>");
        MyClientDetailsActivity a = Robolectric.buildActivity(MyClientDetailsActivity.class,
                new Intent().putExtra("id", customerId)).setup().get();
        TextView count = a.findViewById(R.id.myclientdetailsactivity_tv_fujian);
        // The attachment counter starts at the single seeded file.
        waitFor(() -> "1".equals(count.getText().toString()));

        String name = "现场照片" + System.nanoTime() + ".jpg";
        a.findViewById(R.id.model_fujian_btn_add).performClick();
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(sdFile(name, 1000))));
        // The upload raises the count to 2, and the stored row must carry this customer's id.
        waitFor(() -> "2".equals(count.getText().toString()));
        assertEquals(customerId, Store.i(storedTitled(name).get(0), "customerId"));
    }

    @Test
    public void photoTakenForAvatarIsUploaded() throws Exception {
        signIn(BOSS, "<BOSS_DEMO_PASSWORD>");
        EmployeeChildAddActivity a = Robolectric.buildActivity(EmployeeChildAddActivity.class).setup().get();
        a.findViewById(R.id.employeechildadd_tv_setimg).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 拍照
        // The add screen hands the camera screen the target file path in the "path" extra.
        Intent toCamera = shadowOf(a).getNextStartedActivity();
        String path = toCamera.getStringExtra("path");

        UseCameraActivity cam = Robolectric.buildActivity(UseCameraActivity.class, toCamera).setup().get();
        Intent capture = shadowOf(cam).getNextStartedActivity();
        // UseCameraActivity starts the system image capture as soon as it is set up.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        android.graphics.Bitmap bm = android.graphics.Bitmap.createBitmap(80, 80, android.graphics.Bitmap.Config.ARGB_8888);
        // An 80×80 JPEG is written at the given path, as the camera app would leave it; the
        // capture then answers with no data intent.
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(path)) {
            bm.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        // With a null data intent the camera screen has only the path it was given to go on.
        shadowOf(cam).receiveResult(capture, Activity.RESULT_OK, null);
        assertTrue(cam.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(cam).getResultCode());
        Intent result = shadowOf(cam).getResultIntent();
        // The result echoes that same path under IMAGE_PATH, and the add screen uploads from it.
        assertEquals(path, result.getStringExtra(UseCameraActivity.IMAGE_PATH));

        shadowOf(a).receiveResult(toCamera, Activity.RESULT_OK, result);
        waitFor(() -> "上传成功！".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void videoRecordedPathReturnedAndUploaded() throws Exception {
        signIn(STAFF, "<STAFF_DEMO_PASSWORD>");
        JsonObject o = new JsonObject();
        // An instruction of type "video" with status "0" goes to user 6, the staff account, from
        // user 4, with addTime later than Store.now().
        o.addProperty("userId", 6);
        o.addProperty("fromUser", 4);
        o.addProperty("name", "v" + System.nanoTime());
        o.addProperty("type", "video");
        o.addProperty("status", "0");
        o.addProperty("addTime", String.valueOf(Store.now() + 60));
        JsonObject row;
        // The insert holds the store's monitor, the same lock the main screen tests take when they
        // change role menus.
        synchronized (Backend.store()) {
            row = Backend.store().insert("instructions", o);
        }
        TaskActivity t = Robolectric.buildActivity(TaskActivity.class, new Intent()).setup().get();
        ListView lv = t.findViewById(R.id.task_listview);
        // A one-element array lets the lambda record the found position.
        int[] at = {-1};
        waitFor(() -> {
            // The task list wraps its adapter in a HeaderViewListAdapter, so rows are searched in
            // the wrapped adapter by task id; the last match wins.
            android.widget.ListAdapter l = lv.getAdapter() == null ? null
                    : ((android.widget.HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
            for (int i = 0; l != null && i < l.getCount(); i++) {
                if (((com.galdetec.entity.Task) l.getItem(i)).getId() == Store.i(row, "id")) {
                    at[0] = i;
                }
            }
            return at[0] >= 0;
        });
        android.widget.ListAdapter ad = ((android.widget.HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
        int pos = at[0];
        // Tapping the row's yes-or-no control on a video task starts the video screen with an
        // output path.
        ad.getView(pos, null, lv).findViewById(R.id.task_adapter_tv_yes_or_no).performClick();
        Intent toVideo = shadowOf(t).getNextStartedActivity();
        File out = new File(toVideo.getStringExtra("path"));

        UseVideoActivity v = Robolectric.buildActivity(UseVideoActivity.class, toVideo).setup().get();
        Intent record = shadowOf(v).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, record.getAction());
        // The parent directories are created before a 3-byte clip is written where the recorder
        // would save it.
        out.getParentFile().mkdirs();
        Files.write(out.toPath(), new byte[] {1, 2, 3});
        shadowOf(v).receiveResult(record, Activity.RESULT_OK, null);
        // The recorded path comes back under "image_path", even for video.
        assertEquals(out.getPath(), shadowOf(v).getResultIntent().getStringExtra("image_path"));

        shadowOf(t).receiveResult(toVideo, Activity.RESULT_OK, shadowOf(v).getResultIntent());
        // row is the live stored object, so status "3" and a filled videoIndex show that the
        // upload finished.
        waitFor(() -> "3".equals(Store.s(row, "status")) && !Store.s(row, "videoIndex").isEmpty());
        String url = Store.s(row, "videoIndex");
        // The stored file name is the text after the last '/', so ".../abc" looks up "abc", and it
        // must hold exactly the 3 bytes written.
        assertEquals(3, Backend.store().file(url.substring(url.lastIndexOf('/') + 1)).length);
    }

    @Test
    public void downloadedVoiceIsKeptAndReused() throws Exception {
        String url = Backend.store().saveFile(new byte[] {7, 7, 7}, "v.amr");
        signIn(STAFF, "<STAFF_DEMO_PASSWORD>");
        Result[] got = new Result[1];
        // The handler runs on the main looper and keeps the Result that getVoice puts in the
        // message bundle under "HBS".
        Handler h = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(android.os.Message m) {
                got[0] = (Result) m.getData().getSerializable("HBS");
            }
        };
        VoiceManage.getVoice(url, h, 1);
        waitFor(() -> got[0] != null);
        // The result's obj is the path of the local copy.
        File local = new File((String) got[0].getObj());
        assertEquals(3, local.length());

        Files.write(local.toPath(), new byte[] {1}); // changed on the device only
        got[0] = null;
        // A second request must return the same path and the one-byte file, so the cached copy is
        // used rather than fetched again.
        VoiceManage.getVoice(url, h, 1);
        waitFor(() -> got[0] != null);
        assertEquals(local.getPath(), got[0].getObj());
        assertEquals(1, new File((String) got[0].getObj()).length());
    }
}
