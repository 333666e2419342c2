/*
 * Loads a paged list of unfinished tasks from the server or a per-user cache and hands them to a
 * listener; it also lets the user complete a task through a popup reply form. The form gathers
 * text, photos and a recorded voice clip, uploads each media item and then submits the task.
 * Server results come back through the base class's callbacks, keyed by the request code passed
 * with each call: 1111 for the list, 0 and 2 for image uploads, 1 for the voice upload, 3 for a
 * downloaded clip and 7 for the submit. Paths for new media live in static LBSBean fields that
 * recording, playback, deletion and upload all share. The listener must be set before any callback
 * fires, and onTaskDone must open the form before any of its buttons are handled.
 */
package com.galdetec.widget.Impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.galdetec.adapter.FragmentMyTaskWeiWanCAdapter;
import com.galdetec.adapter.TaskCreateAdapter;
import com.galdetec.common.TaskManageNew;
import com.galdetec.common.ThumbnailManage;
import com.galdetec.common.VoiceManage;
import com.galdetec.entity.LBSBean;
import com.galdetec.entity.Multimedia;
import com.galdetec.entity.ObjDailyCreate;
import com.galdetec.entity.ObjTaskHuiF;
import com.galdetec.entity.ObjTaskNew;
import com.galdetec.entity.Result;
import com.galdetec.lbs.LBSApplication;
import com.galdetec.lbs.R;
import com.galdetec.lbs.UseCameraActivity;
import com.galdetec.utls.AudioUtils;
import com.galdetec.utls.BaseImpl;
import com.galdetec.utls.FileUtils;
import com.galdetec.utls.LBSUtils;
import com.galdetec.utls.LoadDataFromCacheUtil;
import com.galdetec.widget.Impl.inter.FragmentMyTaskWeiWanCInterfaceF;
import com.galdetec.widget.MyGridView;

import java.io.IOException;
import java.util.List;

/**
 * One instance serves as the click, touch and long-click listener for the reply form, the
 * recording popup and the play control, and tells the sources apart by view id.
 */
public class FragmentMyTaskWeiWanCImpl extends BaseImpl implements
        FragmentMyTaskWeiWanCInterfaceF, View.OnClickListener, View.OnTouchListener, View.OnLongClickListener {
    /**
     * Called with no null check in the list, cache and upload callbacks, so it has to be set
     * before loading data or opening the reply form.
     */
    private FragmentMyTaskWeiWanCImplInterface fragmentMyTaskWeiWanCImplInterface = null;
    /**
     * One-based page index; onGetListError reports "no data" only when page 1 fails, so a failed
     * later page leaves the rows already shown.
     */
    public int page = 1;
    public int pageSize = 15;
    public Boolean scroll_boole = true;
    /**
     * The reply being built in the open form; media upload results add to it, and the submit step
     * copies its fields into objTaskNew.
     */
    private ObjTaskHuiF objTaskHuiF = null;
    private ObjTaskNew objTaskNew = null;

    /**
     * The player currently in use; PlayAudio compares its finished player against this field to
     * tell whether a newer playback has replaced it.
     */
    private MediaPlayer mMediaPlayer = null;
    private MediaRecorder mRecorder = null;
    /**
     * Set only when a long press has started recording, so a plain tap's ACTION_UP never stops a
     * recorder that was not started.
     */
    private boolean bool_f = false;
    /**
     * True while no playback of the recorded clip is running; it stops a second tap from starting
     * an overlapping player.
     */
    private boolean boo_stop = true;

    /**
     * Their visibility also acts as state: if either bar is shown, a recorded clip exists. Bar a
     * shows during playback and bar b shows when the clip is ready to play.
     */
    private ProgressBar progressbar_a;
    private ProgressBar progressbar_b;
    private ImageView daily_create_img_deleat_luying = null;
    private EditText edit = null;
    private TaskCreateAdapter dailyCreateAdapter = null;
    private FragmentMyTaskWeiWanCAdapter fragmentMyTaskWeiWanCAdapter = null;
    /**
     * Adapter row of the task being completed; that row is removed when the submit result (code 7)
     * arrives.
     */
    private int position = 0;

    public interface FragmentMyTaskWeiWanCImplInterface {
        public void onGetMap(View v, ObjTaskHuiF objTaskHuiF);

        public void upList(List<ObjTaskNew> lis);

        public void upCacheList(List<ObjTaskNew> lis);

        public void noDate();

        public void noticeCommitUpDate();
    }

    public FragmentMyTaskWeiWanCImpl(LBSApplication app, Context context) {
        super(app, context);
    }

    @Override
    public void onInforDate() {
        // Requests page `page` of `pageSize` rows under a cache key built from the current user's
        // id; the result comes back with code 1111.
        onOpenProgress();
        TaskManageNew.getTaskList(getContext(), page, pageSize, 0, getHandler(), 1111,
                "my_task_unfinish" + getApp_().getCurUser().getId());
    }

    // ************************************************缓存列表

    private Handler cacheHandler = new Handler() {
        // Takes a Result stored under "HBS" in the message bundle; it forwards the list only when
        // the code is 0 and ignores any other code.
        @SuppressWarnings("unchecked")
        public void handleMessage(android.os.Message msg) {
            Result result = (Result) msg.getData().getSerializable("HBS");
            if (result.getCode() == 0) {
                List<ObjTaskNew> list = (List<ObjTaskNew>) result.getList();
                fragmentMyTaskWeiWanCImplInterface.upCacheList(list);
            }
        };
    };

    @Override
    public void onInforCacheDate() {
        // Uses the same key string as onInforDate, so the cache is read per user.
        LoadDataFromCacheUtil.loadMyTaskListFromCache(getContext(), cacheHandler, "my_task_unfinish"
                + getApp_().getCurUser().getId());
    }

    @Override
    public void onGetList(List<?> list, int what) {
        super.onGetList(list, what);
        // Only code 1111 is handled here; the list is cast to ObjTaskNew without a check.
        switch (what) {
            case 1111:
                fragmentMyTaskWeiWanCImplInterface.upList((List<ObjTaskNew>) list);
                break;

            default:
                break;
        }
    }

    @Override
    public void onGetError(Result rs) {
        super.onGetError(rs);
    }

    @Override
    public void onGetListError(Result rs, int what) {
        super.onGetListError(rs, what);
        switch (what) {
            case 1111:
                if (page == 1) {
                    fragmentMyTaskWeiWanCImplInterface.noDate();
                }

                break;

            default:
                break;
        }
    }

    @Override
    public void onGetObj(Object obj, int what) {
        super.onGetObj(obj, what);
        switch (what) {
            case 0:
                ObjDailyCreate objDailyCreate_a = new ObjDailyCreate();
                objDailyCreate_a.setPath(LBSBean.IMAGE_PATH);
                objDailyCreate_a.setIndexStr(((Multimedia) obj).getIndexStr());
                dailyCreateAdapter.onUpdateKeHu(objDailyCreate_a, objTaskHuiF);
                break;
            case 1:
                // ***************************************************如果存在语音
                if (progressbar_a.isShown() || progressbar_b.isShown()) {
                    objTaskHuiF.setVoiceIndex(((Multimedia) obj).getIndexStr());
                }
                break;

            case 2:

                ObjDailyCreate objDailyCreate_b = new ObjDailyCreate();
                objDailyCreate_b.setPath(LBSBean.IMAGE_PATH);
                objDailyCreate_b.setIndexStr(((Multimedia) obj).getIndexStr());
                dailyCreateAdapter.onUpdateKeHu(objDailyCreate_b, objTaskHuiF);

                break;

            case 3:// 本地播放

                String path = (String) obj;
                Log.e("eeeeeeee:", path + "---");
                // Plays only if the adapter is still in its playing state; if the user tapped
                // again to cancel before the download finished, the path is ignored.
                if (fragmentMyTaskWeiWanCAdapter!=null&&fragmentMyTaskWeiWanCAdapter.isplay) {
                    onPlayAudio(path);
                }
                break;

            case 7:
                // A successful submit removes the completed task's row and tells the listener to
                // refresh.
                fragmentMyTaskWeiWanCAdapter.dealeat(position);
                fragmentMyTaskWeiWanCImplInterface.noticeCommitUpDate();
                break;

            default:
                break;
        }
    }

    @Override
    public int Page() {
        return page;
    }

    @Override
    public void setPage(int page) {
        this.page = page;
    }

    @Override
    public int PageSize() {
        return pageSize;
    }

    @Override
    public void setPageSize(int PageSize) {
        this.pageSize = PageSize;
    }

    @Override
    public boolean ScrollBoole() {
        return scroll_boole;
    }

    @Override
    public void setScrollBoole(boolean ScrollBoole) {
        this.scroll_boole = ScrollBoole;
    }

    /**
     * @param fragmentMyTaskWeiWanCImplInterface
     *            set fragmentMyTask~ImplInterface
     */
    public void setFragmentMyTaskWeiWanCImplInterface(
            FragmentMyTaskWeiWanCImplInterface fragmentMyTaskWeiWanCImplInterface) {
        this.fragmentMyTaskWeiWanCImplInterface = fragmentMyTaskWeiWanCImplInterface;
    }

    /**
     * Stores the adapter, row and task that the submit step and the code 7 result rely on, then
     * builds the form.
     */
    public void onTaskDone(FragmentMyTaskWeiWanCAdapter fragmentMyTaskWeiWanCAdapter,
            ObjTaskNew objTaskNew, int position) {
        this.fragmentMyTaskWeiWanCAdapter = fragmentMyTaskWeiWanCAdapter;
        this.position = position;
        this.objTaskNew = objTaskNew;
        WorkTaskDone();
    }

    private void WorkTaskDone() {
        // A new reply on each open, so media from a form closed without submitting is not carried
        // over.
        objTaskHuiF = new ObjTaskHuiF();
        objTaskHuiF.setStatus(objTaskNew.getStatus());
        objTaskHuiF.setTaskId(objTaskNew.getId());

        // The clip name is "LBS_" followed by the current epoch milliseconds. It is placed under
        // LBSBean.LBS_AUDIO with AUDIO_FORMAT appended, and recording, playback, deletion and
        // upload all use this static path.
        LBSBean.AUDIO_NAME = "LBS_" + System.currentTimeMillis();
        LBSBean.AUDIO_PATH = LBSBean.LBS_AUDIO + LBSBean.AUDIO_NAME + LBSBean.AUDIO_FORMAT;
        View v = getInflater().inflate(R.layout.model_media_edit, null);

        LinearLayout daily_create_lin_title = (LinearLayout) v
                .findViewById(R.id.daily_create_lin_title);
        daily_create_lin_title.setVisibility(View.VISIBLE);
        // Expects the title layout's first child to be a TextView.
        TextView daily_create_tv_user_name = (TextView) daily_create_lin_title.getChildAt(0);
        daily_create_tv_user_name.setText("回复任务");

        TextView tv = (TextView) v.findViewById(R.id.daily_create_tv_address);
        daily_create_img_deleat_luying = (ImageView) v
                .findViewById(R.id.daily_create_img_deleat_luying);

        daily_create_img_deleat_luying.setOnClickListener(this);

        Button btn = (Button) v.findViewById(R.id.btn_tijiao);
        btn.setVisibility(View.VISIBLE);
        btn.setOnClickListener(this);

        edit = (EditText) v.findViewById(R.id.daily_create_edt_txt);// 填写评价
        MyGridView mygridview = (MyGridView) v.findViewById(R.id.mygridview);
        mygridview.setVisibility(View.VISIBLE);
        dailyCreateAdapter = new TaskCreateAdapter(getContext());
        mygridview.setAdapter(dailyCreateAdapter);

        progressbar_a = (ProgressBar) v.findViewById(R.id.progressbar_a);
        progressbar_b = (ProgressBar) v.findViewById(R.id.progressbar_b);
        ImageView daily_create_img_lyying = (ImageView) v
                .findViewById(R.id.daily_create_img_lyying);
        ImageView daily_create_img_paizhao = (ImageView) v
                .findViewById(R.id.daily_create_img_paizhao);
        ImageView daily_create_img_bendi = (ImageView) v.findViewById(R.id.daily_create_img_bendi);

        daily_create_img_lyying.setOnClickListener(this);
        daily_create_img_paizhao.setOnClickListener(this);
        daily_create_img_bendi.setOnClickListener(this);

        // The submit step later copies latitude, longitude and address from the reply, so those
        // come from whatever the listener sets here.
        fragmentMyTaskWeiWanCImplInterface.onGetMap(tv, objTaskHuiF);
        LBSUtils.onOpenPopwindow2(v, Gravity.CENTER, -1, -2);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.model_buttom_luying_btn:// 长按录音
                // A plain tap only shows a hint; recording starts on a long press (onLongClick)
                // and stops on release (onTouch).
                Toast.makeText(getContext(), "长按开始录音！", Toast.LENGTH_SHORT).show();
                break;
            case R.id.daily_create_img_deleat_luying:// 点击删除录音

                // Acts only when a clip exists: it deletes the file, hides the play controls and
                // clears the voice index so the submit does not send it.
                if (progressbar_a.isShown() || progressbar_b.isShown()) {
                    FileUtils.deleteFileWithPath(LBSBean.AUDIO_PATH);
                    progressbar_a.setVisibility(View.GONE);
                    progressbar_b.setVisibility(View.GONE);
                    daily_create_img_deleat_luying.setVisibility(View.GONE);
                    if (objTaskHuiF != null) {
                        objTaskHuiF.setVoiceIndex(null);
                    }
                }
                break;
            case R.id.daily_create_img_lyying:// 语音录音
                // Builds the bottom recording popup and registers this object for the button's
                // click, touch and long click, plus the play bar's click.
                View view = LayoutInflater.from(getContext()).inflate(R.layout.model_buttom_luying,
                        null);
                Button model_buttom_luying_btn = (Button) view
                        .findViewById(R.id.model_buttom_luying_btn);
                model_buttom_luying_btn.setOnClickListener(FragmentMyTaskWeiWanCImpl.this);
                model_buttom_luying_btn.setOnTouchListener(FragmentMyTaskWeiWanCImpl.this);
                model_buttom_luying_btn.setOnLongClickListener(FragmentMyTaskWeiWanCImpl.this);
                progressbar_b.setOnClickListener(FragmentMyTaskWeiWanCImpl.this);
                LBSUtils.onOpenPopwindowLuYing(view, Gravity.BOTTOM);
                break;
            case R.id.daily_create_img_paizhao:// 拍照
                // A new image path is set before the camera starts (request code 0). The code 0
                // upload result builds its grid entry from this same static path.
                LBSBean.IMAGE_NAME = "LBS_" + System.currentTimeMillis();
                LBSBean.IMAGE_PATH = LBSBean.LBS_IMG + LBSBean.IMAGE_NAME + LBSBean.IMG_FORMAT;
                Intent intent_a = new Intent(getContext(), UseCameraActivity.class);
                intent_a.putExtra("path", LBSBean.IMAGE_PATH);
                ((Activity) getContext()).startActivityForResult(intent_a, 0);
                break;
            case R.id.daily_create_img_bendi:// 本地
                // 调用相册
                Intent intent = new Intent();
                // Picks an image from the gallery with request code 2; onImgBenDiUpdate then
                // replaces IMAGE_PATH with the chosen file's path.
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                getActivity().startActivityForResult(intent, 2);
                break;

            case R.id.btn_tijiao:// 提交评价
                // Copies the text, media indexes and location from the reply into the task and
                // sets status 1. It sends the task with code 7, then closes the form and shows
                // progress before the result arrives.
                String str_content = edit.getText().toString();
                objTaskHuiF.setDescription(str_content);

                objTaskNew.setStatus(1);
                objTaskNew.setImageIndexArray(objTaskHuiF.getImageIndexArray());
                objTaskNew.setDescription(objTaskHuiF.getDescription());
                objTaskNew.setVoiceIndex(objTaskHuiF.getVoiceIndex());
                objTaskNew.setLatitude(objTaskHuiF.getLatitude());
                objTaskNew.setLongitude(objTaskHuiF.getLongitude());
                objTaskNew.setAddress(objTaskHuiF.getAddress());

                TaskManageNew.addTask(objTaskNew, getHandler(), 7);
                LBSUtils.onClosePopwindow2();
                onOpenProgress();
                break;

            case R.id.progressbar_b:// 音频播放
                // Switches to the "playing" bar at once, even when the guard below skips starting
                // a player.
                progressbar_a.setVisibility(View.VISIBLE);
                progressbar_b.setVisibility(View.GONE);
                if (boo_stop) {
                    boo_stop = false;
                    // The returned player is watched by PlayAudio, which resets boo_stop and the
                    // bars when playback ends.
                    mMediaPlayer = AudioUtils.onPlayAudio(LBSBean.AUDIO_PATH);
                    new PlayAudio().execute(mMediaPlayer);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Polls the player every 500 ms on a background thread until it stops playing, then cleans up
     * on the UI thread. A player that is not playing at the start ends the loop at once.
     */
    private class PlayAudio extends AsyncTask<MediaPlayer, MediaPlayer, MediaPlayer> {

        @Override
        protected MediaPlayer doInBackground(MediaPlayer... params) {
            while (true) {
                // This also ends the loop when the list toggle in PlayAudio(int, int, BaseAdapter)
                // stops the player.
                if (!params[0].isPlaying()) {
                    break;
                }
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // The finished player is handed to onPostExecute, which stops and releases it.
            return params[0];
        }

        @Override
        protected void onPostExecute(MediaPlayer result) {
            super.onPostExecute(result);
            result.stop();
            result.release();
            // Clears the field and the adapter's play flag only if no newer player has replaced
            // this one in the meantime.
            if (mMediaPlayer == result) {
                mMediaPlayer = null;
                if (fragmentMyTaskWeiWanCAdapter != null && fragmentMyTaskWeiWanCAdapter.isplay) {
                    fragmentMyTaskWeiWanCAdapter.isplay = false;
                    fragmentMyTaskWeiWanCAdapter.notifyDataSetChanged();
                }
            }
            // Runs for every finished player, so the clip can be played again.
            boo_stop = true;
            // The bars exist only after the reply form has been opened, and list playback can
            // happen without it.
            if (progressbar_a != null && progressbar_b != null) {
                progressbar_a.setVisibility(View.GONE);
                progressbar_b.setVisibility(View.VISIBLE);

            }
        }

    }

    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.model_buttom_luying_btn:
                bool_f = true;
                mRecorder = AudioUtils.onSound_start(LBSBean.AUDIO_PATH, getContext());
                View view = LayoutInflater.from(getContext()).inflate(R.layout.anim_audio, null);
                LBSUtils.onShowprogress(view, Gravity.CENTER);
                break;

            default:
                break;
        }
        return true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.model_buttom_luying_btn:
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (bool_f) {
                        LBSUtils.closeShowprogress();

                        bool_f = false;
                        // 停止录音
                        mRecorder.stop();
                        mRecorder.release();
                        long lon = FileUtils.getFileSize(LBSBean.AUDIO_PATH);
                        Log.e("音频文件大小::::::::", lon + "_--");
                        // The clip is kept only if its size is greater than LBSBean.AUDIO_SIZE. A
                        // kept clip is shown as playable and uploaded with code 1; a smaller one
                        // is deleted and the bars stay hidden.
                        if (lon != 0 && lon > LBSBean.AUDIO_SIZE) {
                            daily_create_img_deleat_luying.setVisibility(View.VISIBLE);
                            progressbar_a.setVisibility(View.GONE);
                            progressbar_b.setVisibility(View.VISIBLE);
                            VoiceManage.simpleUploadVoiceAsync(LBSBean.AUDIO_PATH, getHandler(), 1);
                            LBSUtils.onOpenDialog(getContext());
                        } else {
                            Toast.makeText(getContext(), "文件内容过小！", Toast.LENGTH_LONG).show();
                            FileUtils.deleteFileWithPath(LBSBean.AUDIO_PATH);
                        }
                    }
                }
                return false;

            default:
                break;
        }
        return false;
    }

    @Override
    public void onImgBenDiUpdate(Intent intent) {
        // The first element of the returned array is taken as the chosen file's path.
        Object[] obj = LBSUtils.onGetMediaDate(intent, getContext());
        LBSBean.IMAGE_PATH = (String) obj[0];
        if (FileUtils.checkFilePathExists(LBSBean.IMAGE_PATH)) {
            ThumbnailManage.simpleUploadBitMapAsync(LBSBean.IMAGE_PATH, getHandler(), 2);
        } else {
            Toast.makeText(getContext(), "文件实际不存在！", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onUpdatePai(String path) {
        // Uploads the camera photo with code 0; onGetObj then adds it to the form's grid.
        onOpenProgress();
        ThumbnailManage.simpleUploadBitMapAsync(path, getHandler(), 0);
    }

    @Override
    public void PlayAudio(int groupPosition, int childPosition, BaseAdapter baseAdapter) {
        // Toggles playback of a reply's voice in the list. On start it fetches the clip by its
        // voice index with code 3 and records the group and child position for the adapter. On
        // stop it halts the player, and PlayAudio's polling then releases it.
        fragmentMyTaskWeiWanCAdapter = (FragmentMyTaskWeiWanCAdapter) baseAdapter;
        if (!fragmentMyTaskWeiWanCAdapter.isplay) {
            fragmentMyTaskWeiWanCAdapter.isplay = true;
            // Reads the child reply from the task at groupPosition in the adapter's list, so both
            // positions must be valid for that list.
            ObjTaskHuiF objTaskHuiF = (ObjTaskHuiF) ((ObjTaskNew) fragmentMyTaskWeiWanCAdapter.getList()
                    .get(groupPosition)).getTaskReplyList().get(childPosition);
            VoiceManage.getVoice(objTaskHuiF.getVoiceIndex(), getHandler(), 3);
            fragmentMyTaskWeiWanCAdapter.groupItem = groupPosition;
            fragmentMyTaskWeiWanCAdapter.childItem = childPosition;
            fragmentMyTaskWeiWanCAdapter.notifyDataSetChanged();
        } else {
            if (mMediaPlayer != null) {
                if (mMediaPlayer.isPlaying()) {
                    mMediaPlayer.stop();
                }
            }
            fragmentMyTaskWeiWanCAdapter.isplay = false;
            fragmentMyTaskWeiWanCAdapter.notifyDataSetChanged();
        }
    }

    private MediaPlayer onPlayAudio(String audioPath) {
        // Replaces the field with a new player. prepare() runs synchronously before start(), and
        // PlayAudio then watches for the end.
        mMediaPlayer = new MediaPlayer();
        try {

            mMediaPlayer.setDataSource(audioPath);
            mMediaPlayer.prepare();
            mMediaPlayer.start();
            new PlayAudio().execute(mMediaPlayer);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            // Each failure type takes the same path: release the player, clear the play flag and
            // show a toast.
            onPlayFailed();
        } catch (SecurityException e) {
            e.printStackTrace();
            onPlayFailed();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            onPlayFailed();
        } catch (IOException e) {
            e.printStackTrace();
            onPlayFailed();
        }
        return mMediaPlayer;
    }

    private void onPlayFailed() {
        // Assumes mMediaPlayer is the player just created by onPlayAudio, which sets it before
        // anything can fail.
        mMediaPlayer.release();
        mMediaPlayer = null;
        if (fragmentMyTaskWeiWanCAdapter != null) {
            fragmentMyTaskWeiWanCAdapter.isplay = false;
            fragmentMyTaskWeiWanCAdapter.notifyDataSetChanged();
        }
        Toast.makeText(getContext(), "语音播放失败！", Toast.LENGTH_SHORT).show();
    }
}
