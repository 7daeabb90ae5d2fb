/*
 * Shows photos picked from the device as a grid of square thumbnails, four per row, before a
 * fan-circle post is sent. The list comes from the constructor or from setList and may be null, in
 * which case the grid is empty. Each getView call reuses or creates a ViewHolder, resizes the
 * image to the column width and loads the photo from its local path.
 */
package com.teldevio.piaowu.ui.jiaoyou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.project.imageloader.RFDisplayImageOptions;
import com.project.utils.DensityUtils;
import com.teldevio.piaowu.R;
import com.teldevio.piaowu.entity.Photo;

import java.util.ArrayList;

public class SendFansCirclePhotoAdapter extends BaseAdapter {
    public static final String ADD = "add";

    private LayoutInflater mInflater;
    private ArrayList<Photo> mPhotoList;
    private Context mContext;

    public SendFansCirclePhotoAdapter(Context context, ArrayList<Photo> list) {
        this.mContext = context;
        this.mPhotoList = list;
        // The inflater is created once here and reused by every getView call.
        this.mInflater = LayoutInflater.from(context);
    }

    /**
     * Accepts null as given, and getCount then reports 0.
     */
    public void setList(ArrayList<Photo> photoList) {
        this.mPhotoList = photoList;
    }

    @Override
    public int getCount() {
        return mPhotoList != null ? mPhotoList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mPhotoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {

            viewHolder = new ViewHolder();

            convertView = mInflater.inflate(R.layout.item_photo, null);
            viewHolder.img_photo = (ImageView) convertView.findViewById(R.id.img_photo);
            viewHolder.rel_photo = (RelativeLayout) convertView.findViewById(R.id.rel_photo);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Recomputed on every bind. For example, if deviceWidthPX gives 1080 and dip2px(mContext,
        // 18) gives 54, integer division makes each side (1080 - 54) / 4 = 256 px.
        int width = DensityUtils.deviceWidthPX(mContext);
        int relWidth = (width - DensityUtils.dip2px(mContext, 18)) / 4;

        viewHolder.img_photo.getLayoutParams().width = relWidth;
        viewHolder.img_photo.getLayoutParams().height = relWidth;
        viewHolder.img_photo.invalidate();


        final Photo photo = mPhotoList.get(position);
        if (photo != null) {
            ImageLoader.getInstance().displayImage("file://" + photo.getImagePath(), viewHolder.img_photo, RFDisplayImageOptions.buildSendFansOptions());
        }

        return convertView;
    }


    class ViewHolder {
        ImageView img_photo;
        RelativeLayout rel_photo;
    }

}
