/*
 * Binds each FirstCity's name into the framework's one-line list row through TextListAdapter's
 * bind hook.
 */
package com.teldevio.piaowu.adapter;

import android.content.Context;
import android.widget.TextView;

import com.teldevio.piaowu.entity.FirstCity;

/** 活动页按城市筛选的城市列表 */
public class CityHuoDAdapter extends TextListAdapter<FirstCity> {

	public CityHuoDAdapter(Context context) {
		super(context, android.R.layout.simple_list_item_1);
	}

	@Override
	protected void bind(TextView view, FirstCity item) {
		view.setText(item.getCityName());
	}
}
