/*
 * Drives the attendance approval screen: it loads pending approvals and today's attendance, pages
 * through attendance history, and sends approve, reject or forward decisions for leave, overtime
 * and business-trip requests. Loads use request codes 1111, 11111 and 11112 with per-user cache
 * keys, and the base class routes the replies to onGetObj, onGetList and onGetError, which forward
 * them to ShenPiImplInterface. A decision takes two steps: onQingJia, onJiaBan or onChuChai store
 * the request, status and row in fields and show a confirm dialog; onDialogClickOk then sends the
 * decision, and onGetResult removes the row. History paging state is held in static fields shared
 * by every instance.
 */
package com.galdetec.lbs.Impl;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.galdetec.adapter.ShenPiAdapter;
import com.galdetec.adapter.ShenPiAdapter.ShenPFenLei;
import com.galdetec.adapter.TestConditionsShenPiTopAdapter;
import com.galdetec.common.KQinManage;
import com.galdetec.entity.ObjKQinAllShenPi;
import com.galdetec.entity.ObjKQinChuChai;
import com.galdetec.entity.ObjKQinJiaBan;
import com.galdetec.entity.ObjKQinQingJ;
import com.galdetec.entity.ObjNowKaoQin;
import com.galdetec.entity.ObjNowKaoQinLishi;
import com.galdetec.entity.Result;
import com.galdetec.lbs.Impl.inter.ShenPiInterface;
import com.galdetec.lbs.LBSApplication;
import com.galdetec.lbs.R;
import com.galdetec.utls.BaseImpl;
import com.galdetec.utls.LoadDataFromCacheUtil;

import java.util.List;

public class ShenPiImpl extends BaseImpl implements ShenPiInterface
{
	private ShenPiImplInterface shenPiImplInterface=null;
	private ShenPiAdapter shenPiAdapter=null;
	/**
	 * These fields hold the pending decision between the dialog being shown and being confirmed;
	 * each action handler overwrites all of them.
	 */
	private ObjKQinQingJ objKQinQingJ=null;
	private ObjKQinJiaBan objKQinJiaBan=null;
	private ObjKQinChuChai objKQinChuChai=null;
	private ShenPFenLei shenPFenLei=null;
	/**
	 * The decision code; getTabButnMesg maps 1, 2 and 3 to agree, reject and forward.
	 */
	private int status=0;
	private int position=0;
	
	//考勤历史分页数
	public static final int KaoQin_pageSize=50;
	//当前页数
	public static int kaoQin_page_now=1;
	//是否可以上拉请求
	public static boolean kaoQin_boole=true;
	
	public ShenPiImpl(LBSApplication app, Context context)
	{
		super(app, context);
	}

	@Override
	public void onInforDate()
	{
		// Starts both requests at once; each reply is matched by its code in onGetObj or
		// onGetError.
		onOpenProgress();
		KQinManage.getKQinShenPiAllList(getContext(), getHandler(), 1111,"my_shenpi_all"+getApp_().getCurUser().getId());
		KQinManage.getKQinShenPiNow(getContext(), getHandler(), 11111,"my_shenpi_today"+getApp_().getCurUser().getId());
	}
	
	@Override
	public void onInforCacheDate()
	{
		// Each cache handler forwards the cached object to the same listener method as the
		// matching network code, 1111 or 11111.
		LoadDataFromCacheUtil.loadKaoQinAllListFromCache(getContext(), new Handler(){
			@Override
			public void handleMessage(Message msg)
			{
				super.handleMessage(msg);
				Result RS=(com.galdetec.entity.Result) msg.getData().getSerializable("HBS");
				shenPiImplInterface.upDate((ObjKQinAllShenPi) RS.getObj());
			}
		},"my_shenpi_all"+getApp_().getCurUser().getId());
		LoadDataFromCacheUtil.loadKaoQinNowFromCache(getContext(), new Handler(){
			@Override
			public void handleMessage(Message msg)
			{
				super.handleMessage(msg);
				Result RS=(com.galdetec.entity.Result) msg.getData().getSerializable("HBS");
				shenPiImplInterface.KaoQinNow((ObjNowKaoQin) RS.getObj());
			}
		},"my_shenpi_today"+getApp_().getCurUser().getId());
	}
	
	@Override
	public void onGetObj(Object obj,int what)
	{
		super.onGetObj(obj, what);
		switch (what)
		{
		// Code 1111 carries all pending approvals and code 11111 carries today's attendance
		// record.
		case 1111:
			shenPiImplInterface.upDate((ObjKQinAllShenPi) obj);
			break;
		case 11111:
			shenPiImplInterface.KaoQinNow((ObjNowKaoQin) obj);
			break;
		default:
			break;
		}
	}

	@Override
	public void onGetResult(Result rs,int what)
	{
		super.onGetResult(rs, what);
		switch (what)
		{
		// Codes 1112 to 1114 answer the decisions sent in onDialogClickOk; position is the row
		// stored by the action handler, and it is removed from the adapter.
		case 1112://请假申请
			shenPiAdapter.setDealetPostion(position);
			Toast.makeText(getContext(), "操作成功！", Toast.LENGTH_SHORT).show();
			break;
		case 1113://加班申请
			shenPiAdapter.setDealetPostion(position);
			Toast.makeText(getContext(), "操作成功！", Toast.LENGTH_SHORT).show();
			break;
		case 1114://出差申请
			shenPiAdapter.setDealetPostion(position);
			Toast.makeText(getContext(), "操作成功！", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}

	@Override
	public void onGetList(List<?> list,int what)
	{
		super.onGetList(list, what);
		switch (what)
		{
		// Code 11112 is the history page requested in UpDateKaoQinLiShi.
		case 11112://考勤历史
			shenPiImplInterface.KaoQinLiShi((List<ObjNowKaoQinLishi>) list);
			break;
		default:
			break;
		}
	}
	@Override
	public void onGetError(Result rs,int what)
	{
		super.onGetError(rs, what);
		switch (what)
		{
		// Only a failed load of all approvals is reported as no data; errors on other codes reach
		// only the base class.
		case 1111:
			shenPiImplInterface.noDate();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void setShenPiImplInterface(ShenPiImplInterface shenPiImplInterface)
	{
		this.shenPiImplInterface=shenPiImplInterface;
	}
	
	public interface ShenPiImplInterface
	{
		void upDate(ObjKQinAllShenPi allShenPi);
		void KaoQinNow(ObjNowKaoQin kaoQinNow);
		void KaoQinLiShi(List<ObjNowKaoQinLishi> list);
		void KaoQinLiShiCache(List<ObjNowKaoQinLishi> list);
		void noDate();
	}

	@Override
	public void onHistoryShenPi(Class<?> ob)
	{
		onIntent(ob);
	}
	
	/**
	 * Turns a status into the verb shown in the dialog, for example 2 into "驳回"; any value other
	 * than 1, 2 or 3 gives an empty string.
	 */
	private String getTabButnMesg(int tab)
	{
		String str="";
		if (tab==1)
			str="同意";
		if (tab==2)
			str="驳回";
		if (tab==3)
			str="转发";
		return str;
	}
	
	/**
	 * Selects which request type onDialogClickOk sends: 1 for leave, 2 for overtime, 3 for
	 * business trip, 0 before any action.
	 */
	private int flag_int=0;
	@Override
	public void onDialogClickOk(DialogInterface dialog, int which)
	{
		super.onDialogClickOk(dialog, which);
		// Sends the stored item's id, the status and the remark from shenPFenLei, with the result
		// code that onGetResult expects.
		switch (flag_int)
		{
		case 1://请假申请
			onOpenProgress();
			KQinManage.KQinQingjiaShenDone(objKQinQingJ.getId(), status,shenPFenLei.getRemark(), getHandler(), 1112);
			break;
		case 2://加班申请
			onOpenProgress();
			KQinManage.KQinJiaBanShenDone(objKQinJiaBan.getId(), status, shenPFenLei.getRemark(), getHandler(), 1113);
			break;
		case 3://出差申请
			onOpenProgress();
			KQinManage.KQinChuChaiShenDone(objKQinChuChai.getId(), status, shenPFenLei.getRemark(), getHandler(), 1114);
			break;

		default:
			break;
		}
	}

	/**
	 * Stores the pending leave decision, then shows the dialog. The confirm label is placed in the
	 * negative-button slot and the cancel label in the positive slot.
	 */
	@Override
	public void onQingJia(ShenPiAdapter shenPiAdapter,ShenPFenLei shenPFenLei,int status,int position)
	{
		this.flag_int=1;
		this.status=status;
		this.objKQinQingJ=shenPFenLei.getObjKQinQingJ();
		this.shenPiAdapter=shenPiAdapter;
		this.shenPFenLei=shenPFenLei;
		this.position=position;
		DialogCreate();
		DialogsetTitle("请假申请");
		DialogsetMessage("是否确定 “"+getTabButnMesg(status)+"” ？");
		DialogsetNegativeButton("确定");
		DialogsetPositiveButton("取消");
		DialogShow();
	}

	/**
	 * Same two steps as onQingJia, but for an overtime request with flag 2.
	 */
	@Override
	public void onJiaBan(ShenPiAdapter shenPiAdapter,ShenPFenLei shenPFenLei,int status,int position)
	{
		this.flag_int=2;
		this.status=status;
		this.objKQinJiaBan=shenPFenLei.getObjKQinJiaBan();
		this.shenPiAdapter=shenPiAdapter;
		this.shenPFenLei=shenPFenLei;
		this.position=position;
		DialogCreate();
		DialogsetTitle("加班申请");
		DialogsetMessage("是否确定 “"+getTabButnMesg(status)+"” ？");
		DialogsetNegativeButton("确定");
		DialogsetPositiveButton("取消");
		DialogShow();
	}

	/**
	 * Same two steps as onQingJia, but for a business-trip request with flag 3.
	 */
	@Override
	public void onChuChai(ShenPiAdapter shenPiAdapter, ShenPFenLei shenPFenLei,int status,int position)
	{
		this.flag_int=3;
		this.status=status;
		this.objKQinChuChai=shenPFenLei.getObjKQinChuChai();
		this.shenPiAdapter=shenPiAdapter;
		this.shenPFenLei=shenPFenLei;
		this.position=position;
		DialogCreate();
		DialogsetTitle("出差申请");
		DialogsetMessage("是否确定 “"+getTabButnMesg(status)+"” ？");
		DialogsetNegativeButton("确定");
		DialogsetPositiveButton("取消");
		DialogShow();
	}

	@Override
	public void onKaoQinLiShi(View v,ListView listview_top)
	{
		// The view's tag must already hold a Boolean. true means the history panel is closed:
		// opening it clears the list, resets paging to page 1, shows cached history and then
		// requests fresh data.
		if (((Boolean) v.getTag()))
		{
			v.setBackgroundResource(R.drawable.kaoq_shenpi_shouqi_btn_selector);
			v.setTag(false);
			((View) listview_top.getParent()).setVisibility(View.VISIBLE);
			TestConditionsShenPiTopAdapter testConditionsShenPiTopAdapter=(TestConditionsShenPiTopAdapter) listview_top.getAdapter();
			testConditionsShenPiTopAdapter.Clear();
			kaoQin_page_now=1;
			kaoQin_boole=true;
			onKaoQinLiShiFromCache();
			UpDateKaoQinLiShi();
		}else{
			v.setBackgroundResource(R.drawable.kaoq_shenpi_lishi_btn_selector);
			v.setTag(true);
			((View) listview_top.getParent()).setVisibility(View.GONE);
		}
	}
	@Override
	public void UpDateKaoQinLiShi()
	{
		// Requests page kaoQin_page_now with 50 rows; moving to later pages depends on the static
		// counter being advanced before this call.
		onOpenProgress();
		KQinManage.getKQinShenPiNowList(getContext(), kaoQin_page_now, KaoQin_pageSize, getHandler(), 11112,"my_shenpi_history"+getApp_().getCurUser().getId());
	}
	
	@Override
	public void onKaoQinLiShiFromCache()
	{
		LoadDataFromCacheUtil.loadKaoQinLiShiFromCache(getContext(), cacheHandler,"my_shenpi_history"+getApp_().getCurUser().getId());
	}
	
	/**
	 * Forwards cached history only on code 0; the list is passed on as stored, even if it is
	 * empty.
	 */
	private Handler cacheHandler=new Handler(){
		public void handleMessage(Message msg)
		{
			Result RS=(com.galdetec.entity.Result) msg.getData().getSerializable("HBS");
			if (RS.getCode()==0)
			{
				List<ObjNowKaoQinLishi> list=(List<ObjNowKaoQinLishi>) RS.getList();
				shenPiImplInterface.KaoQinLiShiCache(list);
			}
		}
	};
}
