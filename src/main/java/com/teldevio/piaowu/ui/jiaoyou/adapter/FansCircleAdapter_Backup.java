/*
 * Binds FansCircle posts to rows inflated from fans_circle_item_backup. It uses the same
 * ViewHolder caching, large-picture selection and thumbnail strip handling as FansCircleAdapter,
 * with selection state kept on the FansCircleIcon objects and redrawn through
 * notifyDataSetChanged. The row layout differs: separate comment and zan buttons, a tags line
 * filled from getName(), a zan image that switches drawable with isAlready_zan(), a zan avatar
 * strip filled from getZanlist(), and a pinglun list with its count and no collapse toggle. Zan,
 * comment and share taps go to the InternalClickListener, with no popup in between.
 */
package com.teldevio.piaowu.ui.jiaoyou.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.project.customview.CustomListView;
import com.project.imageloader.RFDisplayImageOptions;
import com.project.utils.DensityUtils;
import com.project.utils.ImageUrlUtils;
import com.project.utils.TimeUtils;
import com.teldevio.piaowu.R;
import com.teldevio.piaowu.entity.FansCircle;
import com.teldevio.piaowu.entity.FansCircleIcon;
import com.teldevio.piaowu.entity.FansCirclePingLun;
import com.teldevio.piaowu.entity.FansCircleZan;

import java.util.ArrayList;

@Deprecated
public class FansCircleAdapter_Backup extends BaseAdapter {

    /**
     * Starts empty, so getCount is 0 until setList supplies a list.
     */
    private ArrayList<FansCircle> mlist = new ArrayList<>();
    private Context mContext;
    private InternalClickListener mInternalListener;


    public FansCircleAdapter_Backup(Context context) {
        this.mContext = context;

    }

    /**
     * Keeps the caller's list by reference and ignores null. No refresh happens here, so callers
     * call notifyDataSetChanged themselves.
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
        return mlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift whenever items are inserted or removed.
        return position;
    }

    /**
     * Everything after the holder lookup rebinds on every call. A reused row otherwise keeps the
     * previous post's images, visibility and listeners.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final FansCircle obj = getItem(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.fans_circle_item_backup, null);
            holder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);

            holder.iv_post = (ImageView) convertView.findViewById(R.id.iv_post);
            // The large picture is a square as wide as the device in pixels, sized once at
            // inflation.
            holder.iv_post.getLayoutParams().width = DensityUtils.deviceWidthPX(mContext);
            holder.iv_post.getLayoutParams().height = DensityUtils.deviceWidthPX(mContext);
            holder.iv_post.invalidate();

            holder.tv_nickname = (TextView) convertView.findViewById(R.id.tv_nickname);

            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.recycleView = (RecyclerView) convertView.findViewById(R.id.recycleView);
            // The thumbnail strip is fixed at 68 dp, converted to pixels for the screen density.
            holder.recycleView.getLayoutParams().height = DensityUtils.dip2px(mContext,
                    68);
            holder.recycleView.invalidate();

            // A fresh horizontal layout manager per row is needed because one cannot serve two
            // RecyclerViews.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            holder.recycleView.setLayoutManager(linearLayoutManager);


            holder.iconListAdapter = new IconListAdapter(mContext);
            holder.recycleView.setAdapter(holder.iconListAdapter);


            // These views exist only in the backup layout; a null result here would fail at the
            // first setText or setOnClickListener below.
            holder.tv_tags = (TextView) convertView.findViewById(R.id.tv_tags);
            holder.iv_comment = (ImageView) convertView.findViewById(R.id.iv_comment);
            holder.iv_zan = (ImageView) convertView.findViewById(R.id.iv_zan);
            holder.iv_share = (ImageView) convertView.findViewById(R.id.iv_share);
            holder.tv_zanCount = (TextView) convertView.findViewById(R.id.tv_zanCount);


            holder.zanRootView = convertView.findViewById(R.id.zanRootView);
            holder.zanListRecycleView = (RecyclerView) convertView.findViewById(R.id.zanListRecycleView);
            holder.zanListRecycleView.getLayoutParams().height = DensityUtils.dip2px(mContext,
                    40);
            holder.zanListRecycleView.invalidate();

            LinearLayoutManager zanLayoutManager = new LinearLayoutManager(mContext);
            zanLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            holder.zanListRecycleView.setLayoutManager(zanLayoutManager);


            holder.zanAvatarListAdapter = new ZanAvatarListAdapter(mContext);
            holder.zanListRecycleView.setAdapter(holder.zanAvatarListAdapter);


            holder.pinglunRootView = convertView.findViewById(R.id.pinglunRootView);
            holder.tv_pinglunCount = (TextView) convertView.findViewById(R.id.tv_pinglunCount);
            holder.pinglunListView = (CustomListView) convertView.findViewById(R.id.pinglunListView);
            holder.pingLunListAdapter = new PingLunListAdapter(mContext);
            holder.pinglunListView.setAdapter(holder.pingLunListAdapter);


            // Tagging the row with its holder lets reused rows skip the lookups above.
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

        // Without icons, both the large picture and the strip are hidden.
        if (icons != null && icons.size() > 0) {

            // An icon id of 0 means nothing is selected. Example: icons [21, 22] with neither
            // selected marks the first as selected in the model and loads 21. If 22 was selected
            // earlier by a tap, 22 is loaded instead.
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


            // The strip is shown only when there is something to switch between, that is two or
            // more icons.
            if (icons.size() > 1) {
                holder.recycleView.setVisibility(View.VISIBLE);
            } else {
                holder.recycleView.setVisibility(View.GONE);
            }


        } else {
            holder.iv_post.setVisibility(View.GONE);
            holder.recycleView.setVisibility(View.GONE);
        }


        // Reassigned each bind so the callback refers to this row's obj. A tap selects only the
        // tapped index, clears the others, then redraws the list so the large picture follows.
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
        // The strip shares the FansCircleIcon objects, so its selected flags match what the large
        // picture shows.
        holder.iconListAdapter.setList(icons);
        holder.iconListAdapter.notifyDataSetChanged();


        //描述
        if (TextUtils.isEmpty(obj.getMiaoshu())) {
            // TextUtils.isEmpty treats null and "" alike, hiding the text view in both cases.
            holder.tv_content.setVisibility(View.GONE);
        } else {
            holder.tv_content.setVisibility(View.VISIBLE);
            holder.tv_content.setText(obj.getMiaoshu());
        }


        //名字
        holder.tv_tags.setText(obj.getName());


        // Comment taps go straight to the listener with this row's post.
        holder.iv_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mInternalListener != null) {
                    mInternalListener.clickCommentIcon(obj);
                }
            }
        });


        //点赞
        if (obj.isAlready_zan()) {

            // Both branches set a drawable, so a reused row never keeps the previous post's zan
            // image.
            holder.iv_zan.setImageDrawable(mContext.getResources().getDrawable(R.drawable.fans_zan_yes));
        } else {
            holder.iv_zan.setImageDrawable(mContext.getResources().getDrawable(R.drawable.fans_zan_no));
        }


        // Zan taps forward obj; the image above changes only after the list is rebound with
        // updated data.
        holder.iv_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mInternalListener != null) {
                    mInternalListener.clickZanIcon(obj);
                }
            }
        });


        // Share taps forward the row's post, and nothing happens if no listener is set.
        holder.iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mInternalListener != null) {
                    mInternalListener.clickShareIcon(obj);
                }
            }
        });


        ArrayList<FansCircleZan> zans = obj.getZanlist();

        // The zan section appears only when getZanlist() has entries. The count text comes from
        // getZan_count(), not from the list size.
        if (zans != null && zans.size() != 0) {

            holder.zanRootView.setVisibility(View.VISIBLE);
            // Appending "" makes setText receive a String rather than an int, which it would look
            // up as a resource id.
            holder.tv_zanCount.setText(obj.getZan_count() + "");


            holder.zanAvatarListAdapter.setClickZanAvatarListener(new ZanAvatarListAdapter.ClickZanAvatarListener() {
                @Override
                public void clickZanAvatar(int position) {
                }
            });

            // Hands the zan list to the avatar strip and refreshes it within the same bind.
            holder.zanAvatarListAdapter.setList(zans);
            holder.zanAvatarListAdapter.notifyDataSetChanged();

        } else {
            holder.zanRootView.setVisibility(View.GONE);
        }


        ArrayList<FansCirclePingLun> pingLuns = obj.getPllist();
        // Shown only when pllist has entries. The count text is filled from getPl_count() through
        // fans_pl_count_format, independent of pingLuns.size().
        if (pingLuns != null && pingLuns.size() != 0) {
            holder.pinglunRootView.setVisibility(View.VISIBLE);
            holder.tv_pinglunCount.setText(mContext.getString(R.string.fans_pl_count_format, obj.getPl_count()));
            holder.pingLunListAdapter.setList(pingLuns);
            holder.pingLunListAdapter.notifyDataSetChanged();
        } else {
            holder.pinglunRootView.setVisibility(View.GONE);
        }
        return convertView;
    }


    /**
     * Per-row cache of views and nested adapters, including tv_tags, iv_comment and iv_zan, which
     * the backup layout adds.
     */
    class ViewHolder {
        ImageView iv_head;
        TextView tv_nickname;
        TextView tv_time;
        TextView tv_content;
        ImageView iv_post;
        RecyclerView recycleView;

        TextView tv_tags;
        ImageView iv_comment;
        ImageView iv_zan;
        ImageView iv_share;
        TextView tv_zanCount;
        View zanRootView;
        RecyclerView zanListRecycleView;
        ZanAvatarListAdapter zanAvatarListAdapter;


        View pinglunRootView;
        TextView tv_pinglunCount;
        CustomListView pinglunListView;
        PingLunListAdapter pingLunListAdapter;

        IconListAdapter iconListAdapter;


    }


    /**
     * The latest call wins, and null disables the three callbacks.
     */
    public void setInternalClickListener(InternalClickListener listener) {
        mInternalListener = listener;
    }

    /**
     * Each callback receives the FansCircle whose button was tapped.
     */
    public interface InternalClickListener {
        void clickCommentIcon(FansCircle obj);

        void clickZanIcon(FansCircle obj);

        void clickShareIcon(FansCircle obj);
    }


}
