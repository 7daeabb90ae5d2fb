/*
 * Holds one search result read from JSON by praseFromJson, where most keys are shorter than the
 * field names they fill, and newObject supplies a new empty instance. Dates, times and names stay
 * as strings, and icons and price stay as ints, with no parsing or formatting done here.
 */
package com.teldevio.piaowu.entity;

import com.project.request.EntityImp;
import com.project.utils.JsonUtils;

public class HdSearch implements EntityImp {
	private int type;
	private int hd_id;
	private String hd_title;
	private String start_time;
	private String hd_riqi;
	private String hd_didian;
	private int hd_icon;
	/**
	 * Minimum price is kept as an int, unlike the string prices in HuoDongInfo and ModuleInfo.
	 */
	private int hd_min_price;
	private String star_name;
	private int star_icon;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getHd_id() {
		return hd_id;
	}

	public String getHd_title() {
		return hd_title;
	}

	public void setHd_title(String hd_title) {
		this.hd_title = hd_title;
	}

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public String getHd_riqi() {
		return hd_riqi;
	}

	public void setHd_riqi(String hd_riqi) {
		this.hd_riqi = hd_riqi;
	}

	public String getHd_didian() {
		return hd_didian;
	}

	public void setHd_didian(String hd_didian) {
		this.hd_didian = hd_didian;
	}

	public String getStar_name() {
		return star_name;
	}

	public void setStar_name(String star_name) {
		this.star_name = star_name;
	}

	public void setHd_id(int hd_id) {
		this.hd_id = hd_id;
	}

	public int getHd_icon() {
		return hd_icon;
	}

	public void setHd_icon(int hd_icon) {
		this.hd_icon = hd_icon;
	}

	public int getHd_min_price() {
		return hd_min_price;
	}

	public void setHd_min_price(int hd_min_price) {
		this.hd_min_price = hd_min_price;
	}

	public int getStar_icon() {
		return star_icon;
	}

	public void setStar_icon(int star_icon) {
		this.star_icon = star_icon;
	}

	@Override
	public HdSearch newObject() {
		return new HdSearch();
	}

	@Override
	public void praseFromJson(JsonUtils json) {
		// The JSON keys differ from the field names: id goes to hd_id, title to hd_title, price to
		// hd_min_price and star_title to star_name. A change to a server key must be made here,
		// not in the field.
		setHd_id(json.getInt("id"));
		setHd_title(json.getString("title"));
		setHd_riqi(json.getString("riqi"));
		setHd_didian(json.getString("didian"));
		setHd_icon(json.getInt("icon"));
		setHd_min_price(json.getInt("price"));
		setStar_name(json.getString("star_title"));
		setStar_icon(json.getInt("star_icon"));
		setType(json.getInt("type"));
		setStart_time(json.getString("start_time"));
	}

}
