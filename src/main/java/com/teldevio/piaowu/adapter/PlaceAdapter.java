/*
 * Lists regions as plain text rows, showing each Area's province value. setmList hands the list to
 * the base class, which ignores null.
 */
package com.teldevio.piaowu.adapter;

import android.content.Context;
import android.widget.TextView;

import com.teldevio.piaowu.entity.Area;

import java.util.ArrayList;

/** 省、市、区列表：显示地区名 */
public class PlaceAdapter extends TextListAdapter<Area> {

	public PlaceAdapter(Context context) {
		super(context, android.R.layout.simple_list_item_1);
	}

	public void setmList(ArrayList<Area> list) {
		setItems(list);
	}

	@Override
	protected void bind(TextView view, Area item) {
		view.setText(item.getProvince());
	}
}
