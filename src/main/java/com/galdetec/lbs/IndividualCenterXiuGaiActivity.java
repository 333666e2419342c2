/*
 * Edits the current user's profile. onCreate takes the user from app_.getCurUser() and asks the
 * implementation to load details by id; onUpdate is the callback that fills the fields from a
 * loaded User. The role returned by LBSUtils.getRoles decides which fields stay editable. Avatar
 * changes go through a chooser that starts either the gallery (request 0) or UseCameraActivity
 * (request 1), and a RESULT_OK result passes the path and bitmap to onUpImage. One User object is
 * shared across commit, department choice and avatar upload, and the sex radios write "1" or "2"
 * into it.
 */
package com.galdetec.lbs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.galdetec.entity.LBSBean;
import com.galdetec.entity.User;
import com.galdetec.lbs.Impl.IndividualCenterXiuGaiImpl;
import com.galdetec.lbs.Impl.inter.IndividualCenterXiuGaiInterface;
import com.galdetec.utls.ImageLoadUtilsproperties;
import com.galdetec.utls.LBSUtils;
import com.galdetec.utls.MainUtil;

/**
 * 
 * 个人中心修改
 * 
 */
public class IndividualCenterXiuGaiActivity extends BaseActivity implements
		IndividualCenterXiuGaiImpl.IndividualCenterXiuGaiImplInterface {
	/**
	 * Set to this in onCreate before the implementation and MainUtil are built from it.
	 */
	private Context context = null;
	/**
	 * 接口类
	 */
	private IndividualCenterXiuGaiInterface IndividualCenterXiuGaiInterface = null;
	/**
	 * 主要工具类
	 */
	public MainUtil mainUtil = null;
	/**
	 * This one instance is changed by showSex and show_radio and passed to onCommit, onBuMen and
	 * onUpImage.
	 */
	private User user = null;
	/**
	 * 头标题
	 */
	public TextView tv_title = null;

	/**
	 * 姓名输入框
	 */
	public EditText edit_name;
	/**
	 * 号码输入框
	 */
	public EditText edit_phone;
	/**
	 * 邮箱输入框
	 */
	public EditText edit_email;

	/**
	 * 部门
	 */
	public TextView tv_bumen = null;
	/**
	 * 图片
	 */
	private ImageView employeechildadd_image = null;

	private TextView tv_sex = null;

	/**
	 * 职位
	 */
	public EditText edit_position;

	/**
	 * 男
	 */
	private RadioButton radio_men;
	/**
	 * 女
	 */
	private RadioButton radio_women;

	/**
	 * 角色
	 */
	private String str_tab = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.individualcenterxiugai_layout);
		context = this;
		IndividualCenterXiuGaiInterface = new IndividualCenterXiuGaiImpl(app_, context);
		IndividualCenterXiuGaiInterface.setIndividualCenterXiuGaiInterface(this);
		mainUtil = new MainUtil(context);

		user = app_.getCurUser();
		// The current user must be non-null here, since both its role ids and its id are read
		// straight away.
		str_tab = user.getRoleIds();
		infor();
	}

	/**
	 * 初始化组件
	 */
	private void infor() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("个人设置");
		edit_name = (EditText) findViewById(R.id.individualcenter_edit_name);
		edit_position = (EditText) findViewById(R.id.individualcenter_edit_position);
		edit_phone = (EditText) findViewById(R.id.individualcenter_edit_phone);
		edit_email = (EditText) findViewById(R.id.individualcenter_edit_email);
		employeechildadd_image = (ImageView) findViewById(R.id.individualcenter_image);
		tv_bumen = (TextView) findViewById(R.id.individualcenter_tv_bumen);
		tv_sex = (TextView) findViewById(R.id.individualcenter_tv_sex);
		radio_men = (RadioButton) findViewById(R.id.individualcenter_radio_sex_men);
		radio_women = (RadioButton) findViewById(R.id.individualcenter_radio_sex_women);
		
		// This runs before any data is loaded, so the user's sex takes the radios' initial state
		// ("" if neither is checked) until onUpdate calls show_radio.
		showSex();

		IndividualCenterXiuGaiInterface.onInforDate(user.getId());

		// "boss" enables the name field, "管理员" keeps the layout defaults, and "员工" locks name,
		// position, phone and department. Email stays editable for every role, and any other role
		// keeps the defaults.
		if (LBSUtils.getRoles(str_tab).equals("boss")) {
			edit_name.setEnabled(true);
		} else if (LBSUtils.getRoles(str_tab).equals("管理员")) {

		} else if (LBSUtils.getRoles(str_tab).equals("员工")) {
			edit_name.setEnabled(false);
			edit_position.setEnabled(false);
			edit_phone.setEnabled(false);
			tv_bumen.setEnabled(false);
			// 透明白色背景
			edit_name.setBackgroundColor(0x00FFFFFF);
			edit_phone.setBackgroundColor(0x00FFFFFF);
			tv_bumen.setBackgroundColor(0x00FFFFFF);
			edit_position.setBackgroundColor(0x00FFFFFF);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_add:
			// 提交
			IndividualCenterXiuGaiInterface.onCommit(this, user);
			break;
		case R.id.individualcenter_tv_setimg:
			// 选择头像
			String[] mItems = { "本地相册", "拍照" };
			imageChooseItem(mItems);
			break;
		case R.id.individualcenter_tv_bumen:
			IndividualCenterXiuGaiInterface.onBuMen(this, user);
			break;
		case R.id.individualcenter_radio_sex_men:
			// 男
			showSex();
			break;
		case R.id.individualcenter_radio_sex_women:
			// 女
			showSex();
			break;
		case R.id.btn_back:
			// 返回
            IndividualCenterXiuGaiInterface.onBack();
            break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	/**
	 * 图片选择
	 */
	public void imageChooseItem(CharSequence[] items) {
		// The item index follows the order of the array passed in: 0 opens the gallery and 1 opens
		// the camera.
		AlertDialog imageDialog = new AlertDialog.Builder(this).setTitle("请选择")
				.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int item) {
						// 这里item是根据选择的方式,
						// 在items数组里面定义了两种方式, 拍照的下标为1所以就调用拍照方法
						Intent intent = new Intent();
						intent.setType("image/*");

						if (item == 0) {
							intent.setType("image/*");
							intent.setAction(Intent.ACTION_GET_CONTENT);
							startActivityForResult(intent, 0);// 本地图库
						} else if (item == 1) {
							// 拍照
							LBSBean.IMAGE_NAME = "LBS_"
									+ System.currentTimeMillis();

							// The path is stored in static fields on LBSBean so onActivityResult
							// can find the photo later. The millisecond timestamp gives each
							// capture a new file name.
							LBSBean.IMAGE_PATH = LBSBean.LBS_IMG
									+ LBSBean.IMAGE_NAME + LBSBean.IMG_FORMAT;

							Intent intent1 = new Intent(context,
									UseCameraActivity.class);
							intent1.putExtra("path", LBSBean.IMAGE_PATH);
							startActivityForResult(intent1, 1);
						}
					}
				}).create();

		imageDialog.show();
	}
	
	
	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		super.onActivityResult(arg0, arg1, arg2);
		// Any other result code, such as a cancelled pick, leaves the avatar unchanged.
		if (arg1 == Activity.RESULT_OK) {// -1
			if (arg0 == 0) {
				// 相册
				if (arg2 != null) {
					// The casts expect the returned array to hold the path at index 0 and the
					// bitmap at index 1.
					Object[] obj = LBSUtils.onGetMediaDate(arg2, context);
					String path = (String) obj[0];
					Bitmap bitmap = (Bitmap) obj[1];
					IndividualCenterXiuGaiInterface.onUpImage(employeechildadd_image, path, bitmap, user);
				}
			} else if (1 == arg0) {
				// 拍照
				Bitmap bitmap = ImageLoadUtilsproperties.decodeSampledBitmapFromResource(LBSBean.IMAGE_PATH, 60, 60);
				IndividualCenterXiuGaiInterface.onUpImage(employeechildadd_image, LBSBean.IMAGE_PATH, bitmap, user);
			}
		}
	}

	@Override
	public void onUpdate(User user2) {
		edit_name.setText(user2.getRealname() + "");
		edit_position.setText(user2.getPosition() + "");
		edit_phone.setText(user2.getMobile() + "");
		edit_email.setText(user2.getEmail() + "");
		tv_bumen.setText(user2.getDepartmentName() + "");
		Log.e("sex::::::::::", user2.getSex() + "---");
		// A null sex leaves the radios as they are; only a present value is pushed into the
		// radios, the label and the user.
		if (user2.getSex() != null) {
			show_radio(user2.getSex() + "");
		}
		
		ImageLoadUtilsproperties.onHandler_singleImage(
				employeechildadd_image,user2.getAvatar());
	}
	
	/**
	 * The women radio is checked last, so it wins if both are checked. If neither is checked, the
	 * label stays as it was but the user's sex is still set to "".
	 */
	private void showSex() {
		String str_sex = "";
		if (radio_men.isChecked()) {
			str_sex = "1";
		}
		if (radio_women.isChecked()) {
			str_sex = "2";
		}
		switch (str_sex) {
		case "1":
			tv_sex.setText("|  男");
			break;
		case "2":
			tv_sex.setText("|  女");
			break;
		}
		user.setSex(str_sex);
	}

	/**
	 * Updates the radios and label, and keeps the loaded sex in user for the next save.
	 */
	private void show_radio(String str_sex) {
		user.setSex(str_sex);
		// Values other than "1" or "2" are stored in the user but leave the radios and label
		// unchanged.
		switch (str_sex) {
		case "1":
			radio_men.setChecked(true);
			tv_sex.setText("|  男");
			break;
		case "2":
			radio_women.setChecked(true);
			tv_sex.setText("|  女");
			break;
		}
	}
}
