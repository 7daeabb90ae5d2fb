/*
 * Binds a list of FansCircle posts to list rows, inflating fans_circle_item only when no row is
 * available for reuse and caching its child views, layout setup and nested adapters in a
 * ViewHolder. Each getView pass fills one row from one FansCircle: avatar, nickname, time, one
 * large picture chosen from the icon list, a horizontal thumbnail strip, text, zan count and a
 * pinglun list that can be collapsed. Thumbnail taps and the pinglun count toggle write their
 * state back into the FansCircle object, then call notifyDataSetChanged so the next bind redraws
 * from that state. Zan, comment and share actions go to the InternalClickListener, while avatar
 * taps start DetailPersonInfoActivity directly.
 */
package com.teldevio.piaowu.ui.jiaoyou.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.teldevio.piaowu.entity.FansCircle;
import com.teldevio.piaowu.entity.FansCircleIcon;
import com.teldevio.piaowu.entity.FansCirclePingLun;
import com.teldevio.piaowu.ui.jiaoyou.activity.DetailPersonInfoActivity;

import java.util.ArrayList;

public class FansCircleAdapter extends BaseAdapter {

    /**
     * Starts empty, so getCount returns 0 before setList is called; setList swaps in the caller's
     * list by reference.
     */
    private ArrayList<FansCircle> mlist = new ArrayList<>();
    private Context mContext;
    /**
     * Receives the zan, comment and share actions; every handler checks it for null, so with no
     * listener set those taps do nothing.
     */
    private InternalClickListener mInternalListener;


    public FansCircleAdapter(Context context) {
        this.mContext = context;

    }

    /**
     * A null argument is ignored and the previous list stays. This does not refresh the view, so
     * callers call notifyDataSetChanged afterwards.
     */
    public void setList(ArrayList<FansCircle> mlist) {
        if (mlist != null) {
            this.mlist = mlist;
        }
    }

    @Override
    public int getCount() {
        return mlist.size();
    }

    @Override
    public FansCircle getItem(int position) {
        // An invalid position throws IndexOutOfBoundsException from ArrayList.get.
        return mlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so a post gets a different id when it moves in the list.
        return position;
    }

    /**
     * Runs for every visible row and again after each notifyDataSetChanged. The first branch runs
     * only for a newly inflated row. Everything after it rebinds all content and listeners,
     * because a reused row still carries the previous post's views and handlers.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final FansCircle obj = getItem(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.fans_circle_item, null);
            holder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);

            holder.iv_post = (ImageView) convertView.findViewById(R.id.iv_post);
            // Makes the main picture a square whose side is the device width in pixels, set once
            // when the row is created.
            holder.iv_post.getLayoutParams().width = DensityUtils.deviceWidthPX(mContext);
            holder.iv_post.getLayoutParams().height = DensityUtils.deviceWidthPX(mContext);
            holder.iv_post.invalidate();

            holder.tv_nickname = (TextView) convertView.findViewById(R.id.tv_nickname);

            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.recycleView = (RecyclerView) convertView.findViewById(R.id.recycleView);
            // Fixes the thumbnail strip at 68 dp; dip2px converts that to pixels for the screen
            // density.
            holder.recycleView.getLayoutParams().height = DensityUtils.dip2px(mContext,
                    68);
            holder.recycleView.invalidate();

            // Each row gets its own layout manager, since a RecyclerView layout manager cannot be
            // attached to two RecyclerViews at once.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            holder.recycleView.setLayoutManager(linearLayoutManager);


            holder.iconListAdapter = new IconListAdapter(mContext);
            holder.recycleView.setAdapter(holder.iconListAdapter);


            holder.iv_share = (ImageView) convertView.findViewById(R.id.iv_share);
            holder.iv_comment_zan = (ImageView) convertView.findViewById(R.id.iv_zan_pinglun);

            holder.tv_zanCount = (TextView) convertView.findViewById(R.id.tv_zanCount);


            holder.zanRootView = convertView.findViewById(R.id.zanRootView);
            holder.zanListRecycleView = (RecyclerView) convertView.findViewById(R.id.zanListRecycleView);
            // The zan avatar strip is set up the same way as the thumbnail strip, at 40 dp high.
            holder.zanListRecycleView.getLayoutParams().height = DensityUtils.dip2px(mContext,
                    40);
            holder.zanListRecycleView.invalidate();

            LinearLayoutManager zanLayoutManager = new LinearLayoutManager(mContext);
            zanLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            holder.zanListRecycleView.setLayoutManager(zanLayoutManager);


            holder.zanAvatarListAdapter = new ZanAvatarListAdapter(mContext);
            holder.zanListRecycleView.setAdapter(holder.zanAvatarListAdapter);


            holder.pinglunRootView = convertView.findViewById(R.id.pinglunRootView);

            holder.lin_pinglunCount = (LinearLayout) convertView.findViewById(R.id.lin_pinglunCount);
            holder.tv_pinglunCount = (TextView) convertView.findViewById(R.id.tv_pinglunCount);
            holder.pinglunListView = (CustomListView) convertView.findViewById(R.id.pinglunListView);
            holder.pingLunListAdapter = new PingLunListAdapter(mContext);
            holder.pinglunListView.setAdapter(holder.pingLunListAdapter);


            // Storing the holder as the tag lets a reused convertView skip every findViewById
            // above.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //头像
        ImageLoader.getInstance().displayImage(ImageUrlUtils.url(obj.getAvatar()),
                holder.iv_head, RFDisplayImageOptions.buildDefaultOptionsUserface());
        //昵称
        holder.tv_nickname.setText(obj.getNickname());
        //时间
        holder.tv_time.setText(TimeUtils.friendly_time(obj.getCreate_time()));


        //图片 或者图片组
        ArrayList<FansCircleIcon> icons = obj.getIconlist();

        // A null or empty icon list hides both the large picture and the strip.
        if (icons != null && icons.size() > 0) {

            // An icon id of 0 stands for no selection. Example: ids [11, 12, 13] with 12 selected
            // shows 12. With none selected, the first icon is marked selected in the model and 11
            // is shown, so later binds keep that choice.
            int iconID = 0;
            for (int i = 0; i < icons.size(); i++) {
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
            ImageLoader.getInstance().displayImage(ImageUrlUtils.url(iconID),
                    holder.iv_post, RFDisplayImageOptions.buildDefaultOptions());


            // The strip appears only with two or more icons. A single icon is shown only as the
            // large picture.
            if (icons.size() > 1) {
                holder.recycleView.setVisibility(View.VISIBLE);
            } else {
                holder.recycleView.setVisibility(View.GONE);
            }


        } else {
            holder.iv_post.setVisibility(View.GONE);
            holder.recycleView.setVisibility(View.GONE);
        }


        // Set again on every bind so the callback captures this row's obj, not the post that last
        // used the row. Tapping index 2 leaves only index 2 selected, then rebinds the whole list,
        // so the selection loop above shows that icon large.
        holder.iconListAdapter.setClickIconListener(new IconListAdapter.ClickIconListener() {
            @Override
            public void clickIcon(int position) {
                ArrayList<FansCircleIcon> iconArrayList = obj.getIconlist();
                for (int i = 0; i < iconArrayList.size(); i++) {
                    if (i == position) {
                        iconArrayList.get(i).setSelected(true);
                    } else {
                        iconArrayList.get(i).setSelected(false);
                    }
                }
                notifyDataSetChanged();
            }
        });
        // The strip receives the same FansCircleIcon objects, so its selected flags match the
        // large picture.
        holder.iconListAdapter.setList(icons);
        holder.iconListAdapter.notifyDataSetChanged();


        //描述
        if (TextUtils.isEmpty(obj.getMiaoshu())) {
            // Null or empty text hides the view instead of leaving a blank gap.
            holder.tv_content.setVisibility(View.GONE);
        } else {
            holder.tv_content.setVisibility(View.VISIBLE);
            holder.tv_content.setText(obj.getMiaoshu());
        }


        holder.iv_comment_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Builds a new popup on each tap, seeded with obj.isAlready_zan(). Its two
                // callbacks hand obj to the listener.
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


        holder.iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mInternalListener != null) {
                    mInternalListener.clickShareIcon(obj);
                }
            }
        });


        holder.zanRootView.setVisibility(View.GONE);
        // Concatenating with "" passes a String to setText. Passing the bare int would make
        // setText treat it as a resource id.
        holder.tv_zanCount.setText("" + obj.getZan_count());


        ArrayList<FansCirclePingLun> pingLuns = obj.getPllist();
        // The pinglun section appears only when the post has at least one entry.
        if (pingLuns != null && pingLuns.size() != 0) {
            holder.pinglunRootView.setVisibility(View.VISIBLE);

            // The collapse toggle applies only above three entries. Example: with 5 entries and
            // isShowThreePinlun true, the inner adapter gets setShowThree(true) and the toggle
            // reads fans_pl_count_format filled with getPl_count(). With the flag false, it gets
            // setShowThree(false) and the toggle shows xyk_shouqi. With 3 or fewer entries, the
            // toggle row is hidden.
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
                holder.pingLunListAdapter.setShowThree(false);
                holder.lin_pinglunCount.setVisibility(View.GONE);
            }


            // setList and the refresh come after setShowThree, so the inner list redraws with both
            // the mode and the data.
            holder.pingLunListAdapter.setList(pingLuns);
            holder.pingLunListAdapter.notifyDataSetChanged();
        } else {
            holder.pinglunRootView.setVisibility(View.GONE);
        }


        // Flips the flag on obj and rebinds the list. Because the flag lives on the post, the
        // choice survives scrolling and row reuse.
        holder.tv_pinglunCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                RFLog.d("test","click");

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

                // Passes the post's user id to the detail screen under the "userid" extra.
                Intent intent = new Intent(mContext, DetailPersonInfoActivity.class);
                intent.putExtra("userid", obj.getUser_id());

                mContext.startActivity(intent);

            }
        });

        return convertView;
    }


    /**
     * Holds one row's views and its three nested adapters, created once per inflated row and
     * reused across binds.
     */
    class ViewHolder {
        ImageView iv_head;
        TextView tv_nickname;
        TextView tv_time;
        TextView tv_content;
        ImageView iv_post;
        RecyclerView recycleView;

        ImageView iv_share;
        ImageView iv_comment_zan;

        TextView tv_zanCount;
        View zanRootView;
        RecyclerView zanListRecycleView;
        ZanAvatarListAdapter zanAvatarListAdapter;


        View pinglunRootView;

        LinearLayout lin_pinglunCount;

        TextView tv_pinglunCount;
        CustomListView pinglunListView;
        PingLunListAdapter pingLunListAdapter;

        IconListAdapter iconListAdapter;


    }


    /**
     * Replaces any earlier listener; passing null turns off the zan, comment and share callbacks.
     */
    public void setInternalClickListener(InternalClickListener listener) {
        mInternalListener = listener;
    }

    /**
     * Each method receives the FansCircle of the tapped row. Comment and zan come from the popup,
     * and share comes from iv_share.
     */
    public interface InternalClickListener {
        void clickCommentIcon(FansCircle obj);

        void clickZanIcon(FansCircle obj);

        void clickShareIcon(FansCircle obj);
    }


}
