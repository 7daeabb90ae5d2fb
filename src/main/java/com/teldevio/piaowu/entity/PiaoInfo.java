/*
 * Holds one ticket offer for an event, read from a server JSON object. praseFromJson fills sixteen
 * of the eighteen fields from their keys; showTime and str are never set there and keep whatever a
 * caller stored through their setters, or null on a fresh instance. The PIAOINFO constant is a
 * fixed string exposed both as a field and through a static getter. newObject gives blank
 * instances and toString prints part of the state.
 */
package com.teldevio.piaowu.entity;

import com.project.request.EntityImp;
import com.project.utils.JsonUtils;

public class PiaoInfo implements EntityImp {
	/**
	 * Public and static, so callers can use it without an instance.
	 */
	public static final String PIAOINFO = "piaoinfo";
	private int piao_id; // 票务ID
	private int huodong_id; // 展览ID
	private String address; // 展览地址
	private String Name; // 展览名称
	private String Content; // 展览内容;
	private int Picture; // 展览图片
	/**
	 * piaoTotalNum and piaoNum are read as two separate ints; nothing here checks that the
	 * remaining count stays within the total.
	 */
	private int piaoTotalNum; // 展览票总数
	private int piaoNum; // 展览票还剩余多少张
	private String Time; // 抢票时间
	private String minPrice; // 最小价格；
	private String huodong_type; // 类型
	private String youXiaoTime; // 有效时间；
	private String quYu;// 区域；
	private String piaoProvide;// 票的提供商. 商户的名称；
	private String showTime;
	private String str;
	/**
	 * Read with getLong from the "time" key, so a value beyond the int range still fits; its unit
	 * is whatever the server sends.
	 */
	private long countDownTime; // 倒计时的时间

	public String getShowTime() {
		return showTime;
	}

	public void setShowTime(String showTime) {
		this.showTime = showTime;
	}

	public String getStr() {
		return str;
	}

	public void setStr(String str) {
		this.str = str;
	}

	/**
	 * Declared here between accessors rather than with the other fields; praseFromJson fills it
	 * from "chudan_id".
	 */
	private int chuDanId; // 出单编号

	public int getChuDanId() {
		return chuDanId;
	}

	public void setChuDanId(int chuDanId) {
		this.chuDanId = chuDanId;
	}

	public String getQuYu() {
		return quYu;
	}

	public void setQuYu(String quYu) {
		this.quYu = quYu;
	}

	public String getMinPrice() {
		return minPrice;
	}

	public void setMinPrice(String minPrice) {
		this.minPrice = minPrice;
	}

	public String getHuodong_type() {
		return huodong_type;
	}

	public void setHuodong_type(String huodong_type) {
		this.huodong_type = huodong_type;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getTime() {
		return Time;
	}

	public void setTime(String time) {
		Time = time;
	}

	public int getPicture() {
		return Picture;
	}

	public void setPicture(int picture) {
		Picture = picture;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

	public int getHuodong_id() {
		return huodong_id;
	}

	public void setHuodong_id(int huodong_id) {
		this.huodong_id = huodong_id;
	}

	/**
	 * Static accessor that returns the same constant, usable without an instance.
	 */
	public static String getPiaoinfo() {
		return PIAOINFO;
	}

	public int getPiao_id() {
		return piao_id;
	}

	public void setPiao_id(int piao_id) {
		this.piao_id = piao_id;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public int getPiaoTotalNum() {
		return piaoTotalNum;
	}

	public void setPiaoTotalNum(int piaoTotalNum) {
		this.piaoTotalNum = piaoTotalNum;
	}

	public int getPiaoNum() {
		return piaoNum;
	}

	public void setPiaoNum(int piaoNum) {
		this.piaoNum = piaoNum;
	}

	public String getYouXiaoTime() {
		return youXiaoTime;
	}

	public void setYouXiaoTime(String youXiaoTime) {
		this.youXiaoTime = youXiaoTime;
	}

	public String getPiaoProvide() {
		return piaoProvide;
	}

	public void setPiaoProvide(String piaoProvide) {
		this.piaoProvide = piaoProvide;
	}

	public long getCountDownTime() {
		return countDownTime;
	}

	public void setCountDownTime(long countDownTime) {
		this.countDownTime = countDownTime;
	}

	@Override
	public PiaoInfo newObject() {
		return new PiaoInfo();
	}

	/**
	 * The offer's own id arrives under "id" and goes to piao_id, while the event id comes from
	 * "huodong_id"; address, Name and Content come from "huodong_didian", "title" and "miaoshu".
	 */
	@Override
	public void praseFromJson(JsonUtils jsonUtils) {
		setPiao_id(jsonUtils.getInt("id"));
		setHuodong_id(jsonUtils.getInt("huodong_id"));
		setHuodong_type(jsonUtils.getString("huodong_type"));
		setAddress(jsonUtils.getString("huodong_didian"));
		setPicture(jsonUtils.getInt("icon"));
		setName(jsonUtils.getString("title"));
		setContent(jsonUtils.getString("miaoshu"));
		setPiaoTotalNum(jsonUtils.getInt("nums"));
		setPiaoNum(jsonUtils.getInt("sy_count"));
		setMinPrice(jsonUtils.getString("price"));
		setTime(jsonUtils.getString("qiangpiao_start_time"));
		setYouXiaoTime(jsonUtils.getString("youxiao_time"));
		setQuYu(jsonUtils.getString("quyu"));
		setChuDanId(jsonUtils.getInt("chudan_id"));
		setPiaoProvide(jsonUtils.getString("shanghu_name"));
		setCountDownTime(jsonUtils.getLong("time"));
	}

	/**
	 * The text ends at youXiaoTime, so quYu, piaoProvide, chuDanId, showTime, str and
	 * countDownTime are not printed.
	 */
	@Override
	public String toString() {
		return "PiaoInfo{" + "piao_id=" + piao_id + ", huodong_id="
				+ huodong_id + ", address='" + address + '\'' + ", Name='"
				+ Name + '\'' + ", Content='" + Content + '\'' + ", Picture="
				+ Picture + ", piaoTotalNum=" + piaoTotalNum + ", piaoNum="
				+ piaoNum + ", Time='" + Time + '\'' + ", minPrice='"
				+ minPrice + '\'' + ", huodong_type='" + huodong_type + '\''
				+ ", youXiaoTime='" + youXiaoTime + '\'' + '}';
	}
}
