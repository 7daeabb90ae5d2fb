/*
 * Holds one event row from a search result as read from a server JSON object. praseFromJson copies
 * seventeen keys, named like the fields themselves, into the fields; id, icon and picture are read
 * as ints and everything else, counts and flags included, as Strings. newObject gives blank
 * instances and toString prints all seventeen fields.
 */
package com.teldevio.piaowu.entity;

import com.project.request.EntityImp;
import com.project.utils.JsonUtils;

public class Search implements EntityImp {
	private int id;
	private String title; // 标题
	private String type; // 类型
	private String start_time; // 开始时间
	private String city_code;// 区域
	private String end_time; // 结束时间
	private String didian; // 展览地址；
	/**
	 * Read from the "html" key as text and stored unchanged.
	 */
	private String html;
	/**
	 * Kept as the raw String, not a boolean, so callers must compare the text themselves.
	 */
	private String istuijian; // 是否推荐
	/**
	 * Counts stay as text; comparing or summing them needs a parse first, and a non-numeric value
	 * would make Integer.parseInt throw NumberFormatException.
	 */
	private String canyu_count; // 参与人数；
	private String guanzhu_count; // 展览的关注人数

	/**
	 * Read from "shangxian" as a String, while PiaoDetail reads the same key into an int.
	 */
	private String shangxian;
	private int icon; // 展览的图标；
	private int picture; // 展览的大图 ;
	private String beizhu; // 备注；
	private String create_time;// 展览的创建时间;
	/**
	 * Price text as sent; nothing here parses it.
	 */
	private String price;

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

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public String getCity_code() {
		return city_code;
	}

	public void setCity_code(String city_code) {
		this.city_code = city_code;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getDidian() {
		return didian;
	}

	public void setDidian(String didian) {
		this.didian = didian;
	}

	public String getHtml() {
		return html;
	}

	public void setHtml(String html) {
		this.html = html;
	}

	public String getIstuijian() {
		return istuijian;
	}

	public void setIstuijian(String istuijian) {
		this.istuijian = istuijian;
	}

	public String getCanyu_count() {
		return canyu_count;
	}

	public void setCanyu_count(String canyu_count) {
		this.canyu_count = canyu_count;
	}

	public String getGuanzhu_count() {
		return guanzhu_count;
	}

	public void setGuanzhu_count(String guanzhu_count) {
		this.guanzhu_count = guanzhu_count;
	}

	public String getShangxian() {
		return shangxian;
	}

	public void setShangxian(String shangxian) {
		this.shangxian = shangxian;
	}

	public int getIcon() {
		return icon;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public int getPicture() {
		return picture;
	}

	public void setPicture(int picture) {
		this.picture = picture;
	}

	public String getBeizhu() {
		return beizhu;
	}

	public void setBeizhu(String beizhu) {
		this.beizhu = beizhu;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	/**
	 * Returns a blank instance regardless of this one's values.
	 */
	@Override
	public Search newObject() {
		return new Search();
	}

	@Override
	public void praseFromJson(JsonUtils jsonUtils) {
		setId(jsonUtils.getInt("id"));
		setBeizhu(jsonUtils.getString("beizhu"));
		setCanyu_count(jsonUtils.getString("canyu_count"));
		setCity_code(jsonUtils.getString("city_code"));
		setCreate_time(jsonUtils.getString("create_time"));
		setDidian(jsonUtils.getString("didian"));
		setEnd_time(jsonUtils.getString("end_time"));
		setGuanzhu_count(jsonUtils.getString("guanzhu_count"));
		setHtml(jsonUtils.getString("html"));
		setIcon(jsonUtils.getInt("icon"));
		setIstuijian(jsonUtils.getString("istuijian"));
		setPicture(jsonUtils.getInt("picture"));
		setShangxian(jsonUtils.getString("shangxian"));
		setStart_time(jsonUtils.getString("start_time"));
		setTitle(jsonUtils.getString("title"));
		setType(jsonUtils.getString("type"));
		setPrice(jsonUtils.getString("price"));
	}

	/**
	 * The text begins with "Huodong{" rather than the class name, and wraps the int fields icon
	 * and picture in quotes like the String fields, so an icon of 5 prints as icon='5'.
	 */
	@Override
	public String toString() {
		return "Huodong{" + "id=" + id + ", title='" + title + '\''
				+ ", type='" + type + '\'' + ", start_time='" + start_time
				+ '\'' + ", city_code='" + city_code + '\'' + ", end_time='"
				+ end_time + '\'' + ", didian='" + didian + '\'' + ", html='"
				+ html + '\'' + ", istuijian='" + istuijian + '\''
				+ ", canyu_count='" + canyu_count + '\'' + ", guanzhu_count='"
				+ guanzhu_count + '\'' + ", shangxian='" + shangxian + '\''
				+ ", icon='" + icon + '\'' + ", picture='" + picture + '\''
				+ ", beizhu='" + beizhu + '\'' + ", create_time='"
				+ create_time + '\'' + ", price='" + price + '\'' + '}';
	}
}
