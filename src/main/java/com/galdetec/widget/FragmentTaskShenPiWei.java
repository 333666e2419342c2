/*
 * Shows a paged list of ObjTaskNew rows through a FragmentTaskShenPiWeiImpl that sends results
 * back into upList, upCacheList and noDate, and lets a row be acted on from the list. onCreate
 * builds the Impl. If the fragment was created through the no-argument constructor, onCreate also
 * takes the host TaskShenPiActivity from getActivity. onCreateView inflates only once and requests
 * cached rows and then page data, and scrolling to the end of a full page fetches the next one.
 * Adapter callbacks send row handling to the Impl and map lookups to the activity or to
 * LocationOverlayActivity. onGetTuiSend restarts loading from page 1.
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
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galdetec.adapter.FragmentTaskShenPiWeiAdater;
import com.galdetec.adapter.TestConditionsSignAdapter;
import com.galdetec.entity.ObjTaskNew;
import com.galdetec.lbs.LBSApplication;
import com.galdetec.lbs.LocationOverlayActivity;
import com.galdetec.lbs.R;
import com.galdetec.lbs.TaskShenPiActivity;
import com.galdetec.widget.Impl.FragmentTaskShenPiWeiImpl;
import com.galdetec.widget.Impl.inter.FragmentTaskShenPiWeiInterfaceF;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 未审批
 */
@SuppressLint("ValidFragment")
public class FragmentTaskShenPiWei extends Fragment implements View.OnClickListener,
        View.OnLongClickListener ,AbsListView.OnScrollListener, FragmentTaskShenPiWeiImpl.FragmentTaskShenPiWeiImplInterf,
        FragmentTaskShenPiWeiAdater.FragmentTaskShenPiWeiAdaterInterfa {
    /**
     * Inflated once and kept, so a later onCreateView reattaches it instead of inflating again.
     */
    private View rootView = null;
    
    /**
     * Created in onCreate. It owns the page number, page size and scroll flag shared by onScroll,
     * upList and onGetTuiSend.
     */
    public FragmentTaskShenPiWeiInterfaceF fragmentTaskShenPiWeiInterfaceF = null; //未审批的执行
    
    private Context context = null;
    private LBSApplication app_ = null;
    
    private FragmentTaskShenPiWeiImpl.FragmentTaskShenPiWeiImplInterf fragmentTaskShenPiWeiImplInterf = null;

    /**
     * noticeTaskShenPiOkUpDate and getMap call into this, so they need it set, either by the
     * constructor or by the fallback in onCreate.
     */
    private TaskShenPiActivity taskShenPiActivity = null;
    
    public FragmentTaskShenPiWeiAdater fragmentTaskShenPiWeiAdater = null;
    
    private LinearLayout no_date_lin = null;
    private ListView listview = null;
    
    private int index = 0;
    
    /**
     * Used when the framework re-creates the fragment on its own. On that path taskShenPiActivity
     * is taken from the hosting activity in onCreate.
     */
    public FragmentTaskShenPiWei(){}
    /**
     * 构造方法
     * @param index
     */
    public FragmentTaskShenPiWei(int index,TaskShenPiActivity taskShenPiActivity){
        this.index = index;
        this.taskShenPiActivity = taskShenPiActivity;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        // The host activity is used only when no instance was passed to the constructor, so a
        // reference given explicitly is kept.
        if (taskShenPiActivity == null && context instanceof TaskShenPiActivity) {
            taskShenPiActivity = (TaskShenPiActivity) context;
        }
        // The cast throws ClassCastException unless the application class is LBSApplication.
        app_ = (LBSApplication) context.getApplicationContext();
        fragmentTaskShenPiWeiInterfaceF = new FragmentTaskShenPiWeiImpl(
                app_, context);
        fragmentTaskShenPiWeiInterfaceF
                .setFragmentTaskShenPiWeiImplInterf(this);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Detaches a retained view from its old parent before returning it; otherwise the new
        // container would refuse a child that already has a parent.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(
                    R.layout.fragmentshenpihistoryqingjia_layout, container,
                    false);
            
            no_date_lin = (LinearLayout)rootView.findViewById(R.id.no_date_lin);
            listview = (ListView)rootView.findViewById(R.id.listview);
            
            fragmentTaskShenPiWeiAdater = new FragmentTaskShenPiWeiAdater(context);
            fragmentTaskShenPiWeiAdater.setFragmentTaskShenPiWeiAdaterInterfa(this);
            listview.setAdapter(fragmentTaskShenPiWeiAdater);
            listview.setOnScrollListener(this);
            
          //载入本地临时数据
            fragmentTaskShenPiWeiInterfaceF.onInforCacheDate();
            // Cached rows go first and leave paging off. The page request that follows turns
            // paging on only if it returns a full page.
            fragmentTaskShenPiWeiInterfaceF.onInforDate();
        }
        
        return rootView;
    }

    

    
    /**
     * 对接口 接口消息进行引用
     * 
     * @param fragmentTaskShenPiWeiImplInterf
     */
    public void FragmentTaskShenPiWeiImplInterf(
            FragmentTaskShenPiWeiImpl.FragmentTaskShenPiWeiImplInterf fragmentTaskShenPiWeiImplInterf) {
        this.fragmentTaskShenPiWeiImplInterf = fragmentTaskShenPiWeiImplInterf;
    }
    
    /**
     * 关联到 父组件
     */
    public interface FragmentTaskShenPiWeiInterface {
        /**
         * Contract for a parent component that receives an ExpandableListView, its
         * TestConditionsSignAdapter and an int flag.
         */
        public void getExpandableListView(
                ExpandableListView expandableListView,
                TestConditionsSignAdapter testConditionsSignAdapter, int flag);
    }
    
    /**
     * 收到推送消息
     */
    public void onGetTuiSend(){
        // no_date_lin exists only after onCreateView. The listview calls below also need that view
        // to have been created first.
        if(no_date_lin!=null){
            no_date_lin.setVisibility(View.GONE);
        }
        // Going back to page 1 makes the next upList clear the rows, and setting the flag lets
        // scrolling page again.
        fragmentTaskShenPiWeiInterfaceF.setPage(1);
        fragmentTaskShenPiWeiInterfaceF.setScrollBoole(true);
        // Swapping in a new adapter empties the list at once while the reload runs.
        fragmentTaskShenPiWeiAdater  = new FragmentTaskShenPiWeiAdater(context);
        fragmentTaskShenPiWeiAdater.setFragmentTaskShenPiWeiAdaterInterfa(this);
        listview.setAdapter(fragmentTaskShenPiWeiAdater);
        listview.setOnScrollListener(this);
        fragmentTaskShenPiWeiInterfaceF.onInforDate();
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
        // With a PageSize of 10 and 10 rows loaded, when rows 4 to 9 are visible, 4 + 6 = 10
        // equals totalItemCount, so page 2 is fetched. A list with fewer than 10 rows never pages.
        int int_tatlTtemCount = firstVisibleItem+visibleItemCount;
        if(totalItemCount>=fragmentTaskShenPiWeiInterfaceF.PageSize()){
            if (int_tatlTtemCount == totalItemCount) {
                if(fragmentTaskShenPiWeiInterfaceF.ScrollBoole()){
                    // Turning the flag off first blocks repeat requests from the many onScroll
                    // calls made while a page loads.
                    fragmentTaskShenPiWeiInterfaceF.setScrollBoole(false);
                    fragmentTaskShenPiWeiInterfaceF.setPage(fragmentTaskShenPiWeiInterfaceF.Page()+1);
                    fragmentTaskShenPiWeiInterfaceF.onInforDate();
                }
            }
        }
    }

    
    @Override
    public void upList(List<ObjTaskNew> list) {
        // A page of exactly PageSize rows allows another fetch. A shorter page leaves paging off.
        if(fragmentTaskShenPiWeiInterfaceF.PageSize()==list.size()){
            fragmentTaskShenPiWeiInterfaceF.setScrollBoole(true);
        }
        // Page 1 replaces the rows; higher pages are appended to them.
        if(fragmentTaskShenPiWeiInterfaceF.Page()==1){
            fragmentTaskShenPiWeiAdater.clearList();
        }
        fragmentTaskShenPiWeiAdater.upList(list);
        no_date_lin.setVisibility(View.GONE);
    }
    @Override
    public void upCacheList(List<ObjTaskNew> list){
        // Paging is turned off while only cached rows are shown.
        fragmentTaskShenPiWeiInterfaceF.setScrollBoole(false);
        fragmentTaskShenPiWeiAdater.upList(list);
        
    }
    /**
     * 没有数据
     */
    @Override
    public void noDate(){
        // Clears the rows and shows the empty panel, whose first child must be a TextView for the
        // cast below.
        fragmentTaskShenPiWeiAdater.clearList();
        fragmentTaskShenPiWeiAdater.notifyDataSetChanged();
        ((TextView)no_date_lin.getChildAt(0)).setText("当前没有未审批数据！");
        no_date_lin.setVisibility(View.VISIBLE);
    }
    @Override
    public void onTaskDone(ObjTaskNew objTaskNew,int position) {
        // Passes this fragment's adapter and the row position, so the Impl can act on that row in
        // the list shown here.
        fragmentTaskShenPiWeiInterfaceF.onShenPiDone(fragmentTaskShenPiWeiAdater,objTaskNew,position);
    }
    @Override
    public void noticeTaskShenPiOkUpDate() {
        // The activity refreshes its other tabs after a row here is handled.
        taskShenPiActivity.tabUpDate(2);
        // Both calls need taskShenPiActivity to be set. Tab 2 is refreshed before tab 0.
        taskShenPiActivity.tabUpDate(0);
    }
    @Override
    public void PlayAudio(int groupPosition, int childPosition,
            BaseAdapter baseAdapter) {
        fragmentTaskShenPiWeiInterfaceF.PlayAudio(groupPosition,childPosition,baseAdapter);
        
    }
    @Override
    public void toSeeMap(int groupPosition, int childPosition,
            BaseAdapter baseAdapter) {
        // Throws ClassCastException if the callback came from an adapter other than a
        // FragmentTaskShenPiWeiAdater.
        FragmentTaskShenPiWeiAdater fragmentTaskShenPiWeiAdaterCast = (FragmentTaskShenPiWeiAdater)baseAdapter;
        List<ObjTaskNew> list_tasknew = fragmentTaskShenPiWeiAdaterCast.getList();
        // The target activity gets the full list and the tapped group and child positions.
        Intent intent_dan_item = new Intent(context,LocationOverlayActivity.class);
        intent_dan_item.putExtra("TAB", 43);
        intent_dan_item.putExtra("groupPosition", groupPosition);
        intent_dan_item.putExtra("childPosition", childPosition);
        intent_dan_item.putParcelableArrayListExtra("taskGuiJi",(ArrayList) (Serializable) list_tasknew);
        startActivity(intent_dan_item);
    }
    /**
     *  查阅指定的位置
     * @param objTaskNew
     */
    @Override
    public void getMap(ObjTaskNew objTaskNew) {
        // Hands the row to the host activity instead of starting a new activity, as toSeeMap does.
        taskShenPiActivity.getMap(objTaskNew);
    }
}
