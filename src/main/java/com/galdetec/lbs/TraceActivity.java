/*
 * Shows a paged, expandable list of day-by-day track and attendance records. From that list the
 * user can open a day's map, a single task's location, linked clients and the media attached to
 * tasks. onCreate reads the mode, date and id extras, infor binds the views, and receiveData sends
 * the first request. Its Handler builds the list through onStarOperation for page 1, appends later
 * pages, and in media mode opens the image, voice clip or video whose path arrives. The scroll
 * callbacks raise page_now and ask for five more days, gated by boole_add_update. Voice playback
 * shares audio_player, audio_play and the recorded row, which PlayAudio resets when a clip ends.
 */
package com.galdetec.lbs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdetec.adapter.ExAdapter;
import com.galdetec.common.TaskManage;
import com.galdetec.common.ThumbnailManage;
import com.galdetec.common.UIHelper;
import com.galdetec.common.VideoManage;
import com.galdetec.common.VoiceManage;
import com.galdetec.entity.Locus;
import com.galdetec.entity.ObjTraceAudioBar;
import com.galdetec.entity.ObjTraceExPitem;
import com.galdetec.entity.Result;
import com.galdetec.entity.Task;
import com.galdetec.lbs.Impl.TraceImpl;
import com.galdetec.lbs.Impl.inter.TraceInterface;
import com.galdetec.utls.LBSConstants;
import com.galdetec.utls.LBSUtils;
import com.galdetec.utls.NetWorkUtil;
import com.galdetec.utls.TimeUtil;
import com.galdetec.utls.WindowUtils;
import com.galdetec.widget.ZDYExpandabaListView;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 轨迹考勤
 */
@SuppressLint("HandlerLeak")
public class TraceActivity extends BaseActivity implements ExpandableListView.OnChildClickListener,
		ExpandableListView.OnGroupClickListener, ExpandableListView.OnGroupCollapseListener,
		ExpandableListView.OnGroupExpandListener, View.OnClickListener,
		ZDYExpandabaListView.OnRefreshListener, ExAdapter.ZDYClick, ZDYExpandabaListView.ScrollJT {
	
	private Context context = null;
	/**
	 * Receives the work this screen hands off: the single-date header, group expand and collapse
	 * state, the map of all tracks and back navigation.
	 */
	private TraceInterface traceInterface = null;
	private ZDYExpandabaListView expandalistview = null;
	private ExAdapter exAdapter = null;
	
	private TextView tv_title = null;
	
	private LinearLayout expandalistview_lin = null;
	private LinearLayout trace_layout_group_item = null;
	private TextView trace_tv = null;
	private TextView trace_tv_city = null;
	private TextView trace_guiji_map = null;
	private ImageView trace_img_item_titie = null;
	
	private LinearLayout trace_lin_tishi = null;
	
	private Handler handler = null;
	
	/**
	 * Picks what the next Handler built by receiveData does: 0 loads track pages, 1 receives a
	 * media file path.
	 */
	private int HANDLER_TYPE = 0;
	
	/**
	 * One Locus per day, in the same order as the adapter's groups and list_ff; replaced by each
	 * first page and grown by later ones.
	 */
	private List<Locus> list_data = null;
	
	private String type = null;
	
	/**
	 * Stays false until onStarOperation has filled list_ff, so onScrollJT reads no header data
	 * before any exists.
	 */
	private Boolean onScroll_boolea = false;
	/**
	 * True while no clip started here is playing; the handler starts playback only when it is
	 * true, and PlayAudio sets it back.
	 */
	private Boolean audio_play = true;
	/**
	 * Set when a page with days arrives; the map button opens the all-track map only while it is
	 * true.
	 */
	private boolean trace_date_isExist_f = false;
	/**
	 * True when the coming answer is a first page, so an empty answer then clears
	 * trace_date_isExist_f; scroll loads set it false.
	 */
	private boolean trace_date_update = true;
	private String time_date = null;
	/**
	 * Hour of the top day's time, used in onScrollStateChangedJT to choose the day or night
	 * background.
	 */
	private int hour_int = 0;

	/**
	 * Last counts from onScrollJT, kept for onScrollStateChangedJT, which is given no counts
	 * itself.
	 */
	private  int visit_count=0;
	private int all_count=0;
	private int first_count = 0;
	/**
	 * Last value of first visible + visible + 1 that was checked, so each end position is tested
	 * only once.
	 */
	private int sate_all_count = 0;
	private int page_now = 1;
	/**
	 * Days asked for by each further page; the first load and a refresh send empty strings
	 * instead.
	 */
	private int days_num = 0;
	
	/**
	 * Row whose clip was requested; PlayAudio restores that row's progress bar when playback ends.
	 */
	private int groupPosition_item = 0;
	private int childPosition_item = 0;
	
	/**
	 * Header data per loaded day (date, index, flag, city); onScrollJT reads the top day's date
	 * and city from it.
	 */
	private List<ObjTraceExPitem> list_ff = 
			new ArrayList<ObjTraceExPitem>();
	private MediaPlayer audio_player = null;
	
	/**
	 * Opens loading of the next page. It is cleared when a page is requested and set again when a
	 * page of five days arrives.
	 */
	private boolean boole_add_update = true;
	
	/**
	 * Mode from the intent (0, 1 or 2). It picks the request arguments in receiveData; mode 1 also
	 * fixes the header and gets no further pages.
	 */
	private int FLAG_SINGLE_ALL = 0;
	private String date = null;
	private int id = 0;
	
	/**
	 * The extras must be read before infor, because the first request and the header choice there
	 * depend on them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.trace_layout);
		
		this.context = this;
		traceInterface = new TraceImpl(context);
		
		Intent intent = getIntent();
		FLAG_SINGLE_ALL = intent.getIntExtra("FLAG_SINGLE_ALL", 0);
		date = intent.getStringExtra("date");
		id = intent.getIntExtra("id", 0);
		infor();
	}
	
	private void infor() {
		
		tv_title = (TextView)findViewById(R.id.tv_title);
		tv_title.setText("考勤记录");
		
		trace_img_item_titie = (ImageView)findViewById(R.id.trace_img_item_titie_single);
		trace_guiji_map = (TextView)findViewById(R.id.trace_guiji_map);
		trace_layout_group_item = (LinearLayout)findViewById(R.id.trace_layout_group_item);
		expandalistview = (ZDYExpandabaListView)findViewById(R.id.expandalistview);
		expandalistview_lin = (LinearLayout)findViewById(R.id.expandalistview_lin);
		trace_tv = (TextView)findViewById(R.id.trace_tv);
		trace_tv_city = (TextView)findViewById(R.id.trace_tv_city);
		trace_lin_tishi = (LinearLayout)findViewById(R.id.trace_lin_tishi);
		
		expandalistview.setScrollJT(this);
		
		// HANDLER_TYPE is still 0 here, so this sends the first page request with empty page and
		// day values.
		receiveData("", "");
		
		if (FLAG_SINGLE_ALL == 1) {
			// Mode 1 closes paging before any answer and draws the single-date header at once;
			// onStarOperation draws it again with the loaded city.
			boole_add_update = false;
			traceInterface.onSingleDateView(trace_layout_group_item, trace_img_item_titie, trace_tv, 
					trace_tv_city, trace_guiji_map, date);
		}
		
		
	}
	
	/**
	 * Called only with a non-empty first page, since it reads list_data.get(0) and expands group
	 * 0. It builds a new adapter each time, so a pull refresh reuses it.
	 */
	private void onStarOperation(List<Locus> list) {

		list_data = list;
		exAdapter = new ExAdapter(this, list_data);
		 expandalistview.setAdapter(exAdapter);
		 expandalistview.setGroupIndicator(null);
		 expandalistview.setOnChildClickListener(this);
		 expandalistview.setOnGroupClickListener(this);
		 expandalistview.setOnGroupCollapseListener(this);
		 expandalistview.setOnGroupExpandListener(this);
		 expandalistview.setOnRefreshListener(this);
		 exAdapter.setOnZDYClick(this);
		 //初始化数据
		 for (int z = 0; z < list_data.size(); z++) {
			 list_ff.add(new ObjTraceExPitem(list_data.get(z).getDate(),z,false,list_data.get(z).getCity()));
		}
		 // From here on onScrollJT may index list_ff.
		 onScroll_boolea = true;
		 // Expanding group 0 fires onGroupExpand, so traceInterface records that state right away.
		 expandalistview.expandGroup(0);
		 
		 if (FLAG_SINGLE_ALL == 1) {
			 String time = TimeUtil.formatDateSimple(date);
			 // The city comes from the first task of the first day; a first day with no tasks
			 // leaves the city text unchanged.
			 if (list_data.get(0).getInstructions().size()>0) {
				 String city = ((Task) list_data.get(0).getInstructions().get(0)).getCity();
				 trace_tv_city.setText(city + "");
			 }
			 trace_tv.setText(time + "");
			 traceInterface.onSingleDateView(trace_layout_group_item, trace_img_item_titie, trace_tv, 
					 trace_tv_city, trace_guiji_map, date);
		 }
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		return false;
	}

	@Override
	public void onGroupExpand(int groupPosition) {
		traceInterface.onGroupExpandDone(groupPosition, exAdapter, list_ff, list_data);
	}

	@Override
	public void onGroupCollapse(int groupPosition) {
		traceInterface.onGroupCollapseDone(groupPosition, exAdapter, list_ff, list_data);
	}

	/**
	 * Returning false lets the list expand or collapse the group itself, which then reaches
	 * onGroupExpand or onGroupCollapse.
	 */
	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			traceInterface.onBack(FLAG_SINGLE_ALL);
			break;
		case R.id.trace_guiji_map:
			if (trace_date_isExist_f) {
				// Passes every loaded day and the date of the top day, which onScrollJT keeps in
				// time_date.
				traceInterface.onAllTraceMap(list_data, time_date);
			} else {
				UIHelper.ToastMessage(context, "当前没有数据！");
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	@Override
	public void onRefresh() {
		// Reloads from the first page as the first load does; the answer ends the pull gesture.
		// Paging stays closed and list_ff keeps the shown days until that first page comes.
		page_now = 1;
		// Resetting sate_all_count lets onScrollJT test the end position afresh for the new list.
		sate_all_count = 0;
		trace_date_update = true;
		boole_add_update = false;
		HANDLER_TYPE = 0;
		receiveData("", "");
	}


	@Override
	public void onZDYClick(View v, int groupPosition, int childPosition,
			int leixing) {
		 
		// type is kept in a field because the handler reads it when the media path arrives.
		// HANDLER_TYPE 1 gives the media loaders a handler of their own.
		HANDLER_TYPE = 1;
		receiveData("", "");
		type = ((Task) list_data.get(groupPosition).getInstructions().get(childPosition)).getType();
		switch (leixing) {
		 case 0://data
			// Wraps the one task in a one-day Locus, so the map screen gets the same list shape as
			// a full track.
			Task task_item = (Task) list_data.get(groupPosition).getInstructions().get(childPosition);
			String date_item = list_data.get(groupPosition).getDate();
			
			List<Task> list_task_dan_item = new ArrayList<Task>();
			list_task_dan_item.add(task_item);
			List<Locus> list_locus = new ArrayList<Locus>();
			Locus locus = new Locus();
			locus.setInstructions(list_task_dan_item);
			locus.setDate(date_item);
			list_locus.add(locus);
			Intent intent_dan_item = new Intent(this, LocationOverlayActivity.class);
			intent_dan_item.putExtra("TAB_LCATION", 0);
			intent_dan_item.putExtra("TAB", 1);
			Serializable pra_item = (Serializable) list_locus;
			intent_dan_item.putParcelableArrayListExtra("GuiJi", (ArrayList)pra_item);
			startActivity(intent_dan_item);
			break;
		 case 1://control 控制播放多媒体
			if (type.equals("image") && type != null) {
				// The loader is handed the mode-1 handler made above, which reads the answer's
				// object as a file path and shows it.
				ThumbnailManage.getImage(((Task) list_data.get(groupPosition).getInstructions().get(childPosition))
						.getImageIndex(), handler, 0);
			}else if (type.equals("voice") && type != null) {
				// The row's play flag picks the branch: true requests a clip, false stops the clip
				// that is playing.
				if (exAdapter.list_luying.get(groupPosition).get(childPosition).isAudio_play()) {
					
					//开动画
					groupPosition_item = groupPosition;
					childPosition_item = childPosition;
					exAdapter.list_luying.get(groupPosition).get(childPosition).setAudio_progressbar(false);
						
						VoiceManage.getVoice(((Task) list_data.get(groupPosition).getInstructions().get(childPosition))
								.getVoiceIndex(), handler, 3);
					
					
					// Clearing the flag on every row sends any further voice tap to the stop
					// branch until PlayAudio restores the flags.
					for (int i = 0; i < exAdapter.list_luying.size(); i++) {
						for (int y = 0; y < exAdapter.list_luying.get(i).size(); y++) {
							exAdapter.list_luying.get(i).get(y).setAudio_play(false);
						}
					}
					exAdapter.notifyDataSetChanged();
				}else {
					if (audio_player!=null && audio_player.isPlaying()) {
						// Stopping ends isPlaying, so the PlayAudio loop exits and its
						// onPostExecute releases the player and restores every flag.
						audio_player.stop();
					}else {
						//结束动画
						for (int i = 0; i < exAdapter.list_luying.size(); i++) {
							// No player is playing, so the flags are reset here instead of in
							// PlayAudio.
							for (int y = 0; y < exAdapter.list_luying.get(i).size(); y++) {
								exAdapter.list_luying.get(i).get(y).setAudio_play(true);
							}
						}
						exAdapter.notifyDataSetChanged();
					}
				}
				
			}else if (type.equals("video") && type != null) {
				VideoManage.getVideo(((Task) list_data.get(groupPosition).getInstructions().get(childPosition))
						.getVideoIndex(), handler, 0);
			}else if (type.equals("text") && type != null) {
				// Text needs no file, so it is shown at once without the handler.
				LBSUtils.onShowDiogMedia(null,this, ((Task) list_data.get(groupPosition).getInstructions().get(childPosition))
						.getTextString());
			}else if (type.equals("signin") && type != null) {
				//当签到时候
				Task task = (Task) list_data.get(groupPosition).getInstructions().get(childPosition);
				// Same wrapping as case 0, with the formatted day added as the date extra.
				String date = list_data.get(groupPosition).getDate();
				String str_date =TimeUtil.formatDateSimple(date);
				List<Task> list_task_dan = new ArrayList<Task>();
				list_task_dan.add(task);
				
				List<Locus> list_dan_locus = new ArrayList<Locus>();
				Locus locus_dan = new Locus();
				locus_dan.setInstructions(list_task_dan);
				locus_dan.setDate(date);
				list_dan_locus.add(locus_dan);
				Intent intent_dan = new Intent(this, LocationOverlayActivity.class);
				intent_dan.putExtra("date", str_date);
				intent_dan.putExtra("TAB", 1);
				intent_dan.putExtra("TAB_LCATION", 0);
				Serializable player = (Serializable) list_dan_locus;
				intent_dan.putParcelableArrayListExtra("GuiJi", (ArrayList) player);
				startActivity(intent_dan);
			}

			break;
		 case 2://关联客户
			 Task task = (Task) list_data.get(groupPosition).getInstructions().get(childPosition);
			 
			 Intent intent = new Intent(context,AssociatedClientActivity.class);
			 intent.putExtra("task", task);
			 // Request code 0 is the one onActivityResult checks.
			 startActivityForResult(intent, 0);
			 
			 break;

		}
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code OK from AssociatedClientActivity reopens this screen with the same extras, so
		// the same track is shown again from page 1. onFinish is then called on this instance.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			Intent intent = new Intent(getIntent());
			startActivity(intent);
			onFinish();
		}
	}


	/**
	 * Each call replaces the shared handler, which keeps the HANDLER_TYPE of its creation. The
	 * media loaders in onZDYClick use this field, so onZDYClick creates it with HANDLER_TYPE 1.
	 * Only HANDLER_TYPE 0 issues a request.
	 */
	private void receiveData(final String pageNow,final String days) {
		// The mode is copied when the handler is made, so a later change of HANDLER_TYPE does not
		// change how this handler reads its answers.
		final int handler_mode = HANDLER_TYPE;
		handler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Every answer is a Result stored under the key HBS in the message bundle.
				Result rs = (Result)msg.getData().getSerializable("HBS");
               
				int code = rs.getCode();
				// Codes 0 and 103 are both taken as success; any other code only ends the refresh
				// and closes the dialog below.
				if(code==0 || code==103){
               if (handler_mode == 0) {
					
					// An empty page shows the empty tip only when nothing is loaded yet, so a
					// later empty page keeps the list in view.
					if (rs.getList()==null || rs.getList().size() == 0) {
						
						if (list_data != null && list_data.size() > 0) {
							trace_lin_tishi.setVisibility(View.GONE);
						}else {
							trace_lin_tishi.setVisibility(View.VISIBLE);
						}
						
						if (trace_date_update) {
							trace_date_isExist_f = false;
						}
						
						if (rs.getList() != null && rs.getList().size() == 5) {
							boole_add_update = true;
						}
					}else {
						trace_lin_tishi.setVisibility(View.GONE);
						trace_date_isExist_f = true;
						// Page size is 5 days. The first page builds the adapter; a full first
						// page opens further loading (never for a single event), a short one none.
						if (page_now == 1) {
							
							boole_add_update = rs.getList().size() >= 5 && FLAG_SINGLE_ALL != 1;
							
							// list_ff is cleared only now, right before the new first page refills
							// it, so header reads during a refresh still find the old days.
							list_ff.clear();
							onStarOperation((List) rs.getList());
						}else {
							// Later pages are merged only while the network is available;
							// otherwise this page is not added and boole_add_update stays false.
							if (NetWorkUtil.isNetworkAvailable(TraceActivity.this)) {
								
								for (int i = 0; i < rs.getList().size(); i++) {
									
									// Days with no instructions are skipped, so list_data, list_ff
									// and the adapter lists all grow by the same count.
									if (((Locus) rs.getList().get(i)).getInstructions().size() != 0) {
										
									
									list_data.add((Locus) rs.getList().get(i));
									
									list_ff.add(new ObjTraceExPitem(((Locus) rs.getList().get(i)).getDate(), i,
											false,((Locus) rs.getList().get(i)).getCity()));
									// The adapter keeps lists beside list_data: list_f gets a
									// false flag and list_luying one ObjTraceAudioBar(true, true)
									// per task, so every group and child index has an entry.
									exAdapter.list_f.add(false);
									
									List<ObjTraceAudioBar> list_luying_z = new ArrayList<ObjTraceAudioBar>();
									for (int y = 0; y < ((Locus) rs.getList().get(i)).getInstructions().size(); y++) {
										list_luying_z.add(new ObjTraceAudioBar(true, true));
									}
									exAdapter.list_luying.add(list_luying_z);
									exAdapter.notifyDataSetChanged();
								}
								}
								//判断list_data是否满
								
								if (rs.getList().size() == 5) {
									// rs.getList().size() counts skipped days too. Example: a page
									// of 5 days reopens paging, while a page of 3 leaves it
									// closed, so no further request follows.
									boole_add_update = true;
								}
								Log.e("111111111111:::", rs.getList().size()+"----"+(boole_add_update)+"--");
							}
						}
						
						
					}
					
				} else if (handler_mode == 1) {
					// In media mode the answer's object is the local path of the requested file.
					Object obj = rs.getObj();
										
					final String path = (String) obj;
					if (type.equals("image")) {
						// The file is decoded twice. The bounds-only pass reads the size,
						// calculateInSampleSize picks a scale for about 500 by 300, and the second
						// pass loads the scaled bitmap.
						final BitmapFactory.Options options = new BitmapFactory.Options();
						options.inJustDecodeBounds = true;
						BitmapFactory.decodeFile(path, options);
						options.inSampleSize = ExAdapter.calculateInSampleSize(
								options, 500, 300);
						options.inJustDecodeBounds = false;
						Bitmap bit = BitmapFactory.decodeFile(path, options);
						
						// The image is as wide as the screen and shown centred in a full-screen
						// popup on the bj background.
						android.view.ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
								LBSConstants.SCREEN_WIDTH, ViewGroup.LayoutParams.WRAP_CONTENT);
						ImageView imgview = new ImageView(TraceActivity.this);
						imgview.setImageBitmap(bit);
						imgview.setBackgroundResource(R.drawable.bj);
						imgview.setLayoutParams(params);

						WindowUtils.oPenpopupWindow(imgview, 
								Gravity.CENTER, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);

					}else if (type.equals("voice")) {
						// audio_play blocks a second clip while one plays; PlayAudio turns it true
						// again.
						if (audio_play) {
							audio_play = false;
							if (path != null) {
								audio_player = onPlayAudio(path);
							}
						}
					}else if(type.equals("video")){
						// Hands the file to whichever app handles video, through a file URI.
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setDataAndType(Uri.parse("file://" + path),
								"video/*");
						startActivity(intent);
					}
				}
				
               }	
				// These run after the code check for any code, so the pull gesture and the wait
				// dialog end either way.
				expandalistview.onRefreshComplete();
				LBSUtils.closedDialog();;
			}
		};

		if (HANDLER_TYPE == 0) {
			
			if (FLAG_SINGLE_ALL == 1) {//查看单个事件所有轨迹信息
				
				// Mode 1 sends the intent date and event id, mode 2 the id with an empty date, and
				// mode 0 neither; all three use the same key built from the current user's id.
				TaskManage.getLocusListAsync(false, context, pageNow, days, date, id, null,
						handler, 0,"my_kaoqin_qiandao"+LBSApplication.getInstance().getCurUser().getId());
			}else if (FLAG_SINGLE_ALL == 2) {//查看单个事件单条信息
				TaskManage.getLocusListAsync(false, context, pageNow, days, "", id, null,
						handler, 0,"my_kaoqin_qiandao"+LBSApplication.getInstance().getCurUser().getId());
			}else if (FLAG_SINGLE_ALL == 0) {//查看考勤签到，不是单个事件
				
				TaskManage.getLocusListAsync(false, context, pageNow, days, "", 0, null,
						handler, 0,"my_kaoqin_qiandao"+LBSApplication.getInstance().getCurUser().getId());
			}
			// The handler closes this dialog when the answer arrives.
			LBSUtils.onOpenDialog(this);
		}
		
	}

	
	/**
	 * Stores the counts, shows or hides the floating day header, fills it from the top day, and
	 * asks for the next page when the last row comes into view.
	 */
	@Override
	public void onScrollJT(AbsListView view, int firstVisiableItem,
			int visibleItemCount, int totalItemCount) {
		
		this.visit_count=visibleItemCount;
		this.all_count = totalItemCount;
		this.first_count = firstVisiableItem;
		
		
		// The floating header is hidden while position 0 or 1 is at the top.
		if (firstVisiableItem == 0 || firstVisiableItem == 1) {
			trace_layout_group_item.setVisibility(View.GONE);
		}else {
			trace_layout_group_item.setVisibility(View.VISIBLE);
		}
		
		if (FLAG_SINGLE_ALL == 1) {
			trace_layout_group_item.setVisibility(View.VISIBLE);
			View v = view.getChildAt(1);
			if (v!=null) {
				if (firstVisiableItem == 0 ) {
					v.setVisibility(View.GONE);
				}
			}
		}
		
		
		
		if (onScroll_boolea) {
			// The list_ff index is the first visible position minus one, floored at 0; positions 0
			// and 1 both read entry 0, and position 4 reads entry 3.
			if (firstVisiableItem > 0) {
				firstVisiableItem--;
			}
			time_date = list_ff.get(firstVisiableItem).getDate();
			String str_date = TimeUtil.formatDateSimple(time_date);
			String str_time_m = TimeUtil.formatTimeSimple(time_date);
			
			if (FLAG_SINGLE_ALL != 1) {
				// The formatted time is read by position: characters 11 and 12 are parsed as the
				// hour into hour_int.
				String hour = str_time_m.substring(11, 13);
				String minte = str_time_m.substring(14, 16);
				
				hour_int = Integer.parseInt(hour);
				
				trace_tv.setText(str_date);
				trace_tv_city.setText(list_ff.get(firstVisiableItem).getCity());
			}
			
		}
		
		// Example: first 10, visible 6 and total 17 give 10 + 6 + 1 = 17, equal to the total, so a
		// five-day page is requested if paging is open.
		if (sate_all_count != firstVisiableItem+visibleItemCount+1) {
			sate_all_count = firstVisiableItem+visibleItemCount+1;
			
			if ((firstVisiableItem+visibleItemCount+1) == (totalItemCount) 
					&& boole_add_update) {
				
				// trace_date_update false keeps an empty later page from clearing the data flag;
				// closing boole_add_update stops repeat requests until a full page arrives.
				trace_date_update = false;
				boole_add_update = false;
				page_now++;
				HANDLER_TYPE = 0;
				days_num = 5;
				Log.e("page_now::" + page_now + "---  days_num:" + days_num + "--", "HANDLER_TYPE::"
						+ HANDLER_TYPE + "---");
				
				receiveData(page_now + "", days_num + "");
				
			}
		}
		
	}


	/**
	 * Covers the case onScrollJT misses. When every row fits on screen, first + visible + 1
	 * exceeds the total (0 + 4 + 1 = 5 with 4 rows), so only this idle check can ask for the next
	 * page.
	 */
	@Override
	public void onScrollStateChangedJT(AbsListView absListView,int scrollState) {
		// The sizes below read the last two rows, so a list showing fewer rows has nothing to do.
		if (absListView.getChildCount() < 2) return;
		View v = absListView.getChildAt(absListView.getChildCount());
		
		int h1 = absListView.getChildAt(absListView.getChildCount() - 1).getHeight();
		int h2 = absListView.getChildAt(absListView.getChildCount() - 2).getBottom();
		int all = h1+h2;
		int h3 = absListView.getChildAt(absListView.getChildCount() - 1).getBottom();
		
		if (scrollState==AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			if ((visit_count==all_count 
					|| (first_count+visit_count)==all_count && sate_all_count == (first_count+visit_count))
					&& all_count <= visit_count) {
				
				if (boole_add_update) {
					trace_date_update = false;
					boole_add_update = false;
					page_now++;
					HANDLER_TYPE = 0;
					days_num = 5;
					Log.e("--111--page_now::" + page_now + "---  days_num:" + days_num + "--", "HANDLER_TYPE::"
							+ HANDLER_TYPE + "---");
					receiveData(page_now + "", days_num + "");
				}
				
				
			}
		}
		// Hours 7 to 18 choose the day background, and so does 0, which is also hour_int's
		// starting value; other hours choose the night one.
		if ((hour_int >= 7 && hour_int <= 18) || hour_int==0) {
			expandalistview_lin.setBackgroundResource(R.drawable.trace_layout_bg);
		}else {//晚上
			expandalistview_lin.setBackgroundResource(R.drawable.trace_layout_bg_black);
		}
		
	}

	
	/**
	 * The player is returned even when setup throws. The watcher task is started in either case,
	 * so the player is released and the play flags restored.
	 */
	private MediaPlayer onPlayAudio(String audioPath){
		MediaPlayer mMediaPlayer = new MediaPlayer();
		
		try {
			mMediaPlayer.setDataSource(audioPath);
			// prepare works synchronously, so the clip is fully loaded on the calling thread
			// before start.
			mMediaPlayer.prepare();
			mMediaPlayer.start();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		new PlayAudio().execute(mMediaPlayer);
		return mMediaPlayer;
	}
	
	/**
	 * Watches one player off the UI thread, then does the cleanup on the UI thread once it stops.
	 */
	private class PlayAudio extends AsyncTask<MediaPlayer, MediaPlayer, MediaPlayer> {
		
		@Override
		protected MediaPlayer doInBackground(MediaPlayer... params) {
			// Polls isPlaying every 500 ms; a player that never started or was stopped ends the
			// loop on the first check.
			while (params[0].isPlaying()) {
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			return params[0];
		}
		
		@Override
		protected void onPostExecute(MediaPlayer result) {
			super.onPostExecute(result);
			if (result != null) {
				result.release();
			}
			// audio_player is cleared only if it still points at this player, so a newer player is
			// kept.
			if (audio_player == result) {
				audio_player = null;
			}
			audio_play = true;
			// Restores the progress bar on the row recorded when the clip was requested.
			exAdapter.list_luying.get(groupPosition_item).get(childPosition_item).setAudio_progressbar(true);

			for (int i = 0; i < exAdapter.list_luying.size(); i++) {
				for (int y = 0; y < exAdapter.list_luying.get(i).size(); y++) {
					exAdapter.list_luying.get(i).get(y).setAudio_play(true);
				}
			}
			exAdapter.notifyDataSetChanged();
		}

	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK ) {
			// onBack runs and the event still goes on to the default handling.
			traceInterface.onBack(FLAG_SINGLE_ALL);
		}
		return super.onKeyDown(keyCode, event);
	}

}
