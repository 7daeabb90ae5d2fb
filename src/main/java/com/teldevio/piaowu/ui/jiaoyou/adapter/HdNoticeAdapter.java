package com.teldevio.piaowu.ui.jiaoyou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teldevio.piaowu.entity.HdList;

import java.util.ArrayList;

/** 明星圈的活动预告：显示活动标题 */
public class HdNoticeAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<HdList> mList = new ArrayList<HdList>();

	public HdNoticeAdapter(Context context) {
		mContext = context;
	}

	public void setList(ArrayList<HdList> list) {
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
		((TextView) convertView).setText(mList.get(position).getHd_title());
		return convertView;
	}
}
