/*
 * Carries the newest release from a JSON reply: praseFromJson sets the three fields from keys
 * named exactly like them, and newObject supplies a new empty instance to fill.
 */
package com.teldevio.piaowu.entity;

import com.project.request.EntityImp;
import com.project.utils.JsonUtils;

/**
 * 最新版本：version 为版本号，ismust 1 为强制更新，url 为下载地址。
 */
public class Version implements EntityImp {
	private int version;
	private int ismust;
	private String url;

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public int getIsmust() {
		return ismust;
	}

	public void setIsmust(int ismust) {
		this.ismust = ismust;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public Version newObject() {
		return new Version();
	}

	@Override
	public void praseFromJson(JsonUtils jsonUtils) {
		setVersion(jsonUtils.getInt("version"));
		// Any value other than 1 is stored as-is; only 1 is documented as forcing the update.
		setIsmust(jsonUtils.getInt("ismust"));
		setUrl(jsonUtils.getString("url"));
	}
}
