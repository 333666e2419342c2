/*
 * Submits a selection of users to the server as staff, one request at a time, then reports success
 * and closes the screen. onOk starts the chain and onUpdate sends the head of the list. Each reply
 * reaches the handler, which runs onGetResult, and that calls onUpdate again until the list is
 * empty.
 */
package com.galdetec.lbs.Impl;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.galdetec.common.UserManage;
import com.galdetec.entity.BaseEntity;
import com.galdetec.entity.Result;
import com.galdetec.entity.User;
import com.galdetec.lbs.Impl.inter.ContectProviderInterface;
import com.galdetec.utls.BaseImpl;
import com.galdetec.utls.LBSUtils;

import java.util.List;

public class ContectProviderImpl extends BaseImpl implements
		ContectProviderInterface {

	private Handler handler = null;
	private List<BaseEntity> list = null;

	public ContectProviderImpl(Context context) {
		super(context);
		onHandler();
	}

	@Override
	public void onOk(List<BaseEntity> list, int Mcustomer) {
		// The caller's list is kept by reference, so onUpdate empties it as items are sent.
		this.list = list;
		if (this.list.size() < 1) {
			Toast.makeText(this.getContext(), "选择不能为空！", Toast.LENGTH_SHORT)
					.show();
		} else {
			this.onOpenProgress();
			onUpdate();
		}
	}

	// Saves the selected users one at a time; each server reply triggers the next
	private void onUpdate() {
		if (list.size() > 0) {
			User obj = (User) list.get(0);
			obj.setRealname(obj.getRealname());
			obj.setMobile(obj.getMobile());
			obj.setRoleIds("|3|");
			UserManage.saveStaff(obj, handler);
			// Each call removes one item. With three users, three saves are sent, and the fourth
			// onUpdate call takes the else branch and finishes.
			list.remove(0);
		} else {
			LBSUtils.closedDialog();
			Toast.makeText(this.getContext(), "提交完成！", Toast.LENGTH_SHORT).show();
			getActivity().setResult(Activity.RESULT_OK);
			onFinish();
		}
	}

	private void onHandler() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				LBSUtils.closedDialog();
				Result rs = (Result) msg.getData().getSerializable("HBS");
				rs.getCode();
				// The reply code is not inspected, so a failed save still advances to the next
				// user.
				onGetResult(rs);
			}
		};
	}

	@Override
	public void onGetResult(Result rs) {
		super.onGetResult(rs);
		onUpdate();
	}

}
