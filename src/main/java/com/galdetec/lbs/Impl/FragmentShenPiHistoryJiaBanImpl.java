/*
 * Fetches the current user's overtime approval history for a fragment, from the server and from a
 * per-user cache, and passes it to a listener set by setFragmentShenPiHistoryJiaBanImplInterface.
 * The fragment sets page and pageSize through the accessors before calling inforDate. Replies come
 * back through the base class handler into onGetList or onGetListError under request code 12.
 * Cached lists arrive on a separate handler. The listener must be set before either path delivers,
 * as it is called without a null check.
 */
package com.galdetec.lbs.Impl;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.galdetec.common.KQinManage;
import com.galdetec.entity.ObjKQinJiaBan;
import com.galdetec.entity.Result;
import com.galdetec.lbs.Impl.inter.FragmentShenPiHistoryJiaBanIntefaceF;
import com.galdetec.lbs.LBSApplication;
import com.galdetec.utls.BaseImpl;
import com.galdetec.utls.LoadDataFromCacheUtil;

import java.util.List;

public class FragmentShenPiHistoryJiaBanImpl extends BaseImpl implements
		FragmentShenPiHistoryJiaBanIntefaceF, View.OnClickListener,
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

	public FragmentShenPiHistoryJiaBanImpl(LBSApplication app_, Context context) {
		super(app_, context);
	}

	private FragmentShenPiHistoryJiaBanImplInterface fragmentShenPiHistoryJiaBanImplInterface = null;

	public interface FragmentShenPiHistoryJiaBanImplInterface {
		void upList(List<ObjKQinJiaBan> list);
		void upCacheList(List<ObjKQinJiaBan> list);
		void noDate();
	}

	public void setFragmentShenPiHistoryJiaBanImplInterface(
			FragmentShenPiHistoryJiaBanImplInterface fragmentShenPiHistoryJiaBanImplInterface) {
		this.fragmentShenPiHistoryJiaBanImplInterface = fragmentShenPiHistoryJiaBanImplInterface;
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	public void inforDate() {
		// Request code 12 tags the reply for onGetList and onGetListError. The cache key matches
		// inforDateCache, and unlike the leave history no progress display is opened first.
		KQinManage.getKQinJiaBanShenPiList(getContext(), page, pageSize,
				getHandler(), 12,
				"my_shenpi_history_jiaban" + getApp_().getCurUser().getId());
	}
	/**
	 * Bound at field initialisation to the looper of the constructing thread. A code of 0 forwards
	 * the list even when it is empty or null.
	 */
	private Handler cacheHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Result rs = (Result) msg.getData().getSerializable("HBS");
			List<ObjKQinJiaBan> list = null;
			if (rs.getCode() == 0) {
				list = (List<ObjKQinJiaBan>) rs.getList();
				fragmentShenPiHistoryJiaBanImplInterface.upCacheList(list);
			}
		}
	};
	@Override
	public void inforDateCache() {
		LoadDataFromCacheUtil.loadKaoQinLiShiShepiJiaBanFromCache(
				getContext(),
				cacheHandler,
				"my_shenpi_history_jiaban" + getApp_().getCurUser().getId());
	}

	@Override
	public void onGetList(List<?> t, int what) {
		super.onGetList(t, what);
		// Only replies under code 12 reach the listener; others go to the base class alone.
		switch (what) {
		case 12:
			fragmentShenPiHistoryJiaBanImplInterface
					.upList((List<ObjKQinJiaBan>) t);
			break;
		}
	}

	@Override
	public void onGetListError(Result rs, int what) {
		super.onGetListError(rs, what);
		switch (what) {
		case 12:
			// Only a failure on the first page reports no data, so a failed later page keeps what
			// is already shown.
			if (page == 1) {
				fragmentShenPiHistoryJiaBanImplInterface.noDate();
			}
			break;
		}
	}

	@Override
	public void onGetResult(Result result, int what) {
		super.onGetResult(result, what);
	}
}
