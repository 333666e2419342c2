/*
 * Declares the actions behind an expandable sale-trace list. These cover loading from cache or for
 * a year, a day string and a type, and handling five date-range Views either all together or for
 * one day. They also cover finishing a refresh of a ZDYExpandabaListView, going back by type, and
 * playing the audio of a child row addressed by group and child position in a SaleExAdapter. The
 * nested SaleTraceImpl callback is registered through setSaleTraceImplInterface.
 */
package com.galdetec.lbs.Impl.inter;

import android.view.View;

import com.galdetec.adapter.SaleExAdapter;
import com.galdetec.lbs.Impl.SaleTraceImpl;
import com.galdetec.widget.ZDYExpandabaListView;

public interface SaleTraceInterface {

	public void inforCacheDate();
	
	public void inforDate(final int year,final String taday,int types);

	public void onAllDateView(final View tomorrow, final View thisWeek, final View today , final View thisMonth,View afterMonth);

	public void onSingleDateView(final View luoYYKDatetomorrow,
			final View luoYYKDatethisWeek, final View luoYYKDatetoday,
			final View luoYYKDatethisMonth, final View luoYYKDateafterMonth,String taday);

	public void onBack(int type);

	public void setSaleTraceImplInterface(SaleTraceImpl.SaleTraceImplInterface impl);

	public void onRefreshDone(final ZDYExpandabaListView listView);

	void playAudio(final int groupinpos, final int childinpos,
			final SaleExAdapter adapter);
}
