/*
 * Composes a new daily report: date, location, text, photos, a recorded voice note, an email flag,
 * and the day's sales and attendance summaries. It then submits the report through
 * DailyCreateImpl. onCreate wires DailyCreateImpl to this activity, binds the views in infor and
 * then calls ReceiveDataInfor. That call's result arrives in onReceiveHandler(WorkReport) and
 * becomes the report that later edits and the submit act on. Upload results come back through
 * onReceiveHandler(Multimedia, int) and date text through onUpdate_time; both update state that is
 * read at submit time.
 */
package com.galdetec.lbs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galdetec.adapter.DailyCreateAdapter;
import com.galdetec.adapter.DailyXSJLListviewAdapter;
import com.galdetec.common.ThumbnailManage;
import com.galdetec.entity.LBSBean;
import com.galdetec.entity.Multimedia;
import com.galdetec.entity.ObjDailyCreate;
import com.galdetec.entity.UserVisitStat;
import com.galdetec.entity.WorkReport;
import com.galdetec.lbs.Impl.DailyCreateImpl;
import com.galdetec.lbs.Impl.inter.DailyCreateInterface;
import com.galdetec.utls.FileUtils;
import com.galdetec.utls.LBSUtils;
import com.galdetec.utls.MainUtil;
import com.galdetec.utls.TimeUtil;
import com.galdetec.widget.MyGridView;
import com.galdetec.widget.MyListView;

public class DailyCreateActivity extends BaseActivity implements DailyCreateImpl.ReceiveHandler {
	private Context context = null;
	private DailyCreateInterface dailycreateinterface = null;
	private MainUtil mainUtil = null;
	/**
	 * Report received from DailyCreateImpl; it stays null until that callback runs, and every
	 * write to it here is guarded by a null check.
	 */
	private WorkReport workReport = null;
	private Button btn_add = null;
	private TextView tv_title = null;
	private MyListView mylistview = null;
	private MyGridView mygridview = null;
	private DailyXSJLListviewAdapter dailyXSJLListviewAdapter = null;
	private DailyCreateAdapter dailyCreateAdapter = null;
	private ProgressBar progressbar_a = null;
	private ProgressBar progressbar_b = null;
	private ImageView daily_create_img_youjian = null;
	private ImageView daily_img_xiaoshou = null;
	private TextView daily_create_tv_shijian = null;
	private EditText daily_create_edt_txt = null;
	private ImageView daily_create_img_deleat_luying = null;
	/**
	 * Current date parts from LBSUtils.onCurrentDate_str; indexes 0 to 2 are joined with "-" to
	 * form the date label.
	 */
	private String[] date = null;
	/**
	 * Date text sent on submit. It starts as the label text and is replaced by onTime's return
	 * value or by onUpdate_time.
	 */
	private String str_time = null;
	/**
	 * The initial date label parsed by TimeUtil.parseDateSimple; it is passed to onTime as the
	 * starting value.
	 */
	private long long_time = 0L;
	/**
	 * Email choice returned by onEmail. It is only copied onto the report at submit.
	 */
	private boolean boole_email = false;
	private TextView tv_xiaoshou;
	private TextView tv_guiji;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.daily_create_layout);
		context = this;
		dailycreateinterface = new DailyCreateImpl(context);
		// Registered before infor_c calls ReceiveDataInfor, so the results reach this activity.
		dailycreateinterface.onSetReceiveHandler(DailyCreateActivity.this);
		mainUtil = new MainUtil(context);
		infor();
		// Runs after infor because the callbacks write into the adapters and labels that infor
		// creates.
		infor_c();
	}

	private void infor_c() {
		dailycreateinterface.ReceiveDataInfor();
	}

	private void infor() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		btn_add = (Button) findViewById(R.id.btn_add);
		tv_title.setText("一键日报");
		btn_add.setText("历史");
		date = LBSUtils.onCurrentDate_str();
		progressbar_a = (ProgressBar) findViewById(R.id.progressbar_a);
		progressbar_b = (ProgressBar) findViewById(R.id.progressbar_b);
		daily_create_edt_txt = (EditText) findViewById(R.id.daily_create_edt_txt);
		daily_img_xiaoshou = (ImageView) findViewById(R.id.daily_img_xiaoshou);
		mylistview = (MyListView) findViewById(R.id.mylistview);
		mygridview = (MyGridView) findViewById(R.id.mygridview);
		mygridview.setVisibility(View.VISIBLE);
		daily_create_tv_shijian = (TextView) findViewById(R.id.daily_create_tv_shijian);
		daily_create_tv_shijian.setText(date[0] + "-" + date[1] + "-" + date[2]);
		str_time = daily_create_tv_shijian.getText().toString();
		long_time = TimeUtil.parseDateSimple(str_time);
		tv_xiaoshou = (TextView) findViewById(R.id.daily_tv_xiaoshou);
		tv_guiji = (TextView) findViewById(R.id.daily_tv_guiji);
		tv_map_address = (TextView) findViewById(R.id.daily_create_tv_weizhi);
		daily_create_img_youjian = (ImageView) findViewById(R.id.daily_create_img_youjian);
		// The mail icon is tagged false before any tap can reach onEmail with this view.
		daily_create_img_youjian.setTag(false);
		daily_create_img_deleat_luying = (ImageView) findViewById(R.id.daily_create_img_deleat_luying);
		daily_create_img_deleat_luying.setOnClickListener(this);
		startLocationOption_(4);
		dailyXSJLListviewAdapter = new DailyXSJLListviewAdapter(context);
		dailyCreateAdapter = new DailyCreateAdapter(context);
		mylistview.setOnItemClickListener(this);
		mylistview.setAdapter(dailyXSJLListviewAdapter);
		mygridview.setAdapter(dailyCreateAdapter);
	}

	@Override
	public void onClick(View v) {
		String str_content = null;
		switch (v.getId()) {
		case R.id.daily_create_lin_shijian:
			str_time = dailycreateinterface.onTime(daily_create_tv_shijian, long_time);
			break;
		case R.id.daily_create_lin_weizhi:
			dailycreateinterface.onAddress();
			break;
		case R.id.daily_create_lin_xiaoshou:
			dailycreateinterface.onXiaoShou(mylistview, daily_img_xiaoshou);
			break;
		case R.id.daily_create_lin_guiji:
			dailycreateinterface.onGuij(TraceActivity.class, daily_create_tv_shijian.getText().toString());
			break;
		case R.id.daily_create_img_youjian:
			boole_email = dailycreateinterface.onEmail(daily_create_img_youjian);
			Log.e("boole_email:", boole_email + "--");
			break;
		case R.id.daily_create_btn_tijiao:
			str_content = daily_create_edt_txt.getText().toString();
			// infor_super runs just before the commit, and the commit then receives the inherited
			// address, latitude and longitude fields.
			infor_super();
			// The email flag is written to the report only now, so toggling it earlier leaves the
			// report untouched. With a null report this step is skipped and onCommit receives
			// null.
			if (workReport != null) workReport.setSendEmail(boole_email);
			dailycreateinterface.onCommit(str_time, address, latitude, longitude, str_content, workReport, DailyHistoryActivity.class);
			break;
		case R.id.btn_add:
			dailycreateinterface.onAdd(DailyHistoryActivity.class);
			break;
		case R.id.btn_back:
			dailycreateinterface.onBack();
			break;
		case R.id.daily_create_img_deleat_luying:
			// Deleting acts only while a progress bar is visible. It removes the file at
			// LBSBean.AUDIO_PATH, hides both bars and the delete icon, and clears the report's
			// voice index so the report no longer refers to the recording.
			if (progressbar_a.isShown() || progressbar_b.isShown()) {
				FileUtils.deleteFileWithPath(LBSBean.AUDIO_PATH);
				progressbar_a.setVisibility(View.GONE);
				progressbar_b.setVisibility(View.GONE);
				daily_create_img_deleat_luying.setVisibility(View.GONE);
				if (workReport != null) {
					workReport.setVoiceIndex(null);
				}
			}
			break;
		case R.id.daily_create_img_lyying:
			dailycreateinterface.onLuYing(progressbar_a, progressbar_b, daily_create_img_deleat_luying, 0);
			break;
		case R.id.daily_create_img_paizhao:
			dailycreateinterface.onPaiZhao(mainUtil, dailyCreateAdapter);
			break;
		case R.id.daily_create_img_bendi:
			dailycreateinterface.onImgBenDi();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 0x1:
			// Request 0x1 uploads only when the picture at LBSBean.IMAGE_PATH is non-empty and the
			// result is RESULT_OK. The async upload reports to DailyCreateImpl's handler with 0x2,
			// and the LBSUtils dialog is opened alongside it.
			if (FileUtils.getFileSize(LBSBean.IMAGE_PATH) != 0 && resultCode == RESULT_OK) {
				ThumbnailManage.simpleUploadBitMapAsync(LBSBean.IMAGE_PATH, dailycreateinterface.onGetHandler(), 0x2);
				LBSUtils.onOpenDialog(this);
			}
			break;
		case 0x2:
			// Request 0x2 needs a result Intent; a result with no data is ignored.
			if (data != null) {
				dailycreateinterface.onImgBenDiUpdate(data, dailyCreateAdapter);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only taps in the sales-record list open MyClientDetailsActivity, using that row's
		// customer id.
		if (parent == mylistview) {
			Intent intent = new Intent(context, MyClientDetailsActivity.class);
			intent.putExtra("id", ((UserVisitStat) dailyXSJLListviewAdapter.getList().get(position)).getCustomerId());
			startActivity(intent);
		}
	}

	@Override
	protected void onChildDestroy() {
		super.onChildDestroy();
	}

	@Override
	public void onReceiveHandler(Multimedia multimedia, int flag) {
		String indexStr = multimedia.getIndexStr();
		// Index strings rejected by LBSUtils.onPanDuan are ignored for every flag.
		if (LBSUtils.onPanDuan(indexStr)) {
			Log.e("indexStr::", indexStr + "--");
			// flag 1/2: image upload, flag 0: audio upload
			if (flag == 1 || flag == 2) {
				// The local image path is paired with its uploaded index, then the grid is
				// redrawn.
				dailyCreateAdapter.onUpDate(new ObjDailyCreate(LBSBean.IMAGE_PATH, indexStr), workReport);
				dailyCreateAdapter.notifyDataSetChanged();
			} else if (flag == 0) {
				// The audio index is stored on the report once it has been received.
				if (workReport != null) {
					workReport.setVoiceIndex(indexStr);
				}
			}
		}
	}

	@Override
	public void onReceiveHandler(WorkReport workReport) {
		// Stored before the null check, so a null report replaces the earlier one while the views
		// keep their old content.
		this.workReport = workReport;
		if (this.workReport != null) {
			// The image grid is cleared for every non-null report, then onLuYing is called with
			// flag 3 for the recording views.
			dailyCreateAdapter.onClearList();
			dailycreateinterface.onLuYing(progressbar_a, progressbar_b, daily_create_img_deleat_luying, 3);
			if (this.workReport.getCustomerTracesList() != null) {
				dailyXSJLListviewAdapter.onUpdateDate(this.workReport.getCustomerTracesList());
				int y = 0;
				// Sums every traceNum. Each must be a decimal integer string, or parseInt throws
				// NumberFormatException. Two records with "2" and "3" give 销售记录（5）.
				for (int i = 0; i < this.workReport.getCustomerTracesList().size(); i++) {
					y += Integer.parseInt(((UserVisitStat) this.workReport.getCustomerTracesList().get(i)).getTraceNum());
				}
				tv_xiaoshou.setText("销售记录（" + y + "）");
				// The attendance label is set only when the sales list exists.
				tv_guiji.setText("考勤记录（" + this.workReport.getInstructionNum() + "）");
			}
			return;
		}
	}

	@Override
	public void onUpdate_time(String str_time) {
		// Lets DailyCreateImpl replace the date text that onCommit receives on submit.
		this.str_time = str_time;
	}
}
