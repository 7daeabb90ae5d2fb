/*
 * Lays out a list of FirstCity entries two per row in a RecyclerView, with a left and a right cell
 * per row, each highlighted when its city is marked selected. The row count is half the list
 * rounded up, and each bind reads entries i * 2 and i * 2 + 1 for row i. Taps on the left cell go
 * to ClickCityChooseListener and taps on the right cell to ClickButCityChooseListener, each
 * receiving the city at that index when tapped.
 */
package com.teldevio.piaowu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.project.utils.DensityUtils;
import com.teldevio.piaowu.R;
import com.teldevio.piaowu.entity.FirstCity;

import java.util.ArrayList;

public class CityRecyclerAdapter extends
		RecyclerView.Adapter<CityRecyclerAdapter.ViewHolder> {
	private Context mContext;
	/**
	 * 普通需求数据集合
	 */
	private ArrayList<FirstCity> mList;

	/**
	 * Hold the last bound left and right city. Each bind overwrites them, and the click handlers
	 * read mList again instead of these fields.
	 */
	private FirstCity topCity;
	private FirstCity butCity;

	public CityRecyclerAdapter(Context c) {
		mContext = c;
		mList = new ArrayList<FirstCity>();

	}

	public void setList(ArrayList<FirstCity> list) {
		if (list != null) {
			this.mList = list;
		}
	}

	@Override
	public int getItemCount() {
		int size = 0;

		if (mList != null && mList.size() > 0) {
			size = mList.size();

			// Rounds half the city count up: 5 cities give 2 + 1 = 3 rows, and an empty or null
			// list gives 0.
			size = size / 2 + (size % 2 > 0 ? 1 : 0);
		}
		return size;
	}

	public class ViewHolder extends RecyclerView.ViewHolder {
		TextView cityName;
		TextView cityName1;

		RelativeLayout rootLayout1;

		RelativeLayout rootLyout;

		public ViewHolder(View v) {
			super(v);
		}
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		View v = LayoutInflater.from(mContext).inflate(
				R.layout.city_recycler_item, null);

		ViewHolder viewHolder = new ViewHolder(v);

		viewHolder.rootLyout = (RelativeLayout) v
				.findViewById(R.id.rootLayout);
		viewHolder.cityName = (TextView) v.findViewById(R.id.cityName);
		viewHolder.cityName1 = (TextView) v.findViewById(R.id.cityName1);
		viewHolder.rootLayout1 = (RelativeLayout) v
				.findViewById(R.id.rootLayout1);

		int screenWith = DensityUtils.deviceWidthPX(mContext);

		// Each cell is a quarter of the screen width minus 150 dp, and 30 dp tall. If 150 dp is
		// 450 px on a 1080 px screen, a cell is (1080 - 450) / 4 = 157 px wide.
		viewHolder.rootLyout.getLayoutParams().width = (screenWith - DensityUtils
				.dip2px(mContext, 150)) / 4;

		viewHolder.rootLyout.getLayoutParams().height = DensityUtils.dip2px(
				mContext, 30);
		viewHolder.rootLyout.invalidate();

		viewHolder.rootLayout1.getLayoutParams().width = (screenWith - DensityUtils
				.dip2px(mContext, 150)) / 4;

		viewHolder.rootLayout1.getLayoutParams().height = DensityUtils.dip2px(
				mContext, 30);
		viewHolder.rootLayout1.invalidate();

		return viewHolder;
	}

	@Override
	public void onBindViewHolder(final ViewHolder viewHolder, final int i) {
		// each row shows two cities: index i * 2 on the left, i * 2 + 1 on the right
		if (mList.size() >= i * 2) {
			// For any row below getItemCount, i * 2 is smaller than the list size, so this get
			// stays in range.
			topCity = mList.get(i * 2);
			if (topCity != null) {

				// A selected city gets white text on the selected background; any other gets the
				// search colour on a transparent background.
				if (topCity.isSelect()) {
					viewHolder.cityName.setTextColor(mContext.getResources()
							.getColor(R.color.white));
					viewHolder.rootLyout
							.setBackgroundDrawable(mContext
									.getResources()
									.getDrawable(R.drawable.city_search_bg_select_shape));
				} else {

					viewHolder.cityName.setTextColor(mContext.getResources()
							.getColor(R.color.search));
					viewHolder.rootLyout
							.setBackgroundDrawable(mContext
									.getResources()
									.getDrawable(
											R.drawable.touming_bg_noncorner_shape));
				}

				viewHolder.cityName.setText(topCity.getCityName());

				viewHolder.rootLyout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (mListener != null) {
							FirstCity cTop = null;
							// Reads the list when the tap happens, using the captured row index,
							// so the listener gets the entry there at that moment, or null if the
							// list has since shrunk below it.
							if (mList.size() > i * 2) {
								cTop = mList.get(i * 2);
							}

							mListener.ClickCity(cTop);
						}

					}
				});

			}
		}

		// On the last row of an odd-length list there is no right city, so its cell is hidden.
		// Otherwise it is made visible again, because a recycled holder may have hidden it.
		if (mList.size() > i * 2 + 1) {
			butCity = mList.get(i * 2 + 1);
			viewHolder.rootLayout1.setVisibility(View.VISIBLE);
			if (butCity != null) {

				if (butCity.isSelect()) {

					viewHolder.cityName1.setTextColor(mContext.getResources()
							.getColor(R.color.white));
					viewHolder.rootLayout1
							.setBackgroundDrawable(mContext
									.getResources()
									.getDrawable(R.drawable.city_search_bg_select_shape));
				} else {
					viewHolder.cityName1.setTextColor(mContext.getResources()
							.getColor(R.color.search));

					viewHolder.rootLayout1
							.setBackgroundDrawable(mContext
									.getResources()
									.getDrawable(
											R.drawable.touming_bg_noncorner_shape));
				}

				viewHolder.cityName1.setText(butCity.getCityName());
				viewHolder.rootLayout1.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// With no listener registered, taps on the right cell do nothing.
						if (tListener != null) {
							FirstCity cBut = null;
							if (mList.size() > i * 2 + 1) {
								cBut = mList.get(i * 2 + 1);
							}

							tListener.ClickTubCity(cBut);
						}

					}
				});

			}
		} else {
			viewHolder.rootLayout1.setVisibility(View.GONE);
		}

	}

	private ClickCityChooseListener mListener;

	public void setClickCityChooseListener(
			final ClickCityChooseListener listener) {
		this.mListener = listener;
	}

	public interface ClickCityChooseListener {
		public void ClickCity(FirstCity city);
	}

	private ClickButCityChooseListener tListener;

	public void setClickButCityChooseListener(
			final ClickButCityChooseListener listener) {
		this.tListener = listener;
	}

	public interface ClickButCityChooseListener {
		public void ClickTubCity(FirstCity city);
	}
}
