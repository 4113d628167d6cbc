/*
 * Holds the prepared WeChat message and request while the thumbnail loads, then sends them through
 * sendWeChatImage; a null bitmap sends nothing.
 */
package com.lornebex.client.ui.share;

import android.graphics.Bitmap;

import com.lornebex.client.util.ImageLoadListener;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX.Req;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;

/**
 * 微信分享图片回调
 */
final class WeChatImageCallback implements ImageLoadListener{
	
	private final WXMediaMessage msg;
	
	private final Req req;

	WeChatImageCallback(WXMediaMessage msg, Req req) {
		this.msg = msg;
		this.req = req;
	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap, String url) {
		
		if(bitmap!=null){
			ShareHelper.sendWeChatImage(bitmap, msg, req);
		}
		
	}
}
