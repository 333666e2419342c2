/*
 * Callback run when contact adding finishes, giving the entities and an int code.
 */
package com.galdetec.lbs.Impl.inter;

import com.galdetec.entity.BaseEntity;

import java.util.List;

public interface ContectProviderInterface
{
	/**
	 * 添加联系人完成事件
	 * 
	 * @param list_Contact
	 */
	public void onOk(List<BaseEntity> list_Contact, int code);
}
