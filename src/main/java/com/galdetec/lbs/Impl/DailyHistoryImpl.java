/*
 * Loads the current user's daily report history, from cache and from the server. onInforCacheData
 * reads the cache through cacheHandler, which passes a list to upCacheList on a zero code.
 * onReceiveDataInfor shows a dialog and requests the list, whose reply goes to the handler built
 * in the constructor. Both use the key my_daily_report plus the user id, and the
 * DailyHistoryImplIterface listener must be set before either reply arrives.
 */
package com.galdetec.lbs.Impl;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.galdetec.common.WorkReportManage;
import com.galdetec.entity.Result;
import com.galdetec.entity.WorkReport;
import com.galdetec.lbs.Impl.inter.DailyHistoryInterface;
import com.galdetec.lbs.LBSApplication;
import com.galdetec.utls.LBSUtils;
import com.galdetec.utls.LoadDataFromCacheUtil;

import java.util.List;

public class DailyHistoryImpl implements DailyHistoryInterface
{
	private DailyHistoryImplIterface dailyHistoryImplIterface = null;
	private Context context = null;
	private Handler handler = null;

	private int TAB = 0;

	public DailyHistoryImpl(Context context)
	{
		super();
		this.context = context;
		// The application supplies the current user whose id forms the cache key; onHandler must
		// run here so the handler exists before onReceiveDataInfor.
		app = LBSApplication.getInstance();
		onHandler();
	}

	private LBSApplication app;
	// 缓存数据加载
	private Handler cacheHandler = new Handler()
	{

		@Override
		public void handleMessage(Message msg)
		{
			// Non-zero codes are ignored without a message, and no dialog is closed.
			Result rs = (Result) msg.getData().getSerializable("HBS");
			if (rs.getCode() == 0)
			{
				@SuppressWarnings("unchecked")
				List<WorkReport> list = (List<WorkReport>) rs.getList();
				dailyHistoryImplIterface.upCacheList(list);
			}
		}
	};

	@Override
	public void onBack()
	{
		((Activity) context).finish();
	}

	@Override
	public void onItem()
	{

	}

	@Override
	public void onReceiveDataInfor()
	{
		// TAB is set before the request, and the handler built in onHandler is the only path back.
		LBSUtils.onOpenDialog(context);
		TAB = 0;
		// 获得日报历史信息
		WorkReportManage.getWorkReportListAsync(context, 0, 0, 50, handler,
				"my_daily_report" + app.getCurUser().getId());
	}

	@Override
	public void onInforCacheData()
	{
		LoadDataFromCacheUtil.loadEmployeeDaily(context, cacheHandler,
				"my_daily_report" + app.getCurUser().getId());
	}

	@SuppressLint("HandlerLeak")
	private void onHandler()
	{
		handler = new Handler()
		{
			public void handleMessage(Message msg)
			{
				super.handleMessage(msg);
				LBSUtils.closedDialog();
				Result rs = (Result) msg.getData().getSerializable("HBS");
				if (rs.getCode() != 0)
				{
					Toast.makeText(context, rs.getMessage() + "",
							Toast.LENGTH_SHORT).show();
				} else
				{
					@SuppressWarnings("unchecked")
					List<WorkReport> list = (List<WorkReport>) rs.getList();
					switch (TAB)
					{
					case 0:
						// A null or empty list calls onExister instead of onReceiveData.
						if (rs.getCode() == 0 && list != null
								&& list.size() != 0)
						{
							dailyHistoryImplIterface.onReceiveData(list);
						} else
						{
							dailyHistoryImplIterface.onExister();
						}
						break;
					}
				}
			}
		};
	}

	@Override
	public void onSetDailyHistoryImplIterface(
			DailyHistoryImplIterface dailyHistoryImplIterface)
	{
		this.dailyHistoryImplIterface = dailyHistoryImplIterface;
	}

	@Override
	public void onAdd(Class<?> targetClass)
	{
		// Opens the target screen and closes the history screen.
		Intent intent = new Intent(context, targetClass);
		((Activity) context).startActivity(intent);
		((Activity) context).finish();
	}

	/**
	 * 接收数据，接口
	 */
	public interface DailyHistoryImplIterface
	{
		// 接收数据
		void onReceiveData(List<WorkReport> list);

		// 无数据
		void onExister();

		// 更新缓存
		void upCacheList(List<WorkReport> list);
	}
}
