package com.lornebex.client.wxapi;

/**
 * WeChat returns here after a share. The result goes to ShareHelper as a "wx_share_action"
 * broadcast: "wx_result" is WeChat's code (0 = shared), "wx_result_description" its text.
 */
public class WXEntryActivity extends WXPayEntryActivity {

	@Override
	protected String resultAction() {
		return "wx_share_action";
	}
}
