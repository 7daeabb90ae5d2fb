/*
 * Receives WeChat's payment reply. onCreate passes the launching intent to the WeChat API, which
 * delivers the result to onResp. onResp then hands it to the callback that WXPayUtils left in its
 * static waiting field.
 */
package com.teldevio.piaowu.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付结果：微信支付完成后回到这里，把结果交给等待的 WXPayUtils 回调，然后关闭。
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WXAPIFactory.createWXAPI(this, null).handleIntent(getIntent(), this);
		// The page shows nothing and closes right after handing over the intent.
		finish();
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		WXPayUtils.OnBuySuccessCallback callback = WXPayUtils.waiting;
		// The field is cleared before calling, so each waiting callback answers one reply and a
		// later reply with nothing waiting is dropped.
		WXPayUtils.waiting = null;
		if (callback == null) {
			return;
		}
		// Every code other than ERR_OK, a user cancel included, is reported as an error.
		if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
			callback.onBuySuccess();
		} else {
			callback.onBuyError();
		}
	}
}
