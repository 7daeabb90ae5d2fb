/*
 * Plain holder for one search history entry, filled by setters rather than JSON. HistoryAdapter
 * shows values and passes key on delete.
 */
package com.teldevio.piaowu.entity;

/**
 * 本地搜索历史的一条：key 为保存时的时间戳文本，values 为搜索内容。
 */
public class History {
	private String key;
	private String values;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValues() {
		return values;
	}

	public void setValues(String values) {
		this.values = values;
	}
}
