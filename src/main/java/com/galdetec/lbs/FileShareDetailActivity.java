/*
 * Shows the details of one ShareFile passed as the serializable extra "obj": a type icon chosen
 * from its extension, its title, its size in megabytes, its update time and its uploader. It then
 * requests the same file again by id, and on success fills the viewed count, the text for those
 * who have not viewed it, and a grid of the people who have.
 */
package com.galdetec.lbs;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdetec.adapter.CheckpeopleAdapter;
import com.galdetec.common.ShareFileManage;
import com.galdetec.entity.Result;
import com.galdetec.entity.ShareFile;
import com.galdetec.utls.TimeUtil;

import java.text.DecimalFormat;

@SuppressLint("HandlerLeak")
public class FileShareDetailActivity extends BaseActivity {

	private ImageView common_back_img;
	private ShareFile shareFile;
	private ImageView sharefile_detail_img;
	private TextView sharefile_detail_name;
	private TextView sharefile_detail_resourcesize;
	private TextView sharefile_detail_updatetime;
	private TextView sharefile_detail_uploaduserName;
	private GridView sharefile_detail_checkpeople;
	private TextView tv_num_looked = null;
	private TextView tv_num_unlook = null;
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.sharefile__detail_layout);
		shareFile = (ShareFile)this.getIntent().getSerializableExtra("obj");
		initview();
		setAction();
		getCheckPeopleList();

	}
	/**
	 * 初始化界面控件
	 */
	private void initview(){
		common_back_img = (ImageView)findViewById(R.id.common_back_img);
		sharefile_detail_img = (ImageView)findViewById(R.id.sharefile_detail_img);
		sharefile_detail_name = (TextView)findViewById(R.id.sharefile_detail_name);
		sharefile_detail_resourcesize = (TextView)findViewById(R.id.sharefile_detail_resourcesize);
		sharefile_detail_updatetime = (TextView)findViewById(R.id.sharefile_detail_updatetime);
		sharefile_detail_uploaduserName = (TextView)findViewById(R.id.sharefile_detail_uploaduserName);
		
		tv_num_looked = (TextView)findViewById(R.id.sharefile_detail_tv_num_looked);
		tv_num_unlook = (TextView)findViewById(R.id.sharefile_detail_tv_num_unlook);
		

		
		//设置文件类型图标
		String resExt = shareFile.getResourceExt();
		// Extension matching is exact and case-sensitive. Any extension not listed keeps the image
		// set in the layout.
		if(resExt.equals("jpg") || resExt.equals("png")){ //图片
			sharefile_detail_img.setImageResource(R.drawable.file_type_photo);
		}else if(resExt.equals("mp4")){ //视频
			sharefile_detail_img.setImageResource(R.drawable.file_type_video);
		}else if(resExt.equals("amr")){//音频
			sharefile_detail_img.setImageResource(R.drawable.file_type_voice);
		}else if(resExt.equals("doc") || resExt.equals("docx")){
			sharefile_detail_img.setImageResource(R.drawable.file_type_doc);
		}else if(resExt.equals("xls")){
			sharefile_detail_img.setImageResource(R.drawable.file_type_xls);
		}else if(resExt.equals("ppt")){
			sharefile_detail_img.setImageResource(R.drawable.file_type_ppt);
		}else if(resExt.equals("txt")){
			sharefile_detail_img.setImageResource(R.drawable.file_type_txt);
		}
		sharefile_detail_name.setText(shareFile.getTitle());
		// The size string is read as bytes and divided by 1024 twice. For example, "1572864" gives
		// 1.5, shown as "1.5M", and "3145728" gives "3M" because "#.##" keeps at most two decimals
		// and drops trailing zeros.
		Double fileSzie = ((Double.parseDouble(shareFile.getResourceSize())/1024)/1024);
		DecimalFormat df = new DecimalFormat("#.##");
		sharefile_detail_resourcesize.setText(df.format(fileSzie)+"M");
		sharefile_detail_updatetime.setText(TimeUtil.formatDateSimple(shareFile.getUpdateTime()));
		sharefile_detail_uploaduserName.setText("上传:   "+shareFile.getUploadUserName());
		// The grid is looked up here, but its adapter is set only when the detail request
		// succeeds.
		sharefile_detail_checkpeople = (GridView)findViewById(R.id.sharefile_detail_checkpeople);
	}
	/**
	 * 设置事件
	 */
	private void setAction(){
		common_back_img.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				finishSelf();
			}
		});
	} 
	
	private void getCheckPeopleList(){
		// Created on the main thread, so the views can be updated directly in handleMessage.
		Handler handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				
				Result rs = (Result)msg.getData().getSerializable("HBS"); 
				// A non-zero code leaves the counts and the grid as they are in the layout.
				if(rs.getCode() == 0){
					ShareFile sf = (ShareFile)rs.getObj();
					// The viewed count is the size of the returned check list. The unviewed text
					// is shown as the server gives it, and + "" turns it into a String.
					tv_num_looked.setText("已查阅："+sf.getCheckPeopleList().size()+"人");
					tv_num_unlook.setText(sf.getUncheckPeopleMsg()+"");
					CheckpeopleAdapter checkpeopleAdapter= new CheckpeopleAdapter(sf.getCheckPeopleList(), FileShareDetailActivity.this);
					sharefile_detail_checkpeople.setAdapter(checkpeopleAdapter);
				}
			}
		};
		// Requests the file by the id of the object passed in the intent; the reply arrives in the
		// handler above.
		ShareFileManage.getShareFileAsync(shareFile.getId(), handler);
	}
	
	
	
	/**
	 * 销毁当前页面
	 */
	public void finishSelf(){
		finish();
	}
	
	@Override
	public void onClick(View v){

	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id){
		
	}

}
