/*
 * Runs the home screen that a signed-in user sees. onCreate registers this activity for MainImpl's
 * callbacks, binds AutoSyncService and registers a receiver for task broadcasts, then infor builds
 * the paged menu tiles and asks mainInterface for cached and then fresh client-status and message
 * data. Results come back through the onRecHandle methods (onUpMessage, onUpCustomerMessage,
 * onRecHandleDO, onGetMap), which fill the list, the status rows and the pie chart. Clicks on
 * layout views and on menu tiles, whose view ids are menu ids, are sent to matching mainInterface
 * navigation calls. onDestroy undoes the binding and the receiver, saves the pager position and
 * clears the static instance.
 */
package com.galdetec.lbs;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.galdetec.adapter.MainMessageAdapter;
import com.galdetec.adapter.MyFragmentPagerAdapter;
import com.galdetec.app.AutoSyncService;
import com.galdetec.entity.CustomerStatus;
import com.galdetec.entity.LBSBean;
import com.galdetec.entity.Menu;
import com.galdetec.entity.ObjMainGridImage;
import com.galdetec.entity.ObjMessag;
import com.galdetec.entity.ObjMessageCustomer;
import com.galdetec.entity.ObjMessageLi;
import com.galdetec.entity.PieChartV;
import com.galdetec.entity.User;
import com.galdetec.entity.Visit;
import com.galdetec.http.Urls;
import com.galdetec.lbs.Impl.MainImpl;
import com.galdetec.lbs.Impl.inter.MainInterface;
import com.galdetec.utls.BroadcastManage;
import com.galdetec.utls.FileUtils;
import com.galdetec.utls.LBSConstants;
import com.galdetec.utls.LBSUtils;
import com.galdetec.utls.MainMessageScroll;
import com.galdetec.utls.MainUtil;
import com.galdetec.utls.SharePreferencesUtil;
import com.galdetec.utls.TimeUtil;
import com.galdetec.widget.AChartExample;
import com.galdetec.widget.FragmentContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainActivity extends BaseActivity implements View.OnLongClickListener, MainImpl.onRecHandle, AbsListView.OnScrollListener {
	/**
	 * Static handle to the live instance: set in onCreate and reset to null in onDestroy, so it is
	 * null whenever no home screen exists.
	 */
	public  static	MainActivity		mainActivity	  =  null;
	public	MainUtil  				    mainUtil		  =  null;
	private User					    curUser			  =  null;
	private Visit					    visit			  =  null;
	private Bundle						bundle			  =  null;
	public  ObjMessag 					objMessageLis	  =  null;
	private ViewPager					viewpagercontent	 =	null;
	private LinearLayout			    main_pager_dot_content	 =	null;
	private ArrayList<ImageView>		doList_content			 =	null;	
	/**
	 * Real menu tiles keyed by their menu id as a decimal string, for example "54"; filler tiles
	 * are not stored, so onClick and onRecHandleDO look up tile 54's badge here.
	 */
	private Map<String, ObjMainGridImage> MapImge					 =	new HashMap<String, ObjMainGridImage>();
	/**
	 * Badge view of tile 54; stays null until onRecHandleDO first finds that tile, which is why
	 * onClick checks it before hiding it.
	 */
	private TextView 					tv_guiji_up_num			 =  null;
	public  LayoutInflater			    inflater		  =  null;
	public  View						view			  =  null;
	
	private MainMessageAdapter			mainMessageAdapter =	null;	
	private ListView					listview		  =  null;
	
	private LinearLayout  				main_lin_state	   =  null;
	private LinearLayout                main_lin_pieimg    =  null;
	private ImageView                   main_img_add_sign  =  null;
	
	private LinearLayout                main_lin_kuai      =  null;
	private LinearLayout                main_lin_boss_date =  null;
	
	private TextView                    tv_address		  =  null;
	private TextView                    tv_userName		  =  null;
	private TextView                    tv_UserNum		  =  null;
	private TextView   				    lbs_user_tuichu	   =  null;
	private TextView					tv_new_message	   =	null;
	private TextView					tv_all_message	   =	null;
	
	private TextView 					tv_nums_kehu		=	null;
	private TextView 					tv_kehu_message		=	null;
	
	public  EditText					edit_txt		  =  null;
	public  Vibrator 					mVibrator01		  =  null;
	public  String						type			  =  null;
	
	public  LocationClient  			mLocClient;
	private boolean       	   			bindflag     	  =  false;
	public  MainInterface 				mainInterface	  =  null;
	private Context      				context 		  =  null;
	private boolean						pager_dot_f		  =  false;
	private List<Menu>					list_menu		  =  null;
  
 	/**
 	 * One FragmentContent per page of up to eight tiles, in page order, handed to the ViewPager
 	 * adapter.
 	 */
 	private ArrayList<Fragment>			fragmentsList_content = null;
 	/**
 	 * Push list last received in onUpMessage; the same list is given to the adapter, so list
 	 * positions in onItemClick index into it.
 	 */
 	private List<ObjMessag>				lis_objMessagelis  =  null;
 	/**
 	 * Form address chosen by role in infor and passed to onForm from both form entries in onClick.
 	 */
 	private String						host_url		   =  "";
 	
 	/**
 	 * Created on the first non-null message update; onScroll only forwards to it once it exists.
 	 */
 	private MainMessageScroll           mainMessageScroll = null;
 	private LinearLayout                main_lin_gonglyd = null;

 	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_layout);
		// Set before anything else can use the activity, and cleared again in onDestroy.
		mainActivity = this;
		bundle			=	getIntent().getExtras();
		context = this;
		mainInterface = new MainImpl(app_ , context);
		// The callback must be registered before infor starts loads, or their results could not
		// reach this activity.
		mainInterface.setonRecHandleDO(this);
		inflater = this.getLayoutInflater(); 
		mainUtil = new MainUtil(this);
		bindService();
		// Paired with unregisterReceiver in onDestroy; the filter accepts only the single
		// task-message action that CastReceiver checks.
		registerReceiver(castReceiver, new IntentFilter("com.galdetec.lbs.bc.taskmessage"));
		//注册广播
    	BroadcastManage.StartBora(context , app_.getCurUser());
		
    	/*******上班打卡*****/
    	if(new SharePreferencesUtil(context).getBooleanValues("is_shangban_checked")){
			// The first argument is 1 for the clock-in reminder and 2 for the clock-out one below,
			// each started only when its stored flag is true.
			LBSUtils.startNotify(1, context);
		}
		
		/*******下班打卡*****/
		if(new SharePreferencesUtil(context).getBooleanValues("is_xiaban_checked")){
			LBSUtils.startNotify(2, context);
		}
    	
		// Views, tiles and the first loads are set up before the launching message is handled.
		this.infor();
		
		// The message carried in the launch extras is resolved and handed on at once; the same
		// hand-off happens later from onDialogClickOk for a message picked from the list.
		objMessageLis = mainInterface.onGetObjMessage(bundle);
		mainInterface.onGetTuiSItemDone(objMessageLis);
	 }
	
	
	/**
	 * Binds the user's data to the header and picks the boss or staff panel. Also builds the tile
	 * pager and starts cached and fresh loads whose results return through the callbacks.
	 */
	private void infor(){
			curUser = app_.getCurUser();
			list_menu = curUser.getMenus();
			if(list_menu == null){
				// Fallback when the user has no menu list: the comma-separated tag is split into
				// ids, so "8,9,,54" yields 8, 9 and 54. Empty pieces are skipped, and a
				// non-numeric piece makes Integer.parseInt throw NumberFormatException.
				String[] fuction_strs = curUser.getFunctiontag().split(",");
				list_menu = new ArrayList<Menu>();
				for(int i = 0; i < fuction_strs.length; i++){
					if(fuction_strs[i].length() == 0)
						continue;
					Menu menu = new Menu();
					menu.setId(Integer.parseInt(fuction_strs[i]));
					list_menu.add(menu);
				}
			}
			
			
		    tv_userName   = (TextView)findViewById(R.id.lbs_user_name);
		    tv_UserNum    = (TextView)findViewById(R.id.lbs_user_num);
		   if(curUser != null){ tv_userName.setText(new StringBuilder(curUser.getRealname()+"").toString());}
		    tv_UserNum.setText(new StringBuilder(curUser.getId()+"").toString());
		    lbs_user_tuichu = (TextView)findViewById(R.id.lbs_user_tuichu);
		    lbs_user_tuichu.setOnClickListener(this);
		    
		     listview      	   = (ListView)findViewById(R.id.listview);
			 
			 tv_new_message    = (TextView)findViewById(R.id.main_tv_new_message);
			 tv_all_message    = (TextView)findViewById(R.id.main_tv_all_message);
			 
			 tv_nums_kehu = (TextView)findViewById(R.id.main_tv_nums_kehu);
			 tv_kehu_message = (TextView)findViewById(R.id.main_tv_kehu_message);
			 
		     main_lin_state	   = (LinearLayout)findViewById(R.id.main_lin_state);
		     main_img_add_sign = (ImageView)findViewById(R.id.main_img_add_sign);
		     main_lin_pieimg   = (LinearLayout)findViewById(R.id.main_lin_pieimg);
			 
			 main_lin_kuai  	 = (LinearLayout)findViewById(R.id.main_lin_kuai);
			 main_lin_boss_date  = (LinearLayout)findViewById(R.id.main_lin_boss_date);
			 main_lin_gonglyd    = (LinearLayout) findViewById(R.id.main_lin_gonglyd);
			 
			
			// Only a role string exactly equal to "|1|" gets the boss panel and the short form
			// address. Other roles get the quick panel and an address with the user id appended;
			// company 7 and user 42 give Urls.host_url_1 + "7&uid=42".
			if(curUser.getRoleIds().equals("|1|")){
				main_lin_kuai.setVisibility(View.GONE);
				main_lin_boss_date.setVisibility(View.VISIBLE);
				host_url = Urls.host_url  +curUser.getCompanyId() +"".toString();
			}else{
				main_lin_kuai.setVisibility(View.VISIBLE);
				main_lin_boss_date.setVisibility(View.GONE);
				host_url = Urls.host_url_1+curUser.getCompanyId()+"&uid="+curUser.getId() +"".toString();
			}
		
		     main_img_add_sign.setOnLongClickListener(this);
		     mainMessageAdapter = new MainMessageAdapter(context);
		     listview.setAdapter(mainMessageAdapter);
		     // List taps go to onItemClick and scrolls to onScroll, both on this activity.
		     listview.setOnItemClickListener(this);
		     listview.setOnScrollListener(this);
		     inforfragment_content();
		     mainInterface.onGongNYD(main_lin_gonglyd);
	
		     // Each area asks for the cached data first and the fresh data second; both answers
		     // arrive through the onRecHandle callbacks.
		     mainInterface.onInforCacheClientState();
		     mainInterface.onInforClientState();
		     
		     mainInterface.onInforCacheMessage();
		     mainInterface.onInforMessage(); 
		
	}
	
	/**
	 * Empties the adapter before reloading, so the list does not show stale rows while
	 * onInforMessage fetches; new rows arrive in onUpMessage.
	 */
	public void InforMessageDone(){
		mainMessageAdapter.ClearList();
		mainInterface.onInforMessage();
	}
	
	@SuppressLint("UseSparseArrays") 
	private void inforfragment_content(){
		 this.fragmentsList_content = new ArrayList<Fragment>();	
		 viewpagercontent = (ViewPager) this.findViewById(R.id.main_pager_content);
		 viewpagercontent.setOnPageChangeListener(new OnZPageChangeListener(1));
		
		 main_pager_dot_content = (LinearLayout)this.findViewById(R.id.main_pager_dot_content);
		 doList_content = new ArrayList<ImageView>();
		 ImageView dot_img = null;
		 FragmentContent fragmentcontent = null; 
		 
		/**
		 * 	此list存放的是图标资源和权限的ID
		 */
		List<Map<Integer, Integer>> list_drawable = new ArrayList<Map<Integer,Integer>>();
	
		if(list_menu != null){
			for(int i = 0; i < list_menu.size(); i++ ){
				Menu   menu = list_menu.get(i);
				if(i < list_menu.size()){
					// Menus with no icon in LBSConstants.mian_img_content are skipped, so they get
					// no tile and no MapImge entry.
					if(LBSConstants.mian_img_content.get(menu.getId()) == null){
						continue;
					}
					Map<Integer, Integer> map = new HashMap<Integer, Integer>();
					Log.i("权限ID：",new StringBuilder(menu.getId() +"").append("--").toString());
					// Key 0 holds the drawable resource and key 1 the menu id; both are read back
					// when the tiles are built.
					map.put(0,LBSConstants.mian_img_content.get(menu.getId()));
					map.put(1, menu.getId());
				    list_drawable.add(map);  
				}
			}
		}
		
		for(int i = 0; i < list_drawable.size(); i++ ){
				// A new page starts at indexes 0, 8, 16 and so on, so fragmentcontent is never
				// null when the first tile is added.
				if((i % 8) ==0){
					fragmentcontent = new FragmentContent(this);
					fragmentsList_content.add(fragmentcontent);
					
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
					params.setMargins(5, 0, 5, 0);
					dot_img = new ImageView(this);
					dot_img.setLayoutParams(params);
					if(i == 0)
						dot_img.setImageResource(R.drawable.page_now_1);
					else
						dot_img.setImageResource(R.drawable.page_1);
					
					main_pager_dot_content.addView(dot_img);
					doList_content.add(dot_img);
				}
			ImageView img = new ImageView(this);
			  img.setOnClickListener(this);
			  img.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			  // The view id is the menu id, which is how the numeric cases in onClick (8 to 64)
			  // match tiles.
			  img.setId(list_drawable.get(i).get(1));
			  img.setImageResource(list_drawable.get(i).get(0));
			  img.setBackgroundDrawable(getResources().getDrawable(R.drawable.listview_press_bg_03));
			  ObjMainGridImage objImage = new ObjMainGridImage(new TextView(context),new FrameLayout(context),img, i,0);
			  MapImge.put((new StringBuilder("").append(String.valueOf(list_drawable.get(i).get(1)))).toString(),objImage);
			  fragmentcontent.addImage(objImage);
			if((list_drawable.size() -1) == i){
				// Filler count for the last page: with 11 tiles, (10 % 8) = 2 and num = 8 - 2 - 1
				// = 5, so the page shows 3 real and 5 filler icons; with 16 tiles num is 0.
				int num = 8 - ((list_drawable.size() - 1) % 8 )- 1;
				for(int y = 0; y < num; y++ ){
					// Filler icons get no click listener and no MapImge entry, so they cannot
					// reach onClick.
					ImageView img1 = new ImageView(this);
					  img1.setImageResource(R.drawable.icon_main_moren);
					  img1.setBackgroundDrawable(getResources().getDrawable(R.drawable.listview_press_bg_03));
					  ObjMainGridImage objImage1 = new ObjMainGridImage(new TextView(context),new FrameLayout(context),img1, i,0);
					  fragmentcontent.addImage(objImage1);
				}
			}
		}
		
		// The adapter is attached only after every page exists.
		viewpagercontent.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentsList_content));
	}
	
	/**
	 * Rebuilds the customer-status legend and pie chart, clearing both containers first so
	 * repeated updates do not stack views.
	 */
	private void inforTop(ObjMessageCustomer objMessageCustomer){
			main_lin_state.removeAllViews();
			main_lin_pieimg.removeAllViews();
		
		boolean bf = true;
		
		View v = null;
		List<CustomerStatus> c_s = objMessageCustomer.getCustomerStatus();
		List<PieChartV> list_pie = new ArrayList<PieChartV>();
		tv_nums_kehu.setText("客户（"+ objMessageCustomer.getCustomerTotalNum() + "）");
		tv_kehu_message.setText("有"+objMessageCustomer.getCustomerNotFollow()+"个客户5天以上没有跟进");
		CustomerStatus customerSta = null;
		// Rows hold two statuses each, so the row count is n / 2 rounded up: 5 statuses give 3
		// rows, and the last row holds one entry.
		int x_hang = c_s.size() % 2;
		if( x_hang == 1)
			x_hang = c_s.size()/2 +1;
		else
			x_hang = c_s.size()/2;
		for (int i = 0; i < x_hang; i++) {
			LinearLayout lin = new LinearLayout(context);
			lin.setOrientation(LinearLayout.HORIZONTAL);
			for (int y = 0; y < 2; y++) {
				int   postion = (((i * 2)) + y);
				if(postion < c_s.size()){
					customerSta = c_s.get(postion);
					v = inflater.inflate(R.layout.main_state_layout, null);
					// Depends on main_state_layout having a LinearLayout root whose first child is
					// a LinearLayout holding an ImageView and then a TextView; any other shape
					// throws ClassCastException.
					LinearLayout lin_0 =  (LinearLayout)((LinearLayout)v).getChildAt(0);
					ImageView    img_1 =  (ImageView)lin_0.getChildAt(0);
					TextView     tv_1  =  (TextView)lin_0.getChildAt(1);
					// The status colour string is prefixed with "FF" and parsed in base 16 by
					// LBSUtils.toD; the same int colours the swatch and the pie slice.
					int yans_int = LBSUtils.toD("FF" + customerSta.getColor(), 16);
					img_1.setBackgroundColor(yans_int);
					tv_1.setText(customerSta.getStatusName() + "（" + customerSta.getCustomerNum()+ "）");
					lin.addView(v);
					float f = customerSta.getCustomerNum();
					// bf stays true only while every count seen is zero, including when there are
					// no statuses.
					if(f != 0)
						bf = false;
					list_pie.add(new PieChartV(yans_int, new StringBuilder(customerSta.getStatusName()+"").toString(), f));
				}
			}
			main_lin_state.addView(lin);
		}
		
		// When nothing has a count, one slice of value 1 labelled "无数据" is added so the chart
		// still has something to draw.
		if(bf)
			list_pie.add(new PieChartV(0x15FFFFFF, "无数据", 1));
		 v = AChartExample.getAChartExample(list_pie).executeView(this);
		 main_lin_pieimg.addView(v);
	}
	
	@Override
	public void onClick(View v) {
		// Cases are either layout ids or the numeric menu ids given to tiles in
		// inforfragment_content.
		switch( v.getId() ) {		
			case R.id.main_img_add_client://增加客户
			      mainInterface.onAddClient(MyClientAddActivity.class);	
				break;
			case R.id.main_img_add_ribao://增加日报	  	
			      mainInterface.onAddRiBao(DailyCreateActivity.class);
			break;
			case R.id.main_img_add_sign:
				Toast.makeText(context, "长按开始签到！", Toast.LENGTH_SHORT).show();
				break;
			case R.id.main_lin_kehu_sate://客户状态
				    mainInterface.onMyClient(MyClientActivity.class);
				break;
			case R.id.main_img_add_jilu://增加拜访纪录
				  mainInterface.onAddJiLu();
				break;
			case R.id.lbs_user_tuichu://退出
		           mainInterface.onCancellation(); 
				  break;
			case R.id.main_tv_all_message://全部
				  mainInterface.onChaKAllMessage(TuiMessageActivity.class);
				break;
			case 8://跟进轨迹
			      mainInterface.onGuiJ(SaleTraceActivity.class);
				break;
			case 9://日报
				  mainInterface.onDaily(DailyHistoryActivity.class);
				break;
			case 10://我的客户
				  mainInterface.onMyClient(MyClientActivity.class);
				break;
			case 11://公司通讯录
				  mainInterface.onCompanyCommunicstion(CompanyCommunicstionActivity.class);
				break;
			case 12://共享文件
				  mainInterface.onShareDate(FileShareActivity.class);
				break;
			case 13://我的任务
				  mainInterface.onTask(TaskMyActivity.class);
				break;
			case 14://成员
				  mainInterface.onEmployee(EmployeeActivity.class);
				break;
			case 15://成员日报
				  mainInterface.onEmployeeDaily(EmployeeDailyAtivity.class);
				break;
			case 47://个人中心
				  mainInterface.onGeRenZhongX(IndividualCenterActivity.class);
				break;
			case 53://表单
				  mainInterface.onForm(FormActivity.class,host_url);
				break;
			case 54://考勤
				// Clicking tile 54 resets its stored badge count to zero and hides the badge
				// before opening the screen, so onRecHandleDO counts again from zero.
				MapImge.get("54").setUp_num(0);
				if(tv_guiji_up_num != null)
					tv_guiji_up_num.setVisibility(View.GONE);
				mainInterface.onKaoQing(TestConditionsActivity.class);
				break;
			case 55://公告
				mainInterface.onGongG(CompanyAnnouncementActivity.class);
				break;
			case 63://我的任务审批
				mainInterface.onTask(TaskShenPiActivity.class);
				break;
			case 64://出勤申请审批
				mainInterface.onKaiQinShenPi(TestConditionsShenPiActivity.class);
				break;
			case  R.id.main_lin_boss_date_z:
				//老板企业表单
				mainInterface.onForm(FormActivity.class,host_url);
				break;
			default:
			    break;
		}
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 0:// 增加客户、或者修改返回
				if (data.getIntExtra("update_add", 0) != 0) {// 添加、删除、修改
						// Goes through onRecHandleDO, which also raises tile 54's badge when that
						// tile exists.
						onRecHandleDO(); //刷新消息界面
				}
				break;
			case 2:
				if(data != null) mainInterface.onImgBenDiUpdate(data);
				break;
			case 3:// 修改资料
				if (curUser != null)
					tv_userName.setText(new StringBuilder(curUser.getRealname()+"").toString());
				break;
			case 4:
				// An upload starts only when the returned image path names a file of non-zero
				// size.
				if(FileUtils.getFileSize(data.getStringExtra("image_path")) != 0 && resultCode == RESULT_OK) 
					mainInterface.onUpImage(data.getStringExtra("image_path"));
				break;
			case 5:
				// Clears the status views at once, then reloads the client state so they are
				// filled again.
				main_lin_state.removeAllViews();
				main_lin_pieimg.removeAllViews();
				mainInterface.onInforClientState();
				break;
			default:
				break;
			}
		}

	}
	
	@Override
	public boolean onLongClick(View v) {
		switch (v.getId()) {
		case R.id.main_img_add_sign:
			type = "signin";
			String signeName = "LBS_" + System.currentTimeMillis();
			app_.leixing = 3;					// 返回  BDlocation   3
			app_.leixing_task = 0;//签到    0 只能签到
			app_.handler = mainInterface.onsetHandler("signin");
			app_.strName = signeName;
			app_.strType = "signin";
			type = "signin";
			app_.status ="3";
			app_.flag_handler = 113;
			startLocationOption_(2);
			LBSUtils.onOpenDialog(context);
			break;
		}
		return false;
	}
	
	
	private void bindService(){
		Intent intent = new Intent(this,AutoSyncService.class);
		// bindflag records whether the bind request was accepted; unBind relies on it.
		bindflag = bindService(intent, conn, Context.BIND_AUTO_CREATE);
	}
	
	private void  unBind(){
		// bindflag becomes true once the bind request is accepted, so unbindService runs only
		// for a binding that was made.
		if(bindflag){
			unbindService(conn);
		    bindflag = false;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unBind();
		// Undoes the registration made in onCreate.
		unregisterReceiver(castReceiver);
		SharedPreferences.Editor editor = LBSUtils.onSaveShareFile(this);
		// Stores the current pager position under "main_position_pager"; commit writes it
		// synchronously before the instance is dropped.
		editor.putInt("main_position_pager", LBSBean.main_posion_pager);
		editor.commit();
		mainActivity = null;
	}
	private CastReceiver castReceiver = new CastReceiver();
	/**
	 * Shows a toast for each task-message broadcast received while the activity is registered.
	 */
	public class CastReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals("com.galdetec.lbs.bc.taskmessage"))
	    		Toast.makeText(context, "你有一条新的待办任务 ！", Toast.LENGTH_SHORT).show();
		}
	}
			
	// 服务连接
	private ServiceConnection conn = new ServiceConnection() {

		
		@Override
		public void onServiceDisconnected(ComponentName name) {
		}
		
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// The cast works only with the binder AutoSyncService returns; autoSync runs each time
			// the connection is made.
			AutoSyncService.MyBinder binder = (AutoSyncService.MyBinder) service;
			AutoSyncService bindService = binder.getService();
			bindService.autoSync();
		    bindflag= true;
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The selected message is kept in objMessageLis so onDialogClickOk can pass it to
		// onGetTuiSItemDone.
		switch (parent.getId()) {
		case R.id.listview:
			if(lis_objMessagelis != null){
				objMessageLis = lis_objMessagelis.get(position);
				DialogCreate();
				DialogsetMessage(new StringBuilder(objMessageLis.getContent()+"").toString());
				DialogsetTitle(TimeUtil.formatTimeSimple(new StringBuilder(objMessageLis.getAddTime()+"").toString()));
				DialogsetPositiveButton("取消");
				DialogsetNegativeButton("确定");
				DialogShow();
			}
			break;
		}
	}
	
     /**
      * Moves the pager-dot highlight to the selected page and resets all the other dots. The
      * constructor argument is stored in intorID.
      */
     private class OnZPageChangeListener implements ViewPager.OnPageChangeListener {
		
		private int intorID = 0;
		public OnZPageChangeListener(int interID){
			this.intorID = interID;
		}
		
		@Override
		public void onPageScrollStateChanged(int arg0) {	
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			for (int i = 0; i < doList_content.size(); i++) {
					if(i == position)
						doList_content.get(i).setImageResource(R.drawable.page_now_1);
					else
						doList_content.get(i).setImageResource(R.drawable.page_1);
			  }
		}
     }
     
     @Override
     public boolean onKeyDown(int keyCode, KeyEvent event) {
    	 // Back sets the app-wide boof_ZHU_XIAO flag, then the key goes on to the default
    	 // handling.
    	 if (keyCode == KeyEvent.KEYCODE_BACK) {
    		     app_.boof_ZHU_XIAO = true;
    	}
    	 return super.onKeyDown(keyCode, event);
     }



	@Override
	public void onRecHandleDO() {
			mainInterface.onsetHandler("");
			// Nothing is counted when menu 54 has no tile in MapImge. The badge count is kept on the
			// ObjMainGridImage, so it adds up across calls until the tile is clicked.
			if(MapImge.get("54") == null)
				return;
			tv_guiji_up_num = MapImge.get("54").getTv();
			    tv_guiji_up_num.setVisibility(View.VISIBLE);
			int tv_num = MapImge.get("54").getUp_num();
			tv_num++;
			tv_guiji_up_num.setText(new StringBuilder(tv_num+"").toString());
			MapImge.get("54").setUp_num(tv_num);
	}
	
	
	@Override
	public void onUpMessage(ObjMessageLi objMessage) {
		if(objMessage != null){
			    lis_objMessagelis = objMessage.getPushList();
			  mainMessageAdapter.setUpList(lis_objMessagelis);
			     tv_new_message.setText("消息");
			     tv_all_message.setText("全部（"+objMessage.getPushMessageCount() +"）");
			     if(mainMessageScroll == null)
			    	 mainMessageScroll = new MainMessageScroll(listview, 2);

		}
	}
	  /*******************************************************
	    * 更新老板版   下方的界面的view
	   *********************************************************/
	@Override
	public void onUpCustomerMessage(ObjMessageCustomer objMessageCustomer) {
		// Needs main_lin_boss_date's first child to be a LinearLayout with two TextViews, for the
		// signed-customer count and the contract sum. It fills them and then rebuilds the status
		// rows and chart through inforTop.
		if(objMessageCustomer != null){

			LinearLayout lin_0 = (LinearLayout)main_lin_boss_date.getChildAt(0);
			TextView   tv_0   = (TextView)lin_0.getChildAt(0);
			TextView   tv_1   = (TextView)lin_0.getChildAt(1);
			
			tv_0.setText("当前已有"+objMessageCustomer.getCustomerSignNum() + "个成交客户");
			tv_1.setText("成交额："+objMessageCustomer.getContractAmountSum() + "元");
			
			this.inforTop(objMessageCustomer);
		}
	}

	@Override
	public void onGetMap(View v, Visit visit) {
		tv_address = (TextView)v;
		this.visit = visit;
		startLocationOption_(0);
	}

	@Override
	public void onGetLocation(BDLocation location, int what) {
		// address, latitude and longitude are inherited from BaseActivity and are read after
		// super.onGetLocation; only request code 0 writes them into the stored view and Visit.
		super.onGetLocation(location, what);
		if(what == 0){
			tv_address.setText(address);
			visit.setLatitude(latitude);
			visit.setLongitude(longitude);
			visit.setAddress(address);
		}
	}
	
	
	@Override
	public void onDialogClickOk(DialogInterface dialog, int which) {
		super.onDialogClickOk(dialog, which);
		// Hands on the message chosen in onItemClick, or the launch message if none was chosen.
		mainInterface.onGetTuiSItemDone(objMessageLis);
	}

	@Override
	public void onScrollStateChanged(AbsListView arg0, int arg1) {
		
	}

	@SuppressLint("NewApi")
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// The scroll helper is fed only when the list has more rows than fit on screen.
		if(totalItemCount > visibleItemCount && mainMessageScroll != null)
			mainMessageScroll.setParams(firstVisibleItem , visibleItemCount, totalItemCount, true);
		// With more than three rows visible, every visible row is dimmed and then the two middle
		// ones are raised again: 6 visible rows make children 2 and 3 the bright ones, counted
		// from the first visible row.
		if(visibleItemCount > 3 ){
		      for(int i = 0; i < visibleItemCount; i++){
                	  view.getChildAt(i).setAlpha(0.5f);
			  }
			  view.getChildAt((visibleItemCount / 2) - 1).setAlpha(255f);
			  view.getChildAt((visibleItemCount / 2)).setAlpha(255f);
		}
	}
	
}
