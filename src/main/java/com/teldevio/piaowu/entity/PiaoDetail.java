/*
 * Describes one event's detail as read from a server JSON object, including its nested seat list.
 * praseFromJson copies fifteen scalar keys through the setters and then builds seatList from the
 * "seatlist" array with one SeatListInfo per element, so the detail owns a tree of seats that each
 * carry their own nested ShangHu list. newObject supplies blank instances and toString renders
 * part of the state as text.
 */
package com.teldevio.piaowu.entity;

import com.project.request.EntityImp;
import com.project.utils.JsonUtils;

import java.util.ArrayList;

public class PiaoDetail implements EntityImp {
	private int id;
	private String title;
	private String date;
	private String StartTime;
	private String EndTime;
	private String address;
	private int CanyuNum;
	private int TopNum;
	/**
	 * Unlike Search, which keeps the same "istuijian" key as a String, this class reads it as a
	 * boolean through getBoolean.
	 */
	private boolean isTuijian;
	private int Pic;
	private ArrayList<SeatListInfo> seatList;
	private int seatPicture;
	private int isAttention; // 是否已关注
	private int type; // 类型
	private String Content; // 展览的详情
	/**
	 * Read from "sy_count" as text, while PiaoInfo reads the same key into an int.
	 */
	private String PiaoNum; // 票的剩余数量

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

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getStartTime() {
		return StartTime;
	}

	public void setStartTime(String startTime) {
		StartTime = startTime;
	}

	public String getEndTime() {
		return EndTime;
	}

	public void setEndTime(String endTime) {
		EndTime = endTime;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public int getCanyuNum() {
		return CanyuNum;
	}

	public void setCanyuNum(int canyuNum) {
		CanyuNum = canyuNum;
	}

	public int getTopNum() {
		return TopNum;
	}

	public void setTopNum(int topNum) {
		TopNum = topNum;
	}

	public boolean isTuijian() {
		return isTuijian;
	}

	/**
	 * The setter drops the "is" prefix so it pairs with the isTuijian getter in bean style.
	 */
	public void setTuijian(boolean isTuijian) {
		this.isTuijian = isTuijian;
	}

	public int getPic() {
		return Pic;
	}

	public void setPic(int pic) {
		Pic = pic;
	}

	public ArrayList<SeatListInfo> getSeatList() {
		return seatList;
	}

	public void setSeatList(ArrayList<SeatListInfo> seatList) {
		this.seatList = seatList;
	}

	public int getSeatPicture() {
		return seatPicture;
	}

	public void setSeatPicture(int seatPicture) {
		this.seatPicture = seatPicture;
	}

	public int getIsAttention() {
		return isAttention;
	}

	public void setIsAttention(int isAttention) {
		this.isAttention = isAttention;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		this.Content = content;
	}

	public String getPiaoNum() {
		return PiaoNum;
	}

	public void setPiaoNum(String piaoNum) {
		PiaoNum = piaoNum;
	}

	/**
	 * Returns a blank instance regardless of this one's values; praseFromJson likewise passes a
	 * blank SeatListInfo to getEntityList alongside the "seatlist" key.
	 */
	@Override
	public PiaoDetail newObject() {
		return new PiaoDetail();
	}

	@Override
	public void praseFromJson(JsonUtils jsonUtils) {
		setId(jsonUtils.getInt("id"));
		setAddress(jsonUtils.getString("didian"));
		setCanyuNum(jsonUtils.getInt("canyu_count"));
		setDate(jsonUtils.getString("riqi"));
		setEndTime(jsonUtils.getString("end_time"));
		setPic(jsonUtils.getInt("icon"));
		setStartTime(jsonUtils.getString("start_time"));
		setTitle(jsonUtils.getString("title"));
		setTopNum(jsonUtils.getInt("shangxian"));
		setTuijian(jsonUtils.getBoolean("istuijian"));
		setSeatPicture(jsonUtils.getInt("picture"));
		setIsAttention(jsonUtils.getInt("isguanzhu"));
		setType(jsonUtils.getInt("type"));
		setContent(jsonUtils.getString("content"));
		setPiaoNum(jsonUtils.getString("sy_count"));
		// The raw ArrayList cast is unchecked: it compiles against the generic field and throws
		// ClassCastException at run time if getEntityList returns a List that is not an ArrayList.
		// The field is assigned directly rather than through setSeatList.
		seatList = (ArrayList) jsonUtils.getEntityList(
				"seatlist", new SeatListInfo());
	}

	/**
	 * The text stops after seatList, so seatPicture, isAttention, type, Content and PiaoNum never
	 * appear in it.
	 */
	@Override
	public String toString() {
		return "PiaoDetail{" + "id=" + id + ", title='" + title + '\''
				+ ", date='" + date + '\'' + ", StartTime='" + StartTime + '\''
				+ ", EndTime='" + EndTime + '\'' + ", address='" + address
				+ '\'' + ", CanyuNum=" + CanyuNum + ", TopNum=" + TopNum
				+ ", isTuijian=" + isTuijian + ", Pic=" + Pic + ", seatList="
				+ seatList + '}';
	}
}
