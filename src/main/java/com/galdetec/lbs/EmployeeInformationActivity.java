/*
 * Shows a contact passed as the "Contact" extra: the name as the title, then phone, email,
 * department and id. Back goes to EmployeeInformationImpl. A tap on the phone row calls the
 * displayed number, but only if LBSUtils.onPanDuan accepts it.
 */
package com.galdetec.lbs;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.galdetec.entity.Contact;
import com.galdetec.lbs.Impl.EmployeeInformationImpl;
import com.galdetec.lbs.Impl.inter.EmployeeInformationInterface;
import com.galdetec.utls.LBSUtils;

import java.io.Serializable;

//员工信息界面
public class EmployeeInformationActivity extends BaseActivity {
	private Context context = null;
	private EmployeeInformationInterface employeeInformationInterface = null;
	private Contact contact = null;
	// 控件
	private TextView tv_title = null;// 标题
	private TextView tv_phone, tv_email, tv_bumen, tv_bianhao;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personalinformationactivity_layout);
		context = this;
		employeeInformationInterface = new EmployeeInformationImpl(context);
		Serializable ser = getIntent().getSerializableExtra("Contact");
		// The extra must be present: a null contact fails at the first getter in infor.
		contact = (Contact) ser;
		infor();

	}

	private void infor() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("" + contact.getName());
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_email = (TextView) findViewById(R.id.tv_email);
		tv_bumen = (TextView) findViewById(R.id.tv_bumen);
		tv_bianhao = (TextView) findViewById(R.id.tv_bianhao);// 编号
		// The "" + prefix turns a null field into the text "null" instead of throwing.
		tv_phone.setText("" + contact.getTelephone());// 电话
		tv_email.setText("" + contact.getEmail());// 电子邮箱
		tv_bumen.setText("" + contact.getDepartment());// 部门
		tv_bianhao.setText("" + contact.getId());// 编号
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:// 退出
			employeeInformationInterface.onBack();
			break;
		case R.id.personalinformation_lin_phone:// 打电话
			// The number is read back from the text view, so it is whatever infor displayed,
			// including "null".
			String str_phone = tv_phone.getText().toString();
			if(LBSUtils.onPanDuan(str_phone)){
				LBSUtils.onCallPhone(context, str_phone);
			}
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
	}
}
