/*
 * Builds a new task from this form and passes it to TaskSendImpl. onCreate fills the deadline
 * fields with the current date and time. Taps on the date, time and name views are forwarded to
 * the implementation. A picked employee comes back through onActivityResult and sets the recipient
 * on the shared ObjTaskNew. Commit adds the level, remark and deadline to that same object before
 * sending it.
 */
package com.galdetec.lbs;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galdetec.entity.ObjTaskNew;
import com.galdetec.entity.User;
import com.galdetec.lbs.Impl.TaskSendImpl;
import com.galdetec.lbs.Impl.inter.TaskSendInterface;
import com.galdetec.utls.LBSUtils;
import com.galdetec.utls.TimeUtil;

public class TaskSendActivity extends BaseActivity {

	private TaskSendInterface taskSendInterface = null;

	private TextView tv_title = null;

	private TextView tasksend_tv_name = null;
	
	private RadioGroup radiogroup = null;
	
	private EditText  edit_remark = null;

	/**
	 * One task object for the whole screen: the recipient is written when an employee is picked,
	 * and the other fields only on commit.
	 */
	private ObjTaskNew objTaskNew = null;
	
	private TextView  tv_date = null;
	private TextView  tv_time = null;
	
	private User user = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tasksend_layout);

		taskSendInterface = new TaskSendImpl(app_, context);

		objTaskNew = new ObjTaskNew();
		infor();
		// An employee handed over by the caller is the recipient, as one picked by onSendUser.
		if (getIntent().hasExtra("user")) onActivityResult(1, RESULT_OK, getIntent());

	}

	private void infor() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("发布任务");
		
	   tv_date = (TextView) findViewById(R.id.tasksend_tv_date);
	   tv_time = (TextView) findViewById(R.id.tasksend_tv_time);
		
		 radiogroup = (RadioGroup) findViewById(R.id.tasksend_radiogroup);
		 
		 edit_remark = (EditText) findViewById(R.id.tasksend_edt_remark);
		 
		 tasksend_tv_name = (TextView) findViewById(R.id.tasksend_tv_name);
		 
		 // The helper's array is read by position: elements 0 to 2 are joined with dashes for the
		 // date, and 3 and 4 with a colon for the time.
		 String[] dates = LBSUtils.onCurrentDate_str();
		 
		 String date = dates[0]+"-"+dates[1]+"-"+dates[2];
		 String time = dates[3]+":"+dates[4];
		 
		 tv_date.setText(date);
		 tv_time.setText(time);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			onFinish();
			break;
		case R.id.tasksend_tv_date:
			taskSendInterface.onDateDone(tv_date,tv_time);
			break;
		case R.id.tasksend_tv_time:
			taskSendInterface.onTimeDone(tv_date,tv_time);
			break;
		case R.id.tasksend_tv_name:
			taskSendInterface.onSendUser();
			break;
		case R.id.tasksend_btn_commit:
			String str_remark = edit_remark.getText().toString();
			objTaskNew.setLevel(onPanDuanRadioButn());
			objTaskNew.setDescription(str_remark);
			// The deadline is parsed back from the two text views as "date time", so whatever
			// onDateDone and onTimeDone wrote there is what gets stored.
			objTaskNew.setDeadline((int) TimeUtil.parseTimeSimple2(tv_date.getText() + " " + tv_time.getText()));
			taskSendInterface.Commit(objTaskNew);
			break;
		default:
			break;
		}
	}

	/**
	 * Maps the radio group by child position: a checked first child gives the first level label
	 * and a checked second child the other. With neither checked it returns an empty string.
	 */
	private String onPanDuanRadioButn(){
		if(((RadioButton) radiogroup.getChildAt(0)).isChecked()){
			return "重要";
		}else if(((RadioButton) radiogroup.getChildAt(1)).isChecked()){
			return "一般";
		}else{
			return "";
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK){
			switch (requestCode) {
			case 1:
				// Only request code 1 with RESULT_OK is handled. Both the picker's result and the
				// caller's "user" extra pass through here, so they set the name view and the
				// task's recipient id and name the same way.
				user = (User) data.getSerializableExtra("user");
				tasksend_tv_name.setText(user.getRealname()+"");
				objTaskNew.setToUser(user.getId());
				objTaskNew.setToName(user.getRealname()+"");
				break;
			default:
				break;
			}
		}
	}

}
