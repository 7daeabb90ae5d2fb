/*
 * Holds one order as returned in JSON, covering the activity, the ticket, the buyer, pickup and
 * contact details, and payment state. praseFromJson copies thirty keys into fields one by one, and
 * newObject returns a new empty instance for the EntityImp contract. Nothing is computed from the
 * values. Prices stay as strings, and states and types stay as plain ints, so any meaning of those
 * codes is decided by the caller.
 */
package com.teldevio.piaowu.entity;

import com.project.request.EntityImp;
import com.project.utils.JsonUtils;

public class OrderDetail implements EntityImp{

	/**
	 * Filled from the id key.
	 */
	private int orderId;
	
	private int huoDongId;
	private String huoDongName;
	private int huoDongIcon;
	/**
	 * huoDongDate comes from riqi and huoDongStartTime from start_time, and both are kept as text.
	 */
	private String huoDongDate;
	private String huoDongStartTime;
	/**
	 * Filled from the didian key.
	 */
	private String huoDongAddress;
	
	
	/**
	 * The ticket fields come from piao_name, piao_icon and nums.
	 */
	private String piaoName;
	private int piaoIcon;
	private int piaoNum;
	
	private String quYu;
	/**
	 * Filled from the seller key.
	 */
	private String providerName;
	
	private String zy_ddh;
	
	
	/**
	 * Filled from the tipiao_riqi key.
	 */
	private String quPiaoDate;
	
	/**
	 * Filled from address2, while quPiaoAddress comes from address. Swapping the two keys would
	 * mix up the contact address and the pickup address.
	 */
	private String contactAddress;
	
	

	public String getContactAddress() {
		return contactAddress;
	}

	public void setContactAddress(String contactAddress) {
		this.contactAddress = contactAddress;
	}

	private String contactName;
	private String contactPhone;
	/**
	 * Read with getInt from qupiao_type; this class does not interpret the code values.
	 */
	private int quPiaoType;
	
	private String quPiaoAddress;
	
	
	
	/**
	 * Filled from zongjia as a string, so it is not summed or checked here.
	 */
	private String orderPrice;
	
	/**
	 * Filled from trade_status. Unlike the other fields, its name starts with a capital letter,
	 * but its accessors are still getOrderState and setOrderState.
	 */
	private int OrderState;
	
	private String createOrderTime;
	
	/**
	 * Filled from the ziti_phone key.
	 */
	private String keFuPhone;
	
	/**
	 * Filled from the beizhu key.
	 */
	private String beiZhuInfo;
	
	public int getUserId() {
		return userId;
	}



	public void setUserId(int userId) {
		this.userId = userId;
	}



	public String getUserName() {
		return userName;
	}



	public void setUserName(String userName) {
		this.userName = userName;
	}



	public int getUserIcon() {
		return userIcon;
	}



	public void setUserIcon(int userIcon) {
		this.userIcon = userIcon;
	}



	public String getTradeNum() {
		return tradeNum;
	}

	public void setTradeNum(String tradeNum) {
		this.tradeNum = tradeNum;
	}

	public int getTradeType() {
		return tradeType;
	}

	public void setTradeType(int tradeType) {
		this.tradeType = tradeType;
	}

	public int getPayType() {
		return payType;
	}

	public void setPayType(int payType) {
		this.payType = payType;
	}

	/**
	 * The user fields come from user_id, nickname and avatar, and avatar is read as an int.
	 */
	private int userId;
	private String userName;
	private int userIcon;
	
	/**
	 * tradeNum comes from out_ddh, tradeType from the plain type key and payType from pay_type.
	 */
	private String tradeNum;
	private int tradeType;
	private int payType;
	
	public int getOrderId() {
		return orderId;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}

	public int getHuoDongId() {
		return huoDongId;
	}

	public void setHuoDongId(int huoDongId) {
		this.huoDongId = huoDongId;
	}

	public String getHuoDongName() {
		return huoDongName;
	}

	public void setHuoDongName(String huoDongName) {
		this.huoDongName = huoDongName;
	}

	public int getHuoDongIcon() {
		return huoDongIcon;
	}

	public void setHuoDongIcon(int huoDongIcon) {
		this.huoDongIcon = huoDongIcon;
	}

	public String getHuoDongDate() {
		return huoDongDate;
	}

	public void setHuoDongDate(String huoDongDate) {
		this.huoDongDate = huoDongDate;
	}

	public String getHuoDongStartTime() {
		return huoDongStartTime;
	}

	public void setHuoDongStartTime(String huoDongStartTime) {
		this.huoDongStartTime = huoDongStartTime;
	}

	public String getHuoDongAddress() {
		return huoDongAddress;
	}

	public void setHuoDongAddress(String huoDongAddress) {
		this.huoDongAddress = huoDongAddress;
	}

	public String getPiaoName() {
		return piaoName;
	}

	public void setPiaoName(String piaoName) {
		this.piaoName = piaoName;
	}

	public int getPiaoIcon() {
		return piaoIcon;
	}

	public void setPiaoIcon(int piaoIcon) {
		this.piaoIcon = piaoIcon;
	}

	public int getPiaoNum() {
		return piaoNum;
	}

	public void setPiaoNum(int piaoNum) {
		this.piaoNum = piaoNum;
	}

	public String getQuYu() {
		return quYu;
	}

	public void setQuYu(String quYu) {
		this.quYu = quYu;
	}

	public String getProviderName() {
		return providerName;
	}

	public void setProviderName(String providerName) {
		this.providerName = providerName;
	}

	public String getZy_ddh() {
		return zy_ddh;
	}

	public void setZy_ddh(String zy_ddh) {
		this.zy_ddh = zy_ddh;
	}

	public String getQuPiaoDate() {
		return quPiaoDate;
	}

	public void setQuPiaoDate(String quPiaoDate) {
		this.quPiaoDate = quPiaoDate;
	}

	public String getContactName() {
		return contactName;
	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	public String getContactPhone() {
		return contactPhone;
	}

	public void setContactPhone(String contactPhone) {
		this.contactPhone = contactPhone;
	}

	public int getQuPiaoType() {
		return quPiaoType;
	}

	public void setQuPiaoType(int quPiaoType) {
		this.quPiaoType = quPiaoType;
	}

	public String getQuPiaoAddress() {
		return quPiaoAddress;
	}

	public void setQuPiaoAddress(String quPiaoAddress) {
		this.quPiaoAddress = quPiaoAddress;
	}

	public String getOrderPrice() {
		return orderPrice;
	}

	public void setOrderPrice(String orderPrice) {
		this.orderPrice = orderPrice;
	}

	public int getOrderState() {
		return OrderState;
	}

	public void setOrderState(int orderState) {
		OrderState = orderState;
	}

	public String getCreateOrderTime() {
		return createOrderTime;
	}

	public void setCreateOrderTime(String createOrderTime) {
		this.createOrderTime = createOrderTime;
	}

	
	
	
	public String getKeFuPhone() {
		return keFuPhone;
	}

	public void setKeFuPhone(String keFuPhone) {
		this.keFuPhone = keFuPhone;
	}

	
	
	public String getBeiZhuInfo() {
		return beiZhuInfo;
	}

	public void setBeiZhuInfo(String beiZhuInfo) {
		this.beiZhuInfo = beiZhuInfo;
	}

	@Override
	public OrderDetail newObject() {
		return new OrderDetail();
	}

	@Override
	public void praseFromJson(JsonUtils json) {
		// The order of these calls has no effect, since each setter writes only its own field;
		// what matters is that each key matches the JSON the order arrives in.
		this.setOrderId(json.getInt("id"));
		this.setUserId(json.getInt("user_id"));
		this.setUserName(json.getString("nickname"));
		this.setUserIcon(json.getInt("avatar"));
		this.setHuoDongId(json.getInt("hd_id"));
		this.setHuoDongName(json.getString("hd_name"));
		this.setHuoDongIcon(json.getInt("hd_icon"));
		this.setHuoDongDate(json.getString("riqi"));
		this.setHuoDongStartTime(json.getString("start_time"));
		this.setPiaoName(json.getString("piao_name"));
		this.setPiaoIcon(json.getInt("piao_icon"));
		this.setPiaoNum(json.getInt("nums"));
		this.setHuoDongAddress(json.getString("didian"));
		this.setQuYu(json.getString("quyu"));
		this.setProviderName(json.getString("seller"));
		this.setZy_ddh(json.getString("zy_ddh"));
		this.setQuPiaoDate(json.getString("tipiao_riqi"));
		this.setQuPiaoType(json.getInt("qupiao_type"));
		this.setContactName(json.getString("lianxiren"));
		this.setContactPhone(json.getString("phone"));
		this.setContactAddress(json.getString("address2"));
		this.setQuPiaoAddress(json.getString("address"));
		this.setOrderPrice(json.getString("zongjia"));
		this.setCreateOrderTime(json.getString("create_time"));
		this.setOrderState(json.getInt("trade_status"));
		this.setPayType(json.getInt("pay_type"));
		this.setTradeNum(json.getString("out_ddh"));
		this.setTradeType(json.getInt("type"));
		this.setKeFuPhone(json.getString("ziti_phone"));
		this.setBeiZhuInfo(json.getString("beizhu"));
	}

	@Override
	public String toString() {
		// Leaves out the user, trade and payment fields, as well as contactAddress, keFuPhone and
		// beiZhuInfo.
		return "OrderDetail{" +
				"orderId=" + orderId +
				", huoDongId=" + huoDongId +
				", huoDongName='" + huoDongName + '\'' +
				", huoDongIcon=" + huoDongIcon +
				", huoDongDate='" + huoDongDate + '\'' +
				", huoDongStartTime='" + huoDongStartTime + '\'' +
				", huoDongAddress='" + huoDongAddress + '\'' +
				", piaoName='" + piaoName + '\'' +
				", piaoIcon=" + piaoIcon +
				", piaoNum=" + piaoNum +
				", quYu='" + quYu + '\'' +
				", providerName='" + providerName + '\'' +
				", zy_ddh='" + zy_ddh + '\'' +
				", quPiaoDate='" + quPiaoDate + '\'' +
				", contactName='" + contactName + '\'' +
				", contactPhone='" + contactPhone + '\'' +
				", quPiaoType=" + quPiaoType +
				", quPiaoAddress='" + quPiaoAddress + '\'' +
				", orderPrice='" + orderPrice + '\'' +
				", OrderState=" + OrderState +
				", createOrderTime='" + createOrderTime + '\'' +
				'}';
	}
}
