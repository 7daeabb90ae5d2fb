/*
 * Represents one city entry parsed from a JSON object through the EntityImp contract.
 * praseFromJson copies the city, code, level, province and region_type keys into fields, and
 * newObject hands out a new empty instance. On top of the parsed data it derives an uppercase
 * index letter from the province name, computed on first request and kept in sortLetter. The
 * isSelect flag is never touched by parsing, so it stays false until setSelect is called.
 */
package com.teldevio.piaowu.entity;

import com.project.request.EntityImp;
import com.project.utils.CharacterParser;
import com.project.utils.JsonUtils;

import java.util.Locale;

public class FirstCity implements EntityImp {

	private String cityCode;
	private String cityName;
	private String provinceName;
	private int level;
	private int type;
	/**
	 * Selection state owned by the caller; it is not read from JSON and not shown by toString.
	 */
	private boolean isSelect;
	/**
	 * Cache for getSortLetter; null or empty means it has not been computed yet.
	 */
	private String sortLetter;

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	public char getSortLetterChar() {

		// Relies on getSortLetter returning at least one character: either "#", the raw first
		// character, or one pinyin letter.
		return this.getSortLetter().charAt(0);
	}

	// Lazily derives the index letter from the pinyin of the province's first character.
	public String getSortLetter() {

		// The cached value is not cleared by setProvinceName or praseFromJson, so a province
		// changed after the first call keeps the old letter.
		if (sortLetter == null || sortLetter.isEmpty()) {
			if (provinceName != null && !provinceName.isEmpty()) {
				String part = provinceName.substring(0, 1);

				CharacterParser chart = CharacterParser.getInstance();

				String pinyin = chart.convert(part);
				if (pinyin == null) {
					// Falls back to the raw first character when the parser gives no pinyin for
					// it.
					sortLetter = part;
				} else {
					sortLetter = pinyin.substring(0, 1).toUpperCase(
							Locale.CHINESE);
				}
			} else {
				sortLetter = "#";
			}
		}
		return sortLetter;
	}

	@Override
	public FirstCity newObject() {
		return new FirstCity();
	}

	@Override
	public void praseFromJson(JsonUtils json) {

		this.setCityName(json.getString("city"));
		this.setCityCode(json.getString("code"));
		this.setLevel(json.getInt("level"));
		this.setProvinceName(json.getString("province"));
		this.setType(json.getInt("region_type"));

	}

	@Override
	public String toString() {
		return "FirstCity{" +
				"cityCode='" + cityCode + '\'' +
				", cityName='" + cityName + '\'' +
				", provinceName='" + provinceName + '\'' +
				", level=" + level +
				", type=" + type +
				'}';
	}
}
