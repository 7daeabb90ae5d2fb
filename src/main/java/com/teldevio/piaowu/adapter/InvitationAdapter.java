/*
 * Shows FensiListInfo entries as lv_item_invitation rows with a round avatar, a nickname, a
 * description, an optional star icon and a friendly time string, reusing row views through a
 * ViewHolder tag. It implements SectionIndexer but reports no sections, so every index lookup maps
 * to 0.
 */
package com.teldevio.piaowu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.project.customview.CircleImageView;
import com.project.imageloader.RFDisplayImageOptions;
import com.project.utils.ImageUrlUtils;
import com.project.utils.TimeUtils;
import com.teldevio.piaowu.R;
import com.teldevio.piaowu.entity.FensiListInfo;

import java.util.ArrayList;

public class InvitationAdapter extends BaseAdapter implements SectionIndexer {
	private Context mContext;
	private ArrayList<FensiListInfo> mList;

	public InvitationAdapter(Context mContext) {
		super();
		this.mContext = mContext;
		mList = new ArrayList<FensiListInfo>();
	}

	/**
	 * Null is ignored. Otherwise the list is kept by reference, and the caller must notify the
	 * view.
	 */
	public void setmList(ArrayList<FensiListInfo> mList) {
		if (mList == null)
			return;
		this.mList = mList;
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
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(mContext,
					R.layout.lv_item_invitation, null);
			viewHolder.iv_tie_headImg = (CircleImageView) convertView
					.findViewById(R.id.iv_tie_headImg);
			viewHolder.tv_tie_account = (TextView) convertView
					.findViewById(R.id.tv_tie_account);
			viewHolder.iv_star_icon = (ImageView) convertView
					.findViewById(R.id.iv_star_icon);
			viewHolder.tv_tie_time = (TextView) convertView
					.findViewById(R.id.tv_tie_time);
			viewHolder.tv_tie_content = (TextView) convertView
					.findViewById(R.id.tv_tie_content);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		FensiListInfo listInfo = mList.get(position);
		if (listInfo != null) {
			// The avatar uses the login-userface display options, while the star icon below uses
			// the userface options.
			ImageLoader.getInstance().displayImage(
					ImageUrlUtils.url(listInfo.getUser_avatar()),
					viewHolder.iv_tie_headImg, 
					RFDisplayImageOptions.buildDefaultLoginUserface());

			viewHolder.tv_tie_account.setText(listInfo.getUser_nikename());

			viewHolder.tv_tie_content.setText(listInfo.getFs_miaoshu());

			// An icon id of 0 hides the star, and any other id is turned into an image URL by
			// ImageUrlUtils and loaded. Both branches set visibility because recycled rows keep
			// the last item's state.
			int iconId = listInfo.getFs_icon();
			if (iconId == 0) {
				viewHolder.iv_star_icon.setVisibility(View.GONE);
			} else {
				viewHolder.iv_star_icon.setVisibility(View.VISIBLE);

				ImageLoader.getInstance()
						.displayImage(
								ImageUrlUtils.url(iconId),
								viewHolder.iv_star_icon,
								RFDisplayImageOptions
										.buildDefaultOptionsUserface());
			}
		
			viewHolder.tv_tie_time.setText(TimeUtils.friendly_time(listInfo
					.getTime()));
		}
			return convertView;
		}

	@Override
	public Object[] getSections() {
		return new Object[0];
	}

	@Override
	public int getPositionForSection(int sectionIndex) {
		return 0;
	}

	@Override
	public int getSectionForPosition(int position) {
		return 0;
	}

	class ViewHolder {
		TextView tv_answer_content;
		CircleImageView iv_tie_headImg;
		TextView tv_tie_account;
		ImageView iv_star_icon;
		TextView tv_tie_time;
		TextView tv_tie_content;
	}
}
