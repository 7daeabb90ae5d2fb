/*
 * Pays an order from the in-app wallet. pay posts the order number and pay password, toasts the
 * server message and then picks a callback by the reply code. Both callbacks live in static
 * fields, so a listener set on any instance serves all instances and replaces the one set before.
 */
package com.teldevio.piaowu.yaopiaopay;

import android.content.Context;

import com.project.finals.Constant;
import com.project.request.RFHttpClient;
import com.project.request.RFRequestCallBack;
import com.project.request.RFRequestParams;
import com.project.request.RequestParamsUtils;
import com.project.utils.APPUtils;
import com.project.utils.JsonUtils;

import org.apache.http.Header;

/**
 * 钱包支付：把订单号和支付密码交给后台 wallet-pay，按回复的 code 回调（101 成功，102 支付密码错误）。
 * 回调是静态的：支付由密码页用自己的实例发起，回调却由收银台、确认页在它们的实例上设置。
 */
public class YaoPiaoPay {

	/**
	 * Shared by all instances and kept until another listener replaces it.
	 */
	private static YaoPiaoPayForCallBack payCallBack;
	private static ClearPassWordCallBack clearPassWordCallBack;
	private Context mContext;
	private RFHttpClient mHttpClient = new RFHttpClient();

	public interface YaoPiaoPayForCallBack {
		void PayForSuccess();

		void PayForFaild();
	}

	public interface ClearPassWordCallBack {
		void ClearPassWord();
	}

	public YaoPiaoPay(Context context) {
		mContext = context;
	}

	public void setYaoPiaoPayCallBackListener(YaoPiaoPayForCallBack callBack) {
		payCallBack = callBack;
	}

	public void setClearPassWordCallBackListener(ClearPassWordCallBack callBack) {
		clearPassWordCallBack = callBack;
	}

	/**
	 * @param orderId  订单号（zy_ddh）
	 * @param password 支付密码
	 */
	public void pay(String orderId, String password) {
		RFRequestParams params = RequestParamsUtils.getDefault(mContext);
		params.put("out_trade_no", orderId);
		params.put("password", password);
		mHttpClient.post(mContext, Constant.YAOPIAO_PAYFOR, params, new RFRequestCallBack(mContext) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JsonUtils response) {
				String code = response.getCode();
				// Every server reply is toasted, whatever its code.
				APPUtils.showToast(mContext, response.getMsg());
				// Code 101 calls PayForSuccess, and 102 only asks for the password field to be
				// cleared without reporting a failure. Any other code calls PayForFaild.
				if ("101".equals(code)) {
					if (payCallBack != null) payCallBack.PayForSuccess();
				} else if ("102".equals(code)) {
					// 密码错误：清空重输
					if (clearPassWordCallBack != null) clearPassWordCallBack.ClearPassWord();
				} else if (payCallBack != null) {
					payCallBack.PayForFaild();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				// A network failure reports PayForFaild without a toast or a password clear.
				if (payCallBack != null) payCallBack.PayForFaild();
			}
		});
	}
}
