/*
 * Plain holder pairing a local image path with a checked flag that starts false and changes only
 * through setChecked.
 */
package com.teldevio.piaowu.entity;

/**
 * 本地的一张图片（路径）及其在选图界面的勾选状态。
 */
public class Photo {
	private String imagePath;
	private boolean checked;

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
