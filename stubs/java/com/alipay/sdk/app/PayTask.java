// Stand-in for the Alipay SDK's PayTask (billing, not rebuilt). Billing answers unpaid: pay() returns
// resultStatus 6001 (user cancelled). TEST_PAID is for tests only: set to true, it returns 9000 (paid)
// after sending, as Alipay does, the paid notice (out_trade_no, trade_status, total_fee) to the order's notify_url.
package com.alipay.sdk.app;

import android.app.Activity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PayTask {
	/** For tests only: true makes a payment come back paid. */
	public static boolean TEST_PAID = false;

	public PayTask(Activity activity) {
	}

	public String pay(String payInfo) {
		if (!TEST_PAID) return "resultStatus={6001};memo={};result={}";
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(field(payInfo, "notify_url")).openConnection();
			c.setDoOutput(true);
			OutputStream out = c.getOutputStream();
			out.write(("out_trade_no=" + URLEncoder.encode(field(payInfo, "out_trade_no"), "UTF-8") + "&trade_status=TRADE_SUCCESS&total_fee="
					+ URLEncoder.encode(field(payInfo, "total_fee"), "UTF-8")).getBytes("UTF-8"));
			out.close();
			c.getResponseCode();
			c.disconnect();
		} catch (Exception e) {
			// no notice reached the merchant
		}
		return "resultStatus={9000};memo={};result={}";
	}

	private static String field(String payInfo, String key) {
		Matcher m = Pattern.compile("\\b" + key + "=\"([^\"]*)\"").matcher(payInfo);
		return m.find() ? m.group(1) : "";
	}
}
