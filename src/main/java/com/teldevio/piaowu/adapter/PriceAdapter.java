/*
 * Shows SeatListInfo entries as selectable price cells and reports taps by position. Selection is
 * read from each item's isSelect() during binding, and the adapter keeps no selection of its own.
 * To move the highlight, the caller must update the items and call notifyDataSetChanged. The tap
 * listener is registered through the method named OnItemClickCallback.
 */
package com.teldevio.piaowu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldevio.piaowu.R;
import com.teldevio.piaowu.entity.SeatListInfo;

import java.util.ArrayList;

public class PriceAdapter extends BaseAdapter {

	private ArrayList<SeatListInfo> list;
	private Context mContext;
	private OnItemClickCallback pListener;

	public PriceAdapter(Context mContext) {
		super();
		this.mContext = mContext;
		list = new ArrayList<SeatListInfo>();
	}

	/**
	 * Unlike the setters of the other adapters here, this one accepts null; getCount then reports
	 * zero rows.
	 */
	public void setList(ArrayList<SeatListInfo> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_price, null);
			holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			holder.ll_price = (LinearLayout) convertView.findViewById(R.id.ll_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SeatListInfo seatListInfo = list.get(position);
		if (seatListInfo != null) {
			// Selected cells get the sellpiao_info_next_text background with white text, and the
			// others a white background with black text. Both branches set both, so recycled cells
			// lose their previous state.
			if (seatListInfo.isSelect()) {
				holder.ll_price.setBackgroundColor(mContext.getResources().getColor(R.color.sellpiao_info_next_text));
				holder.tv_price.setTextColor(mContext.getResources().getColor(R.color.white));
			} else {
				holder.ll_price.setBackgroundColor(mContext.getResources().getColor(R.color.white));
				holder.tv_price.setTextColor(mContext.getResources().getColor(R.color.black));
			}
			String price = seatListInfo.getMinPrice();
			holder.tv_price.setText(price);
		}
		// Set on every bind, even when the item is null, with the final position captured, so a
		// recycled view reports the position it now shows. pListener is read at tap time.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (pListener != null) {
					pListener.inItemClick(position);
				}
			}
		});
		return convertView;
	}

	private static class ViewHolder {
		TextView tv_price;
		LinearLayout ll_price;
	}

	public interface OnItemClickCallback {
		void inItemClick(int position);
	}

	public void OnItemClickCallback(OnItemClickCallback pListener) {
		this.pListener = pListener;
	}
}
