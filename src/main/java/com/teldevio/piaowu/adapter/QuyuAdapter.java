/*
 * Lists seat areas as plain text rows, showing each SeatListInfo's seat name. setList passes data
 * to the base class, which ignores a null list.
 */
package com.teldevio.piaowu.adapter;

import android.content.Context;
import android.widget.TextView;

import com.teldevio.piaowu.entity.SeatListInfo;

import java.util.ArrayList;

/** 座位区域列表：显示区域名 */
public class QuyuAdapter extends TextListAdapter<SeatListInfo> {

	public QuyuAdapter(Context context) {
		super(context, android.R.layout.simple_list_item_1);
	}

	public void setList(ArrayList<SeatListInfo> list) {
		setItems(list);
	}

	@Override
	protected void bind(TextView view, SeatListInfo item) {
		view.setText(item.getSeatName());
	}
}
