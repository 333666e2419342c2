/*
 * Lists a fixed set of leave types and holds no data of its own. The row count and items come from
 * the array LBSUtils.KQIN_RESON, and each row's text comes from LBSUtils.KQinReson(position). Rows
 * keep their text view in a ViewHolder stored as the view tag, so findViewById runs only when a
 * row is first inflated.
 */
package com.galdetec.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdetec.lbs.R;
import com.galdetec.utls.LBSUtils;

/**
 * Leave-type picker rows: the names of LBSUtils.KQIN_RESON in their order, so the tapped position
 * is the typeOfLeave that LBSUtils.KQinReson turns back into the same name.
 */
public class FragmentTestConditionsQinJiaLeiXinAdapter extends BaseAdapter {
    private LayoutInflater inflater = null;

    public FragmentTestConditionsQinJiaLeiXinAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return LBSUtils.KQIN_RESON.length;
    }

    @Override
    public Object getItem(int position) {
        // Gives the raw array entry, while getView shows the text of KQinReson for the same
        // position.
        return LBSUtils.KQIN_RESON[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.fragmenttestconditionsqinjialeixin_item, null);
            holder.tv = (TextView) convertView.findViewById(R.id.fragmenttestconditionsqinjialeixin_item_tv);
            // The tag lets a recycled row skip the lookup; the else branch depends on every row
            // having been made here.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv.setText(LBSUtils.KQinReson(position));
        return convertView;
    }

    /**
     * Non-static, so each holder also keeps a reference to its adapter.
     */
    public class ViewHolder {
        public TextView tv;
    }
}
