/*
 * 地图界面. The drawn map of the original screen is a renderer (the Baidu map SDK) that is not part
 * of this build: a plain list (the view bmapView) stands in for it and lists the points the caller
 * passes, in their order, each with its address and time. In pick mode (TAB_LCATION 1) the screen
 * takes a location fix through LBSApplication's location client and "确定" returns the address and
 * coordinates as TAB_ADDRESS, TAB_LATITUDE and TAB_LONGITUDE.
 */
package com.galdetec.lbs;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galdetec.entity.Locus;
import com.galdetec.entity.ObjSaleTrace;
import com.galdetec.entity.ObjTaskHuiF;
import com.galdetec.entity.ObjTaskNew;
import com.galdetec.entity.Task;
import com.galdetec.entity.Visit;
import com.galdetec.utls.LBSUtils;
import com.galdetec.utls.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class LocationOverlayActivity extends BaseActivity {

	/**
	 * TAB: 0 one day of a track ("GuiJi", "position"), 1 the points of "GuiJi", 3 pick an address,
	 * 41 one sale visit and 42 the visits of one day ("saleGuiJi", "groupPosition",
	 * "childPosition"), 43 the replies of one task ("taskGuiJi"); -1 (no TAB) the current place.
	 */
	private int TAB = -1;
	private int TAB_LCATION = 0;
	private int position = 0;
	private List<Locus> list_locus = null;

	private TextView tv_title = null;
	private ListView bmapView = null;
	private ArrayAdapter<String> adapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_overlay);
		Intent intent = getIntent();
		TAB = intent.getIntExtra("TAB", -1);
		TAB_LCATION = intent.getIntExtra("TAB_LCATION", 0);
		position = intent.getIntExtra("position", 0);

		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_map_address = (TextView) findViewById(R.id.tv_map_address);
		bmapView = (ListView) findViewById(R.id.bmapView);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
		bmapView.setAdapter(adapter);

		if (TAB_LCATION == 1 || TAB == -1) {
			tv_title.setText(TAB_LCATION == 1 ? "选择地址" : "当前位置");
			findViewById(R.id.lin_map_address).setVisibility(View.VISIBLE);
			if (TAB_LCATION == 1) {
				findViewById(R.id.btn_add).setVisibility(View.VISIBLE);
			}
			startLocationOption_(3);
		} else {
			tv_title.setText("轨迹");
			onShowPoints();
		}
	}

	@SuppressWarnings("unchecked")
	private <T> List<T> listExtra(String key) {
		Object o = getIntent().getExtras() == null ? null : getIntent().getExtras().get(key);
		return o == null ? new ArrayList<T>() : (List<T>) o;
	}

	private void onShowPoints() {
		List<String> rows = new ArrayList<String>();
		int group = getIntent().getIntExtra("groupPosition", 0);
		int child = getIntent().getIntExtra("childPosition", 0);
		switch (TAB) {
		case 0:
			list_locus = listExtra("GuiJi");
			findViewById(R.id.lin_map_day_next).setVisibility(View.VISIBLE);
			if (position < list_locus.size()) {
				tv_title.setText(TimeUtil.formatDateSimple(list_locus.get(position).getDate()) + "");
				addTasks(rows, list_locus.get(position));
			}
			break;
		case 1:
			list_locus = listExtra("GuiJi");
			if (LBSUtils.onPanDuan(getIntent().getStringExtra("date"))) {
				tv_title.setText(getIntent().getStringExtra("date"));
			}
			for (Locus locus : list_locus) {
				addTasks(rows, locus);
			}
			break;
		case 41:
		case 42:
			List<ObjSaleTrace> list_sale = listExtra("saleGuiJi");
			if (group < list_sale.size()) {
				List<Visit> visits = list_sale.get(group).getTraceList();
				for (int i = 0; visits != null && i < visits.size(); i++) {
					if (TAB == 42 || i == child) {
						Visit v = visits.get(i);
						rows.add((rows.size() + 1) + ". " + v.getName() + "\n" + v.getAddress() + "\n" + time(v.getAddTime()));
					}
				}
			}
			break;
		case 43:
			List<ObjTaskNew> list_task = listExtra("taskGuiJi");
			if (group < list_task.size() && list_task.get(group).getTaskReplyList() != null) {
				for (ObjTaskHuiF huif : list_task.get(group).getTaskReplyList()) {
					rows.add((rows.size() + 1) + ". " + huif.getAddress() + "\n" + TimeUtil.formatTimeSimple(huif.getAddTime()));
				}
				bmapView.setSelection(child);
			}
			break;
		}
		adapter.clear();
		adapter.addAll(rows);
	}

	private void addTasks(List<String> rows, Locus locus) {
		if (locus.getInstructions() == null) {
			return;
		}
		for (Task task : locus.getInstructions()) {
			rows.add((rows.size() + 1) + ". " + task.getAddress() + "\n" + time(task.getAddTime()));
		}
	}

	private String time(String epochSeconds) {
		return LBSUtils.onPanDuan(epochSeconds) ? TimeUtil.formatTimeSimple(epochSeconds) : "";
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_add:
			Intent intent = new Intent();
			intent.putExtra("TAB_ADDRESS", address == null ? "" : address);
			intent.putExtra("TAB_LATITUDE", latitude == null ? "" : latitude);
			intent.putExtra("TAB_LONGITUDE", longitude == null ? "" : longitude);
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.map_btn_dingwei_dq:
			startLocationOption_(3);
			break;
		case R.id.map_btn_previous:
			if (position > 0) {
				position--;
				onShowPoints();
			}
			break;
		case R.id.map_btn_next:
			if (list_locus != null && position < list_locus.size() - 1) {
				position++;
				onShowPoints();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}
}
