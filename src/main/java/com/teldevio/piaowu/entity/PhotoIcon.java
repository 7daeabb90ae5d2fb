/*
 * Holds one image id read from the icon key. newObject supplies the blank instance that list
 * parsing fills.
 */
package com.teldevio.piaowu.entity;

import com.project.request.EntityImp;
import com.project.utils.JsonUtils;

/**
 * 用户相册中的一张图片（文件 id）。
 */
public class PhotoIcon implements EntityImp {
	private int icon;

	public int getIcon() {
		return icon;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	@Override
	public PhotoIcon newObject() {
		return new PhotoIcon();
	}

	@Override
	public void praseFromJson(JsonUtils jsonUtils) {
		setIcon(jsonUtils.getInt("icon"));
	}
}
