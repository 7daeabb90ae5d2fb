/*
 * Builds an Alipay order string, signs it with the merchant RSA key and runs the payment on a
 * worker thread. The outcome is posted back to the main thread. It goes to the chat callback if
 * one is set, otherwise to the order callback. The three helpers derive the subject, body and
 * price that callers can pass into checkAlipay from an OrderDetail.
 */
package com.teldevio.piaowu.alipay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.alipay.sdk.app.PayTask;
import com.project.finals.Constant;
import com.teldevio.piaowu.entity.OrderDetail;

import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * 支付宝支付：组订单信息，用商户私钥做 RSA(SHA1) 签名，交给支付宝 PayTask；
 * 结果 resultStatus 为 9000 即支付成功。充值页设 ChatAliPayCallBack，订单页设 AliPayCallBack。
 */
public class SignUtils {

	// 商户 PID、收款账号、PKCS8 私钥（Base64）
	private static final String PARTNER = "YOUR_ALIPAY_PARTNER";
	private static final String SELLER = "YOUR_ALIPAY_SELLER";
	private static final String RSA_PRIVATE = "YOUR_ALIPAY_RSA_PRIVATE";

	private Context mContext;
	private AliPayCallBack aliPayCallBack;
	private ChatAliPayCallBack chatAliPayCallBack;

	public interface AliPayCallBack {
		void PayForSuccess();

		void PayForFaild();
	}

	public interface ChatAliPayCallBack {
		void ChatSuccess();

		void ChatFaild();
	}

	public SignUtils(Context context) {
		mContext = context;
	}

	public void setAliPayCallBackListener(AliPayCallBack callBack) {
		aliPayCallBack = callBack;
	}

	public void setChatAliPayCallBackListener(ChatAliPayCallBack callBack) {
		chatAliPayCallBack = callBack;
	}

	/** 订单名称 */
	public String getSubject(OrderDetail order) {
		return order.getHuoDongName();
	}

	/** 订单详情：票名 x 张数 */
	public String getGoodsDetail(OrderDetail order) {
		return order.getPiaoName() + " x" + order.getPiaoNum();
	}

	/** 总价 */
	public String getGoodsPrice(OrderDetail order) {
		return order.getOrderPrice();
	}

	/**
	 * @param orderNum 订单号（zy_ddh）
	 */
	public void checkAlipay(String orderNum, String subject, String body, String price) {
		// Each value is wrapped in double quotes and pairs are joined with &. The signature below
		// covers exactly this text, so the text must not change after signing.
		String orderInfo = "partner=\"" + PARTNER + "\"&seller_id=\"" + SELLER + "\"&out_trade_no=\"" + orderNum
				+ "\"&subject=\"" + subject + "\"&body=\"" + body + "\"&total_fee=\"" + price
				+ "\"&notify_url=\"" + Constant.BASE_SERVICE_URL + "/alipay-notify"
				+ "\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"&it_b_pay=\"30m\"";
		String sign = sign(orderInfo, RSA_PRIVATE);
		try {
			// Base64 output can contain +, / and =, so it is URL-encoded before being placed in
			// the string. A null signature from an unusable key becomes an empty one.
			sign = sign == null ? "" : URLEncoder.encode(sign, "UTF-8");
		} catch (Exception e) {
			sign = "";
		}
		final String payInfo = orderInfo + "&sign=\"" + sign + "\"&sign_type=\"RSA\"";
		// PayTask runs off the main thread, and its result is posted back to the main looper so
		// the callbacks can update the UI.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The cast requires the context passed to the constructor to be an Activity.
				String result = new PayTask((Activity) mContext).pay(payInfo);
				// Only a result containing status 9000 counts as paid. A null result counts as
				// failed.
				final boolean paid = result != null && result.contains("resultStatus={9000}");
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						onResult(paid);
					}
				});
			}
		}).start();
	}

	private void onResult(boolean paid) {
		// If both callbacks are set, only the chat one is told.
		if (chatAliPayCallBack != null) {
			if (paid) chatAliPayCallBack.ChatSuccess();
			else chatAliPayCallBack.ChatFaild();
		} else if (aliPayCallBack != null) {
			if (paid) aliPayCallBack.PayForSuccess();
			else aliPayCallBack.PayForFaild();
		}
	}

	/**
	 * RSA-SHA1 签名，返回 Base64；私钥无效时返回 null。
	 */
	public static String sign(String content, String privateKey) {
		try {
			PrivateKey key = KeyFactory.getInstance("RSA")
					.generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT)));
			Signature signature = Signature.getInstance("SHA1WithRSA");
			signature.initSign(key);
			signature.update(content.getBytes("UTF-8"));
			// NO_WRAP keeps the signature on one line with no newline characters.
			return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
		} catch (Exception e) {
			return null;
		}
	}
}
