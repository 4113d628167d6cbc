package com.lornebex.client.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * WeChat returns here after a payment. The result goes to the pay screens as a "wx_pay_action"
 * broadcast: "wx_result" is WeChat's code (0 = paid), "wx_result_description" its text.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI wxApi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		wxApi.handleIntent(getIntent(), this);
		finish();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		wxApi.handleIntent(intent, this);
		finish();
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		Intent result = new Intent(resultAction());
		result.setPackage(getPackageName());
		result.putExtra("wx_result", resp.errCode);
		result.putExtra("wx_result_description", resp.errStr);
		sendBroadcast(result);
	}

	/** The broadcast that carries WeChat's answer to the screen waiting for it. */
	protected String resultAction() {
		return "wx_pay_action";
	}
}
