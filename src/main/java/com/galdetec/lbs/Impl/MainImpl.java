/*
 * Backs the main screen's view code. It fetches the message list and the customer-state summary,
 * either from the network or from a per-user cache, and hands both to the onRecHandle callback. It
 * opens the other screens and shows a first-run guide overlay. It also builds the "add record"
 * popup, where a Visit is filled with text, a chosen customer, a voice clip and photos, then
 * submitted. Network and upload results come back through the base class handler as
 * onGetObj/onGetList calls keyed by a what code. The popup's widgets, the current visit and the
 * static LBSBean file paths are fields shared across those callbacks. So setonRecHandleDO must run
 * before any data arrives, and onAddJiLu must run before its popup's click handlers fire.
 */
package com.galdetec.lbs.Impl;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.galdetec.adapter.DailyCreateAdapter;
import com.galdetec.adapter.PopWindowMainGSMenueAdapter;
import com.galdetec.common.Constant;
import com.galdetec.common.CustomerManage;
import com.galdetec.common.MessageManage;
import com.galdetec.common.UserManage;
import com.galdetec.common.ThumbnailManage;
import com.galdetec.common.VisitManage;
import com.galdetec.common.VoiceManage;
import com.galdetec.entity.Customer;
import com.galdetec.entity.LBSBean;
import com.galdetec.entity.Multimedia;
import com.galdetec.entity.ObjDailyCreate;
import com.galdetec.entity.ObjMessag;
import com.galdetec.entity.ObjMessageCustomer;
import com.galdetec.entity.ObjMessageLi;
import com.galdetec.entity.User;
import com.galdetec.entity.Visit;
import com.galdetec.lbs.FormActivity;
import com.galdetec.lbs.Impl.inter.MainInterface;
import com.galdetec.lbs.LBSApplication;
import com.galdetec.lbs.LoginActivity;
import com.galdetec.lbs.R;
import com.galdetec.lbs.UseCameraActivity;
import com.galdetec.utls.AudioUtils;
import com.galdetec.utls.BaseImpl;
import com.galdetec.utls.BroadcastManage;
import com.galdetec.utls.FileUtils;
import com.galdetec.utls.LBSConstants;
import com.galdetec.utls.LBSUtils;
import com.galdetec.utls.LoadDataFromCacheUtil;
import com.galdetec.utls.NetWorkUtil;
import com.galdetec.utls.WindowUtils;
import com.galdetec.widget.MyGridView;

import java.util.List;

public class MainImpl extends BaseImpl implements MainInterface, View.OnClickListener, View.OnTouchListener, View.OnLongClickListener, AdapterView.OnItemClickListener, AbsListView.OnScrollListener {
    /**
     * Screen callback that receives loaded data. It stays null until setonRecHandleDO runs, and
     * the cache handlers, onGetObj cases 111/112/113 and onAddJiLu all dereference it without a
     * check.
     */
    public onRecHandle onrecHandle = null;
    private LBSApplication app;
    private LinearLayout daily_create_lin_title;
    private TextView daily_create_tv_gs;
    private EditText daily_create_edt_txt;
    /**
     * Record being composed in the add-record popup. It is replaced with a new Visit on every
     * onAddJiLu and is null before the first one, so submit, customer selection and upload results
     * all depend on that popup having been opened.
     */
    private Visit visit = null;
    private Context context;
    private PopWindowMainGSMenueAdapter popWindowMenueAdapter = null;
    private ProgressBar progressbar_a, progressbar_b;
    private MediaPlayer mMediaPlayer = null;
    private MediaRecorder mRecorder = null;
    private ImageView daily_create_img_deleat_luying;
    private DailyCreateAdapter dailyCreateAdapter = null;
    private LinearLayout lin_view = null;
    /**
     * True only between a long press that started the recorder and the ACTION_UP that stops it.
     * This keeps onTouch from calling stop() on a recorder that was never started after a short
     * tap.
     */
    private boolean bool_f = false;
    /**
     * True while no playback is running. It is cleared when playback starts and set again in
     * PlayAudio.onPostExecute, so repeated taps on the play bar cannot start overlapping players.
     */
    private boolean boo_stop = true;

    public MainImpl(LBSApplication app, Context context) {
        super(app, context);
        this.app = app;
        this.context = context;
    }

    /**
     * Network counterpart of onInforCacheMessage; both routes end in onrecHandle.onUpMessage with
     * an ObjMessageLi.
     */
    public void onInforMessage() {
        // Requests the first 15 messages, which is all the main screen shows; the result arrives as
        // what 111, and the cache key is per user.
        MessageManage.getMessageList(context, 1, 15, this.getHandler(), 111,
                "my_main_message_list" + app.getCurUser().getId());
    }

    @Override
    public void onInforCacheMessage() {
        // Reads the cache entry under the same per-user key that onInforMessage passes. The inline
        // handler unpacks the Result stored under bundle key "HBS" and passes its payload straight
        // to the callback.
        LoadDataFromCacheUtil.loadMianMessageListFromCache(context, new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                com.galdetec.entity.Result result = (com.galdetec.entity.Result) msg.getData().getSerializable("HBS");
                ObjMessageLi objMessageLi = (ObjMessageLi) result.getObj();
                onrecHandle.onUpMessage(objMessageLi);
            }
        }, "my_main_message_list" + app.getCurUser().getId());
    }

    @Override
    public void onInforClientState() {
        // Network request for the customer-state summary. It is answered as what 112 in onGetObj
        // and uses a per-user cache key.
        MessageManage.getObjCustomerMessage(context, this.getHandler(), 112, "my_main_customer_state" + app.getCurUser().getId());
    }

    @Override
    public void onInforCacheClientState() {
        // Cache counterpart of onInforClientState, using the same key and the same "HBS" unpacking
        // as the message cache loader.
        LoadDataFromCacheUtil.loadMianCustomerSateFromCache(context, new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                com.galdetec.entity.Result result = (com.galdetec.entity.Result) msg.getData().getSerializable("HBS");
                ObjMessageCustomer objMessageCustomer = (ObjMessageCustomer) result.getObj();
                onrecHandle.onUpCustomerMessage(objMessageCustomer);
            }
        }, "my_main_customer_state" + app.getCurUser().getId());
    }

    public void onGuiJ(Class<?> ob) {
        Intent intent = new Intent(this.getContext(), ob);
        this.getContext().startActivity(intent);
    }

    /**
     * Requires the context to be an Activity, since it is cast for startActivityForResult with
     * request code 0.
     */
    public void onTask(Class<?> ob) {
        Intent intent = new Intent(this.getContext(), ob);
        ((Activity) this.getContext()).startActivityForResult(intent, 0);
    }

    public void onDaily(Class<?> ob) {
        Intent intent = new Intent(this.getContext(), ob);
        this.getContext().startActivity(intent);
    }

    public void onCompanyCommunicstion(Class<?> ob) {
        Intent intent = new Intent(this.getContext(), ob);
        this.getContext().startActivity(intent);
    }

    /**
     * Passes customerId 0 so the target screen is opened without a specific customer.
     */
    public void onShareDate(Class<?> ob) {
        Intent intent = new Intent(this.getContext(), ob);
        intent.putExtra("customerId", 0);
        this.getContext().startActivity(intent);
    }

    public void onEmployee(Class<?> ob) {
        Intent intent = new Intent(this.getContext(), ob);
        this.getContext().startActivity(intent);
    }

    @Override
    public void onGetResult(com.galdetec.entity.Result rs) {
        super.onGetResult(rs);
    }

    /**
     * Only what 10 is handled: one page of customers from LoadJiLuGS for the chooser popup. A page
     * exactly as long as the page size arms the scroll flag so onScroll may fetch the next page,
     * and a shorter page leaves it cleared, which ends paging. With a page size of 20, 20 rows
     * re-arm it and 7 rows do not. Results that arrive before popupWindow has created the adapter
     * are dropped.
     */
    @Override
    public void onGetList(List<?> list, int what) {
        super.onGetList(list);

        switch (what) {
            case 10:
                if (popWindowMenueAdapter != null) {
                    if (list.size() == LBSConstants.Main_CreateJiLu_GS_page_size) {
                        LBSConstants.Main_CreateJiLu_GS_Scroll_boole = true;
                    }
                    List<Customer> lis = (List<Customer>) list;

                    popWindowMenueAdapter.AddList(lis, 0);
                }

                break;
        }
    }

    /**
     * Builds the full-screen customer chooser. A new adapter is created on each call, so rows from
     * an earlier opening are not kept. This object listens for scrolling (paging) and item clicks
     * (selection).
     */
    @SuppressLint("NewApi")
    public void popupWindow() {
        View view = this.getInflater().inflate(R.layout.model_popupwindow_main_gs, null);
        TextView model_card_mactivity_title_tv = (TextView) view.findViewById(R.id.tv_title);
        model_card_mactivity_title_tv.setText("客户");
        ImageButton btn = (ImageButton) view.findViewById(R.id.btn_back);
        btn.setOnClickListener(this);

        popWindowMenueAdapter = new PopWindowMainGSMenueAdapter(this.getContext());
        ListView mListView = (ListView) view.findViewById(R.id.listview);
        mListView.setOnScrollListener(this);
        mListView.setOnItemClickListener(this);
        mListView.setDivider(null);
        mListView.setBackgroundColor(0xFF4B4B4B);
        // A zero cache color hint stops the list from painting a default background while
        // scrolling over the custom grey one.
        mListView.setCacheColorHint(0);
        mListView.setAdapter(popWindowMenueAdapter);

        WindowUtils.oPenpopupWindow_show(view, Gravity.CENTER,
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

    }

    /**
     * Dispatches async results by what code: 1 voice uploaded, 2 gallery image uploaded, 4 camera
     * image uploaded, 7 visit saved, 111/112 main-screen data, 10001 logout done, 113 sign-in
     * done.
     */
    @Override
    public void onGetObj(Object obj, int what) {
        super.onGetObj(obj, what);
        Multimedia multimedia = null;
        ObjDailyCreate obj1 = null;
        switch (what) {
            case 1:// 上传录音
                multimedia = (Multimedia) obj;
                // The voice index is attached only if a progress bar is still visible. Deleting
                // the recording while its upload is in flight hides both bars, so a late result is
                // then ignored.
                if (progressbar_a.isShown() || progressbar_b.isShown()) {
                    visit.setVoiceIndex(multimedia.getIndexStr());
                }
                break;
            case 2:
                multimedia = (Multimedia) obj;
                obj1 = new ObjDailyCreate();
                // The path comes from the static LBSBean.IMAGE_PATH as it is when the result
                // arrives, which is the last image chosen or captured. Cases 2 and 4 build the
                // same entry.
                obj1.setPath(LBSBean.IMAGE_PATH);
                obj1.setIndexStr(multimedia.getIndexStr());
                dailyCreateAdapter.onUpdateKeHu(obj1, visit);
                break;
            case 4:
                multimedia = (Multimedia) obj;
                ObjDailyCreate objDailyCreate = new ObjDailyCreate();
                objDailyCreate.setPath(LBSBean.IMAGE_PATH);
                objDailyCreate.setIndexStr(multimedia.getIndexStr());
                dailyCreateAdapter.onUpdateKeHu(objDailyCreate, visit);
                break;
            case 7:
                Toast.makeText(this.getContext(), "操作成功！", Toast.LENGTH_SHORT)
                        .show();
                // Closes the add-record window opened with oPenpopupWindow once the server has
                // accepted the visit.
                WindowUtils.closePopwindow();
                break;

            case 111:
                onrecHandle.onUpMessage((ObjMessageLi) obj);
                break;
            case 112:
                onrecHandle.onUpCustomerMessage((ObjMessageCustomer) obj);
                break;
            case 10001:// 注销
                // Stops broadcasts, returns to the login screen and finishes this activity, so the
                // main screen is not left on the back stack.
                BroadcastManage.StopBora(getContext());
                getContext().startActivity(new Intent(getContext(), LoginActivity.class));
                getActivity().finish();
                break;
            case 113:// 签到
                // Acts only when the handler was obtained through onsetHandler("signin").
                // onAddJiLu resets type to "", so a 113 arriving after a record popup was opened
                // does nothing.
                if (type.equals("signin")) {
                    onrecHandle.onRecHandleDO();
                    LBSUtils.setIsSigned(context);
                }
                break;
        }
    }

    @Override
    public void setonRecHandleDO(onRecHandle onrecHandle) {
        this.onrecHandle = onrecHandle;

    }

    /**
     * Tag remembered by onsetHandler so that the shared handler's case 113 knows which request it
     * is answering.
     */
    private String type = "";

    /**
     * Returns the shared handler for a request made by the caller, after recording what kind of
     * request it is for later dispatch.
     */
    @Override
    public Handler onsetHandler(String type) {
        this.type = type;
        return this.getHandler();
    }

    /**
     * On confirmation while offline, it sets the application's logout flag and finishes without a
     * server call. Online, it logs out asynchronously and finishes in onGetObj case 10001.
     */
    @Override
    public void onCancellation() {
        new AlertDialog.Builder(getContext())
                .setMessage("注销当前用户？")
                .setPositiveButton("注销", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (!NetWorkUtil.isNetworkAvailable(getContext())) {
                            getApp_().boof_ZHU_XIAO = true;
                            getActivity().finish();
                        } else {
                            UserManage.logoutAsync(getHandler(), 10001);
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .create().show();
    }

    @Override
    public void onEmployeeDaily(Class<?> ob) {
        Intent intent = new Intent(this.getContext(), ob);
        this.getContext().startActivity(intent);
    }

    @Override
    public void onMyClient(Class<?> ob) {
        Intent intent = new Intent(this.getContext(), ob);
        // Request code 5 lets the calling activity tell this result apart from the others (0, 2,
        // 3, 4).
        this.getActivity().startActivityForResult(intent, 5);
    }

    @Override
    public void onGeRenZhongX(Class<?> ob) {
        Intent intent = new Intent(this.getContext(), ob);
        ((Activity) this.getContext()).startActivityForResult(intent, 3);
    }

    @Override
    public void onAddClient(Class<?> ob) {
        Intent intent = new Intent(this.getContext(), ob);
        intent.putExtra("title", "添加客户");
        this.getContext().startActivity(intent);
    }

    /**
     * Opens a fresh add-record popup. It clears the sign-in tag, creates a new Visit and generates
     * a new audio file name, then binds the popup's widgets into fields used by later callbacks.
     * Finally it hands the address TextView and the new visit to onrecHandle.onGetMap.
     */
    @Override
    public void onAddJiLu() {
        type = "";
        visit = new Visit();
        // The audio name is "LBS_" plus the current milliseconds, so each record gets its own
        // file. The resulting static AUDIO_PATH is shared by recording, deletion, upload and
        // playback.
        LBSBean.AUDIO_NAME = "LBS_" + System.currentTimeMillis();
        LBSBean.AUDIO_PATH = LBSBean.LBS_AUDIO + LBSBean.AUDIO_NAME
                + LBSBean.AUDIO_FORMAT;
        View view = this.getInflater().inflate(
                R.layout.model_main_addjl_media_edit, null);
        WindowUtils.oPenpopupWindow(view, Gravity.CENTER,
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        daily_create_lin_title = (LinearLayout) view
                .findViewById(R.id.daily_create_lin_gs);
        daily_create_tv_gs = (TextView) view
                .findViewById(R.id.daily_create_tv_gs);
        daily_create_edt_txt = (EditText) view
                .findViewById(R.id.daily_create_edt_txt);

        MyGridView mygridview = (MyGridView) view.findViewById(R.id.mygridview);

        mygridview.setVisibility(View.VISIBLE);

        dailyCreateAdapter = new DailyCreateAdapter(this.getContext());
        mygridview.setAdapter(dailyCreateAdapter);

        LinearLayout layout = (LinearLayout) view
                .findViewById(R.id.progressbar_lin);
        progressbar_a = (ProgressBar) view.findViewById(R.id.progressbar_a);
        progressbar_b = (ProgressBar) view.findViewById(R.id.progressbar_b);
        TextView daily_create_tv_address = (TextView) view
                .findViewById(R.id.daily_create_tv_address);

        daily_create_img_deleat_luying = (ImageView) view
                .findViewById(R.id.daily_create_img_deleat_luying);

        ImageView daily_create_img_lyying = (ImageView) view
                .findViewById(R.id.daily_create_img_lyying);

        ImageView daily_create_img_paizhao = (ImageView) view
                .findViewById(R.id.daily_create_img_paizhao);

        ImageView daily_create_img_bendi = (ImageView) view
                .findViewById(R.id.daily_create_img_bendi);

        Button btn_tijiao = (Button) view.findViewById(R.id.btn_tijiao);

        daily_create_img_deleat_luying.setOnClickListener(this);
        daily_create_img_lyying.setOnClickListener(this);
        daily_create_img_paizhao.setOnClickListener(this);
        daily_create_img_bendi.setOnClickListener(this);
        btn_tijiao.setOnClickListener(this);
        daily_create_lin_title.setOnClickListener(this);
        onrecHandle.onGetMap(daily_create_tv_address, visit);
    }

    @Override
    public void onAddRiBao(Class<?> ob) {
        this.onIntent(ob);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // Tapping the guide overlay advances it to its next image.
            case R.id.main_lin_gonglyd:
                onIndexImageTab(v);
                break;
            case R.id.btn_back:
                WindowUtils.closePopwindow_show();
                break;
            case R.id.daily_create_lin_gs:
                Toast.makeText(this.getContext(), "弹出公司！", Toast.LENGTH_SHORT)
                        .show();
                popupWindow();
                // The page number is reset to 1 before the first load, so a reopened chooser
                // starts from the top.
                LBSConstants.Main_CreateJiLu_GS_page = 1;
                LoadJiLuGS(LBSConstants.Main_CreateJiLu_GS_page);
                break;
            case R.id.daily_create_img_deleat_luying:
                // Acts only when a recording exists (a progress bar is shown). It deletes the
                // file, hides the playback controls and clears the voice index so the submitted
                // visit carries no voice.
                if (progressbar_a.isShown() || progressbar_b.isShown()) {
                    FileUtils.deleteFileWithPath(LBSBean.AUDIO_PATH);
                    progressbar_a.setVisibility(View.GONE);
                    progressbar_b.setVisibility(View.GONE);
                    daily_create_img_deleat_luying.setVisibility(View.GONE);
                    if (visit != null) {
                        visit.setVoiceIndex(null);
                    }
                }
                break;
            case R.id.daily_create_img_lyying:

                // Opens the bottom recording panel. A long press on its button starts recording
                // (onLongClick) and releasing it stops and uploads (onTouch). The play bar is also
                // wired here for playback.
                View view = this.getInflater().inflate(
                        R.layout.model_buttom_luying, null);
                Button model_buttom_luying_btn = (Button) view
                        .findViewById(R.id.model_buttom_luying_btn);
                model_buttom_luying_btn.setOnClickListener(this);
                model_buttom_luying_btn.setOnTouchListener(this);
                model_buttom_luying_btn.setOnLongClickListener(this);
                progressbar_b.setOnClickListener(this);

                LBSUtils.onOpenPopwindowLuYing(view, Gravity.BOTTOM);
                break;
            case R.id.daily_create_img_paizhao:
                // A new timestamped image path is made for each capture and passed to the camera
                // activity, which is started with request code 4.
                LBSBean.IMAGE_NAME = "LBS_" + System.currentTimeMillis();
                LBSBean.IMAGE_PATH = LBSBean.LBS_IMG + LBSBean.IMAGE_NAME
                        + LBSBean.IMG_FORMAT;
                Intent intent = new Intent(this.getContext(),
                        UseCameraActivity.class);
                intent.putExtra("path", LBSBean.IMAGE_PATH);
                ((Activity) this.getContext()).startActivityForResult(intent, 4);
                break;
            case R.id.daily_create_img_bendi:
                // Opens the system content picker for images with request code 2. The returned
                // Intent is expected in onImgBenDiUpdate.
                Intent intent1 = new Intent();
                intent1.setType("image/*");
                intent1.setAction(Intent.ACTION_GET_CONTENT);
                ((Activity) getContext()).startActivityForResult(intent1, 2);
                break;
            case R.id.btn_tijiao:
                // The text is stored on the visit before validation. When onPanDuan returns false,
                // a toast asks for content and nothing is sent.
                String content = daily_create_edt_txt.getText().toString();
                visit.setContent(content);
                if (!LBSUtils.onPanDuan(content)) {
                    Toast.makeText(this.getContext(), "请输入内容.",
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                // The save result comes back as what 7, which closes the popup. Here only the
                // recording panel is closed and a progress dialog is shown.
                VisitManage.addVisit(visit, this.getHandler(), 7);

                LBSUtils.onClosePopwindow2();
                LBSUtils.onOpenDialog(getContext());
                break;
            // Swaps the play bar for the playing bar and starts the player only when none is
            // running. PlayAudio then waits for it to finish.
            case R.id.progressbar_b:
                progressbar_a.setVisibility(View.VISIBLE);
                progressbar_b.setVisibility(View.GONE);

                if (boo_stop) {
                    boo_stop = false;
                    mMediaPlayer = AudioUtils.onPlayAudio(LBSBean.AUDIO_PATH);
                    new PlayAudio().execute(mMediaPlayer);
                }
                break;
        }
    }

    /**
     * Shows a progress dialog and requests one page of customers with empty filters and the
     * configured sort. The page is delivered as what 10 to onGetList.
     */
    private void LoadJiLuGS(int page) {
        LBSUtils.onOpenDialog(this.getContext());
        CustomerManage.getCustomerList(context, "", "", "", "", page,
                LBSConstants.Main_CreateJiLu_GS_page_size,
                Constant.CUSTOMER_Sort_tab, "", this.getHandler(), 10,
                "my_customer" + app.getCurUser().getId());

    }

    /**
     * Starts recording to the current AUDIO_PATH and shows the recording animation. Returning true
     * consumes the long press so no click follows.
     */
    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.model_buttom_luying_btn:
                bool_f = true;
                mRecorder = AudioUtils.onSound_start(LBSBean.AUDIO_PATH,
                        this.getContext());
                View view = LayoutInflater.from(this.getContext()).inflate(
                        R.layout.anim_audio, null);
                LBSUtils.onShowprogress(view, Gravity.CENTER);
                break;
        }
        return true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (v.getId()) {
            case R.id.model_buttom_luying_btn:
                // Only the release that ends a long press counts, since bool_f is set in
                // onLongClick.
                if (event.getAction() == (MotionEvent.ACTION_UP) && bool_f) {
                    LBSUtils.closeShowprogress();
                    bool_f = false;
                    mRecorder.stop();
                    mRecorder.release();
                    final long lon = FileUtils
                            .getFileSize(LBSBean.AUDIO_PATH);

                    Log.e("音频文件大小::::::::", lon + "_--");
                    // Files no larger than LBSBean.AUDIO_SIZE are treated as too short and
                    // deleted. Larger ones reveal the delete and play controls and are uploaded as
                    // what 1.
                    if (lon != 0 && lon > LBSBean.AUDIO_SIZE) {
                        daily_create_img_deleat_luying.setVisibility(View.VISIBLE);
                        progressbar_a.setVisibility(View.GONE);
                        progressbar_b.setVisibility(View.VISIBLE);
                        Log.e("LBSBean.AUDIO_PATH:", LBSBean.AUDIO_PATH + "--");
                        VoiceManage.simpleUploadVoiceAsync(LBSBean.AUDIO_PATH,
                                this.getHandler(), 1);
                        LBSUtils.onOpenDialog(getContext());
                    } else {
                        Toast.makeText(this.getContext(), "文件内容过小！",
                                Toast.LENGTH_LONG).show();
                        FileUtils.deleteFileWithPath(LBSBean.AUDIO_PATH);
                    }
                }
                break;
        }
        // Returning false leaves the event unconsumed, so the button can still detect the long
        // press that starts recording.
        return false;
    }

    /**
     * Uploads a captured photo, answered as what 4 in onGetObj.
     */
    public void onUpImage(String img_path) {
        ThumbnailManage.simpleUploadBitMapAsync(img_path, this.getHandler(), 4);
        LBSUtils.onOpenDialog(getContext());
    }

    public void onImgBenDiUpdate(Intent data) {
        // Element 0 of the returned array is the file path. It is stored in the static IMAGE_PATH,
        // which case 2 of onGetObj reads when the upload finishes.
        Object[] obj = LBSUtils.onGetMediaDate(data, this.getContext());
        LBSBean.IMAGE_PATH = (String) obj[0];
        if (FileUtils.checkFilePathExists(LBSBean.IMAGE_PATH)) {
            ThumbnailManage.simpleUploadBitMapAsync(LBSBean.IMAGE_PATH,
                    this.getHandler(), 2);
            LBSUtils.onOpenDialog(getContext());
        } else {
            Toast.makeText(this.getContext(), "文件实际不存在！", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * Copies the chosen customer's id into the visit being composed, shows the name in the popup
     * header and closes the chooser.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        switch (parent.getId()) {
            case R.id.listview:
                Customer customer = (Customer) popWindowMenueAdapter.getList()
                        .get(position);
                visit.setCustomerId(customer.getId());
                daily_create_tv_gs.setText(customer.getName() + "");
                WindowUtils.closePopwindow_show();
                break;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * Requests the next page when the last visible row is the one just before the final item, for
     * example 20 items with 8 visible and the first visible at 11. The flag is cleared at once so
     * repeated scroll callbacks do not fetch the same page twice; onGetList re-arms it only for a
     * full page.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        if (totalItemCount >= visibleItemCount && (firstVisibleItem + visibleItemCount + 1) == totalItemCount && LBSConstants.Main_CreateJiLu_GS_Scroll_boole) {
            LBSConstants.Main_CreateJiLu_GS_Scroll_boole = false;
            LBSConstants.Main_CreateJiLu_GS_page = LBSConstants.Main_CreateJiLu_GS_page + 1;
            LoadJiLuGS(LBSConstants.Main_CreateJiLu_GS_page);
        }
    }

    public void onChaKAllMessage(Class<?> ob) {
        this.onIntent(ob);
    }

    /**
     * Opens the given activity with the report URL as "host" and a fixed title.
     */
    public void onForm(Class<?> ob, String str_url) {
        Intent intent = new Intent(getContext(), ob);
        intent.putExtra("host", str_url);
        intent.putExtra("title", "报表");
        getContext().startActivity(intent);
    }

    /**
     * Reads the JPush extra string from a notification bundle and parses it with
     * LBSUtils.getTuiSMap. A null bundle yields null.
     */
    @Override
    public ObjMessag onGetObjMessage(Bundle bundle) {
        ObjMessag messag = null;
        if (bundle == null) {
            messag = null;
        } else {
            String str_receiver = bundle.getString(JPushInterface.EXTRA_EXTRA);
            messag = LBSUtils.getTuiSMap(str_receiver);
        }

        return messag;
    }

    /**
     * Acts on a parsed push message by type: 1 does nothing, 2 opens the activity resolved from
     * its subname, and 3 opens FormActivity on the message's trimmed URL.
     */
    public void onGetTuiSItemDone(ObjMessag objMessageLis) {
        if (objMessageLis == null)
            return;
        int type = objMessageLis.getType();
        switch (type) {
            case 1:

                break;
            case 2:
                Class<?> classActivity = LBSUtils.getClassActivity(objMessageLis
                        .getSubname());
                Intent intent = new Intent(getContext(), classActivity);
                getContext().startActivity(intent);
                break;
            case 3:
                Intent intent2 = new Intent(getContext(), FormActivity.class);
                intent2.putExtra("host", objMessageLis.getUrl().toString()
                        .trim());
                intent2.putExtra("title", "浏览器");
                getContext().startActivity(intent2);
                break;
        }
    }

    public void onGongG(Class<?> ob) {
        this.onIntent(ob);
    }

    public void onKaoQing(Class<?> ob) {
        this.onIntent(ob);
    }

    public void onKaiQinShenPi(Class<?> ob) {
        this.onIntent(ob);
    }

    /**
     * Shows the guide overlay until the "Main_index_bool_key" preference is true. The tag starts
     * at 0 and the first image is drawn immediately, so each later tap shows the next one.
     */
    public void onGongNYD(View view) {
        boolean boof = LBSUtils.onGetShareFile(getContext()).getBoolean("Main_index_bool_key", false);
        if (!boof) {
            view.setVisibility(View.VISIBLE);
            lin_view = (LinearLayout) view;
            lin_view.setTag(0);
            lin_view.setOnClickListener(this);
            onIndexImageTab(view);
        } else {
            view.setVisibility(View.GONE);
            return;
        }
    }

    /**
     * The view's tag holds the index of the next guide image. A user whose role ids equal "|1|"
     * gets the boss image set and anyone else the employee set. With a three-image set, calls with
     * tags 0, 1 and 2 show images; the fourth call hides the overlay and saves the flag so it is
     * not shown again.
     */
    public void onIndexImageTab(View v) {
        int i = (Integer) v.getTag();
        User user = getApp_().getCurUser();
        ImageView img = (ImageView) ((LinearLayout) v).getChildAt(0);
        if (user.getRoleIds().equals("|1|")) {
            if (i < LBSConstants.mian_boss_index.length) {
                img.setImageResource(LBSConstants.mian_boss_index[i]);
                v.setTag(i + 1);
            } else {
                v.setVisibility(View.GONE);
                SharedPreferences.Editor editor = LBSUtils.onSaveShareFile(getContext());
                editor.putBoolean("Main_index_bool_key", true);
                editor.commit();
            }
        } else {
            if (i < LBSConstants.mian_employee_index.length) {
                img.setImageResource(LBSConstants.mian_employee_index[i]);
                v.setTag(i + 1);
            } else {
                v.setVisibility(View.GONE);
                SharedPreferences.Editor editor = LBSUtils.onSaveShareFile(getContext());
                editor.putBoolean("Main_index_bool_key", true);
                editor.commit();
            }
        }
    }

    /**
     * Waits off the UI thread for playback to end by polling every 500 ms. onPostExecute then runs
     * on the UI thread to release the player, allow a new playback and restore the play bar if the
     * popup's bars exist.
     */
    private class PlayAudio extends
            AsyncTask<MediaPlayer, MediaPlayer, MediaPlayer> {

        @Override
        protected MediaPlayer doInBackground(MediaPlayer... params) {

            while (params[0].isPlaying()) {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
            return null;
        }

        @Override
        protected void onPostExecute(MediaPlayer result) {
            super.onPostExecute(result);
            mMediaPlayer.stop();
            mMediaPlayer.release();
            boo_stop = true;
            if (progressbar_a != null && progressbar_b != null) {
                progressbar_a.setVisibility(View.GONE);
                progressbar_b.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Implemented by the screen that owns this object. It is told when sign-in succeeds, receives
     * the message list and customer-state data, and is asked through onGetMap to fill the address
     * view for a new visit.
     */
    public static interface onRecHandle {
        public void onRecHandleDO();

        public void onUpMessage(ObjMessageLi objMessageLi);

        public void onUpCustomerMessage(ObjMessageCustomer objMessageCustomer);

        public void onGetMap(View view, Visit visit);

    }
}
