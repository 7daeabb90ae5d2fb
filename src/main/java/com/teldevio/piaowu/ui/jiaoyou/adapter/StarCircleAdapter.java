/*
 * Binds a list of Topiclist posts into list rows. Each row shows the poster's avatar, nickname and
 * relative time, a main picture picked from the post's icon list, a horizontal icon strip when
 * there are several icons, the description, the like count and a comment list. Row views are
 * inflated once and reused through a ViewHolder kept in the view's tag, and each holder owns its
 * own icon, like-avatar and comment adapters. Icon selection and the comment fold flag are stored
 * on the Topiclist objects, so clicks change the model and call notifyDataSetChanged to redraw.
 * Like and comment actions are passed on through InternalClickListener.
 */
package com.teldevio.piaowu.ui.jiaoyou.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.project.customview.CustomListView;
import com.project.customview.PopCommentZan;
import com.project.imageloader.RFDisplayImageOptions;
import com.project.utils.DensityUtils;
import com.project.utils.ImageUrlUtils;
import com.project.utils.RFLog;
import com.project.utils.TimeUtils;
import com.teldevio.piaowu.R;
import com.teldevio.piaowu.entity.FansCircleIcon;
import com.teldevio.piaowu.entity.FansCirclePingLun;
import com.teldevio.piaowu.entity.Topiclist;
import com.teldevio.piaowu.ui.jiaoyou.activity.DetailPersonInfoActivity;

import java.util.ArrayList;

public class StarCircleAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<Topiclist> list;
	/**
	 * Optional receiver for like and comment choices made in the popup; when it is null those
	 * choices do nothing.
	 */
	private InternalClickListener mInternalListener;

	public StarCircleAdapter(Context context) {
		mContext = context;
	}

	/**
	 * A null argument keeps the current list. The list is stored by reference, and since it is a
	 * raw ArrayList its elements must be Topiclist or getView fails when getItem's result is used.
	 */
	public void setList(ArrayList alist) {
		if (alist != null) {
			list = alist;
		}
	}

	@Override
	public int getCount() {
		// Reports 0 until a list has been set, so the list view never calls getItem while list is
		// null.
		int i = 0;
		if (list != null) {
			Log.i("Adapter", list.size() + "=============");
			i = list.size();
		}
		return i;
	}

	@Override
	public Topiclist getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Topiclist obj = getItem(position);
		ViewHolder holder = null;
		// Only a new row does the view lookups and sizing: the post image is a square whose side
		// is the device width in pixels, and the icon strip is 68dp tall.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.fans_circle_item, null);
			holder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
			holder.iv_post = (ImageView) convertView.findViewById(R.id.iv_post);
			holder.iv_post.getLayoutParams().width = DensityUtils.deviceWidthPX(mContext);
			holder.iv_post.getLayoutParams().height = DensityUtils.deviceWidthPX(mContext);
			holder.iv_post.invalidate();

			holder.tv_nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);

			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.recycleView = (RecyclerView) convertView.findViewById(R.id.recycleView);
			holder.recycleView.getLayoutParams().height = DensityUtils.dip2px(mContext, 68);
			holder.recycleView.invalidate();

			LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
			layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
			holder.recycleView.setLayoutManager(layoutManager);
			holder.iconListAdapter = new IconListAdapter(mContext);
			holder.recycleView.setAdapter(holder.iconListAdapter);

			holder.iv_share = (ImageView) convertView.findViewById(R.id.iv_share);

			holder.iv_comment_zan = (ImageView) convertView.findViewById(R.id.iv_zan_pinglun);
			holder.tv_zanCount = (TextView) convertView.findViewById(R.id.tv_zanCount);
			holder.zanRootView = convertView.findViewById(R.id.zanRootView);
			holder.zanListRecycleView = (RecyclerView) convertView.findViewById(R.id.zanListRecycleView);
			holder.zanListRecycleView.getLayoutParams().height = DensityUtils.dip2px(mContext, 40);
			holder.zanListRecycleView.invalidate();
			LinearLayoutManager layout = new LinearLayoutManager(mContext);
			layout.setOrientation(LinearLayoutManager.HORIZONTAL);
			holder.zanListRecycleView.setLayoutManager(layout);
			holder.zanAvatarListAdapter = new ZanAvatarListAdapter(mContext);
			holder.zanListRecycleView.setAdapter(holder.zanAvatarListAdapter);

			holder.pinglunRootView = convertView.findViewById(R.id.pinglunRootView);
			holder.lin_pinglunCount = (LinearLayout) convertView.findViewById(R.id.lin_pinglunCount);
			holder.tv_pinglunCount = (TextView) convertView.findViewById(R.id.tv_pinglunCount);
			holder.pinglunListView = (CustomListView) convertView.findViewById(R.id.pinglunListView);
			holder.pingLunListAdapter = new PingLunListAdapter(mContext);
			holder.pinglunListView.setAdapter(holder.pingLunListAdapter);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Everything from here runs for new and recycled rows alike, so each view property set for
		// one post must also be set in the other branches, or a reused row would show the previous
		// post's state.
		ImageLoader.getInstance().displayImage(ImageUrlUtils.url(obj.getAvatar()), holder.iv_head,
				RFDisplayImageOptions.buildDefaultOptionsUserface());

		holder.iv_share.setVisibility(View.GONE);
		holder.tv_nickname.setText(obj.getNickname());
		holder.tv_time.setText(TimeUtils.friendly_time(obj.getTopic_time()));

		// The main picture is the first icon marked selected. If none is selected, the first icon
		// is marked and used. For example, with icons a, b, c and none selected, a becomes
		// selected and is shown. A selected icon whose id is 0 is treated the same as no
		// selection.
		ArrayList<FansCircleIcon> icons = obj.getIconlist();
		if (icons != null && icons.size() > 0) {
			int iconID = 0;
			for (int i = 0; i < icons.size(); ++i) {
				if (icons.get(i).isSelected()) {
					iconID = icons.get(i).getIcon();
					break;
				}
			}
			if (iconID == 0) {
				icons.get(0).setSelected(true);
				iconID = icons.get(0).getIcon();
			}
			holder.iv_post.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(ImageUrlUtils.url(iconID), holder.iv_post,
					RFDisplayImageOptions.buildDefaultOptions());
			// The thumbnail strip only appears when there is more than one picture to switch
			// between.
			if (icons.size() > 1) {
				holder.recycleView.setVisibility(View.VISIBLE);
			} else {
				holder.recycleView.setVisibility(View.GONE);
			}
		} else {
			holder.iv_post.setVisibility(View.GONE);
			holder.recycleView.setVisibility(View.GONE);
		}
		// The listener is replaced on every bind so that it captures this row's obj; a recycled
		// holder then acts on the post it currently shows.
		holder.iconListAdapter.setClickIconListener(new IconListAdapter.ClickIconListener() {

			@Override
			public void clickIcon(int position) {
				// Marks only the clicked index as selected, and the redraw then uses that icon as
				// the main picture.
				ArrayList<FansCircleIcon> iconArrayList = obj.getIconlist();
				for (int i = 0; i < iconArrayList.size(); ++i) {
					if (i == position) {
						iconArrayList.get(i).setSelected(true);
					} else {
						iconArrayList.get(i).setSelected(false);
					}
				}
				notifyDataSetChanged();
			}
		});

		holder.iconListAdapter.setList(icons);
		holder.iconListAdapter.notifyDataSetChanged();

		if (!TextUtils.isEmpty(obj.getMiaoshu())) {
			holder.tv_content.setVisibility(View.VISIBLE);
			holder.tv_content.setText(obj.getMiaoshu());
		} else {
			holder.tv_content.setVisibility(View.GONE);
		}


		// The popup starts from the post's already-liked flag and forwards either choice together
		// with this row's post.
		holder.iv_comment_zan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PopCommentZan pop = new PopCommentZan(mContext);
				pop.setAlreadyZan(obj.isAlready_zan());
				pop.show(v, new PopCommentZan.OnInteractCallback() {
					@Override
					public void onZanClick() {
						if (mInternalListener != null) {
							mInternalListener.clickZanIcon(obj);
						}
					}

					@Override
					public void onCommentClick() {
						if (mInternalListener != null) {
							mInternalListener.clickCommentIcon(obj);
						}
					}
				});
			}
		});


		// The like-avatar row is hidden for every post; only the numeric count is shown.
		holder.zanRootView.setVisibility(View.GONE);
		holder.tv_zanCount.setText(obj.getZan_count() + "");
		ArrayList<FansCirclePingLun> pingLuns = obj.getPl_List();
		if (pingLuns == null || pingLuns.size() == 0) {
			holder.pinglunRootView.setVisibility(View.GONE);
		} else {
			holder.pinglunRootView.setVisibility(View.VISIBLE);
			// With more than three comments a toggle row appears. While isShowThreePinlun is true
			// the comment adapter is limited to three and the toggle shows the total from
			// getPl_count. Otherwise all comments show and the toggle shows the collapse text.
			if (pingLuns.size() > 3) {
				holder.lin_pinglunCount.setVisibility(View.VISIBLE);
				if (obj.isShowThreePinlun()) {
					holder.pingLunListAdapter.setShowThree(true);
					holder.tv_pinglunCount.setText(mContext.getString(R.string.fans_pl_count_format, obj.getPl_count()));
				} else {
					holder.pingLunListAdapter.setShowThree(false);
					holder.tv_pinglunCount.setText(mContext.getString(R.string.xyk_shouqi));
				}
			} else {
				holder.lin_pinglunCount.setVisibility(View.GONE);
			}
			holder.pingLunListAdapter.setList(pingLuns);
			holder.pingLunListAdapter.notifyDataSetChanged();
		}
		// Flips the post's fold flag and redraws, which switches between the three-comment view
		// and the full list.
		holder.tv_pinglunCount.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RFLog.d("test", "click");
				if (!obj.isShowThreePinlun()) {
					obj.setIsShowThreePinlun(true);
				} else {
					obj.setIsShowThreePinlun(false);
				}
				notifyDataSetChanged();
			}
		});

		holder.iv_head.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the poster's profile and passes the post's user id under the "userid"
				// extra.
				Intent intent = new Intent(mContext, DetailPersonInfoActivity.class);
				intent.putExtra("userid", obj.getUser_id());
				mContext.startActivity(intent);
			}
		});

		return convertView;
	}

	public void setInternalClickListener(InternalClickListener listener) {
		mInternalListener = listener;
	}

	public interface InternalClickListener {
		void clickZanIcon(Topiclist topics);

		void clickCommentIcon(Topiclist topics);
	}

	/**
	 * Caches the row's views and its child adapters so a recycled row skips the findViewById calls
	 * and adapter setup.
	 */
	class ViewHolder {
		ImageView iv_head, iv_post;
		TextView tv_nickname, tv_time;
		TextView tv_content;
		RecyclerView recycleView;
		ImageView iv_share, iv_comment_zan;
		TextView tv_zanCount;
		View zanRootView;
		RecyclerView zanListRecycleView;
		View pinglunRootView;
		LinearLayout lin_pinglunCount;
		TextView tv_pinglunCount;
		CustomListView pinglunListView;

		ZanAvatarListAdapter zanAvatarListAdapter;
		PingLunListAdapter pingLunListAdapter;
		IconListAdapter iconListAdapter;
	}
}
