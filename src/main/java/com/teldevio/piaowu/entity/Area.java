/*
 * Holds one region record parsed from JSON. newObject gives a blank instance for the parser, and
 * toString prints all three fields for logs.
 */
package com.teldevio.piaowu.entity;

import com.project.request.EntityImp;
import com.project.utils.JsonUtils;

public class Area implements EntityImp {

	private int area_code;

	private int level;

	private String province;
	
	@Override
	public String toString() {
		return "Area{" +
				"area_code=" + area_code +
				", level=" + level +
				", province='" + province + '\'' +
				'}';
	}

	public int getArea_code() {
		return area_code;
	}

	public void setArea_code(int area_code) {
		this.area_code = area_code;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	@Override
	public Area newObject() {
		return new Area();
	}

	@Override
	public void praseFromJson(JsonUtils jsonUtils) {
		setArea_code(jsonUtils.getInt("code"));
		setLevel(jsonUtils.getInt("level"));
		setProvince(jsonUtils.getString("area"));
	}

}
