/*
 * AsyncHttpClient that logs the URL and encoded parameters of each post(Context, ...) call before
 * delegating, masking the secret value.
 */
package com.project.request;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.project.utils.RFLog;

public class RFHttpClient extends AsyncHttpClient{

	@Override
	public RequestHandle post(Context context, String url,
			RequestParams params, ResponseHandlerInterface responseHandler) {
		// Logging runs before the request is handed on, so the log line appears even if the
		// request later fails.
		printfRequestParams(url, params);
		return super.post(context, url, params, responseHandler);
	}
	
	private void printfRequestParams(String url, RequestParams params) {
		// Only RFRequestParams makes getParamString callable from this package, so plain
		// RequestParams are sent without logging.
		if(params instanceof RFRequestParams){
			String paramsString = ((RFRequestParams)params).getParamString();
			RFLog.i("", "-----------------------------------------------------------------------------");
			RFLog.i("", url);
			RFLog.d("RequestParams", buidFormatString(paramsString));
			RFLog.i("", "-----------------------------------------------------------------------------");
			
		}
	}
	
	
	/**
	 * Masks each secret value up to the next '&', so "a=1&secret=abc&b=2" becomes
	 * "a=1&secret=***&b=2"; a null string is returned as null.
	 */
	private String buidFormatString(String paramsString) {
		if (paramsString == null) {
			return null;
		}
		// 日志中隐藏用户密保
		return paramsString.replaceAll("secret=[^&]*", "secret=***");
	}
}
