/*
 * Shows a paged list of shared files for one customer. The list is filled first from a local cache
 * and then from a remote request for pages of 20 items. The upload button appears only for users
 * whose role id string contains "1" or "2". A picked file is turned into a local path and
 * uploaded, and a successful upload reloads the list from page one. A broadcast whose "updatelist"
 * extra is "3" loads the next page and one whose extra is "2" reloads everything. The list
 * handlers, the receiver and the upload handler all share curPageIndex, isPageDone and
 * shareFileList.
 */
package com.galdetec.lbs;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galdetec.adapter.FileShareAdapter;
import com.galdetec.common.ShareFileManage;
import com.galdetec.common.UIHelper;
import com.galdetec.common.UserManage;
import com.galdetec.entity.Result;
import com.galdetec.entity.ShareFile;
import com.galdetec.entity.User;
import com.galdetec.exception.UserException;
import com.galdetec.utls.FileUtils;
import com.galdetec.utls.LoadDataFromCacheUtil;
import com.galdetec.utls.Logger;
import com.galdetec.utls.StringUtils;
import com.galdetec.widget.SlidingListView;

import java.util.ArrayList;
import java.util.List;

public class FileShareActivity extends BaseActivity{ 	
	/**
	 * Request code passed to startActivityForResult in showFileChooser and matched again in
	 * onActivityResult.
	 */
	public static final int FILE_SELECT_CODE = 1;
	private View listview_more_footer; 
	private ImageView common_back_img;
	private Button sharefile_upload;
	private LinearLayout no_date_lin = null; //没有数据显示
	private SlidingListView fileshare_listview = null;  //listview
	private ProgressBar fileshare_loading;
	/**
	 * The adapter is built on this same list instance, so the list is changed in place and then
	 * followed by notifyDataSetChanged; it is never reassigned.
	 */
	private List<ShareFile> shareFileList = new  ArrayList<ShareFile>(); //数据集合
	private FileShareAdapter fsa = null;  //适配器
	/**
	 * One-based page number for the next request. It advances only after a non-empty page arrives,
	 * and refreshList resets it to 1.
	 */
	private int curPageIndex = 1; //当前页数
	private ProgressBar listview_more_footer_pb;   //查看更多的进度条
    private TextView listview_more_footer_tip;   //查看更多的提示
    /**
     * Set true after a cache load or after a page shorter than 20 items; while it is true,
     * pageList sends no request.
     */
    private boolean isPageDone = false; //是否分页完成
    private ListRefreshListReceiver listRefreshListReceiver;//刷新列表
    
	private User user = null;
	/**
	 * Taken from the intent extra "customerId", defaulting to 0, and sent with every list request.
	 */
	private int customerId = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.sharefile_layout);
		try{
			user = UserManage.getUser();
		}catch(UserException e){
			UIHelper.ToastMessage(FileShareActivity.this , e.getMessage()); 
		}
		customerId = this.getIntent().getIntExtra("customerId", 0);
		initview();
		setAction();
		registerReceiver();
		// The cache read and the network read are both started. When a first network page with
		// items arrives, it clears the list before adding, so any cached rows are dropped at that
		// point.
		getShareFileCacheList();
		getShareFileList();
	}
	/**
	 * 初始化界面控件
	 */
	private void initview(){
		common_back_img = (ImageView)findViewById(R.id.common_back_img);
		sharefile_upload = (Button)findViewById(R.id.sharefile_upload);
		fileshare_loading = (ProgressBar)findViewById(R.id.fileshare_loading);
		no_date_lin = (LinearLayout)findViewById(R.id.no_date_lin);
		//查看更多的栏目加载
		listview_more_footer = getLayoutInflater().inflate(R.layout.listview_more_footer, null);  
		listview_more_footer_pb = (ProgressBar)listview_more_footer.findViewById(R.id.listview_more_footer_pb);
		listview_more_footer_tip = (TextView)listview_more_footer.findViewById(R.id.listview_more_footer_tip);
		listview_more_footer.setClickable(false);
		
		fsa = new FileShareAdapter(this,shareFileList);
		fileshare_listview = (SlidingListView)findViewById(R.id.fileshare_listview);
		fileshare_listview.addFooterView(listview_more_footer); //添加到底部
		fileshare_listview.setAdapter(fsa);
		
		// indexOf is a substring test on the role id string. For example, "3,5" hides the button,
		// while "2,5" or "12" shows it. Only the shown branch enables scrolling on the sliding
		// list.
		if(user.getRoleIds().indexOf("2") == -1 && user.getRoleIds().indexOf("1") == -1){//角色不含1或2 隐藏上传按钮
			sharefile_upload.setVisibility(View.GONE);
		}else{  //否则显示上传按钮
			fileshare_listview.setCanScroll(true);
			sharefile_upload.setVisibility(View.VISIBLE);
			sharefile_upload.setText("上传");
		}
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
		sharefile_upload.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				showFileChooser();
			}
		});
		// The activity itself is the item listener, and its onItemClick is empty.
		fileshare_listview.setOnItemClickListener(this);
	}
	/**
	 * 获取共享列表
	 */
	@SuppressLint("HandlerLeak")
	private void getShareFileList(){
		listview_more_footer_pb.setVisibility(View.VISIBLE);
        listview_more_footer_tip.setText(getString(R.string.more_tip_loading));
        fileshare_loading.setVisibility(View.VISIBLE);
		// Created on the main thread, so handleMessage runs on the UI thread; the result is read
		// from the bundle key "HBS".
		final Handler listHandler  = new Handler(){
			public void handleMessage(Message msg) {
				fileshare_loading.setVisibility(View.GONE);
				Result rs = (Result)msg.getData().getSerializable("HBS"); 
				if(rs!= null){
					if(rs.getCode() == 0){
						List<ShareFile> list = (List<ShareFile>)rs.getList();
						listview_more_footer_pb.setVisibility(View.GONE); //隐藏进度
		            	// 20 matches the page size sent below. For example, 7 items marks the list
		            	// finished. A final page of exactly 20 leaves isPageDone false, so the
		            	// next request returns 0 items and then marks it done.
		            	if(list.size() < 20){//如果这页的个数少于20条 则说明已经分页完成了
		            		listview_more_footer_tip.setText(getString(R.string.more_tip_finish));
		            		isPageDone = true;
		            	}else{
		            		listview_more_footer_tip.setText(getString(R.string.more_tip_normal));
		            		isPageDone = false;
		            	}
		                if(list.size() > 0){ 
		                	no_date_lin.setVisibility(View.GONE);
		                	// A first-page result replaces whatever is shown; later pages append.
		                	if(curPageIndex == 1){shareFileList.clear();};
		                	shareFileList.addAll(list);
		                	fsa.notifyDataSetChanged(); //加载新的数据 
	                		curPageIndex++;//当前页码+1
		                }else if(curPageIndex == 1 ){  //如果查询无数据 并且为第一页  才显示没有数据
		                	no_date_lin.setVisibility(View.VISIBLE);
		                }
					}else{  //如果报错
						//如果为第一页，则显示无数据界面
						if(curPageIndex == 1){
							no_date_lin.setVisibility(View.VISIBLE);
						}
						UIHelper.ToastMessage(FileShareActivity.this,rs.getMessage());
					}
				}else{//如果没有返回结果、则显示没有数据
					if(curPageIndex ==  1 ){  //为第一页时  才显示没有数据
						no_date_lin.setVisibility(View.VISIBLE);
					}
				}
			};
		};
		//调取获取共享列表接口
		ShareFileManage.getShareFileListAsync(true, context,curPageIndex, 20,customerId, listHandler, "my_share_file"+app_.getCurUser().getId());
		}

	/**
	 * 读取缓存 共享列表
	 */
	private void getShareFileCacheList(){
		// Shares the spinner and footer with getShareFileList, so whichever handler runs last
		// decides their final state.
		listview_more_footer_pb.setVisibility(View.VISIBLE);
		listview_more_footer_tip.setText(getString(R.string.more_tip_loading));
		fileshare_loading.setVisibility(View.VISIBLE);
		final Handler listHandler  = new Handler(){
			public void handleMessage(Message msg){
				fileshare_loading.setVisibility(View.GONE);
				listview_more_footer_pb.setVisibility(View.GONE); //隐藏进度
           		listview_more_footer_tip.setText(getString(R.string.more_tip_finish));
				Result rs = (Result)msg.getData().getSerializable("HBS"); 
				if(rs.getCode() == 0){
					// A cached list counts as complete, so a "3" broadcast will not page until a
					// network result sets isPageDone again from its page size.
					isPageDone = true;
					List<ShareFile> list = (List<ShareFile>)rs.getList();
					shareFileList.addAll(list);
					fsa.notifyDataSetChanged(); //加载新的数据 
				}
			};

		};
		//读取缓存 共享列表接口
		LoadDataFromCacheUtil.loadShareFileListFromCache(context, listHandler, "my_share_file"+app_.getCurUser().getId()); 
	}
	@Override
	public void onClick(View v){ 
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id){
		
	}
	/**
	 * 销毁当前页面
	 */
	public void finishSelf(){
		finish();
	}
	
	@Override
	protected void onDestroy(){
		// The receiver registered in onCreate is unregistered here.
		super.onDestroy();
		 //activity销毁时反注册刷新列表接收器
		unregisterReceiver(listRefreshListReceiver);		
	}
	/**
	 * 显示选择文件类型
	 */
	private void showFileChooser(){
		//检测上传位置是否存在
		if(!FileUtils.checkSaveLocationExists()){
			// When the save location check fails, no chooser is opened.
			UIHelper.ToastMessage(FileShareActivity.this, "SD卡未准备好");
			return;
		}
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("*/*");
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		try {
			startActivityForResult(Intent.createChooser(intent, "请选择一个文件"), FILE_SELECT_CODE);
		} catch (ActivityNotFoundException ex) {
			// If no app can handle the request, it is only logged and the user sees nothing.
			Logger.e("********FileShareActivity********", ex.toString());
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		switch(requestCode){
		case FILE_SELECT_CODE:
			if(resultCode == RESULT_OK){
				Uri uri = data.getData();
				String path = null;
				// A content URI is resolved through its "_data" column, and a file URI uses its
				// path directly. Any other scheme leaves path null and ends in the "选择文件失败" toast.
				if ("content".equalsIgnoreCase(uri.getScheme())) { //一般是媒体库资源
					String[] projection = {"_data"};
					Cursor cursor = null;
					 try {
						 cursor = getContentResolver().query(uri, projection,
		                            null, null, null);
		                    // If the column is missing this throws and the catch shows a toast.
		                    // path stays null, so the "选择文件失败" toast follows as well.
		                    int column_index = cursor.getColumnIndexOrThrow("_data");
		                    if (cursor.moveToFirst()) {
		                        path = cursor.getString(column_index);
		                    }
					 }catch(Exception e){
						 Logger.e("********FileShareActivity********", e.toString());
						 UIHelper.ToastMessage(FileShareActivity.this, "选择文件异常");
					 }finally{
						 // The cursor is closed in finally whether the query succeeds or throws.
						 if(cursor != null){
							 cursor.close();
						 }
					 }
				}else if ("file".equalsIgnoreCase(uri.getScheme())) { //本地文件夹
					path = uri.getPath();
				}
				if(!StringUtils.isEmpty(path)){
					fileUpload(path);//上传文件
				}else{  //如果文件地址为空
					UIHelper.ToastMessage(this, "选择文件失败");
				}
			}else{//如果没有数据返回或请求失败
				// Any result other than RESULT_OK, such as a cancelled picker, lands here.
				UIHelper.ToastMessage(this, "没有选择文件");
			}
			break;
		}
		// super is called for every request code, not only FILE_SELECT_CODE.
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * 文件上传
	 */
	@SuppressLint("HandlerLeak")
	public void fileUpload(String filePath){
		fileshare_loading.setVisibility(View.VISIBLE);
		final Handler fileUploadHandler = new Handler(){
			public void handleMessage(Message msg) {
				Result rs = (Result)msg.getData().getSerializable("HBS"); 
				if(rs != null){
					// The spinner is hidden and the message shown only when a Result object
					// arrives in the message.
					fileshare_loading.setVisibility(View.GONE);
					UIHelper.ToastMessage(FileShareActivity.this , rs.getMessage());
					if(rs.getCode()==0){//如果上传成功
						//重新刷新列表数据
						refreshList();
					}
				}
			};
		};
		// The handler gets the upload Result under the key "HBS".
		ShareFileManage.uploadShareFileAsync(0, filePath, fileUploadHandler);
	}
	/**
	 * 加载列表 分页
	 */
	private void pageList(){
		// Paging requests are skipped once the last page is known.
		if(!isPageDone){
			getShareFileList();
        }
	}
	
	/**
	 * 刷新列表
	 */
	private void refreshList(){
		// Clearing and notifying at once shows an empty list during the reload. Resetting the page
		// to 1 makes the handler treat the result as a first page.
		shareFileList.clear();
		fsa.notifyDataSetChanged();
		curPageIndex = 1;
		//重新加载列表数据
		getShareFileList();
	}
	
	/**
	 * 注册列表刷新监听
	 */
	private void registerReceiver(){
		listRefreshListReceiver = new ListRefreshListReceiver();
		IntentFilter filter= new IntentFilter();
		// Broadcasts must use this exact action to reach the receiver.
		filter.addAction("com.galdetec.lbs.sharefile.listrefresh");
		registerReceiver(listRefreshListReceiver, filter);
	}
	
	/**
	 * 共享列表刷新监听器，收到广播后更改该页面列表
	 * @updatelist 2:刷新列表 3:加载更多 
	 */
	class ListRefreshListReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent){
			// The "updatelist" extra is read as a String; values other than "3" and "2" do
			// nothing.
			String updateListFlag = (String)intent.getExtras().get("updatelist");
			if(updateListFlag.equals("3")){  //分页
				pageList();
			}else if(updateListFlag.equals("2")){  //刷新
				refreshList();
			}			
		}
	}
	
}
