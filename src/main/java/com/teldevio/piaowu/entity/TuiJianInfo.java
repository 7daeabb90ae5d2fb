/*
 * Holds one recommended activity for the banner: its id, title and integer icon id, read from
 * matching JSON keys. newObject supplies a blank instance for list parsing.
 */
package com.teldevio.piaowu.entity;

import com.project.request.EntityImp;
import com.project.utils.JsonUtils;

/**
 * 活动页顶部轮播的推荐活动。
 */
public class TuiJianInfo implements EntityImp {
	private int id;
	private String title;
	private int icon;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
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

	@Override
	public TuiJianInfo newObject() {
		return new TuiJianInfo();
	}

	@Override
	public void praseFromJson(JsonUtils jsonUtils) {
		setId(jsonUtils.getInt("id"));
		setTitle(jsonUtils.getString("title"));
		setIcon(jsonUtils.getInt("icon"));
	}
}
