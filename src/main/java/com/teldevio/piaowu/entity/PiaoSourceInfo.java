/*
 * Describes one event template with its list of item entries, read from a server JSON object.
 * praseFromJson reads nine keys, each with the "mb_" prefix, into the scalar fields, then builds
 * mList from the "huodonglist" array as ModulListOfItem elements. newObject gives blank instances
 * and toString prints every field, including the list.
 */
package com.teldevio.piaowu.entity;

import com.project.request.EntityImp;
import com.project.utils.JsonUtils;

import java.util.ArrayList;

/**
 * 票根来源界面
 * 
 */
public class PiaoSourceInfo implements EntityImp {
	private int HuoDongid;
	private String title;
	private int huoDongType;
	private String startTime;
	private String endTime;
	private String huoDongCityCode;
	private String huoDongAddress;
	private int huoDongIcon;
	private String minPrice;
	/**
	 * Filled from getEntityList's result cast to ArrayList; the cast throws ClassCastException if
	 * a different List type comes back.
	 */
	private ArrayList<ModulListOfItem> mList;

	public int getHuoDongid() {
		return HuoDongid;
	}
	/**
	 * Field and parameter differ only in the case of the H, so this assigns the field; matching
	 * the names exactly would make it a self-assignment.
	 */
	public void setHuoDongid(int huoDongid) {
		HuoDongid = huoDongid;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public int getHuoDongType() {
		return huoDongType;
	}
	public void setHuoDongType(int huoDongType) {
		this.huoDongType = huoDongType;
	}
	public String getStartTime() {
		return startTime;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public String getEndTime() {
		return endTime;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public String getHuoDongCityCode() {
		return huoDongCityCode;
	}
	public void setHuoDongCityCode(String huoDongCityCode) {
		this.huoDongCityCode = huoDongCityCode;
	}
	public String getHuoDongAddress() {
		return huoDongAddress;
	}
	public void setHuoDongAddress(String huoDongAddress) {
		this.huoDongAddress = huoDongAddress;
	}
	public int getHuoDongIcon() {
		return huoDongIcon;
	}
	public void setHuoDongIcon(int huoDongIcon) {
		this.huoDongIcon = huoDongIcon;
	}
	public String getMinPrice() {
		return minPrice;
	}
	public void setMinPrice(String minPrice) {
		this.minPrice = minPrice;
	}
	public ArrayList<ModulListOfItem> getmList() {
		return mList;
	}
	public void setmList(ArrayList<ModulListOfItem> mList) {
		this.mList = mList;
	}
	@Override
	public PiaoSourceInfo newObject() {
		return new PiaoSourceInfo();
	}

	@Override
	public void praseFromJson(JsonUtils jsonUtils) {
		 setHuoDongid(jsonUtils.getInt("mb_id"));
		 setTitle(jsonUtils.getString("mb_title"));
		 setHuoDongType(jsonUtils.getInt("mb_type"));
		 setStartTime(jsonUtils.getString("mb_start_time"));
		 setEndTime(jsonUtils.getString("mb_end_time"));
		 setHuoDongCityCode(jsonUtils.getString("mb_city_code"));
		 setHuoDongAddress(jsonUtils.getString("mb_didian"));
		 setHuoDongIcon(jsonUtils.getInt("mb_icon"));
		 setMinPrice(jsonUtils.getString("mb_price"));
		 // Unlike PiaoDetail, this goes through the setter; the raw cast leaves the assignment
		 // unchecked, so the element type is not verified when the list is stored.
		 setmList((ArrayList) jsonUtils.getEntityList(
				"huodonglist", new ModulListOfItem()));

	}
	@Override
	public String toString() {
		return "PiaoSourceInfo{" +
				"HuoDongid=" + HuoDongid +
				", title='" + title + '\'' +
				", huoDongType=" + huoDongType +
				", startTime='" + startTime + '\'' +
				", endTime='" + endTime + '\'' +
				", huoDongCityCode='" + huoDongCityCode + '\'' +
				", huoDongAddress='" + huoDongAddress + '\'' +
				", huoDongIcon=" + huoDongIcon +
				", minPrice='" + minPrice + '\'' +
				", mList=" + mList +
				'}';
	}
}
