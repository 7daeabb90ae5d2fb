/*
 * Base for lists whose rows are a single TextView. Subclasses supply the data through setItems and
 * fill each row's text in bind. This class handles counting, lookup and view recycling.
 */
package com.teldevio.piaowu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/** 每行一段文字的列表（系统的 simple_list_item 布局） */
public abstract class TextListAdapter<T> extends BaseAdapter {
	protected Context mContext;
	protected ArrayList<T> mList = new ArrayList<T>();
	private final int mLayout;

	protected TextListAdapter(Context context, int layout) {
		mContext = context;
		mLayout = layout;
	}

	/**
	 * A null list keeps the current items, and no redraw is requested here.
	 */
	protected void setItems(ArrayList<T> list) {
		if (list != null) {
			mList = list;
		}
	}

	protected abstract void bind(TextView view, T item);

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
			convertView = LayoutInflater.from(mContext).inflate(mLayout, parent, false);
		}
		// The cast needs the layout's root to be a TextView, as it is in the one-line platform
		// layout the subclasses pass.
		bind((TextView) convertView, mList.get(position));
		return convertView;
	}
}
