/*
 * Paging contract holding page, page size and scroll flag with getters and setters, plus fresh and
 * cached load calls, audio playback and registration of a callback nested in
 * FragmentTaskShenPiOkImpl.
 */
package com.galdetec.widget.Impl.inter;

import android.widget.BaseAdapter;

import com.galdetec.widget.Impl.FragmentTaskShenPiOkImpl;

public interface FragmentTaskShenPiOkInterfaceF {

    int Page();

    int PageSize();

    boolean ScrollBoole();

    void onInforDate();

    void setFragmentTaskShenPiOkImplInterf(FragmentTaskShenPiOkImpl.FragmentTaskShenPiOkImplInterf FragmentFriendsImplInterf);

    void onInforCacheDate();

    void PlayAudio(int position, int adp, BaseAdapter adp_comment);

    void setPageSize(int height);

    void setPage(int pageuuu);

    void setScrollBoole(boolean scb);

}
