/*
 * Shows the device's contacts as a list sorted by the first pinyin letter of each real name, and
 * hands the adapter's current list to ContectProviderImpl when OK is pressed. onCreate reads the
 * "tab" extra and calls infor, which binds the views, creates a Handler on the main thread and
 * then starts getContactList. The worker thread reads the contacts through ContentHelp and posts
 * one Message. The Handler then tags, sorts and pushes the data into the adapter.
 */
package com.galdetec.lbs;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.galdetec.adapter.ContectProviderAdapter;
import com.galdetec.entity.BaseEntity;
import com.galdetec.entity.User;
import com.galdetec.lbs.Impl.ContectProviderImpl;
import com.galdetec.lbs.Impl.inter.ContectProviderInterface;
import com.galdetec.utls.CharacterParser;
import com.galdetec.utls.ContentHelp;
import com.galdetec.utls.PinyinComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ContectProviderActivity extends BaseActivity {

	private ListView sortListView;

	// 实例化汉字转拼音类
	private CharacterParser characterParser;
	/**
	 * Holds the accumulated contact entries. Each accepted message appends to it, then the whole
	 * list is re-tagged and re-sorted, old entries included.
	 */
	private List<BaseEntity> contactListData = new ArrayList<BaseEntity>();
	/**
	 * 按拼音首字母排序的比较器
	 */
	private PinyinComparator pinyinComparator;
	private ContectProviderAdapter sortAdapter;
	// 定义Handler对象
	private Handler handler;
	/**
	 * Value of the "tab" extra, 0 when the extra is absent; it is passed unchanged to onOk on
	 * confirm.
	 */
	private int TAB = 0;
	private ContectProviderInterface contectProviderInterface = null;
	private TextView tv_title = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.contectprovideractivity_layout);
		contectProviderInterface = new ContectProviderImpl(context);
		Intent intent = getIntent();
		TAB = intent.getIntExtra("tab", 0);
		infor();
	}

	@SuppressLint("HandlerLeak")
	private void infor() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("联系人列表");
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		sortListView = (ListView) findViewById(R.id.listview);
		sortListView.setOnItemClickListener(this);
		sortAdapter = new ContectProviderAdapter(context);
		sortListView.setAdapter(sortAdapter);

		// 实例化Handler对象，并赋予处理消息的功能
		handler = new Handler() {
			// Only a positive count with a list is shown. Empty results (what 0) and failures
			// (what -1 with the exception in obj) are dropped without changing the list or the
			// adapter.
			public void handleMessage(Message msg) {
				if (msg.what > 0 && msg.obj != null) {
					contactListData.addAll((List<BaseEntity>) msg.obj);
					// 根据a-z进行排序源数据
					tranData(contactListData);
					// Sort letters are set just before this sort, so every entry, old and new,
					// carries one when the comparator runs.
					Collections.sort(contactListData, pinyinComparator);
					// 为该梨列表控件设置数据源的配置器
					sortAdapter.updateListView(contactListData);
					// 更新ListView
					sortAdapter.notifyDataSetChanged();
				}
			}
		};
		// Must run after the Handler is assigned, because the worker thread reads the handler
		// field when it posts its message.
		getContactList();
	}

	/**
	 * 根据姓名拼音首字母设置排序字母
	 * 
	 * @param date
	 */
	private void tranData(List<BaseEntity> date) {
		// Every entry is cast to User, so the list must hold only User objects. The first pinyin
		// character is upper-cased: pinyin starting "zhang" gives "Z", while pinyin starting with
		// "1" fails the A-Z match and gives "#".
		for (BaseEntity sortModel : date) {
			// 汉字转换成拼音
			String pinyin = characterParser.getSelling(((User) sortModel).getRealname());
			String sortString = pinyin.substring(0, 1).toUpperCase();
			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				sortModel.setSortLetters("#");
			}
		}
	}

	/**
	 * 读取本地联系人数据
	 */
	public void getContactList() {
		new Thread() {
			@Override
			public void run() {
				Message msg = new Message();
				try {
					// 这里调用工具类的方法，将获取到的联系人的信息保存到java类，将java类保存到list
					List<User> listUser = ContentHelp.getNativeContactList(context.getContentResolver());
					if (listUser != null && listUser.size() > 0) {
						// The count travels in what, so the Handler can tell a non-empty result
						// (what > 0) from an empty one (0) or an error (-1).
						msg.what = listUser.size();
						msg.obj = listUser;
					} else {
						msg.what = 0;
						msg.obj = null;
					}
				} catch (Exception e) {
					e.printStackTrace();
					msg.what = -1;
					msg.obj = e;
				}
				handler.sendMessage(msg);
			}
		}.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.contectprovider_btn_ok:
			contectProviderInterface.onOk(sortAdapter.getList(), TAB);
			break;
		case R.id.btn_back:
			onFinish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

}
