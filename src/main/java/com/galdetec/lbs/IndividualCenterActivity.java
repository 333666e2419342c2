/*
 * Shows the profile screen: name, department, account and avatar. Loading and navigation are
 * delegated to IndividualCenterImpl through IndividualCenterInterface, and the impl reports loaded
 * data back through the upDate callback. Clicks are routed by view id to interface methods, each
 * given the target activity class.
 */
package com.galdetec.lbs;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdetec.entity.User;
import com.galdetec.lbs.Impl.IndividualCenterImpl;
import com.galdetec.lbs.Impl.inter.IndividualCenterInterface;
import com.galdetec.utls.ImageLoadUtilsproperties;

public class IndividualCenterActivity extends BaseActivity implements  IndividualCenterImpl.IndividualCenterImplInterf{
	private IndividualCenterInterface individualCenterInterface = null;
	private TextView tv_title;
    private TextView tv_name;
    private TextView tv_departmentname;
    private TextView tv_account;
    private ImageView img = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.individualcenter_layout);
		individualCenterInterface = new IndividualCenterImpl(app_, context);
		// The callback is registered before infor() calls onInforDate, so the loaded user has a
		// receiver.
		individualCenterInterface.setIndividualCenterImplInterf(this);
		infor();
	}

	private void infor() {
		tv_title = (TextView)findViewById(R.id.tv_title);
		tv_title.setText("个人设置");
		img = (ImageView)findViewById(R.id.individualcenter_image);
		tv_name = (TextView)findViewById(R.id.individualcenter_tv_name);
		tv_departmentname = (TextView)findViewById(R.id.individualcenter_tv_departmentname);
		tv_account = (TextView)findViewById(R.id.individualcenter_tv_account);
		// All four views must be bound before this call, because upDate writes to them.
		individualCenterInterface.onInforDate();
	}




	@Override
	public void onClick(View v) {
		// View ids not listed here are ignored.
		switch (v.getId()) {
		case R.id.individualcenter_lin_grsz:
			individualCenterInterface.onGeRenSheZ(IndividualCenterXiuGaiActivity.class);
			break;
		case R.id.individualcenter_lin_xgmm:
			individualCenterInterface.onXiuGaiMiM(IndividualCenterXiuGMiMActivity.class);
			break;
		case R.id.individualcenter_lin_about:
			individualCenterInterface.onAbount(IndividualCenterAboutActivity.class);
			break;
        case R.id.individualcenter_lin_notify:
        	individualCenterInterface.onNotify(IndividualCenterNotifyActivity.class);
			break;
		case R.id.individualcenter_lin_zhuxiao:
			individualCenterInterface.onCancellation();
			break;
		case R.id.btn_back:
			onFinish();
			break;

		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
	}

	@Override
	public void upDate(User user) {
		// + "" turns a null name or department into the text "null" rather than throwing.
		tv_name.setText(user.getRealname()+"");
		tv_departmentname.setText(user.getDepartmentName()+"");
		tv_account.setText("账号："+user.getMobile());
		// Loads the avatar from the user's avatar value into the image view through the helper.
		ImageLoadUtilsproperties.onHandler_singleImage(img, user.getAvatar());
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result with request code 1 reloads the profile, and the main screen is told to
		// reload its header. Other codes and cancelled results leave the shown data as it is.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				individualCenterInterface.onInforDate();
				setResult(RESULT_OK);
				break;

			}
		}
	}
}
