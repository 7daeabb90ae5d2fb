package com.teldevio.piaowu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teldevio.piaowu.entity.Area;

import java.util.ArrayList;

/** 省、市、区列表：显示地区名 */
public class PlaceAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<Area> mList = new ArrayList<Area>();

	public PlaceAdapter(Context context) {
		mContext = context;
	}

	public void setmList(ArrayList<Area> list) {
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
		((TextView) convertView).setText(mList.get(position).getProvince());
		return convertView;
	}
}
