/*
 * Shows a list of DayInfo days in a RecyclerView with two days per item: even indexes go in the
 * top cell and odd indexes in the bottom cell. A selected day is drawn with white text on the
 * selected background, and any other day with the search colour on a white background. A click on
 * a top or bottom cell passes that day to the matching listener given to the constructor. setList
 * swaps in the caller's list, and getItemCount rounds half its size up, so an odd-length list ends
 * with an item that has only a top cell.
 */
package com.teldevio.piaowu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.project.utils.DensityUtils;
import com.teldevio.piaowu.R;
import com.teldevio.piaowu.entity.DayInfo;

import java.util.ArrayList;

public class PiaoDataAdapter extends RecyclerView.Adapter<PiaoDataAdapter.ViewHolder>{
	
	private Context mContext;
	
	private ArrayList<DayInfo> mList;
	
	private ClickDataTopChooseListener mListener;
	
	/**
	 * Shared by every bind and overwritten each time. dayTop is assigned only when its index is in
	 * range, so otherwise it would still hold the previous item's day.
	 */
	private DayInfo dayTop,dayBut;
	
	private ClickDataButChooseListener tListener;
	
	/*
	 * 构造方法
	 */
	public PiaoDataAdapter(Context mContext,ClickDataTopChooseListener mListener,ClickDataButChooseListener tListener) {
		super();
		this.mContext = mContext;
		this.mListener = mListener;
		this.tListener = tListener;
		mList = new ArrayList<DayInfo>();
	}
	
	public void setList(ArrayList<DayInfo> list){
		if(list==null){
			return;
		}
		mList = list;
	}
	//推断UI中将要显示的项目个数
	@Override
	public int getItemCount() {
		if(mList!=null&&mList.size()>0){
			// Example: 5 days gives 5/2 + 1 = 3 items, and item 2 holds only index 4 in its top
			// cell.
			return mList.size()/2+(mList.size()%2>0?1:0);
		}else{
			return 0;
		}
	}
	
	
	//绑定数据到ViewHolder中
	@Override
	public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
		// dayTop and dayBut are fields. When the bottom index is past the end, dayBut is cleared
		// and the bottom cell is hidden.
		if(mList.size()>position*2){
			dayTop = mList.get(position*2);
		}
		if(mList.size()>position*2+1){
			dayBut = mList.get(position*2+1);
		}else{
			dayBut = null;
		}
		if(dayTop!=null){
			if(dayTop.isSelcted()){
				viewHolder.date_tv.setTextColor(mContext.getResources().getColor(R.color.white));
				viewHolder.root_layout.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shape_order_detail_2));
			}else{
				viewHolder.date_tv.setTextColor(mContext.getResources().getColor(R.color.search));
				viewHolder.root_layout.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.white_bg_shape));
			}
			// The label joins year, month and day with dots, in whatever form the DayInfo getters
			// return them.
			viewHolder.date_tv.setText(dayTop.getCurrentYear()+"."+dayTop.getCurrenMonth()+"."+dayTop.getCurrentDay());
			viewHolder.root_layout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if(mListener!=null){
						// The list is read again at click time because the dayTop field by then
						// holds whatever was bound last. If the list has shrunk below this index,
						// null is passed.
						DayInfo dayTop = null;
						if(mList.size()>position*2){
							dayTop = mList.get(position*2);
						}
						mListener.ClcikDataTopChoose(dayTop);
					}
				}
			});
		}
		if(dayBut!=null){
			viewHolder.root_layout1.setVisibility(View.VISIBLE);
			// The bound position goes in the tag so the click handler below can compare it with
			// the position its closure captured.
			viewHolder.root_layout1.setTag(position);
			if(dayBut.isSelcted()){
				viewHolder.date_tv1.setTextColor(mContext.getResources().getColor(R.color.white));
				viewHolder.root_layout1.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shape_order_detail_2));
			}else{
				viewHolder.date_tv1.setTextColor(mContext.getResources().getColor(R.color.search));
				viewHolder.root_layout1.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.white_bg_shape));
			}
			viewHolder.date_tv1.setText(dayBut.getCurrentYear()+"."+dayBut.getCurrenMonth()+"."+dayBut.getCurrentDay());
			viewHolder.root_layout1.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// The tag is the Integer set when this holder was bound. The click is only
					// forwarded when it equals the position this holder was bound at.
					if(Integer.valueOf(viewHolder.root_layout1.getTag().toString())==position){
						if(tListener!=null){
							DayInfo dayBut = null;
							if(mList.size()>position*2+1){
								dayBut = mList.get(position*2+1);
							}
							tListener.ClcikDataButChoose(dayBut);
						}
					}
				}
			});
		}else{
			// INVISIBLE keeps the cell's space, so the last item of an odd-length list stays the
			// same size as the others.
			viewHolder.root_layout1.setVisibility(View.INVISIBLE);
		}
	}
	
	
	/*
	 * 创建ViewHolder
	 */
	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, final int position) {
		// The second parameter is the view type RecyclerView passes, which is 0 here because
		// getItemViewType is not overridden. The two checks below therefore only test whether the
		// list holds at least one or two days.
		View view = LayoutInflater.from(mContext).inflate(R.layout.piao_detail_data_item, null);
		ViewHolder viewHolder = new ViewHolder(view);
		int screenWith = DensityUtils.deviceWidthPX(mContext);
		if(mList.size()>position*2){
			viewHolder.root_layout = (RelativeLayout)view.findViewById(R.id.root_layout);
			viewHolder.date_tv = (TextView)view.findViewById(R.id.date_tv);
			viewHolder.root_layout.setTag(position);
		}
		if(mList.size()>position*2+1){
			viewHolder.root_layout1 = (RelativeLayout)view.findViewById(R.id.root_layout1);
			viewHolder.date_tv1 = (TextView)view.findViewById(R.id.date_tv1);
			viewHolder.root_layout1.setTag(position);
		}
		// Each cell is a third of the screen width left after 30dp, and 25dp high. Example: with a
		// 1080px screen and dip2px(30) returning 90, the width is (1080 - 90) / 3 = 330px.
		viewHolder.root_layout.getLayoutParams().width = (screenWith-DensityUtils.dip2px(mContext, 30))/3;
		viewHolder.root_layout.getLayoutParams().height = DensityUtils.dip2px(mContext,25);
		viewHolder.root_layout.invalidate();
		// root_layout1 is always looked up, as the bottom cell is sized even for a single day.
		viewHolder.root_layout1 = (RelativeLayout)view.findViewById(R.id.root_layout1);
		viewHolder.date_tv1 = (TextView)view.findViewById(R.id.date_tv1);
		viewHolder.root_layout1.getLayoutParams().width = (screenWith-DensityUtils.dip2px(mContext, 30))/3;
		viewHolder.root_layout1.getLayoutParams().height = DensityUtils.dip2px(mContext,25);
		viewHolder.root_layout1.invalidate();
		return viewHolder;
	}
	
	/*
	 * 定义ViewHolder类，继承于RecyclerView.ViewHolder
	 */
	public class ViewHolder extends RecyclerView.ViewHolder {
		/**
		 * These are filled in by onCreateViewHolder, not by the constructor.
		 */
		RelativeLayout root_layout,root_layout1;
		TextView date_tv,date_tv1;
		public ViewHolder(View arg0) {
			super(arg0);
		}
	}
	/**
	 * The day passed can be null when the list shrank between binding and the click.
	 */
	public interface ClickDataTopChooseListener{
		void ClcikDataTopChoose(DayInfo d);
	}
	public interface ClickDataButChooseListener{
		void ClcikDataButChoose(DayInfo d);
	}
}
