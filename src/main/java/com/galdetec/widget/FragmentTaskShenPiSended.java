/*
 * Shows a paged list of ObjTaskNew rows in a ListView, loaded through a
 * FragmentTaskShenPiSendedImpl that reports back through upList, upCacheList and noDate. onCreate
 * must run before onCreateView, because the view setup calls the Impl built there. onCreateView
 * inflates only once, then asks for cached rows and then for page data. When the list is scrolled
 * to the end of a full page, the page number held in the Impl goes up and the next page is
 * requested, with the Impl's scroll flag letting only one request through at a time. inforUpdate
 * restarts from page 1 with a fresh adapter, and adapter callbacks either forward audio playback
 * to the Impl or open LocationOverlayActivity.
 */
package com.galdetec.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galdetec.adapter.FragmentTaskShenPiOkAdater;
import com.galdetec.adapter.FragmentTaskShenPiSendedAdater;
import com.galdetec.entity.ObjTaskNew;
import com.galdetec.lbs.LBSApplication;
import com.galdetec.lbs.LocationOverlayActivity;
import com.galdetec.lbs.R;
import com.galdetec.lbs.TaskShenPiActivity;
import com.galdetec.widget.Impl.FragmentTaskShenPiSendedImpl;
import com.galdetec.widget.Impl.inter.FragmentTaskShenPiSendedInterfaceF;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 已发布
 */
@SuppressLint("ValidFragment")
public class FragmentTaskShenPiSended extends Fragment implements View.OnClickListener,
View.OnLongClickListener ,AbsListView.OnScrollListener , FragmentTaskShenPiSendedImpl.FragmentTaskShenPiSendedImplInterf 
,FragmentTaskShenPiSendedAdater.FragmentTaskShenPiSendedAdaterInterfa {
    /**
     * Inflated once and kept across view re-creation, so onCreateView can reattach the same
     * hierarchy instead of inflating it again.
     */
    private View rootView = null;
    
    /**
     * Created in onCreate. It holds the page number, page size and scroll flag that onScroll,
     * upList and inforUpdate read and write.
     */
    public FragmentTaskShenPiSendedInterfaceF fragmentTaskShenPiSendedInterfaceF = null;
    
    private Context context = null;
    private LBSApplication app_ = null;

    /**
     * Only the two-argument constructor sets this. The no-argument constructor leaves it null.
     */
    private TaskShenPiActivity taskShenPiActivity = null;
    
    /**
     * inforUpdate replaces it with a new instance, and that new one is the adapter attached to
     * listview.
     */
    public FragmentTaskShenPiSendedAdater fragmentTaskShenPiSendedAdater = null;
    
    private LinearLayout no_date_lin = null;
    private ListView listview = null;
    
    private int index = 0;
    
    public FragmentTaskShenPiSended(){}
    /**
     * 构造方法
     * @param index
     */
    public FragmentTaskShenPiSended(int index,TaskShenPiActivity taskShenPiActivity){
        this.index = index;
        this.taskShenPiActivity = taskShenPiActivity;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity is available here because onCreate runs while the fragment is attached. The
        // application context is cast to LBSApplication, which throws ClassCastException if the
        // app runs under another Application class.
        context = getActivity();
        app_ = (LBSApplication)context.getApplicationContext();
        fragmentTaskShenPiSendedInterfaceF = new FragmentTaskShenPiSendedImpl(app_, context);
        // Registers this fragment as the Impl's callback, so results arrive in upList, upCacheList
        // and noDate.
        fragmentTaskShenPiSendedInterfaceF.setFragmentTaskShenPiSendedImplInterf(this);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // After a view re-creation, a retained rootView may still belong to its old parent.
        // Detaching it first avoids the IllegalStateException that a container throws when it is
        // given a child that already has a parent.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }else{
            rootView = inflater.inflate(R.layout.fragmentshenpihistoryqingjia_layout, container, false);
            
            no_date_lin = (LinearLayout)rootView.findViewById(R.id.no_date_lin);
            listview = (ListView)rootView.findViewById(R.id.listview);
            
            fragmentTaskShenPiSendedAdater = new FragmentTaskShenPiSendedAdater(context);
            fragmentTaskShenPiSendedAdater.setFragmentTaskShenPiSendedAdaterInterfa(this);
            listview.setAdapter(fragmentTaskShenPiSendedAdater);
            listview.setOnScrollListener(this);
            
            //载入本地临时数据
            fragmentTaskShenPiSendedInterfaceF.onInforCacheDate();
            // Cached rows are requested before the page data. upCacheList turns the scroll flag
            // off so cached rows cannot trigger paging, and upList turns it back on only when a
            // full page arrives.
            fragmentTaskShenPiSendedInterfaceF.onInforDate();
        }

        return rootView;
    }

    
    /**
     * 信息数据更新
     */
    public void inforUpdate(){
        // With the page reset to 1, upList clears the adapter on the next result, and the scroll
        // flag set to true lets paging start again.
        fragmentTaskShenPiSendedInterfaceF.setPage(1);
        fragmentTaskShenPiSendedInterfaceF.setScrollBoole(true);
        // A fresh adapter empties the list at once, so it stays empty until the reload answers.
        fragmentTaskShenPiSendedAdater  = new FragmentTaskShenPiSendedAdater(context);
        fragmentTaskShenPiSendedAdater.setFragmentTaskShenPiSendedAdaterInterfa(this);
        listview.setAdapter(fragmentTaskShenPiSendedAdater);
        listview.setOnScrollListener(this);
        fragmentTaskShenPiSendedInterfaceF.onInforDate();
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
    
    @Override
    public void onClick(View v) {
    }

    
    @Override
    public boolean onLongClick(View v) {
        return false;
    }
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        // With a PageSize of 10, page 1 gives a totalItemCount of 10. When rows 3 to 9 are
        // visible, 3 + 7 = 10 equals totalItemCount, so page 2 is requested. A list shorter than
        // PageSize never pages.
        int int_tatlTtemCount = firstVisibleItem+visibleItemCount;
        if(totalItemCount>=fragmentTaskShenPiSendedInterfaceF.PageSize()){
            if (int_tatlTtemCount == totalItemCount) {
                if(fragmentTaskShenPiSendedInterfaceF.ScrollBoole()){
                    // The flag is cleared before the request, so further onScroll calls made
                    // during the load do nothing. upList sets it again only when the page held
                    // exactly PageSize rows.
                    fragmentTaskShenPiSendedInterfaceF.setScrollBoole(false);
                    fragmentTaskShenPiSendedInterfaceF.setPage(fragmentTaskShenPiSendedInterfaceF.Page()+1);
                    fragmentTaskShenPiSendedInterfaceF.onInforDate();
                }
            }
        }
    }

    
    @Override
    public void upList(List<ObjTaskNew> list) {
        // Exactly PageSize rows means more may follow. A shorter page leaves the flag false, so
        // paging stops after the last page.
        if(fragmentTaskShenPiSendedInterfaceF.PageSize()==list.size()){
            fragmentTaskShenPiSendedInterfaceF.setScrollBoole(true);
        }
        // Page 1 replaces the shown rows; later pages are appended.
        if(fragmentTaskShenPiSendedInterfaceF.Page()==1){
            fragmentTaskShenPiSendedAdater.clearList();
        }
        fragmentTaskShenPiSendedAdater.upList(list);
        no_date_lin.setVisibility(View.GONE);
    }
    @Override
    public void upCacheList(List<ObjTaskNew> list){
        // Cached rows are shown, but paging stays off until real page data comes in.
        fragmentTaskShenPiSendedInterfaceF.setScrollBoole(false);
        fragmentTaskShenPiSendedAdater.upList(list);
    }
    /**
     * 没有数据
     */
    @Override
    public void noDate(){
        // Empties the adapter and shows the empty-state panel. Its first child must be a TextView,
        // or the cast below throws.
        fragmentTaskShenPiSendedAdater.clearList();
        fragmentTaskShenPiSendedAdater.notifyDataSetChanged();
        ((TextView)no_date_lin.getChildAt(0)).setText("当前没有已发布数据！");
        no_date_lin.setVisibility(View.VISIBLE);
    }
    @Override
    public void onTaskDone(ObjTaskNew objTaskNew) {
    }


    @Override
    public void PlayAudio(int groupPosition, int childPosition,
            BaseAdapter baseAdapter) {
        // Passes the adapter as well as both positions, so the Impl can find the item in the list
        // that was tapped.
        fragmentTaskShenPiSendedInterfaceF.PlayAudio(groupPosition,childPosition,baseAdapter);
        
    }
    @Override
    public void toSeeMap(int groupPosition, int childPosition,
            BaseAdapter baseAdapter) {
        // The cast only works if the callback came from a FragmentTaskShenPiSendedAdater; any
        // other BaseAdapter throws ClassCastException.
        FragmentTaskShenPiSendedAdater fragmentTaskShenPiOkAdater = (FragmentTaskShenPiSendedAdater)baseAdapter;
        List<ObjTaskNew> list_tasknew = fragmentTaskShenPiOkAdater.getList();
        // LocationOverlayActivity gets the whole list plus the tapped group and child positions,
        // not a single item.
        Intent intent_dan_item = new Intent(context,LocationOverlayActivity.class);
        intent_dan_item.putExtra("TAB", 43);
        intent_dan_item.putExtra("groupPosition", groupPosition);
        intent_dan_item.putExtra("childPosition", childPosition);
        intent_dan_item.putParcelableArrayListExtra("taskGuiJi",(ArrayList) (Serializable) list_tasknew);
        startActivity(intent_dan_item);
    }
    
}
