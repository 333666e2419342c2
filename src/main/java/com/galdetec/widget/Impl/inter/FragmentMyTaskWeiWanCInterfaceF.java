/*
 * Paging contract like its siblings, with page, page size and scroll flag accessors, fresh and
 * cached loads and audio playback. It adds actions on a single task, an update keyed by a type
 * string, and handling of an Intent.
 */
package com.galdetec.widget.Impl.inter;

import android.content.Intent;
import android.widget.BaseAdapter;

import com.galdetec.adapter.FragmentMyTaskWeiWanCAdapter;
import com.galdetec.entity.ObjTaskNew;
import com.galdetec.widget.Impl.FragmentMyTaskWeiWanCImpl;

public interface FragmentMyTaskWeiWanCInterfaceF {

    int Page();

    int PageSize();

    boolean ScrollBoole();

    void onInforDate();

    void setFragmentMyTaskWeiWanCImplInterface(FragmentMyTaskWeiWanCImpl.FragmentMyTaskWeiWanCImplInterface FragmentFriendsImplInterf);

    public void onInforCacheDate();

    public void PlayAudio(int position, int adp, BaseAdapter adp_comment);

    /**
     * Takes the adapter together with the task and its position, so the implementation has the
     * list's adapter alongside the item it acts on.
     */
    public void onTaskDone(FragmentMyTaskWeiWanCAdapter adapter, ObjTaskNew mObjTaskNew, int position);

    public void onUpdatePai(String type);

    public void onImgBenDiUpdate(Intent intent);

    public void setPageSize(int height);

    void setPage(int pageuuu);

    void setScrollBoole(boolean scb);

}
