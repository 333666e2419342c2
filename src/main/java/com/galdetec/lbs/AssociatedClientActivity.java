package com.galdetec.lbs;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.galdetec.adapter.AssociatedClientAdapter;
import com.galdetec.entity.Customer;
import com.galdetec.entity.Task;
import com.galdetec.lbs.Impl.AssociatedClientImpl;
import com.galdetec.lbs.Impl.inter.AssociatedClientInterface;
import com.galdetec.utls.LBSConstants;

import java.util.List;

/**
 * Shows the customers that can be linked to a task passed in the intent under "task", loading them
 * in pages through an AssociatedClientImpl that reports back via onUpdateListView. Tapping a row
 * hands the task and the chosen Customer to the impl's onBind. Paging relies on two static fields
 * in LBSConstants, a flag that allows one more page load and a current-page counter; onScroll
 * clears the flag and advances the counter, and a full page from onUpdateListView sets the flag
 * again.
 */
public class AssociatedClientActivity extends BaseActivity implements
		AssociatedClientImpl.AssociatedClientImplInterface, AbsListView.OnScrollListener {

	private AssociatedClientInterface associatedClientImpl = null;
	private AssociatedClientAdapter associatedClientAdapter = null;
	private Task task = null;

	private TextView tv_title = null;
	private ListView listview = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.associatedclientactivity_layout);

		// The impl must exist and have this activity as its listener before infor runs, because
		// infor starts the first load.
		associatedClientImpl = new AssociatedClientImpl(context);
		associatedClientImpl.setAssociatedClientImplInterface(this);
		task = (Task) getIntent().getSerializableExtra("task");

		infor();

	}

	private void infor() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("关联客户");
		listview = (ListView) findViewById(R.id.listview);
		// 设置滚动事件
		listview.setOnScrollListener(this);
		// 设置点击事件
		listview.setOnItemClickListener(this);
		// 适配listview
		associatedClientAdapter = new AssociatedClientAdapter(context);
		listview.setAdapter(associatedClientAdapter);
		associatedClientImpl.onInforDate();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			onFinish();
			break;

		default:
			break;
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (parent.getId()) {
		case R.id.listview:
			// The position indexes the adapter's own list, so that list must stay in the same
			// order as the rows the ListView shows.
			associatedClientImpl.onBind(task, (Customer) associatedClientAdapter
					.getList().get(position));
			break;

		default:
			break;
		}
	}

	@Override
	public void onUpdateListView(List<Customer> list,int code) {
		// A full page of 15 rows sets the flag again so that onScroll may fetch the next page; a
		// shorter page leaves it as it is.
		if (list.size() == 15) {
			LBSConstants.ASSOCIATEDCLIENT_ONSCROLL_BOOF = true;
		}
		associatedClientAdapter.onUpList(list);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// 最后条目的可见
		int int_tatlTtemCount = firstVisibleItem + visibleItemCount;
		// 如果有15条数据，且滑动到最底端，则加载下一页数据
		if (totalItemCount >= 15 && int_tatlTtemCount == totalItemCount
				&& LBSConstants.ASSOCIATEDCLIENT_ONSCROLL_BOOF) {
			// The flag is cleared before the request so that further onScroll calls while the page
			// loads do not fetch it again. Example: 15 rows, first visible 5 and 10 visible gives
			// 15, equal to the total, so the page counter goes up by one and the next page is
			// requested.
			LBSConstants.ASSOCIATEDCLIENT_ONSCROLL_BOOF = false;
			LBSConstants.ASSOCIATEDCLIENT_PAGE_NOW++;
			associatedClientImpl.onInforDate();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

}
