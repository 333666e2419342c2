/*
 * Declares loading data for a given User, going back, and registering the nested
 * SalePersonalRecordImpl callback that reports back to the caller.
 */
package com.galdetec.lbs.Impl.inter;

import com.galdetec.entity.User;
import com.galdetec.lbs.Impl.SalePersonalRecordImpl;

public interface SalePersonalRecordInterface {

	public void onInforDate(final User user);

	public void onBack();

	public void setSalePersonalRecordImplInterface(SalePersonalRecordImpl.SalePersonalRecordImplInterface impl);

}
