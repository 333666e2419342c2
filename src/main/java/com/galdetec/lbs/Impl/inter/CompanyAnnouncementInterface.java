/*
 * Contract for the company announcement screen: fetch items from the network or cache, open an
 * announcement's detail class, and register the AssociatedClientImpl-style callback defined in
 * CompanyAnnouncementImpl.
 */
package com.galdetec.lbs.Impl.inter;

import com.galdetec.entity.ObjGGao;
import com.galdetec.lbs.Impl.CompanyAnnouncementImpl;

public interface CompanyAnnouncementInterface
{
	//请求网络布局
	public void onInfordate(int item);
	//当前公告布局
	public void onInforCacheDate();
	//公告详情布局
	public void onItemDone(Class<?> cls, ObjGGao objGGao);
	
	public void setCompanyAnnouncementImplInterface
	(CompanyAnnouncementImpl.CompanyAnnouncementImplInterface companyAnnouncementImplInterface);
}
