/*
 * Holds one saved contact and postal address, filled from JSON by praseFromJson, with newObject
 * supplying a blank instance for each list element. Parsing never touches isSelect, so a freshly
 * parsed contact is always unselected.
 */
package com.teldevio.piaowu.entity;

import com.project.request.EntityImp;
import com.project.utils.JsonUtils;

/**
 * 常用联系人。state 0 为默认联系人；isSelect 只是列表里的选中状态，不来自 JSON。
 */
public class ContactInfo implements EntityImp {
	private int id;
	private String name;
	private String phone;
	private String zipCode;
	private String diQu;
	private String street;
	private String address;
	private int state;
	private boolean isSelect;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getZipCode() {
		return zipCode;
	}

	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}

	public String getDiQu() {
		return diQu;
	}

	public void setDiQu(String diQu) {
		this.diQu = diQu;
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public boolean isSelect() {
		return isSelect;
	}

	/**
	 * Changing the selection alters only this object, and this class never writes it back
	 * anywhere.
	 */
	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	@Override
	public ContactInfo newObject() {
		return new ContactInfo();
	}

	@Override
	public void praseFromJson(JsonUtils jsonUtils) {
		setId(jsonUtils.getInt("id"));
		// Key names differ from fields here: lianxiren fills name, diqu fills diQu and jiedao
		// fills street.
		setName(jsonUtils.getString("lianxiren"));
		setPhone(jsonUtils.getString("phone"));
		setZipCode(jsonUtils.getString("zipcode"));
		setDiQu(jsonUtils.getString("diqu"));
		setStreet(jsonUtils.getString("jiedao"));
		setAddress(jsonUtils.getString("address"));
		// The state number is stored exactly as the JSON gives it.
		setState(jsonUtils.getInt("state"));
	}
}
