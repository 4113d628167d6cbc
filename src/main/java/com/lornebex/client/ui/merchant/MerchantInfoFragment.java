/*
 * Drives a merchant detail screen hosted by a DeliveryMerchantListActivity: it binds the
 * activity's views, asks the activity to fetch merchant data by id, and fills the screen from the
 * reply. Replies come back through onRequestSuccess, which dispatches on the request key. Merchant
 * info is parsed on RequestManager.executor, and every view change is posted back through
 * uiHandler to the main looper. Reviews are read from the parsed model by reflection on a worker
 * thread and then inflated on the UI thread. Coupon rows can be collapsed to two and expanded
 * again. Sharing runs as a chain: pick a channel, fetch share content, share, report the result,
 * then react to the server's record.
 */
package com.lornebex.client.ui.merchant;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lornebex.client.MyApplication;
import com.lornebex.client.R;
import com.lornebex.client.bean.IndexBuiListBean;
import com.lornebex.client.bean.LoginInfoBean;
import com.lornebex.client.bean.ShareBean;
import com.lornebex.client.config.AppState;
import com.lornebex.client.dbbean.BTokenBuibean;
import com.lornebex.client.dbbean.MerchantModel;
import com.lornebex.client.net.RequestManager;
import com.lornebex.client.ui.delivery.DeliveryMerchantListActivity;
import com.lornebex.client.ui.delivery.DeliveryOpenActivity;
import com.lornebex.client.ui.delivery.product.MerProductListActivity;
import com.lornebex.client.ui.indent.ReserveActivity;
import com.lornebex.client.ui.pay.PayActivity;
import com.lornebex.client.ui.share.CouponDialog;
import com.lornebex.client.ui.share.CouponDialog2;
import com.lornebex.client.ui.share.ShareActivity;
import com.lornebex.client.ui.share.ShareDialog;
import com.lornebex.client.ui.share.ShareHelper;
import com.lornebex.client.ui.share.ShareTypeListener;
import com.lornebex.client.ui.share.ShareTypePopup;
import com.lornebex.client.ui.share.WeChatShareListener;
import com.lornebex.client.ui.svcoupon.StoreValueCouponDetailBuy;
import com.lornebex.client.ui.svcoupon.StoreValueCouponListActivity;
import com.lornebex.client.ui.usercenter.account.PhoneVerifyDialog;
import com.lornebex.client.ui.usercenter.account.SetPasswordActivity;
import com.lornebex.client.ui.usercenter.account.VerifyCallback;
import com.lornebex.client.ui.usercenter.manager.ShopMainActivity;
import com.lornebex.client.ui.usercenter.manager.product.ProductListActivity;
import com.lornebex.client.ui.usercenter.member.MemberIntroduceActivity;
import com.lornebex.client.ui.usercenter.member.MyMemberActivity;
import com.lornebex.client.util.ActionRouter;
import com.lornebex.client.util.AppInstallChecker;
import com.lornebex.client.util.DeviceUtil;
import com.lornebex.client.util.ImageUtil;
import com.lornebex.client.util.JsonUtil;
import com.lornebex.client.util.LogUtil;
import com.lornebex.client.util.MerchantHelper;
import com.lornebex.client.util.ToastUtil;
import com.lornebex.client.web.WebDisposeActivity;
import com.lornebex.client.widget.AlertDialogBuilder;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MerchantInfoFragment implements View.OnClickListener, ShareTypeListener 
{
	/**
	 * Tag string; the shown log calls pass their own tag literals rather than this constant.
	 */
	private static final String LOG_TAG = "MerInfoFragment";
	/**
	 * Request key for merchant info; it is also the JSON member that parseMerchantData looks for
	 * and the key onRequestFailed and onRefreshDone test against.
	 */
	private static final String BUI_INFO_KEY = "get_bui_info";
	/**
	 * Request codes handed to startActivityForResult for the member, delivery-open and share
	 * screens; results come back to the host activity, not to this class.
	 */
	private static final int REQUEST_MEMBER = 291;
    private static final int REQUEST_DELIVERY = 292;
    private static final int REQUEST_SHARE = 293;
    
    private Button managerButton;
    private TextView subText;
    private ImageButton shareButton;
    private ImageButton collectButton;
	/**
	 * Created once in initViews, so it is non-null after loadMerchantPage; showShareDialog and
	 * parseShareRecord depend on that.
	 */
	public ShareDialog shareDialog;
	CouponDialog2 couponDialog;
	private ShareTypePopup shareMenu;
	/**
	 * Filled by parseShareInfo and passed to ShareHelper or ShareActivity; an empty bitmap URL
	 * makes the share code capture a screenshot instead.
	 */
	private ShareBean shareBean;
	/**
	 * Root view of shareDialog, set by setupShareDialog; parseShareRecord compares it with
	 * shareDialog.getRootView() to decide whether the coupon-arrived state is shown.
	 */
	View shareView;
	
	/**
	 * Shown after the currency string in both share-dialog money texts; nothing in this class
	 * assigns it, so it keeps its default unless set elsewhere.
	 */
	private int priceValue;
	/**
	 * se_id from the last get_bui_share reply, sent back as se_id in submitShareResult.
	 */
	private int shareId;
	/**
	 * Channel code from the share popup ("sina", "wx", "friend" or "sms") that picks the branch in
	 * parseShareInfo.
	 */
	private String shareChannel = "";
	/**
	 * Last result passed to submitShareResult (1 or 2 in the shown calls); parseShareRecord
	 * branches on it, and onRefreshDone resends it.
	 */
	private int shareResult;
	/**
	 * When true, sharing captures shareView and the share activity is started for a result;
	 * parseShareInfo resets it to false on every share-info reply.
	 */
	boolean shareForResult;
	/**
	 * Matched against "weixin", "weibo" and "friends" to add share_type; no assignment in this
	 * class, so unless set elsewhere the default empty string leaves share_type out.
	 */
	String shareChannelName = "";
	
	/**
	 * Built lazily on the first phone click and reused afterwards, so its message keeps the phone
	 * number that was current when it was first built.
	 */
	AlertDialogBuilder phoneDialog;
	
	private ImageView hasCouponIcon;
	
	/**
	 * Gets the title-left button's id when that button is clicked; if null, the click does
	 * nothing.
	 */
	private OnSelectListener backListener; // 返回监听
	/**
	 * Coupon list parsed from stored_list; it is written on the executor thread, and only the
	 * posted showCoupons reads it for display.
	 */
	private List<IndexBuiListBean> storedCoupons;
	
	/**
	 * True while every coupon row is shown; showCoupons resets it to false, and the "more" row
	 * click flips it.
	 */
	private boolean couponsExpanded;
	/**
	 * Loaded in loadMerchantPage before initViews; the two button-style helpers read them, so they
	 * must be set before fillMerchantViews runs.
	 */
	private int enabledTextColor;
	private int disabledTextColor;
	
	private LinearLayout couponsGroup;
	private LinearLayout couponsContainer;
	private LinearLayout couponsMoreLayout;
	private TextView couponsMoreText;

	DeliveryMerchantListActivity activity;
	
	/**
	 * Bound to the activity's main looper so worker threads can post view updates.
	 */
	private Handler uiHandler;
	
	/**
	 * Creates no views; call loadMerchantPage once the activity's layout is set, since it looks up
	 * the views by id.
	 */
	public MerchantInfoFragment(DeliveryMerchantListActivity activity)
	{
		this.activity = activity;
		this.uiHandler = new Handler(activity.getMainLooper());
	}

	/**
	 * Used by the phone-verify dialog after a share: a successful verification reloads the
	 * merchant so the screen shows the updated state.
	 */
	private class OwnerLoginCallback implements VerifyCallback
	{
		@Override
		public void onSuccess(String message) 
		{
			requestMerchantInfo(MerchantInfoFragment.this.merchantId);
		}

		@Override
		public void onFailure(String message)
		{
		}
	}

	/**
	 * Places the call with the phone number read from merchant when the button is clicked, so a
	 * reloaded merchant supplies its new number.
	 */
	private class OwnerPhoneCallListener implements android.view.View.OnClickListener
	{
		@Override
		public void onClick(View v) 
		{
			Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+MerchantInfoFragment.this.merchant.getPhone()));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			MerchantInfoFragment.this.activity.startActivity(intent);
		}
	}

	/**
	 * Left button of the "no takeout" dialog; finishing this screen returns the user to the
	 * activity below it.
	 */
	private class OwnerDeliveryListListener implements android.view.View.OnClickListener
	{
		@Override
		public void onClick(View v) 
		{
			MerchantInfoFragment.this.activity.finish();
		}
	}
	
	private class OwnerShareCallback implements CountdownListener
	{
		@Override
		public void onCountdown(CountDown cdTimer) 
		{
			// Only a countdown of the share type reports a result; result 2 is the same code sent
			// on a successful share when shareForResult is true.
			if(cdTimer.type==CountDown.TYPE_SHARE)
			{
				submitShareResult(2);
			}
		}
	}

	private class OwnerPayTabClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v) 
		{
			MerchantInfoFragment.this.activity.finish();
		}
	}

	/**
	 * Reports result 1 only for the positive button; other buttons send nothing.
	 */
	private class OwnerClickListener implements android.content.DialogInterface.OnClickListener
	{
		@Override
		public void onClick(DialogInterface dialog, int which) 
		{
			if (which == DialogInterface.BUTTON_POSITIVE)
			{
				submitShareResult(1);
			}
		}
	}

	/**
	 * Bound per coupon row; the click is ignored and the password screen opens instead when
	 * checkLogin fails.
	 */
	private class OwnerCouponClickListener implements android.view.View.OnClickListener
	{
		private String scId;

		public OwnerCouponClickListener(MerchantInfoFragment merchantInfoFrag, String scId)
		{
	        this.scId = scId;
		}

		@Override
		public void onClick(View v) 
		{
			if (checkLogin())
			{
		        Intent intent = new Intent(MerchantInfoFragment.this.activity,StoreValueCouponDetailBuy.class);
		        intent.putExtra("sc_id", scId);
		        MerchantInfoFragment.this.activity.startActivity(intent);
			}
		}
	}
	
	/**
	 * WeChat share callback: reports result 2 when the share was started for a result and 1
	 * otherwise; errors report nothing.
	 */
	private class OwnerShareResultListener implements WeChatShareListener
	{
		@Override
		public void onSuccess() 
		{
			if(shareForResult)
			{
				submitShareResult(2);
			}else
			{
				submitShareResult(1);
			}
		}

		@Override
		public void onError(int errorCode)
		{
		}
	}

	/**
	 * Posted by parseMerchantData so that fillMerchantViews touches views only on the main looper.
	 */
	private class OwnerReloadRunnable implements Runnable
	{
		@Override
		public void run() 
		{
			fillMerchantViews();
		}
	}
	
	private class OwnerRefreshRunnable implements Runnable
	{
		@Override
		public void run() 
		{
			showCoupons();
		}
	}
	
	/**
	 * Subclassing the TypeToken keeps the generic ArrayList<IndexBuiListBean> type at runtime so
	 * JsonUtil can build the list.
	 */
	private class OwnerMerchantListToken extends TypeToken<ArrayList<IndexBuiListBean>>
	{
	}
	
	/**
	 * Runs parseMerchantData on the executor thread; the JSON is kept in a field because the task
	 * runs later.
	 */
	private class OwnerStringRunnable implements Runnable
	{
		private String json;

		public OwnerStringRunnable(MerchantInfoFragment merchantInfoFrag, String json)
		{
	        this.json = json;
		}

		@Override
		public void run() 
		{
			parseMerchantData(json);
		}
	}

	/**
	 * loadAssessments declares reflection exceptions; catching here keeps a bad getter from
	 * escaping the executor task.
	 */
	private class OwnerSafeRunnable implements Runnable
	{
		@Override
		public void run() 
		{
			try
			{
				loadAssessments();
			} 
			catch (Exception e)
			{
	            e.printStackTrace();
			}
		}
	}

	/**
	 * Inflates one review row per map; keys must be in the same order as ids below, one key per
	 * TextView.
	 */
	private class OwnerRatingListRunnable implements Runnable
	{
		private List<Map<String, String>> dataList;
		private String[] keys;

		public OwnerRatingListRunnable(MerchantInfoFragment merchantInfoFrag, List<Map<String,String>> dataList, String[] keys)
		{
	        this.dataList = dataList;
	        this.keys = keys;
		}

		@Override
		public void run() 
		{
	        LinearLayout listView = ratingList;
	        
	        // Clears old rows first so a second merchant load does not append reviews twice.
	        listView.removeAllViews();
	        
	        // Paired by index with keys: to_name → user name, pam_first_time → time,
	        // pam_assessment → content, taste → taste line.
	        int[] ids = {
	            R.id.tv_user_name, 
	            R.id.tv_time,
	            R.id.tv_rating_content,
	            R.id.tv_rating_taste
	        };
	        
	        for(Map<String, String> data: dataList)
	        {
	            LayoutInflater inflater = 
	                (LayoutInflater) MerchantInfoFragment.this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	            View item = inflater.inflate(
	                    R.layout.mer_rating_item, null, false);
	            for(int i=0; i<ids.length; i++) 
	            {
	                String k = keys[i];
	                // Keeps only the first 10 characters of the time string, so the value must be
	                // at least 10 characters long or substring throws.
	                if(k.equals("pam_first_time")) {
	                    ((TextView) item.findViewById(ids[i])).setText(data.get(k).substring(0, 10));
	                }else if(k.equals("pam_assessment")) {
	                    ((TextView) item.findViewById(ids[i])).setText(data.get(k));
	                }else if(k.equals("taste")) {
	                    ((TextView) item.findViewById(ids[i])).setText(MerchantInfoFragment.this.activity.getString(R.string.consume) + data.get(k) + MerchantInfoFragment.this.activity.getString(R.string.unit_taste));
	                }else {
	                    ((TextView) item.findViewById(ids[i])).setText(data.get(k));
	                }
	            }
	            listView.addView(item);
	        }
		}
	}

	/**
	 * An empty or null text hides the button entirely rather than showing a blank one.
	 */
	private void setButtonText(Button button, String text)
	{
		if(!TextUtils.isEmpty(text))
		{
			button.setVisibility(View.VISIBLE);
			button.setText(text);
		}else
		{
			button.setVisibility(View.GONE);
		}
	}

	/**
	 * Changes the enabled state as well as the color and the top icon; setButtonColorStyle below
	 * changes only the look.
	 */
	private void setButtonEnabledStyle(Button button, boolean enable, int enableDrawableId, int disableDrawableId)
	{
		if (enable)
		{
			button.setEnabled(true);
			button.setTextColor(enabledTextColor);
			button.setCompoundDrawablesWithIntrinsicBounds(0, enableDrawableId, 0, 0);
		}else
		{
			button.setEnabled(false);
			button.setTextColor(disabledTextColor);
			button.setCompoundDrawablesWithIntrinsicBounds(0, disableDrawableId, 0, 0);
		}
	}

	/**
	 * 添加优惠券条目，end 不大于 0 时添加到列表末尾。
	 */
	private void addCouponViews(List<IndexBuiListBean> dataList, int start, int end)
	{
		if(end <= 0 && dataList != null)
			end = dataList.size();

		for (int i = start; i < end; i++)
		{
			LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.value_coupon_merinfo_item, null, false);

			OwnerViewHolder viewHolder = new OwnerViewHolder(this);
			viewHolder.nameView = (TextView) view.findViewById(R.id.tv_mer_value_coupon_title);
			viewHolder.timeView = ((TextView) view.findViewById(R.id.tv_mer_value_coupon_money));
			viewHolder.detailView = (TextView) view.findViewById(R.id.tv_mer_value_coupon_facemoney);
			// The face value is struck through because it is shown next to the sale price.
			viewHolder.detailView.setPaintFlags(viewHolder.detailView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			viewHolder.nameView.setText(dataList.get(i).getSc_title());
			// The sale price is prefixed with the fullwidth yen sign.
			viewHolder.timeView.setText("\uffe5" + dataList.get(i).getSc_money());
			viewHolder.detailView.setText(dataList.get(i).getSc_face_money());
			
			String scId = dataList.get(i).getSc_id();
			view.setOnClickListener(new OwnerCouponClickListener(this, scId));
			
			couponsContainer.addView(view);

		}
	}

	/**
	 * Sets AppState.cachedBitmap before sharing: the share dialog's view when a result is
	 * expected, none when the share has an image URL, otherwise a capture of the whole window (the
	 * parent's if the activity is embedded).
	 */
	private void shareMerchant(boolean isWeChat)
	{
		if(shareForResult && shareView!=null)
		{
			AppState.cachedBitmap = ImageUtil.captureView(shareView, false);
		}else if (this.shareBean.getBitmapUrl() != null && this.shareBean.getBitmapUrl().length() > 0)
		{	
			AppState.cachedBitmap = null;
		} else
		{
			Activity context = activity.getParent() == null ? activity : activity.getParent();
			View screenView = context.getWindow().getDecorView();
			AppState.cachedBitmap = ImageUtil.captureView(screenView, true);
		}
		ShareHelper.shareToWeChat(activity, shareBean, null, isWeChat, new OwnerShareResultListener());
	}

	/**
	 * Passes merchantId even when only merchant is set; requestMerchantInfo ignores an empty id.
	 */
	private void refreshMerchant()
	{
		if (this.merchant != null || this.merchantId != null)
		{
			requestMerchantInfo(this.merchantId);
		}
	}

	/**
	 * Leaves the enabled state alone because fillMerchantViews sets it separately for pay and
	 * coupon, where the owner can still click to open the feature.
	 */
	private void setButtonColorStyle(Button button, boolean enable, int buttonHighLightDrawableId, int buttonDisableDrawableId)
	{
		if (enable)
		{
			button.setTextColor(enabledTextColor);
			button.setCompoundDrawablesWithIntrinsicBounds(0, buttonHighLightDrawableId, 0, 0);
		}else
		{
			button.setTextColor(disabledTextColor);
			button.setCompoundDrawablesWithIntrinsicBounds(0, buttonDisableDrawableId, 0, 0);
		}
	}

	/**
	 * Only one dialog is touched: shareDialog when it exists, otherwise couponDialog; with both
	 * null it does nothing.
	 */
	private void showShareDialog(boolean isVisible)
	{
		if(shareDialog!=null)
		{
			shareDialog.setShareButtonsEnabled(isVisible);
		}
		else if(couponDialog!=null)
		{
			couponDialog.setButtonsEnabled(isVisible);
		}
	}

	/** The share dialog's buttons: disabled while a share runs, enabled again after a failure. */
	static void setShareBusy(MerchantInfoFragment fragment, boolean enabled)
	{
		fragment.showShareDialog(enabled);
	}

	/** A WeChat button of the share dialog: true shares to a chat, false to moments. */
	static void setShareResultPending(MerchantInfoFragment fragment, boolean isWeChat)
	{
		fragment.shareMerchant(isWeChat);
	}

	/**
	 * 填充商户数据
	 */
	final void fillMerchantViews() 
	{
		try
		{
			ImageUtil.setImage(null,picImage, merchant.getPicUrl(), R.drawable.default_pic_172, 
					this.activity.getResources().getDimensionPixelOffset(R.dimen.px170),
					this.activity.getResources().getDimensionPixelOffset(R.dimen.px170));

			nameText.setText(merchant.getName());
			// Average cost is shown only for a numeric value above zero; "0", empty and "暂无" all
			// fall back to the not-available string.
			if(merchant.getBuiConsume()!=null&&merchant.getBuiConsume().length()>0&&!merchant.getBuiConsume().equals("暂无")&&
					Double.parseDouble(merchant.getBuiConsume().toString())>0)
				avgText.setText("人均："+"\u00A5"+merchant.getBuiConsume());
			else
				avgText.setText(R.string.per_capita_not_available);
			openTimeText.setText(merchant.getBuiStartTime()+"-"+merchant.getBuiEndTime());
			
			if(merchant.getIscollect()==1)
				collectButton.setImageResource(R.drawable.ic_collect_pressed);
			else
				collectButton.setImageResource(R.drawable.ic_collect);
			
			setButtonText(addressButton, merchant.getAddress());
			setButtonText(phoneButton, merchant.getPhone());

			broadcastText.setText(merchant.getBuiBroadcast());
			// Focusing the broadcast text lets a marquee-style TextView scroll.
			broadcastText.requestFocus();
			
			setButtonColorStyle(payButton, merchant.getBuiIsPay() == 1, R.drawable.ic_rmb, R.drawable.ic_rmb_dis);
			setButtonColorStyle(couponButton, merchant.getBui_isstore() == 1, R.drawable.ic_yhq, R.drawable.ic_yhq_dis);
			setButtonEnabledStyle(vipButton, merchant.getBui_ismember() == 1, R.drawable.ic_vip, R.drawable.ic_vip_dis);
			setButtonEnabledStyle(indentButton, merchant.getIndent().equals("1"), R.drawable.ic_indent, R.drawable.ic_indent_dis);
			
	        // The "open" badge shows to the owner when paying is off, inviting them to turn it on.
	        if(merchant.getBuiIsPay()!=1&&merchant.getBui_isbuser()==1)
	        {
	        	payOpenIcon.setVisibility(View.VISIBLE);	
	        }else
	        {
	        	payOpenIcon.setVisibility(View.GONE);	
	        }
	        
			// Reduces to buiIsPay == 1 or bui_isbuser == 1; the second term lets the owner tap
			// through to the setup page in onClick.
			if(merchant.getBuiIsPay()==1||(merchant.getBuiIsPay()!=1&&merchant.getBui_isbuser()==1))
			{
				payButton.setEnabled(true);
			}else
				payButton.setEnabled(false);
			
	        // Same rule for stored-value coupons: badge for the owner when the feature is off, and
	        // the button is enabled when the feature is on or the user is the owner.
	        if(merchant.getBui_isstore()!=1&&merchant.getBui_isbuser()==1)
	        {
	        	valueOpenIcon.setVisibility(View.VISIBLE);
	        }else
	        	valueOpenIcon.setVisibility(View.GONE);
	        
	        if(merchant.getBui_isstore()==1||(merchant.getBui_isstore()!=1&&merchant.getBui_isbuser()==1))
	        	couponButton.setEnabled(true);
	        else
	        	couponButton.setEnabled(false);
	        
			// The coupon badge needs both the feature on and coupon_isalert == 1.
			if(merchant.getBui_isstore() == 1)
			{
				if(merchant.getCoupon_isalert()==1)
		        	hasCouponIcon.setVisibility(View.VISIBLE);
		        else
		        	hasCouponIcon.setVisibility(View.GONE);	
			}else
			{
				hasCouponIcon.setVisibility(View.GONE);	
			}
			
			// With paying on, exactly one of the two rebate icons shows: rebate-now when
			// bui_isfrist_order is 1, otherwise the pay rebate; with paying off, neither shows.
			if(merchant.getBuiIsPay()==1)
			{
				if(merchant.getBui_isfrist_order()==1)
				{
					rebateNowIcon.setVisibility(View.VISIBLE);
					payRebateIcon.setVisibility(View.GONE);
				}else
				{
					payRebateIcon.setVisibility(View.VISIBLE);
					rebateNowIcon.setVisibility(View.GONE);
				}
			}else
			{
				payRebateIcon.setVisibility(View.GONE);
				rebateNowIcon.setVisibility(View.GONE);
			}
	        
	        if(merchant.getIndent().equals("1"))
	        {
	        	// A discount of 8 is shown as "8折". When indent is "1" but the discount is 0 or
	        	// less, the view's visibility is left unchanged.
	        	if(merchant.getBui_indent_dis()>0)
	        	{
	        		discountText.setText(merchant.getBui_indent_dis()+"折");
	            	discountIndentView.setVisibility(View.VISIBLE);
	        	}
	        }else 
	        	discountIndentView.setVisibility(View.GONE);
	        
	        if(merchant.getBui_istakeout() == 1)
	        	deliveryButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_deliver, 0, 0);
	        else
	        	deliveryButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_deliver_dis, 0, 0);

			if(merchant.getBuiWifi()==1)
			{
				activity.findViewById(R.id.iv_mer_connect).setVisibility(View.VISIBLE);
				// Shows the connected icon when the server marks this merchant current or it
				// matches the app's current merchant by id.
				if(merchant.getIsCurrent().equals("1")
						||(MyApplication.getCurrentMerchant()!=null && merchant.getBuiID().equals(MyApplication.getCurrentMerchant().getBuiID())))
				{
					((ImageView)activity.findViewById(R.id.iv_mer_connect)).setImageResource(R.drawable.mer_connected);
				}
			}
			
			// 是否为本商户会员
			if(merchant.getBui_ismember() == 1 )
			{
				if(merchant.getBui_current_ismember() == 1 )
				{
					currentMember = true;
				}else 
				{
					// Non-members get a discount hint built from the highest group discount,
					// unless that value is the -1 marker; btn_vip falls back to buiDiscountInfo
					// when it is empty.
					if(merchant.getMg_high_discount()!=-1)
						discountInfo=activity.getString(R.string.pass_seven_pay,merchant.getMg_high_discount());
					currentMember = false;
				}
			}

			//判断是否显示广告图片
			if(!TextUtils.isEmpty(merchant.getAd_url()))
			{
				ImageLoader.getInstance().displayImage(merchant.getAd_img(), adImage);
				adImage.setVisibility(View.VISIBLE);
				activity.findViewById(R.id.v_mer_buttons).setVisibility(View.GONE);
			}else
			{
				adImage.setVisibility(View.GONE);
				activity.findViewById(R.id.v_mer_buttons).setVisibility(View.VISIBLE);
			}
			
			if(merchant.getBui_isbuser()==1)
				managerButton.setVisibility(View.VISIBLE);
			else
				managerButton.setVisibility(View.GONE);
			
			shareButton.setVisibility(View.VISIBLE);
			
			ratingBar.setRating(this.merchant.getBui_level());
			// For a formatted text such as 12 reviews, characters 0–3 are blue and the rest gray,
			// so the string resource must be at least four characters long.
			if(this.merchant.getAssessment_count() > 0)
			{
				activity.findViewById(R.id.layout_rating).setVisibility(View.VISIBLE);
				String assessmentText = String.format(activity.getString(R.string.mer_assessment), this.merchant.getAssessment_count());
				SpannableString ss = new SpannableString(assessmentText);
				ss.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.blue)), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
				ss.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.gray)), 4, assessmentText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
				((Button) activity.findViewById(R.id.btn_rating)).setText(ss);
				
				ratingList = (LinearLayout) activity.findViewById(R.id.lv_rating);
				// Review rows are built off the main thread by OwnerSafeRunnable, which needs
				// ratingList assigned just above.
				if(merchant.getPuserAssessmentList()!=null&&merchant.getPuserAssessmentList().size()>0)
					RequestManager.executor.execute(new OwnerSafeRunnable());
			}else
				activity.findViewById(R.id.layout_rating).setVisibility(View.GONE);
			
		} catch (Exception e) 
		{
			LogUtil.logError("MerInfoFrag", e);
			e.printStackTrace();
		} 
	}

	/**
	 * 	解析商家信息、优惠券信息
	 */
	final void parseMerchantData(final String json)
	{
		try
		{
			JSONObject jsonObject = new JSONObject(json);
			if (jsonObject.has(BUI_INFO_KEY))
			{
				merchant = MerchantHelper.parseMerchantInfo(json);
				// Posted before the coupon parse, so the merchant views are queued ahead of the
				// coupon rows.
				uiHandler.post(new OwnerReloadRunnable());
				
				JSONArray couponArray = jsonObject.getJSONObject(BUI_INFO_KEY).optJSONArray("stored_list");
				// A missing stored_list keeps the previous coupon list and does not refresh the
				// coupon group.
				if (couponArray != null && !TextUtils.isEmpty(couponArray.toString()))
				{
					storedCoupons = (List) JsonUtil.fromJson(couponArray.toString(), new OwnerMerchantListToken().getType());
					uiHandler.post(new OwnerRefreshRunnable());
				}
			}
		} catch (Exception e)
		{
			LogUtil.logError("MIFparseAllData ", e); 
			e.printStackTrace();
		} 
	}

	/**
	 * Builds a getter name from each key by upper-casing its first letter: "to_name" becomes
	 * getTo_name and "pam_first_time" becomes getPam_first_time. Each getter must exist on
	 * PuserAssessment and return a String, or this throws and the whole list is skipped.
	 */
	final void loadAssessments()
		throws IllegalAccessException, NoSuchMethodException, InvocationTargetException
	{
		List<MerchantModel.PuserAssessment> assessmentList = merchant.getPuserAssessmentList();
		if(assessmentList!=null&&assessmentList.size() > 0) 
		{
			List<Map<String, String>> dataList = new ArrayList<Map<String, String>>();
			String[] keys = {
				"to_name", 
				"pam_first_time", 
				"pam_assessment", 
				"taste"
			};
			
			for(MerchantModel.PuserAssessment pa: assessmentList)
			{
				Map<String, String> data = new HashMap<String, String>();
				for(int i=0; i<keys.length; i++) 
				{
					String getterKey = keys[i];
					String getterName = "get"+getterKey.substring(0, 1).toUpperCase()+getterKey.substring(1);
					Method getter = pa.getClass().getMethod(getterName);
					String value = (String) getter.invoke(pa);
					data.put(keys[i], value);
				}
				// Each map gets one entry per key, so every assessment yields one row.
				if(!data.isEmpty())
					dataList.add(data);
			}
			
			// Keys are passed along so the UI runnable can match each value to its TextView by
			// index.
			uiHandler.post(new OwnerRatingListRunnable(this, dataList, keys));
		}
	}

	/**
	 * Binds every view once and sets this class as their click listener; fillMerchantViews and
	 * onClick assume these fields are non-null.
	 */
	private void initViews()
	{
		// 标题部分
		activity.findViewById(R.id.ibtn_title_left).setVisibility(View.VISIBLE);
		activity.findViewById(R.id.ibtn_title_left).setOnClickListener(this);
		((TextView) activity.findViewById(R.id.tv_title_title)).setText(R.string.mer_detail);
		
		
		// 内容部分
		picImage = (ImageView) activity.findViewById(R.id.iv_icon);
		picImage.setOnClickListener(this);
		
		nameText = (TextView) activity.findViewById(R.id.tv_mer_main_name);
		avgText = (TextView) activity.findViewById(R.id.tv_avg);
		openTimeText = (TextView) activity.findViewById(R.id.tv_mer_open_time);
		subText = (TextView) activity.findViewById(R.id.tv_sub);
		subText.setOnClickListener(this);

		
		collectButton = (ImageButton) activity.findViewById(R.id.ibtn_title_right);
		collectButton.setVisibility(View.VISIBLE);
		collectButton.setOnClickListener(this);
		
		shareButton = ((ImageButton) activity.findViewById(R.id.ibtn_title_right_share));
		shareButton.setImageResource(R.drawable.share_icon_selecter);
		shareButton.setOnClickListener(this);
		
		addressButton = (Button) activity.findViewById(R.id.btn_address);
		addressButton.setOnClickListener(this);
		phoneButton = (Button) activity.findViewById(R.id.btn_phone);
		phoneButton.setOnClickListener(this);
		broadcastText = (TextView) activity.findViewById(R.id.btn_broadcast);
		broadcastText.setOnClickListener(this);
		
		indentButton = (Button) activity.findViewById(R.id.btn_indent);
		indentButton.setOnClickListener(this);
		payButton = (Button) activity.findViewById(R.id.btn_pay);
		payButton.setOnClickListener(this);
		couponButton = (Button) activity.findViewById(R.id.btn_coupon);
		couponButton.setOnClickListener(this);
		discountIndentView = activity.findViewById(R.id.discount_indent);
		discountText = (TextView) activity.findViewById(R.id.tv_discount_indent);
		
			
		deliveryButton = (Button) activity.findViewById(R.id.btn_delivery);
		deliveryButton.setOnClickListener(this);
		vipButton = (Button) activity.findViewById(R.id.btn_vip);
		vipButton.setOnClickListener(this);
		menuButton = (Button) activity.findViewById(R.id.btn_menu);
		menuButton.setOnClickListener(this);
		
		adImage = (ImageView) activity.findViewById(R.id.ibtn_advice);
		adImage.setOnClickListener(this);
		managerButton = (Button) activity.findViewById(R.id.btn_manager);
		managerButton.setOnClickListener(this);
		
		// The popup reports the chosen channel back through onShareTypePicked.
		shareMenu = new ShareTypePopup(activity, true, this, 4);
		shareDialog = new ShareDialog(activity);
		shareBean = new ShareBean();
		
		if (MyApplication.getCurrentMerchant() != null && MyApplication.getCurrentMerchant().getBuiID() != null 
				&& !MyApplication.getCurrentMerchant().getBuiID().equals("") && merchantId != null)
			if (MyApplication.getCurrentMerchant().getBuiID().equals(merchantId))
			{
			}
		
		payRebateIcon = (ImageView) activity.findViewById(R.id.iv_pay_rebate);
		rebateNowIcon = (ImageView) activity.findViewById(R.id.iv_rebate_now);
		payOpenIcon = (ImageView) activity.findViewById(R.id.iv_pay_open);
		valueOpenIcon = (ImageView) activity.findViewById(R.id.iv_value_open);
		hasCouponIcon = (ImageView) activity.findViewById(R.id.iv_has_coupon);
		
		couponsGroup = (LinearLayout) activity.findViewById(R.id.ll_mer_value_coupons_group);
		couponsContainer = (LinearLayout) this.activity.findViewById(R.id.ll_mer_value_coupons);
		couponsMoreLayout = (LinearLayout) this.activity.findViewById(R.id.ll_mer_value_coupons_more);
		couponsMoreText = (TextView) this.activity.findViewById(R.id.tv_mer_value_coupons_more);
		couponsMoreLayout.setOnClickListener(this);
		
		ratingBar = (RatingBar) activity.findViewById(R.id.rb_mer_rating);
		activity.findViewById(R.id.btn_rating).setOnClickListener(this);
	}

	/**
	 * On status 1 the local collect flag flips to match the request that was sent; any other
	 * status only shows the failure toast.
	 */
	private void parseCollectResult(final String json) 
	{
		try {
			JSONObject jsonObject = new JSONObject(json);
			if(jsonObject.has("puser_collect"))
			{
				int status = jsonObject.getJSONObject("puser_collect").getInt("status");
				if(status == 1 && merchant.getIscollect()==1)
				{
					collectButton.setImageResource(R.drawable.ic_collect);
					merchant.setIscollect(0);
					ToastUtil.show(activity, R.string.remove_collect);
				}else if(status == 1 && merchant.getIscollect()==0)
				{
					collectButton.setImageResource(R.drawable.ic_collect_pressed);
					merchant.setIscollect(1);
					ToastUtil.show(activity, R.string.collect_success);
				}else
					ToastUtil.show(activity, R.string.collect_fail);
			}
		} catch (JSONException e) 
		{
			e.printStackTrace();
		}
	}

	/**
	 * Stores the share id and content, then completes the share for the channel picked earlier.
	 * The content fields are updated only when se_info is non-empty, so an empty reply reuses the
	 * previous content.
	 */
	private void parseShareInfo(String json)
	{
		try 
		{
			JSONObject jsonObject = new JSONObject(json);
			if (jsonObject.has("get_bui_share"))
			{
				JSONObject jsonDetail = jsonObject.getJSONObject("get_bui_share");
				shareId = jsonDetail.getInt("se_id");
				String seInfo = jsonDetail.optString("se_info");
				String shareUrl = jsonDetail.optString("se_url");
				String shareImgUrl = jsonDetail.optString("se_img");

				shareForResult = false;
				if (seInfo != null && seInfo.length() > 0)
				{
					shareBean.setDescription(seInfo);
					shareBean.setWebpageUrl(shareUrl);
					shareBean.setBitmapUrl(shareImgUrl);
					shareBean.setTitle(jsonDetail.optString("se_title", ""));
				}

				//新浪微博
				if("sina".equals(shareChannel))
				{
					// "sina" goes through ShareActivity, "wx" to a WeChat chat, "friend" to WeChat
					// moments, and "sms" sends the text by message; any other channel does
					// nothing.
					openShareActivity();
				}else if("wx".equals(shareChannel))
				{
					shareMerchant(true);
				}else if("friend".equals(shareChannel))
				{
					shareMerchant(false);
				}else if("sms".equals(shareChannel))
				{
					ShareHelper.sendSms(activity, seInfo);
				}
			}
		}catch (JSONException e) 
		{
			LogUtil.logError("parseBuiShare", e);
			e.printStackTrace();
		}
	}

	/**
	 * Returns false and opens the set-password screen (type 1, with the stored mobile) when the
	 * user is not logged in; callers then skip their action.
	 */
	private boolean checkLogin()
	{
		if (!LoginInfoBean.getInstance(activity).isLogin())
		{
			ToastUtil.show(activity, R.string.set_pswd_first);
			Intent intent = new Intent(activity, SetPasswordActivity.class);
			intent.putExtra("type", 1);
			intent.putExtra("phone", LoginInfoBean.getInstance(activity).getMobile());
			activity.startActivity(intent);
			
			return false;
		}else
		{
			return true;
		}
	}

	/**
	 * Needs both longitude (lot) and latitude; if either is empty, only a toast is shown. A
	 * non-numeric value makes parseDouble throw out of this method.
	 */
	private void openMap()
	{
		if (merchant.getLot() != null && merchant.getLot().length() > 0 && merchant.getLat() != null && merchant.getLat().length() > 0) 
		{
			double lon = Double.parseDouble(merchant.getLot());
			double lat = Double.parseDouble(merchant.getLat());
			
			if (AppInstallChecker.isInstalled("com.baidu.BaiduMap")) 
			{
				// When the installed map app cannot handle the intent or parsing fails, the in-app
				// map screen is opened with the same name and coordinates.
				try 
				{
					// 名称和地址需编码，避免改写 intent 地址
					Intent intent = Intent.getIntent("intent://map/marker?location="
									+ lat
									+ ","
									+ lon
									+ "&title="
									+ Uri.encode(merchant.getName())
									+ "&content="
									+ Uri.encode(merchant.getAddress())
									+ "&src=77NET|com.lornebex.client#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");

					activity.startActivity(intent);

				} catch (Exception e) 
				{
					e.printStackTrace();
					Intent intent = new Intent(activity, MerchantLocationMapActivity.class);
					intent.putExtra("name", merchant.getName());
					intent.putExtra("lat", lat);
					intent.putExtra("lot", lon);
					activity.startActivity(intent);
				}
			} else 
			{
				Intent intent = new Intent(activity, MerchantLocationMapActivity.class);
				intent.putExtra("name", merchant.getName());
				intent.putExtra("lat", lat);
				intent.putExtra("lot", lon);
				activity.startActivity(intent);
			}

		}else
			ToastUtil.show(activity, R.string.get_mer_location_fail);
	}
	
	/**
	 * Reacts to the server's record of a share, and only when status is 1. Result 2: if a password
	 * must be set, ask for phone verification; otherwise show the coupon-arrived state or close
	 * the coupon dialog when a coupon came, or open a CouponDialog when none did. Result 1: close
	 * both dialogs.
	 */
	private void parseShareRecord(String json)
	{
		try 
		{
			JSONObject jsonObject = new JSONObject(json);
			if (jsonObject.has("share"))
			{
				JSONObject jsonDetail = jsonObject.getJSONObject("share");
				int status = jsonDetail.getInt("status");
				
				int pusNeedSetPass = jsonDetail.getInt("pus_need_set_pass");
				String psId = jsonDetail.optString("ps_id", "");
				LogUtil.logInfo("MerInfoFragment", "分享记录" + status + "record" + shareResult);
				int is_hascoupon = jsonDetail.optInt("is_hascoupon", 0);
				String shareTime = jsonDetail.optString("share_time", "");
				String sharePhone = jsonDetail.optString("share_phone", "");
				
				if (status == 1)
				{
					if(shareResult == 2)
					{
						if(pusNeedSetPass == 1)
						{
							// The dialog uses the parent activity when the screen is embedded, so
							// it attaches to a visible window.
							PhoneVerifyDialog dialog = new PhoneVerifyDialog(activity.getParent() == null ? activity : activity.getParent());
							dialog.setPsId(psId).setCallback(new OwnerLoginCallback()).show();
						}
						else
						{
							if (is_hascoupon == 1)
							{
								// Coupon-arrived is shown only when the share view is this
								// dialog's root; otherwise only the coupon dialog is closed.
								if(shareView==shareDialog.getRootView())
								{
									showCouponArrived();
								}
								else if(couponDialog!=null)
								{
									couponDialog.dismiss();
								}
							}else
							{
								// Constructed without a call to show(), so whether it appears
								// depends on the CouponDialog constructor.
								new CouponDialog(activity, shareTime, sharePhone);
							}
						}
					}else if(shareResult == 1)
					{
						shareDialog.dismiss();
						if(couponDialog!=null)
							couponDialog.dismiss();
					}
						
				}
			
			}

		} catch (JSONException e) 
		{
			LogUtil.logError("parseRecord", e);
			e.printStackTrace();
		}
	}

	/**
	 * 显示优惠券。
	 */
	final void showCoupons()
	{
		// 显示优惠券
		couponsContainer.removeAllViews();
		couponsExpanded = false;
		if (storedCoupons == null || storedCoupons.size() <= 0)
		{
			// 隐藏
			couponsGroup.setVisibility(View.GONE);

			return;
		}

		// 显示
		couponsGroup.setVisibility(View.VISIBLE);

		// With more than two coupons only the first two are added and the "more" row shows the
		// total, so 5 coupons show 2 rows and a count of 5. With one or two, all rows show and the
		// "more" row is hidden.
		if (storedCoupons.size() > 2)
		{
			// 显示头两张优惠券
			addCouponViews(storedCoupons, 0, 2);

			// 显示优惠券数量
			String moreText = String.format(this.activity.getString(R.string.show_coupons), storedCoupons.size());
			couponsMoreText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_down, 0, 0, 0);
			couponsMoreText.setText(moreText);
			couponsMoreLayout.setVisibility(View.VISIBLE);
		}else
		{
			// 隐藏`显示更多`
			couponsMoreLayout.setVisibility(View.GONE);

			// 显示全部优惠卷
			addCouponViews(storedCoupons, 0, 0);
		}
	}
	
	/**
	 * Puts the dialog into its pre-share state: content shown, left button gives up the share. The
	 * fully qualified names select package-level classes, not the inner classes with the same
	 * simple names.
	 */
	private void setupShareDialog()
	{
		shareDialog.setSuccessState(false).setContentVisible(true).setSuccessState(false).setWifiState(true)
		.setTitleVisible(false).setLeftTextRes(R.string.share_give_up).setLeftVisible(true).setDividerVisible(false)
		.setAutoDismiss(true).setTitlePromptText(R.string.share_wifi_prompt).setMoneyText(this.activity.getResources().getString(R.string.product_rmb) + priceValue)
		.setRightVisible(false).setShareListener(new com.lornebex.client.ui.merchant.OwnerShareCallback(this))
		.setLeftClickListener(new com.lornebex.client.ui.merchant.OwnerClickListener(this));
		// Saved so a share with a result captures this dialog and parseShareRecord can recognize
		// it.
		shareView = shareDialog.getRootView();
	}

	final void showCouponArrived()
	{
		// Switches the same dialog into its success state: the left button comes back to this
		// class's onClick, and the right button finishes the screen.
		shareDialog.setSuccessState(true).setContentVisible(false).setWifiState(false).setTitleTextRes(R.string.coupon_is_arrive).setTitleVisible(true)
		.setMoneyText(this.activity.getResources().getString(R.string.product_rmb) + priceValue)
		.setTitlePromptText(R.string.coupon_is_arrive_prompt_mer)
		.setLeftTextColor(this.activity.getResources().getColor(R.color.gray)).setLeftTextRes(R.string.into_this_shop).setLeftVisible(true).setDividerVisible(true)
		.setAutoDismiss(true).setRightTextRes(R.string.share_looking_coupon).setRightVisible(true).setLeftClickListener(this).setRightClickListener(new OwnerPayTabClickListener());
		shareDialog.show();
	}
	
	/**
	 * Chooses the image the same way as shareMerchant, then opens ShareActivity with the bean;
	 * only shares that expect a result use REQUEST_SHARE.
	 */
	final void openShareActivity()
	{
		if(shareForResult && shareView!=null)
		{
			AppState.cachedBitmap = ImageUtil.captureView(shareView, false);
		}else if (this.shareBean.getBitmapUrl() != null && this.shareBean.getBitmapUrl().length() > 0)
		{	
			AppState.cachedBitmap = null;
		} else
		{
			Activity context = activity.getParent() == null ? activity : activity.getParent();
			View screenView = context.getWindow().getDecorView();
			AppState.cachedBitmap = ImageUtil.captureView(screenView, true);
		}
		
		Intent intent = new Intent(activity, ShareActivity.class);
		intent.putExtra("share_bean", shareBean);
		if(shareForResult)
		{
			activity.startActivityForResult(intent, REQUEST_SHARE);
		}else
		{
			activity.startActivity(intent);
		}
	}
	
	/**
	 * The reply arrives as get_bui_share and is handled by parseShareInfo.
	 */
	private void requestShareInfo()
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("bui_id", this.merchantId);
		activity.requestData("get_bui_share", params);
	}
	
	public void onShareRequested()
	{
		showShareDialog(true);
	}
	
	/**
	 * Stores the result first so parseShareRecord and onRefreshDone can read it. Sends the share
	 * id, the result, MAC and device id, and adds share_type 0, 1 or 2 only for a known channel
	 * name.
	 */
	public void submitShareResult(int result)
	{
		shareResult = result;
		Map<String, String> params = new HashMap<String, String>();
		params.put("se_id", "" + shareId);
		params.put("ps_result", "" + result);
		params.put("mac", DeviceUtil.getMacAddress(activity));
		params.put("pus_imei", DeviceUtil.getDeviceId(activity));
		LogUtil.logInfo("MerInfoFragment", "mac-" + DeviceUtil.getMacAddress(activity) + "imei-" + DeviceUtil.getDeviceId(activity));
		
		int sharePlatform = -1;
		if (shareChannelName.equals("weixin"))
			sharePlatform = 0;
		else if (shareChannelName.equals("weibo"))
			sharePlatform = 1;
		else if (shareChannelName.equals("friends"))
			sharePlatform = 2;

		if (sharePlatform >= 0){
			params.put("share_type", "" + sharePlatform);
		}
		activity.requestData("share", params, false);
	}

	/**
	 * 设置返回监听。
	 */
	public void setBackListener(OnSelectListener backListener)
	{
		this.backListener = backListener;
	}
	
	/**
	 * ID 为 merchantId
	 */
	public void loadMerchantPage(String merchantId)
	{
		this.merchantId = merchantId;
		this.enabledTextColor = activity.getResources().getColor(R.color.m323232);
		this.disabledTextColor = activity.getResources().getColor(R.color.mb4b4b4);
		initViews();
		if(!TextUtils.isEmpty(merchantId))
		{
			refreshMerchant();
		}
	}
	
	/**
	 * A failed merchant-info request keeps the loading indicator; other failed requests hide it.
	 */
	public void onRequestFailed(String url, String errMsg) 
	{
		ToastUtil.show(activity, errMsg);
		if(!url.equals(BUI_INFO_KEY))
		{
			activity.loadingHelper.hideLoading();
		}
	}

	/**
	 * After a refresh such as a token renewal, the listed requests are sent again: merchant info
	 * with the current id, and the share report with the last result.
	 */
	public void onRefreshDone(Collection<String> urls)
	{
		if(urls.contains(BUI_INFO_KEY))
		{
			requestMerchantInfo(this.merchantId);
		}
		
		if(urls.contains("share"))
		{
			submitShareResult(shareResult);
		}
	}

	/**
	 * Set by loadMerchantPage and by requestMerchantInfo; most intents in onClick pass it as
	 * bui_id.
	 */
	String merchantId = null;
	/**
	 * Null until the first merchant-info reply is parsed; onClick checks it in most branches.
	 */
	public MerchantModel merchant = null;
	/**
	 * Set only when the merchant has membership enabled; it chooses between the member screen and
	 * the introduction screen.
	 */
	public boolean currentMember = false; 
	// 请求商户信息
	public void requestMerchantInfo(String id) 
	{
		if(!TextUtils.isEmpty(id))
		{
			this.merchantId = id;
			HashMap<String, String> postParams = new HashMap<String, String>();
			postParams.put("bui_id", id);
			
			String smac = MyApplication.routerInfo.getSmac();
			
			if(smac != null && smac.length() > 0){
				postParams.put("smac", smac);
			}
			activity.requestData(BUI_INFO_KEY, postParams, true);
		}
	}
	
	/**
	 * Only merchant info is parsed off the main thread; collect, share-info and share-record
	 * replies are handled right here.
	 */
	public void onRequestSuccess(String url, final String json) 
	{
		if (url.equals(BUI_INFO_KEY))
		{
			RequestManager.executor.execute(new OwnerStringRunnable(this, json));
		} else if (url.equals("puser_collect"))
		{
			parseCollectResult(json);
		} else if (url.equals("get_bui_share"))
		{
			parseShareInfo(json);
		} else if (url.equals("share"))
		{
			parseShareRecord(json);
		}
	}
	
	/**
	 * First step of the share chain: remember the channel, then fetch the share content for this
	 * merchant.
	 */
	@Override
	public void onShareTypePicked(String shareChannel) 
	{
		this.shareChannel = shareChannel;
		requestShareInfo();
	}
	
	/**
	 * Empty until fillMerchantViews sets a non-member hint or btn_vip falls back to the merchant's
	 * discount info.
	 */
	private String discountInfo = "";
	
	/**
	 * Assigned in fillMerchantViews when the merchant has reviews; OwnerRatingListRunnable reads
	 * it.
	 */
	LinearLayout ratingList;

	private RatingBar ratingBar;
	
	private View discountIndentView;

	private ImageView rebateNowIcon;

	private ImageView payRebateIcon;

	private ImageView valueOpenIcon;

	private ImageView payOpenIcon;
	
	/**商户名称*/
	private TextView nameText;
	
	private ImageView adImage;
	private TextView discountText;
	private TextView broadcastText;
	private Button deliveryButton;
	private Button menuButton;
	private TextView avgText;
	private TextView openTimeText;

	private Button payButton;
	private Button indentButton;
	private Button couponButton;
	private Button vipButton;
	private Button addressButton;
	private Button phoneButton;
	
	private ImageView picImage;
	
	/**
	 * Routes every view click registered in initViews, plus the coupon-arrived left button. Most
	 * branches need merchant and stay silent while it is null.
	 */
	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
			case R.id.ibtn_advice:
				if(merchant!=null)
				{
					if (merchant.getWx_id() != null && merchant.getWx_id().length() > 0) 
					{
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("iAdId", merchant.getWx_id());
						// An analytics event is sent only when the merchant has a wx_id; the
						// routing below runs regardless.
						MobclickAgent.onEvent(activity, "2002", map);
					}
					ActionRouter.route(activity, merchant.getAd_type(), merchant.getAd_url());
				}
			break;
			case R.id.btn_indent:
				// Login is checked before the merchant, so a logged-out user goes to the password
				// screen even before data has loaded.
				if(checkLogin())
				if(merchant!=null)
				{
					Intent intent = new Intent(activity, ReserveActivity.class);
					if(merchant.getBui_indent_dis()>0)
						intent.putExtra("discount", activity.getString(R.string.pass_seven_indent,merchant.getBui_indent_dis()));
					intent.putExtra("bui_id", merchantId);
					activity.startActivity(intent);
				}
			break;
			
			case R.id.btn_vip:
				if(merchant!=null)
				{
					Intent intent = new Intent();
					intent.putExtra("name", merchant.getName());
					intent.putExtra("bui_member_desc", merchant.getBui_member_desc());
					// The discount text passed on is the non-member hint when one was built,
					// otherwise the merchant's own discount info, which is then kept for later
					// clicks.
					if (discountInfo == null || discountInfo.equals(""))
					{
						//没有折扣 就从商户详情中获取
						discountInfo = merchant.getBuiDiscountInfo();
					}
					intent.putExtra("bui_id", merchantId);
					intent.putExtra("bui_discount", discountInfo);
					intent.putExtra("isPay", merchant.getBuiIsPay());
					if(currentMember)
		        		intent.setClass(activity, MyMemberActivity.class);
			        else
			        	intent.setClass(activity, MemberIntroduceActivity.class);
					activity.startActivityForResult(intent, REQUEST_MEMBER);
				}
			break;
			
			case R.id.btn_coupon:
				if(merchant!=null)
				{
					// Users go to the coupon list when coupons are on; an owner without coupons
					// goes to the setup web page; anyone else gets nothing.
					if(merchant.getBui_isstore() == 1)
						activity.startActivity(new Intent(activity, StoreValueCouponListActivity.class));
					else if(merchant.getBui_isbuser()==1)
					{
						Intent intent = new Intent(activity, WebDisposeActivity.class);
						intent.putExtra("url", merchant.getBui_store_url());
						activity.startActivity(intent);
					}	
				}
			break;
			
			case R.id.btn_delivery:
				if(merchant!=null)
				{
					// Takeout merchants open the product list. Owners without takeout open the
					// enable screen for a result. Everyone else gets a dialog offering nearby
					// takeout.
					if(merchant.getBui_istakeout() == 1)
					{
						Intent intent = new Intent(activity, MerProductListActivity.class);
						intent.putExtra("id", merchantId);
						intent.putExtra("name", merchant.getName());
						activity.startActivity(intent);
					}
					else if(merchant.getBui_isbuser()==1)
					{
						Intent intent = new Intent(activity, DeliveryOpenActivity.class);
						intent.putExtra("bui_id", merchantId);
						activity.startActivityForResult(intent, REQUEST_DELIVERY);
					}
					else
					{
						new AlertDialogBuilder(activity).setMessage(R.string.no_open_takeout)
								.setCancelable(true).setCanceledOnTouchOutside(false)
								.setLeftButtonColor(activity.getResources().getColor(R.color.title_background))
								.setLeftButtonVisible(true).setRightButtonVisible(false).setLeftButtonText(R.string.see_takeout_nearby)
								.setLeftButtonListener(new OwnerDeliveryListListener()).show();
					}
				}
				break;
			
			case R.id.btn_pay:
				if(checkLogin())
				{
					if(merchant!=null)
					{
						// Paying merchants open the payment screen; an owner without paying opens
						// the setup page instead.
						if(merchant.getBuiIsPay()==1)
						{
							Intent intent = new Intent(activity, PayActivity.class);
							intent.putExtra("set_to_pay", merchantId);
							activity.startActivity(intent);
						}else if(merchant.getBuiIsPay()!=1&&merchant.getBui_isbuser()==1)
						{
							Intent intent = new Intent(activity, WebDisposeActivity.class);
							intent.putExtra("url", merchant.getBui_ispay_url());
							activity.startActivity(intent);
						}
					}
				}
				break;
				
			// Does not need merchant, so it works before the info reply arrives.
			case R.id.btn_menu:
				Intent intent = new Intent(activity, ProductListActivity.class);
				intent.putExtra("bui_id", merchantId);
				intent.putExtra("modle", 1);
				activity.startActivity(intent);
				break;
				
			case R.id.ll_mer_value_coupons_more:
				// Expanding appends items from index 2 on. Collapsing removes rows from the last
				// index down to 2, so 5 coupons remove rows 4, 3 and 2. This relies on the
				// container holding exactly the rows showCoupons and this branch added.
				if (!couponsExpanded)
				{
					this.addCouponViews(storedCoupons, 2, 0);
					couponsMoreText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_up, 0, 0, 0);
					couponsMoreText.setText(activity.getString(R.string.shut_coupons));
				}else
				{
					for(int i = storedCoupons.size() - 1 ; i >= 2; i--)
					{
						couponsContainer.removeViewAt(i);
					}
					couponsMoreText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_down, 0, 0, 0);
					couponsMoreText.setText(String.format(this.activity.getString(R.string.show_coupons), storedCoupons.size()));
				}
				couponsExpanded = !couponsExpanded;	
			break;
			
			case R.id.btn_address:
				if(merchant!=null)
					openMap();
				break;
				
			case R.id.btn_phone:
				if(DeviceUtil.checkPhoneAvailable(activity,true)&&merchant!=null)
				{
					// The dialog is built on the first click only; later clicks reuse it as built.
					if(this.phoneDialog==null)
						this.phoneDialog = new AlertDialogBuilder(activity).setLeftButtonVisible(true)
							.setTitleVisible(false)
							.setMessageText(merchant.getPhone())
							.setLeftButtonListener(null).setRightButtonListener(new OwnerPhoneCallListener()).setLeftButtonText(R.string.cancel)
							.setRightButtonText(R.string.call).setRightButtonColor(activity.getResources().getColor(R.color.blue));
					phoneDialog.show();
				}
				break;
			
			case R.id.btn_manager:
				// Passes a bean built from merchantId and the loaded merchant's picture and name
				// to the shop management screen.
				intent = new Intent(activity, ShopMainActivity.class);
				BTokenBuibean buibean=new BTokenBuibean();
				buibean.setBuiID(merchantId);
				buibean.setImg(merchant.getPicUrl());
				buibean.setName(merchant.getName());
				intent.putExtra("bui_id", buibean);
				activity.startActivity(intent);
				break;
				
			case R.id.btn_rating:
				intent = new Intent(activity, MerAssessmentActivity.class);
				intent.putExtra("bui_id", merchantId);
				activity.startActivity(intent);
				break;
			case R.id.ibtn_title_right_share:
				shareMenu.showPopup();
				break;
			case R.id.ibtn_title_right://收藏
			{
				if(merchant!=null)
				{
				    Map<String, String> params = new HashMap<String, String>();
					params.put("bui_id", merchantId);
					// Asks for the opposite of the current flag; parseCollectResult flips the
					// local copy once the server confirms.
					params.put("pc_iscollect", merchant.getIscollect() == 0 ? "1" : "0");
					activity.requestData("puser_collect", params, false);
				}
			}
			break;	
			case R.id.ibtn_title_left:
				if(backListener!=null)
					backListener.onSelect(R.id.ibtn_title_left);
				break;
			default:
				break;
		}
		
	}	
}
