/*
 * Holds the state of one day cell for a calendar or week view: year, month, day, weekday and the
 * combined time string, plus selection and position values. Unlike the other entities, it is built
 * only through setters, with no JSON parsing. It implements Serializable, and every field is a
 * String, int or boolean, all of which serialize by default.
 */
package com.teldevio.piaowu.entity;

import java.io.Serializable;

public class DayInfo implements Serializable {

	private int id;

	/**
	 * 当前年
	 */
	private String currentYear;

	/**
	 * 月份
	 */
	private String currenMonth;

	/**
	 * 当前日
	 */
	private String currentDay;

	/**
	 * 最终日期
	 */
	private String time;

	/**
	 * 星期几
	 */
	private String currenWeekOfDay;

	/**
	 * 类型 0:日历类型 1：星期
	 */
	private int dayType;

	/**
	 * 是否选中
	 */
	private boolean isSelcted = false;

	/**
	 * 是否是当前日期
	 */
	private boolean isCurrentDate;

	/**
	 * position has no range check here; callers decide what index it holds.
	 */
	private int position;

	public boolean isCurrentDate() {
		return isCurrentDate;
	}

	public void setIsCurrentDate(boolean isCurrentDate) {
		this.isCurrentDate = isCurrentDate;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getCurrentYear() {
		return currentYear;
	}

	public void setCurrentYear(String currentYear) {
		this.currentYear = currentYear;
	}

	public String getCurrenMonth() {
		return currenMonth;
	}

	public void setCurrenMonth(String currenMonth) {
		this.currenMonth = currenMonth;
	}

	public String getCurrentDay() {
		return currentDay;
	}

	public void setCurrentDay(String currentDay) {
		this.currentDay = currentDay;
	}

	public String getCurrenWeekOfDay() {
		return currenWeekOfDay;
	}

	public void setCurrenWeekOfDay(String currenWeekOfDay) {
		this.currenWeekOfDay = currenWeekOfDay;
	}

	public int getDayType() {
		return dayType;
	}

	public void setDayType(int dayType) {
		this.dayType = dayType;
	}

	public boolean isSelcted() {
		return isSelcted;
	}

	public void setSelcted(boolean isSelcted) {
		this.isSelcted = isSelcted;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	@Override
	public String toString() {
		return "DayInfo{" +
				"currentYear='" + currentYear + '\'' +
				", currenMonth='" + currenMonth + '\'' +
				", currentDay='" + currentDay + '\'' +
				", currenWeekOfDay='" + currenWeekOfDay + '\'' +
				", dayType=" + dayType +
				", isSelcted=" + isSelcted +
				'}';
	}
}
