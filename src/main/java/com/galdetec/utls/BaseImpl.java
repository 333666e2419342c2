/*
 * Serves as a base for logic classes that keep a Context and, optionally, the LBSApplication. At
 * construction it builds one Handler that unpacks a Result from each Message and fans it out to
 * overridable hooks, all of which are empty here. It also offers helpers for a progress dialog,
 * starting activities, date and time pickers and an AlertDialog builder, and these report back
 * through further empty hooks such as onDateSetWindow and onDialogClickOk. A message reaches the
 * result hooks only if its data bundle carries a Result under the key "HBS", so subclasses
 * override just the hooks they need.
 */
package com.galdetec.utls;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.galdetec.entity.Result;
import com.galdetec.lbs.LBSApplication;

import java.util.List;

public  class BaseImpl {
	
  	/**
  	 * Stays null when the object is built with the Context-only constructor.
  	 */
  	private LBSApplication app; 
  	private Context context;
  	private Handler handler;
	/**
	 * Set only by the two-argument constructor, so getInflater returns null for objects built with
	 * the Context-only one.
	 */
	private LayoutInflater  inflaterBase;
	/**
	 * Null until DialogCreate runs; before that, every Dialog* setter and DialogShow silently does
	 * nothing.
	 */
	private AlertDialog.Builder builder;
	
  	
  	
  	/**
  	 * The handler is still created here, so this must run on a thread with a Looper, as the
  	 * no-argument Handler constructor requires.
  	 */
  	public BaseImpl(Context context) {
		super();
		app = null;
		this.context = context;
		onHandler();
	}
	
	public BaseImpl(LBSApplication app_,Context context) {
		super();
		this.app = app_;
		this.context = context;
		inflaterBase = LayoutInflater.from(context);
		onHandler();
	}

	 public LBSApplication getApp_(){
			return app;
		}
		
		public Context getContext() {
	      return context;
		}

		@SuppressLint("HandlerLeak")
	  	private void onHandler(){
	     
			     // The Handler binds to the Looper of the constructing thread, so handleMessage
			     // and every hook it calls run on that thread.
			     handler = new Handler(){
					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						// The progress dialog is closed on every message before the payload is
						// checked, so even a message without a Result dismisses it.
						LBSUtils.closedDialog();
						Result rs = (Result)msg.getData().getSerializable("HBS");//获取message数据
						// A message that has no Result under "HBS" is ignored once the dialog is
						// closed.
						if(rs!=null){//1 来捕获程序的异常 2 出现异常参数进行提示
							if(rs.getCode()!=0){//code 不为 0 表示出现异常
								// Appending an empty string makes a null message show as the text
								// "null".
								Toast.makeText(context, rs.getMessage()+"", Toast.LENGTH_SHORT).show();
								// All three error hooks fire for any nonzero code, so a subclass
								// can override whichever one suits it.
								onGetError(rs);
								onGetError(rs,msg.what);
								onGetListError(rs,msg.what);
							}else if(rs.getCode()==0){//正常显示
								// For code 0, both result hooks and both object hooks always fire,
								// even when the object is null.
								onGetResult(rs);
								onGetResult(rs,msg.what);
								onGetObj(rs.getObj());
								onGetObj(rs.getObj(),msg.what);
								// Example: a list of 3 items reaches both onGetList hooks. An
								// empty non-null list goes instead to onGetError(rs) and
								// onGetListError, and a null list triggers neither.
								if(rs.getList()!=null&&rs.getList().size()>0){
									onGetList(rs.getList());
									onGetList(rs.getList(),msg.what);
								}else if(rs.getList()!=null){
									onGetError(rs);
									onGetListError(rs,msg.what);
								}
								// A success without an object also counts as an error for the
								// what-aware hook. So with code 0, a null object and an empty
								// list, onGetError(rs), onGetError(rs, what) and onGetListError
								// all run alongside onGetResult.
								if(rs.getObj()==null){
									onGetError(rs,msg.what);
								}
									
							}
						  }
						
					} 
			   };
	    }
	
	public Handler getHandler(){
		return handler;
	}

					/**
					 * The hooks below do nothing here; a subclass overrides them to react to what
					 * the handler dispatches.
					 */
					public void onGetError(Result rs) { 
						 
					}
					
					
					public void onGetListError(Result rs,int what) { 
						 
					}


					public void onGetError(Result rs, int what) {
						
					}


					public void onGetObj(Object obj) {
						
					}


					public void onGetObj(Object obj, int what) {
						
					}


					public void onGetList(List<?> list) {
						
					} 


					public void onGetList(List<?> list, int what) {
						
					}


					public void onGetResult(Result rs) {
						
					}


					public void onGetResult(Result rs, int what) {
						
					}
					
					/**
					 * Opens the progress dialog kept by LBSUtils; the handler closes it when the
					 * next message arrives.
					 */
					public void onOpenProgress(){
			    		   LBSUtils.onOpenDialog(context);
			    	   }
                   
			     /**
			      * Requires the Context to be an Activity, otherwise the cast throws
			      * ClassCastException.
			      */
			     public void onFinish(){
			    	 ((Activity)context).finish();
			     }
                   
					
				/**
				 * Starts the target class with an explicit Intent that has no extras or flags.
				 */
				public void onIntent(Class<?> ob){
					Intent intent = new Intent(context, ob);  
					context.startActivity(intent);
				}
				
				
	  /**
	   * Same Activity requirement as onFinish: any other Context makes the cast throw.
	   */
	  public Activity getActivity(){
			  
		 return  (Activity)context;
	   }
	  
	  public LayoutInflater getInflater(){
			  
			 return  inflaterBase;
		   }
	

  /*
   * 日历
   */
  public void  WindowDate(String[] da,final TextView a){
  
	  // da must hold numeric strings for year, 1-based month and day at indexes 0 to 2, and the
	  // month is lowered by one because DatePickerDialog counts months from 0. Example: da[1] =
	  // "3" opens the picker on month index 2, and choosing that month writes formatTime(3) into
	  // the TextView.
	  DatePickerDialog dialog = new DatePickerDialog(this.context, new DatePickerDialog.OnDateSetListener() {   
          public void onDateSet(DatePicker view, int year, int monthOfYear,  
                  int dayOfMonth) {// 在这里获取日期时间   
        	  
      		  String  str_year= year+"";
       		String str_monthOfYear=LBSUtils.formatTime((monthOfYear+1));//"monthOfYear"显示时比实际少一月。
       		String str_dayOfMonth =  LBSUtils.formatTime(dayOfMonth);  
       		String str_time = str_year+"-"+str_monthOfYear+"-"+str_dayOfMonth;
       		a.setText(str_time);
       		// The hook runs after the TextView has been updated and receives the 0-based month
       		// exactly as the picker reports it.
       		onDateSetWindow(view, year, monthOfYear, dayOfMonth);
          }   
      }, Integer.parseInt(da[0]), Integer.parseInt(da[1])-1, Integer.parseInt(da[2]));  
       
      dialog.show();
      
  }
  public void onDateSetWindow(DatePicker view, int year, int monthOfYear,  
          int dayOfMonth){}
  
  
  
  public void WindowTime(String[] da,final TextView a){
	  // Reads hour and minute from da[3] and da[4], so the same array used for WindowDate can be
	  // passed; the picker uses 24-hour mode.
	  TimePickerDialog dialog = new TimePickerDialog(this.context, new TimePickerDialog.OnTimeSetListener() {          
          public void onTimeSet(TimePicker view, int hourOfDay, int minute) {             
       		String str_hourOfDay =hourOfDay+"";
       		String str_minute = minute + ""; 
       		// Neither part is zero-padded, so hour 9 and minute 5 give "9:5".
       		String str_time = str_hourOfDay+":"+str_minute;
       		a.setText(str_time);
       		onTimeSetWindow(view, hourOfDay, minute);
          }   
      }, Integer.parseInt(da[3]), Integer.parseInt(da[4]), true);  
	  dialog.show();
  
  }
  public  void onTimeSetWindow(TimePicker view, int hourOfDay, int minute){}

  
  /**
   * Must be called before the other Dialog* methods; calling it again discards any title, message
   * and buttons set so far.
   */
  public void DialogCreate(){
	builder=new AlertDialog.Builder(context);
	
  }
  public void DialogShow(){
	// Builds and shows a new dialog from the builder's current settings on each call.
	if(builder!=null) builder.create().show();
  }
  public void DialogsetMessage(String Message){
	  if(builder!=null) builder.setMessage(Message);
  }
  public void DialogsetTitle(String title){
	  if(builder!=null)   builder.setTitle(title);
  }
  /**
   * 取消
   * @param cancle
   */
  public void DialogsetPositiveButton(String cancle){
	  // The positive button is wired to onDialogClickCancle.
	  if(builder!=null)   builder.setPositiveButton(cancle,new  DialogInterface.OnClickListener() {
		
		public void onClick(DialogInterface dialog, int which) {
			  onDialogClickCancle(dialog,which);
		}
	});
  }

  /**
   * 好的
   * @param ok
   */
  public void DialogsetNegativeButton(String ok){
	  // The negative button is wired to onDialogClickOk.
	  if(builder!=null)   builder.setNegativeButton(ok,new DialogInterface.OnClickListener() {
		
		public void onClick(DialogInterface dialog, int which) {
			  onDialogClickOk(dialog,which);
		}
	});
  }
  
  /**
   * 取消
   * @param dialog
   * @param which
   */
  public void onDialogClickCancle(DialogInterface dialog,int which){
  } 
  /**
   * 好的
   * @param dialog
   * @param which
   */
  public void onDialogClickOk(DialogInterface dialog,int which){
  }

  
  
}
