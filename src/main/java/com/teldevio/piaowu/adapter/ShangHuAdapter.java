/*
 * Turns a list of ShangHu ticket offers into rows of piao_provider_item, each showing the ticket
 * name, the seller, the price and a buy button. The caller passes the data in with setMlist.
 * Tapping the buy button on a row hands that row's ShangHu to a listener held in a static field.
 */
package com.teldevio.piaowu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teldevio.piaowu.R;
import com.teldevio.piaowu.entity.ShangHu;

import java.util.ArrayList;

public class ShangHuAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<ShangHu> mlist;

	public ShangHuAdapter(Context context) {
		this.mContext = context;
		mlist = new ArrayList<ShangHu>();
	}
	
	/**
	 * Keeps the caller's list object itself. A null argument is ignored, so mlist is never null
	 * and getCount can call size directly. The caller must call notifyDataSetChanged to redraw.
	 */
	public void setMlist(ArrayList<ShangHu> mlist) {
		if(mlist != null){
			this.mlist = mlist;
		}
	}

	@Override
	public int getCount() {
		return mlist.size();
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
		ViewHolder viewHolder;
		// The item is read before the view is prepared. An out-of-range position throws there.
		final ShangHu shangHu = mlist.get(position);
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.piao_provider_item, null);
			viewHolder.piao_shanghu = (TextView) convertView.findViewById(R.id.piao_shanghu);
			viewHolder.piao_waichang = (TextView) convertView.findViewById(R.id.piao_waichang);
			viewHolder.shanghu_money = (TextView) convertView.findViewById(R.id.shanghu_money);
			viewHolder.buy_tv = (TextView) convertView.findViewById(R.id.buy_tv);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		if(shangHu!=null){
			viewHolder.piao_waichang.setText(shangHu.getPiao_name());
			// TextUtils.isEmpty is true for both null and "", and then the platform string is
			// shown in place of a seller name.
			if (TextUtils.isEmpty(shangHu.getShanghu_name())) {
				viewHolder.piao_shanghu.setText(mContext.getString(R.string.pingtai));
			}else{
				viewHolder.piao_shanghu.setText(shangHu.getShanghu_name());
			}
			viewHolder.shanghu_money.setText("¥ "+shangHu.getPrice());
			// The handler is replaced on each bind, so a reused row's button reports the offer it
			// shows now. A null item leaves the row's old handler in place.
			viewHolder.buy_tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (bListener != null) {
						bListener.BuyPiaoCallBack(shangHu);
					}
				}
			});
		}
		return convertView;
	}

	private class ViewHolder{
		private TextView piao_shanghu,piao_waichang,shanghu_money,buy_tv;
	}

	
	/**
	 * Static, so every ShangHuAdapter shares one listener. The last call to setBuyPiaoListener
	 * wins, and the listener stays held after any adapter is gone.
	 */
	private static BuyPiaoListener bListener;
	public static void setBuyPiaoListener(BuyPiaoListener listener){
		bListener = listener;
	}
	
	public interface BuyPiaoListener{
		public void BuyPiaoCallBack(ShangHu shangHu);
	}
}
