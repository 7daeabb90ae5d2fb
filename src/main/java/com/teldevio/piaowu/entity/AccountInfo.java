/*
 * Holds one account's balance figures read from a JSON object: praseFromJson copies the key values
 * into the fields, and newObject supplies a blank instance for the JsonUtils parser to fill. The
 * user id is an int, and every amount is kept as the string the JSON gives, so no rounding or
 * number parsing happens here.
 */
package com.teldevio.piaowu.entity;

import com.project.request.EntityImp;
import com.project.utils.JsonUtils;

public class AccountInfo implements EntityImp{
	
	private int userId;
	
	private String TotalMoney;
	
	private String usefulMoney;
	
	private String tiXianMoney;
	
	private String FreezeMoney;

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getTotalMoney() {
		return TotalMoney;
	}

	public void setTotalMoney(String totalMoney) {
		TotalMoney = totalMoney;
	}

	public String getUsefulMoney() {
		return usefulMoney;
	}

	public void setUsefulMoney(String usefulMoney) {
		this.usefulMoney = usefulMoney;
	}

	public String getTiXianMoney() {
		return tiXianMoney;
	}

	public void setTiXianMoney(String tiXianMoney) {
		this.tiXianMoney = tiXianMoney;
	}

	public String getFreezeMoney() {
		return FreezeMoney;
	}

	public void setFreezeMoney(String freezeMoney) {
		FreezeMoney = freezeMoney;
	}



	@Override
	public AccountInfo newObject() {
		return new AccountInfo();
	}

	@Override
	public void praseFromJson(JsonUtils jsonUtils) {
		setUserId(jsonUtils.getInt("user_id"));
		setTotalMoney(jsonUtils.getString("total_money"));
		setTiXianMoney(jsonUtils.getString("tixian_money"));
		// usefulMoney is filled from the "user_money" key, not from a key named after the field.
		setUsefulMoney(jsonUtils.getString("user_money"));
		setFreezeMoney(jsonUtils.getString("freeze_money"));
	}

}
