package com.teldevio.piaowu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teldevio.piaowu.entity.SeatListInfo;

import java.util.ArrayList;

/** 座位区域列表：显示区域名 */
public class QuyuAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<SeatListInfo> mList = new ArrayList<SeatListInfo>();

	public QuyuAdapter(Context context) {
		mContext = context;
	}

	public void setList(ArrayList<SeatListInfo> list) {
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
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView).setText(mList.get(position).getSeatName());
		return convertView;
	}
}
