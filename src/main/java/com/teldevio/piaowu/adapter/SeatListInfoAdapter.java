/*
 * Binds a list of seat tiers to rows that show the seat name, the lowest price after a yuan sign,
 * a colour swatch chosen from words in the name, and a nested list of merchants that can be
 * expanded or collapsed. The expanded state lives in each SeatListInfo through isOk: tapping a row
 * flips it and redraws the whole list, and getView reads it back to show or hide the merchant
 * list. Every bind builds a new ShangHuAdapter for that tier's merchants. Merchant buy picks are
 * passed through the ShangHuAdapter listener to whatever BuyCallBack was given to
 * setBuyCallBackListener.
 */
package com.teldevio.piaowu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.project.customview.CustomListView;
import com.project.utils.DensityUtils;
import com.teldevio.piaowu.R;
import com.teldevio.piaowu.entity.SeatListInfo;
import com.teldevio.piaowu.entity.ShangHu;

import java.util.ArrayList;

public class SeatListInfoAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Backing data; it starts as an empty list, so getCount returns 0 before setMlist is called.
     */
    private ArrayList<SeatListInfo> mlist;
    private boolean isOk = true;
    private int lastPosition = -1;
    /**
     * Records the last view returned for each position, with the list index equal to the row
     * position.
     */
    private ArrayList<View> viewArrayList = new ArrayList<>();
    public SeatListInfoAdapter(Context context) {
        mContext = context;
        mlist = new ArrayList<>();
    }

    /**
     * A null argument is ignored and the old data kept. The list is stored by reference, and no
     * redraw is started here, so callers must call notifyDataSetChanged afterwards.
     */
    public void setMlist(ArrayList<SeatListInfo> list) {
        if (list != null) {
            mlist = list;
        }
    }

    @Override
    public int getCount() {
        return mlist.size();
    }

    @Override
    public SeatListInfo getItem(int position) {
        return mlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the row position as the id, so ids are not stable across data changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final SeatListInfo seatListInfo = mlist.get(position);
        Viewholder holder;

        // Standard holder reuse: views are looked up once per inflated row and kept in the tag,
        // and a recycled convertView gets its holder back from getTag.
        if (convertView == null) {
            holder = new Viewholder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.piaodetail_position_item,
                    null);
            holder.tv_piaodetail_position = (TextView) convertView.findViewById(R.id.tv_piaodetail_position);
            holder.tv_piaoditai_money = (TextView) convertView.findViewById(R.id.tv_piaoditai_money);
            holder.piao_provider = (CustomListView) convertView.findViewById(R.id.piao_provider);
            holder.seat_color = (ImageView) convertView.findViewById(R.id.seat_color);
            holder.seat_jiantou = (ImageView) convertView.findViewById(R.id.seat_jiantou);
            holder.shanghu_layout = (LinearLayout) convertView.findViewById(R.id.shanghu_layout);

            convertView.setTag(holder);
        } else {
            holder = (Viewholder) convertView.getTag();
        }
        // A null item skips all binding, so a recycled row keeps whatever the previous item left
        // in it.
        if (seatListInfo != null) {
            holder.tv_piaodetail_position.setText(seatListInfo.getSeatName());
            holder.tv_piaoditai_money.setText("¥ " + seatListInfo.getMinPrice());
            // The colour checks run in this order and the first word found in the name wins; a
            // name with none of the words falls back to the green swatch.
            if (seatListInfo.getSeatName().contains(mContext.getString(R.string.blue))) {
                holder.seat_color.setImageResource(R.drawable.blue);
            } else if (seatListInfo.getSeatName().contains(mContext.getString(R.string.green))) {
                holder.seat_color.setImageResource(R.drawable.green);
            } else if (seatListInfo.getSeatName().contains(mContext.getString(R.string.fenhong))) {
                holder.seat_color.setImageResource(R.drawable.feihong);
            } else if (seatListInfo.getSeatName().contains(mContext.getString(R.string.red))) {
                holder.seat_color.setImageResource(R.drawable.red);
            } else {
                holder.seat_color.setImageResource(R.drawable.green);
            }

            final ArrayList<ShangHu> shangHusList = seatListInfo.getList();
            // isOk true means expanded: the merchant list is shown and the down arrow is set,
            // otherwise the list is GONE and the right arrow is set.
            if (seatListInfo.isOk()) {
                holder.piao_provider.setVisibility(View.VISIBLE);
                holder.seat_jiantou.setImageResource(R.drawable.xiajiantou);
                if (shangHusList != null && shangHusList.size() > 0) {
                    // Sets an explicit height of 45dp per merchant, so that all nested rows show
                    // without inner scrolling; for example, 3 merchants give 3 times
                    // dip2px(mContext, 45) pixels.
                    holder.piao_provider.getLayoutParams().height = (shangHusList.size())* DensityUtils.dip2px(mContext,45);
                } else {
                    // An empty or null merchant list gets a height of 1 pixel rather than a height
                    // from the item count.
                    holder.piao_provider.getLayoutParams().height = 1;
                }
            } else {
                holder.piao_provider.setVisibility(View.GONE);
                holder.seat_jiantou.setImageResource(R.drawable.youjiantou);

            }

            // A fresh nested adapter is made on every bind, so the merchant rows always come from
            // the current tier's list.
            ShangHuAdapter adapter = new ShangHuAdapter(mContext);
            adapter.setMlist(shangHusList);

            holder.piao_provider.setAdapter(adapter);
            adapter.notifyDataSetChanged();

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Flips the item's own flag and redraws, and the next getView then shows or
                    // hides the merchant list to match.
                    seatListInfo.setOk(!seatListInfo.isOk());
                    notifyDataSetChanged();
                }
            });
            // Sets the listener through ShangHuAdapter's static method on each bind; picks with a
            // null ShangHu, or made while no BuyCallBack is set, are dropped.
            ShangHuAdapter.setBuyPiaoListener(new ShangHuAdapter.BuyPiaoListener() {
                @Override
                public void BuyPiaoCallBack(ShangHu shangHu) {
                    if (shangHu != null) {
                        if (bListener != null) {
                            bListener.setBuyCallBackListener(shangHu);
                        }
                    }
                }


            });

        }
        // Pads with nulls until the position is a valid index; for example, at position 4 with
        // size 2, nulls are added at 2, 3 and 4 so that set(4) does not throw.
        while (viewArrayList.size() <= position) {
            viewArrayList.add(null);
        }
        viewArrayList.set(position, convertView);
        return convertView;
    }

    private BuyCallBack bListener;

    public void setBuyCallBackListener(BuyCallBack mListener) {
        this.bListener = mListener;
    }


    /**
     * Receives the merchant the user chose to buy from in a nested row.
     */
    public interface BuyCallBack {
        void setBuyCallBackListener(ShangHu shangHu);
    }


    /**
     * Caches the views of one row so that recycled rows skip findViewById.
     */
    private class Viewholder {
        private TextView tv_piaodetail_position;
        private TextView tv_piaoditai_money;
        private CustomListView piao_provider;
        private LinearLayout shanghu_layout;
        private ImageView seat_color;
        private ImageView seat_jiantou;
    }

}
