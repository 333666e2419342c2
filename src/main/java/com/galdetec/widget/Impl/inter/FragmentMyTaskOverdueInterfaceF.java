/*
 * Same paging contract as its siblings: page, page size and scroll flag with getters and setters,
 * a load call, audio playback and a callback. Unlike the others, it has no cached-load method.
 */
package com.galdetec.widget.Impl.inter;

import android.widget.BaseAdapter;

import com.galdetec.widget.Impl.FragmentMyTaskOverdueImpl;

public interface FragmentMyTaskOverdueInterfaceF {

    int Page();

    int PageSize();

    boolean ScrollBoole();

    void onInforDate();

    void setFragmentMyTaskOverdueImplInterf(FragmentMyTaskOverdueImpl.FragmentMyTaskOverdueImplInterf FragmentMyTaskOverdueImplInterf);

    void PlayAudio(int position, int adp, BaseAdapter adp_comment);

    public void setPageSize(int height);

    void setPage(int pageuuu);

    void setScrollBoole(boolean scb);


}
