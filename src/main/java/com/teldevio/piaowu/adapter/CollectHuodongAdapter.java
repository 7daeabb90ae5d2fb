/*
 * List adapter for saved activity entries: each row shows a title, time, address and an icon
 * loaded through the shared ImageLoader. Rows are recycled with a ViewHolder kept in the view's
 * tag. Each bind attaches new click and long-click listeners that pass that row's
 * CollectHuoDongInfo to whichever callback is set when the tap happens.
 */
package com.teldevio.piaowu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.project.imageloader.RFDisplayImageOptions;
import com.project.utils.ImageUrlUtils;
import com.teldevio.piaowu.R;
import com.teldevio.piaowu.entity.CollectHuoDongInfo;

import java.util.ArrayList;

/** 我的收藏：点击打开活动，长按取消收藏 */
public class CollectHuodongAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<CollectHuoDongInfo> mList = new ArrayList<CollectHuoDongInfo>();
	private OnItemClickCallBack onItemClickCallBack;
	private OnItemLongClickCallBack onItemLongClickCallBack;

	public CollectHuodongAdapter(Context context) {
		mContext = context;
	}

	/**
	 * A null list is ignored and the previous one kept. The given list object itself becomes the
	 * data, and no notifyDataSetChanged is called here, so callers must call it.
	 */
	public void setmList(ArrayList<CollectHuoDongInfo> list) {
		if (list != null) {
			mList = list;
		}
	}

	public interface OnItemClickCallBack {
		void onItemClick(CollectHuoDongInfo info);
	}

	public interface OnItemLongClickCallBack {
		void onClick(CollectHuoDongInfo info);
	}

	public void setOnItemClickCallBack(OnItemClickCallBack callBack) {
		onItemClickCallBack = callBack;
	}

	public void setOnItemLongClickCallBack(OnItemLongClickCallBack callBack) {
		onItemLongClickCallBack = callBack;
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
		// The item id is simply the position, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Views are looked up only when a row is first inflated; recycled rows reuse the holder
		// stored in their tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_collect_huodong, parent, false);
			holder = new ViewHolder();
			holder.im_icon = (ImageView) convertView.findViewById(R.id.im_icon);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Listeners are replaced on every bind, so a recycled row reports its current item and not
		// the one it showed before.
		final CollectHuoDongInfo info = mList.get(position);
		holder.tv_title.setText(info.getTitle());
		holder.tv_time.setText(info.getTime());
		holder.tv_address.setText(info.getAddress());
		ImageLoader.getInstance().displayImage(ImageUrlUtils.url(info.getIcon()), holder.im_icon,
				RFDisplayImageOptions.buildDefaultOptions());
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onItemClickCallBack != null) {
					onItemClickCallBack.onItemClick(info);
				}
			}
		});
		convertView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (onItemLongClickCallBack != null) {
					onItemLongClickCallBack.onClick(info);
				}
				// Returning true consumes the long press, so a plain click is not also delivered
				// when the finger lifts.
				return true;
			}
		});
		return convertView;
	}

	private class ViewHolder {
		ImageView im_icon;
		TextView tv_title, tv_time, tv_address;
	}
}
