// Stand-in for the WeChat pay SDK (billing, not rebuilt). Billing answers unpaid: a PayReq is accepted
// (sendReq returns true) and, as WeChat would, the answer comes back through the app's
// <package>.wxapi.WXPayEntryActivity (if the app has one) and handleIntent as a PayResp with
// errCode ERR_USER_CANCEL (-2). TEST_PAID is for tests only: set to true, the answer is ERR_OK (0).
package com.tencent.mm.sdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {
	/** For tests only: true makes a pay request come back paid. */
	public static boolean TEST_PAID = false;

	private static final String ERR_CODE = "wxapi_errcode";

	public static IWXAPI createWXAPI(final Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				return true;
			}

			@Override
			public boolean isWXAppInstalled() {
				return true;
			}

			@Override
			public boolean isWXAppSupportAPI() {
				return true;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				if (!(req instanceof PayReq)) {
					return false;
				}
				final int code = TEST_PAID ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_USER_CANCEL;
				final String entry = context.getPackageName() + ".wxapi.WXPayEntryActivity";
				try {
					Class.forName(entry);
				} catch (ClassNotFoundException e) {
					return true;
				}
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						Intent intent = new Intent().setComponent(new ComponentName(context.getPackageName(), entry))
								.putExtra(ERR_CODE, code).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}
				});
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || !intent.hasExtra(ERR_CODE)) {
					return false;
				}
				PayResp resp = new PayResp();
				resp.errCode = intent.getIntExtra(ERR_CODE, BaseResp.ErrCode.ERR_USER_CANCEL);
				handler.onResp(resp);
				return true;
			}
		};
	}
}
