/*
 * Shows the avatars of users who liked a post as a horizontal RecyclerView of 40dp images loaded
 * through ImageLoader, with at most five shown. setList swaps in a new data list, and the caller
 * must notify the adapter afterwards for the change to show. A tap on an avatar reports its
 * position to an optional ClickZanAvatarListener.
 */
package com.teldevio.piaowu.ui.jiaoyou.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.project.imageloader.RFDisplayImageOptions;
import com.project.utils.DensityUtils;
import com.project.utils.ImageUrlUtils;
import com.teldevio.piaowu.R;
import com.teldevio.piaowu.entity.FansCircleZan;

import java.util.ArrayList;

public class ZanAvatarListAdapter extends RecyclerView.Adapter<ZanAvatarListAdapter.ViewHolder> {

	private Context mContext;
	/**
	 * Starts empty so that getItemCount returns 0 before any list is set.
	 */
	private ArrayList<FansCircleZan> mZans = new ArrayList<FansCircleZan>();
	private ClickZanAvatarListener mListener;

	public ZanAvatarListAdapter(Context context) {
		mContext = context;
	}

	public void setClickZanAvatarListener(ClickZanAvatarListener listener) {
		mListener = listener;
	}

	/**
	 * A null argument keeps the previous list, and a non-null one is used by reference.
	 */
	public void setList(ArrayList<FansCircleZan> zans) {
		if (zans != null) {
			mZans = zans;
		}
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		// Every avatar image is forced to 40dp by 40dp, matching the 40dp height that
		// StarCircleAdapter gives this RecyclerView.
		View v = LayoutInflater.from(mContext).inflate(R.layout.item_fans_zan_avatar, null);
		ViewHolder holder = new ViewHolder(v);
		holder.mImageView = (ImageView) v.findViewById(R.id.imageView);
		holder.mImageView.getLayoutParams().width = DensityUtils.dip2px(mContext, 40);
		holder.mImageView.getLayoutParams().height = DensityUtils.dip2px(mContext, 40);
		holder.mImageView.invalidate();
		return holder;
	}

	@Override
	public void onBindViewHolder(ViewHolder viewHolder, final int position) {
		FansCircleZan zan = mZans.get(position);
		ImageLoader.getInstance().displayImage(ImageUrlUtils.url240(zan.getZan_avatar()), viewHolder.mImageView, RFDisplayImageOptions.buildDefaultOptions());
		// The click reports the position captured at bind time; with no listener set, the tap is
		// ignored.
		viewHolder.mImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.clickZanAvatar(position);
				}
			}
		});
	}

	@Override
	public int getItemCount() {
		// Caps the number of avatars shown at five: 8 likes show 5 avatars and 3 likes show 3, so
		// onBindViewHolder only reads the first five entries.
		return mZans.size() <= 5 ? mZans.size() : 5;
	}

	public class ViewHolder extends RecyclerView.ViewHolder {
		ImageView mImageView;

		public ViewHolder(View v) {
			super(v);
		}
	}

	public interface ClickZanAvatarListener {
		void clickZanAvatar(int position);
	}
}
