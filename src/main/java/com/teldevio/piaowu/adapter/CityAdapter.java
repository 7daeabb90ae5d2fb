/*
 * Binds each FirstCity to the framework's checked list row, with the city name as text and the
 * check mark taken from isSelect.
 */
package com.teldevio.piaowu.adapter;

import android.content.Context;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.teldevio.piaowu.entity.FirstCity;

import java.util.ArrayList;

/** 城市列表：城市名，选中的城市打勾 */
public class CityAdapter extends TextListAdapter<FirstCity> {

	public CityAdapter(Context context) {
		super(context, android.R.layout.simple_list_item_checked);
	}

	public void setmList(ArrayList<FirstCity> list) {
		setItems(list);
	}

	@Override
	protected void bind(TextView view, FirstCity item) {
		view.setText(item.getCityName());
		((CheckedTextView) view).setChecked(item.isSelect());
	}
}
