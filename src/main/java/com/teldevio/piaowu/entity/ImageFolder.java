/*
 * Plain holder for a local image folder's directory, first image path, display name and image
 * count, filled through setters. Only dir has a getter.
 */
package com.teldevio.piaowu.entity;

/**
 * 本地相册中的一个图片文件夹。
 */
public class ImageFolder {
	private String dir;
	private String firstImagePath;
	private String name;
	private int count;

	public String getDir() {
		return dir;
	}

	public void setDir(String dir) {
		this.dir = dir;
	}

	public void setFirstImagePath(String firstImagePath) {
		this.firstImagePath = firstImagePath;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
