/*
 * Feeds a list view with activity search results. Each row shows an icon, title, date and start
 * time, venue and lowest price, and a tap hands that row's HdSearch to the registered callback.
 * Rows are recycled through a ViewHolder kept in the view's tag, so inflation and view lookups
 * happen once per row view rather than on every bind.
 */
package com.teldevio.piaowu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.project.imageloader.RFDisplayImageOptions;
import com.project.utils.ImageUrlUtils;
import com.teldevio.piaowu.R;
import com.teldevio.piaowu.entity.HdSearch;

import java.util.ArrayList;

/** 卖票时搜索活动的结果列表，点击一行交给回调 */
public class HdSearchAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<HdSearch> mList = new ArrayList<HdSearch>();
	private OnItemClickCallBack onItemClickCallBack;

	public HdSearchAdapter(Context context) {
		mContext = context;
	}

	/**
	 * Swaps in the new list only when it is non-null, so a null keeps the previous results.
	 * Nothing here asks the list view to redraw.
	 */
	public void setmList(ArrayList<HdSearch> list) {
		if (list != null) {
			mList = list;
		}
	}

	public interface OnItemClickCallBack {
		void onItemClick(HdSearch info);
	}

	public void setOnItemClickCallBack(OnItemClickCallBack callBack) {
		onItemClickCallBack = callBack;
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
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_hd_search, parent, false);
			holder = new ViewHolder();
			holder.im_icon = (ImageView) convertView.findViewById(R.id.im_icon);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
			holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Captured as final so the click listener set below reports the item bound now. A recycled
		// view gets a new listener on each bind, which replaces the old one.
		final HdSearch info = mList.get(position);
		holder.tv_title.setText(info.getHd_title());
		// Date and start time are joined with one space, so a date text D and a time text T show
		// as "D T".
		holder.tv_time.setText(info.getHd_riqi() + " " + info.getStart_time());
		holder.tv_address.setText(info.getHd_didian());
		holder.tv_price.setText("¥ " + info.getHd_min_price());
		// The icon value is passed through ImageUrlUtils.url to get the address the shared image
		// loader displays.
		ImageLoader.getInstance().displayImage(ImageUrlUtils.url(info.getHd_icon()), holder.im_icon,
				RFDisplayImageOptions.buildDefaultOptions());
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap before any callback is set does nothing.
				if (onItemClickCallBack != null) {
					onItemClickCallBack.onItemClick(info);
				}
			}
		});
		return convertView;
	}

	private class ViewHolder {
		ImageView im_icon;
		TextView tv_title, tv_time, tv_address, tv_price;
	}
}
