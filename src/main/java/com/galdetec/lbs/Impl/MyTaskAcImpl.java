/*
 * Shows a two-entry pop-up menu under a title view and writes the chosen entry's text back into
 * that title. The menu's ListView gets id 0, which is the only id onItemClick acts on.
 */
package com.galdetec.lbs.Impl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galdetec.adapter.PopWindowMenueAdapter;
import com.galdetec.lbs.Impl.inter.MyTaskAcInterface;
import com.galdetec.lbs.LBSApplication;
import com.galdetec.utls.BaseImpl;
import com.galdetec.utls.LBSUtils;

import java.util.ArrayList;
import java.util.List;

public class MyTaskAcImpl extends BaseImpl implements MyTaskAcInterface,AdapterView.OnItemClickListener{
	
	/**
	 * Set by onTitleDone. onItemClick writes to it, so the menu must be opened through onTitleDone
	 * first.
	 */
	private TextView tv_title=null;
	
	public MyTaskAcImpl(LBSApplication app, Context context) {
		super(app, context);
	}

	@Override
	public void onTitleDone(View view) {
		tv_title=(TextView)view;
		List<String> list_str=new ArrayList<String>();
		list_str.add("我的任务");
		list_str.add("发布任务");
		
		popupWindow(view, 0, list_str);
	}
	@SuppressLint("NewApi")
	public void popupWindow(View anchor,int id,List<String> list_n){
		PopWindowMenueAdapter popWindowMenueAdapter=new PopWindowMenueAdapter(getContext(), list_n);
		ListView mListView=new ListView(getContext());
		mListView.setId(id);
		mListView.setOnItemClickListener(this);
		mListView.setDivider(null);
		mListView.setBackgroundColor(0xff4b4b4b);
		mListView.setCacheColorHint(Color.TRANSPARENT);
		
		mListView.setAdapter(popWindowMenueAdapter);
	       
		int width=ViewGroup.LayoutParams.WRAP_CONTENT,height=ViewGroup.LayoutParams.WRAP_CONTENT;
		width=anchor.getWidth();
		 int x=(int)anchor.getX();
		 // An x above 75 is divided by 13, so 91 becomes 7. Smaller values pass unchanged.
		 if(x>75){
			 x=x/13;
		 }
		 Log.e("离左边的距离："+x+"--","控件 宽度："+width+"--");
		LBSUtils.onOpenPopwindowMenue_a(mListView, 3, anchor,x, width, height);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// parent is the menu's ListView itself, so its id is the one set in popupWindow.
		View v=parent;
		
		switch (v.getId()) {
		case 0:
			// Each row is a LinearLayout whose first child holds the entry text.
			TextView tv=(TextView)((LinearLayout)view).getChildAt(0);
			tv_title.setText(tv.getText().toString());
			LBSUtils.onClosePopwindowMenue_a();
			
			break;
		}
	}

}
