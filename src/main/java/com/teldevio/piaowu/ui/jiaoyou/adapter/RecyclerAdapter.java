/*
 * Shows event titles with their dates in a RecyclerView and highlights entries whose isSelect() is
 * true. The listener passed to the constructor receives the tapped HuoDongInfo object itself
 * rather than its index. The owner can then change selection on the entries, pass a list through
 * setList and notify the adapter to redraw.
 */
package com.teldevio.piaowu.ui.jiaoyou.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldevio.piaowu.R;
import com.teldevio.piaowu.entity.HuoDongInfo;

import java.util.ArrayList;

public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.ViewHolder> {
    /**
     * Starts empty so getItemCount works before any data is set.
     */
    private ArrayList<HuoDongInfo> list = new ArrayList<>();
    private Context mContext;
    private OncliclkTitleListener mListener;

    public RecyclerAdapter(Context mContext, OncliclkTitleListener listener) {
        this.mContext = mContext;
        this.mListener = listener;
    }

    /**
     * Ignores null and keeps the old list. It does not notify the RecyclerView, so the caller must
     * do so after replacing the list.
     */
    public void setList(ArrayList<HuoDongInfo> list) {
        if (list != null) {
            this.list = list;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_title, null);
        ViewHolder holder = new ViewHolder(view);
        holder.ll_title = (LinearLayout) view.findViewById(R.id.ll_title);
        holder.tv_hudong_title = (TextView) view.findViewById(R.id.tv_huodong_title);
        holder.tv_huodong_time = (TextView) view.findViewById(R.id.tv_huodong_time);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Declared final so the click listener below can capture this entry.
        final HuoDongInfo info = list.get(position);
        if (info != null) {
            // Both backgrounds are set explicitly because holders are recycled and would otherwise
            // keep a previous row's highlight.
            if (info.isSelect()) {
                holder.ll_title.setBackgroundResource(R.drawable.spot_friends_shape);
            } else {
                holder.ll_title.setBackgroundResource(R.drawable.spot_friends_shape0);
            }
            holder.tv_hudong_title.setText(info.getName());
            holder.tv_huodong_time.setText(info.getRiqi());
            // Each bind installs a new listener that replaces the previous one, so a recycled
            // holder reports the entry it currently shows.
            holder.ll_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.OnclickTitle(info);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_title;
        TextView tv_hudong_title;
        TextView tv_huodong_time;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OncliclkTitleListener {
        void OnclickTitle(HuoDongInfo huoDongInfo);
    }
}
