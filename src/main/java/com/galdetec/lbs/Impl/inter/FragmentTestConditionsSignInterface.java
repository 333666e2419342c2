/*
 * Contract for the sign-in records list: network and cache loading plus registering the
 * FragmentTestConditionsSignImpl callback.
 */
package com.galdetec.lbs.Impl.inter;

import com.galdetec.lbs.Impl.FragmentTestConditionsSignImpl;

public interface FragmentTestConditionsSignInterface
{
	/**
	 * 请求网络数据
	 */
	public void inforDate();

	/**
	 * 从缓存中获取数据
	 */
	public void inforDateCache();

	void setFragmentTestConditionsSignImplInterface(
			FragmentTestConditionsSignImpl.FragmentTestConditionsSignImplInterface fragmentTestConditionsSignImplInterface);
}
