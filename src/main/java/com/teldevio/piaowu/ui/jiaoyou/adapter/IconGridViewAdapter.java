/*
 * Supplies FansCircleIcon pictures to a grid, one ImageView per icon, loaded through ImageLoader.
 * Every cell is sized by how many icons the whole list holds, so fewer icons get larger squares.
 * The list stays null until setList receives a non-null list.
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
import com.project.utils.DensityUtils;
import com.project.utils.ImageUrlUtils;
import com.teldevio.piaowu.R;
import com.teldevio.piaowu.entity.FansCircleIcon;

import java.util.ArrayList;

public class IconGridViewAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Null until setList; getCount guards for it and reports 0, while getView and getItem use it
     * directly.
     */
    private ArrayList<FansCircleIcon> list;


    public IconGridViewAdapter(Context context) {
        this.mContext = context;
    }


    /**
     * Stores the caller's list by reference and ignores null; it does not call
     * notifyDataSetChanged.
     */
    public void setList(ArrayList<FansCircleIcon> list) {

        if (list != null) {
            this.list = list;
        }

    }


    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        IconViewHolder holder = null;

        if (convertView == null) {
            holder = new IconViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.icon_gv_item, null);
            holder.icon_image = (ImageView) convertView.findViewById(R.id.icon_image);
            convertView.setTag(holder);
        } else {
            holder = (IconViewHolder) convertView.getTag();
        }

        // The size is chosen on every bind from the list's total size. Example: 1 icon gives a 70
        // dp square, 2 give 30 dp, and 3 or more give 20 dp. Every branch sets both sides because
        // reused cells keep their old layout params.
        if (list.size() == 1) {
            holder.icon_image.getLayoutParams().width = DensityUtils.dip2px(mContext, 70);
            holder.icon_image.getLayoutParams().height = DensityUtils.dip2px(mContext, 70);
            holder.icon_image.invalidate();
        } else if (list.size() == 2) {
            holder.icon_image.getLayoutParams().width = DensityUtils.dip2px(mContext, 30);
            holder.icon_image.getLayoutParams().height = DensityUtils.dip2px(mContext, 30);
            holder.icon_image.invalidate();
        } else {
            holder.icon_image.getLayoutParams().width = DensityUtils.dip2px(mContext, 20);
            holder.icon_image.getLayoutParams().height = DensityUtils.dip2px(mContext, 20);
            holder.icon_image.invalidate();
        }

        // Loads the icon's URL from ImageUrlUtils.url using the default display options.
        FansCircleIcon icon = list.get(position);
        ImageLoader.getInstance().displayImage(ImageUrlUtils.url(icon.getIcon()), holder.icon_image,
                RFDisplayImageOptions.getDefault());


        return convertView;
    }


    /**
     * Static, so holders keep no reference to the adapter; each holds only the cell's image view.
     */
    public static class IconViewHolder {
        ImageView icon_image;
    }


}
