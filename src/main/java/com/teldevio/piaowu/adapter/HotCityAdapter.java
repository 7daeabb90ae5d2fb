/*
 * Lists hot cities as single text rows using the platform's one-line list item, showing each
 * city's name.
 */
package com.teldevio.piaowu.adapter;

import android.content.Context;
import android.widget.TextView;

import com.teldevio.piaowu.entity.HotCity;

/** 热门城市列表 */
public class HotCityAdapter extends TextListAdapter<HotCity> {

	public HotCityAdapter(Context context) {
		super(context, android.R.layout.simple_list_item_1);
	}

	@Override
	protected void bind(TextView view, HotCity item) {
		view.setText(item.getCityName());
	}
}
