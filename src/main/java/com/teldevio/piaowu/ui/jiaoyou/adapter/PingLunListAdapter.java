/*
 * Turns a list of comments into one TextView row each. setShowThree caps getCount so a collapsed
 * list shows at most three rows, while getItem and getView still index the full list.
 */
package com.teldevio.piaowu.ui.jiaoyou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teldevio.piaowu.R;
import com.teldevio.piaowu.entity.FansCirclePingLun;

import java.util.ArrayList;

/** 动态下的评论列表：“昵称：内容”，收起时只显示前三条 */
public class PingLunListAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<FansCirclePingLun> mList = new ArrayList<FansCirclePingLun>();
	private boolean showThree;

	public PingLunListAdapter(Context context) {
		mContext = context;
	}

	/**
	 * A null list is ignored and the previous one is kept. Neither setter notifies the view, so
	 * the caller must call notifyDataSetChanged afterwards.
	 */
	public void setList(ArrayList<FansCirclePingLun> list) {
		if (list != null) {
			mList = list;
		}
	}

	public void setShowThree(boolean showThree) {
		this.showThree = showThree;
	}

	@Override
	public int getCount() {
		// Example: 5 comments collapsed give 3 rows; 2 comments give 2 rows either way.
		return showThree ? Math.min(3, mList.size()) : mList.size();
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_ping_lun_list, parent, false);
		}
		// The row layout's root must itself be a TextView, because the view is cast directly when
		// its text is set.
		FansCirclePingLun pingLun = mList.get(position);
		((TextView) convertView).setText(pingLun.getPl_username() + "：" + pingLun.getPl_content());
		return convertView;
	}
}
