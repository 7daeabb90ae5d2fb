/*
 * Describes one seat option with its nested list of ShangHu entries, read from a server JSON
 * object, plus two local flags. praseFromJson fills four scalar fields and list; isOk and isSelect
 * are never touched there, so they start at true and false and change only through their setters.
 */
package com.teldevio.piaowu.entity;

import com.project.request.EntityImp;
import com.project.utils.JsonUtils;

import java.util.ArrayList;

public class SeatListInfo implements EntityImp {
	private int seatId; //座位Id;
	private String SeatName;
	private String minPrice;
	private int piaoId;
	private ArrayList<ShangHu> list;
	private boolean isOk = true;
	
	
	private boolean isSelect = false;

	public boolean isSelect() {
		return isSelect;
	}
	
	public void setIsSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}
	
	public boolean isOk() {
		return isOk;
	}
	
	public void setOk(boolean isOk) {
		this.isOk = isOk;
	}
	
	
	public ArrayList<ShangHu> getList() {
		return list;
	}
	
	
	public void setList(ArrayList<ShangHu> list) {
		this.list = list;
	}
	
	public String getMinPrice() {
		return minPrice;
	}

	public void setMinPrice(String minPrice) {
		this.minPrice = minPrice;
	}

	public String getSeatName() {
		return SeatName;
	}

	public void setSeatName(String seatName) {
		SeatName = seatName;
	}

	public int getSeatId() {
		return seatId;
	}

	public void setSeatId(int seatId) {
		this.seatId = seatId;
	}

	public int getPiaoId() {
		return piaoId;
	}
	
	public void setPiaoId(int piaoId) {
		this.piaoId = piaoId;
	}


	@Override
	public SeatListInfo newObject() {
		return new SeatListInfo();
	}

	@Override
	public void praseFromJson(JsonUtils jsonUtils) {
		setSeatId(jsonUtils.getInt("seat_id"));
		setSeatName(jsonUtils.getString("name"));
		setMinPrice(jsonUtils.getString("min_price"));
		// piaoId comes from "id" while seatId comes from "seat_id"; swapping these keys would mix
		// up the two ids.
		setPiaoId(jsonUtils.getInt("id"));
		// Raw cast: throws ClassCastException if getEntityList returns a List that is not an
		// ArrayList.
		list = (ArrayList) jsonUtils.getEntityList("shanghulist", new ShangHu());
	}

	/**
	 * isSelect is not printed, while isOk is.
	 */
	@Override
	public String toString() {
		return "SeatListInfo{" +
				"seatId=" + seatId +
				", SeatName='" + SeatName + '\'' +
				", minPrice='" + minPrice + '\'' +
				", piaoId=" + piaoId +
				", list=" + list +
				", isOk=" + isOk +
				'}';
	}
}
