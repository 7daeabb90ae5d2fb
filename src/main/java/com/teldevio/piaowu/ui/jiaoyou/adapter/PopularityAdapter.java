/*
 * Lists users who gave likes, each row showing a round avatar and that user's like count. The list
 * stays null until setList receives a non-null value. Meanwhile getCount reports 0, so getView and
 * getItem are not reached before data arrives. Rows reuse their ViewHolder through the view tag.
 */
package com.teldevio.piaowu.ui.jiaoyou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.project.customview.CircleImageView;
import com.project.imageloader.RFDisplayImageOptions;
import com.project.utils.ImageUrlUtils;
import com.teldevio.piaowu.R;
import com.teldevio.piaowu.entity.ZanList;

import java.util.ArrayList;

public class PopularityAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<ZanList> list;

    public PopularityAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Null is ignored so a previously set list is kept.
     */
    public void setList(ArrayList<ZanList> list) {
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
        ViewHolder vholder;
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.zan_item_reqi, null);
            vholder = new ViewHolder();
            vholder.zan_count = (TextView) view.findViewById(R.id.zan_count);
            vholder.zan_icon = (CircleImageView) view.findViewById(R.id.zan_icon);
            view.setTag(vholder);
        } else {
            vholder = (ViewHolder) view.getTag();
        }
        ZanList zanList = list.get(position);
        // Avatars use the url240 helper and the friend-face display options.
        ImageLoader.getInstance().displayImage(ImageUrlUtils.url240(zanList.getUser_icon()), vholder.zan_icon, RFDisplayImageOptions.buildDefaultFriendface());
        // Appending "" makes the value a string, so setText treats it as text rather than as a
        // string resource ID when the count is numeric.
        vholder.zan_count.setText(zanList.getZan_count() + "");
        return view;
    }

    public class ViewHolder {
        CircleImageView zan_icon;
        TextView zan_count;
    }
}
