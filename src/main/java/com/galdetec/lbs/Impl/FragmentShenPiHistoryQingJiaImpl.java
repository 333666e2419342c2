/*
 * Fetches the current user's leave approval history for a fragment, from the server and from a
 * per-user cache, and passes it to a listener set by setFragmentShenPiHistoryQingJiaImplInterface.
 * The fragment adjusts page and pageSize through the accessors, then calls inforDate. Replies
 * return through the base class handler into onGetList or onGetListError under request code 11.
 * Cached data comes through its own handler into upListCache. The listener must be set before
 * either path delivers, as it is called without a null check.
 */
package com.galdetec.lbs.Impl;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.galdetec.common.KQinManage;
import com.galdetec.entity.ObjKQinQingJ;
import com.galdetec.entity.Result;
import com.galdetec.lbs.Impl.inter.FragmentShenPiHistoryQinJiaIntefaceF;
import com.galdetec.lbs.LBSApplication;
import com.galdetec.utls.BaseImpl;
import com.galdetec.utls.LoadDataFromCacheUtil;

import java.util.List;

public class FragmentShenPiHistoryQingJiaImpl extends BaseImpl implements
		FragmentShenPiHistoryQinJiaIntefaceF, View.OnClickListener,
		AdapterView.OnItemClickListener {
	public int page = 1;
	/**
	 * 15 items per page by default; the fragment can change it with setPageSize.
	 */
	public int pageSize = 15;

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

	public FragmentShenPiHistoryQingJiaImpl(LBSApplication app_, Context context) {
		super(app_, context);
	}

	private FragmentShenPiHistoryQingJiaImplInterface fragmentShenPiHistoryQingJiaImplInterface = null;

	public interface FragmentShenPiHistoryQingJiaImplInterface {
		void upList(List<ObjKQinQingJ> list);

		void upListCache(List<ObjKQinQingJ> list);

		void noDate();
	}

	public void setFragmentShenPiHistoryQingJiaImplInterface(
			FragmentShenPiHistoryQingJiaImplInterface fragmentShenPiHistoryQingJiaImplInterface) {
		this.fragmentShenPiHistoryQingJiaImplInterface = fragmentShenPiHistoryQingJiaImplInterface;
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	public void inforDate() {
		// Opens the progress display before sending; of the three approval histories, only this
		// one does so.
		onOpenProgress();
		// Request code 11 tags the reply for onGetList and onGetListError, and the cache key is
		// the one inforDataFromCache reads.
		KQinManage.getKQinShenPiList(getContext(), page, pageSize,
				getHandler(), 11,
				"my_shenpi_history_qingjia" + getApp_().getCurUser().getId());
	}

	/**
	 * Bound at field initialisation to the looper of the constructing thread. A code of 0 forwards
	 * the list even when it is empty or null.
	 */
	private Handler cacheHanlder = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Result rs = (Result) msg.getData().getSerializable("HBS");
			List<ObjKQinQingJ> list = null;
			if (rs.getCode() == 0) {
				list = (List<ObjKQinQingJ>) rs.getList();
				fragmentShenPiHistoryQingJiaImplInterface.upListCache(list);
			}
		}
	};

	@Override
	public void inforDataFromCache() {
		LoadDataFromCacheUtil.loadKaoQinLiShiShepiQingjiaFromCache(
				getContext(),
				cacheHanlder,
				"my_shenpi_history_qingjia" + getApp_().getCurUser().getId());
	}

	@Override
	public void onGetList(List<?> list, int what) {
		super.onGetList(list, what);
		// Only code 11 replies are forwarded; other codes stop at the base class.
		switch (what) {
		case 11:
			fragmentShenPiHistoryQingJiaImplInterface
					.upList((List<ObjKQinQingJ>) list);
			break;
		}
	}

	@Override
	public void onGetListError(Result rs, int what) {
		super.onGetListError(rs, what);
		switch (what) {
		case 11:
			// Only a failure on page 1 reports no data; a failure on page 2 or later keeps the
			// earlier items shown.
			if (page == 1) {
				fragmentShenPiHistoryQingJiaImplInterface.noDate();
			}
			break;
		}
	}

	@Override
	public void onGetResult(Result result, int what) {
		super.onGetResult(result, what);
	}
}
