/*
 * Holds one activity listed for a seller, with its title, date and venue text. newObject supplies
 * a blank instance for list parsing.
 */
package com.teldevio.piaowu.entity;

import com.project.request.EntityImp;
import com.project.utils.JsonUtils;

/**
 * 票源页上一个用户（卖家）的活动。
 */
public class HuoDongListOfUser implements EntityImp {
	private String title;
	private String date;
	private String address;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	@Override
	public HuoDongListOfUser newObject() {
		return new HuoDongListOfUser();
	}

	@Override
	public void praseFromJson(JsonUtils jsonUtils) {
		setTitle(jsonUtils.getString("title"));
		// The date comes from the riqi key and the venue from didian.
		setDate(jsonUtils.getString("riqi"));
		setAddress(jsonUtils.getString("didian"));
	}
}
