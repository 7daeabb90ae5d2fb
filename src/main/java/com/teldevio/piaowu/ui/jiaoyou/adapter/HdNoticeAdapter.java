/*
 * Fills single-line rows from HdList items through TextListAdapter, whose bind callback receives
 * each row's TextView and item; setList only forwards to setItems.
 */
package com.teldevio.piaowu.ui.jiaoyou.adapter;

import android.content.Context;
import android.widget.TextView;

import com.teldevio.piaowu.adapter.TextListAdapter;
import com.teldevio.piaowu.entity.HdList;

import java.util.ArrayList;

/** 明星圈的活动预告：显示活动标题 */
public class HdNoticeAdapter extends TextListAdapter<HdList> {

	public HdNoticeAdapter(Context context) {
		super(context, android.R.layout.simple_list_item_1);
	}

	public void setList(ArrayList<HdList> list) {
		setItems(list);
	}

	@Override
	protected void bind(TextView view, HdList item) {
		view.setText(item.getHd_title());
	}
}
