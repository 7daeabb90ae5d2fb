/*
 * Lists the user's events (HuoDongListOfUser) as cards, each embedding a ListView of vendor
 * offers. The constructor creates one PiaoSourceBusinessAdapter with this class as its buy
 * callback, and every card shares it. Each getView refills it with a freshly built three-entry
 * list, attaches it to that card's inner ListView and notifies it. Buy taps in any inner row come
 * back through BuyPiaoSource, which shows the chosen ShangHu as a toast.
 */
package com.teldevio.piaowu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.project.utils.APPUtils;
import com.teldevio.piaowu.R;
import com.teldevio.piaowu.entity.HuoDongListOfUser;
import com.teldevio.piaowu.entity.ShangHu;

import java.util.ArrayList;

/** 卖票 票源适配器 */

public class PiaoSourceAdapter extends BaseAdapter implements
		PiaoSourceBusinessAdapter.BuyPiaoSourceCallBack {

	private Context mContext;
	private ArrayList<HuoDongListOfUser> mList;
	/**
	 * Shared by every card's inner ListView, so whatever list it holds is what all cards show;
	 * getView gives it the same three entries each time.
	 */
	private PiaoSourceBusinessAdapter adapter;
	/**
	 * Holds the offer list most recently built in getView, replaced on every bind.
	 */
	private ArrayList<ShangHu> sList;

	public PiaoSourceAdapter(Context context) {
		mContext = context;
		mList = new ArrayList<HuoDongListOfUser>();
	
		adapter = new PiaoSourceBusinessAdapter(mContext);
		adapter.setBuyPiaoSourceCallBack(this);
		sList = new ArrayList<ShangHu>();
	}

	/**
	 * A null list is ignored. The row list stays empty until a non-null list is passed.
	 */
	public void setmList(ArrayList<HuoDongListOfUser> list) {
		if (list != null) {
			mList = list;
		}
	}

	@Override
	public int getCount() {
		return mList.size();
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
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.source_piao_item_acitivity, null);
			viewHolder = new ViewHolder();
			viewHolder.pic_iv = (ImageView)convertView.findViewById(R.id.pic_iv);
			viewHolder.address_tv = (TextView) convertView.findViewById(R.id.address_tv);
			viewHolder.date_tv = (TextView) convertView.findViewById(R.id.date_tv);
			viewHolder.title_tv = (TextView) convertView.findViewById(R.id.title_tv);
			viewHolder.sub_piaos_lv = (ListView) convertView.findViewById(R.id.sub_piaos_lv);
			viewHolder.piao_item_layout = (LinearLayout) convertView.findViewById(R.id.piao_item_layout);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		HuoDongListOfUser info = mList.get(position);
		if (info != null) {
			viewHolder.title_tv.setText(info.getTitle());
			viewHolder.date_tv.setText(info.getDate());
			viewHolder.address_tv.setText(info.getAddress());
			// The image is always the bundled yanchhui_bg drawable, never anything taken from
			// info.
			viewHolder.pic_iv.setImageResource(R.drawable.yanchhui_bg);
			// Only the card at index 1 gets the blue background; every other index, including 0,
			// gets red. Both branches set it, so a recycled card does not keep its old color.
			if (position == 1) {
				viewHolder.piao_item_layout
						.setBackgroundResource(R.drawable.piao_source_bg_blue);
			} else {
				viewHolder.piao_item_layout
						.setBackgroundResource(R.drawable.piao_source_bg_red);
			}
			viewHolder.sub_piaos_lv.setVisibility(View.VISIBLE);
			sList = setShHList();
			adapter.setList(sList);
			
			// Setting the adapter again on each bind and then notifying it makes this card's inner
			// ListView redraw with the list just assigned.
			viewHolder.sub_piaos_lv.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}

		return convertView;
	}
	
	/**
	 * Builds three identical offers, each with the same ticket name, the price "99.00" and the
	 * same vendor name, every time it is called.
	 */
	private ArrayList<ShangHu> setShHList(){
		ArrayList<ShangHu> list = new ArrayList<ShangHu>();
		for(int i=0;i<3;i++){
			ShangHu sh = new ShangHu();
			sh.setPiao_name("张杰 这就是爱 演唱会外场票");
			sh.setPrice("99.00");
			sh.setShanghu_name("中通文化传媒");
			list.add(sh);
		}
		
		return list;
	}

	/**
	 * Called by the inner adapter when a row's buy button is tapped; a null offer is ignored,
	 * otherwise its toString() text is shown as a toast.
	 */
	@Override
	public void BuyPiaoSource(ShangHu shangHu) {
		if (shangHu != null) {
			APPUtils.showToast(mContext, shangHu.toString());
		} else {
			return;
		}
	}

	class ViewHolder {
		 ImageView pic_iv;
		 TextView address_tv;
		 TextView title_tv;
		 TextView date_tv;
		 ListView sub_piaos_lv;
		 LinearLayout piao_item_layout;
	}
}
