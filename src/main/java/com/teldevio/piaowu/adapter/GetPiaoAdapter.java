/*
 * Builds ticket rows from PiaoInfo items. Each row shows a picture sized from the screen width, a
 * name, a type icon, a formatted start time, either a countdown or a status label, and a button
 * whose look depends on the remaining ticket count. Row views are reused through a ViewHolder tag.
 * Clicks on the button or the picture go to the single QiangpiaoCallBack set by
 * setQiangpiaoCallBack, with that row's item.
 */
package com.teldevio.piaowu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.project.imageloader.RFDisplayImageOptions;
import com.project.utils.DensityUtils;
import com.project.utils.ImageUrlUtils;
import com.project.utils.TimeUtils;
import com.teldevio.piaowu.R;
import com.teldevio.piaowu.entity.PiaoInfo;

import java.util.ArrayList;

public class GetPiaoAdapter  extends BaseAdapter {
	private Context mContext;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private int screenWith;
	private ArrayList<PiaoInfo> pList;
	/**
	 * mStartTime and mUrl are scratch fields overwritten on each getView call, so they only hold
	 * the last bound row's values.
	 */
	private String mStartTime;
	private String mUrl;
	private QiangpiaoCallBack qiangpiaoCallBack;
	public final int TAG_YANCHANGHUI = 5001;
	public final int TAG_YINYUEJU = 5002;
	public final int TAG_TIYU = 5003;
	
	public GetPiaoAdapter(Context context){
		mContext = context;
		pList = new ArrayList<PiaoInfo>();
		// Read once at construction, and every image size computed in getView uses this value.
		screenWith = DensityUtils.deviceWidthPX(mContext);	
	}
	
	/**
	 * Only null is rejected, so an empty list is accepted and shows no rows. The list is kept by
	 * reference, and the caller must notify the view.
	 */
	public void setList(ArrayList<PiaoInfo> itemList) {
		if (itemList == null )
			return;
		pList  = itemList;
	}
	@Override
	public int getCount() {
		return pList.size();
	}

	@Override
	public Object getItem(int position) {
		return pList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(mContext,
					R.layout.qiangpiao_info_item, null);
			viewHolder.tv_piao_content = (TextView) convertView.findViewById(R.id.tv_piao_content);
			viewHolder.tv_piao_time = (TextView) convertView.findViewById(R.id.tv_piao_time);
			viewHolder.im_piao_bg = (ImageView) convertView.findViewById(R.id.im_piao_bg);
			viewHolder.im_type = (ImageView) convertView.findViewById(R.id.im_type); 
			viewHolder.bt_getpiao = (Button) convertView.findViewById(R.id.bt_getpiao);
			viewHolder.countdown_time_tv = (TextView) convertView.findViewById(R.id.countdown_time_tv);
			viewHolder.qiang_tv = (TextView) convertView.findViewById(R.id.qiang_tv);
			// Sizing happens only when a row is inflated, since recycled rows already carry it.
			// Width is the screen minus 20dp, and height is 9/16 of the full screen width: for
			// example, 1080px gives 1080*9/16 = 607 by integer division.
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)viewHolder.im_piao_bg.getLayoutParams(); 
			lp.width = screenWith-DensityUtils.dip2px(mContext, 20); 
			lp.height = screenWith*9/16;
			viewHolder.im_piao_bg.setLayoutParams(lp);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final PiaoInfo piao = pList.get(position);
		if (piao != null) {
			mUrl = ImageUrlUtils.url(piao.getPicture());
			 
			imageLoader.displayImage(mUrl, viewHolder.im_piao_bg, RFDisplayImageOptions.buildDefaultOptions());
			viewHolder.tv_piao_content.setText(piao.getName());
			// getHuodong_type must be a decimal integer string, or parseInt throws. A value of 3
			// picks ic_yinyueju and 6 picks ic_tiyu; every other value, including 1, 2, 4 and 5,
			// uses ic_yanchanghui.
			switch (Integer.parseInt(piao.getHuodong_type())) {
			case 1:
				viewHolder.im_type.setImageResource(R.drawable.ic_yanchanghui);
				break;
			case 2:
				viewHolder.im_type.setImageResource(R.drawable.ic_yanchanghui);
				break;
			case 3:
				viewHolder.im_type.setImageResource(R.drawable.ic_yinyueju);
				break;
			case 4:
				viewHolder.im_type.setImageResource(R.drawable.ic_yanchanghui);
				break;
			case 5:
				viewHolder.im_type.setImageResource(R.drawable.ic_yanchanghui);
				break;
			case 6:
				viewHolder.im_type.setImageResource(R.drawable.ic_tiyu);
				break;

			default:
				viewHolder.im_type.setImageResource(R.drawable.ic_yanchanghui);
				break;
			}
			
			// Expects a space between date and time. For a value shaped "yyyy-MM-dd HH:mm:ss", the
			// time drops its last three characters to give "HH:mm" and the date keeps its last
			// five, "MM-dd". The zhunshiqiang string is then appended.
			mStartTime = piao.getTime();
			String[] arrTime = mStartTime.split(" ");
			mStartTime = arrTime[1];
			mStartTime = mStartTime.substring(0, mStartTime.length() - 3);
			viewHolder.tv_piao_time.setText(arrTime[0].substring(arrTime[0].length()-5,
					arrTime[0].length()) +" " + mStartTime+mContext.getString(R.string.zhunshiqiang));
			
			// A countdown formatted as "00" shows qiang_tv in place of countdown_time_tv.
			// Otherwise, the shown countdown text comes from getShowTime, not from the formatted
			// value.
			if("00".equals(TimeUtils.getCountDownTime(piao.getCountDownTime()))){
				viewHolder.qiang_tv.setVisibility(View.VISIBLE);
				viewHolder.countdown_time_tv.setVisibility(View.GONE);
			}else{
				viewHolder.qiang_tv.setVisibility(View.GONE);
				viewHolder.countdown_time_tv.setVisibility(View.VISIBLE);
				viewHolder.countdown_time_tv.setText(""+piao.getShowTime());
			}
			// Zero remaining tickets greys the button and sets qiang_tv to piao_null. Any other
			// count uses the red selector and qiangpiao_ing.
			if(piao.getPiaoTotalNum()==0){
				viewHolder.bt_getpiao.setBackgroundResource(R.drawable.huise_btn_shape);
				viewHolder.qiang_tv.setText(mContext.getString(R.string.piao_null));
			}else{
				viewHolder.bt_getpiao.setBackgroundResource(R.drawable.selector_btn_red);
				viewHolder.qiang_tv.setText(mContext.getString(R.string.qiangpiao_ing));
			}
			
		}
		// Listeners are replaced on every bind, so a recycled row reports its current item. They
		// are set outside the null check, so a null item reaches the callback as null.
		viewHolder.bt_getpiao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(qiangpiaoCallBack!=null){
					qiangpiaoCallBack.qiangpiao(piao);
				}
				
			}
		});
		
		viewHolder.im_piao_bg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(qiangpiaoCallBack!=null){
					qiangpiaoCallBack.qiangpiao(piao);
				}
				
			}
		});
		return convertView;
	}
	public void setQiangpiaoCallBack(QiangpiaoCallBack qiangpiaoCallBack){
		this.qiangpiaoCallBack = qiangpiaoCallBack;
	}
	private class ViewHolder {
		private TextView tv_piao_content;
		private TextView tv_piao_time;
		private ImageView im_piao_bg;
		private ImageView im_type;
		private Button bt_getpiao;
		private TextView countdown_time_tv;
		private TextView qiang_tv;
	}
	
	public interface QiangpiaoCallBack{
		public void qiangpiao(PiaoInfo piao);
	}
}
