/*
 * Lets the user switch two daily reminders on or off and pick a time for each, called type 1
 * (shangban) and type 2 (xiaban). Each checkbox state and each "HH:mm" time is kept in
 * SharePreferencesUtil under fixed keys and read back into the views on creation. Ticking or
 * unticking a box saves the flag and calls LBSUtils.startNotify or stopNotify with the matching
 * type. Picking a new time saves and shows it, then starts that type again if its stored flag is
 * set. The time picker is seeded by parsing the text on screen, so the two text views carry the
 * current times between setup and the dialog.
 */
package com.galdetec.lbs;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.TimePicker;

import com.galdetec.utls.LBSUtils;
import com.galdetec.utls.SharePreferencesUtil;

/**
 * LBS个人中心之通知与提醒界面
 */
public class IndividualCenterNotifyActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    private CheckBox
        buttonShan,
        buttonXia;
    private SharePreferencesUtil sharePreferencesUtil;
    private TextView
        tv_title,
        timeViewShang, 
        timeViewXia;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.individualcenter_notify_activity);
        
        sharePreferencesUtil = new SharePreferencesUtil(this);
        
        initView();
    }
    
    /**
     * 初始化View
     */
    private void initView(){
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("通知与提醒");
        
        buttonShan = (CheckBox) findViewById(R.id.radio_shangban);
        buttonXia = (CheckBox) findViewById(R.id.radio_xiaban);
        
        // The listeners are attached before the stored states are restored. A restored state that
        // differs from the layout's initial state therefore runs onCheckedChanged, which saves the
        // flag again and calls startNotify or stopNotify.
        buttonShan.setOnCheckedChangeListener(this);
        buttonXia.setOnCheckedChangeListener(this);
        
        buttonShan.setChecked(sharePreferencesUtil.getBooleanValues("is_shangban_checked"));
        buttonXia.setChecked(sharePreferencesUtil.getBooleanValues("is_xiaban_checked"));
        
        timeViewShang = (TextView) findViewById(R.id.time_shangban);
        timeViewXia = (TextView) findViewById(R.id.time_xiaban);
        
        // showTimepicker later parses this text, so a stored time is expected to be hours and
        // minutes joined by a colon.
        timeViewShang.setText(sharePreferencesUtil.getStringValues("shangban_time"));
        timeViewXia.setText(sharePreferencesUtil.getStringValues("xiaban_time"));
    }
    
    @Override
    public void onClick(View v) {
        // Each time row opens the picker with its type number, 1 or 2.
        switch (v.getId()) {
            case R.id.lin_shangban_time:
                showTimepicker(1);
                break;
            case R.id.lin_xiaban_time:
                showTimepicker(2);
                break;
                
            case R.id.btn_back:
                onFinish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        
    }
    
    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Clicks from any other id are ignored, and the stored flag always follows the box's new
        // state.
        if (button.getId() == R.id.radio_shangban) {
            sharePreferencesUtil.setValues("is_shangban_checked", isChecked);
            if (isChecked) {
                LBSUtils.startNotify(1, context);
            } else {
                LBSUtils.stopNotify(1, context);
            }
        } else if (button.getId() == R.id.radio_xiaban) {
            sharePreferencesUtil.setValues("is_xiaban_checked", isChecked);
            if (isChecked) {
                LBSUtils.startNotify(2, context);
            } else {
                LBSUtils.stopNotify(2, context);
            }
        }
    }
    
    /**
     * <P>显示时间选择器</P>
     * @param type 1上班 2下班
     */
    private void showTimepicker(final int type) {
        TimePickerDialog.OnTimeSetListener setting = new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hour, int minute) {
                // Both parts are zero-padded, so hour 7 and minute 5 give "07:05".
                String notifyTime = formatTime(hour) + ":" + formatTime(minute);
                if (type == 1) {
                    sharePreferencesUtil.setValues("shangban_time", notifyTime);
                    timeViewShang.setText(notifyTime);
                    // The flag is read back from preferences, not from the checkbox. An enabled
                    // reminder is started again with the new time, while a disabled one only has
                    // its time stored.
                    if (sharePreferencesUtil.getBooleanValues("is_shangban_checked")) {
                        LBSUtils.startNotify(1, context);
                    }
                } else {
                    sharePreferencesUtil.setValues("xiaban_time", notifyTime);
                    timeViewXia.setText(notifyTime);
                    if (sharePreferencesUtil.getBooleanValues("is_xiaban_checked")) {
                        LBSUtils.startNotify(2, context);
                    }
                }
            }
        };
        
        String settedTime;
        if (type == 1) {
            settedTime = timeViewShang.getText().toString();
        } else {
            settedTime = timeViewXia.getText().toString();
        }
        // For example, "08:30" splits into "08" and "30", and Integer.valueOf parses these as 8
        // and 30.
        String[] hourAndMinute = settedTime.split(":");
        int hour      = Integer.valueOf(hourAndMinute[0]);
        int minute    = Integer.valueOf(hourAndMinute[1]); 
        // The final true selects the 24-hour view, which matches the 0–23 hours that formatTime
        // writes back.
        TimePickerDialog timePickerDialog = new TimePickerDialog(this, setting, hour, minute, true); 
        timePickerDialog.show();
    }
    
    /**
     * <P>格式化时间</P>
     * @param time
     * @return
     */
    private String formatTime(int time) {
        // Only values 0–9 get one leading zero: 5 gives "05", while 12 stays "12".
        String span = "";
        if (time < 10) {
            span = "0";
        }
        return span + time;
    }
}
