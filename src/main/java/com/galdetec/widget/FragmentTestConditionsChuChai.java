/*
 * Shows a paged list of ObjKQinChuChai records with an add button, loaded through a
 * FragmentTestConditionsChuChaiImpl that reports back through upList, upCacheList and noDate. The
 * two-argument constructor also resets shared static paging values in LBSConstants. onCreate
 * builds the Impl. onCreateView inflates once, labels the button and then requests cached rows and
 * the first page. Reaching the end of a full page requests the next one, gated by the Impl's
 * scroll flag, and the button hands the adapter to the Impl's onChuChaiDone.
 */
package com.galdetec.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galdetec.adapter.FragmentTestConditionsChuChaiAdapter;
import com.galdetec.adapter.TestConditionsSignAdapter;
import com.galdetec.entity.ObjKQinChuChai;
import com.galdetec.lbs.Impl.FragmentTestConditionsChuChaiImpl;
import com.galdetec.lbs.Impl.inter.FragmentTestConditionsChuChaiIntefaceF;
import com.galdetec.lbs.LBSApplication;
import com.galdetec.lbs.R;
import com.galdetec.lbs.TestConditionsActivity;
import com.galdetec.utls.LBSConstants;

import java.util.List;

/**
 * 出差申请
 */
@SuppressLint("ValidFragment")
public class FragmentTestConditionsChuChai extends Fragment implements
        View.OnClickListener, View.OnLongClickListener, AbsListView.OnScrollListener,
        FragmentTestConditionsChuChaiImpl.FragmentTestConditionsChuChaiImplInterface {

    /**
     * Inflated once and reused, so returning to this fragment reattaches the same hierarchy.
     */
    private View rootView = null;
    
    // 出差申请
    private FragmentTestConditionsChuChaiIntefaceF fragmentTestConditionsChuChaiIntefaceF = null;
    
    
    /**
     * Stays null until a parent calls setFragmentTestConditionsChuChaiInterface.
     */
    public FragmentTestConditionsChuChaiInterface fragmentTestConditionsChuChaiInterface = null;
    
    private Context context = null;
    private LBSApplication app_ = null;
    private TestConditionsActivity testConditionsActivity = null;  
    private LinearLayout no_date_lin = null;
    
    public FragmentTestConditionsChuChaiAdapter fragmentTestConditionsChuChaiAdapter = null;
    
    private int index = 0;

    public FragmentTestConditionsChuChai() {
    }

    public FragmentTestConditionsChuChai(int index,
            TestConditionsActivity testConditionsActivity) {
        this.index = index;
        this.testConditionsActivity = testConditionsActivity;
        // These are static fields, so building the fragment this way resets paging values seen by
        // any code that reads LBSConstants. The no-argument constructor leaves them unchanged.
        LBSConstants.FragmentTestConditionsSign_BOOF = true;
        LBSConstants.FragmentTestConditionsSign_PAGE_NOW=1;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        // The cast throws ClassCastException unless the application class is LBSApplication.
        app_ = (LBSApplication) context.getApplicationContext();
        fragmentTestConditionsChuChaiIntefaceF = new FragmentTestConditionsChuChaiImpl(
                app_, context);
        fragmentTestConditionsChuChaiIntefaceF
                .setFragmentTestConditionsChuChaiImplInterface(this);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // These are locals because, after the first inflation, the list and button are reached
        // only through the retained rootView and the adapter field.
        Button button = null;
        ListView listview = null;

        // A retained view must be detached from its previous parent before the new container can
        // take it.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(
                    R.layout.fragmenttestconditionsqinjia_layout, container,
                    false);
            
            no_date_lin = (LinearLayout)rootView.findViewById(R.id.no_date_lin);
            listview = (ListView) rootView.findViewById(R.id.listview);
            button = (Button)rootView.findViewById(R.id.fragment_btn_add);
            button.setText("出差申请");
            fragmentTestConditionsChuChaiAdapter = new FragmentTestConditionsChuChaiAdapter(
                    context);
            listview.setAdapter(fragmentTestConditionsChuChaiAdapter);
            listview.setOnScrollListener(this);
            button.setOnClickListener(this);
            
          //载入本地临时数据
            fragmentTestConditionsChuChaiIntefaceF.inforCacheDate();
            // Cached rows are requested before the first page. upCacheList turns paging off until
            // upList receives a full page.
            fragmentTestConditionsChuChaiIntefaceF.inforDate();
        }

        return rootView;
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
    
    public interface FragmentTestConditionsChuChaiInterface {
        public void getExpandableListView(
                ExpandableListView expandableListView,
                TestConditionsSignAdapter testConditionsSignAdapter, int flag);
    }
    
    /**
     * 对接口 接口消息进行引用
     * 
     * @param fragmentTestConditionsChuChaiInterface
     */
    public void setFragmentTestConditionsChuChaiInterface(
    		FragmentTestConditionsChuChaiInterface fragmentTestConditionsChuChaiInterface) {
        this.fragmentTestConditionsChuChaiInterface = fragmentTestConditionsChuChaiInterface;
    }

    @Override
    public void onClick(View v) {
        // Only the add button is registered with this listener, so any other id falls through to
        // default and does nothing.
        switch (v.getId()) {
        
        case R.id.fragment_btn_add:
        	// The list's adapter is passed, so the Impl works on the rows this fragment shows.
        	fragmentTestConditionsChuChaiIntefaceF.onChuChaiDone(fragmentTestConditionsChuChaiAdapter);
            break;
        default:
            break;
        }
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
        // With a PageSize of 10 and 10 rows loaded, showing rows 5 to 9 gives 5 + 5 = 10, equal to
        // totalItemCount, so page 2 is requested. A list shorter than PageSize never triggers
        // paging.
        int int_tatlTtemCount = firstVisibleItem+visibleItemCount;
        if(totalItemCount>=fragmentTestConditionsChuChaiIntefaceF.PageSize()){
            if (int_tatlTtemCount == totalItemCount) {
                if(fragmentTestConditionsChuChaiIntefaceF.ScrollBoole()){
                    // Turning the flag off before fetching keeps the repeated onScroll calls
                    // during a load from sending duplicate page requests.
                    fragmentTestConditionsChuChaiIntefaceF.setScrollBoole(false);
                    fragmentTestConditionsChuChaiIntefaceF.setPage(fragmentTestConditionsChuChaiIntefaceF.Page()+1);
                    fragmentTestConditionsChuChaiIntefaceF.inforDate();
                }
            }
        }
    }

    
    
    @Override
    public void upList(List<ObjKQinChuChai> list){
        no_date_lin.setVisibility(View.GONE);
        // Exactly PageSize rows means another page may exist. A shorter result leaves paging off.
        if(list.size()==fragmentTestConditionsChuChaiIntefaceF.PageSize()){
            fragmentTestConditionsChuChaiIntefaceF.setScrollBoole(true);
        }
        // Page 1 replaces the existing rows; higher pages are appended after them.
        if(fragmentTestConditionsChuChaiIntefaceF.Page()==1){
            fragmentTestConditionsChuChaiAdapter.Clear();
        }
        fragmentTestConditionsChuChaiAdapter.upList(list);
    }
    @Override
    public void upCacheList(List<ObjKQinChuChai> list){
        no_date_lin.setVisibility(View.GONE);
        // Cached rows are shown with paging off, so only real page data can enable scrolling for
        // more.
        fragmentTestConditionsChuChaiIntefaceF.setScrollBoole(false);
        fragmentTestConditionsChuChaiAdapter.upList(list);
    }
    
    @Override
    public void noDate() {
        // The message appears only when no rows are shown, so a noDate call after rows have loaded
        // leaves them visible.
        if(fragmentTestConditionsChuChaiAdapter == null || fragmentTestConditionsChuChaiAdapter.getCount() == 0){
            ((TextView)no_date_lin.getChildAt(0)).setText("没有出差记录 点击 “出差申请” 添加！");
            no_date_lin.setVisibility(View.VISIBLE);
        }
    }
}
