/*
 * Turns a list of ZiTiDianInfo entries into rows of ziti_info_item, each showing a time, an
 * address, a phone number, a note and a dot that is filled when the entry is selected. Each row
 * also has two EditTexts for a contact name and phone. Every change to their text is sent,
 * trimmed, to the name or phone listener. getView never writes to the EditTexts, and the callbacks
 * carry no position, so a listener only receives the latest text from whichever row was edited.
 */
package com.teldevio.piaowu.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldevio.piaowu.R;
import com.teldevio.piaowu.entity.ZiTiDianInfo;

import java.util.ArrayList;

public class ZiTiDianAdapter extends BaseAdapter {
	
	private Context mContext;
	private ArrayList<ZiTiDianInfo> mList;

	public ZiTiDianAdapter(Context context) {
		this.mContext = context;
		mList = new ArrayList<ZiTiDianInfo>();
	}
	
	/**
	 * Keeps the caller's list object and ignores null, so mList is never null. The caller must
	 * call notifyDataSetChanged to redraw.
	 */
	public void setList(ArrayList<ZiTiDianInfo> mList) {
		if(mList != null){
			this.mList = mList;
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
		ViewHolder viewHolder;
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.ziti_info_item, null);
			viewHolder.zi_time_tv = (TextView) convertView.findViewById(R.id.zi_time_tv);
			viewHolder.zi_address_tv = (TextView) convertView.findViewById(R.id.zi_address_tv);
			viewHolder.zt_phone_tv = (TextView) convertView.findViewById(R.id.zt_phone_tv);
			viewHolder.ziti_beiz_tv = (TextView) convertView.findViewById(R.id.ziti_beiz_tv);
			viewHolder.select_ziti_iv = (ImageView) convertView.findViewById(R.id.select_ziti_iv);
			viewHolder.cantact_name_et = (EditText) convertView.findViewById(R.id.cantact_name_et);
			viewHolder.cantact_phone_tv = (EditText) convertView.findViewById(R.id.cantact_phone_tv);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ZiTiDianInfo info = mList.get(position);
		// A null entry leaves the row's previous labels and dot in place.
		if(info != null){
			viewHolder.zi_time_tv.setText(info.getTime());
			viewHolder.zi_address_tv.setText(info.getAddress());
			viewHolder.zt_phone_tv.setText(info.getPhone());
			viewHolder.ziti_beiz_tv.setText(info.getBeiZhuInfo());
			// The dot is chosen from isSelect on every bind, so changing that flag and redrawing
			// moves the mark.
			if(info.isSelect()){
				viewHolder.select_ziti_iv.setImageResource(R.drawable.ziti_xiaoyuandian_select);
			}else{
				viewHolder.select_ziti_iv.setImageResource(R.drawable.ziti_xiaoyuandian);
			}
		}
		
		// The watchers are attached once per row view, the first time getView shows it.
		if (!viewHolder.watchersAdded) {
		viewHolder.cantact_name_et.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// The listener is read on each change, so it can be set after rows exist. Trimming
				// turns " abc " into "abc", and text of only spaces into "".
				if (mListener != null) {
					String name = s.toString().trim();
					mListener.CantactName(name);
				}
			}
		});
		
		viewHolder.cantact_phone_tv.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				if (pListener != null) {
					String phone = s.toString().trim();
					pListener.CantactPhone(phone);
				}
			}
		});
		// Set after both watchers are attached, so a recycled view skips this block and never gets
		// a second copy of either watcher.
		viewHolder.watchersAdded = true;
		}
		
		return convertView;
	}
	
	public class ViewHolder{
		TextView zi_time_tv,zi_address_tv,zt_phone_tv,ziti_beiz_tv;
		ImageView select_ziti_iv;
		EditText cantact_name_et,cantact_phone_tv;
		boolean watchersAdded;
	}
	
	/**
	 * Optional. When it is null, name edits are ignored.
	 */
	private CantactNameCallBackListener mListener;
	
	public void setCantactNameCallBackListener(CantactNameCallBackListener listener){
		this.mListener = listener;
	}
	
	public interface CantactNameCallBackListener{
		public void CantactName(String cantactName);
	}
	
	/**
	 * Optional. When it is null, phone edits are ignored.
	 */
	private CantactPhoneCallBackListener pListener;
	
	public void setCantactPhoneCallBackListener(CantactPhoneCallBackListener listener){
		this.pListener = listener;
	}
	
	public interface CantactPhoneCallBackListener{
		public void CantactPhone(String phone);
	}
	
}
