/*
 * Carries one advertisement entry parsed from JSON. praseFromJson fills the fields, and newObject
 * gives an empty instance for the parser to fill. Each of the nine fields is read from the key of
 * the same name. Ids and flags are stored as ints, while the times, riqi and picture are kept as
 * raw strings, so any date format is whatever the JSON holds.
 */
package com.teldevio.piaowu.entity;

import com.project.request.EntityImp;
import com.project.utils.JsonUtils;

public class AdvertiseInfo implements EntityImp {
	private int id;

	/**
	 * 标题
	 */
	private String title;

	/**
	 * 图标
	 */
	private int icon;

	/**
	 * 是否推荐
	 */
	private int istuijian;

	/**
	 * 开始时间
	 */
	private String start_time;

	/**
	 * 是否广告
	 */
	private int isadvertise;

	/**
	 * 结束时间
	 */
	private String end_time;

	/**
	 * riqi is read from the "riqi" key and stored unchanged; nothing here relates it to start_time
	 * or end_time.
	 */
	private String riqi;

	/**
	 * 广告图
	 */
	private String picture;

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

	public int getIstuijian() {
		return istuijian;
	}

	public void setIstuijian(int istuijian) {
		this.istuijian = istuijian;
	}

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public int getIsadvertise() {
		return isadvertise;
	}

	public void setIsadvertise(int isadvertise) {
		this.isadvertise = isadvertise;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getRiqi() {
		return riqi;
	}

	public void setRiqi(String riqi) {
		this.riqi = riqi;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	@Override
	public AdvertiseInfo newObject() {
		return new AdvertiseInfo();

	}

	@Override
	public void praseFromJson(JsonUtils jsonUtils) {
		setId(jsonUtils.getInt("id"));
		setTitle(jsonUtils.getString("title"));
		setIcon(jsonUtils.getInt("icon"));
		setEnd_time(jsonUtils.getString("end_time"));
		setIsadvertise(jsonUtils.getInt("isadvertise"));
		setIstuijian(jsonUtils.getInt("istuijian"));
		setPicture(jsonUtils.getString("picture"));
		setRiqi(jsonUtils.getString("riqi"));
		setStart_time(jsonUtils.getString("start_time"));
	}

}
