/*
 * Runs customer requests off the calling thread on BaseManage's shared pool: status change,
 * delete, create, fetch one, and fetch a page of the list. Every method follows the same steps:
 * build a CustomerApi, make one call, pass its Result to onFinish, and on an exception log it and
 * pass the text to onFailed. This class writes nothing locally, so results reach the caller only
 * through its Handler.
 */
package com.galdetec.common;

import android.content.Context;
import android.os.Handler;

import com.galdetec.entity.Customer;
import com.galdetec.entity.Result;
import com.galdetec.exception.HttpException;
import com.galdetec.http.SimpleCallBack;
import com.galdetec.http.api.CustomerApi;
import com.galdetec.utls.Logger;

/**
 * 
 *         客户信息管理类
 */
public class CustomerManage extends BaseManage{

	/**
	 * 更新客户状态
	 * @param id 待更新客户标
	 * @param status 客户状态
	 * @param statusId 客户状态标
	 * @param statusName 客户状态名称
	 * @param handler 回调方法
	 */
	public static void modifyCustomerStatus(final int id,final String status,final String statusId,final String statusName,final Handler handler){
		pool.execute(new Runnable(){
			// Each call builds a fresh callback and CustomerApi, so concurrent requests share
			// neither object, only the pool.
			SimpleCallBack sc = new SimpleCallBack(handler);
			@Override
			public void run() {
				
				Result rs;
				try {
					CustomerApi customerApi = new CustomerApi();
					rs = customerApi.modifyCustomerStatus(id,status,statusId,statusName);
					sc.onFinish(rs);
				} catch (HttpException he) {
					// HttpException is caught first and reports its message; any other exception
					// reports toString, which adds the class name.
					Logger.e("********modifyCustomerStatus********", he.getMessage());
					sc.onFailed(he.getMessage());
				}catch(Exception e){
					Logger.e("********modifyCustomerStatus********", e.toString());
					sc.onFailed(e.toString());
				}
				
			}
		});
		
	}
	
	/**
	 * Deletes by customer id; the Result goes to onFinish without a flag, unlike getCustomerList.
	 */
	public static void delCustomer(final int customerId,final Handler handler){
		pool.execute(new Runnable(){
			SimpleCallBack sc = new SimpleCallBack(handler);
			@Override
			public void run() {
				
				Result rs;
				try {
					CustomerApi customerApi = new CustomerApi();
					rs = customerApi.delCustomer(customerId);
					sc.onFinish(rs);
				} catch (HttpException he) {
					Logger.e("********delCustomer********", he.getMessage());
					sc.onFailed(he.getMessage());
				}catch(Exception e){
					Logger.e("********delCustomer********", e.toString());
					sc.onFailed(e.toString());
				}
				
			}
		});
	}
	/**
	 * 创建企业客户信息
	 * @param customer 客户信息
	 * @param handler
	 */
	public static void saveCustomer(final Customer customer,final Handler handler){
		pool.execute(new Runnable(){
			SimpleCallBack sc = new SimpleCallBack(handler);
			@Override
			public void run() {
				
				Result rs;
				try {
					CustomerApi customerApi = new CustomerApi();
					// The customer object is sent as given; any id the server assigns comes back
					// only inside the Result.
					rs = customerApi.saveCustomer(customer);
					sc.onFinish(rs);
				} catch (HttpException he) {
					Logger.e("********saveCustomer********", he.getMessage());
					sc.onFailed(he.getMessage());
				}catch(Exception e){
					Logger.e("********saveCustomer********", e.toString());
					sc.onFailed(e.toString());
				}
				
			}
		});
	}
	/**
	 * 获取企业客户信息
	 * @param customerId 企业客户标
	 * @param handler
	 */
	public static void getCustomer(final int customerId,final Handler handler){
		pool.execute(new Runnable(){
			SimpleCallBack sc = new SimpleCallBack(handler);
			@Override
			public void run() {
				
				Result rs;
				try {
					CustomerApi customerApi = new CustomerApi();
					// Fetches one customer by id, with the same error handling as the other
					// methods here.
					rs = customerApi.getCustomer(customerId);
					sc.onFinish(rs);
				} catch (HttpException he) {
					Logger.e("********getCustomer********", he.getMessage());
					sc.onFailed(he.getMessage());
				}catch(Exception e){
					Logger.e("********getCustomer********", e.toString());
					sc.onFailed(e.toString());
				}
				
			}
		});
	}

	
	/**
	 * 获取企业客户信息列表
	 * @param name 搜索关键字
	 * @param staffId 员工标
	 * @param status 客户状态
	 * @param flag 状态标记
	 * @param pageIndex 页码
	 * @param pageSize 页尺寸
	 * @param orderByStr 排序字符串
	 * @param statusId 客户状态标
	 * @param handler
	 */
	public static void getCustomerList(final Context context,final String name,final String staffId,final String status,final String flag,final int pageIndex,final int pageSize,
			final int orderByStr,final String statusId,final Handler handler,final int flagH,final String cacheKey){
		
		pool.execute(new Runnable(){
			SimpleCallBack sc = new SimpleCallBack(handler);
			@Override
			public void run() {			
				Result rs;
				try {
					CustomerApi customerApi = new CustomerApi();					
					// The call lists statusId before orderByStr, the reverse of this method's
					// parameters, and orderByStr is an int here; context and cacheKey go straight
					// to CustomerApi.
					rs = customerApi.getCustomerList(context,name,staffId,status,flag,pageIndex,pageSize,statusId,orderByStr,cacheKey);			
					// flagH is only echoed back through onFinish, while flag is sent to the API
					// with the other filters.
					sc.onFinish(rs,flagH);
				} catch (HttpException he) {
					Logger.e("********getCustomerList********", he.getMessage());
					sc.onFailed(he.getMessage());
				} catch(Exception e){
					Logger.e("********getCustomerList********", e.toString());
					sc.onFailed(e.toString());
				}
				
			}
			
		});
	}
	
}
