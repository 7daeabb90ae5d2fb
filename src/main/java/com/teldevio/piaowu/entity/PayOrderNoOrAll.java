/*
 * Holds one ticket order as read from a server JSON object, as used for the list of all orders or
 * of unpaid ones. praseFromJson copies twelve keys into the twelve fields through their setters,
 * newObject hands out a blank instance, and toString renders the fields as text. The object keeps
 * no state beyond those fields and checks nothing, so each value is exactly what JsonUtils
 * returned for its key.
 */
package com.teldevio.piaowu.entity;

import com.project.request.EntityImp;
import com.project.utils.JsonUtils;

/**
 * 全部订单,未支付订单
 */
public class PayOrderNoOrAll implements EntityImp {
	private int orderId; // 订单的id;
	private String zy_ddh; // 票务订单号；
	private String showName; // 展览名字
	private int HuoDongIcon; // 展览的图标；
	private String HuoDongAddress;// 展览的地址；
	private String tickeName; // 票的名字
	private int tickNumber; // 票的数量
	private String time; // 时间
	private String state; // 支付状态

	/**
	 * The amount stays as the server's text; nothing in this class parses or rounds it, so any
	 * arithmetic has to convert it first.
	 */
	private String orderTotalMoney; // 订单支付的总金额
	private String creatOrderTime; // 创建时间
	private int HuoDongId;//活动的ID
	public String getZy_ddh() {
		return zy_ddh;
	}

	public void setZy_ddh(String zy_ddh) {
		this.zy_ddh = zy_ddh;
	}

	public int getOrderId() {
		return orderId;
	}
	
	
	public int getHuoDongId() {
		return HuoDongId;
	}

	/**
	 * The field is spelled with a capital H and the parameter with a lower-case h, so this assigns
	 * the field; giving the parameter the field's exact name would turn the line into a
	 * self-assignment that leaves the field unchanged.
	 */
	public void setHuoDongId(int huoDongId) {
		HuoDongId = huoDongId;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}

	public String getShowName() {
		return showName;
	}

	public void setShowName(String showName) {
		this.showName = showName;
	}

	public String getTickeName() {
		return tickeName;
	}

	public void setTickeName(String tickeName) {
		this.tickeName = tickeName;
	}

	public int getTickNumber() {
		return tickNumber;
	}

	public void setTickNumber(int tickNumber) {
		this.tickNumber = tickNumber;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getOrderTotalMoney() {
		return orderTotalMoney;
	}

	public void setOrderTotalMoney(String orderTotalMoney) {
		this.orderTotalMoney = orderTotalMoney;
	}

	public int getHuoDongIcon() {
		return HuoDongIcon;
	}

	public void setHuoDongIcon(int huoDongIcon) {
		HuoDongIcon = huoDongIcon;
	}

	public String getHuoDongAddress() {
		return HuoDongAddress;
	}

	public void setHuoDongAddress(String huoDongAddress) {
		HuoDongAddress = huoDongAddress;
	}

	public String getCreatOrderTime() {
		return creatOrderTime;
	}

	public void setCreatOrderTime(String creatOrderTime) {
		this.creatOrderTime = creatOrderTime;
	}

	/**
	 * Returns a new, empty instance and ignores this one's fields, so any instance can act as a
	 * factory for fresh objects of this type.
	 */
	@Override
	public PayOrderNoOrAll newObject() {
		return new PayOrderNoOrAll();
	}

	/**
	 * Fills this instance from one order object; the keys differ from the field names, for example
	 * "nums" feeds tickNumber and "zongjia" feeds orderTotalMoney. Fields are overwritten in
	 * place, so calling it on a used instance replaces all twelve values.
	 */
	@Override
	public void praseFromJson(JsonUtils jsonUtils) {
		setOrderId(jsonUtils.getInt("id"));
		setShowName(jsonUtils.getString("hd_name"));
		setTickeName(jsonUtils.getString("piao_name"));
		setTickNumber(jsonUtils.getInt("nums"));
		setTime(jsonUtils.getString("start_time"));
		setState(jsonUtils.getString("trade_status"));
 		setOrderTotalMoney(jsonUtils.getString("zongjia"));
		setZy_ddh(jsonUtils.getString("zy_ddh"));
		setHuoDongIcon(jsonUtils.getInt("hd_icon"));
		setHuoDongAddress(jsonUtils.getString("didian"));
		setCreatOrderTime(jsonUtils.getString("create_time"));
		setHuoDongId(jsonUtils.getInt("hd_id"));
	}

	/**
	 * The text lists the fields in declaration order but leaves out HuoDongId.
	 */
	@Override
	public String toString() {
		return "PayOrderNoOrAll{" +
				"orderId=" + orderId +
				", zy_ddh='" + zy_ddh + '\'' +
				", showName='" + showName + '\'' +
				", HuoDongIcon=" + HuoDongIcon +
				", HuoDongAddress='" + HuoDongAddress + '\'' +
				", tickeName='" + tickeName + '\'' +
				", tickNumber=" + tickNumber +
				", time='" + time + '\'' +
				", state='" + state + '\'' +
				", orderTotalMoney='" + orderTotalMoney + '\'' +
				", creatOrderTime='" + creatOrderTime + '\'' +
				'}';
	}
}
