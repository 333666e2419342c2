/*
 * Declares the contract between a client-details view and the object that carries out its actions.
 * The view passes in Views, Intents, row indexes, a Customer or a Comment, and the
 * MyClientDetailsPLListviewAdapter whose row was touched. getHandler exposes the Handler that the
 * implementation works through. onSetMyClientDetailsImplInterface registers a callback of the
 * nested MyClientDetailsImpl type so the implementation can report back to its caller.
 */
package com.galdetec.lbs.Impl.inter;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.galdetec.adapter.MyClientDetailsPLListviewAdapter;
import com.galdetec.entity.Comment;
import com.galdetec.entity.Customer;
import com.galdetec.lbs.Impl.MyClientDetailsImpl;

public interface MyClientDetailsInterface {

	public Handler getHandler();

	public void onCreateRecord();

	
	public void onUpdateRecord(int index,int state);
	
	
	public void onAddHLGJ(Intent Data,int index);
	
	public void onRecord(View x,View f,View r);
	
	
	public void onInfor(int index);
	
    public void onXiuGai(Class<?> className,Customer myclient);
	
	public void onShowViewKHYX(View vView,Customer myclient);
	
	public void onAnswerPingLun(Comment comment,int index,MyClientDetailsPLListviewAdapter instance);
	
	/**
	 * Unlike the int row index taken by the other methods, index here is a String, and time is
	 * passed in as given.
	 */
	public void onPlayAudio(MyClientDetailsPLListviewAdapter instance,int time,String index);
	
	public void onKHYX(int index,View KHYX_View);
	
	public void onFuJian(View FJ_View,View AddMap_View,View Video_View,int types);
	
	public void onLHGJ(View LookLHGJ_View,View PopWindowDeleteLHGJ_View,View MainView,int index);
	
	
	public void  onImgBenDiUpdate(Intent data);
	
	public void onBack(boolean is,Customer myclient);
	
	public void onLookHuiFu(MyClientDetailsPLListviewAdapter instance,int index,int time);
	
	
	
	public void onSetMyClientDetailsImplInterface(MyClientDetailsImpl.MyClientDetailsImplInterface impl);
}
