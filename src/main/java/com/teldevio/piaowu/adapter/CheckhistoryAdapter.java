/*
 * Fills the rows of a transaction history list from CheckHistory entries, choosing icon, title,
 * status text and signed amount from three codes on each entry. getTradeTypeInfo picks the channel
 * or kind of record, and getTradeType picks the direction within it. getSuccessType is 0 for
 * success and any other value for failure. Successful incoming and refunded amounts get a plus
 * sign, successful purchases and outgoing amounts a minus sign, and failed ones are shown without
 * a sign.
 */
package com.teldevio.piaowu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.project.customview.XCRoundRectImageView;
import com.project.imageloader.RFDisplayImageOptions;
import com.project.utils.ImageUrlUtils;
import com.teldevio.piaowu.R;
import com.teldevio.piaowu.entity.CheckHistory;

import java.util.ArrayList;

public class CheckhistoryAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * 普通需求数据集合
	 */
	private ArrayList<CheckHistory> mList;

	/**
	 * Fixed icons by index: index 0 is shown for trade type info 1, index 2 for 2, index 1 for 3,
	 * and index 3 for refund records of trade type 5.
	 */
	private int[] imageArr = { R.drawable.history_alipay_ic, R.drawable.history_waxpay, R.drawable.history_wangyin, R.drawable.queren_qianb };

	public CheckhistoryAdapter(Context c) {
		mContext = c;
		mList = new ArrayList<CheckHistory>();

	}

	/**
	 * Stores the given list as the data source; a null argument is ignored and the previous list
	 * stays.
	 */
	public void setmList(ArrayList<CheckHistory> list) {
		if (list != null) {
			this.mList = list;
		}
	}

	/**
	 * Caches the rounded icon and four text views found once per inflated row, so a recycled row
	 * skips findViewById.
	 */
	class ViewHolder {
		XCRoundRectImageView im;
		TextView check_date_tv;
		TextView check_type_tv;
		TextView check_money_tv;
		TextView check_state_tv;
	}

	public int getCount() {
		return mList.size();
	}

	public Object getItem(int position) {
		return mList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * The trade-type branches are separate if statements, but each tests a different value, so at
	 * most one runs. A code outside the handled values, or a null entry, leaves the recycled row's
	 * earlier text and icon in place.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.check_history_item, null);

			viewHolder.im = (XCRoundRectImageView) convertView.findViewById(R.id.im);
			viewHolder.check_date_tv = (TextView) convertView.findViewById(R.id.check_date_tv);
			viewHolder.check_type_tv = (TextView) convertView.findViewById(R.id.check_type_tv);
			viewHolder.check_money_tv = (TextView) convertView.findViewById(R.id.check_money_tv);
			viewHolder.check_state_tv = (TextView) convertView.findViewById(R.id.check_state_tv);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		CheckHistory info = mList.get(position);
		if (info != null) {
			// getTradeTime must not be null. Only the part before the first space is shown, so
			// "day time" shows "day", and a value with no space is shown whole.
			String[] arrTime = info.getTradeTime().split(" ");
			// 自己购票
			if (info.getTradeTypeInfo() == 0 && info.getTradeTypeInfo() == 0) {

				// Purchase rows build the title from the goumai string, the trade object and the
				// menpiao string, and load the icon through ImageLoader from the entry's image URL
				// rather than a fixed drawable.
				viewHolder.check_type_tv.setText(mContext.getString(R.string.goumai) + info.getTradeObject() + mContext.getString(R.string.menpiao));

				viewHolder.check_date_tv.setText(arrTime[0]);

				ImageLoader.getInstance().displayImage(ImageUrlUtils.url(info.getIcon()), viewHolder.im, RFDisplayImageOptions.buildDefaultOptions());
				if (info.getSuccessType() == 0) {
					viewHolder.check_state_tv.setText(mContext.getString(R.string.type_success));
					viewHolder.check_money_tv.setText("-" + info.getTradeMoney());
				} else {
					viewHolder.check_state_tv.setText(mContext.getString(R.string.type_fail));
					viewHolder.check_money_tv.setText(info.getTradeMoney());
				}

			}
			// 支付宝
			if (info.getTradeTypeInfo() == 1) {
				viewHolder.im.setImageResource(imageArr[0]);
				viewHolder.check_date_tv.setText(arrTime[0]);
				// Trade type 2 uses the incoming title and status strings, and 3 uses the outgoing
				// ones. Any other trade type sets only the icon and date, leaving the title,
				// status and amount from the previous binding.
				if (info.getTradeType() == 2) {
					viewHolder.check_type_tv.setText(mContext.getString(R.string.from_alipay));

					if (info.getSuccessType() == 0) {
						viewHolder.check_state_tv.setText(mContext.getString(R.string.in_success));
						viewHolder.check_money_tv.setText("+" + info.getTradeMoney());
					} else {
						viewHolder.check_state_tv.setText(mContext.getString(R.string.in_fail));
						viewHolder.check_money_tv.setText(info.getTradeMoney());
					}

				} else if (info.getTradeType() == 3) {
					viewHolder.check_type_tv.setText(mContext.getString(R.string.to_alipay));

					if (info.getSuccessType() == 0) {
						viewHolder.check_state_tv.setText(mContext.getString(R.string.out_success));
						viewHolder.check_money_tv.setText("-" + info.getTradeMoney());
					} else {
						viewHolder.check_state_tv.setText(mContext.getString(R.string.out_faild));
						viewHolder.check_money_tv.setText(info.getTradeMoney());
					}
				}

			}
			// 网银
			if (info.getTradeTypeInfo() == 2) {
				// Same layout as the branch above, but with the icon at index 2 and this channel's
				// own incoming and outgoing titles.
				viewHolder.im.setImageResource(imageArr[2]);
				viewHolder.check_date_tv.setText(arrTime[0]);
				if (info.getTradeType() == 2) {
					viewHolder.check_type_tv.setText(mContext.getString(R.string.in_wangyin));
					if (info.getSuccessType() == 0) {
						viewHolder.check_state_tv.setText(mContext.getString(R.string.in_success));
						viewHolder.check_money_tv.setText("+" + info.getTradeMoney());
					} else {
						viewHolder.check_state_tv.setText(mContext.getString(R.string.in_fail));
						viewHolder.check_money_tv.setText(info.getTradeMoney());
					}

				} else if (info.getTradeType() == 3) {
					viewHolder.check_type_tv.setText(mContext.getString(R.string.to_wangyin));
					if (info.getSuccessType() == 0) {
						viewHolder.check_state_tv.setText(mContext.getString(R.string.out_success));
						viewHolder.check_money_tv.setText("-" + info.getTradeMoney());

					} else {
						viewHolder.check_state_tv.setText(mContext.getString(R.string.out_faild));
						viewHolder.check_money_tv.setText(info.getTradeMoney());

					}
				}
			}

			// 微信
			if (info.getTradeTypeInfo() == 3) {
				// The icon here is index 1, not index 3, so the order in imageArr does not follow
				// the trade type info codes.
				viewHolder.im.setImageResource(imageArr[1]);
				viewHolder.check_date_tv.setText(arrTime[0]);
				if (info.getTradeType() == 2) {
					viewHolder.check_type_tv.setText(mContext.getString(R.string.in_waxpay));
					if (info.getSuccessType() == 0) {
						viewHolder.check_state_tv.setText(mContext.getString(R.string.in_success));
						viewHolder.check_money_tv.setText("+" + info.getTradeMoney());
					} else {
						viewHolder.check_state_tv.setText(mContext.getString(R.string.in_fail));
						viewHolder.check_money_tv.setText(info.getTradeMoney());
					}

				} else if (info.getTradeType() == 3) {
					viewHolder.check_type_tv.setText(mContext.getString(R.string.to_waxpay));

					if (info.getSuccessType() == 0) {
						viewHolder.check_state_tv.setText(mContext.getString(R.string.out_success));
						viewHolder.check_money_tv.setText("-" + info.getTradeMoney());

					} else {
						viewHolder.check_state_tv.setText(mContext.getString(R.string.out_faild));
						viewHolder.check_money_tv.setText(info.getTradeMoney());

					}
				}

			}

			// 退款 和 助力退款
			if (info.getTradeTypeInfo() == 4) {

				// Type 4 is a refund titled from the trade object and shown with the remote icon.
				// Type 5 uses the fixed icon at index 3. Both show a plus sign on success.
				if (info.getTradeType() == 4) {
					viewHolder.check_type_tv.setText(mContext.getString(R.string.goumai) + info.getTradeObject() + mContext.getString(R.string.piao_tuikuan));
					viewHolder.check_date_tv.setText(arrTime[0]);
					ImageLoader.getInstance().displayImage(ImageUrlUtils.url(info.getIcon()), viewHolder.im, RFDisplayImageOptions.buildDefaultOptions());
					if (info.getSuccessType() == 0) {
						viewHolder.check_state_tv.setText(mContext.getString(R.string.tuikuan_success));
						viewHolder.check_money_tv.setText("+" + info.getTradeMoney());
					} else {
						viewHolder.check_state_tv.setText(mContext.getString(R.string.tuikuan_fail));
						viewHolder.check_money_tv.setText(info.getTradeMoney());
					}

				} else if (info.getTradeType() == 5) {
					viewHolder.check_type_tv.setText(mContext.getString(R.string.jisusuan_in));
					viewHolder.check_date_tv.setText(arrTime[0]);
					viewHolder.im.setImageResource(imageArr[3]);

					if (info.getSuccessType() == 0) {
						viewHolder.check_state_tv.setText(mContext.getString(R.string.in_success));
						viewHolder.check_money_tv.setText("+" + info.getTradeMoney());
					} else {
						// Unlike the other failure branches, this one sets the amount before the
						// status; the result on screen is the same.
						viewHolder.check_money_tv.setText(info.getTradeMoney());
						viewHolder.check_state_tv.setText(mContext.getString(R.string.in_fail));
					}

				}
			}

		}
		return convertView;
	}
}
