/*
 * Hosts five main screens as tab content and switches between them from a bottom radio group,
 * keeping the tab host and the checked radio button in step. Creation builds the tabs, schedules a
 * delayed init message, registers login, exit and location receivers, and then routes the
 * launching intent; later intents arrive through onNewIntent and take the same route. Network
 * replies and posted badge updates go through one Handler backed by TabMessageHandler. Other
 * screens reach this activity through the static instance, which is set in onCreate and cleared in
 * onDestroy.
 */
package com.lornebex.client;

import android.app.Dialog;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;

import com.lornebex.client.bean.LoginInfoBean;
import com.lornebex.client.bean.ShoppingCartBean;
import com.lornebex.client.broadcasts.ReceiverRegistry;
import com.lornebex.client.database.UserNewsDb;
import com.lornebex.client.net.RequestManager;
import com.lornebex.client.util.LogUtil;
import com.lornebex.client.util.LoginStateUtils;
import com.lornebex.client.util.MerchantHelper;
import com.lornebex.client.ui.HomePageActivityNew;
import com.lornebex.client.ui.delivery.DeliveryMerchantListActivity;
import com.lornebex.client.ui.merchant.MerMainFragmentActivity;
import com.lornebex.client.ui.merchant.MerchantListActivity;
import com.lornebex.client.ui.merchant.MerchantMainActivity;
import com.lornebex.client.ui.product.CategorizationActivity;
import com.lornebex.client.ui.shoppingcart.ShoppingCartActivity;
import com.lornebex.client.ui.usercenter.UserActivity;
import com.lornebex.client.ui.wifi.WifiManagerActivity;
import com.lornebex.client.web.WebDisposeActivity;
import com.lornebex.client.widget.BubbleRadioButton;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.FinalDb;

public class TabMainActivity extends TabActivity implements View.OnClickListener{
	
	/**
	 * Message code sent to the handler three seconds after onCreate; the handler's own callback
	 * decides what happens then.
	 */
	static final int WHAT_DELAYED_INIT = 291;
	
	private RadioButton homeButton;
	public RadioButton deliveryButton;
	public RadioButton categoryButton;
	BubbleRadioButton cartButton;
	private RadioButton userButton;
	private BroadcastReceiver loginReceiver, logoutReceiver;
	private LocationReceiver locationReceiver;
	
	private ImageView userDotView;
	
	private final String className = getClass().getSimpleName();
	
	
	/**
	 * Tab index from the launching intent's setCurrentTab extra; it stays 0, the home tab, when
	 * that extra is absent.
	 */
	private int initialTab = 0;
	
	
	
	/**
	 * Comma-joined request keys posted together in one call by requestHomeData.
	 */
	String homeDataKeys = "get_btoken,reward_setinfo,puser_default_addr";
	/**
	 * Starts as one key; requestTakeoutTip widens it to two keys when a btoken is present.
	 */
	String takeoutTipKeys = "puser_takeout_tip";
	
	private final int firstTab = 1;
	private final int secondTab = 2;
	private RelativeLayout radioLayout;
	/**
	 * Last s_n extra from a product_list intent; addFallbackTabs passes it to the category screen
	 * only if it is set before the tabs are built.
	 */
	String sn;
	
	private ShoppingCartBean cartBean;
	
	private Dialog exitDialog = null;
	private int lastClickedId;  //记住上一次css单击事件的控件ID

	FinalDb db;
	LoginInfoBean loginInfo;

	public static int tabBarHeight;
	
	/**
	 * Routes an incoming intent by its extras, and the first matching key in this chain wins, so
	 * an intent carrying both delivery and me opens only the delivery tab. Checking a radio button
	 * fires the group listener, which moves the tab host.
	 */
	private void handleIntent(Intent intent){
		if(intent == null){
			return;
		}
		if (intent.hasExtra("onFirstLoad")) {
			tabRadioGroup.check(R.id.radio_button1);
		}else if (intent.hasExtra("bui_id")) {
			startActivity(new Intent(this, MerchantMainActivity.class).putExtra("bui_id", intent.getStringExtra("bui_id")));
		} else if (intent.hasExtra("bui_list")) {
			startActivity(new Intent(this, MerchantListActivity.class));
		} else if (intent.hasExtra("delivery_type_id")) {
			showDeliveryMerchants(intent.getStringExtra("delivery_type_id"));
		} else if (intent.hasExtra("delivery")) {
			showDeliveryMerchants(null);
		} else if (intent.hasExtra("me")) {
			tabRadioGroup.check(R.id.radio_button4);
		} else if (intent.hasExtra("home")) {
			tabRadioGroup.check(R.id.radio_button0);
		}else if(intent.hasExtra("product_list")){		//被外跳
			sn=intent.getStringExtra("s_n");
			tabRadioGroup.check(R.id.radio_button2);
			if(CategorizationActivity.instance !=null)
			CategorizationActivity.instance.openGoodsList(sn,intent.getStringExtra("key_id"));
		}else if(intent.hasExtra("category")){
			tabRadioGroup.check(R.id.radio_button2);
		}else if(intent.hasExtra("cart")){
			tabRadioGroup.check(R.id.radio_button3);
		}
		// Handled apart from the chain above, so a custom_action can open a second screen on top
		// of a tab switch. Any value other than net opens the Wi-Fi screen.
		if(intent.hasExtra("custom_action")){
			Intent i;
			if(intent.getStringExtra("custom_action").equals("net")){
				i=new Intent(this, WebDisposeActivity.class);
				if(intent.getExtras()!=null){	//web连接参数
					i.putExtras(intent.getExtras());
				}
			}else{
				i=new Intent(this, WifiManagerActivity.class);
			}
			startActivity(i);
		}
		
		// Clearing the extras after routing keeps the same intent object, such as the one from
		// getIntent(), from being routed again later.
		Bundle extras = intent.getExtras();
		if (extras != null) {
			intent.replaceExtras((Bundle) null);
		}
	}
	
	/**
	 * Switches to the delivery tab, then asks the live delivery list to select a type; an empty or
	 * null id, or no live list, just leaves the tab shown.
	 */
	private void showDeliveryMerchants(String deliveryTypeId) {
		tabRadioGroup.check(R.id.radio_button1);
		if (!TextUtils.isEmpty(deliveryTypeId)
				&& DeliveryMerchantListActivity.instance != null) {
			DeliveryMerchantListActivity.instance.selectType(deliveryTypeId);
		}
		
	}
	
	/**
	 * Each receiver registered here is unregistered in onDestroy.
	 */
	private void registerReceivers() {
		loginReceiver = ReceiverRegistry.registerMsgReceiver(this, new LoginStateListener(this));
		logoutReceiver =ReceiverRegistry.registerAppExitReceiver(this, new CloseActivityReceiver(TabMainActivity.this));
		locationReceiver = new LocationReceiver(this);
		IntentFilter locationFilter = new IntentFilter("receiver_location_address");
		// The location broadcast is sent ordered, so the highest priority places this receiver
		// among the first to get it.
		locationFilter.setPriority(Integer.MAX_VALUE);
		registerReceiver(locationReceiver, locationFilter);
	}
	
	
	public RadioGroup tabRadioGroup;
	TabHost tabHost;
	
	/**
	 * Callers must null-check this, since it is null before onCreate and after onDestroy.
	 */
	public static TabMainActivity instance;
	
	private void bindViews(){
		userDotView = (ImageView) findViewById(R.id.iv_main_user_dot);
		homeButton = (RadioButton) findViewById(R.id.radio_button0);
		deliveryButton = (RadioButton) findViewById(R.id.radio_button1);
		categoryButton = (RadioButton) findViewById(R.id.radio_button2);
		cartButton = (BubbleRadioButton) findViewById(R.id.radio_button3);
		userButton = (RadioButton) findViewById(R.id.radio_button4);
		radioLayout = (RelativeLayout)findViewById(R.id.rl_mian_radio);
	}
	
	/**
	 * Builds the ten tab entries and selects the first shown tab; only then does it wire the radio
	 * listener and click handlers and ask for the welcome banner.
	 */
	private void initTabs(){
		setContentView(R.layout.maintabs);
		bindViews();
		
		tabHost = this.getTabHost();
		
		Intent homeIntent = new Intent().setClass(this, HomePageActivityNew.class);
		
		TabSpec homeTabSpec = tabHost.newTabSpec("tab0").setIndicator("tab0").setContent(homeIntent);
		tabHost.addTab(homeTabSpec);

		Intent deliveryIntent = new Intent().setClass(this,
				DeliveryMerchantListActivity.class);
		if (MyApplication.getCurrentMerchant() != null && !TextUtils.isEmpty(MyApplication.getCurrentMerchant().getBuiID())) {
			deliveryIntent.putExtra("bui_id", MyApplication.getCurrentMerchant().getBuiID());
		}
		TabSpec deliveryTabSpec = tabHost.newTabSpec("tab1").setIndicator("tab1")
				.setContent(deliveryIntent);
		tabHost.addTab(deliveryTabSpec);

		Intent mallIntent = new Intent().setClass(this, CategorizationActivity.class);
		TabSpec mallTabSpec = tabHost.newTabSpec("tab2").setIndicator("tab2")
				.setContent(mallIntent);
		tabHost.addTab(mallTabSpec);

		Intent shopIntent = new Intent().setClass(this,ShoppingCartActivity.class);
		TabSpec shopTabSpec = tabHost.newTabSpec("tab3").setIndicator("tab3")
				.setContent(shopIntent);
		tabHost.addTab(shopTabSpec);

		Intent userIntent = new Intent().setClass(this, UserActivity.class);
		TabSpec userTabSpec = tabHost.newTabSpec("tab4").setIndicator("tab4")
				.setContent(userIntent);
		tabHost.addTab(userTabSpec);
		
		// Adds five more entries at indexes 5 to 9 with the same tags; the radio group reaches
		// only 0 to 4, and index 8 is the merchant screen used by selectMerchantCategory and
		// refreshMerchant.
		addFallbackTabs();
		
		// selectTab checks a radio button before the group listener exists, so that check does not
		// also call setCurrentTab through the listener.
		selectTab(initialTab);
		
		tabRadioGroup = (RadioGroup) findViewById(R.id.main_radio);
		
		
		// Read half a second later because the group has no measured height until layout has run;
		// the value goes to MyApplication, not to this class's tabBarHeight.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				MyApplication.tabBarHeight = tabRadioGroup.getHeight();
			}
		}, 500l);
		
		// Maps each of the five radio ids to tab indexes 0 to 4; any other id leaves the tab
		// unchanged.
		tabRadioGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.radio_button0:
					tabHost.setCurrentTab(0);
					break;
				case R.id.radio_button1:
					tabHost.setCurrentTab(1);
					break;
				case R.id.radio_button2:
					tabHost.setCurrentTab(2);
					break;
				case R.id.radio_button3:
					tabHost.setCurrentTab(3);
					break;
				case R.id.radio_button4:
					tabHost.setCurrentTab(4);
					break;
				default:
					break;
				}
			}
		});
		
		homeButton.setOnClickListener(this);
		deliveryButton.setOnClickListener(this);
		categoryButton.setOnClickListener(this);
		userButton.setOnClickListener(this);
		cartButton.setOnClickListener(this);
		requestWelcomeBanner();
	}

	final void addFallbackTabs() {
		Intent homeIntent = new Intent().setClass(this, HomePageActivityNew.class);
		TabSpec homeTabSpec = tabHost.newTabSpec("tab0").setIndicator("tab0").setContent(homeIntent);
		tabHost.addTab(homeTabSpec);

		Intent deliveryIntent = new Intent().setClass(this, DeliveryMerchantListActivity.class);
		TabSpec deliveryTabSpec = tabHost.newTabSpec("tab1").setIndicator("tab1")
				.setContent(deliveryIntent);
		tabHost.addTab(deliveryTabSpec);

		Intent mallIntent = new Intent().setClass(this, CategorizationActivity.class);
		// An empty or null sn adds no extra, so the category screen starts without one.
		if (!TextUtils.isEmpty(sn)) {
			mallIntent.putExtra("s_n", sn);
		}
		TabSpec mallTabSpec = tabHost.newTabSpec("tab2").setIndicator("tab2")
				.setContent(mallIntent);
		tabHost.addTab(mallTabSpec);

		Intent shopIntent = new Intent().setClass(this, MerMainFragmentActivity.class);
		TabSpec shopTabSpec = tabHost.newTabSpec("tab3").setIndicator("tab3")
				.setContent(shopIntent);
		tabHost.addTab(shopTabSpec);

		Intent userIntent = new Intent().setClass(this, UserActivity.class);
		TabSpec userTabSpec = tabHost.newTabSpec("tab4").setIndicator("tab4")
				.setContent(userIntent);
		tabHost.addTab(userTabSpec);
	}
	
	/**
	 * Posts the stored coordinates under the welcome_banner key; a missing latitude or longitude
	 * is left out of the params, and the reply comes back through handler.
	 */
	private void requestWelcomeBanner() {
		Map<String, String> params = new HashMap<String, String>();
		String lat = LoginInfoBean.getInstance(TabMainActivity.this).getLocationLat();
		String lot = LoginInfoBean.getInstance(TabMainActivity.this).getLocationLot();
		if (lat != null) {
			params.put("lat", lat);
		}
		if (lot != null) {
			params.put("lot", lot);
		}
		RequestManager mRequestManager = RequestManager
				.getInstance(TabMainActivity.this);
		mRequestManager.postParams("welcome_banner", handler, params);
	}
	
	/**
	 * Sends the homeDataKeys request with no params, and results are delivered to handler.
	 */
	final void requestHomeData() {
		RequestManager mRequestManager = RequestManager
				.getInstance(TabMainActivity.this);
		mRequestManager.postParams(homeDataKeys, handler, null);
	}
	
	/**
	 * A new dialog is built only when none exists or the old one is hidden, so repeated back
	 * presses show at most one exit dialog. Errors thrown by show() are printed and ignored.
	 */
	private synchronized void showExitDialog(){
		if(exitDialog == null || !exitDialog.isShowing()){
			exitDialog = null;
			exitDialog = new Dialog(TabMainActivity.this, R.style.myDialogTheme);
			LayoutInflater inflater = LayoutInflater
					.from(TabMainActivity.this);
			View view = inflater.inflate(R.layout.exit, null);
			exitDialog.setContentView(view);

	        Button exitBtn = (Button) view.findViewById(R.id.btn_exit_sure);
	        Button cancelBtn = (Button) view.findViewById(R.id.btn_exit_cancel);
	        exitBtn.setOnClickListener(this);
	        cancelBtn.setOnClickListener(this);
	        try{
	        	exitDialog.show();
	        } catch(Exception e){
				e.printStackTrace();
	        }
		}
	}
	
	/**
	 * Sets the tab host and checks the matching radio button; any value other than 1 to 4 falls to
	 * home, so selectTab(7) or selectTab(-1) shows tab 0.
	 */
	public void selectTab(int tab) {
		if (tab == 1) {
			tabHost.setCurrentTab(1);
			RadioButton tabRadio = (RadioButton) findViewById(R.id.radio_button1);
			tabRadio.setChecked(true);
		} else if (tab == 2) {
			tabHost.setCurrentTab(2);
			RadioButton tabRadio = (RadioButton) findViewById(R.id.radio_button2);
			tabRadio.setChecked(true);
		} else if (tab == 3) {
			tabHost.setCurrentTab(3);
			RadioButton tabRadio = (RadioButton) findViewById(R.id.radio_button3);
			tabRadio.setChecked(true);
		} else if (tab == 4) {
			tabHost.setCurrentTab(4);
			RadioButton tabRadio = (RadioButton) findViewById(R.id.radio_button4);
			tabRadio.setChecked(true);
		} else {
			tabHost.setCurrentTab(0);
			RadioButton tabRadio = (RadioButton) findViewById(R.id.radio_button0);
			tabRadio.setChecked(true);
		}

	}
	/**
	 * Runs on every resume; with a btoken the request covers both keys, otherwise only the takeout
	 * tip.
	 */
	private void requestTakeoutTip() {
		if (!TextUtils.isEmpty(loginInfo.getBtoken())) {
			takeoutTipKeys = "puser_takeout_tip,get_buis_tip";
		}
		RequestManager.getInstance(TabMainActivity.this).postParams(takeoutTipKeys, handler, null);
	}
	
	
	/**
	 * Copies the count of unchecked rows from UserNewsDb into the shared news counter and does not
	 * redraw anything itself.
	 */
	public void refreshNewsNumber(){
		int newsNumber = new UserNewsDb(this).countUnchecked();
		MyApplication.newsCounter.newsCenterNewsNumber = newsNumber;
	}
	
	/**
	 * A num below zero means the count is read from the cart bean. The count is capped at 99, so
	 * -1 with 120 goods shows 99, and a count of 0 or less hides the bubble. The number itself is
	 * applied later by a BadgeCountUpdater posted to handler.
	 */
	public void updateCartBubble(final int num) {
		if(cartButton!=null){
			int count = num < 0 ? cartBean.getGoodsCount() : num;
			if (count >= 99) {
				count = 99;
			}
			if (count <= 0) {
				cartButton.setShowBubble(false);
				cartButton.invalidate();
				
			} else {
				if (!cartButton.getShowBubble()) {
					cartButton.setShowBubble(true);
				}
				handler.post(new BadgeCountUpdater(this, count));
			}
		}
	}
	
	public void selectMerchantCategory(String cateName) {
		// The merchant page is the fourth of the fallback tabs (index 5 + 3); radio 3 is the cart.
		tabHost.setCurrentTab(8);
		if (MerMainFragmentActivity.instance != null) {
			MerMainFragmentActivity.instance.showBuiInfo(cateName);
		}
	}
	
	/**
	 * Shows the merchant entry at index 8 and refreshes its content only when a merchant was
	 * selected and that screen is live.
	 */
	public void refreshMerchant(boolean merchantSelected) {
		tabHost.setCurrentTab(8);
		if (merchantSelected
				&& MerMainFragmentActivity.instance != null) {
			MerMainFragmentActivity.instance
					.showMerchantInfo(MyApplication.getCurrentMerchant());
		}
	}
	
	/**
	 * Shows the dot only while the shared counter reports news for the user block; onResume calls
	 * this each time.
	 */
	public void updateUserDot() {
		if (MyApplication.newsCounter.hasNewsMsgToUserBlock()) {
			userDotView.setVisibility(View.VISIBLE);
		} else {
			userDotView.setVisibility(View.GONE);
		}
	}	
	
	
	@Override
	public void onBackPressed() {
		showExitDialog();
	}

	/**
	 * One handler serves network replies, the delayed init message and badge updates, all on the
	 * thread that created the activity.
	 */
	Handler handler = new Handler(new TabMessageHandler(this));

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_exit_sure:
			if(exitDialog != null){
				exitDialog.dismiss();
				exitDialog = null;
			}else{
				exitDialog = null;
			}
			try {
				// Sends the user to the home screen instead of finishing, so this task stays in
				// the background; a home app that rejects the intent is only logged.
				Intent intentExit = new Intent(Intent.ACTION_MAIN);
				intentExit.addCategory(Intent.CATEGORY_HOME);
				intentExit.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intentExit.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intentExit.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				startActivity(intentExit);
			} catch (Exception e) {
				e.printStackTrace();
				LogUtil.logVerbose("TabMainActivity", "系统桌面接收软件有问题，不能接收Intent.CATEGORY_HOME，要系统修改");
			}
			break;
		case R.id.btn_exit_cancel:
			if (exitDialog != null) {
				exitDialog.dismiss();
				exitDialog = null;
			} else {
				exitDialog = null;
			}
			break;
		// Tapping the delivery button while the live delivery screen's list layout is visible
		// calls showMerchantList on that screen.
		case R.id.radio_button1:
				if(DeliveryMerchantListActivity.instance != null){
					if(DeliveryMerchantListActivity.instance.listLayout.getVisibility() == View.VISIBLE){
						DeliveryMerchantListActivity.instance.showMerchantList();
					}
				}
			break;
		default:
			break;
		}
		lastClickedId = v.getId();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(getIntent() != null && getIntent().hasExtra("setCurrentTab")) {
			initialTab = getIntent().getIntExtra("setCurrentTab", 0);
		}
		db = FinalDb.create(TabMainActivity.this);
		loginInfo = LoginInfoBean.getInstance(TabMainActivity.this);
		cartBean = ((MyApplication) getApplication()).getShoppingCart();
		initTabs();
		handler.sendEmptyMessageDelayed(WHAT_DELAYED_INIT, 3000);
		registerReceivers();
		instance = this;
		MerchantHelper.markNewsRead(TabMainActivity.this);
		handleIntent(getIntent());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(loginReceiver != null)
			unregisterReceiver(loginReceiver);
		if(logoutReceiver != null)
			unregisterReceiver(logoutReceiver);
		if(locationReceiver != null)
			unregisterReceiver(locationReceiver);
		instance = null;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		handleIntent(intent);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		LoginStateUtils.restoreLoginState(this, savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		updateUserDot();
		refreshNewsNumber();
	    requestTakeoutTip();
	    radioLayout.setVisibility(View.VISIBLE);
		tabRadioGroup.setVisibility(View.VISIBLE);
	    // Passing -1 makes the bubble read the current count from the cart.
	    updateCartBubble(-1);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Login state is saved and restored with this activity's bundle through LoginStateUtils.
		super.onSaveInstanceState(outState);
		LoginStateUtils.saveLoginState(this, outState);
	}
}
