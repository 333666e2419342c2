/*
 * Paging contract with page, page size and scroll flag getters and setters, fresh and cached
 * loads, audio playback and a callback nested in FragmentTaskShenPiWeiImpl. It also adds an action
 * on one task taken from its adapter.
 */
package com.galdetec.widget.Impl.inter;

import android.widget.BaseAdapter;

import com.galdetec.adapter.FragmentTaskShenPiWeiAdater;
import com.galdetec.entity.ObjTaskNew;
import com.galdetec.widget.Impl.FragmentTaskShenPiWeiImpl;

public interface FragmentTaskShenPiWeiInterfaceF {

    int Page();

    int PageSize();

    boolean ScrollBoole();

    void onInforDate();

    void setFragmentTaskShenPiWeiImplInterf(FragmentTaskShenPiWeiImpl.FragmentTaskShenPiWeiImplInterf FragmentFriendsImplInterf);

    void onInforCacheDate();

    void PlayAudio(int position, int adp, BaseAdapter adp_comment);

    void setPageSize(int height);

    void setPage(int pageuuu);

    void setScrollBoole(boolean scb);

    /**
     * Receives the FragmentTaskShenPiWeiAdater with the task and its list position, so the
     * implementation has the adapter at hand when it handles that one item.
     */
    public void onShenPiDone(FragmentTaskShenPiWeiAdater adapter, ObjTaskNew mObjTaskNew, int position);
}
