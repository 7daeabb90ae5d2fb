/*
 * Plain holder for one row's sell inputs, kept as text. The count starts as "1", while the remark
 * and price stay null until set.
 */
package com.teldevio.piaowu.entity;

/**
 * 卖票列表中一行的输入：张数、备注和售价。
 */
public class SellPiao {
	private String sell_count = "1";
	private String beizhu;
	private String sell_price;

	public String getSell_count() {
		return sell_count;
	}

	public void setSell_count(String sell_count) {
		this.sell_count = sell_count;
	}

	public String getBeizhu() {
		return beizhu;
	}

	public void setBeizhu(String beizhu) {
		this.beizhu = beizhu;
	}

	public String getSell_price() {
		return sell_price;
	}

	public void setSell_price(String sell_price) {
		this.sell_price = sell_price;
	}
}
