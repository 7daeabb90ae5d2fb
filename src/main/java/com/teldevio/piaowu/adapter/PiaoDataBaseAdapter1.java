/*
 * Shows a list of DayInfo entries as fixed-size cells, each with a month-day label, a weekday and
 * a time, styled by whether the entry is selected. setList swaps in the backing list by reference,
 * and getCount, getItem and getView all read that list, so the caller must call
 * notifyDataSetChanged after setList for the view to refresh. getView inflates and sizes a cell
 * only when no recycled view is passed in, and caches the cell's child views in a ViewHolder
 * stored as the view's tag.
 */
package com.teldevio.piaowu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.project.utils.DensityUtils;
import com.project.utils.TimeUtils;
import com.teldevio.piaowu.R;
import com.teldevio.piaowu.entity.DayInfo;

import java.util.ArrayList;

public class PiaoDataBaseAdapter1 extends BaseAdapter {

	/**
	 * Starts as an empty list rather than null, so getCount works before setList is ever called.
	 */
	private ArrayList<DayInfo> mList;
	private Context mContext;

	public PiaoDataBaseAdapter1(Context context) {
		mContext = context;
		mList = new ArrayList<DayInfo>();

	}

	/**
	 * A null list is ignored and the previous list is kept; the list is held by reference, and no
	 * refresh is triggered here.
	 */
	public void setList(ArrayList<DayInfo> list) {
		if (list != null) {
			mList = list;
		}
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.piao_detail_data_item_1, null);
			int screenWith = DensityUtils.deviceWidthPX(mContext);
			viewHolder = new ViewHolder();
			viewHolder.root_layout = (LinearLayout) convertView
					.findViewById(R.id.root_layout);
			viewHolder.date_tv = (TextView) convertView
					.findViewById(R.id.date_tv);
			viewHolder.week_tv = (TextView) convertView
					.findViewById(R.id.week_tv);
			viewHolder.time_tv = (TextView) convertView
					.findViewById(R.id.time_tv);
			// Cell width is half of the screen width minus 30dp, so two cells fit across; e.g. a
			// 1080 px screen where dip2px(30) returns 90 gives (1080 - 90) / 2 = 495 px. The size
			// is set only on inflation, and recycled cells keep it.
			viewHolder.root_layout.getLayoutParams().width = (screenWith - DensityUtils
					.dip2px(mContext, 30)) / 2;
			viewHolder.root_layout.getLayoutParams().height = DensityUtils
					.dip2px(mContext, 40);
			viewHolder.root_layout.invalidate();
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		DayInfo dayInfo = mList.get(position);
		if (dayInfo != null) {
			// Both branches set all three text colors and the background, because a recycled cell
			// may still carry the other state's styling.
			if (dayInfo.isSelcted()) {
				viewHolder.date_tv.setTextColor(mContext.getResources().getColor(R.color.white));
				viewHolder.week_tv.setTextColor(mContext.getResources().getColor(R.color.white));
				viewHolder.time_tv.setTextColor(mContext.getResources().getColor(R.color.white));
				viewHolder.root_layout.setBackgroundDrawable(mContext
						.getResources().getDrawable(R.drawable.shape_order_detail_2));
			} else {
				viewHolder.date_tv
						.setTextColor(mContext.getResources().getColor(R.color.search));
				viewHolder.week_tv
				.setTextColor(mContext.getResources().getColor(R.color.search));
				viewHolder.time_tv
				.setTextColor(mContext.getResources().getColor(R.color.search));
				viewHolder.root_layout.setBackgroundDrawable(mContext
						.getResources().getDrawable(R.drawable.white_bg_datechoose_shape));
			}
			// The date is built as year-month-day from the parts as returned, with no zero
			// padding, and passed to TimeUtils.getWeek for the weekday label.
			String date = dayInfo.getCurrentYear() + "-"
					+ dayInfo.getCurrenMonth() + "-" + dayInfo.getCurrentDay();
			String week = TimeUtils.getWeek(date);
			viewHolder.date_tv.setText(dayInfo.getCurrenMonth() + "月"
					+ dayInfo.getCurrentDay() + "日");
			viewHolder.week_tv.setText(week);
			String time = dayInfo.getTime();
			// Drops the last three characters, e.g. "19:30:00" becomes "19:30". getTime() must
			// return a non-null string of at least three characters, or substring throws.
			time = time.substring(0, time.length() - 3);
			viewHolder.time_tv.setText(time);
		}
		return convertView;
	}

	class ViewHolder {
		LinearLayout root_layout;
		TextView date_tv;
		TextView week_tv;
		TextView time_tv;
	}
}
