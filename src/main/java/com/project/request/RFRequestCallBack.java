/*
 * Text response handler that turns each successful reply into a JsonUtils and passes it to the
 * abstract onSuccess that subclasses implement.
 */
package com.project.request;

import android.content.Context;

import com.loopj.android.http.TextHttpResponseHandler;
import com.project.utils.JsonUtils;

import org.apache.http.Header;

/**
 * 把回复解析成 JsonUtils 交给 onSuccess；不是 JSON 的回复与网络失败一样交给 onFailure。
 * 类型参数只为 new RFRequestCallBack&lt;JsonUtils&gt;(...) 的写法。
 */
public abstract class RFRequestCallBack<T> extends TextHttpResponseHandler {

	/**
	 * The context is accepted but not stored or used.
	 */
	public RFRequestCallBack(Context context) {
	}

	public abstract void onSuccess(int statusCode, Header[] headers, JsonUtils response);

	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseString) {
		JsonUtils json;
		try {
			json = new JsonUtils(responseString);
		} catch (Exception e) {
			// A body that fails to parse reaches onFailure with the status, headers, raw text and
			// the parse exception, and the JSON onSuccess is not called.
			onFailure(statusCode, headers, responseString, e);
			return;
		}
		onSuccess(statusCode, headers, json);
	}
}
