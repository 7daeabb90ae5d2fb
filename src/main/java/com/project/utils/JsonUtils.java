/*
 * Wraps a JSONObject and reads values with defaults instead of throwing. Nested objects and arrays
 * of objects become EntityImp instances: the prototype creates a new entity, and that entity fills
 * itself from a JsonUtils around the nested object.
 */
package com.project.utils;

import com.project.request.EntityImp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务器回复 {"code":"101","msg":"...", ...}；缺少的键取空值（""、0、空列表），缺少的对象为 null。
 */
public class JsonUtils {

	private final JSONObject json;

	public JsonUtils(String text) throws JSONException {
		this(new JSONObject(text));
	}

	public JsonUtils(JSONObject json) {
		this.json = json;
	}

	public String getCode() {
		return getString("code");
	}

	public String getMsg() {
		return getString("msg");
	}

	public String getString(String key) {
		// isNull is true both for a missing key and for JSON null, so both give "" instead of the
		// text "null" that optString returns for a JSON null.
		return json.isNull(key) ? "" : json.optString(key);
	}

	public int getInt(String key) {
		// The opt getters return 0 or false when the key is missing or cannot be converted.
		return json.optInt(key);
	}

	public long getLong(String key) {
		return json.optLong(key);
	}

	public boolean getBoolean(String key) {
		return json.optBoolean(key);
	}

	public JSONArray getJSONArray(String key) {
		JSONArray array = json.optJSONArray(key);
		// An empty array comes back instead of null, so callers can loop without a check.
		return array == null ? new JSONArray() : array;
	}

	public <T extends EntityImp> T getEntity(String key, T proto) {
		JSONObject obj = json.optJSONObject(key);
		// The prototype is used only as a factory through newObject, and its own fields are not
		// read.
		return obj == null ? null : parse(obj, proto);
	}

	public <T extends EntityImp> List<T> getEntityList(String key, T proto) {
		List<T> list = new ArrayList<T>();
		JSONArray array = getJSONArray(key);
		for (int i = 0; i < array.length(); i++) {
			JSONObject obj = array.optJSONObject(i);
			// Elements that are not objects are skipped, so [{…}, 5, {…}] yields two entities.
			if (obj != null) {
				list.add(parse(obj, proto));
			}
		}
		return list;
	}

	private static <T extends EntityImp> T parse(JSONObject obj, T proto) {
		T entity = proto.newObject();
		entity.praseFromJson(new JsonUtils(obj));
		return entity;
	}
}
