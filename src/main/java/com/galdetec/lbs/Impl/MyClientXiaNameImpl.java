/*
 * Loads a staff list for a subordinate picker and passes it to a listener through onUpdate. Tabs 1
 * and 2 go through this class's own handler, and tab 3 goes through BaseImpl's handler and
 * onGetList. Any other tab value sends no request.
 */
package com.galdetec.lbs.Impl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.galdetec.common.UserManage;
import com.galdetec.entity.Result;
import com.galdetec.entity.User;
import com.galdetec.lbs.Impl.inter.MyClientXiaNameInterface;
import com.galdetec.lbs.LBSApplication;
import com.galdetec.utls.BaseImpl;
import com.galdetec.utls.LBSUtils;

import java.util.List;

@SuppressLint("HandlerLeak")
public class MyClientXiaNameImpl extends BaseImpl implements MyClientXiaNameInterface{
	public interface MyClientXiaNameImplInterface {
		void onUpdate(List<User> list);
	}
	private MyClientXiaNameImplInterface myClientXiaNameImplInterface=null;
	private Handler handler=null;
	/**
	 * Only ever set to 0, so the handler always takes its case 0 branch.
	 */
	private int TAB=0;
	private Context context;
	private LBSApplication app;
	public MyClientXiaNameImpl(LBSApplication app,Context context) {
		super(app,context);
		this.context=context;
		this.app=app;
		onHandler();
	}
	
	
	@Override
	public void onBack() {
		getActivity().finish();
	}

	@Override
	public void onInitializationData(int Tab,int customerId) {
		// Tab 2 loads staff for the given customerId. Tab 1 loads the list stored under
		// my_employee plus the user id. Both open the LBSUtils dialog, which the handler closes.
		if(Tab==2){
			TAB=0;   
			LBSUtils.onOpenDialog(getContext());
			UserManage.getStaffList(customerId,0,0,handler);
		}else if(Tab==1){
			TAB=0;    
			LBSUtils.onOpenDialog(getContext());
			UserManage.getStaffList(false,context,0,0,"D", "",0,handler,1,"my_employee"+app.getCurUser().getId());
		
		}else if(Tab==3){
			// Tab 3 uses BaseImpl's progress display and handler, so its result arrives in
			// onGetList with what 3 rather than in this class's handler.
			onOpenProgress();
			UserManage.getStaffList(false,context,0,0,"D", "",1,getHandler(),3,"my_employee"+app.getCurUser().getId());
		}
	}
	@Override
	public void onGetList(List<?> list, int what) {
		super.onGetList(list, what);
		switch (what) {
		case 3:
			myClientXiaNameImplInterface.onUpdate((List<User>)list);
			break;
		default:
			break;
		}
	}
	
	private void onHandler() {
		handler = new Handler() {
			@SuppressWarnings({ "unchecked"})
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				LBSUtils.closedDialog();
				Result rs=(Result)msg.getData().getSerializable("HBS");
				// A failed reply shows its message. The listener is called only when the code is 0
				// and the list is not null, so an empty list is still passed on.
				if(rs.getCode()!=0){
					Toast.makeText(getContext(), rs.getMessage()+"", Toast.LENGTH_SHORT).show();
				}
				switch (TAB) {
				case 0:
					List<User> list =(List<User>)rs.getList();;
					if (rs.getCode()==0&& list != null) {
						myClientXiaNameImplInterface.onUpdate(list);
					}
					break;
				default:
					break;
				}
			};
		};
	}

	@Override
	public void setMyClientXiaNameImplInterface(MyClientXiaNameImplInterface myClientXiaNameImplInterface) {
		this.myClientXiaNameImplInterface=myClientXiaNameImplInterface;
	}
}
