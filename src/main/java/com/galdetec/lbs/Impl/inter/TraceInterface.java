/*
 * Declares the actions behind an expandable trace list. These cover handling five date-range Views
 * together or for a single day string, going back by type, and passing a whole Locus list with an
 * extra string to onAllTraceMap. They also cover reacting to a group expanding or collapsing,
 * given its position, ExAdapter, group items and Locus list, and finishing a refresh of a
 * ZDYExpandabaListView.
 */
package com.galdetec.lbs.Impl.inter;

import android.view.View;

import com.galdetec.adapter.ExAdapter;
import com.galdetec.entity.Locus;
import com.galdetec.entity.ObjTraceExPitem;
import com.galdetec.widget.ZDYExpandabaListView;

import java.util.List;

public interface TraceInterface {

	public void onAllDateView(final View tomorrow, final View thisWeek, final View today , final View thisMonth,View afterMonth);

	public void onSingleDateView(final View luoYYKDatetomorrow,
			final View luoYYKDatethisWeek, final View luoYYKDatetoday,
			final View luoYYKDatethisMonth, final View luoYYKDateafterMonth,String taday);

	public void onBack(int type);

	public void onAllTraceMap(List<Locus> list,String aa);

	public void onGroupExpandDone(final int groupPosition,final ExAdapter adapter, final List<ObjTraceExPitem> group,	final List<Locus> locusList);
	
	public  void onGroupCollapseDone(final int groupPosition, final ExAdapter adapter, final List<ObjTraceExPitem> group, final List<Locus> locusList);

	public void onRefreshDone(final ZDYExpandabaListView listView);

}
