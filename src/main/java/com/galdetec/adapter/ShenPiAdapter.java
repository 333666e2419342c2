/*
 * Turns one combined approval record into a flat list of rows for a list view, and each row
 * carries a kind flag: 1 for leave, 2 for overtime, 3 for business travel. setUpDate builds the
 * rows, and getView binds each row through a recycled ViewHolder. getView shows only the section
 * that matches the row's flag. Each row's three buttons copy the typed remark into the row, then
 * call the callback for that row's kind with an action code: 1 agree, 2 reject, 3 forward. The
 * callback must be set through setShenPiAdapterInterface before any button is clicked, because the
 * click handlers call it directly; setDealetPostion lets the caller drop a row once it has been
 * handled.
 */
package com.galdetec.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galdetec.entity.ObjKQinAllShenPi;
import com.galdetec.entity.ObjKQinChuChai;
import com.galdetec.entity.ObjKQinJiaBan;
import com.galdetec.entity.ObjKQinQingJ;
import com.galdetec.lbs.LBSApplication;
import com.galdetec.lbs.R;
import com.galdetec.utls.LBSUtils;
import com.galdetec.utls.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class ShenPiAdapter extends BaseAdapter
{
	
	/*审批 回调*/
	private ShenPiAdapterInterface shenPiAdapterInterface = null;
		
	/**
	 * Used to build the inflater and to show the toast in the forward handler.
	 */
	private Context context = null;
	/**
	 * Read only by the forward handler, to get the current user's role ids.
	 */
	private LBSApplication app_ = null;
	private LayoutInflater inflater = null;
	
	/*审批 数据*/
	private ObjKQinAllShenPi objKQinAllShenPi = null;
	
	
	/*最终使用*/
	private List<ShenPFenLei> list_final = new ArrayList<ShenPFenLei>();
	
	public ShenPiAdapter(Context context,LBSApplication app_)
	{
		super();
		this.context = context;
		this.app_ = app_;
		inflater = LayoutInflater.from(context);
	}
	
	/**
	 * A null argument returns at once and leaves the old rows as they were. Rows are added in
	 * groups: all leave, then all overtime, then all travel. For example, 2 leave, 1 overtime and
	 * 3 travel records give leave rows 0–1, an overtime row at 2 and travel rows at 3–5. Each of
	 * the three getters must return a non-null list, since size() is called on it.
	 */
	public void setUpDate(ObjKQinAllShenPi objKQinAllShenPi)
	{
		if(objKQinAllShenPi != null)
		{
			this.objKQinAllShenPi = objKQinAllShenPi;
		}else
		{
			return ;
		}
		
		// Clearing first makes a repeated call replace the rows instead of appending to them.
		if(list_final != null)
			list_final.clear();
		int i=0;
		/*生成数据集合*/
		/*请假*/
		for(i=0;i<objKQinAllShenPi.getLeaveRecordList().size();i++)
		{
			list_final.add(new ShenPFenLei(
					1,
					objKQinAllShenPi.getLeaveRecordList().get(i),
					null,
					null,
					""));
		}
		/*加班*/
		for(i=0;i<objKQinAllShenPi.getOvertimeWorkList().size();i++)
		{
			list_final.add(new ShenPFenLei(
					2,
					null,
					objKQinAllShenPi.getOvertimeWorkList().get(i),
					null,
					""));
		}
		/*出差*/
		for(i=0;i<objKQinAllShenPi.getBizTravelList().size();i++)
		{
			list_final.add(new ShenPFenLei(
					3,
					null,
					null,
					objKQinAllShenPi.getBizTravelList().get(i),
					""));
		}
		
		// Makes the list view ask again for getCount and getView, so the new rows appear.
		this.notifyDataSetChanged();
	}
	
	/**
	 * Rows after the removed index move down by one. For example, removing row 1 of 3 puts the old
	 * row 2 at index 1, and the rebind started by the notify gives its buttons position 1. An
	 * index out of range throws IndexOutOfBoundsException.
	 */
	public void setDealetPostion(int posion)
	{
		/*移除 操作*/
		list_final.remove(posion);
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount()
	{
		return list_final.size();
	}

	@Override
	public Object getItem(int position)
	{
		return list_final.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The id is just the position, so after a removal the same record gets a different id.
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder = null;
		
		if(convertView == null)
		{
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.shenpi_item_all, null);
			
			holder.lin_qingJ = (LinearLayout)convertView.findViewById(R.id.shenpi_qj);
			holder.lin_jiaB = (LinearLayout)convertView.findViewById(R.id.shenpi_lin_jb);
			holder.lin_chuC = (LinearLayout)convertView.findViewById(R.id.shenpi_lin_cc);
			
			holder.tv_s_leixing = (TextView)convertView.findViewById(R.id.shenpi_item_tv_leixing);
			holder.tv_time_right = (TextView)convertView.findViewById(R.id.shenpi_item_tv_time);
			holder.tv_s_people = (TextView)convertView.findViewById(R.id.shenpi_item_tv_shen_people);
			holder.tv_content = (TextView)convertView.findViewById(R.id.shenpi_item_tv_content);
			holder.tv_time_start = (TextView)convertView.findViewById(R.id.shenpi_item_tv_time_start);
			holder.tv_time_end = (TextView)convertView.findViewById(R.id.shenpi_item_tv_time_end);
			
			holder.btn_ok = (Button)convertView.findViewById(R.id.shenpi_item_btn_ok);
			holder.btn_no = (Button)convertView.findViewById(R.id.shenpi_item_btn_no);
			holder.btn_intent = (Button)convertView.findViewById(R.id.shenpi_item_btn_intent);
			
			/*请假*/
			holder.tv_qj_leixing = (TextView)convertView.findViewById(R.id.shenpi_item_leixing_qj);
			holder.tv_qj_shic = (TextView)convertView.findViewById(R.id.shenpi_item_shic_qj);
			holder.edt_remark = (EditText)convertView.findViewById(R.id.shenpi_item_edt_remark);
			/*加班*/
			holder.tv_jb_shic = (TextView)convertView.findViewById(R.id.shenpi_item_shic_jb);
			
			/*出差*/
			holder.tv_cc_m = (TextView)convertView.findViewById(R.id.shenpi_item_m_cc);
			holder.tv_cc_go = (TextView)convertView.findViewById(R.id.shenpi_item_go_cc);
			
			// Storing the holder as the view's tag lets a recycled view skip every findViewById
			// call.
			convertView.setTag(holder);
			
		}else
		{
			// Recycled view: its holder still points at the widgets, but they show the previous
			// row's content until the code below overwrites it.
			holder = (ViewHolder)convertView.getTag();
		}
		
		/*设置 界面 的 显示*/
		setUpView(holder);
		
		/*获取 对应的 值*/
		ShenPFenLei shenPFenLei = list_final.get(position);
		/*备注信息*/
		if(LBSUtils.onPanDuan(shenPFenLei.getRemark()))
		{
			// The remark is restored from the row on every bind because a recycled EditText would
			// otherwise show text typed for another row; when LBSUtils.onPanDuan rejects the
			// remark the field is cleared.
			holder.edt_remark.setText(shenPFenLei.getRemark());
		}else
		{
			holder.edt_remark.setText("");
		}
		
		// All three sections were hidden just before, so only the matching one becomes visible. A
		// flag outside 1–3 leaves all three hidden, and the shared header fields keep whatever the
		// recycled view last showed.
		if(shenPFenLei.getFlag_id() == 1)
		{	
			holder.lin_qingJ.setVisibility(View.VISIBLE);/*显示请假*/
			QinJiaDone(holder,shenPFenLei.getObjKQinQingJ(),position);
		}else if(shenPFenLei.getFlag_id() == 2)
		{
			holder.lin_jiaB.setVisibility(View.VISIBLE);
			JiaBanDone(holder,shenPFenLei.getObjKQinJiaBan(),position); 
		}else if(shenPFenLei.getFlag_id() == 3)
		{
			holder.lin_chuC.setVisibility(View.VISIBLE);
			ChuChaiDone(holder,shenPFenLei.getObjKQinChuChai(),position);
		}
		
		// Listeners are created again on every bind, so each one captures the position and
		// EditText of the row it is bound to now.
		final EditText editText = holder.edt_remark;
		/*同意*/
		holder.btn_ok.setOnClickListener(new View.OnClickListener()
		{
			// The remark is saved into the row before the callback, so the handler receives what
			// the user typed; the 1 passed in second place is the action code, not the row kind.
			@Override
			public void onClick(View v)
			{
				/*读取 输入的 备注信息*/
				list_final.get(position)
					.setRemark(
							editText.getText().toString());
				ShenPFenLei shenPFenLei = list_final.get(position);
				System.out.println("同意====================: "+shenPFenLei.getRemark());
				if(shenPFenLei.getFlag_id() == 1)
					shenPiAdapterInterface.onQingJian(shenPFenLei,1, position);
				else if(shenPFenLei.getFlag_id() == 2)
					shenPiAdapterInterface.onJiaBan(shenPFenLei,1, position);
				else if(shenPFenLei.getFlag_id() == 3)
					shenPiAdapterInterface.onChuChai(shenPFenLei,1, position);
			}
		});
		/*驳回*/
		holder.btn_no.setOnClickListener(new View.OnClickListener()
		{
			// Same flow as agree, but it passes action code 2.
			@Override
			public void onClick(View v)
			{
				/*读取 输入的 备注信息*/
				list_final.get(position)
					.setRemark(
							editText.getText().toString());
				ShenPFenLei shenPFenLei = list_final.get(position);
				System.out.println("驳回====================: "+shenPFenLei.getRemark());
				if(shenPFenLei.getFlag_id() == 1)
					shenPiAdapterInterface.onQingJian(shenPFenLei,2, position);
				else if(shenPFenLei.getFlag_id() == 2)
					shenPiAdapterInterface.onJiaBan(shenPFenLei,2, position);
				else if(shenPFenLei.getFlag_id() == 3)
					shenPiAdapterInterface.onChuChai(shenPFenLei,2, position);
			}
		});
		/*转发*/
		holder.btn_intent.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The toast appears, and no callback fires, only when the role-id string equals
				// exactly "|1|". Any other string, including one holding that segment among
				// others, goes on to dispatch action 3.
				if(app_.getCurUser().getRoleIds().equals("|1|"))
				{
					Toast.makeText(context, "您已经是最高权限，不能再转发了！", Toast.LENGTH_SHORT).show();
				}else
				{
					/*读取 输入的 备注信息*/
					list_final.get(position)
						.setRemark(
								editText.getText().toString());
					ShenPFenLei shenPFenLei = list_final.get(position);
					System.out.println("转发====================: "+shenPFenLei.getRemark());
					// Action code 3 is dispatched here, with the remark already saved into the
					// row.
					if(shenPFenLei.getFlag_id() == 1)
						shenPiAdapterInterface.onQingJian(shenPFenLei, 3,position);
					else if(shenPFenLei.getFlag_id() == 2)
						shenPiAdapterInterface.onJiaBan(shenPFenLei, 3,position);
					else if(shenPFenLei.getFlag_id() == 3)
						shenPiAdapterInterface.onChuChai(shenPFenLei, 3,position);
				}
				
			}
		});

		return convertView;
	}
	
	/**
	 * Fills the header fields shared by all three kinds. Each time value is joined with "" to make
	 * a string, then handed to TimeUtil.formatTimeSimple2.
	 */
	private void QinJiaDone(ViewHolder holder, ObjKQinQingJ objKQinQingJ,int posion)
	{
		holder.tv_s_leixing.setText("请假申请");
		holder.tv_time_right.setText(TimeUtil.formatTimeSimple2(objKQinQingJ.getAddTime()+""));
		holder.tv_s_people.setText(objKQinQingJ.getUserName());
		holder.tv_content.setText(objKQinQingJ.getContent());
		holder.tv_time_start.setText(TimeUtil.formatTimeSimple2(objKQinQingJ.getStartTime()+""));
		holder.tv_time_end.setText(TimeUtil.formatTimeSimple2(objKQinQingJ.getEndTime()+""));
		/*请假 部分数据*/
		holder.tv_qj_leixing.setText(LBSUtils.KQinReson(objKQinQingJ.getTypeOfLeave()));
		// The days value is shown as it is, with a unit suffix added: a value of 2 is shown as
		// "2（天）".
		holder.tv_qj_shic.setText(objKQinQingJ.getTotalDays()+""+"（天）");
		
	}
	
	/**
	 * Overtime version: the same header fields, and the hours value gets a unit suffix, so 3 is
	 * shown as "3（小时）".
	 */
	private void JiaBanDone(ViewHolder holder, ObjKQinJiaBan objKQinJiaBan,int posion)
	{
		holder.tv_s_leixing.setText("加班申请");
		holder.tv_time_right.setText(TimeUtil.formatTimeSimple2(objKQinJiaBan.getAddTime()+""));
		holder.tv_s_people.setText(objKQinJiaBan.getUserName());
		holder.tv_content.setText(objKQinJiaBan.getContent());
		holder.tv_time_start.setText(TimeUtil.formatTimeSimple2(objKQinJiaBan.getStartTime()+""));
		holder.tv_time_end.setText(TimeUtil.formatTimeSimple2(objKQinJiaBan.getEndTime()+""));
		/*加班 部分数据*/
		holder.tv_jb_shic.setText(objKQinJiaBan.getTotalHours()+""+"（小时）");
	}
	
	/**
	 * Travel version: the same header fields, plus departure and destination, shown as given.
	 */
	private void ChuChaiDone(ViewHolder holder, ObjKQinChuChai objKQinChuChai,int posion)
	{
		holder.tv_s_leixing.setText("出差申请");
		holder.tv_time_right.setText(TimeUtil.formatTimeSimple2(objKQinChuChai.getAddTime()+""));
		holder.tv_s_people.setText(objKQinChuChai.getUserName());
		holder.tv_content.setText(objKQinChuChai.getContent());
		holder.tv_time_start.setText(TimeUtil.formatTimeSimple2(objKQinChuChai.getStartTime()+""));
		holder.tv_time_end.setText(TimeUtil.formatTimeSimple2(objKQinChuChai.getEndTime()+""));
		/*出差 部分数据*/
		holder.tv_cc_m.setText(objKQinChuChai.getDeparture());
		holder.tv_cc_go.setText(objKQinChuChai.getDestination());
	}
	
	/*先 隐藏 全部 分类 部分*/
	private void setUpView(ViewHolder holder)
	{
		// Called on every bind because a recycled row may still have another kind's section
		// visible.
		holder.lin_qingJ.setVisibility(View.GONE);
		holder.lin_jiaB.setVisibility(View.GONE);
		holder.lin_chuC.setVisibility(View.GONE);
	}
	
	/**
	 * Holds each child widget of one inflated row, so binding can reach it without searching the
	 * view tree again.
	 */
	public class ViewHolder{
		LinearLayout lin_qingJ;
		LinearLayout lin_jiaB;
		LinearLayout lin_chuC;
		TextView tv_s_leixing;
		TextView tv_time_right;
		TextView tv_s_people;
		TextView tv_content;
		TextView tv_time_start;
		TextView tv_time_end;
		Button btn_ok;
		Button btn_no;
		Button btn_intent;
		/*请假*/
		TextView tv_qj_leixing;
		TextView tv_qj_shic;
		EditText edt_remark;
		/*加班*/
		TextView tv_jb_shic;
		/*出差*/
		TextView tv_cc_m;
		TextView tv_cc_go;
		}
	
	/**
	 * One list row. For rows built in setUpDate, only the record field that matches flag_id is
	 * non-null, and getView chooses which getter to read by flag_id alone.
	 */
	public class ShenPFenLei
	{
		private ObjKQinQingJ objKQinQingJ = null;
		private ObjKQinJiaBan objKQinJiaBan = null;
		private ObjKQinChuChai objKQinChuChai = null;
		
		/*请假 1、
		 * 加班 2、
		 * 出差 3*/
		private int flag_id = 0;
		/*审批 备注信息*/
		private String remark = "";
		
		/**
		 * The remark starts empty and later holds the text copied from the row's EditText when a
		 * button is clicked.
		 */
		public ShenPFenLei(int flag_id,
				ObjKQinQingJ objKQinQingJ,
				ObjKQinJiaBan objKQinJiaBan,
				ObjKQinChuChai objKQinChuChai,
				String remark
				)
		{
			super();
			this.flag_id = flag_id;
			this.objKQinQingJ = objKQinQingJ;
			this.objKQinJiaBan = objKQinJiaBan;
			this.objKQinChuChai = objKQinChuChai;
			this.remark = remark;
		}

		public ObjKQinQingJ getObjKQinQingJ()
		{
			return objKQinQingJ;
		}

		public void setObjKQinQingJ(ObjKQinQingJ objKQinQingJ)
		{
			this.objKQinQingJ = objKQinQingJ;
		}

		public ObjKQinJiaBan getObjKQinJiaBan()
		{
			return objKQinJiaBan;
		}

		public void setObjKQinJiaBan(ObjKQinJiaBan objKQinJiaBan)
		{
			this.objKQinJiaBan = objKQinJiaBan;
		}

		public ObjKQinChuChai getObjKQinChuChai()
		{
			return objKQinChuChai;
		}

		public void setObjKQinChuChai(ObjKQinChuChai objKQinChuChai)
		{
			this.objKQinChuChai = objKQinChuChai;
		}

		public int getFlag_id()
		{
			return flag_id;
		}

		public void setFlag_id(int flag_id)
		{
			this.flag_id = flag_id;
		}

		public String getRemark()
		{
			return remark;
		}

		public void setRemark(String remark)
		{
			this.remark = remark;
		}
		
	}
	
	/**
	 * In every method, the second argument is the action code (1, 2 or 3) and the third is the
	 * row's current position. A handler can pass that position to setDealetPostion to remove the
	 * row it has finished with.
	 */
	public interface ShenPiAdapterInterface
	{
		/*请假*/
		void onQingJian(ShenPFenLei shenPFenLei,int flag_id,int positon);
		/*加班*/
		void onJiaBan(ShenPFenLei shenPFenLei,int flag_id,int positon);
		/*出差*/
		void onChuChai(ShenPFenLei shenPFenLei,int flag_id,int positon);
	
	}

	/**
	 * @param shenPiAdapterInterface the shenPiAdapterInterface to set
	 */
	public void setShenPiAdapterInterface(
			ShenPiAdapterInterface shenPiAdapterInterface)
	{
		// Must be called before the user can click any row button, because the handlers call this
		// field without checking it.
		this.shenPiAdapterInterface = shenPiAdapterInterface;
	}
}
