/*
 * Holds one item's numeric id and title, which praseFromJson copies from the hd_id and hd_title
 * JSON keys; newObject supplies a fresh empty instance for the EntityImp contract.
 */
package com.teldevio.piaowu.entity;

import com.project.request.EntityImp;
import com.project.utils.JsonUtils;

public class HdList implements EntityImp {
	private int hd_id;
	public int getHd_id() {
		return hd_id;
	}
	public String getHd_title() {
		return hd_title;
	}
	private String hd_title;
	public void setHd_id(int hd_id) {
		this.hd_id = hd_id;
	}
	public void setHd_title(String hd_title) {
		this.hd_title = hd_title;
	}
	@Override
	public HdList newObject() {
		return new HdList();
	}

	@Override
	public void praseFromJson(JsonUtils json) {
		setHd_id(json.getInt("hd_id"));
		setHd_title(json.getString("hd_title"));
	}

}
