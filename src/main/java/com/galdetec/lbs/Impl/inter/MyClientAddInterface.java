package com.galdetec.lbs.Impl.inter;

import android.view.View;

import com.galdetec.entity.Contact;
import com.galdetec.entity.Customer;

import java.util.List;

/**
 * Add-customer actions. onCommit takes the status string and the Customer being saved, and
 * onXiuGaiContect takes the current contact list.
 */
public interface MyClientAddInterface
{
	/**
	 * 返回
	 */
	public void onBack();

	/**
	 * 添加联系人
	 * 
	 * @param v
	 */
	public void onAddContect(View v);

	/**
	 * 修改联系人界面
	 * 
	 * @param v
	 * @param list_Contect
	 */
	public void onXiuGaiContect(View v, List<Contact> list_Contect);

	/**
	 * 客户状态
	 * 
	 * @param curCustomer
	 * @param v
	 */
	public void onCustomerStatus(Customer curCustomer, View v);

	/**
	 * 提交事件
	 * 
	 * @param str_customer_status
	 * @param curCustomer
	 */
	public void onCommit(String str_customer_status, Customer curCustomer);

	/**
	 * 获取地址
	 * 
	 * @param myClientAddActivity
	 */
	public void onGetAddress(Class<?> myClientAddActivity);
}
