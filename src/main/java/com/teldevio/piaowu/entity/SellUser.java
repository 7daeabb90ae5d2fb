/*
 * Holds a seller's nickname, avatar id, verification state, address, phone and star rating, all
 * read from JSON by praseFromJson. newObject supplies a blank instance for parsing.
 */
package com.teldevio.piaowu.entity;

import com.project.request.EntityImp;
import com.project.utils.JsonUtils;

/**
 * 票源/商户页上的卖家。
 */
public class SellUser implements EntityImp {
	private String nickName;
	/**
	 * The avatar is an integer id, not an image address.
	 */
	private int avatar;
	private int state; // 0未认证 1已认证
	private String address;
	private String phone;
	private int xingJi; // 星级 0-5

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public int getAvatar() {
		return avatar;
	}

	public void setAvatar(int avatar) {
		this.avatar = avatar;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public int getXingJi() {
		return xingJi;
	}

	public void setXingJi(int xingJi) {
		this.xingJi = xingJi;
	}

	@Override
	public SellUser newObject() {
		return new SellUser();
	}

	@Override
	public void praseFromJson(JsonUtils jsonUtils) {
		setNickName(jsonUtils.getString("nickname"));
		setAvatar(jsonUtils.getInt("avatar"));
		setState(jsonUtils.getInt("state"));
		setAddress(jsonUtils.getString("address"));
		setPhone(jsonUtils.getString("phone"));
		// The star rating comes from the xingji key.
		setXingJi(jsonUtils.getInt("xingji"));
	}
}
