package com.galdetec.lbs.Impl.inter;

import com.galdetec.lbs.Impl.IndividualCenterXiuGMiMImpl;

/**
 * onCommit takes the current password, the new one and its confirmation, in that order. Results go
 * to the registered callback.
 */
public interface IndividualCenterXiuGMiMInterface
{
	/**
	 * 提交(修改密码)
	 * 
	 * @param curPsd
	 * @param newPsd
	 * @param cnfPsd
	 */
	public void onCommit(String curPsd, String newPsd, String cnfPsd);

	/**
	 * 设置IndividualCenterXiuGMiMImplInterf
	 * 
	 * @param individualCenterXiuGMiMImplInterf
	 */
	public void setIndividualCenterXiuGMiMImplInterf(
			IndividualCenterXiuGMiMImpl.IndividualCenterXiuGMiMImplInterf individualCenterXiuGMiMImplInterf);
}
