package com.teldevio.piaowu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teldevio.piaowu.entity.FirstCity;

import java.util.ArrayList;

/** 活动页按城市筛选的城市列表 */
public class CityHuoDAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<FirstCity> mList = new ArrayList<FirstCity>();

	public CityHuoDAdapter(Context context) {
		mContext = context;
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
		((TextView) convertView).setText(mList.get(position).getCityName());
		return convertView;
	}
}
