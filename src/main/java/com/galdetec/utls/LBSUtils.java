package com.galdetec.utls;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.galdetec.entity.LBSBean;
import com.galdetec.entity.ObjMessag;
import com.galdetec.lbs.EmployeeDailyAtivity;
import com.galdetec.lbs.LBSApplication;
import com.galdetec.lbs.MainActivity;
import com.galdetec.lbs.TaskShenPiActivity;
import com.galdetec.lbs.TestConditionsShenPiActivity;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.Calendar;

/**
 * Shared helpers of the screens. The progress dialog, the media dialog and each kind of popup are
 * single static instances for the whole process; every close method accepts a window that is
 * already gone.
 */
public class LBSUtils {

    /** Leave types; the list position is the typeOfLeave sent to the server. */
    public static final String[] KQIN_RESON = { "事假", "病假", "年假", "婚假", "产假", "丧假", "调休", "其他" };

    private static ProgressDialog progressDialog = null;
    private static AlertDialog dialogMedia = null;
    private static PopupWindow popWindow = null;
    private static PopupWindow popProgress = null;
    private static PopupWindow popWindow2 = null;
    private static PopupWindow popLuYing = null;
    private static PopupWindow popMenue_a = null;
    private static PopupWindow popMenue = null;

    /**
     * True when s holds text other than blanks and other than "null".
     */
    public static boolean onPanDuan(String s) {
        return s != null && s.trim().length() > 0 && !s.trim().equals("null");
    }

    /**
     * Shows the shared loading dialog on the activity; a second call while it shows there adds
     * nothing.
     */
    public static void onOpenDialog(Context context) {
        Activity activity = getActivity(context);
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            if (progressDialog.getOwnerActivity() == activity) {
                return;
            }
            closedDialog();
        }
        progressDialog = new ProgressDialog(activity);
        progressDialog.setOwnerActivity(activity);
        progressDialog.setMessage("加载中...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    public static void closedDialog() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            Logger.e("LBSUtils.closedDialog", e.toString());
        }
        progressDialog = null;
    }

    /**
     * Now as { yyyy, MM, dd, HH, mm }, each zero-padded.
     */
    public static String[] onCurrentDate_str() {
        Calendar c = Calendar.getInstance();
        return new String[] { String.valueOf(c.get(Calendar.YEAR)),
                formatTime(c.get(Calendar.MONTH) + 1), formatTime(c.get(Calendar.DAY_OF_MONTH)),
                formatTime(c.get(Calendar.HOUR_OF_DAY)), formatTime(c.get(Calendar.MINUTE)) };
    }

    /**
     * Two digits at least: 3 gives "03".
     */
    public static String formatTime(int n) {
        return n < 10 ? "0" + n : String.valueOf(n);
    }

    private static Activity getActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * The view to show a popup of content over: the decor view of content's activity, else
     * content itself.
     */
    private static View getParent(View content) {
        Activity activity = getActivity(content.getContext());
        if (activity != null) {
            return activity.getWindow().getDecorView();
        }
        return content;
    }

    private static void dismiss(PopupWindow pop) {
        try {
            if (pop != null && pop.isShowing()) {
                pop.dismiss();
            }
        } catch (Exception e) {
            Logger.e("LBSUtils.dismiss", e.toString());
        }
    }

    /**
     * A focusable popup that Back and an outside touch close.
     */
    private static PopupWindow newPopup(View content, int width, int height) {
        PopupWindow pop = new PopupWindow(content, width, height);
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setBackgroundDrawable(new ColorDrawable(0x00000000));
        pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        return pop;
    }

    public static void popupWindow(View content, int gravity) {
        closePopwindow();
        popWindow = newPopup(content, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popWindow.showAtLocation(getParent(content), gravity, 0, 0);
    }

    public static void closePopwindow() {
        dismiss(popWindow);
        popWindow = null;
    }

    /**
     * The recording / playing animation, shown apart from popupWindow.
     */
    public static void onShowprogress(View content, int gravity) {
        closeShowprogress();
        popProgress = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popProgress.showAtLocation(getParent(content), gravity, 0, 0);
    }

    public static void closeShowprogress() {
        dismiss(popProgress);
        popProgress = null;
    }

    public static void onOpenPopwindow2(View content, int gravity, int width, int height) {
        onClosePopwindow2();
        popWindow2 = newPopup(content, width, height);
        popWindow2.showAtLocation(getParent(content), gravity, 0, 0);
    }

    public static void onClosePopwindow2() {
        dismiss(popWindow2);
        popWindow2 = null;
    }

    /**
     * The full-width recording panel; Back or an outside touch closes it.
     */
    public static void onOpenPopwindowLuYing(View content, int gravity) {
        dismiss(popLuYing);
        popLuYing = newPopup(content, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popLuYing.showAtLocation(getParent(content), gravity, 0, 0);
    }

    /**
     * A drop-down menu under anchor, moved x to the side.
     */
    public static void onOpenPopwindowMenue_a(View content, int gravity, View anchor, int x,
            int width, int height) {
        onClosePopwindowMenue_a();
        popMenue_a = newPopup(content, width, height);
        popMenue_a.showAsDropDown(anchor, x, 0, gravity);
    }

    public static void onClosePopwindowMenue_a() {
        dismiss(popMenue_a);
        popMenue_a = null;
    }

    public static void onOpenPopwindowMenue(View content, int gravity, View anchor, int width,
            int height) {
        onClosePopwindowMenue();
        popMenue = newPopup(content, width, height);
        popMenue.showAsDropDown(anchor, 0, 0, gravity);
    }

    public static void onClosePopwindowMenue() {
        dismiss(popMenue);
        popMenue = null;
    }

    /**
     * A dialog showing text, with an OK button.
     */
    public static void onShowDiogMedia(String title, Context context, String text) {
        closeDiogMedia();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (title != null) {
            builder.setTitle(title);
        }
        builder.setMessage(text);
        builder.setPositiveButton("确定", null);
        dialogMedia = builder.show();
    }

    public static void closeDiogMedia() {
        try {
            if (dialogMedia != null && dialogMedia.isShowing()) {
                dialogMedia.dismiss();
            }
        } catch (Exception e) {
            Logger.e("LBSUtils.closeDiogMedia", e.toString());
        }
        dialogMedia = null;
    }

    public static boolean ExistSDCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * True when external storage has at least size KB free.
     */
    public static boolean SD_SIZE_Boolen(long size) {
        return Environment.getExternalStorageDirectory().getUsableSpace() / 1024 >= size;
    }

    /**
     * Creates the folders of filePath and the empty file.
     */
    public static void onCreateFiles(String filePath) {
        File file = new File(filePath);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (IOException e) {
            Logger.e("LBSUtils.onCreateFiles", e.toString());
        }
    }

    /**
     * For a picked image: [0] its file path (a content Uri without a file path is copied into
     * the image folder), [1] a small preview Bitmap. Both null when nothing can be read.
     */
    public static Object[] onGetMediaDate(Intent data, Context context) {
        Object[] obj = new Object[2];
        Uri uri = data == null ? null : data.getData();
        if (uri == null) {
            return obj;
        }
        String path = null;
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            path = uri.getPath();
        } else {
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri,
                        new String[] { MediaStore.Images.Media.DATA }, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    path = cursor.getString(0);
                }
            } catch (Exception e) {
                Logger.e("LBSUtils.onGetMediaDate", e.toString());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            if (path == null || !new File(path).exists()) {
                path = copyToImageFolder(context, uri);
            }
        }
        obj[0] = path;
        if (path != null) {
            obj[1] = ImageLoadUtilsproperties.decodeSampledBitmapFromResource(path, 60, 60);
        }
        return obj;
    }

    private static String copyToImageFolder(Context context, Uri uri) {
        InputStream is = null;
        try {
            is = context.getContentResolver().openInputStream(uri);
            if (is == null) {
                return null;
            }
            String name = "LBS_" + System.currentTimeMillis() + LBSBean.IMG_FORMAT;
            if (FileUtils.writeFile(is, LBSBean.LBS_IMG, name)) {
                return LBSBean.LBS_IMG + name;
            }
        } catch (Exception e) {
            Logger.e("LBSUtils.copyToImageFolder", e.toString());
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
        return null;
    }

    /**
     * The file to upload for an image: photos larger than 300 KB are scaled to at most 1280 px
     * and saved as a JPEG copy beside the original; anything else is sent as it is.
     */
    public static File getImageFile(String path) {
        File file = new File(path);
        if (file.length() <= 300 * 1024) {
            return file;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int max = Math.max(options.outWidth, options.outHeight);
        if (max <= 0) {
            return file;
        }
        int sample = 1;
        while (max > 1280 * sample) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return file;
        }
        File out = new File(file.getParentFile(), "up_" + file.getName());
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(out);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            fos.flush();
            return out;
        } catch (IOException e) {
            Logger.e("LBSUtils.getImageFile", e.toString());
            return file;
        } finally {
            bitmap.recycle();
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Schedules the daily reminder at the saved time: type 1 clock-in, 2 clock-out.
     */
    public static void startNotify(int type, Context context) {
        SharePreferencesUtil sp = new SharePreferencesUtil(context);
        String key = type == LBSConstants.TYPE_SHANGBAN ? LBSConstants.SHANGBAN_TIME
                : LBSConstants.XIABAN_TIME;
        String[] time = sp.getStringValues(key).split(":");
        int hour = Integer.valueOf(time[0]);
        int minute = Integer.valueOf(time[1]);
        if (type == LBSConstants.TYPE_SHANGBAN) {
            BroadcastManage.StartSignShang(context, LBSApplication.getInstance().getCurUser(),
                    TimeUtil.getTimeCalendar(hour, minute));
        } else {
            BroadcastManage.StartSignXia(context, LBSApplication.getInstance().getCurUser(),
                    TimeUtil.getTimeCalendar(hour, minute));
        }
    }

    public static void stopNotify(int type, Context context) {
        if (type == LBSConstants.TYPE_SHANGBAN) {
            BroadcastManage.StopSignShang(context);
        } else {
            BroadcastManage.StopSignXia(context);
        }
    }

    /**
     * Records a sign-in: before the clock-out time it counts for clock-in ("is_shang_signed"),
     * from then on for clock-out ("is_xia_signed").
     */
    public static void setIsSigned(Context context) {
        SharePreferencesUtil sp = new SharePreferencesUtil(context);
        String[] xia = sp.getStringValues(LBSConstants.XIABAN_TIME).split(":");
        Calendar now = Calendar.getInstance();
        int nowMinutes = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        int xiaMinutes = Integer.valueOf(xia[0]) * 60 + Integer.valueOf(xia[1]);
        if (nowMinutes < xiaMinutes) {
            sp.setValues(LBSConstants.IS_SHANG_SIGNED, true);
        } else {
            sp.setValues(LBSConstants.IS_XIA_SIGNED, true);
        }
    }

    /**
     * Editor of the app's preference file (the one SharePreferencesUtil uses).
     */
    public static SharedPreferences.Editor onSaveShareFile(Context context) {
        return onGetShareFile(context).edit();
    }

    public static SharedPreferences onGetShareFile(Context context) {
        return context.getSharedPreferences(ISharePreference.MY_SHARE_FILE, Context.MODE_PRIVATE);
    }

    /**
     * The push extra JSON as an ObjMessag; an empty message (no type, no subname) for missing or
     * unreadable text.
     */
    public static ObjMessag getTuiSMap(String extra) {
        ObjMessag messag = null;
        try {
            messag = new Gson().fromJson(extra == null ? "" : extra, ObjMessag.class);
        } catch (Exception e) {
            Logger.e("LBSUtils.getTuiSMap", e.toString());
        }
        return messag == null ? new ObjMessag() : messag;
    }

    /**
     * The screen for a push subname; MainActivity for any other.
     */
    public static Class<?> getClassActivity(String subname) {
        if ("taskAudit".equals(subname)) {
            return TaskShenPiActivity.class;
        } else if ("attAudit".equals(subname)) {
            return TestConditionsShenPiActivity.class;
        } else if ("staffReport".equals(subname)) {
            return EmployeeDailyAtivity.class;
        }
        return MainActivity.class;
    }

    /**
     * roleIds such as "|1|" or "|2|3|" as a push-tag part: "1", "2_3".
     */
    public static String getTag(String roleIds) {
        if (roleIds == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (String id : roleIds.split("\\|")) {
            if (id.trim().length() > 0) {
                if (sb.length() > 0) {
                    sb.append('_');
                }
                sb.append(id.trim());
            }
        }
        return sb.toString();
    }

    /**
     * "|1|" boss, "|2|" 管理员, "|3|" 员工; "" otherwise.
     */
    public static String getRoles(String roleIds) {
        if ("|1|".equals(roleIds)) {
            return "boss";
        } else if ("|2|".equals(roleIds)) {
            return "管理员";
        } else if ("|3|".equals(roleIds)) {
            return "员工";
        }
        return "";
    }

    /**
     * Name of leave type i (KQIN_RESON); "" when out of range.
     */
    public static String KQinReson(int typeOfLeave) {
        if (typeOfLeave < 0 || typeOfLeave >= KQIN_RESON.length) {
            return "";
        }
        return KQIN_RESON[typeOfLeave];
    }

    /**
     * v rounded half-up to scale decimals.
     */
    public static double getDecimal(double v, int scale) {
        return new BigDecimal(Double.toString(v)).setScale(scale, BigDecimal.ROUND_HALF_UP)
                .doubleValue();
    }

    /**
     * Parses s in radix; "FF7ECDF4" in radix 16 gives that ARGB colour.
     */
    public static int toD(String s, int radix) {
        return (int) Long.parseLong(s, radix);
    }

    public static void onCallPhone(Context context, String phone) {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone.trim()));
        context.startActivity(intent);
    }

    public static String getMobilePhoneModel() {
        return Build.MODEL;
    }

    /**
     * Time since the last contact (epoch seconds): 今天, N天前, N周前 or N个月前; 未联系 for 0.
     */
    public static String WeekStr(int lastConnectTime) {
        if (lastConnectTime <= 0) {
            return "未联系";
        }
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(lastConnectTime * 1000L);
        clearTime(then);
        Calendar today = Calendar.getInstance();
        clearTime(today);
        long days = (today.getTimeInMillis() - then.getTimeInMillis()) / (24 * 60 * 60 * 1000L);
        if (days <= 0) {
            return "今天";
        } else if (days < 7) {
            return days + "天前";
        } else if (days < 30) {
            return (days / 7) + "周前";
        }
        return (days / 30) + "个月前";
    }

    private static void clearTime(Calendar c) {
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
    }
}
