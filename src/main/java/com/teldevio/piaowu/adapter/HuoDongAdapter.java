/*
 * Binds ModuleInfo items into yanchhui_info_item rows, showing the title, a date range, the
 * address, the price with a "¥ " prefix, an icon image and an optional tv_fensi label. Rows reuse
 * a ViewHolder tag. Taps on tv_fensi go to the OnFenSiGroup listener registered through
 * setOnFenSiGroup, with that row's item.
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
import com.teldevio.piaowu.entity.ModuleInfo;

import java.util.ArrayList;

public class HuoDongAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<ModuleInfo> yList;
	private OnFenSiGroup onFenSiGroup;

	public HuoDongAdapter(Context context) {
		mContext = context;
		yList = new ArrayList<ModuleInfo>();
	}

	/**
	 * Null is ignored and the old list is kept. Any other list, empty included, replaces it by
	 * reference with no notification.
	 */
	public void setList(ArrayList<ModuleInfo> itemList) {
		if (itemList == null)
			return;
		yList = itemList;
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
			convertView = View.inflate(mContext, R.layout.yanchhui_info_item,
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
			viewHolder.jiange_tv = (TextView) convertView
					.findViewById(R.id.jiange_tv);
			viewHolder.tv_fensi = (TextView) convertView.findViewById(R.id.tv_fensi);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Declared final so the click listener below can capture this row's item.
		final ModuleInfo y = yList.get(position);
		if (y != null) {
			String statTime = y.getmStartTime();
			String endTime = y.getmEndTime();
			// Only the part before the first space is kept and its dashes become dots, so
			// "yyyy-MM-dd HH:mm:ss" is shown as "yyyy.MM.dd". Both start and end times must be
			// non-null.
			String[] sTime = statTime.split(" ");
			statTime = sTime[0].replace("-", ".");
			String[] eTine = endTime.split(" ");
			endTime = eTine[0].replace("-", ".");
			viewHolder.tv_info_name.setText(y.getmTitle());
			// When start and end fall on the same date, only the start is set, the end is cleared
			// and the separator is hidden.
			if (statTime.equals(endTime)) {
				viewHolder.tv_starttime.setText(statTime);
				viewHolder.tv_endtime.setText("");
				viewHolder.jiange_tv.setVisibility(View.GONE);
			} else {
				viewHolder.tv_starttime.setText(statTime);
				viewHolder.tv_endtime.setText(endTime);
				viewHolder.jiange_tv.setVisibility(View.VISIBLE);
			}
			viewHolder.tv_info_address.setText(y.getmAddress());
			viewHolder.tv_info_money.setText("¥ "
					+ y.getmPrice());
			ImageLoader.getInstance().displayImage(
					ImageUrlUtils.url(y.getmIcon()), viewHolder.im_item,
					RFDisplayImageOptions.buildDefaultOptions());
			// The label shows only for a positive fans id, but its text and listener are still set
			// when it is hidden. The listener is replaced on each bind, so a recycled row reports
			// its current item.
			viewHolder.tv_fensi.setVisibility(y.getmFansId() > 0 ? View.VISIBLE : View.GONE);
			viewHolder.tv_fensi.setText(y.getmFansName());
			viewHolder.tv_fensi.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener field is read at click time, so setOnFenSiGroup must be called
					// before a visible label can be tapped.
					onFenSiGroup.fenSiGroup(y);
				}
			});
		}
		return convertView;
	}

	public void setOnFenSiGroup(OnFenSiGroup onFenSiGroup) {
		this.onFenSiGroup = onFenSiGroup;
	}

	public interface OnFenSiGroup {
		public void fenSiGroup(ModuleInfo info);
	}

	private class ViewHolder {
		private TextView tv_info_name;
		private TextView tv_starttime;
		private TextView tv_endtime;
		private TextView tv_info_address;
		private TextView tv_info_money;
		private ImageView im_item;
		private TextView jiange_tv;
		private TextView tv_fensi;

	}
}
