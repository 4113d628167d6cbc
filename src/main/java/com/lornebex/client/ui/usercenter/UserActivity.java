/*
 * Builds the user centre screen: it shows the profile, a lottery-chance hint, count badges, the
 * shop-manager entry and a Wi-Fi switch, and routes taps to the matching screens. On resume it
 * sends one combined "get_user_info,reward_setinfo" request unless a profile parse has already
 * finished, and it loads the managed-shop list from the FinalDb cache or requests "bui_manage"
 * when the cache is empty. onRequestSuccess sends each response to its parser by method name; the
 * parsers fill userInfo and shopList and then refresh the views. The loggedIn flag gates every
 * password-protected entry, and onActivityResult updates it when a password is set or the profile
 * is edited. The broadcast receiver and the Wi-Fi watcher are registered in onResume and released
 * in onPause.
 */
package com.lornebex.client.ui.usercenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lornebex.client.MyApplication;
import com.lornebex.client.R;
import com.lornebex.client.base.BaseActivity;
import com.lornebex.client.bean.LoginInfoBean;
import com.lornebex.client.broadcasts.ReceiverRegistry;
import com.lornebex.client.config.AppState;
import com.lornebex.client.database.UserNewsDb;
import com.lornebex.client.dbbean.BTokenBuibean;
import com.lornebex.client.dbbean.UserInfoBean;
import com.lornebex.client.net.RequestManager;
import com.lornebex.client.ui.delivery.address.AddressManageActivity;
import com.lornebex.client.ui.usercenter.account.AccountChangePhoneActivity;
import com.lornebex.client.ui.usercenter.account.ModifyPasswordActivity;
import com.lornebex.client.ui.usercenter.account.SetPasswordActivity;
import com.lornebex.client.ui.usercenter.account.UserInfoUpdateActivity;
import com.lornebex.client.ui.usercenter.coupon.MyCouponActivity;
import com.lornebex.client.ui.usercenter.delivery.MyDeliveryActivity;
import com.lornebex.client.ui.usercenter.lottery.LotteryActivity;
import com.lornebex.client.ui.usercenter.manager.ShopListActivity;
import com.lornebex.client.ui.usercenter.manager.ShopMainActivity;
import com.lornebex.client.ui.usercenter.member.MyCardBagActivity;
import com.lornebex.client.ui.usercenter.myindent.MyIndentFragmentActivity;
import com.lornebex.client.ui.usercenter.news.NewsReadMarker;
import com.lornebex.client.ui.usercenter.news.UserNewsActivity;
import com.lornebex.client.ui.usercenter.payment.PaymentRecordActivity;
import com.lornebex.client.ui.usercenter.recommend.MyRecommendList;
import com.lornebex.client.ui.wifi.WifiConnector;
import com.lornebex.client.ui.wifi.WifiManagerActivity;
import com.lornebex.client.ui.wifi.WifiStatusController;
import com.lornebex.client.util.DeviceUtil;
import com.lornebex.client.util.LogUtil;
import com.lornebex.client.util.MerchantHelper;
import com.lornebex.client.util.ToastUtil;
import com.lornebex.client.widget.RoundedImageView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import net.tsz.afinal.FinalDb;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Name:UserActivity Description:User information management panel
 * 
 */
public class UserActivity extends BaseActivity implements OnClickListener {

	/**
	 * Sent as the "type" extra to SetPasswordActivity by ensurePasswordSet.
	 */
	private final int codeOne = 1;
	/**
	 * Request code for AccountChangePhoneActivity, started from the mobile entry.
	 */
	private final int codeFour = 4;
	/**
	 * Request code for SetPasswordActivity; onActivityResult treats RESULT_OK under this code as
	 * "password now set".
	 */
	private final int codeThree = 3;
	/**
	 * Serves both as the request code for UserInfoUpdateActivity and as the handler message sent
	 * from onRequestFailed.
	 */
	private final static int requestUserInfo = 5;
	private final static int pendingRequestCode = 291;
	/**
	 * Message code posted to handler after each complete parse of get_user_info, before the views
	 * are refreshed.
	 */
	private final int codeSix = 6;

	/** The head picture image view */
	private RoundedImageView headImageView;
	/** user name text view */
	private TextView nameView;
	/** user phone text view */
	private TextView phoneView;
	/**
	 * Clickable mobile entry; it opens the phone-change screen only when loggedIn is true.
	 */
	private TextView mobileView;
	/** change password and set password */
	private TextView changePasswordView;
	/** setting password layout */
	private View passwordSettingView;
	/**
	 * Enabled in the logged-in branch of updateLoginState.
	 */
	private TextView recommendView;
	private TextView indentView;
	/** my delivery text view */
	private TextView deliveryView;
	/** my card bag text view */
	private TextView cardBagView;
	/** my payment record text view */
	private TextView paymentRecordView;
	/** merchantView */
	private TextView merchantView;
	/** couponView */
	private TextView couponView;
	/** merchantLayout is only shown when the user manages shops */
	private LinearLayout merchantLayout;

	/** indentCountView */
	private TextView indentCountView;
	/** merchantNewCountView */
	private TextView merchantNewCountView;
	/**
	 * Package-private, unlike most view fields, so other classes in this package can reach it.
	 */
	TextView newsCountView;
	private TextView deliveryCountView;

	/**
	 * Checked state follows the Wi-Fi state in updateWifiSwitch; onClick disables it after a
	 * toggle until updateWifiSwitch enables it again.
	 */
	private CheckBox wifiSwitch;
	WifiConnector wifiHelper;

	/**
	 * Starts as an empty bean so refreshUserView can run before any response arrives;
	 * onActivityResult replaces it with the bean returned by UserInfoUpdateActivity.
	 */
	UserInfoBean userInfo = new UserInfoBean();

	/** login information bean */
	private LoginInfoBean loginInfo;
	/** database */
	FinalDb database;

	/**
	 * Gates the protected entries: false shows the set-password row and disables those entries. It
	 * is written by updateLoginState and by onActivityResult after a password is set.
	 */
	private boolean loggedIn;

	/** has chance textview */
	private TextView chanceView;

	boolean loadingFlag;

	/** The merchant list data */
	private List<BTokenBuibean> shopList = new ArrayList<BTokenBuibean>();

	/**
	 * Two method names joined by a comma go out as one request; onRequestSuccess splits the response
	 * by name.
	 */
	private String requestMethods = "get_user_info," + "reward_setinfo";

	/**
	 * Holds the receiver from the latest onResume so that onPause can unregister that same
	 * instance.
	 */
	private BroadcastReceiver broadcastReceiver;

	/** user news database helper */
	UserNewsDb activityHelper;

	/** the head bitmap */
	public static Bitmap headBitmap;

	int pendingCount;
	int retryCount;

	/** coupon hint view */
	TextView couponHintView;
	/**
	 * Package-private view, like couponHintView.
	 */
	TextView couponCountView;

	/**
	 * True only after a complete parse of get_user_info; cleared again in onRequestFailed.
	 */
	private boolean userInfoLoaded = false;

	/**
	 * Last parsed bui_manage response, kept as a field after parseShopList.
	 */
	private JSONObject shopResponse = null;
	private WifiManager wifiManager;
	private WifiStatusController wifiStatusWatcher;
	/**
	 * Passed to WifiStatusController in initViews as the view that shows the connection status.
	 */
	TextView wifiStatusView;

	/**
	 * Communicate with the UI thread
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler(new UserActivityMessageHandler(this));

	/**
	 * Called on every onResume; onPause unregisters the receiver, so only one registration is
	 * active at a time.
	 */
	private void registerMsgReceiver() {
		broadcastReceiver = ReceiverRegistry.registerMsgReceiver(this, new UserActivityMsgReceiver(this));
	}

	/**
	 * Parses the get_user_info response into the user bean and refreshes the
	 * view.
	 * 
	 * @param response
	 */
	private void parseUserInfo(String response) {
		// The mandatory fields are read with getString/getInt, which throw JSONException when a
		// key is absent. The catch then skips the refresh, the sync and the flag, and the setters
		// that already ran stay applied. Only pua_money (default 0) and cc_remain (optInt default
		// 0) may be missing.
		try {
			JSONObject object = new JSONObject(response);
			JSONObject userJson = object.getJSONObject("get_user_info");

			userInfo.setUid(userJson.getInt("pus_id"));
			userInfo.setName(userJson.getString("pus_name"));
			userInfo.setRname(userJson.getString("pus_rname"));
			userInfo.setPhone(userJson.getString("pus_phone"));
			userInfo.setEmail(userJson.getString("pus_email"));
			userInfo.setIdentCard(userJson.getString("pus_ident_card"));
			userInfo.setSex(userJson.getInt("pus_sex"));
			userInfo.setAge(userJson.getInt("pus_age"));
			userInfo.setArea(userJson.getString("pus_area"));
			userInfo.setAddress(userJson.getString("pus_address"));

			userInfo.setLastLogin(userJson.getString("pus_last_login"));
			userInfo.setLastLoginIp(userJson.getString("pus_last_login_ip"));
			userInfo.setImg(userJson.getString("pus_img"));
			userInfo.setVerify(userJson.getString("puser_verify"));
			userInfo.setMoney(userJson.optDouble("pua_money", 0));
			userInfo.setBirthday(userJson.getString("pus_birthday"));
			userInfo.setCc_remain(userJson.optInt("cc_remain"));
			userInfo.setIshavegive(userJson.getString("ishavegive"));

			// Posted before refreshUserView, so the handler message is queued while the views
			// update synchronously on this thread.
			handler.sendMessage(handler.obtainMessage(codeSix));

			refreshUserView();

			// Starts UserInfoSyncTask on the shared RequestManager executor, so the parse does not
			// wait for it.
			runBackgroundTask();

			// Set last, so the flag means every step above completed; onResume skips the profile
			// request while it is true.
			userInfoLoaded = true;
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns true only when loggedIn. Otherwise, if loginInfo exists, it opens
	 * SetPasswordActivity for this mobile under codeThree (optionally after a toast) and returns
	 * false. When loginInfo is null it returns false and does nothing.
	 */
	private boolean ensurePasswordSet(boolean shouldToast) {
		if (!loggedIn) {
			if (loginInfo == null) {
				return false;
			}
			if (shouldToast) {
				ToastUtil.showToast(this, R.string.setting_pswd_first);
			}
			Intent resetPasswordIntent = new Intent(this, SetPasswordActivity.class);
			resetPasswordIntent.putExtra("type", codeOne);
			resetPasswordIntent.putExtra("phone", loginInfo.getMobile());
			startActivityForResult(resetPasswordIntent, codeThree);
			return false;
		}

		return true;
	}

	/**
	 * Load local merchant store caching data
	 */
	private void loadShopCache() {
		// Hidden first, so the entry stays hidden when no btoken exists and while a bui_manage
		// request is pending.
		merchantLayout.setVisibility(View.GONE);

		// A null or empty btoken stops here, so neither the cache is read nor a request is sent.
		if (null == loginInfo.getBtoken() || loginInfo.getBtoken().equals("")) {
			Log.v("UserActivity", "has no btoken");
			return;
		}

		// Replaces the in-memory list with whatever is cached; the result is checked for null and
		// for size below.
		shopList = database.findAll(BTokenBuibean.class);

		if (null == shopList || shopList.size() <= 0) {
			System.out.println("商家商铺列表无缓存，请求操作开始");
			// The reply arrives in onRequestSuccess and goes to parseShopList; a failure hides the
			// layout in onRequestFailed.
			requestData("bui_manage", null, false);
			return;
		}

		System.out.println("商家商铺列表有缓存：" + shopList.size() + "条数据");
		merchantLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * parsing that request the merchant information array
	 * 
	 * @param response
	 */
	private void parseShopList(String response) {
		try {
			shopResponse = new JSONObject(response);
			if (shopResponse.has("bui_manage")) {
				JSONObject manageObj = (JSONObject) shopResponse.get("bui_manage");
				JSONArray buiList = manageObj.getJSONArray("bui_list");
				// A missing bui_list throws JSONException, which leaves the layout in its previous
				// state; an empty array hides it.
				if (null != buiList && buiList.length() > 0) {
					for (int i = 0; i < buiList.length(); i++) {
						BTokenBuibean token = new BTokenBuibean();
						JSONObject buiInfo = (JSONObject) buiList.get(i);
						token.setBusID(buiInfo.getString("bus_id"));
						token.setBuiID(buiInfo.getString("bui_id"));
						token.setAddress(buiInfo.getString("bui_address"));
						token.setBusUser(buiInfo.getString("bus_user"));
						token.setImg(buiInfo.getString("bui_img"));
						token.setName(buiInfo.getString("bui_name"));
						token.setPhone(buiInfo.getString("bui_call"));
						// ml_type is optional and defaults to -1.
						token.setMngType(buiInfo.optInt("ml_type", -1));

						// Start time, end time, bookings and bia_money are optional and are set
						// only when present.
						if (buiInfo.has("bui_starttime")) {
							token.setStartTime(buiInfo.getString("bui_starttime"));
						}
						if (buiInfo.has("bui_endtime")) {
							token.setEndTime(buiInfo.getString("bui_endtime"));
						}
						if (buiInfo.has("bui_bookings")) {
							token.setIsBooking(buiInfo.getInt("bui_bookings"));
						}
						if (buiInfo.has("bia_money")) {
							token.setBiaMoney(buiInfo.getString("bia_money"));
						}

						// Money is always cleared to an empty string for parsed shops.
						token.setMoney("");
						// Appends to shopList rather than replacing it, so entries already in the
						// list are kept.
						shopList.add(token);
						// Each parsed shop is also persisted, so the next loadShopCache finds a
						// cache and skips the request.
						MerchantHelper.saveBToken(database, token);
					}
					System.out.println("请求商家商铺列表解析完成，商铺数量为" + buiList.length() + "，进行显示按钮");
					merchantLayout.setVisibility(View.VISIBLE);
				} else {
					merchantLayout.setVisibility(View.GONE);
					System.out.println("请求商家商铺列表解析成功，商铺数量为0");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Starts UserNewsCountTask on the shared executor, then checks shopList for any bui id that
	 * has merchant news and stops at the first hit. For example, with shops A and B where only B
	 * has news, the loop breaks at B and the badge shows. A null list leaves the badge unchanged.
	 */
	final void updateMerchantNews() {
		Executor exec = RequestManager.executor;
		exec.execute(new UserNewsCountTask(this));

		if (shopList != null) {
			boolean hasMerNews = false;
			for (int i = 0; i < shopList.size(); i++) {
				boolean result = MyApplication.newsCounter.hasMerNews(shopList.get(i).getBuiID());
				if (result) {
					hasMerNews = true;
					break;
				}
			}

			if (hasMerNews) {
				merchantNewCountView.setVisibility(View.VISIBLE);
			} else {
				merchantNewCountView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * An empty or "0" reward_total hides the chance text and its dot. Any other value is parsed as
	 * an int and formatted into chance_num; for example, "3" shows the string built with 3. A
	 * missing reward_setinfo object throws JSONException, and the views stay as they were.
	 */
	private void parseRewardInfo(String response) {
		try {
			JSONObject object = new JSONObject(response);
			JSONObject rewardJson = object.getJSONObject("reward_setinfo");
			String rewardTotal = rewardJson.optString("reward_total");
			if (null == rewardTotal || rewardTotal.equals("") || rewardTotal.equals("0")) {
				chanceView.setVisibility(View.GONE);
				findViewById(R.id.tv_has_chance_dot).setVisibility(View.GONE);
			} else {
				int num = Integer.valueOf(rewardTotal);
				chanceView.setVisibility(View.VISIBLE);
				chanceView.setText(getString(R.string.chance_num, num));
				findViewById(R.id.tv_has_chance_dot).setVisibility(View.VISIBLE);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Binds the views, creates the FinalDb, login and news helpers, and wires the Wi-Fi watcher.
	 * It must run from onCreate before onResume, which uses database, loginInfo and
	 * wifiStatusWatcher.
	 */
	private void initViews() {
		setTitle(R.string.my);

		// refreshUserView writes the real name into this view (id tv_userinfo_phone) and the phone
		// into the next one (id tv_account_balance).
		nameView = (TextView) findViewById(R.id.tv_userinfo_phone);
		phoneView = (TextView) findViewById(R.id.tv_account_balance);
		changePasswordView = (TextView) findViewById(R.id.tv_change_paswd);
		passwordSettingView = findViewById(R.id.ll_setting_paswd);
		mobileView = (TextView) findViewById(R.id.tv_userinfo_mobile);
		findViewById(R.id.ibtn_title_left).setVisibility(View.GONE);
		recommendView = (TextView) findViewById(R.id.tv_userinfo_myrecommend);
		indentView = (TextView) findViewById(R.id.tv_userinfo_myindent);
		wifiStatusView = (TextView) findViewById(R.id.tv_userinfo_wifi_status);
		mobileView.setOnClickListener(this);
		changePasswordView.setOnClickListener(this);
		passwordSettingView.setOnClickListener(this);
		findViewById(R.id.tv_has_chance).setOnClickListener(this);
		deliveryView = (TextView) findViewById(R.id.tv_userinfo_mydelivery);
		cardBagView = (TextView) findViewById(R.id.tv_userinfo_mycardbag);
		paymentRecordView = (TextView) findViewById(R.id.tv_userinfO_payrecord);
		merchantView = (TextView) findViewById(R.id.tv_userinfo_merchant);
		couponView = (TextView) findViewById(R.id.tv_userinfo_coupon);
		headImageView = (RoundedImageView) findViewById(R.id.rv_head);
		merchantLayout = (LinearLayout) findViewById(R.id.ll_userinfo_merchant);
		// Stays hidden until shops are known from the cache or from a response.
		merchantLayout.setVisibility(View.GONE);
		indentCountView = (TextView) findViewById(R.id.iv_userinfo_indent_count);
		merchantNewCountView = (TextView) findViewById(R.id.tv_mer_new_count);

		newsCountView = (TextView) findViewById(R.id.tv_userinfo_news_count);
		deliveryCountView = (TextView) findViewById(R.id.tv_userinfo_delivery_count);
		wifiSwitch = (CheckBox) findViewById(R.id.cb_wifi_switch);

		couponHintView = (TextView) findViewById(R.id.tv_coupon_hint);
		couponCountView = (TextView) findViewById(R.id.tv_coupon_count);

		TextView addressView = (TextView) findViewById(R.id.ll_userinfo_address);
		addressView.setOnClickListener(this);

		chanceView = (TextView) findViewById(R.id.tv_has_chance);

		// Created here because loadShopCache and onRequestFailed read from this database.
		database = FinalDb.create(this);
		loginInfo = LoginInfoBean.getInstance(this);

		ImageButton ibtnRight = (ImageButton) findViewById(R.id.ibtn_title_right);
		ibtnRight.setVisibility(View.VISIBLE);
		ibtnRight.setImageResource(R.drawable.settings_selector);
		ibtnRight.setOnClickListener(this);

		activityHelper = new UserNewsDb(this);

		// At this point userInfo is still empty, so the name and phone show the R.string.nothing
		// placeholder until get_user_info is parsed.
		boolean isLogin = LoginInfoBean.getInstance(this).isLogin();
		if (isLogin) {
			loggedIn = true;
			refreshUserView();
		}

		wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		wifiHelper = new WifiConnector(this);
		// Registered in onResume and unregistered in onPause.
		wifiStatusWatcher = new WifiStatusController(this, wifiStatusView, null, new UserActivityWifiListener(this));
	}

	/**
	 * Only the settled states change the switch: ENABLED together with isWifiEnabled checks it,
	 * and DISABLED unchecks it; both re-enable it. Transitional or unknown states leave the switch
	 * as it is, including the disabled state set by onClick.
	 */
	final void updateWifiSwitch() {
		if (wifiManager.isWifiEnabled() && wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
			wifiSwitch.setChecked(true);
			wifiSwitch.setEnabled(true);
		} else if (wifiManager.getWifiState() == WifiManager.WIFI_STATE_DISABLED) {
			wifiSwitch.setChecked(false);
			wifiSwitch.setEnabled(true);
		}
	}

	/**
	 * Sends both method names as one request, with the device MAC and the login mobile as
	 * parameters.
	 */
	private void requestUserData() {
		Map<String, String> map = new HashMap<String, String>();
		String mac = DeviceUtil.getMacAddress(this);
		map.put("mac", mac);
		map.put("mobile", loginInfo.getMobile());
		requestData(requestMethods, map, false);
	}

	private void runBackgroundTask() {
		Executor exec = RequestManager.executor;
		exec.execute(new UserInfoSyncTask(this));
	}

	/**
	 * Copies the real name into the static AppState.userRealName and shows placeholders for an
	 * empty name or phone. It loads the head image and then reapplies the enabled states for the
	 * current loggedIn value.
	 */
	final void refreshUserView() {
		String phone = userInfo.getPhone();
		AppState.userRealName = userInfo.getRname();
		userInfo.getMoney();
		
		if (!TextUtils.isEmpty(AppState.userRealName)) {
			nameView.setText(userInfo.getRname());
		} else {
			nameView.setText(R.string.nothing);
		}

		if (!TextUtils.isEmpty(phone)) {
			phoneView.setText(phone);
		} else {
			phoneView.setText(R.string.nothing);
		}

		// The default head icon covers both an empty URI and a failed load; the image is cached in
		// memory and on disk.
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.head_icon_default)
				.showImageOnFail(R.drawable.head_icon_default).cacheInMemory(true).cacheOnDisc(true).build();

		String imgString;

		// A null image URL becomes an empty string, which makes ImageLoader show the empty-URI
		// default.
		imgString = userInfo.getImg() == null ? "" : userInfo.getImg();

		ImageLoader.getInstance().displayImage(imgString, headImageView, options);

		updateLoginState(loggedIn);
	}

	/**
	 * Each badge shows its count from MyApplication.newsCounter only when it is above zero. For
	 * example, dingNewsNumber 3 shows "3", while 0 hides the badge.
	 */
	final void updateCountBadges() {
		if (MyApplication.newsCounter.dingNewsNumber > 0) {
			indentCountView.setText("" + MyApplication.newsCounter.dingNewsNumber);
			indentCountView.setVisibility(View.VISIBLE);
		} else {
			indentCountView.setVisibility(View.GONE);
		}

		if (MyApplication.newsCounter.myDeliveryNumber > 0) {
			deliveryCountView.setText("" + MyApplication.newsCounter.myDeliveryNumber);
			deliveryCountView.setVisibility(View.VISIBLE);
		} else {
			deliveryCountView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onRequestSuccess(String methodName, String response) {
		Log.v("onLoadDatasSuccess", "methodName = " + methodName);
		if ("bui_manage".equals(methodName)) {
			parseShopList(response);
			// Runs after parsing, so the news scan covers the shops just added.
			updateMerchantNews();
		} else if (methodName.equals("get_user_info")) {
			parseUserInfo(response);
		} else if (methodName.equals("reward_setinfo")) {
			parseRewardInfo(response);
		} else {
			// A combined request carries both results
			if (methodName.contains("get_user_info")) {
				parseUserInfo(response);
			}
			if (methodName.contains("reward_setinfo")) {
				parseRewardInfo(response);
			}
		}
	}

	@Override
	public void onRetryRequests(Collection<String> methods) {
		loadingHelper.finishLoading();
		loadingHelper.hideReload();
		for (String method : methods) {
			if ("bui_manage".equals(method)) {
				loadShopCache();
			} else if ("get_user_info".equals(method)) {
				requestUserData();
			} else if ("reward_setinfo".equals(method)) {
				requestUserData();
			}
		}
	}

	/**
	 * False shows the set-password row, labels the password text has_no_paswd and disables the
	 * protected entries. True hides that row, relabels the text to change_paswd and enables the
	 * entries.
	 */
	public void updateLoginState(boolean isLogin) {
		loggedIn = isLogin;
		if (!loggedIn) {
			passwordSettingView.setVisibility(View.VISIBLE);
			changePasswordView.setText(getResources().getString(R.string.has_no_paswd));

			// Prevent users from accessing
			indentView.setEnabled(false);
			cardBagView.setEnabled(false);
			paymentRecordView.setEnabled(false);

			merchantView.setEnabled(false);
			couponView.setEnabled(false);

			merchantLayout.setEnabled(false);
			deliveryView.setEnabled(false);
		} else {
			passwordSettingView.setVisibility(View.GONE);
			changePasswordView.setText(getResources().getString(R.string.change_paswd));
			recommendView.setEnabled(true);

			indentView.setEnabled(true);
			cardBagView.setEnabled(true);
			paymentRecordView.setEnabled(true);

			merchantView.setEnabled(true);
			couponView.setEnabled(true);

			merchantLayout.setEnabled(true);
			deliveryView.setEnabled(true);
		}
	}

	@Override
	public void onRequestFailed(String apiCode, String errorMgs) {
		ToastUtil.showToast(this, errorMgs);
		if (userInfoLoaded && apiCode.equals("get_user_info")) {
			List<UserInfoBean> userList = database.findAll(UserInfoBean.class);
			if (userList.size() > 0) {
				userInfo.setRname(userList.get(0).getRname());
				userInfo.setImg(userList.get(0).getImg());
				userInfo.setLastLogin(userList.get(0).getLastLogin());
				userInfo.setBirthday(userList.get(0).getBirthday());
			}
			userInfoLoaded = false;
			handler.sendEmptyMessage(requestUserInfo);
		} else if ("bui_manage".equals(apiCode)) {
			merchantLayout.setVisibility(View.GONE);
			System.out.println("请求商家商铺列表失败");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (codeThree == requestCode && resultCode == Activity.RESULT_OK) {
			passwordSettingView.setVisibility(View.GONE);
			changePasswordView.setText(getResources().getString(R.string.change_paswd));
			loggedIn = true;
			refreshUserView();
		}

		if (resultCode == Activity.RESULT_OK && requestUserInfo == requestCode && data != null) {
			if (data.hasExtra("userinfo")) {
				userInfo = (UserInfoBean) data.getSerializableExtra("userinfo");
				runBackgroundTask();
				refreshUserView();
				if (data.hasExtra("img") && headBitmap != null) {
					headImageView.setImageBitmap(headBitmap);
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		getParent().onBackPressed();
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.ibtn_title_right:
			startActivity(new Intent(this, SettingsActivity.class));
			break;
		case R.id.ll_setting_paswd:
			// Passing false opens the set-password screen without a toast.
			ensurePasswordSet(false);
			break;
		case R.id.tv_has_chance:
		// Both the chance text and the lottery row lead to the lottery, and both require a
		// password first.
		case R.id.ll_userinfo_rotary_draw:
			if (ensurePasswordSet(true)) {
				startActivity(new Intent(this, LotteryActivity.class));
			}
			break;
		case R.id.ll_userinfo:
			if (userInfo != null) {
				intent = new Intent(this, UserInfoUpdateActivity.class);
				// The bean goes out as a serializable extra, and onActivityResult reads it back
				// under the same "userinfo" key.
				intent.putExtra("userinfo", userInfo);
				startActivityForResult(intent, requestUserInfo);
			}
			break;
		case R.id.tv_change_paswd:
			if (loggedIn) {
				Intent pswdIntent = new Intent(this, ModifyPasswordActivity.class);
				pswdIntent.putExtra("type", ModifyPasswordActivity.TYPE_CHANGE_PASSWORD);
				startActivity(pswdIntent);
			} else {
				ensurePasswordSet(false);
			}
			break;
		case R.id.tv_userinfo_mobile:
			if (loginInfo != null) {
				if (loggedIn) {
					intent = new Intent(this, AccountChangePhoneActivity.class);
					intent.putExtra("phone", loginInfo.getMobile());
					startActivityForResult(intent, codeFour);
				} else {
					ToastUtil.showToast(this, R.string.setting_pswd_first);
				}
			}
			break;
		case R.id.ll_userinfo_myinfo:
			if (!loggedIn) {
				ToastUtil.showToast(this, R.string.setting_pswd_first);
				// Return and break end the same way here, since nothing follows the switch.
				return;
			}
			startActivity(new Intent(this, UserNewsActivity.class));
			break;
		case R.id.ll_userinfo_address:
			startActivity(new Intent(context, AddressManageActivity.class));
			break;
		case R.id.ll_userinfo_wifi:
			// Wifi manager activity.
			startActivity(new Intent(this, WifiManagerActivity.class));
			break;

		case R.id.cb_wifi_switch:
			// isChecked already reflects the state after the tap. Enabling Wi-Fi also starts
			// UserActivityRefreshTask, and either direction disables the switch until
			// updateWifiSwitch sees a settled state.
			if (wifiSwitch.isChecked()) {
				try {
					wifiManager.setWifiEnabled(true);
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtil.showToast(this, "打开wifi失败，请检查是否已拦截");
				}
				Executor exec = RequestManager.executor;
				exec.execute(new UserActivityRefreshTask(this));
				wifiSwitch.setEnabled(false);
			} else {
				try {
					wifiManager.setWifiEnabled(false);
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtil.showToast(this, "关闭wifi失败，请检查是否已拦截");
				}
				wifiSwitch.setEnabled(false);
			}
			break;

		case R.id.ll_userinfo_merchant:
			if (!loggedIn) {
				ToastUtil.showToast(this, R.string.setting_pswd_first);
				return;
			}
			// Enter the merchant store list.
			if (shopList != null && shopList.size() > 0) {
				// With exactly one shop, its main screen opens directly, with that BTokenBuibean
				// passed as the "bui_id" extra; two or more shops open the list screen.
				if (shopList.size() == 1) {
					Intent shopMainIntent = new Intent(this, ShopMainActivity.class);
					shopMainIntent.putExtra("bui_id", shopList.get(0));
					startActivity(shopMainIntent);
				} else {
					intent = new Intent(this, ShopListActivity.class);
					startActivity(intent);
				}
			} else {
				LogUtil.logVerbose(UserActivity.class.getSimpleName(), this.getString(R.string.no_manager_mer));
			}
			break;
		case R.id.ll_userinfo_myrecommend:
			if (ensurePasswordSet(true)) {
				startActivity(new Intent(this, MyRecommendList.class));
			}
			break;
		case R.id.ll_userinfo_mydelivery:
			if (!loggedIn) {
				ToastUtil.showToast(this, R.string.setting_pswd_first);
				return;
			}
			intent = new Intent(this, MyDeliveryActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_userinfO_payrecord:
			if (!loggedIn) {
				ToastUtil.showToast(this, R.string.setting_pswd_first);
				return;
			}
			intent = new Intent(this, PaymentRecordActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_userinfo_myindent:
			if (!loggedIn) {
				ToastUtil.showToast(this, R.string.setting_pswd_first);
				return;
			}
			startActivity(new Intent(this, MyIndentFragmentActivity.class));

			// Opening the orders screen cancels the order notification and zeroes the order count
			// that updateCountBadges shows.
			NewsReadMarker.cancelNotification(this, "update_indent", 0);
			MyApplication.newsCounter.dingNewsNumber = 0;
			break;
		case R.id.ll_userinfo_coupon:
			if (!loggedIn) {
				ToastUtil.showToast(this, R.string.setting_pswd_first);
				return;
			}
			intent = new Intent(this, MyCouponActivity.class);
			intent.putExtra("isuser", true);
			startActivity(intent);
			// The coupon hint is hidden once the coupon screen has been opened.
			couponHintView.setVisibility(View.GONE);
			break;
		case R.id.ll_userinfo_mycardbag:
			if (loggedIn) {
				startActivity(new Intent(this, MyCardBagActivity.class));
			} else {
				ToastUtil.showToast(this, R.string.setting_pswd_first);
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews, which looks up every view by id.
		setContentView(R.layout.user_main);
		initViews();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (broadcastReceiver != null) {
			unregisterReceiver(broadcastReceiver);
		}
		// Mirrors the two registrations made in onResume.
		wifiStatusWatcher.unregister();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// onResume runs right after this; if userInfoLoaded is still false there, the same
		// combined request is sent a second time.
		requestUserData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!userInfoLoaded) {
			requestUserData();
		}

		// A list already held in memory shows the entry without touching the database.
		if (shopList != null && shopList.size() > 0) {
			merchantLayout.setVisibility(View.VISIBLE);
		} else {
			loadShopCache();
		}

		updateMerchantNews();

		registerMsgReceiver();

		wifiStatusWatcher.register();
		// The login state is read again from LoginInfoBean on every resume, overriding the current
		// loggedIn value.
		updateLoginState(LoginInfoBean.getInstance(this).isLogin());
	}
}
