/*
 * Renders a month grid of DayInfo entries as square cells, seven per row, marking today, the
 * selected day and days that also appear in a second list of activity days. Callers fill the grid
 * with setList and the activity days with setHuoDataList. getView then colours each cell from its
 * day type and column, and uses isHuDongDay to decide whether to show the small dot. Both lists
 * are read on every getView call, so a replaced list shows up when the grid next redraws.
 */
package com.teldevio.piaowu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.project.utils.DensityUtils;
import com.teldevio.piaowu.R;
import com.teldevio.piaowu.entity.DayInfo;

import java.util.ArrayList;
import java.util.Calendar;

public class CalendarAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * 普通需求数据集合
	 */
	private ArrayList<DayInfo> mList;
	/**
	 * 活动数据集合
	 */
	private ArrayList<DayInfo> huoDataList;
	/**
	 * Screen width in pixels, read again on every getView call and divided by seven to size each
	 * cell.
	 */
	private int screemWidth;

	public CalendarAdapter(Context c) {
		mContext = c;
		mList = new ArrayList<DayInfo>();
		huoDataList = new ArrayList<DayInfo>();
	}

	/**
	 * Keeps the given list itself as the grid source; a null argument is ignored and the previous
	 * list stays in place.
	 */
	public void setList(ArrayList<DayInfo> list) {
		if (list != null) {
			this.mList = list;
		}
	}

	/**
	 * 活动需求存储数据集合
	 */
	public void setHuoDataList(ArrayList<DayInfo> hList) {
		if (hList != null) {
			this.huoDataList = hList;
		}
	}

	private class ViewHolder {
		private ImageView im_date_red;
		private TextView tv_date;
		private ImageView im_small_red;
		private LinearLayout layout_date_item;
		private ImageView im_date_select;
	}

	public int getCount() {
		return mList.size();
	}

	public Object getItem(int position) {
		return mList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Reuses the recycled row's ViewHolder when one is passed in. When the DayInfo at this
	 * position is null, none of the text or marker views is reset, so the cell keeps whatever an
	 * earlier binding set.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.date_item, null);
			viewHolder.tv_date = (TextView) convertView
					.findViewById(R.id.tv_date);
			viewHolder.im_date_red = (ImageView) convertView
					.findViewById(R.id.im_date_red);
			viewHolder.im_small_red = (ImageView) convertView
					.findViewById(R.id.im_small_red);
			viewHolder.layout_date_item = (LinearLayout) convertView
					.findViewById(R.id.date_detail);

			viewHolder.im_date_select = (ImageView) convertView
					.findViewById(R.id.im_date_select);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Calendar.MONTH counts from zero, so one is added to compare it with the one-based month
		// strings in DayInfo.
		final Calendar c = Calendar.getInstance();
		int currentYear = c.get(Calendar.YEAR);
		int curruntDate = c.get(Calendar.DAY_OF_MONTH);
		int currentMonth = c.get(Calendar.MONTH) + 1;
		getCurrentMonthDay();
		DayInfo date = mList.get(position);

		if (date != null) {
			if (!TextUtils.isEmpty(date.getCurrentDay())) {
				viewHolder.tv_date.setText(date.getCurrentDay());
			}
			if (date.isSelcted()) {
				viewHolder.im_date_select.setVisibility(View.VISIBLE);
				viewHolder.im_date_select
						.setImageResource(R.drawable.date_select_red);

			} else {
				viewHolder.im_date_select.setVisibility(View.GONE);
			}

			// day types 0 and 2 are the days outside the current month
			if (date.getDayType() == 0
					|| date.getDayType() == 2) {
				viewHolder.tv_date.setTextColor(mContext.getResources()
						.getColor(R.color.search));
			} else {
				viewHolder.tv_date.setTextColor(mContext.getResources()
						.getColor(R.color.black_text));
				// Days of the current month in the first or last column get the same muted colour
				// as days outside the month.
				if (isSunOrSta(position)) {
					viewHolder.tv_date.setTextColor(mContext.getResources()
							.getColor(R.color.search));
				} else {
					viewHolder.tv_date.setTextColor(mContext.getResources()
							.getColor(R.color.black_text));
				}
			}
			// The year, month and day strings must parse as decimal integers, or parseInt throws
			// NumberFormatException. Today's cell shows the red marker, and on an activity day it
			// uses the white dot image instead of the red one.
			if (currentYear == Integer.parseInt(date.getCurrentYear())
					&& currentMonth == Integer.parseInt(date.getCurrenMonth())
					&& curruntDate == Integer.parseInt(date.getCurrentDay())) {

				viewHolder.im_date_red.setVisibility(View.VISIBLE);
				viewHolder.tv_date.setTextColor(mContext.getResources()
						.getColor(R.color.search));
				if (isHuDongDay(date)) {
					viewHolder.im_small_red.setVisibility(View.VISIBLE);
					viewHolder.im_small_red
							.setImageResource(R.drawable.date_select_white_dian1);

				} else {
					viewHolder.im_small_red.setVisibility(View.GONE);
				}

			} else {
				viewHolder.im_date_red.setVisibility(View.GONE);
				if (isHuDongDay(date)) {
					viewHolder.im_small_red.setVisibility(View.VISIBLE);

					viewHolder.im_small_red
							.setImageResource(R.drawable.red_date_dian);
				} else {
					viewHolder.im_small_red.setVisibility(View.GONE);
				}
			}
		}
		screemWidth = DensityUtils.deviceWidthPX(mContext);

		// Both the inner layout and the cell are a seventh of the screen wide. For example, a 1080
		// px screen gives 154 px cells, each 10 dp shorter than it is wide.
		viewHolder.layout_date_item.getLayoutParams().width = screemWidth / 7;

		AbsListView.LayoutParams param = new AbsListView.LayoutParams(
				screemWidth / 7, (screemWidth / 7)
						- DensityUtils.dip2px(mContext, 10));

		convertView.setLayoutParams(param);
		convertView.invalidate();

		return convertView;
	}

	/**
	 * Collects positions 0, 6, 7, 13 and so on up to 42 and 48, the first and last column of each
	 * of seven rows. Position 13 is row 1, column 6, so it returns true; positions from 49 up
	 * never match.
	 */
	private boolean isSunOrSta(int position) {
		ArrayList<Integer> isPosition = new ArrayList<Integer>();
		for (int i = 0; i < 7; i++) {
			isPosition.add(i * 7 + 0);
			isPosition.add(i * 7 + 6);

		}

		if (isPosition.contains(position)) {
			return true;
		}

		return false;
	}

	/**
	 * 获取当前月份最大天数
	 * 
	 * @return
	 */
	public int getCurrentMonthDay() {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.DATE, 1);
		// Setting the date to the 1st and rolling DATE back by one wraps within the same month to
		// its last day, so a 30-day month gives 30. Unlike add, roll leaves the month unchanged.
		calendar.roll(Calendar.DATE, -1);
		int maxDate = calendar.get(Calendar.DATE);
		return maxDate;
	}

	/**
	 * 判断是否有活动
	 * 
	 * @param date
	 * @return
	 */
	private boolean isHuDongDay(DayInfo date) {
		// Matches on the joined year-month-day text, so both lists must use identical formatting:
		// a month of "3" does not match "03". The loop scans huoDataList in order and stops at the
		// first match.
		String d = date.getCurrentYear() + "-" + date.getCurrenMonth() + "-"
				+ date.getCurrentDay();
		DayInfo hd = null;

		for (int i = 0; i < huoDataList.size(); i++) {
			hd = huoDataList.get(i);
			String h = hd.getCurrentYear() + "-" + hd.getCurrenMonth() + "-"
					+ hd.getCurrentDay();
			if (h.equals(d)) {
				return true;
			}
		}

		return false;
	}

}
