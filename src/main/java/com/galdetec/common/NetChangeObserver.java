/*
 * Listener contract: onConnect receives a NetWorkUtil.netType value, and onDisConnect takes no
 * arguments.
 */
package com.galdetec.common;

import com.galdetec.utls.NetWorkUtil;

public interface NetChangeObserver {
	public void onConnect(NetWorkUtil.netType type);

	public void onDisConnect();
}
