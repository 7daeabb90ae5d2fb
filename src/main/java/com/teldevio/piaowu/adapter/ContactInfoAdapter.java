/*
 * Binds a list of ContactInfo rows into contact_info_item views for an Android list, reusing row
 * views through a ViewHolder kept in each view's tag. Callers fill it through setList and then
 * refresh the list view themselves. For each item, getView reads the state and selection flags to
 * choose the marker, the background and the text colours.
 */
package com.teldevio.piaowu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldevio.piaowu.R;
import com.teldevio.piaowu.entity.ContactInfo;

import java.util.ArrayList;

public class ContactInfoAdapter  extends BaseAdapter {

	private Context mContext;
	
	private ArrayList<ContactInfo> mList;

	public ContactInfoAdapter(Context context){
		this.mContext = context;
		mList = new ArrayList<ContactInfo>();
	}
	
	/**
	 * Null or empty input is ignored and the previous list is kept, so this cannot clear the rows.
	 * The new list is kept by reference and nothing is notified, so the caller must call
	 * notifyDataSetChanged.
	 */
	public void setList(ArrayList<ContactInfo> itemList) {
		if (itemList == null || itemList.size() <= 0)
			return;
		mList = itemList;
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
		// A null convertView means no recycled row exists, so the layout is inflated once and its
		// child views are cached in a ViewHolder tag. Later calls reuse that holder instead of
		// looking the views up again.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.contact_info_item, null);
			viewHolder = new ViewHolder();
			viewHolder.contact_name_tv = (TextView) convertView.findViewById(R.id.contact_name_tv);
			viewHolder.contact_phone_tv = (TextView) convertView.findViewById(R.id.contact_phone_tv);
			viewHolder.contact_address_tv = (TextView) convertView.findViewById(R.id.contact_address_tv);
			viewHolder.moren_contact_tv = (TextView) convertView.findViewById(R.id.moren_contact_tv);
			viewHolder.select_iv = (ImageView) convertView.findViewById(R.id.select_iv);
			viewHolder.layout_contact = (LinearLayout) convertView.findViewById(R.id.layout_contact);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ContactInfo info = mList.get(position);
		if (info != null) {
			// Only state 0 shows moren_contact_tv. Both branches set visibility because a recycled
			// row may still carry the previous item's setting.
			if(info.getState()==0){
				viewHolder.moren_contact_tv.setVisibility(View.VISIBLE);
			}else{
				viewHolder.moren_contact_tv.setVisibility(View.GONE);
			}
			// Selected rows get the grey background, a visible select_iv and white text, and
			// unselected rows reset all of these. INVISIBLE rather than GONE keeps the icon's
			// space, so the row layout does not shift between the two states.
			if(info.isSelect()){
				viewHolder.layout_contact.setBackgroundResource(R.drawable.huise_bg_shape);
				viewHolder.select_iv.setVisibility(View.VISIBLE);
				viewHolder.contact_address_tv.setTextColor(mContext.getResources().getColor(R.color.white));
				viewHolder.contact_phone_tv.setTextColor(mContext.getResources().getColor(R.color.white));
				viewHolder.contact_name_tv.setTextColor(mContext.getResources().getColor(R.color.white));
				viewHolder.moren_contact_tv.setTextColor(mContext.getResources().getColor(R.color.white));
			}else{
				viewHolder.layout_contact.setBackgroundResource(R.drawable.white_bg_shape);
				viewHolder.select_iv.setVisibility(View.INVISIBLE);
				viewHolder.contact_address_tv.setTextColor(mContext.getResources().getColor(R.color.black));
				viewHolder.contact_phone_tv.setTextColor(mContext.getResources().getColor(R.color.black));
				viewHolder.contact_name_tv.setTextColor(mContext.getResources().getColor(R.color.black));
				viewHolder.moren_contact_tv.setTextColor(mContext.getResources().getColor(R.color.black));
			}
			viewHolder.contact_name_tv.setText(info.getName());
			viewHolder.contact_phone_tv.setText(info.getPhone());
			viewHolder.contact_address_tv.setText(info.getAddress());
		}
		return convertView;
	}

	class ViewHolder {
		TextView contact_name_tv;
		TextView contact_phone_tv;
		TextView contact_address_tv;
		TextView moren_contact_tv;
		LinearLayout layout_contact;
		ImageView select_iv;
	}
}
