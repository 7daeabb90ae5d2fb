/*
 * Shows a list of DayInfo days in an AdapterView with two days per row. Even indexes go in the top
 * cell and odd indexes in the bottom cell, and the row count is half the list size rounded up.
 * Each row is inflated and sized once and its ViewHolder is kept in the row's tag. getView then
 * colours each cell by isSelcted and binds click listeners that pass that cell's day to the top or
 * bottom listener given to the constructor. The days for each call are kept in locals, and a
 * missing bottom day collapses its cell.
 */
package com.teldevio.piaowu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.project.utils.DensityUtils;
import com.teldevio.piaowu.R;
import com.teldevio.piaowu.entity.DayInfo;

import java.util.ArrayList;

public class PiaoDataBaseAdapter extends BaseAdapter{
	
	private Context mContext;
	
	private ArrayList<DayInfo> mList;
	
	private ClickDataTopChooseListener mListener;
	
	private ClickDataButChooseListener tListener;
	
	/*
	 * 构造方法
	 */
	public PiaoDataBaseAdapter(Context mContext,ClickDataTopChooseListener mListener,ClickDataButChooseListener tListener) {
		super();
		this.mContext = mContext;
		this.mListener = mListener;
		this.tListener = tListener;
		mList = new ArrayList<DayInfo>();
	}
	
	/**
	 * A null argument keeps the current list; otherwise the caller's list object is used directly.
	 */
	public void setList(ArrayList<DayInfo> list){
		if(list==null){
			return;
		}
		mList = list;
	}
	//推断UI中将要显示的项目个数
	@Override
	public int getCount() {
		if(mList!=null&&mList.size()>0){
			// Example: 7 days gives 7/2 + 1 = 4 rows, and row 3 shows only index 6.
			return mList.size()/2+(mList.size()%2>0?1:0);
		}else{
			return 0;
		}
	}
	@Override
	public Object getItem(int arg0) {
		// Returns the row position itself, not a DayInfo, so a caller of getItem receives an
		// Integer.
		return arg0;
	}
	@Override
	public long getItemId(int arg0) {
		return arg0;
	}
	@Override
	public View getView(final int position, View arg1, ViewGroup arg2) {
		ViewHolder view = null;
		if(arg1==null){
			arg1 = LayoutInflater.from(mContext).inflate(R.layout.piao_detail_data_item,null);
			int screenWith = DensityUtils.deviceWidthPX(mContext);
			view = new ViewHolder();
			view.root_layout = (RelativeLayout)arg1.findViewById(R.id.root_layout);
			view.date_tv = (TextView)arg1.findViewById(R.id.date_tv);
			view.root_layout1 = (RelativeLayout)arg1.findViewById(R.id.root_layout1);
			view.date_tv1 = (TextView)arg1.findViewById(R.id.date_tv1);
			// Sizing is done only when the row is inflated; recycled rows keep it. Each cell is a
			// third of the screen width left after 30dp, and 25dp high.
			view.root_layout.getLayoutParams().width = (screenWith-DensityUtils.dip2px(mContext, 30))/3;
			view.root_layout.getLayoutParams().height = DensityUtils.dip2px(mContext,25);
			view.root_layout.invalidate();
			view.root_layout1.getLayoutParams().width = (screenWith-DensityUtils.dip2px(mContext, 30))/3;
			view.root_layout1.getLayoutParams().height = DensityUtils.dip2px(mContext,25);
			view.root_layout1.invalidate();
			arg1.setTag(view);
		}else{
			view = (ViewHolder)arg1.getTag();
		}
		// Locals, so each call reads only its own pair of days and no state carries over between
		// rows.
		DayInfo dayTop = null;
		DayInfo dayBut = null;
		if(mList.size()>position*2){
			dayTop = mList.get(position*2);
		}
		// getCount keeps position*2 in range, so dayTop is null only for a null list entry. In
		// that case a recycled row keeps its previous top cell.
		if(dayTop!=null){
			if(dayTop.isSelcted()){
				view.date_tv.setTextColor(mContext.getResources().getColor(R.color.white));
				view.root_layout.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shape_order_detail_2));
			}else{
				view.date_tv.setTextColor(mContext.getResources().getColor(R.color.search));
				view.root_layout.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.white_bg_shape));
			}
			view.date_tv.setText(dayTop.getCurrentYear()+"."+dayTop.getCurrenMonth()+"."+dayTop.getCurrentDay());
			view.root_layout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if(mListener!=null){
						// The list is read again at click time. If the list has shrunk below this
						// index, null is passed.
						DayInfo dayTop = null;
						if(mList.size()>position*2){
							dayTop = mList.get(position*2);
						}
						mListener.ClcikDataTopChoose(dayTop);
					}
				}
			});
		}
		if(mList.size()>position*2+1){
			 dayBut = mList.get(position*2+1);
			 view.root_layout1.setVisibility(View.VISIBLE);
		}else{
			 // GONE collapses the bottom cell on the final row of an odd-length list, and VISIBLE
			 // above restores it when the row is reused for a full pair.
			 view.root_layout1.setVisibility(View.GONE);
		}
		if(dayBut!=null){
			if(dayBut.isSelcted()){
				view.date_tv1.setTextColor(mContext.getResources().getColor(R.color.white));
				view.root_layout1.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shape_order_detail_2));
			}else{
				view.date_tv1.setTextColor(mContext.getResources().getColor(R.color.search));
				view.root_layout1.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.white_bg_shape));
			}
			view.date_tv1.setText(dayBut.getCurrentYear()+"."+dayBut.getCurrenMonth()+"."+dayBut.getCurrentDay());
			view.root_layout1.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
						// Unlike the RecyclerView version, this click is not checked against a
						// stored tag; the captured position alone chooses the day.
						if(tListener!=null){
							DayInfo dayBut = null;
							if(mList.size()>position*2+1){
								dayBut = mList.get(position*2+1);
							}
							tListener.ClcikDataButChoose(dayBut);
						}
				}
			});
		}
		return arg1;
	}
	public interface ClickDataTopChooseListener{
		void ClcikDataTopChoose(DayInfo d);
	}
	public interface ClickDataButChooseListener{
		void ClcikDataButChoose(DayInfo d);
	}
	
		/**
		 * Holds both cells and their labels for one inflated row.
		 */
		class ViewHolder {
			RelativeLayout root_layout,root_layout1;
			TextView date_tv,date_tv1;
			
		}
}
