/*
 * Overrides getParamString without changing it, so classes in this package such as RFHttpClient
 * can call the protected method.
 */
package com.project.request;

import com.loopj.android.http.RequestParams;

public class RFRequestParams extends RequestParams {

	public RFRequestParams() {
		super();
	}

	@Override
	protected String getParamString() {
		return super.getParamString();
	}
	
}
