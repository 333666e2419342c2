/*
 * Requests the current user's message list through MessageManage and passes the result to a
 * registered listener. The constructor resets the shared paging fields in LBSConstants to page 1
 * with scrolling enabled. onInforDate opens a dialog and asks for 15 items under request code 111.
 * The reply comes back through onGetObj with that code, so the listener must be set before the
 * reply arrives.
 */
package com.galdetec.lbs.Impl;

import android.content.Context;

import com.galdetec.common.MessageManage;
import com.galdetec.entity.ObjMessageLi;
import com.galdetec.lbs.Impl.inter.TuiMessageInterface;
import com.galdetec.lbs.LBSApplication;
import com.galdetec.utls.BaseImpl;
import com.galdetec.utls.LBSConstants;
import com.galdetec.utls.LBSUtils;

public class TuiMessageImpl extends BaseImpl implements TuiMessageInterface
{
	private TuiMessageImplInterface tuiMessageImplInterface = null;
	
	public TuiMessageImpl(LBSApplication app, Context context)
	{
		super(app, context);
		
		LBSConstants.MAIN_MESSAGE_PAGENOW = 1;
		LBSConstants.Main_message_Scroll_boole = true;
	}
	
	@Override
	public void onInforDate()
	{
		LBSUtils.onOpenDialog(getContext());
		
		MessageManage.getMessageList(getContext(), 
				LBSConstants.MAIN_MESSAGE_PAGENOW, 
				15, 
				getHandler(), 
				111, 
				"my_main_message_list" + getApp_().getCurUser().getId());
	}
	
	@Override
	public void onGetObj(Object obj, int what)
	{
		super.onGetObj(obj, what);
		
		switch(what)
    	{
    		//我的消息列表
    		case 111:
    			tuiMessageImplInterface.upList((ObjMessageLi)obj);
    		break;
    	}
	}

	@Override
	public void setTuiMessageImplInterface(TuiMessageImplInterface tuiMessageImplInterface)
	{
		this.tuiMessageImplInterface = tuiMessageImplInterface;
	}
	
	public interface TuiMessageImplInterface
	{
		public void upList(ObjMessageLi objMessageLi);
	}

}
