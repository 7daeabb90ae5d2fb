/*
 * Holds one session of a series, with its activity id, date and start time parsed from JSON.
 * newObject gives a blank instance for list parsing.
 */
package com.teldevio.piaowu.entity;

import com.project.request.EntityImp;
import com.project.utils.JsonUtils;

/**
 * 模板（系列活动）下的一场：活动 id、日期（yyyy-MM-dd）和开始时间。
 */
public class ModulListOfItem implements EntityImp {
	private int id;
	private String date;
	private String time;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	@Override
	public ModulListOfItem newObject() {
		return new ModulListOfItem();
	}

	@Override
	public void praseFromJson(JsonUtils jsonUtils) {
		setId(jsonUtils.getInt("id"));
		// The riqi key fills date and start_time fills time.
		setDate(jsonUtils.getString("riqi"));
		setTime(jsonUtils.getString("start_time"));
	}
}
