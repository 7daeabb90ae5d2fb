/*
 * Shows fan-circle icons as fixed-size square thumbnails in a RecyclerView, with an overlay drawn
 * over entries whose isSelected() is true. The owner supplies data through setList and a
 * ClickIconListener. A tap on a row reports that row's index, and the adapter only reads
 * isSelected(), so any change of selection has to be made on the FansCircleIcon objects and then
 * redrawn by the owner.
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
import com.teldevio.piaowu.entity.FansCircleIcon;

import java.util.ArrayList;

public class IconListAdapter extends RecyclerView.Adapter<IconListAdapter.ViewHolder> {
    /**
     * Starts empty so getItemCount works before setList is ever called.
     */
    private ArrayList<FansCircleIcon> mIcons = new ArrayList<>();
    private Context mContext;
    private ClickIconListener mListener;

    public void setClickIconListener(ClickIconListener listener) {
        this.mListener = listener;
    }

    public IconListAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Swaps in the caller's list by reference and ignores null, keeping the previous list. It does
     * not notify the RecyclerView, so the caller must call a notify method afterwards.
     */
    public void setList(ArrayList<FansCircleIcon> icons) {
        if (icons != null) {
            this.mIcons = icons;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {

        // The int argument is unused, so every row is built from the same layout.
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_fans_small_img, null);
        ViewHolder holder = new ViewHolder(v);
        holder.rootView = v.findViewById(R.id.rootView);
        holder.mImageView = (ImageView) v.findViewById(R.id.imageView);
        holder.view_selected = v.findViewById(R.id.view_selected);

        // The image and the selection overlay are both forced to the same 60 dp square, so the
        // overlay exactly covers the thumbnail.
        holder.mImageView.getLayoutParams().width = DensityUtils.dip2px(mContext, 60f);
        holder.mImageView.getLayoutParams().height = DensityUtils.dip2px(mContext, 60f);
        holder.mImageView.invalidate();


        holder.view_selected.getLayoutParams().width = DensityUtils.dip2px(mContext, 60f);
        holder.view_selected.getLayoutParams().height = DensityUtils.dip2px(mContext, 60f);

        holder.view_selected.invalidate();


        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        FansCircleIcon icon = mIcons.get(position);

        // Both branches set visibility because holders are recycled, so a reused holder never
        // keeps a previous row's overlay. INVISIBLE rather than GONE keeps the overlay's space in
        // the layout.
        if (icon.isSelected()) {
            viewHolder.view_selected.setVisibility(View.VISIBLE);
        } else {
            viewHolder.view_selected.setVisibility(View.INVISIBLE);
        }
        ImageLoader.getInstance().displayImage(ImageUrlUtils.url240(icon.getIcon()), viewHolder.mImageView, RFDisplayImageOptions.buildDefaultOptions());
        // The listener field is read when the click happens, so a listener set after binding still
        // receives clicks. The reported index is the position captured at bind time.
        viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.clickIcon(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mIcons.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        ImageView mImageView;
        View view_selected;

        public ViewHolder(View v) {
            super(v);
        }
    }

    public interface ClickIconListener {
        void clickIcon(int position);
    }
}
