/*
 * Contract for a paged business-trip approval history: page getters and setters, a scroll flag,
 * network and cache loading, and a result callback.
 */
package com.galdetec.lbs.Impl.inter;

import com.galdetec.lbs.Impl.FragmentShenPiHistoryChuChaiImpl;

public interface FragmentShenPiHistoryChuChaiIntefaceF
{
	int Page();

	int PageSize();

	void setPage(int page1);

	void setPageSize(int pageSize1);

	boolean ScrollBoole();

	void setScrollBoole(boolean scroll_boole1);

	/**
	 * 请求网络数据
	 */
	public void inforDate();

	/**
	 * 从缓存中获取数据
	 */
	public void inforCacheDate();

	void setFragmentShenPiHistoryChuChaiImplInterface(
			FragmentShenPiHistoryChuChaiImpl.FragmentShenPiHistoryChuChaiImplInterface fragmentShenPiHistoryChuChaiImplInterface);

	/**
	 * Fields in an interface are implicitly public static final, so these are fixed defaults;
	 * setPage and the other setters cannot change them.
	 */
	static int page = 1;
	static int pageSize = 50;
	static Boolean scroll_boole = true;
}
