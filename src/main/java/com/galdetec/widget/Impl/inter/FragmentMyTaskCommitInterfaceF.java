/*
 * Declares the paging state an implementation keeps (page, page size and a scroll flag, each with
 * a getter and a setter), plus fresh and cached load calls, audio playback against a BaseAdapter,
 * and callback registration.
 */
package com.galdetec.widget.Impl.inter;

import android.widget.BaseAdapter;

import com.galdetec.widget.Impl.FragmentMyTaskCommitImpl;

public interface FragmentMyTaskCommitInterfaceF {

    int Page();

    int PageSize();

    boolean ScrollBoole();

    void onInforDate();

    void setFragmentMyTaskCommitImplInterf(FragmentMyTaskCommitImpl.FragmentMyTaskCommitImplInterf FragmentMyTaskCommitImplInterf);

    public void onInforCacheDate();

    public void PlayAudio(int position, int adp, BaseAdapter adp_comment);

    public void setPageSize(int height);

    void setPage(int pageuuu);

    void setScrollBoole(boolean scb);

}
