package com.teldevio.piaowu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.teldevio.piaowu.entity.FirstCity;

import java.util.ArrayList;

/** 城市列表：城市名，选中的城市打勾 */
public class CityAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<FirstCity> mList = new ArrayList<FirstCity>();

	public CityAdapter(Context context) {
		mContext = context;
	}

	public void setmList(ArrayList<FirstCity> list) {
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
			convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_checked, parent, false);
		}
		FirstCity city = mList.get(position);
		CheckedTextView tv = (CheckedTextView) convertView;
		tv.setText(city.getCityName());
		tv.setChecked(city.isSelect());
		return convertView;
	}
}
