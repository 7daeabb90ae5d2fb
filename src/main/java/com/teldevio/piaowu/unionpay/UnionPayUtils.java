/*
 * Starts a UnionPay payment in two steps. getTn posts the order number to the backend; on code 101
 * with a nonempty tn it hands that number to the payment plugin, and any other reply or a network
 * failure reports a failure through the callback. The plugin's result then reaches the page's
 * onActivityResult, which must pass it on to this object's onActivityResult. That method turns the
 * pay_result extra into one of the three callbacks.
 */
package com.teldevio.piaowu.unionpay;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.project.finals.Constant;
import com.project.request.RFHttpClient;
import com.project.request.RFRequestCallBack;
import com.project.request.RFRequestParams;
import com.project.request.RequestParamsUtils;
import com.project.utils.APPUtils;
import com.project.utils.JsonUtils;
import com.unionpay.UPPayAssistEx;

import org.apache.http.Header;

/**
 * 银联支付：向后台取交易流水号 tn，交给银联支付控件；控件的结果回到页面的 onActivityResult。
 */
public class UnionPayUtils {

	/** "00" 正式环境，"01" 测试环境 */
	private static final String MODE = "00";
	private Context mContext;
	private RFHttpClient mHttpClient = new RFHttpClient();
	private UnionPayForTypeCallBack callBack;

	public interface UnionPayForTypeCallBack {
		void setPayForSuccess();

		void setPayForFail();

		void setCancel();
	}

	public UnionPayUtils(Context context) {
		mContext = context;
	}

	public void setUnionPayForTypeCallBackListener(UnionPayForTypeCallBack callBack) {
		this.callBack = callBack;
	}

	/**
	 * @param tradeNo 订单号（zy_ddh）
	 */
	public void getTn(String tradeNo) {
		RFRequestParams params = RequestParamsUtils.getDefault(mContext);
		params.put("out_trade_no", tradeNo);
		mHttpClient.post(mContext, Constant.UNION_PARAMS, params, new RFRequestCallBack(mContext) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JsonUtils response) {
				String tn = response.getString("tn");
				// Both checks must pass; a 101 reply without tn still counts as a failure.
				if ("101".equals(response.getCode()) && !TextUtils.isEmpty(tn)) {
					UPPayAssistEx.startPay(mContext, null, null, tn, MODE);
				} else {
					// The server's message is toasted only here; the network-failure branch
					// reports without a toast.
					APPUtils.showToast(mContext, response.getMsg());
					if (callBack != null) callBack.setPayForFail();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				if (callBack != null) callBack.setPayForFail();
			}
		});
	}

	/**
	 * 支付控件的结果在 data 的 "pay_result"：success、fail 或 cancel。
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The request and result codes are not checked, and with no data or no listener nothing is
		// reported.
		if (data == null || callBack == null) return;
		String result = data.getStringExtra("pay_result");
		// Matching ignores case; any other value, or a missing extra, calls no callback.
		if ("success".equalsIgnoreCase(result)) {
			callBack.setPayForSuccess();
		} else if ("fail".equalsIgnoreCase(result)) {
			callBack.setPayForFail();
		} else if ("cancel".equalsIgnoreCase(result)) {
			callBack.setCancel();
		}
	}
}
