package com.galdetec.lbs;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galdetec.adapter.CompanyAnnouncementAdater;
import com.galdetec.entity.ObjGGao;
import com.galdetec.lbs.Impl.CompanyAnnouncementImpl;
import com.galdetec.lbs.Impl.inter.CompanyAnnouncementInterface;
import com.galdetec.utls.LBSConstants;

import java.util.List;

/**
 * Lists company announcements. On start it shows the cached list, then asks
 * CompanyAnnouncementImpl for fresh data, which comes back through upCacheList, upList or noDate.
 * Scrolling to the bottom of a full page loads the next one, using static paging state in
 * LBSConstants, a load-allowed flag and a current-page number. A tapped row is handed to the impl
 * together with CompanyAnnouncementDetailActivity as the target.
 */
public class CompanyAnnouncementActivity extends BaseActivity implements
		CompanyAnnouncementImpl.CompanyAnnouncementImplInterface, AbsListView.OnScrollListener {

	private CompanyAnnouncementInterface companyAnnouncementImpl = null;
	private CompanyAnnouncementAdater companyAnnouncementAdater = null;

	private TextView tv_title = null;
	private ListView listview = null;
	private LinearLayout no_date_lin = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.companyannouncement_layout);

		companyAnnouncementImpl = new CompanyAnnouncementImpl(app_, context);
		companyAnnouncementImpl.setCompanyAnnouncementImplInterface(this);

		infor();
	}

	private void infor() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("公司公告");

		no_date_lin = (LinearLayout) findViewById(R.id.no_date_lin);

		listview = (ListView) findViewById(R.id.listview);
		companyAnnouncementAdater = new CompanyAnnouncementAdater(context);
		listview.setAdapter(companyAnnouncementAdater);

		listview.setOnItemClickListener(this);
		listview.setOnScrollListener(this);
		// Cache is requested before the network load; upCacheList clears the paging flag, so
		// cached rows alone cannot start a next-page fetch.
		companyAnnouncementImpl.onInforCacheDate();
		companyAnnouncementImpl.onInfordate(0);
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
			List<ObjGGao> list = companyAnnouncementAdater.getList();
			companyAnnouncementImpl.onItemDone(
					CompanyAnnouncementDetailActivity.class, list.get(position));
			break;

		default:
			break;
		}
	}

	@Override
	public void upList(List<ObjGGao> list) {
		if (list.size() == 15) {
			LBSConstants.COMPANYANNOUNCEMENT_BOOF = true;
		}
		// On page 1 the adapter is cleared before the rows are added, so fresh results replace the
		// cached rows; later pages are appended. Example: 15 cached rows followed by 15 fresh
		// page-1 rows leave 15 rows, not 30.
		if (LBSConstants.COMPANYANNOUNCEMENT_PAGE_NOW == 1) {
			companyAnnouncementAdater.clearList();
		}
		companyAnnouncementAdater.setUpList(list);
	}

	@Override
	public void upCacheList(List<ObjGGao> list) {
		LBSConstants.COMPANYANNOUNCEMENT_BOOF = false;
		companyAnnouncementAdater.setUpList(list);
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
				&& LBSConstants.COMPANYANNOUNCEMENT_BOOF) {
			// The flag is cleared before the request so that repeated scroll events at the bottom
			// ask for the next page only once, until upList gets a full page of 15 again.
			LBSConstants.COMPANYANNOUNCEMENT_BOOF = false;
			LBSConstants.COMPANYANNOUNCEMENT_PAGE_NOW++;
			companyAnnouncementImpl
					.onInfordate(0);
		}
	}

	@Override
	public void noDate() {
		// The empty message appears only when the adapter has no rows, so an empty later page
		// keeps the rows already loaded. The first child of no_date_lin must be a TextView or the
		// cast throws.
		if (companyAnnouncementAdater == null
				|| companyAnnouncementAdater.getCount() == 0) {
			no_date_lin.setVisibility(View.VISIBLE);
			TextView textView= (TextView) no_date_lin.getChildAt(0);
			textView.setText("暂时没有公告信息！");
		}
	}

}
