/*
 * Shows a form for adding or editing an employee and hands each action to an EmployeeChildAddImpl
 * presenter. The presenter reports back through onUpdate. When the intent carries a "user" extra,
 * that object becomes the shared user being edited; otherwise a new empty User is filled. With
 * "tab" set to 1, the details are loaded by id and written into the fields. Department,
 * permission, commit and back clicks go to the presenter along with the shared user. The avatar
 * comes from the gallery (request 0) or the camera screen (request 1), and either result is passed
 * to onUpImage.
 */
package com.galdetec.lbs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.galdetec.entity.LBSBean;
import com.galdetec.entity.User;
import com.galdetec.lbs.Impl.EmployeeChildAddImpl;
import com.galdetec.lbs.Impl.inter.EmployeeChildAddInterface;
import com.galdetec.utls.ImageLoadUtilsproperties;
import com.galdetec.utls.LBSUtils;
import com.galdetec.utls.MainUtil;

public class EmployeeChildAddActivity extends BaseActivity implements EmployeeChildAddImpl.EmployeeChildAddImplInterface {
	private Context context = null;
	private EmployeeChildAddInterface employeeChildAddInterface = null;
	public MainUtil mainUtil = null;
	/**
	 * Starts as an empty User so add mode has an object to fill; in edit mode it is replaced by
	 * the passed user, and the same instance goes to the presenter for department, image and
	 * commit.
	 */
	private User user = new User();
	private User usera = null;

	// 控件
	private Button btn_add = null;// 确定按钮
	private TextView tv_title = null;// 标题
	public TextView tv_bumen = null;// 部门
	public EditText edit_name = null; // 姓名
	private RadioButton radio_men,radio_women; // 性别
	public EditText edit_position = null;// 职位
	public EditText edit_phone = null;// 电话
	public EditText edit_email = null;// 邮箱
	private ImageView employeechildadd_image = null;// 添加头像
	private TextView tv_sex = null;// 性别
	public TextView tv_quanxian = null;// 权限
	/**
	 * Only the value 1 triggers loading the employee's details in infor; the default 0 skips it.
	 */
	private int tab = 0;// 1.修改

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setContentView(R.layout.employeechildadd_layout);
		context = this;
		employeeChildAddInterface = new EmployeeChildAddImpl(context);
		// The callback must be registered before infor runs, because infor can call onInforDate,
		// whose result arrives through onUpdate.
		employeeChildAddInterface.setEmployeeChildAddImplInterface(this);
		mainUtil = new MainUtil(context);
		usera = (User) getIntent().getSerializableExtra("user");
		tab = getIntent().getIntExtra("tab", 0);
		infor();
	}

	private void infor() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		btn_add = (Button) findViewById(R.id.btn_add);
		btn_add.setText("确认");
		// A "user" extra means edit mode; its object replaces the empty one, so later changes are
		// made on the passed instance.
		if (usera != null) {
			user = usera;
			tv_title.setText("修改员工");
		} else {
			tv_title.setText("添加员工");
		}
		tv_quanxian = (TextView) findViewById(R.id.employeechildadd_tv_quanxian);
		edit_name = (EditText) findViewById(R.id.employeechildadd_edit_name);
		edit_position = (EditText) findViewById(R.id.employeechildadd_edit_position);
		edit_phone = (EditText) findViewById(R.id.employeechildadd_edit_phone);
		edit_email = (EditText) findViewById(R.id.employeechildadd_edit_email);
		employeechildadd_image = (ImageView) findViewById(R.id.employeechildadd_image);
		tv_bumen = (TextView) findViewById(R.id.employeechildadd_tv_bumen);
		tv_sex = (TextView) findViewById(R.id.employeechildadd_tv_sex);
		radio_men = (RadioButton) findViewById(R.id.employeechildadd_radio_sex_men);
		radio_women = (RadioButton) findViewById(R.id.employeechildadd_radio_sex_women);
		// Syncs the user's sex with the radio state; with neither radio checked this stores an
		// empty string on the user.
		showSex();
		if (tab == 1) {
			employeeChildAddInterface.onInforDate(user.getId());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.employeechildadd_tv_setimg:// 头像
			// The item index chosen in the dialog selects the source: 0 opens the gallery, 1 opens
			// the camera.
			String[] strs = { "本地相册", "拍照" };
			imageChooseItem(strs);
			break;
		case R.id.employeechildadd_radio_sex_men:// 性别
			showSex();
			break;
		case R.id.employeechildadd_radio_sex_women:
			showSex();
			break;
		case R.id.employeechildadd_tv_bumen:// 部门
			employeeChildAddInterface.onBuMen(EmployeeChildAddActivity.this, user);
			break;
		case R.id.employeechildadd_tv_quanxian:// 权限
			employeeChildAddInterface.onXunPosition(tv_quanxian);
			break;
		case R.id.btn_add:// 确定
			// Commit hands over the shared user, which already holds the sex written by showSex.
			employeeChildAddInterface.onCommit(this, user);
			break;
		case R.id.btn_back:
			employeeChildAddInterface.onBack();
			break;
		default:
			break;
		}
	}

	public void imageChooseItem(CharSequence[] items) {
		// 创建对话框
		AlertDialog imageDialog = new AlertDialog.Builder(this).setTitle("请选择").setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				Intent intent = new Intent();
				intent.setType("image/*");
				// 这个是调用android内置的intent,来过滤图片文件
				if (item == 0) {
					intent.setType("image/*");
					intent.setAction(Intent.ACTION_GET_CONTENT);
					startActivityForResult(intent, 0);
				}
				if (item == 1) {
					// The camera is used only if the storage check passes for
					// LBSBean.SD_IMGE_SIZE; otherwise a toast is shown and nothing starts.
					if (LBSUtils.SD_SIZE_Boolen(LBSBean.SD_IMGE_SIZE)) {
						// 创建文件名
						LBSBean.IMAGE_NAME = "LBS_" + System.currentTimeMillis();
						// 文件路径
						LBSBean.IMAGE_PATH = LBSBean.LBS_IMG + LBSBean.IMAGE_NAME + LBSBean.IMG_FORMAT;
						takePicture(LBSBean.IMAGE_PATH);
					} else {
						Toast.makeText(context, "内存不足！", Toast.LENGTH_SHORT).show();
					}
				}
			}
		}).create();
		imageDialog.show();
	}

	private void takePicture(String imgName) {
		// The target file path travels as the "path" extra; request code 1 routes the result to
		// the camera branch of onActivityResult.
		Intent intent = new Intent(this, UseCameraActivity.class);
		intent.putExtra("path", imgName);
		startActivityForResult(intent, 1);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored, so the avatar stays unchanged.
		if (resultCode == RESULT_OK) {
			// 返回相册
			if (requestCode == 0) {
				if (data != null) {
					// onGetMediaDate returns an array holding the file path at index 0 and the
					// bitmap at index 1.
					Object[] obj = LBSUtils.onGetMediaDate(data, context);
					String path = (String) obj[0];
					Bitmap bitmap = (Bitmap) obj[1];
					employeeChildAddInterface.onUpImage(employeechildadd_image, path, bitmap, user);
				}
			} else if (1 == requestCode) {
				// Decodes a sampled 60x60 bitmap from the file the camera screen wrote at the
				// stored path.
				Bitmap bitmap = ImageLoadUtilsproperties.decodeSampledBitmapFromResource(LBSBean.IMAGE_PATH, 60, 60);
				employeeChildAddInterface.onUpImage(employeechildadd_image, LBSBean.IMAGE_PATH, bitmap, user);

			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	public void onUpdate(User user) {
		// Editable fields show "" for a null value; elsewhere the "" + prefix turns a null field into the text "null" rather than throwing.
		edit_name.setText(user.getRealname() == null ? "" : user.getRealname());
		tv_quanxian.setText("" + LBSUtils.getRoles("" + user.getRoleIds()));
		edit_position.setText(user.getPosition() == null ? "" : user.getPosition());
		edit_phone.setText(user.getMobile() == null ? "" : user.getMobile());
		edit_email.setText(user.getEmail() == null ? "" : user.getEmail());
		tv_bumen.setText("" + user.getDepartmentName());
		Log.e("sex::::::::::", user.getSex() + "---");
		// The sex is applied only when present; the "" + turns it into a string so show_radio can
		// switch on "1" or "2".
		if(user.getSex()!=null){
			show_radio(""+user.getSex());
		}
		// The avatar is loaded into the image view from the user's avatar value.
		ImageLoadUtilsproperties.onHandler_singleImage(employeechildadd_image, user.getAvatar());
	}
	//显示性别
	private void showSex(){
		// Maps the radios to a code: men gives "1", women gives "2", and women wins if both are
		// checked. With neither checked the code is "" and tv_sex keeps its text.
		String str_sex = "";
		if (radio_men.isChecked()){
			str_sex = "1";
		}
		if (radio_women.isChecked()){
			str_sex = "2";
		}
		switch(str_sex){
		case "1":
			tv_sex.setText("|  男");
			break;
		case "2":
			tv_sex.setText("|  女");
			break;
		}
		user.setSex(str_sex);
	}
	//显示性别
	private void show_radio(String str_sex){
		// Checks the radio matching "1" or "2"; any other code leaves the radios as they are.
		switch(str_sex){
		case "1":
			radio_men.setChecked(true);
			tv_sex.setText("|  男");
			break;
		case "2":
			radio_women.setChecked(true);
			tv_sex.setText("|  女");
			break;
		}
		// Writes the code back to the user from the radio state, so the user's sex always matches
		// what the radios show.
		showSex();
	}
}
