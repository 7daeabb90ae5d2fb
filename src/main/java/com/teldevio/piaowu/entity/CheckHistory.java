/*
 * Holds one transaction record parsed from JSON: praseFromJson copies nine keys into the fields,
 * and newObject gives a blank instance for the parser to fill. Money, object, time and order id
 * stay as the JSON's strings. Type codes and flags stay as ints with no range check, so callers
 * must handle codes outside the lists in the field comments.
 */
package com.teldevio.piaowu.entity;

import com.project.request.EntityImp;
import com.project.utils.JsonUtils;

public class CheckHistory implements EntityImp {

	/**
	 * Filled from the "create_time" key as a raw string.
	 */
	private String tradeTime;

	/**
	 * 支出

	 0:转账到银行卡,1:开通VIP,2:续费VIP,3:消费点数,
	 收入

	 4,系统赠送,5,系统充值,6,戳贝失败返回,7.你秒我盖
	 */
	private int tradeTypeInfo;

	/**
	 * 交易金额
	 */
	private String tradeMoney;

	/**
	 * 交易对象
	 */
	private String tradeObject;

	/**
	 * 用户Id
	 * */
	private int userId;

	/**
	 * 交易类型 1:支出   2：收入
	 */
	private int tradeType;

	/**
	 * Filled from the "dd_id" key.
	 */
	private String orderId;

	/**
	 * 头像
	 */
	private int icon;

	/**
	 * 交易结果
	 */
	private int successType;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getTradeType() {
		return tradeType;
	}

	public void setTradeType(int tradeType) {
		this.tradeType = tradeType;
	}

	public int getIcon() {
		return icon;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public int getSuccessType() {
		return successType;
	}

	public void setSuccessType(int successType) {
		this.successType = successType;
	}

	public String getTradeMoney() {
		return tradeMoney;
	}

	public void setTradeMoney(String tradeMoney) {
		this.tradeMoney = tradeMoney;
	}

	public String getTradeObject() {
		return tradeObject;
	}

	public void setTradeObject(String tradeObject) {
		this.tradeObject = tradeObject;
	}

	public int getTradeTypeInfo() {
		return tradeTypeInfo;
	}

	public void setTradeTypeInfo(int tradeTypeInfo) {
		this.tradeTypeInfo = tradeTypeInfo;
	}

	public String getTradeTime() {
		return tradeTime;
	}

	public void setTradeTime(String tradeTime) {
		this.tradeTime = tradeTime;
	}

	@Override
	public CheckHistory newObject() {
		return new CheckHistory();
	}

	@Override
	public void praseFromJson(JsonUtils jsonUtils) {
		setUserId(jsonUtils.getInt("user_id"));
		// Three int codes come from differently named keys: "type" fills tradeType, "o_type" fills
		// tradeTypeInfo and "success" fills successType.
		setTradeType(jsonUtils.getInt("type"));
		setIcon(jsonUtils.getInt("icon"));
		setSuccessType(jsonUtils.getInt("success"));
		setTradeTypeInfo(jsonUtils.getInt("o_type"));
		setTradeMoney(jsonUtils.getString("money"));
		// The "object" key fills tradeObject.
		setTradeObject(jsonUtils.getString("object"));
		setTradeTime(jsonUtils.getString("create_time"));
		setOrderId(jsonUtils.getString("dd_id"));
	}
}
