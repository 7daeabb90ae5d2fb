/*
 * Renders a timeline of fan-circle posts. Each row shows the post text, the day of month and a
 * month name taken from the creation time, plus up to two preview images and a total count.
 * getView recycles rows through a ViewHolder kept in the view tag, so each view that one branch
 * shows is hidden on another path. putMap supplies the month-name lookup.
 */
package com.teldevio.piaowu.ui.jiaoyou.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.project.customview.CustomGridView;
import com.project.imageloader.RFDisplayImageOptions;
import com.project.utils.ImageUrlUtils;
import com.teldevio.piaowu.R;
import com.teldevio.piaowu.entity.FansCircle;
import com.teldevio.piaowu.entity.FansCircleIcon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RecordAdapter extends BaseAdapter {
    /**
     * Null until setList is given a non-null list, and getCount reports 0 meanwhile.
     */
    private ArrayList<FansCircle> mlist;
    private Context mContext;

    public RecordAdapter(Context context) {
        this.mContext = context;
    }

    public void setList(ArrayList<FansCircle> mlist) {
        if (mlist != null) {
            this.mlist = mlist;
        }
    }

    @Override
    public int getCount() {
        return mlist != null ? mlist.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view = convertView;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.lv_item_record, null);
            holder.ll_record_head = (LinearLayout) view.findViewById(R.id.ll_record_head);
            holder.record_content = (TextView) view.findViewById(R.id.record_content);
            holder.date_day = (TextView) view.findViewById(R.id.date_day);
            holder.date_month = (TextView) view.findViewById(R.id.date_month);
            holder.icon_count = (TextView) view.findViewById(R.id.icon_count);
            holder.record_image = (ImageView) view.findViewById(R.id.record_image);
            holder.record1_image = (ImageView) view.findViewById(R.id.record1_image);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        FansCircle info = mlist.get(position);
        holder.record_content.setText(info.getMiaoshu());
        String time = info.getCreate_time();
        // create_time must be at least 10 characters in a yyyy-MM-dd style layout. Characters 5–6
        // are taken as the month and 8–9 as the day, and a shorter string throws
        // StringIndexOutOfBoundsException.
        String month = time.substring(5, 7);
        String day = time.substring(8, 10);

        // The map is rebuilt on each bind. A month string outside "01" to "12" yields null from
        // get.
        String reMonth = putMap().get(month);
        holder.date_month.setText(reMonth);
        // The day keeps its leading zero, so the fifth shows as "05".
        holder.date_day.setText(day);

        ArrayList<FansCircleIcon> iconlist = info.getIconlist();
        // With a null or empty icon list, the else branch hides the whole image header instead.
        if (iconlist != null && iconlist.size() > 0) {
            holder.ll_record_head.setVisibility(View.VISIBLE);
            // The loop body does not use i, so the outcome depends only on the list size.
            for (int i = 0; i < iconlist.size(); i++) {
                // With one icon, only the first image shows and the second image and count are
                // hidden. With two or more, the first two icons fill both image views and the
                // count shows the total, so three icons give "共3张".
                if (iconlist.size() == 1) {
                    ImageLoader.getInstance().displayImage(ImageUrlUtils.url(iconlist.get(0).getIcon()), holder.record_image, RFDisplayImageOptions.getDefault());
                    holder.record1_image.setVisibility(View.GONE);
                    holder.icon_count.setVisibility(View.GONE);
                } else {
                    holder.record1_image.setVisibility(View.VISIBLE);
                    holder.icon_count.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(ImageUrlUtils.url(iconlist.get(0).getIcon()), holder.record_image, RFDisplayImageOptions.getDefault());
                    ImageLoader.getInstance().displayImage(ImageUrlUtils.url(iconlist.get(1).getIcon()), holder.record1_image, RFDisplayImageOptions.getDefault());
                    holder.icon_count.setText("共" + iconlist.size() + "张");
                }
            }
        } else {
            // The text is centred vertically when no image header takes up space.
            holder.record_content.setGravity(Gravity.CENTER_VERTICAL);
            holder.ll_record_head.setVisibility(View.GONE);
            holder.icon_count.setVisibility(View.GONE);
        }


        return view;
    }


    static class ViewHolder {
        CustomGridView record_head;
        ImageView record_image;
        ImageView record1_image;
        TextView record_content;
        TextView date_month;
        TextView date_day;
        TextView icon_count;
        LinearLayout ll_record_head;
    }

    // Maps two-digit month strings ("01".."12") to month names
    private Map<String, String> putMap() {
        // The first loop builds zero-padded keys, so i = 0 gives "01" mapped to array[0]. The
        // second loop builds "10", "11" and "12" for i = 9 to 11. Together they match the
        // two-digit month substrings that getView extracts.
        Map<String, String> map = new HashMap<>();
        String[] array = new String[]{"一月", "二月", "三月", "四月", "五月", "六月", "七月", "八月", "九月", "十月", "十一月", "十二月"};
        for (int i = 0; i < 9; i++) {
            map.put("0" + (i + 1), array[i]);
        }
        for (int i = 9; i < 12; i++) {
            map.put((i + 1) + "", array[i]);
        }
        return map;
    }
}
