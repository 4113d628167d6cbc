/*
 * Static entry points start shares to QQ, Qzone and WeChat through their SDKs, and send SMS either
 * through the system compose screen or directly after a confirmation dialog. Results come back
 * through shared static fields. wxShareListener and smsListener hold the current callback, and
 * appContext holds the context used to unregister. resultReceiver and smsObserver are single
 * instances that are registered before a send and remove themselves after one result. Because
 * these fields are static, a second share started before the first one reports replaces the first
 * one's callback.
 */
package com.lornebex.client.ui.share;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.lornebex.client.R;
import com.lornebex.client.bean.ShareBean;
import com.lornebex.client.config.AppState;
import com.lornebex.client.util.ImageUtil;
import com.lornebex.client.util.ToastUtil;
import com.lornebex.client.widget.AlertDialogBuilder;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX.Req;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;

/**
 * 微信、QQ分享帮助类
 */
public abstract class ShareHelper {
	
	/**
	 * Edge length in pixels of the square thumbnail attached to WeChat webpage shares.
	 */
	private static final int THUMB_SIZE = 120;
	/**
	 * Created anew on each shareToWeChat call and reused by sendWeChatImage, including when the
	 * asynchronous image callback calls it.
	 */
	private static IWXAPI wxApi;
	
	public static WeChatShareListener wxShareListener;
	
	static BroadcastReceiver resultReceiver = new SmsResultReceiver();
	
	public static ShareResultListener smsListener;
	
	static ContentObserver smsObserver = new SmsContentObserver(null);
	
	static Context appContext;
	
	/**
	 * QQ空间分享
	 */
	public static void shareToQzone(Activity activity, ShareBean shareBean, IUiListener uilistener){
		
		// A null bean ends the call without notifying the listener.
		if(shareBean==null){
			return;
		}
		
		Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity);
		Bundle params = new Bundle();
		//类型
		params.putInt("req_type", 1);
		//标题
		params.putString("title", shareBean.getTitle());
		//摘要
		params.putString("summary",  shareBean.getDescription());
		//跳转信息
		params.putString("targetUrl",shareBean.getWebpageUrl());
		//图片地址
		ArrayList<String> imageUrls = new ArrayList<String>();
		// Qzone takes a list of image URLs; this request puts only the one bitmap URL in it.
		imageUrls.add(shareBean.getBitmapUrl());
		params.putStringArrayList("imageUrl", imageUrls);
		mTencent.shareToQzone(activity, params, uilistener);
	}
	
	/**
	 * 发送短信
	 */
	public static void sendSms(Context context, String text){
		// An empty phone string opens the compose screen with no recipient filled in.
		sendSmsTo(context, text, "");
	}
	
	/**
	 * 发送短信
	 */
	public static void sendSmsTo(Context context, String text, String phone){
		sendSmsWithListener(context, text, phone, null);
	}
	
	/**
	 * 发送短信
	 */
	public static void sendSmsToOne(Context context, String text, String phone, ShareResultListener listener){
		// Unlike sendSmsTo, this path asks for confirmation and then sends directly. An empty
		// phone or null text returns without calling the listener.
		if(TextUtils.isEmpty(phone)||text==null){
			return;
		}
		ArrayList<String> phoneList = new ArrayList<String>();
		phoneList.add(phone);
		sendBatchSms(context, text, phoneList, listener);
	}
	
	/**
	 * 发送短信，带回调
	 */
	public static void sendSmsWithListener(Context context, String text, String phones, ShareResultListener listener){
		// With a null context the call does nothing and no listener is ever called.
		if(context!=null){
			try{
				
				appContext = context;
				
				// The observer watches the whole SMS store, and on its first change it reads the
				// newest row to decide success or failure.
				context.getContentResolver().registerContentObserver(Uri.parse("content://sms"), true, smsObserver);
				
				// A null listener keeps whatever listener an earlier call set, so that older
				// callback receives this send's result.
				if(listener!=null){
					smsListener = listener;
				}
				
				Uri smsToUri = Uri.parse("smsto:" + phones);
				Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
				intent.putExtra("sms_body", text);
				((Activity)context).startActivityForResult(intent, 0);
				
			}catch(Exception e){			
				
				// If the compose screen cannot be started, the observer is removed, the current
				// listener gets a failure, and a toast is shown.
				context.getContentResolver().unregisterContentObserver(smsObserver);
				
				if(smsListener!=null){
					smsListener.onFailure();
				}
				
				ToastUtil.showToast(context, R.string.share_to_no_sms);
			}
			
		}
	}
	
	/**
	 * 群发短信
	 */
	public static void sendBatchSms(final Context context, final String text, final ArrayList<String> phones, final ShareResultListener listener){
		// An empty list or null text returns silently, and nothing is sent before the user
		// confirms.
		if(phones.isEmpty()||text==null){
			return;
		}
		// Cancel reports a failure to the listener; confirm hands the text and the numbers to
		// SmsSendClickListener, which sends to every number.
		new AlertDialogBuilder((Activity) context)
		.setTitle(R.string.send_sms_prompt)
		.setCancelable(true)
		.setCanceledOnTouchOutside(false)
		.setNegativeText(R.string.cancel)
		.setNegativeClickListener(new SmsConfirmClickListener(listener))
		.setPositiveText(R.string.sure)
		.setPositiveClickListener(new SmsSendClickListener(listener, context, text, phones))
		.show();
	}
	
	
	/**
	 * QQ好友分享
	 */
	public static void shareToQQ(Activity activity, ShareBean shareBean, IUiListener uilistener){
		if(shareBean==null){
			return;
		}
		
		Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity);
		
		Bundle params = new Bundle();
		// req_type is 6 for an app share and 1 otherwise, and cflag is 1 in both cases.
		int type = shareBean.isAPPShare()?6:1;
		params.putInt("cflag", 1);
		//类型
		params.putInt("req_type", type);
		//标题
		params.putString("title", shareBean.getTitle());
		//跳转信息
		params.putString("targetUrl",shareBean.getWebpageUrl());
		//图片地址
		params.putString("imageUrl", shareBean.getBitmapUrl());
		//摘要
		params.putString("summary",  shareBean.getDescription());
		//APP名称
		params.putString("appName",  activity.getString(R.string.app_name));
		mTencent.shareToQQ(activity, params, uilistener);
	}
	
	/**
	 * 微信分享，各字段不能为空
	 * @param shareType 	文本分享(text)或网页分享(webpage)
	 * @param isToFriend 	是否是好友(true) or 微信圈(false)
	 */
	public static void shareToWeChat(Context context, ShareBean shareBean, String shareType, boolean isToFriend, WeChatShareListener callback){
		
		// The receiver is registered on every call, before shareBean is checked; it is removed here
		// when the share cannot start, otherwise SmsResultReceiver removes it after one result.
		wxShareListener = callback;
		
		wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
		wxApi.registerApp("YOUR_WECHAT_APP_ID");
		
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
			context.registerReceiver(resultReceiver, new IntentFilter("wx_share_action"), Context.RECEIVER_NOT_EXPORTED);
		}else{
			context.registerReceiver(resultReceiver, new IntentFilter("wx_share_action"));
		}
		appContext = context;
		if(shareBean==null){
			context.unregisterReceiver(resultReceiver);
			return;
		}
		// An empty or null type becomes webpage; a type other than webpage or text builds a
		// request but sends nothing.
		shareType = TextUtils.isEmpty(shareType)?"webpage":shareType;//默认为网页分享
		
		if(!wxApi.isWXAppInstalled()){
			context.unregisterReceiver(resultReceiver);
			ToastUtil.showToast(context, R.string.wechat_no_install);
			// Reports error code -5 synchronously, after the toast.
			callback.onError(-5);
			return;
		}else{
			//创建请求
			Req req = new Req();
			// The transaction id is the share type followed by the millisecond clock, for example
			// "webpage" plus the value of System.currentTimeMillis.
			req.transaction = shareType==null?String.valueOf(System.currentTimeMillis()):shareType + System.currentTimeMillis();
			
			//分享到「朋友」或者「朋友圈」
			req.scene = isToFriend?SendMessageToWX.Req.WXSceneSession:SendMessageToWX.Req.WXSceneTimeline;
						
			if(shareType.equals("webpage")){
				
				WXWebpageObject webpage = new WXWebpageObject();
		        webpage.webpageUrl = shareBean.getWebpageUrl();
		        WXMediaMessage msg = new WXMediaMessage(webpage);
		        // Falls back to the description when the title is empty.
		        msg.title = TextUtils.isEmpty(shareBean.getTitle())?shareBean.getDescription():shareBean.getTitle();
		        msg.description = shareBean.getDescription();
		       
		        // The thumbnail comes from the bitmap URL when it is non-empty, otherwise from the
		        // bitmap cached in AppState; with neither, nothing is sent.
		        if(shareBean.getBitmapUrl()!=null&&shareBean.getBitmapUrl().length()>0){
			        // A bitmap returned here is sent at once, and WeChatImageCallback sends any
			        // bitmap that arrives through the load listener.
			        Bitmap bitmap = ImageUtil.loadBitmap(shareBean.getBitmapUrl(), THUMB_SIZE, THUMB_SIZE, new WeChatImageCallback(msg,req));
				    if(bitmap!=null){
				    	sendWeChatImage(bitmap,msg,req);
				    }
		        }else{
		        	if(AppState.cachedBitmap!=null){
		        		sendWeChatImage(Bitmap.createScaledBitmap(AppState.cachedBitmap, THUMB_SIZE, THUMB_SIZE, true)
		        				,msg,req);
		        	}
		        }
			}else if(shareType.equals("text")){
				//初始化一个WXTextObject对象
				WXTextObject  textObj = new WXTextObject();				
				WXMediaMessage msg =new WXMediaMessage();
				
				textObj.text = shareBean.getDescription();
				msg.mediaObject =textObj;
				msg.description =shareBean.getDescription();
				// Text shares need no thumbnail, so the request goes out immediately.
				req.message = msg;
				
				//调用api接口发送数据到微信
				wxApi.sendReq(req);
			}
			
		}
	}
	
	/**
	 * 发送微信图片
	 */
	static void sendWeChatImage(Bitmap bitmap, WXMediaMessage msg, Req req){
		
		// Scales the bitmap to 120 by 120 even if it is already that size, converts it to bytes,
		// and attaches it before sending the request.
		msg.thumbData = ImageUtil.bitmapToBytes(Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true), false);
		req.message = msg;	        
        wxApi.sendReq(req);
	}
	
	
}
