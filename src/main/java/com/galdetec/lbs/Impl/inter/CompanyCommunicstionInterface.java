/*
 * Contract for the company communication screen: back, cached data, UI updates and their listener.
 */
package com.galdetec.lbs.Impl.inter;

public interface CompanyCommunicstionInterface
{
	public void onBack();
	
	public void onInforCacheData();
	
	public void onUpDateUI();
	
	public void onSetUpDateUI(UpDateUIInterface upDateUIInterface);
}
