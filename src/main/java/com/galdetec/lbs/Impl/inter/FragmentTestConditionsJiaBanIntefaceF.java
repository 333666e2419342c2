/*
 * Contract for a paged overtime request list. It has page getters and setters, a scroll flag, and
 * network and cache loading. It also has an add action given the list adapter and a result
 * callback; it declares no default page fields.
 */
package com.galdetec.lbs.Impl.inter;

import com.galdetec.adapter.FragmentTestConditionsJiaBanAdapter;
import com.galdetec.lbs.Impl.FragmentTestConditionsJiaBanImpl;

public interface FragmentTestConditionsJiaBanIntefaceF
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
	 * 从缓从中获取数据
	 */
	public void inforCacheDate();

	void onAddJiaBan(FragmentTestConditionsJiaBanAdapter fragmentTestConditionsJiaBanAdapter);

	void setFragmentTestConditionsJiaBanImplInterface(
			FragmentTestConditionsJiaBanImpl.FragmentTestConditionsJiaBanImplInterface fragmentTestConditionsJiaBanImplInterface);
}
