/*
 * Fetches announcement lists from the server or from a local cache and passes them to a registered
 * view listener; it also opens a detail screen for a tapped announcement. Both paths use the same
 * per-user cache key. Server pages arrive through the inherited onGetList and onGetListError
 * callbacks tagged 10. Cache reads reply to a separate handler, which calls upCacheList instead of
 * upList. setCompanyAnnouncementImplInterface must run before any reply arrives, because every
 * branch uses the listener unchecked.
 */
package com.galdetec.lbs.Impl;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.galdetec.common.GGaoManage;
import com.galdetec.entity.ObjGGao;
import com.galdetec.entity.Result;
import com.galdetec.lbs.Impl.inter.CompanyAnnouncementInterface;
import com.galdetec.lbs.LBSApplication;
import com.galdetec.utls.BaseImpl;
import com.galdetec.utls.LBSConstants;
import com.galdetec.utls.LoadDataFromCacheUtil;

import java.util.List;

public class CompanyAnnouncementImpl extends BaseImpl implements
		CompanyAnnouncementInterface {

	public CompanyAnnouncementImpl(LBSApplication app, Context context) {
		super(app, context);
		// Resets shared static paging state to the first page whenever this object is created.
		LBSConstants.COMPANYANNOUNCEMENT_PAGE_NOW = 1;
		LBSConstants.COMPANYANNOUNCEMENT_BOOF = true;
	}

	@Override
	public void onInfordate(int num) {
		this.onOpenProgress();
		// Page size is 15, and the tag 10 is the value onGetList and onGetListError match on.
		GGaoManage.getGGaoList(this.getContext(), num,
				LBSConstants.COMPANYANNOUNCEMENT_PAGE_NOW, 15,
				this.getHandler(), 10,"my_company_announce"+this.getApp_().getCurUser().getId());
	}
	/**
	 * 缓存
	 */
	@Override
	public void onInforCacheDate() {
		LoadDataFromCacheUtil.loadCompanyAnnouncementListFromCache(this.getContext(), cacheHandler, "my_company_announce"+this.getApp_().getCurUser().getId());
	}
	
	private Handler cacheHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			// Only code 0 counts as a cache hit. Other codes are ignored and leave the view
			// unchanged.
			Result result = (Result) msg.getData().getSerializable("HBS");
			if (result.getCode() == 0) {
				List<ObjGGao> list = (List<ObjGGao>) result.getList();
				companyAnnouncementImplInterface.upCacheList(list);
			}
		}
	};

	@Override
	public void onGetList(List<?> list, int tab) {
		super.onGetList(list, tab);
		switch (tab) {
		case 10:
			@SuppressWarnings("unchecked")
			List<ObjGGao> listObjGGaos = (List<ObjGGao>) list;
			companyAnnouncementImplInterface.upList(listObjGGaos);
			break;

		default:
			break;
		}
	}

	@Override
	public void onGetListError(Result rs, int tab) {
		super.onGetListError(rs, tab);
		switch (tab) {
		case 10:
			// An error on page 1 means there is nothing to show, so the empty state appears. An
			// error on a later page keeps the rows already loaded.
			if(LBSConstants.COMPANYANNOUNCEMENT_PAGE_NOW==1){
				companyAnnouncementImplInterface.noDate();
			}
			break;

		default:
			break;
		}
	}

	private CompanyAnnouncementImplInterface companyAnnouncementImplInterface = null;

	@Override
	public void setCompanyAnnouncementImplInterface(
			CompanyAnnouncementImplInterface companyAnnouncementImplInterface) {
		this.companyAnnouncementImplInterface = companyAnnouncementImplInterface;
	}

	public interface CompanyAnnouncementImplInterface {
		void upList(List<ObjGGao> list);
		void upCacheList(List<ObjGGao> list);
		void noDate();
	}

	@Override
	public void onItemDone(Class<?> ob, ObjGGao objGGao) {
		Intent i = new Intent(getContext(), ob);
		i.putExtra("objGGao", objGGao);
		getContext().startActivity(i);
	}
}
