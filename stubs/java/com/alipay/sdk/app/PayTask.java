// Stand-in for the Alipay SDK's PayTask (billing, not rebuilt). Billing answers unpaid: pay() returns
// resultStatus 6001 (user cancelled). TEST_PAID is for tests only: set to true, it returns 9000 (paid).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	/** For tests only: true makes a payment come back paid. */
	public static boolean TEST_PAID = false;

	public PayTask(Activity activity) {
	}

	public String pay(String payInfo) {
		return TEST_PAID ? "resultStatus={9000};memo={};result={}" : "resultStatus={6001};memo={};result={}";
	}
}
