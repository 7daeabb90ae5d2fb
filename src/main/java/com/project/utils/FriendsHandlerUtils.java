/*
 * Sends a friend action, given as one of the type codes below, to FENSI_FRIEND_EDIT with the
 * default request parameters. It shows the server message as a toast and calls the subclass's
 * success() hook only when the reply code is 101.
 */
package com.project.utils;

import android.content.Context;

import com.project.finals.Constant;
import com.project.request.RFHttpClient;
import com.project.request.RFRequestCallBack;
import com.project.request.RFRequestParams;
import com.project.request.RequestParamsUtils;
import com.teldevio.piaowu.R;

import org.apache.http.Header;

public abstract class FriendsHandlerUtils {
	
	//接受1
	//拒绝2
	//申请3
	//删除4
	public static final int FriendsHandler_JIESHOU = 1;
	public static final int FriendsHandler_JUJUE = 2;
	public static final int FriendsHandler_SHENQING = 3;
	public static final int FriendsHandler_SHANCHU = 4;
	
	private Context mContext;
	
	public FriendsHandlerUtils(Context context){
		this.mContext = context;
	}
	
	/**
	 * Creates a new client for each call; "" + content turns a null content into the text "null".
	 */
	public void handler(int friend_id, int type, String content){
		RFRequestParams params = RequestParamsUtils.getDefault(mContext);
		params.put("friend_id", "" + friend_id);
		params.put("type", "" + type);
		params.put("content", "" + content);

	    RFHttpClient mHttpClient = new RFHttpClient();
	    mHttpClient.post(mContext, Constant.FENSI_FRIEND_EDIT, params, new RFRequestCallBack(mContext) {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JsonUtils response) {
				// The server message is shown whether or not the code is 101, but only 101
				// triggers success().
				if ("101".equals(response.getCode())) {
					
					UHelper.showToast(mContext, response.getMsg());
					success();
				}else {

					UHelper.showToast(mContext, response.getMsg());
				}
				
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				// A failed request shows net_error and never calls success().
				UHelper.showToast(mContext, mContext.getString(R.string.net_error));
			}
		});
	}
	
	/**
	 * For actions that need no message; sends content as an empty string.
	 */
	public void handler(int friend_id, int type){
		handler(friend_id, type, "");
	}

	/**
	 * Implemented by each caller; invoked once for each request whose reply code is 101.
	 */
	public abstract void success();
}
