/*
 * Contract for a paged leave request list. It has page getters and setters, a scroll flag, network
 * and cache loading, a completion action given the list adapter, and a result callback.
 */
package com.galdetec.lbs.Impl.inter;

import com.galdetec.adapter.FragmentTestConditionsQinJiaAdapter;
import com.galdetec.lbs.Impl.FragmentTestConditionsQinJiaImpl;

public interface FragmentTestConditionsQinJiaIntefaceF
{
	int Page();

	int PageSize();

	void setPage(int page1);

	void setPageSize(int pageSize1);

	boolean ScrollBoole();

	void setScrollBoole(boolean scroll_boole1);

	/**
	 * 从网络获取数据
	 */
	public void inforDate();

	/**
	 * 从缓存中获取数据
	 */
	public void inforCacheDate();

	void onQinJiaDone(FragmentTestConditionsQinJiaAdapter fragmentTestConditionsQinJiaAdapte);

	void setFragmentTestConditionsQinJiaImplInterface(
			FragmentTestConditionsQinJiaImpl.FragmentTestConditionsQinJiaImplInterface fragmentTestConditionsQinJiaImplInterface);

	/**
	 * Fields in an interface are implicitly public static final, so these are fixed defaults;
	 * setPage and the other setters cannot change them.
	 */
	static int page = 1;

	static int pageSize = 50;

	static Boolean scroll_boole = true;
}
