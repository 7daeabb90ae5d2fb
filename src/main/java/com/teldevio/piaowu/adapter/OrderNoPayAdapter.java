/*
 * Binds a list of ticket orders to ListView rows. Each row shows a state label and, depending on
 * the order's numeric state, either a pay button or a panel holding the refund and confirm
 * actions. getView reuses inflated rows through a ViewHolder kept in the row's tag, and on every
 * call it rebinds all fields and click listeners. Each user action passes the row's order to one
 * of five optional callbacks registered through the setters. If that callback has not been set,
 * the action does nothing.
 */
package com.teldevio.piaowu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestHandle;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.project.imageloader.RFDisplayImageOptions;
import com.project.request.RFHttpClient;
import com.project.utils.ImageUrlUtils;
import com.teldevio.piaowu.R;
import com.teldevio.piaowu.entity.PayOrderNoOrAll;

import java.util.ArrayList;

public class OrderNoPayAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Starts empty so getCount works before setList is called; setList replaces it with the
	 * caller's own list object.
	 */
	private ArrayList<PayOrderNoOrAll> mList;
	private OnPayForOrder onPayForOrder;
	/**
	 * Public, so it can be assigned directly as well as through setOnOrderDetailLister; the row
	 * click reads it at click time.
	 */
	public OnOrderDetail onOrderDetail;
	private CanCerOrDeleteOrderCallBack cListener;
	private TuiPiaoCallBack tListener;
	private QueRenGetPiaoCallBack qListener;
	private RequestHandle requestHandle;
	private RequestHandle requestHandleDelect;// 删除订单请求的句柄
	/**
	 * 网络请求引擎
	 */
	protected RFHttpClient mHttpClient = new RFHttpClient();

	public OrderNoPayAdapter(Context context) {
		this.mContext = context;
		this.mList = new ArrayList<PayOrderNoOrAll>();
	}

	/**
	 * A null argument keeps the current list. Otherwise the adapter holds the caller's list
	 * itself, and the rows show it only after the caller asks for a redraw, since nothing here
	 * notifies the view.
	 */
	public void setList(ArrayList<PayOrderNoOrAll> list) {
		if (list == null) {
			return;
		}
		mList = list;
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
		// The id is just the position, so ids do not follow an order when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHodler;
		// Inflation and view lookups happen only for a new row; a recycled row brings back its
		// ViewHolder from the tag set below.
		if (convertView == null) {
			viewHodler = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.order_nopay_item,
					null);
			viewHodler.order_number_tv = (TextView) convertView
					.findViewById(R.id.order_number_tv);
			viewHodler.tv_nopay_state = (TextView) convertView
					.findViewById(R.id.tv_nopay_state);
			viewHodler.title_tv = (TextView) convertView
					.findViewById(R.id.title_tv);
			viewHodler.date_tv = (TextView) convertView
					.findViewById(R.id.date_tv);
			viewHodler.address_tv = (TextView) convertView
					.findViewById(R.id.address_tv);
			viewHodler.order_date_tv = (TextView) convertView
					.findViewById(R.id.order_date_tv);
			viewHodler.bt_nopay_pay = (TextView) convertView
					.findViewById(R.id.bt_nopay_pay);
			viewHodler.order_price_tv = (TextView) convertView
					.findViewById(R.id.order_price_tv);
			viewHodler.order_num_tv = (TextView) convertView
					.findViewById(R.id.order_num_tv);
			viewHodler.queren_layout = (LinearLayout) convertView
					.findViewById(R.id.queren_layout);
			viewHodler.tui_tv = (TextView) convertView
					.findViewById(R.id.tui_tv);
			viewHodler.get_tv = (TextView) convertView
					.findViewById(R.id.get_tv);
			viewHodler.icon_im = (ImageView)convertView
					.findViewById(R.id.icon_im);
			convertView.setTag(viewHodler);
		} else {
			viewHodler = (ViewHolder) convertView.getTag();
		}
		// If the entry is null, nothing is rebound, so a recycled row keeps the text and listeners
		// of the order it last showed.
		final PayOrderNoOrAll order = mList.get(position);
		if (order != null) {
			// Each branch parses getState() again; a null or non-numeric state makes
			// Integer.parseInt throw NumberFormatException. State 1 shows the refund/confirm panel
			// and hides the pay button, and state 0 does the reverse.
			if(Integer.parseInt(order.getState())==1){
				viewHodler.tv_nopay_state
				.setText(mContext.getString(R.string.pay));
				viewHodler.tv_nopay_state.setTextColor(mContext.getResources()
						.getColor(R.color.red_txt));
				viewHodler.bt_nopay_pay.setVisibility(View.GONE);
				viewHodler.queren_layout.setVisibility(View.VISIBLE);
			}else if(Integer.parseInt(order.getState())==0){
				viewHodler.tv_nopay_state.setText(String.valueOf(mContext
						.getString(R.string.no_pay)));
				viewHodler.tv_nopay_state.setTextColor(mContext.getResources()
						.getColor(R.color.red_txt));
				viewHodler.bt_nopay_pay.setVisibility(View.VISIBLE);
				viewHodler.queren_layout.setVisibility(View.GONE);
			}else if(Integer.parseInt(order.getState())==5){//5.已过期
				viewHodler.tv_nopay_state.setText(mContext
						.getString(R.string.order_outdate_state));
				viewHodler.tv_nopay_state.setTextColor(mContext.getResources()
						.getColor(R.color.black));
				viewHodler.bt_nopay_pay.setVisibility(View.GONE);
				viewHodler.queren_layout.setVisibility(View.GONE);
			}else if(Integer.parseInt(order.getState())==2){//2.已取消
				viewHodler.tv_nopay_state.setText(mContext
						.getString(R.string.cancel_order_state));
				viewHodler.tv_nopay_state.setTextColor(mContext.getResources()
						.getColor(R.color.red_txt));
				viewHodler.bt_nopay_pay.setVisibility(View.GONE);
				viewHodler.queren_layout.setVisibility(View.GONE);
			}else if(Integer.parseInt(order.getState())==4){//4.已完成
				viewHodler.tv_nopay_state.setText(mContext
						.getString(R.string.order_complete_state));
				viewHodler.tv_nopay_state.setTextColor(mContext.getResources()
						.getColor(R.color.red_txt));
				viewHodler.bt_nopay_pay.setVisibility(View.GONE);
				viewHodler.queren_layout.setVisibility(View.GONE);
			}else if(Integer.parseInt(order.getState())==6){//6.退款中
				viewHodler.tv_nopay_state.setText(mContext
						.getString(R.string.order_tuikuan_state));
				viewHodler.tv_nopay_state.setTextColor(mContext.getResources()
						.getColor(R.color.red_txt));
				viewHodler.bt_nopay_pay.setVisibility(View.GONE);
				viewHodler.queren_layout.setVisibility(View.GONE);
			}else if(Integer.parseInt(order.getState())==7){//7.退款成功
				viewHodler.tv_nopay_state.setText(mContext
						.getString(R.string.order_tuikuan_seccess_state));
				viewHodler.tv_nopay_state.setTextColor(mContext.getResources()
						.getColor(R.color.red_txt));
				viewHodler.bt_nopay_pay.setVisibility(View.GONE);
				viewHodler.queren_layout.setVisibility(View.GONE);
			}else{
				viewHodler.tv_nopay_state.setText("");
				viewHodler.bt_nopay_pay.setVisibility(View.GONE);
				viewHodler.queren_layout.setVisibility(View.GONE);
			}
			// The icon path is turned into a full URL by ImageUrlUtils, and ImageLoader loads it
			// into the row's ImageView with the project's default options.
			ImageLoader.getInstance().displayImage(ImageUrlUtils.url(order.getHuoDongIcon()), viewHodler.icon_im, RFDisplayImageOptions.buildDefaultOptions());
			viewHodler.title_tv.setText(order.getShowName());
			viewHodler.order_number_tv.setText(order.getZy_ddh());
			viewHodler.order_price_tv.setText("¥ "+order.getOrderTotalMoney());
			viewHodler.order_num_tv.setText("x "+order.getTickNumber());
			viewHodler.address_tv.setText(order.getHuoDongAddress());
			// 日期格式化为 yyyy.MM.dd-HH:mm
			String time = order.getTime();
			// An empty time is shown as is. A null time is not caught by this check and fails on
			// split below.
			if("".equals(time)){
				viewHodler.date_tv.setText(time);
			}else{
				// A value shaped "yyyy-MM-dd HH:mm:ss" splits on the space into date and time. The
				// date dashes become dots and the last three characters (":ss") are cut from the
				// time, giving "yyyy.MM.dd-HH:mm". A time part shorter than three characters makes
				// substring throw.
				String[] arrTime = time.split(" ");
				if(arrTime!=null&&arrTime.length>1){
					time = arrTime[0].replace("-", ".");
					viewHodler.date_tv.setText(time+"-"+arrTime[1].substring(0, arrTime[1].length()-3));
				}else{
					viewHodler.date_tv.setText(time);
				}
			}
			viewHodler.order_date_tv.setText(order.getCreatOrderTime());
			// Listeners are created again on every bind so each closure holds the order currently
			// shown, not the one the recycled row showed before.
			viewHodler.bt_nopay_pay.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if(onPayForOrder!=null){
						onPayForOrder.PayForOrder(order);
					}
				}
			});
			
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if(onOrderDetail!=null){
						onOrderDetail.OrderDetail(order);
					}
				}
			});
			// Returning true consumes the long press even when no callback is set, so the row's
			// normal click does not also fire.
			convertView.setOnLongClickListener(new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View arg0) {
					if(cListener!=null){
						cListener.CanCerOrDeleteOrder(order);
					}
					return true;
				}
			});
			
			viewHodler.tui_tv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if(tListener!=null){
						tListener.TuiPiao(order);
					}
				}
			});
			
			viewHodler.get_tv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if(qListener!=null){
						qListener.QueRenGetPiao(order);
					}
				}
			});
		}
		return convertView;
	}

	/**
	 * Caches the child views of one inflated row so getView does not repeat findViewById on reuse.
	 */
	private class ViewHolder {
		private TextView order_number_tv;
		private TextView tv_nopay_state;
		private TextView title_tv;
		private TextView date_tv;
		private TextView address_tv;
		private TextView order_date_tv;
		private TextView bt_nopay_pay;
		private TextView order_price_tv;
		private TextView order_num_tv;
		private LinearLayout queren_layout;
		private TextView get_tv;
		private TextView tui_tv;
		private ImageView icon_im;
	}

	public void setOnPayForOrderListener(OnPayForOrder onPayOrder) {
		onPayForOrder = onPayOrder;
	}
	public void setOnOrderDetailLister(OnOrderDetail detail){
		onOrderDetail = detail;
	}
	
	/**
	 * Every callback receives the order that was bound to the row when its listener was created.
	 */
	public interface OnPayForOrder {
		void PayForOrder(PayOrderNoOrAll payOrder);
	}
	
	public interface OnOrderDetail {
		void OrderDetail(PayOrderNoOrAll payOrder);
	}
	
	//长按订单取消/删除
	public void setCanCerOrDeleteOrderListener(CanCerOrDeleteOrderCallBack listener){
		this.cListener = listener;
	}
	
	public interface CanCerOrDeleteOrderCallBack {
		void CanCerOrDeleteOrder(PayOrderNoOrAll payOrder);
	}
	
	//退票回调
	public void setTuiPiaoCallBackListener(TuiPiaoCallBack listener){
		this.tListener = listener;
	}
	
	public interface TuiPiaoCallBack {
		void TuiPiao(PayOrderNoOrAll payOrder);
	}
	
	//确认取票
	public void setQueRenGetPiaoCallBackListener(QueRenGetPiaoCallBack listener){
		this.qListener = listener;
	}
	
	public interface QueRenGetPiaoCallBack {
		void QueRenGetPiao(PayOrderNoOrAll payOrder);
	}
}
