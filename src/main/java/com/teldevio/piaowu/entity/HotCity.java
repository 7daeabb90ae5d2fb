/*
 * Holds a hot city's name, which praseFromJson reads from the city key. newObject gives a blank
 * instance for list parsing.
 */
package com.teldevio.piaowu.entity;

import com.project.request.EntityImp;
import com.project.utils.JsonUtils;

/**
 * 热门城市。
 */
public class HotCity implements EntityImp {
	private String cityName;

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	@Override
	public HotCity newObject() {
		return new HotCity();
	}

	@Override
	public void praseFromJson(JsonUtils jsonUtils) {
		setCityName(jsonUtils.getString("city"));
	}
}
