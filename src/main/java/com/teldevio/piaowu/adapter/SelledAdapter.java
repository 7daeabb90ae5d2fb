/*
 * Turns a list of sold-ticket orders into rows of item_already_piao_sell, each showing a status
 * label, the event title, date and place, the order number, price, count, creation time, an event
 * image and the seller's round avatar. The caller passes the data in with setList and can register
 * two callbacks. getView reuses rows through a ViewHolder kept in the view's tag, and on each bind
 * it attaches a tap handler that reports the shown item to OnSellPiaoDetail and a long-press
 * handler that reports it to OnLongDeletePiaoCallBack.
 */
package com.teldevio.piaowu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.project.customview.CircleImageView;
import com.project.imageloader.RFDisplayImageOptions;
import com.project.utils.ImageUrlUtils;
import com.teldevio.piaowu.R;
import com.teldevio.piaowu.entity.SellPiaoDanInfo;

import java.util.ArrayList;

public class SelledAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Public, so it can be set directly or through setOnSeLlPiaoDetaillLister. It is read when the
	 * tap happens, so setting it after rows are drawn still takes effect.
	 */
	public OnSellPiaoDetail piaoDetail;
	/**
	 * Starts as an empty list and setList refuses null, so the field is never null.
	 */
	private ArrayList<SellPiaoDanInfo> list;

	public SelledAdapter(Context mContext) {
		this.mContext = mContext;
		list = new ArrayList<SellPiaoDanInfo>();
	}

	/**
	 * Keeps the caller's list object itself, so later changes to that list show up here. A null
	 * argument is ignored and the old list stays. Nothing here redraws the list, so the caller
	 * must call notifyDataSetChanged afterwards.
	 */
	public void setList(ArrayList<SellPiaoDanInfo> list) {
		if (list != null) {
			this.list = list;
		}
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// An out-of-range position throws IndexOutOfBoundsException from ArrayList.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so an item's id changes when the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated and its child views looked up only once; after that the holder stored
		// with setTag is reused.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_already_piao_sell,
					null);
			holder.tv_sell_state = (TextView) convertView
					.findViewById(R.id.tv_sell_state);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.hd_riqi = (TextView) convertView.findViewById(R.id.hd_riqi);
			holder.address = (TextView) convertView.findViewById(R.id.address);
			holder.chu_dan_time = (TextView) convertView
					.findViewById(R.id.chu_dan_time);
			holder.piao_price = (TextView) convertView.findViewById(R.id.piao_price);
			holder.piao_num = (TextView) convertView.findViewById(R.id.piao_num);
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.order_number = (TextView) convertView.findViewById(R.id.order_number);
			holder.seller_icon= (CircleImageView) convertView.findViewById(R.id.seller_icon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A null entry skips all binding, so a reused row keeps the text and handlers of whatever
		// it showed before.
		final SellPiaoDanInfo info = list.get(position);
		if (info != null) {
			// Maps seller_type 0 to 8 to a status string, all in the same red. Any other value
			// sets nothing, so a reused row keeps its previous label.
			if (info.getSeller_type()==0) {
				holder.tv_sell_state.setText(mContext.getString(R.string.piao_selling));
				holder.tv_sell_state.setTextColor(mContext.getResources().getColor(R.color.red_txt));
			} else if (info.getSeller_type()==1) {
				holder.tv_sell_state.setText(mContext.getString(R.string.wait_payfor));
				holder.tv_sell_state.setTextColor(mContext.getResources().getColor(R.color.red_txt));
			} else if (info.getSeller_type()==2) {
				holder.tv_sell_state.setText(mContext.getString(R.string.sure_selling_piao));
				holder.tv_sell_state.setTextColor(mContext.getResources().getColor(R.color.red_txt));
			}else if (info.getSeller_type()==3) {
				holder.tv_sell_state.setText(mContext.getString(R.string.cancel_order));
				holder.tv_sell_state.setTextColor(mContext.getResources().getColor(R.color.red_txt));
			}else if (info.getSeller_type()==4) {
				holder.tv_sell_state.setText(mContext.getString(R.string.order_complete_state));
				holder.tv_sell_state.setTextColor(mContext.getResources().getColor(R.color.red_txt));
			}else if (info.getSeller_type()==5) {
				holder.tv_sell_state.setText(mContext.getString(R.string.order_outdate_state));
				holder.tv_sell_state.setTextColor(mContext.getResources().getColor(R.color.red_txt));
			}else if (info.getSeller_type()==6) {
				holder.tv_sell_state.setText(mContext.getString(R.string.piao_exiting));
				holder.tv_sell_state.setTextColor(mContext.getResources().getColor(R.color.red_txt));
			}else if (info.getSeller_type()==7) {
				holder.tv_sell_state.setText(mContext.getString(R.string.piao_exit_succssed));
				holder.tv_sell_state.setTextColor(mContext.getResources().getColor(R.color.red_txt));
			}else if (info.getSeller_type()==8) {
				holder.tv_sell_state.setText(mContext.getString(R.string.already_suan));
				holder.tv_sell_state.setTextColor(mContext.getResources().getColor(R.color.red_txt));
			}
			// The event image and the avatar use different display options, so each gets its own
			// placeholder and loading setup.
			ImageLoader.getInstance().displayImage(ImageUrlUtils.url(info.getHd_icon()), holder.icon, RFDisplayImageOptions.getDefault());
			ImageLoader.getInstance().displayImage(ImageUrlUtils.url(info.getAvatar()), holder.seller_icon, RFDisplayImageOptions.buildDefaultLoginUserface());
			holder.title.setText(info.getHd_title());
			holder.order_number.setText(info.getZy_ddh());
			// For example, a price of 120 shows as "¥ 120" and nums 2 shows as "x 2".
			holder.piao_price.setText("¥ "+info.getPrice());
			holder.piao_num.setText("x "+info.getNums());
			holder.address.setText(info.getDidian());
			holder.order_number.setText(info.getZy_ddh());
			String riqi = info.getRiqi();
			String start_time = info.getStart_time();
			// A start_time of 5 or more characters is cut to its first 5, so "19:30:00" is shown
			// as "riqi-19:30". A null or shorter start_time shows riqi alone.
			if (start_time != null && start_time.length() >= 5) {
				String time = start_time.substring(0, 5);
				holder.hd_riqi.setText(riqi + "-" + time);
			} else {
				holder.hd_riqi.setText(riqi);
			}
			holder.chu_dan_time.setText(info.getCreate_time());
			
			// The handlers are replaced on every bind, so a reused view always reports the item it
			// shows now, captured in the final info.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (piaoDetail != null) {
						piaoDetail.sellPiaoDetail(info);
					}
				}
			});
			
			// Returning true consumes the long press even when no listener is set, so a plain tap
			// is not also fired.
			convertView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					if (deletePiaoListener != null) {
						deletePiaoListener.onLongDeletepiao(info);
					}
					return true;
				}
			});
		}
		
		return convertView;
	}

	/**
	 * Holds the child views found once at inflation, so later binds avoid calling findViewById
	 * again.
	 */
	class ViewHolder {
		TextView tv_sell_state, title, hd_riqi, address, chu_dan_time,piao_price,piao_num,order_number;
		ImageView icon;
		CircleImageView seller_icon;
	}
	
	public void setOnSeLlPiaoDetaillLister(OnSellPiaoDetail listener){
		this.piaoDetail = listener;
	}
	
	public interface OnSellPiaoDetail{
		
		/**
		 * 查看出售票单详情
		 * @param info
		 */
		public void sellPiaoDetail(SellPiaoDanInfo info);
	}
	
	/**
	 * Optional. When it is null, a long press does nothing but is still consumed.
	 */
	private OnLongDeletePiaoCallBack deletePiaoListener;
	
	public void setOnLongDeletePiaoCallBack(OnLongDeletePiaoCallBack listener){
		this.deletePiaoListener = listener;
	}
	
	/**
	 * 长按删除回调
	 */
	public interface OnLongDeletePiaoCallBack{
		/**
		 * 长按删除
		 * @param info
		 */
		public void onLongDeletepiao(SellPiaoDanInfo info);
	}

}
