/*
 * Loads the contact list, from the server or from a per-user cache, and hands it to an
 * UpDateUIInterface listener. It does not extend BaseImpl, so it manages its own progress dialog
 * and handlers. The server reply handler is created in the constructor and the cache handler at
 * field initialization. Both forward a list only when it is non-null and a listener is set.
 */
package com.galdetec.lbs.Impl;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.galdetec.common.ContactsManage;
import com.galdetec.entity.Result;
import com.galdetec.lbs.Impl.inter.CompanyCommunicstionInterface;
import com.galdetec.lbs.Impl.inter.UpDateUIInterface;
import com.galdetec.lbs.LBSApplication;
import com.galdetec.utls.LBSUtils;
import com.galdetec.utls.LoadDataFromCacheUtil;

import java.util.List;

public class CompanyCommunicstionImpl implements CompanyCommunicstionInterface {

	/**
	 * Requires the context to be an Activity; otherwise the cast throws.
	 */
	@Override
	public void onBack() {
		((Activity) context).finish();
	}

	@Override
	public void onUpDateUI() {
		LBSUtils.onOpenDialog(context);
		ContactsManage.getContactListAsync(context, handler,
				"my_contacts" + LBSApplication.getInstance().getCurUser().getId());
	}

	@Override
	public void onSetUpDateUI(
			UpDateUIInterface upDateUIInterface) {
		this.upDateUIInterface = upDateUIInterface;
	}

	private UpDateUIInterface upDateUIInterface = null;
	private Context context = null;
	private Handler handler = null;

	public CompanyCommunicstionImpl(Context context) {
		this.context = context;
		onHandler();
	}

	@SuppressLint("HandlerLeak")
	private void onHandler() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// The dialog opened in onUpDateUI is closed on every reply, whether it succeeded
				// or failed.
				LBSUtils.closedDialog();
				Result rs = (Result) msg.getData().getSerializable("HBS");
				int code = rs.getCode();
				// Code 103 is accepted alongside 0 as a successful reply. Any other code shows a
				// "failed to get data" toast instead.
				if (code == 0 || code == 103) {
					List<?> list = rs.getList();
					if (list != null && upDateUIInterface != null) {
						upDateUIInterface.onInforDate(list);
					}
				} else {
					Toast.makeText(context, "获取数据失败!", Toast.LENGTH_SHORT).show();
				}
			};
		};
	}

	/**
	 * 缓存
	 */
	@Override
	public void onInforCacheData() {
		LoadDataFromCacheUtil.loadMyContactListFromCache(context,
				cacheHandler,
				"my_contacts" + LBSApplication.getInstance().getCurUser().getId());

	}

	private Handler cacheHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Result rs = (Result) msg.getData().getSerializable("HBS");
			int code = rs.getCode();
			// Unlike the server handler, only code 0 is accepted here, and failures are silent.
			if (code == 0) {
				List<?> list = rs.getList();
				if (list != null && upDateUIInterface != null) {
					upDateUIInterface.onInforDate(list);
				}

			}
		}
	};

}
