/*
 * Holds the activity part of a ticket-grab detail: its id, title, venue, description, icon and
 * seat-map ids, date and start time, type, follow flag and seat areas. praseFromJson fills every
 * field from JSON. newObject gives a blank instance for list parsing.
 */
package com.teldevio.piaowu.entity;

import com.project.request.EntityImp;
import com.project.utils.JsonUtils;

import java.util.ArrayList;

/**
 * 抢票详情中的活动 "huodong"，键与 PiaoDetail 相同。isAttention 1 已关注，0 未关注。
 */
public class QianPiaoInfo implements EntityImp {
	private int id;
	private String tltle;
	private String address;
	private String content;
	private int icon;
	private int picture; // 座位图
	private String date;
	private String startTime;
	private int type;
	private int isAttention;
	private ArrayList<SeatListInfo> seatList;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTltle() {
		return tltle;
	}

	public void setTltle(String tltle) {
		this.tltle = tltle;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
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

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getIsAttention() {
		return isAttention;
	}

	public void setIsAttention(int isAttention) {
		this.isAttention = isAttention;
	}

	public ArrayList<SeatListInfo> getSeatList() {
		return seatList;
	}

	public void setSeatList(ArrayList<SeatListInfo> seatList) {
		this.seatList = seatList;
	}

	@Override
	public QianPiaoInfo newObject() {
		return new QianPiaoInfo();
	}

	@Override
	public void praseFromJson(JsonUtils jsonUtils) {
		setId(jsonUtils.getInt("id"));
		// The title key fills the field spelled tltle, which is read through getTltle.
		setTltle(jsonUtils.getString("title"));
		setAddress(jsonUtils.getString("didian"));
		setContent(jsonUtils.getString("content"));
		setIcon(jsonUtils.getInt("icon"));
		// Both picture and icon are integer ids taken straight from the JSON.
		setPicture(jsonUtils.getInt("picture"));
		// The riqi key fills date and start_time fills startTime.
		setDate(jsonUtils.getString("riqi"));
		setStartTime(jsonUtils.getString("start_time"));
		setType(jsonUtils.getInt("type"));
		// The follow state comes from the isguanzhu key.
		setIsAttention(jsonUtils.getInt("isguanzhu"));
		// Seat areas are read from the seatlist key, with a new SeatListInfo passed in to give the
		// element type.
		setSeatList((ArrayList) jsonUtils.getEntityList("seatlist", new SeatListInfo()));
	}
}
