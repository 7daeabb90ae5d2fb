/*
 * Feeds a grid of remote photo thumbnails, three per row, from a list of PhotoIcon entries.
 * getView follows the holder pattern. On first inflation it sizes the image view and stores an
 * IconHolder in the view's tag, and recycled views reuse that holder, so only the image is
 * reloaded.
 */
package com.teldevio.piaowu.ui.jiaoyou.adapter;

import android.content.Context;
import android.util.Log;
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
import com.teldevio.piaowu.entity.PhotoIcon;

import java.util.ArrayList;

public class PhotoAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<PhotoIcon> iconList = new ArrayList<>();

    /**
     * Null is ignored so iconList stays non-null and getCount never fails.
     */
    public void setIconList(ArrayList<PhotoIcon> iconList) {
        if (iconList != null) {
            this.iconList = iconList;
        }
    }

    public PhotoAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return iconList.size();
    }

    @Override
    public Object getItem(int position) {
        return iconList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IconHolder holder;
        View view = convertView;
        if (view == null) {
            holder = new IconHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.gv_item_photo, null);
            holder.imageView = (ImageView) view.findViewById(R.id.imageView);
            // Width and height get the same value, which gives square cells. For example, if
            // deviceWidthPX returns 1080 and dip2px(mContext, 16) returns 48, each side is (1080 -
            // 48) / 3 = 344 px. Sizing happens only here, so recycled views keep the size set at
            // their first inflation.
            holder.imageView.getLayoutParams().width = (DensityUtils.deviceWidthPX(mContext) - DensityUtils.dip2px(mContext, 16)) / 3;
            holder.imageView.getLayoutParams().height = (DensityUtils.deviceWidthPX(mContext) - DensityUtils.dip2px(mContext, 16)) / 3;
            Log.i("TAG", holder.imageView.getLayoutParams().width + "每个Image的宽度");
            view.setTag(holder);
        } else {
            holder = (IconHolder) view.getTag();
        }

        PhotoIcon photoIcon = iconList.get(position);

        // Loads through ImageUrlUtils.url rather than the url240 helper used for small avatars.
        ImageLoader.getInstance().displayImage(ImageUrlUtils.url(photoIcon.getIcon()), holder.imageView, RFDisplayImageOptions.getDefault());
        return view;
    }

    static class IconHolder {
        ImageView imageView;
    }
}
