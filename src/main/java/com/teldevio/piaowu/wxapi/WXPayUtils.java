/*
 * Runs a WeChat payment. WXPay posts the order number and description to the backend; on code 101
 * it copies the signed fields of the reply into a PayReq and sends it through the WeChat API. The
 * result comes back later through WXPayEntryActivity, which finds the callback in the shared
 * static waiting field. Any other reply, a network failure or a refused send reports onBuyError at
 * once.
 */
package com.teldevio.piaowu.wxapi;

import android.content.Context;

import com.project.finals.Constant;
import com.project.request.RFHttpClient;
import com.project.request.RFRequestCallBack;
import com.project.request.RFRequestParams;
import com.project.request.RequestParamsUtils;
import com.project.utils.APPUtils;
import com.project.utils.JsonUtils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.apache.http.Header;

/**
 * 微信支付：向后台 wxpay-wxpay 取预支付参数，组成 PayReq 交给微信。
 */
public class WXPayUtils {

	private Context mContext;
	private RFHttpClient mHttpClient = new RFHttpClient();
	/**
	 * It is copied into waiting only when a request is sent, so set it before calling WXPay.
	 */
	private OnBuySuccessCallback callback;
	/** 等待微信回答的回调：微信的回答经 WXPayEntryActivity 交给它 */
	static OnBuySuccessCallback waiting;

	public interface OnBuySuccessCallback {
		void onBuySuccess();

		void onBuyError();
	}

	public WXPayUtils(Context context) {
		mContext = context;
	}

	public void setOnBuySuccessCallback(OnBuySuccessCallback callback) {
		this.callback = callback;
	}

	/**
	 * @param subject  商品描述
	 * @param tradeNum 订单号（zy_ddh）
	 */
	public void WXPay(String subject, String tradeNum) {
		RFRequestParams params = RequestParamsUtils.getDefault(mContext);
		params.put("out_trade_no", tradeNum);
		params.put("body", subject);
		mHttpClient.post(mContext, Constant.WXPAY_PARAMS, params, new RFRequestCallBack(mContext) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JsonUtils response) {
				if ("101".equals(response.getCode())) {
					PayReq req = new PayReq();
					req.appId = response.getString("appid");
					req.partnerId = response.getString("partnerid");
					req.prepayId = response.getString("prepayid");
					// The reply's "package" value goes into packageValue because package is a Java
					// keyword.
					req.packageValue = response.getString("package");
					req.nonceStr = response.getString("noncestr");
					req.timeStamp = response.getString("timestamp");
					req.sign = response.getString("sign");
					IWXAPI api = WXAPIFactory.createWXAPI(mContext, null);
					// Registers with the app id taken from the server reply before sending.
					api.registerApp(req.appId);
					// Set before sendReq so the reply finds the callback whenever it arrives; a
					// later WXPay call replaces it.
					waiting = callback;
					// A false return means WeChat did not accept the request, so the error is
					// reported here.
					if (!api.sendReq(req) && callback != null) callback.onBuyError();
				} else {
					APPUtils.showToast(mContext, response.getMsg());
					if (callback != null) callback.onBuyError();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				if (callback != null) callback.onBuyError();
			}
		});
	}
}
