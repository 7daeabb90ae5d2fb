// Stand-in for the UnionPay payment control SDK (billing, not rebuilt). Billing answers unpaid: like the
// control, it answers through the calling activity's onActivityResult with the extra "pay_result" =
// "cancel". TEST_PAID is for tests only: set to true, the answer is "success".
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;

public class UPPayAssistEx {
	/** For tests only: true makes a payment come back paid. */
	public static boolean TEST_PAID = false;

	public static void startPay(final Context context, String spId, String sysProvider, String tn, String mode) {
		if (!(context instanceof Activity)) {
			return;
		}
		final Intent data = new Intent().putExtra("pay_result", TEST_PAID ? "success" : "cancel");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				try {
					Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
					m.setAccessible(true);
					m.invoke(context, 10, Activity.RESULT_OK, data);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
	}
}
