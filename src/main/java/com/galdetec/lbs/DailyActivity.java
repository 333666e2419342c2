/*
 * Displays one existing daily report passed in the "workReport" extra, with sections for sales
 * records, attendance, reviewers, comments, images and a voice note. onCreate builds the title
 * from the report's add time, binds the views and adapters in infor, then asks DailyImpl to load
 * the report by id. DailyImpl answers through the two onReceiveHandler callbacks: one fills the
 * report details and the other fills the comment list. Section taps and comment replies are handed
 * back to DailyImpl, together with the views it should toggle.
 */
package com.galdetec.lbs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galdetec.adapter.DailyImgeGridviewAdapter;
import com.galdetec.adapter.DailyPLListviewAdapter;
import com.galdetec.adapter.DailySYGridviewAdapter;
import com.galdetec.adapter.DailyXSJLListviewAdapter;
import com.galdetec.entity.Comment;
import com.galdetec.entity.UserVisitStat;
import com.galdetec.entity.WorkReport;
import com.galdetec.lbs.Impl.DailyImpl;
import com.galdetec.lbs.Impl.inter.DailyInterface;
import com.galdetec.utls.LBSUtils;
import com.galdetec.utls.TimeUtil;
import com.galdetec.widget.MyGridView;
import com.galdetec.widget.MyListView;

import java.util.List;

public class DailyActivity extends BaseActivity implements DailyPLListviewAdapter.DailyPLListviewAdapterInterface,
		DailyImpl.ReceiveHandler {
	/**
	 * Set to this activity in onCreate before DailyImpl is constructed with it.
	 */
	private Context context = null;
	private DailyInterface dailyinterface = null;
	private TextView tv_title = null;
	private LinearLayout progressbar_lin = null;
	private ProgressBar progressbar_a = null;
	private ProgressBar progressbar_b = null;
	private MyGridView mygridview = null;
	private MyGridView mygridview_a = null;
	private MyListView mylistview = null;
	private ListView listview_a = null;
	private DailyImgeGridviewAdapter dailyImgeGridviewAdapter = null;
	private DailyXSJLListviewAdapter dailyXSJLListviewAdapter = null;
	private DailySYGridviewAdapter dailySYGridviewAdapter = null;
	private DailyPLListviewAdapter dailyPLListviewAdapter = null;
	private ImageView daily_img_xiaoshou = null;
	private ImageView daily_img_shenyue = null;
	private ImageView daily_img_pinglun = null;
	private TextView daily_tv_xiaoshou = null;
	private TextView daily_tv_guiji = null;
	private TextView daily_tv_shenyue = null;
	private TextView daily_tv_pinglun = null;
	private TextView daily_tv_wenben = null;
	private TextView daily_tv_address = null;
	private LinearLayout model_pinglun_lin_parent = null;
	private Button btn = null;
	private EditText edit = null;
	private WorkReport workReport = null;
	/**
	 * Title text: the formatted add date when LBSUtils.onPanDuan accepts it, always followed by "
	 * 日报". If the check fails, the title is just " 日报".
	 */
	private String date = "";
	/**
	 * Report id taken from the passed report; it is used to load the details and to post or answer
	 * comments.
	 */
	private int id_ = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
				| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setContentView(R.layout.daily_layout);
		context = this;
		dailyinterface = new DailyImpl(context);
		// Registered before onInfor, so the load results reach this activity's callbacks.
		dailyinterface.onSetReceiveHandler(this);
		// The extra must be present, because the next line reads the add time with no null check.
		workReport = (WorkReport) getIntent().getSerializableExtra("workReport");
		if (LBSUtils.onPanDuan(workReport.getAddTime())) {
			date = TimeUtil.formatDateSimple(workReport.getAddTime());
		}
		id_ = workReport.getId();
		date += " 日报";
		infor();
		// Called after infor, so the adapters and labels exist when the callbacks fill them.
		dailyinterface.onInfor(id_);
	}

	private void infor() {
		model_pinglun_lin_parent = (LinearLayout) findViewById(R.id.model_pinglun_lin_parent);
		edit = (EditText) model_pinglun_lin_parent.findViewById(R.id.model_pinglun_edit);
		btn = (Button) model_pinglun_lin_parent.findViewById(R.id.model_pinglun_btn_send);
		daily_tv_wenben = (TextView) findViewById(R.id.daily_tv_wenben);
		daily_tv_address = (TextView) findViewById(R.id.daily_tv_address);
		daily_tv_xiaoshou = (TextView) findViewById(R.id.daily_tv_xiaoshou);
		daily_tv_guiji = (TextView) findViewById(R.id.daily_tv_guiji);
		daily_tv_shenyue = (TextView) findViewById(R.id.daily_tv_shenyue);
		daily_tv_pinglun = (TextView) findViewById(R.id.daily_tv_pinglun);
		progressbar_lin = (LinearLayout) findViewById(R.id.progressbar_lin);
		progressbar_a = (ProgressBar) findViewById(R.id.progressbar_a);
		progressbar_b = (ProgressBar) findViewById(R.id.progressbar_b);
		daily_img_xiaoshou = (ImageView) findViewById(R.id.daily_img_xiaoshou);
		daily_img_shenyue = (ImageView) findViewById(R.id.daily_img_shenyue);
		daily_img_pinglun = (ImageView) findViewById(R.id.daily_img_pinglun);
		tv_title = (TextView) findViewById(R.id.tv_title);
		mygridview = (MyGridView) findViewById(R.id.mygridview);
		mygridview_a = (MyGridView) findViewById(R.id.mygridview_a);
		mylistview = (MyListView) findViewById(R.id.mylistview);
		mylistview.setVisibility(View.VISIBLE);
		listview_a = (ListView) findViewById(R.id.listview_a);
		mylistview.setOnItemClickListener(this);
		mygridview.setOnItemClickListener(this);
		mylistview.setOnItemClickListener(this);
		dailyImgeGridviewAdapter = new DailyImgeGridviewAdapter(context);
		dailyXSJLListviewAdapter = new DailyXSJLListviewAdapter(context);
		dailySYGridviewAdapter = new DailySYGridviewAdapter(context);
		dailyPLListviewAdapter = new DailyPLListviewAdapter(context);
		// Lets the comment adapter call onHuiFu when a comment is chosen for a reply.
		dailyPLListviewAdapter.setDailyPLListviewAdapterInterface(this);
		mygridview_a.setAdapter(dailyImgeGridviewAdapter);
		mylistview.setAdapter(dailyXSJLListviewAdapter);
		mygridview.setAdapter(dailySYGridviewAdapter);
		listview_a.setAdapter(dailyPLListviewAdapter);
		tv_title.setText(date);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.daily_lin_xiaoshou:
			// Each section tap hands DailyImpl the view to toggle and the image for that section.
			// The comments section also gets the input box, the send button and the report id.
			dailyinterface.onClickXSJL(mylistview, daily_img_xiaoshou);
			break;
		case R.id.daily_lin_guiji:
			dailyinterface.onClickGuiJ(workReport, TraceActivity.class, date);
			break;
		case R.id.daily_lin_shenyue:
			dailyinterface.onClickShenYue(mygridview, daily_img_shenyue);
			break;
		case R.id.daily_lin_pinglun:
			dailyinterface.onClickPingLun(workReport, listview_a, daily_img_pinglun, model_pinglun_lin_parent, edit, btn, id_);
			break;
		case R.id.btn_back:
			dailyinterface.onBack();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes the sales-record adapter's list. That row's customer id is sent as
		// the "id" extra to MyClientDetailsActivity.
		if (view.getParent() == mylistview) {
			Intent intent = new Intent(context, MyClientDetailsActivity.class);
			intent.putExtra("id", ((UserVisitStat) dailyXSJLListviewAdapter.getList().get(position)).getCustomerId());
			startActivity(intent);
		} else if (view.getParent() == mylistview) {

		}
	}

	@Override
	public void onHuiFu(Comment comm) {
		// Replies are routed through DailyImpl together with the current report id.
		dailyinterface.onAnswerPingLun(comm, id_);
	}

	@Override
	public void onReceiveHandler(WorkReport worReport) {
		// The counts come straight from the loaded report. The reviewer count falls back to 0 when
		// the list is null; for example, three reviewers show 审阅人（3）.
		daily_tv_xiaoshou.setText("销售记录（" + worReport.getCustomerTraceNum() + "）");
		daily_tv_guiji.setText("考勤记录（" + worReport.getInstructionNum() + "）");
		daily_tv_shenyue.setText("审阅人（" + (worReport.getAuditPeopleList() != null ? worReport.getAuditPeopleList().size() : 0) + "）");
		daily_tv_pinglun.setText("评论（" + worReport.getMsgNum() + "）");
		// Appending "" turns a null content or address into the text "null" rather than passing
		// null to setText.
		daily_tv_wenben.setText(worReport.getContent() + "");
		daily_tv_address.setText(worReport.getAddress() + "");
		// Each list is pushed to its adapter only when present, so a null list leaves that
		// adapter's earlier data in place.
		if (worReport.getImageIndexList() != null) {
			dailyImgeGridviewAdapter.onUpData(worReport.getImageIndexList());
		}
		// A null or empty voice index hides the whole audio row. Otherwise the two progress bars
		// and the index are handed to DailyImpl.
		if (worReport.getVoiceIndex() == null || worReport.getVoiceIndex().equals("")) {
			progressbar_lin.setVisibility(View.GONE);
		} else {
			dailyinterface.onAudio(progressbar_a, progressbar_b, worReport.getVoiceIndex());
		}
		if (worReport.getAuditPeopleList() != null) {
			dailySYGridviewAdapter.onUpData(worReport.getAuditPeopleList());
		}
		if (worReport.getCustomerTracesList() != null) {
			dailyXSJLListviewAdapter.onUpdateDate(worReport.getCustomerTracesList());
		}
	}

	@Override
	public void onReceiveHandler(List<Comment> list) {
		if (list != null) {
			dailyPLListviewAdapter.onUpData(list);
		}
		// The comment label is recomputed from the received list, replacing the count set earlier
		// from getMsgNum. A null list shows 评论（0） and leaves the adapter unchanged.
		daily_tv_pinglun.setText("评论（" + (list != null ? list.size() : 0) + "）");
	}
}
