/*
 * Shows a paged list of push messages and opens a dialog for the tapped one. onCreate connects a
 * TuiMessageImpl loader to this activity as its callback. infor then binds the adapter and starts
 * the first load, and each loaded page arrives in upList, which appends it to the adapter. The
 * paging state is the page number plus a flag that allows only one further request at a time. Both
 * live in static LBSConstants fields, so any other code using those fields shares them.
 */
package com.galdetec.lbs;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.galdetec.adapter.TuiMessageAdapter;
import com.galdetec.entity.ObjMessag;
import com.galdetec.entity.ObjMessageLi;
import com.galdetec.lbs.Impl.TuiMessageImpl;
import com.galdetec.lbs.Impl.inter.TuiMessageInterface;
import com.galdetec.utls.LBSConstants;
import com.galdetec.utls.LBSUtils;
import com.galdetec.utls.TimeUtil;

/**
 * 
   * @ClassName: TuiMessageActivity
   * @Description: 消息页面
   *
 */
public class TuiMessageActivity extends BaseActivity implements
		AbsListView.OnScrollListener,TuiMessageImpl.TuiMessageImplInterface{

	private TuiMessageInterface tuiMessageInterface = null;///主页查询接口
	private TuiMessageAdapter  tuiMessageAdapter = null;///主页listView的Adapter
	private TextView tv_title = null;///标题栏显示
	private ListView listview = null;
	private ObjMessag objMessag = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tuimessage_layout);
		// The callback is registered before infor calls onInforDate, so the first loaded page can
		// reach upList.
		tuiMessageInterface = new TuiMessageImpl(app_, context);
		tuiMessageInterface.setTuiMessageImplInterface(this);
		infor();
	}
	
	private void infor(){
		tv_title = (TextView)findViewById(R.id.tv_title);
		tv_title.setText("消息");
		listview = (ListView)findViewById(R.id.listview);
		tuiMessageAdapter = new TuiMessageAdapter(context);
		listview.setAdapter(tuiMessageAdapter);
		listview.setOnItemClickListener(this);
		listview.setOnScrollListener(this);
		tuiMessageInterface.onInforDate();///信息加载
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:///返回事件
			onFinish();
			break;
		default:
			break;
		}
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The tapped entry is kept in objMessag so that onDialogClickOk can act on it after the
		// dialog is answered.
		objMessag = (ObjMessag)tuiMessageAdapter.getList().get(position);
		DialogCreate();
		DialogsetMessage(objMessag.getContent()+"");
		DialogsetTitle(TimeUtil.formatTimeSimple(objMessag.getAddTime()+""));
		DialogsetPositiveButton("取消");
		DialogsetNegativeButton("确定");
		DialogShow();
		
	}
	
	@Override
	public void onDialogClickOk (  
            DialogInterface dialog, int which) {   
		super.onDialogClickOk(dialog, which);
		if(objMessag!=null){
			Intent it = null;
			// Type 1 does nothing more. Type 2 resolves an activity class from the subname through
			// LBSUtils and starts it. Type 3 opens FormActivity with the trimmed URL as "host".
			// Any other value does nothing.
			int type = objMessag.getType();
			switch (type) {
			case 1://1文本
				
				break;
			case 2://2是内部跳转
				Class<?> ob = LBSUtils.getClassActivity(objMessag.getSubname());
				it = new Intent(context, ob);
				startActivity(it);
				break;
			case 3://3是外连接
				it = new Intent(context, FormActivity.class);
				it.putExtra("host",objMessag.getUrl().toString().trim());
				it.putExtra("title", "浏览器");
				startActivity(it);
				break;

			default:
				break;
			}
			
		}
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// A further page is requested only when the list holds at least 15 rows and its last row
		// is visible. For example, with 15 rows, firstVisibleItem 10 plus 5 visible items gives
		// 15, which equals totalItemCount, so the page number rises and onInforDate runs. The flag
		// is cleared first so that repeated onScroll calls cannot request the same page again.
		int int_tatlTtemCount = firstVisibleItem + visibleItemCount;
		if (totalItemCount >= 15 && int_tatlTtemCount == totalItemCount){
			if(LBSConstants.Main_message_Scroll_boole){
				LBSConstants.Main_message_Scroll_boole = false;
				LBSConstants.MAIN_MESSAGE_PAGENOW++;
				tuiMessageInterface.onInforDate();
			}
		}
	}

	@Override
	public void upList(ObjMessageLi objMessage) {
		// The flag is reopened only when a full page of exactly 15 arrives. A shorter page, such
		// as 7 items, leaves it false, so further scrolling loads nothing.
		if(objMessage.getPushList().size()==15){
			LBSConstants.Main_message_Scroll_boole = true;
		}
		tuiMessageAdapter.addUpList(objMessage.getPushList());
	}
}
