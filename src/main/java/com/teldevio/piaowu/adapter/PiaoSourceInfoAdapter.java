/*
 * Shows PiaoSourceInfo entries as rows with a remote icon, title, venue, starting price and either
 * a single date or a date range. setLiset replaces the backing list by reference, ignores null and
 * does not refresh the view. getView reads that list and reuses recycled views through a
 * ViewHolder stored as the tag. It loads the icon with the universal ImageLoader singleton, using
 * a URL from ImageUrlUtils.url and the project's default display options.
 */
package com.teldevio.piaowu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.project.imageloader.RFDisplayImageOptions;
import com.project.utils.ImageUrlUtils;
import com.teldevio.piaowu.R;
import com.teldevio.piaowu.entity.PiaoSourceInfo;

import java.util.ArrayList;

public class PiaoSourceInfoAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<PiaoSourceInfo> hList;

	public PiaoSourceInfoAdapter(Context context) {
		mContext = context;
		// Starts empty so getCount returns 0 before setLiset is called.
		hList = new ArrayList<PiaoSourceInfo>();
	}

	public void setLiset(ArrayList<PiaoSourceInfo> listf) {
		if (listf != null) {
			hList = listf;
		}
	}

	@Override
	public int getCount() {
		return hList.size();
	}

	@Override
	public Object getItem(int position) {
		return hList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.piaosource_info_item,
					null);
			viewHolder.im_item = (ImageView) convertView
					.findViewById(R.id.im_item);
			viewHolder.tv_info_name = (TextView) convertView
					.findViewById(R.id.tv_info_name);
			viewHolder.tv_starttime = (TextView) convertView
					.findViewById(R.id.tv_starttime);
			viewHolder.tv_endtime = (TextView) convertView
					.findViewById(R.id.tv_endtime);
			viewHolder.tv_info_address = (TextView) convertView
					.findViewById(R.id.tv_info_address);
			viewHolder.tv_info_money = (TextView) convertView
					.findViewById(R.id.tv_info_money);
			viewHolder.sell_state_tv = (TextView) convertView
					.findViewById(R.id.sell_state_tv);
			viewHolder.jiang_tv = (TextView) convertView
					.findViewById(R.id.jiang_tv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		PiaoSourceInfo info = hList.get(position);
		if (info != null) {
			ImageLoader.getInstance().displayImage(
					ImageUrlUtils.url(info.getHuoDongIcon()),
					viewHolder.im_item,
					RFDisplayImageOptions.buildDefaultOptions());
			// Start and end times must both be non-null; each "-" is turned into "." before the
			// two are compared, so the comparison runs on the reformatted strings.
			String statTime = info.getStartTime();
			String endTime = info.getEndTime();
			statTime = statTime.replace("-", ".");
			endTime = endTime.replace("-", ".");
			// Equal start and end marks a single-day entry: the separator view jiang_tv is hidden
			// and the end text is cleared, which also wipes any range left in a recycled row.
			// Otherwise the separator is shown between both ends.
			if (statTime.equals(endTime)) {
				viewHolder.jiang_tv.setVisibility(View.GONE);
				viewHolder.tv_starttime.setText(statTime);
				viewHolder.tv_endtime.setText("");
			} else {
				viewHolder.jiang_tv.setVisibility(View.VISIBLE);
				viewHolder.tv_starttime.setText(statTime);
				viewHolder.tv_endtime.setText(endTime);
			}

			viewHolder.tv_info_name.setText(info.getTitle());
			viewHolder.tv_info_address.setText(info.getHuoDongAddress());
			// The minimum price is shown after "¥ " exactly as the accessor returns it, with no
			// number formatting.
			viewHolder.tv_info_money.setText("¥ " + info.getMinPrice());
		}
		return convertView;
	}

	/**
	 * Caches the child views found once at inflation, so rebinding a recycled row needs no
	 * findViewById calls.
	 */
	private class ViewHolder {
		private TextView tv_starttime;
		private TextView tv_endtime;
		private TextView tv_info_address;
		private TextView tv_info_money;
		private TextView tv_info_name;
		private TextView sell_state_tv;
		private TextView jiang_tv;
		private ImageView im_item;
	}
}
