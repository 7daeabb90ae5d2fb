/*
 * Binds a list of Photo items to grid cells and reuses cells through a ViewHolder kept in the view
 * tag. Each bind loads the cell's image through the shared ImageLoader. It also sets the check
 * mark, which is hidden for the camera cell and follows isChecked for every other cell.
 */
package com.teldevio.piaowu.ui.jiaoyou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.project.imageloader.RFDisplayImageOptions;
import com.teldevio.piaowu.R;
import com.teldevio.piaowu.entity.Photo;

import java.util.ArrayList;

/** 选图宫格：路径为 "take_photo" 的一格是拍照按钮，其余为本地图片，选中的打勾 */
public class SelectPhotoAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<Photo> mList;

	public SelectPhotoAdapter(Context context, ArrayList<Photo> list) {
		mContext = context;
		mList = list;
	}

	public void setList(ArrayList<Photo> list) {
		mList = list;
	}

	@Override
	public int getCount() {
		// A null list, whether from the constructor or from setList, counts as empty.
		return mList == null ? 0 : mList.size();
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
		ViewHolder holder;
		// A new cell is inflated and its two ImageViews are looked up once; a recycled cell reuses
		// the stored holder.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_select_photo, parent, false);
			holder = new ViewHolder();
			holder.iv_photo = (ImageView) convertView.findViewById(R.id.iv_photo);
			holder.iv_check = (ImageView) convertView.findViewById(R.id.iv_check);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Photo photo = mList.get(position);
		// Calling equals on the literal means a null path takes the file branch instead of
		// throwing.
		if ("take_photo".equals(photo.getImagePath())) {
			// 空地址时显示拍照图标
			ImageLoader.getInstance().displayImage("", holder.iv_photo, RFDisplayImageOptions.buildTakePhotoOption());
			holder.iv_check.setVisibility(View.GONE);
		} else {
			ImageLoader.getInstance().displayImage("file://" + photo.getImagePath(), holder.iv_photo,
					RFDisplayImageOptions.buildDefaultOptions());
			// Visibility is set in both branches because a recycled cell keeps the state of
			// whatever it showed before.
			holder.iv_check.setVisibility(photo.isChecked() ? View.VISIBLE : View.GONE);
		}
		return convertView;
	}

	private class ViewHolder {
		ImageView iv_photo, iv_check;
	}
}
