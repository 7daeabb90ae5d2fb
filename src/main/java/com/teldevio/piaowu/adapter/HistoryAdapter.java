/*
 * Shows saved search history, one entry per row. A tap on a row's delete icon reports the row's
 * position and the entry's key, so the caller can remove it from storage. Unlike the other list
 * adapters, setmList both replaces the data and triggers a redraw.
 */
package com.teldevio.piaowu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldevio.piaowu.R;
import com.teldevio.piaowu.entity.History;

import java.util.ArrayList;

/** 搜索历史：每行一条搜索内容和删除按钮 */
public class HistoryAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<History> mList = new ArrayList<History>();
	private OnDeleteClickCallback onDeleteClickCallback;

	public HistoryAdapter(Context context) {
		mContext = context;
	}

	/** 设置数据并刷新（删除后调用方不再另行刷新） */
	public void setmList(ArrayList<History> list) {
		// A null list leaves the old entries in place but still triggers a redraw.
		if (list != null) {
			mList = list;
		}
		notifyDataSetChanged();
	}

	public void setOnDeleteClickCallback(OnDeleteClickCallback callback) {
		onDeleteClickCallback = callback;
	}

	public interface OnDeleteClickCallback {
		void onDelete(int position, String key);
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_history, parent, false);
			holder = new ViewHolder();
			holder.tv_history = (TextView) convertView.findViewById(R.id.tv_history);
			holder.iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The position and entry are captured at bind time. Because setmList redraws, each row is
		// rebound after a deletion and its listener then carries the new position.
		final History history = mList.get(position);
		holder.tv_history.setText(history.getValues());
		holder.iv_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a callback the delete icon does nothing.
				if (onDeleteClickCallback != null) {
					onDeleteClickCallback.onDelete(position, history.getKey());
				}
			}
		});
		return convertView;
	}

	private class ViewHolder {
		TextView tv_history;
		ImageView iv_delete;
	}
}
