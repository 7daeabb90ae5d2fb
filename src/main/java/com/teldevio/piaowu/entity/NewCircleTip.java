/*
 * Plain holder filled by setters. Its field names are the keys Gson writes and reads, so renaming
 * a field changes the stored form.
 */
package com.teldevio.piaowu.entity;

/**
 * 最新一条粉丝圈动态，以 Gson 存入偏好设置，用于新动态提醒。
 */
public class NewCircleTip {
	private int id;
	private int user_id;
	private String avatar;
	private String nickname;

	public void setId(int id) {
		this.id = id;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
}
