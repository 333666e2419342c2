/*
 * Fetches the current user's business-trip approval history for a fragment, from the server and
 * from a per-user cache, and passes it to a listener set by
 * setFragmentShenPiHistoryChuChaiImplInterface. The fragment drives paging through the page,
 * pageSize and scroll_boole accessors, then calls inforDate. Replies come back through the base
 * class handler into onGetList or onGetListError under request code 13. Cached data arrives on a
 * separate handler. The listener must be set before either path delivers.
 */
package com.galdetec.lbs.Impl;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.galdetec.common.KQinManage;
import com.galdetec.entity.ObjKQinChuChai;
import com.galdetec.entity.Result;
import com.galdetec.lbs.Impl.inter.FragmentShenPiHistoryChuChaiIntefaceF;
import com.galdetec.lbs.LBSApplication;
import com.galdetec.utls.BaseImpl;
import com.galdetec.utls.LoadDataFromCacheUtil;

import java.util.List;

public class FragmentShenPiHistoryChuChaiImpl extends BaseImpl implements
		FragmentShenPiHistoryChuChaiIntefaceF, View.OnClickListener,
		AdapterView.OnItemClickListener {
	public int page = 1;
	/**
	 * 50 items per page here, while the overtime and leave histories use 15.
	 */
	public int pageSize = 50;

	public int Page() {
		return page;
	}

	public int PageSize() {
		return pageSize;
	}

	/**
	 * Stored for the fragment to read and change; nothing in this class reads it.
	 */
	public Boolean scroll_boole = true;

	public boolean ScrollBoole() {
		return scroll_boole;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public void setPageSize(int PageSize) {
		this.pageSize = PageSize;
	}

	public void setScrollBoole(boolean ScrollBoole) {
		this.scroll_boole = ScrollBoole;
	}

	public FragmentShenPiHistoryChuChaiImpl(LBSApplication app_, Context context) {
		super(app_, context);
	}

	private FragmentShenPiHistoryChuChaiImplInterface fragmentShenPiHistoryChuChaiImplInterface = null;

	public interface FragmentShenPiHistoryChuChaiImplInterface {

		void noDate();

		void upCacheList(List<ObjKQinChuChai> list);

		void upList(List<ObjKQinChuChai> list);

	}

	public void setFragmentShenPiHistoryChuChaiImplInterface(
			FragmentShenPiHistoryChuChaiImplInterface fragmentShenPiHistoryChuChaiImplInterface) {
		this.fragmentShenPiHistoryChuChaiImplInterface = fragmentShenPiHistoryChuChaiImplInterface;
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	public void inforDate() {
		// Request code 13 tags the reply so onGetList and onGetListError can tell it apart, and
		// the cache key matches the one inforCacheDate reads.
		KQinManage.getKQinChuChaiShenPiList(getActivity(), page, pageSize,
				getHandler(), 13,
				"my_shenpi_history_chuchai" + getApp_().getCurUser().getId());
	}

	/**
	 * Created during field initialisation, so it binds to the looper of the thread that constructs
	 * this object. Code 0 forwards the list even when it is empty or null.
	 */
	private Handler cacheHanlder = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Result rs = (Result) msg.getData().getSerializable("HBS");
			List<ObjKQinChuChai> list = null;
			if (rs.getCode() == 0) {
				list = (List<ObjKQinChuChai>) rs.getList();
				fragmentShenPiHistoryChuChaiImplInterface.upCacheList(list);
			}
		}
	};

	@Override
	public void inforCacheDate() {
		LoadDataFromCacheUtil.loadKaoQinLiShiShepiChuChaiFromCache(
				getContext(),
				cacheHanlder,
				"my_shenpi_history_chuchai" + getApp_().getCurUser().getId());
	}

	@Override
	public void onGetList(List<?> t, int what) {
		super.onGetList(t, what);
		// Replies under any other request code pass through to the base class only.
		switch (what) {
		case 13:
			fragmentShenPiHistoryChuChaiImplInterface
					.upList((List<ObjKQinChuChai>) t);
			break;
		}
	}

	@Override
	public void onGetListError(Result rs, int what) {

		super.onGetListError(rs, what);
		switch (what) {
		case 13:
			// Only a failure on the first page reports no data; a failure on page 3 leaves the
			// items already shown in place.
			if (page == 1) {
				fragmentShenPiHistoryChuChaiImplInterface.noDate();
			}
			break;
		}
	}

	@Override
	public void onGetResult(Result result, int what) {
		super.onGetResult(result, what);
	}

}
