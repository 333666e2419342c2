/*
 * Paging contract whose page, page size and scroll flag getters and setters sit beside fresh and
 * cached load calls, audio playback and registration of a callback nested in
 * FragmentMyTaskWanCImpl.
 */
package com.galdetec.widget.Impl.inter;

import android.widget.BaseAdapter;

import com.galdetec.widget.Impl.FragmentMyTaskWanCImpl;

public interface FragmentMyTaskWanCCInterfaceF {

    int Page();

    int PageSize();

    boolean ScrollBoole();

    void onInforDate();

    void setFragmentMyTaskWanCImplInterf(FragmentMyTaskWanCImpl.FragmentMyTaskWanCImplInterf FragmentMyTaskWanCImplInterf);

    public void onInforCacheDate();

    public void PlayAudio(int position, int adp, BaseAdapter adp_comment);

    public void setPageSize(int height);

    void setPage(int pageuuu);

    void setScrollBoole(boolean scb);

}
