/*
 * Holds one user's profile as read from a JSON reply. praseFromJson copies each field from its
 * reply key, and newObject supplies the empty instance to fill. Parsing never touches secret, so a
 * parse over an existing instance keeps whatever setSecret stored, while every other field is
 * overwritten.
 */
package com.teldevio.piaowu.entity;

import com.project.request.EntityImp;
import com.project.utils.JsonUtils;

/**
 * 登录用户，也是 user-info 回复中的 "user"。secret 不在 "user" 里，登录后由调用方 setSecret。
 */
public class User implements EntityImp {
	/**
	 * Filled from the reply key "id", not "userId".
	 */
	private int userId;
	private String phone;
	private String secret;
	private String nickname;
	private int avatar;
	/**
	 * Filled from the reply key "gender".
	 */
	private int sex; // 0保密 1男 2女
	private int age;
	private String diqu;
	private String signature;
	private int like; // 点赞数
	private int role; // 1普通个人用户 2实名认证的个人用户 3公司用户
	private int state; // 卖票认证：0未认证 1已认证 2审核中
	/**
	 * The values run opposite to a flag: a nonzero value means no wallet has been created yet.
	 */
	private int wallet; // 1未创建钱包 0已创建
	private String walletPhone; // 钱包绑定的手机号
	private String sellPhone; // 卖家联系电话

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getSecret() {
		return secret;
	}

	public void setSecret(String secret) {
		this.secret = secret;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public int getAvatar() {
		return avatar;
	}

	public void setAvatar(int avatar) {
		this.avatar = avatar;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public String getDiqu() {
		return diqu;
	}

	public void setDiqu(String diqu) {
		this.diqu = diqu;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public int getLike() {
		return like;
	}

	public void setLike(int like) {
		this.like = like;
	}

	public int getRole() {
		return role;
	}

	public void setRole(int role) {
		this.role = role;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getWallet() {
		return wallet;
	}

	public void setWallet(int wallet) {
		this.wallet = wallet;
	}

	public String getWalletPhone() {
		return walletPhone;
	}

	public void setWalletPhone(String walletPhone) {
		this.walletPhone = walletPhone;
	}

	public String getSellPhone() {
		return sellPhone;
	}

	public void setSellPhone(String sellPhone) {
		this.sellPhone = sellPhone;
	}

	@Override
	public User newObject() {
		return new User();
	}

	@Override
	public void praseFromJson(JsonUtils jsonUtils) {
		setUserId(jsonUtils.getInt("id"));
		setPhone(jsonUtils.getString("phone"));
		setNickname(jsonUtils.getString("nickname"));
		setAvatar(jsonUtils.getInt("avatar"));
		setSex(jsonUtils.getInt("gender"));
		setAge(jsonUtils.getInt("age"));
		setDiqu(jsonUtils.getString("diqu"));
		setSignature(jsonUtils.getString("signature"));
		setLike(jsonUtils.getInt("like"));
		setRole(jsonUtils.getInt("role"));
		setState(jsonUtils.getInt("state"));
		setWallet(jsonUtils.getInt("wallet"));
		setWalletPhone(jsonUtils.getString("wallet_phone"));
		setSellPhone(jsonUtils.getString("sell_phone"));
	}
}
