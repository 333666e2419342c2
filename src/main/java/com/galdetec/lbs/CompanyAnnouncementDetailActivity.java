package com.galdetec.lbs;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.galdetec.entity.ObjGGao;
import com.galdetec.utls.TimeUtil;

/**
 * Shows one company announcement passed in the intent under "objGGao": title, formatted time,
 * author and content, with the back button closing the screen.
 */
public class CompanyAnnouncementDetailActivity extends BaseActivity {
	private ObjGGao objGGao = null;

	private TextView tv_ggao_title, tv_time, tv_people, tv_content;
	private TextView tv_title = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.companyannouncementdetail_layout);
		objGGao = (ObjGGao) getIntent().getSerializableExtra("objGGao");
		infor();
	}

	private void infor() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("公司公告");

		tv_ggao_title = (TextView) findViewById(R.id.companyannouncementdetail_tv_title);
		tv_time = (TextView) findViewById(R.id.companyannouncementdetail_tv_time);
		tv_people = (TextView) findViewById(R.id.companyannouncementdetail_tv_people);
		tv_content = (TextView) findViewById(R.id.companyannouncementdetail_tv_content);

		// Appending "" turns a null field into the text "null" instead of passing null to setText.
		// objGGao itself must not be null, or infor throws.
		tv_ggao_title.setText(objGGao.getTitle() + "");
		tv_time.setText(TimeUtil.formatTimeSimple(objGGao.getAddTime()) + "");
		tv_people.setText(objGGao.getUserName() + "");
		tv_content.setText(objGGao.getContent() + "");

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			onFinish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

}
