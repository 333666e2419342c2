/*
 * Loads the current user's sign-in records (Locus) through TaskManage under request code 10 and
 * passes each page to the registered FragmentTestConditionsSignImplInterface. A cached copy is
 * read through cacheHandler. The page number is kept in the static
 * LBSConstants.FragmentTestConditionsSign_PAGE_NOW, not in this object, so it is shared by every
 * instance.
 */
package com.galdetec.lbs.Impl;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.galdetec.common.TaskManage;
import com.galdetec.entity.Locus;
import com.galdetec.entity.Result;
import com.galdetec.lbs.Impl.inter.FragmentTestConditionsSignInterface;
import com.galdetec.lbs.LBSApplication;
import com.galdetec.utls.BaseImpl;
import com.galdetec.utls.LBSConstants;
import com.galdetec.utls.LoadDataFromCacheUtil;

import java.util.List;

/**
 * 签到接口
 * 
 */

public class FragmentTestConditionsSignImpl extends BaseImpl implements FragmentTestConditionsSignInterface {

	// 接口对象
	private FragmentTestConditionsSignImplInterface FragmentTestConditionsSignImplInterface = null;

	public FragmentTestConditionsSignImpl(LBSApplication app, Context context) {
    	super(app, context);
    	// Each new instance resets the shared page counter to 1, so its first load requests page
    	// 1.
    	LBSConstants.FragmentTestConditionsSign_PAGE_NOW = 1;
    }

	@Override
	public void inforDate() {
		onOpenProgress();
		// The progress indicator opens before the request, with a page size of 10 and the record
		// type "signin". The key string is the same one inforDateCache reads.
		TaskManage.getLocusListAsync(true, getActivity(),
				String.valueOf(LBSConstants.FragmentTestConditionsSign_PAGE_NOW),
				"10",
				"",
				0,
				"signin",
				getHandler(), 10,"my_kaoqin_qiandao" + getApp_().getCurUser().getId());
	}
	
	@Override
	public void inforDateCache() {
		LoadDataFromCacheUtil.loadLocusListFromCache(getContext(),
				cacheHandler, "my_kaoqin_qiandao" + getApp_().getCurUser().getId());
	}

	public interface FragmentTestConditionsSignImplInterface {
		void upList(List<Locus> list_locus);
		void upCacheList(List<Locus> list_locus);
		void noDate();
	}

	@Override
	public void onGetList(List<?> list, int what) {
		super.onGetList(list, what);

		switch (what) {
		case 10:
			FragmentTestConditionsSignImplInterface.upList((List<Locus>) list);
			break;

		default:
			break;
		}
	}

	@Override
	public void onGetListError(Result rs, int what) {
		super.onGetListError(rs, what);
		switch (what) {
		case 10:
			// Only a failure on page 1 is reported as empty; failures on later pages leave the
			// shown rows as they are.
			if (LBSConstants.FragmentTestConditionsSign_PAGE_NOW == 1)
				FragmentTestConditionsSignImplInterface.noDate();
			break;
		}
	}
	
	
	@Override
	public void setFragmentTestConditionsSignImplInterface(FragmentTestConditionsSignImplInterface FragmentTestConditionsSignImplInterface) {
		this.FragmentTestConditionsSignImplInterface = FragmentTestConditionsSignImplInterface;
	}
	
	/**
	 * Reads the Result stored under "HBS" and passes its list on only when the code is 0; it is
	 * bound to the Looper of the constructing thread.
	 */
	private Handler cacheHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			
			Result result = (Result)msg.getData().getSerializable("HBS");
			if(result.getCode() == 0){
				List<Locus> list = (List<Locus>)result.getList();
				FragmentTestConditionsSignImplInterface.upCacheList(list);
			}
		}

    };
}
