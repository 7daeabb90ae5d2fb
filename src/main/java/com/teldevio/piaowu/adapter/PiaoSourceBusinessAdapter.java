/*
 * Binds a list of ShangHu offers to rows that show the vendor name, the ticket name and a
 * ¥-prefixed price, each with a buy button. A tap on the button passes that row's ShangHu to the
 * BuyPiaoSourceCallBack set through setBuyPiaoSourceCallBack. The callback is looked up at tap
 * time, so it may be registered before or after binding.
 */
package com.teldevio.piaowu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teldevio.piaowu.R;
import com.teldevio.piaowu.entity.ShangHu;

import java.util.ArrayList;

/** 卖票 票源商户适配器 */

public class PiaoSourceBusinessAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Null until setList receives a non-null list; getCount treats null as zero rows, so the list
	 * asks for no views before then.
	 */
	private ArrayList<ShangHu> mList;
	private BuyPiaoSourceCallBack listener;

	public PiaoSourceBusinessAdapter(Context context) {
		mContext = context;
	}

	public void setList(ArrayList<ShangHu> list) {
		if (list != null) {
			mList = list;
		}
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.piao_provider_item, null);
			holder.piao_shanghu = (TextView) convertView
					.findViewById(R.id.piao_shanghu);
			holder.piao_waichang = (TextView) convertView
					.findViewById(R.id.piao_waichang);
			holder.shanghu_money = (TextView) convertView
					.findViewById(R.id.shanghu_money);
			holder.buy_tv = (TextView) convertView.findViewById(R.id.buy_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final ShangHu sh = mList.get(position);
		if (sh != null) {
			holder.piao_shanghu.setText(sh.getShanghu_name());
			holder.piao_waichang.setText(sh.getPiao_name());
			holder.shanghu_money.setText("¥ "+sh.getPrice());
			// A new listener is set on every bind, so a recycled row's button refers to the
			// ShangHu now shown in it, not the one it was first inflated for.
			holder.buy_tv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(listener!=null){
						listener.BuyPiaoSource(sh);
					}
				}
			});
		}
		return convertView;
	}

	public void setBuyPiaoSourceCallBack(BuyPiaoSourceCallBack buyPiaoSourceCallBack){
		listener = buyPiaoSourceCallBack;
	}
	
	/**
	 * Implemented by PiaoSourceAdapter, which receives the offer whose buy button was tapped.
	 */
	public interface BuyPiaoSourceCallBack{
		void BuyPiaoSource(ShangHu shangHu);
	}
	private class ViewHolder {
		private TextView piao_shanghu;
		private TextView piao_waichang;
		private TextView shanghu_money;
		private TextView buy_tv;
	}
}
