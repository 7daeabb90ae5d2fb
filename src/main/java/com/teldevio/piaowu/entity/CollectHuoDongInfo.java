/*
 * Holds one followed item from the favorites list, parsed from JSON by praseFromJson. newObject
 * returns a fresh instance, so list parsing can create one object per element.
 */
package com.teldevio.piaowu.entity;

import com.project.request.EntityImp;
import com.project.utils.JsonUtils;

/**
 * 我的收藏（关注）中的一项。state 0 为活动，1 为抢票；type 为取消关注时回传的关注类型。
 */
public class CollectHuoDongInfo implements EntityImp {
	private String id;
	private int type;
	private int state;
	private String title;
	/**
	 * The icon is an integer taken from the JSON, not an image address.
	 */
	private int icon;
	private String time;
	private String address;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getIcon() {
		return icon;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	@Override
	public CollectHuoDongInfo newObject() {
		return new CollectHuoDongInfo();
	}

	@Override
	public void praseFromJson(JsonUtils jsonUtils) {
		// JSON keys map to fields as read here. start_time fills time and didian fills address,
		// while the other keys share their field's name.
		setId(jsonUtils.getString("id"));
		setType(jsonUtils.getInt("type"));
		setState(jsonUtils.getInt("state"));
		setTitle(jsonUtils.getString("title"));
		setIcon(jsonUtils.getInt("icon"));
		setTime(jsonUtils.getString("start_time"));
		setAddress(jsonUtils.getString("didian"));
	}
}
