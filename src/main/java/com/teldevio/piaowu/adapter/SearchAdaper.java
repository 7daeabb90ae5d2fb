/*
 * Shows HuoDongInfo search results as rows with a remote background image, name, address, a
 * ¥-prefixed amount and a single date. setList swaps in the backing list by reference, ignores
 * null and does not refresh the view. getView binds each row from that list and reuses recycled
 * rows through the ViewHolder stored as the view's tag.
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
import com.teldevio.piaowu.entity.HuoDongInfo;

import java.util.ArrayList;

/** 应用搜索页面 */

public class SearchAdaper extends BaseAdapter {
	private Context mContext;
	/**
	 * Starts empty so getCount returns 0 before setList is called.
	 */
	private ArrayList<HuoDongInfo> yList;

	public SearchAdaper(Context context) {
		mContext = context;
		yList = new ArrayList<HuoDongInfo>();
	}

	public void setList(ArrayList<HuoDongInfo> listf) {
		if (listf != null) {
			yList = listf;
		}
	}

	@Override
	public int getCount() {
		return yList.size();
	}

	@Override
	public Object getItem(int position) {
		return yList.get(position);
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
			convertView = View.inflate(mContext, R.layout.yanchhui_info_item, null);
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
			viewHolder.jiange_tv = (TextView) convertView
					.findViewById(R.id.jiange_tv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		HuoDongInfo info = yList.get(position);
		if (info != null) {
			viewHolder.tv_info_name.setText(info.getName());
			viewHolder.tv_info_address.setText(info.getAddress());
			viewHolder.tv_info_money.setText("¥ " + info.getMoney());
			// getRiqi() must be non-null; each "-" becomes "." and the result goes only into the
			// start-time view.
			String date = info.getRiqi().replace("-", ".");
			// The separator is hidden on every bind, so every row shows a single date rather than
			// a range.
			viewHolder.jiange_tv.setVisibility(View.GONE);
			viewHolder.tv_starttime.setText(date);
			// The ImageLoader singleton loads the image asynchronously from the URL that
			// ImageUrlUtils.url builds out of getBackGroud(), using the project's default display
			// options.
			ImageLoader.getInstance().displayImage(
					ImageUrlUtils.url(info.getBackGroud()),
					viewHolder.im_item,
					RFDisplayImageOptions.buildDefaultOptions());
		}
		return convertView;
	}
	
	/**
	 * Caches the row's child views at inflation so that recycled rows can be rebound without
	 * looking the views up again.
	 */
	private class ViewHolder {
		private TextView tv_starttime;
		private TextView tv_endtime;
		private TextView tv_info_address;
		private TextView tv_info_money;
		private TextView tv_info_name;
		private ImageView im_item;
		private TextView fans_name_tv;
		private TextView jiange_tv;
	}

	private OnFenSiGroup onFenSiGroup;
	public interface OnFenSiGroup{

		void fenSiGroup(HuoDongInfo info);
	}
	public void setOnFenSiGroup(OnFenSiGroup onFenSiGroup){
		this.onFenSiGroup = onFenSiGroup;
	}
}
