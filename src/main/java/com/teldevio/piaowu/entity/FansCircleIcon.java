/*
 * Carries one image id from fan circle JSON plus a list-only flag. praseFromJson reads just the
 * icon key and leaves selected false on a new instance.
 */
package com.teldevio.piaowu.entity;

import com.project.request.EntityImp;
import com.project.utils.JsonUtils;

/**
 * 粉丝圈/话题的一张图片。selected 只记录列表里当前显示的那张，不来自 JSON。
 */
public class FansCircleIcon implements EntityImp {
	private int icon;
	private boolean selected;

	public int getIcon() {
		return icon;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	@Override
	public FansCircleIcon newObject() {
		return new FansCircleIcon();
	}

	@Override
	public void praseFromJson(JsonUtils jsonUtils) {
		setIcon(jsonUtils.getInt("icon"));
	}
}
