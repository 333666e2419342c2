/*
 * Contract for an associated-client helper: load data, bind a Task to a Customer, and register the
 * AssociatedClientImpl callback.
 */
package com.galdetec.lbs.Impl.inter;

import com.galdetec.entity.Customer;
import com.galdetec.entity.Task;
import com.galdetec.lbs.Impl.AssociatedClientImpl;

public interface AssociatedClientInterface
{
	public void onInforDate();

	public void onBind(Task task, Customer customer);

	public void setAssociatedClientImplInterface(
			AssociatedClientImpl.AssociatedClientImplInterface AssociatedClientImplInterface);
}
