package com.lornebex.client;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.lornebex.client.bean.LoginInfoBean;
import com.lornebex.client.bean.ShoppingCartBean;
import com.lornebex.client.config.AppState;
import com.lornebex.client.dbbean.MerchantModel;
import com.lornebex.client.report.CrashReporter;
import com.lornebex.client.util.LocationHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.HashMap;
import java.util.Map;

/**
 * The application: keeps the app context, the merchant whose Wi-Fi the phone is on, the shopping
 * cart, the unread counts, the shop router and the location state.
 */
public class MyApplication extends Application {

	private static MyApplication app;

	/** Unread counts behind the badges. */
	public static final NewsCounter newsCounter = new NewsCounter();
	/** The shop router the phone is on. */
	public static final RouterInfo routerInfo = new RouterInfo();
	/** Merchants looked up while on a shop's Wi-Fi; emptied on every disconnect. */
	public static final Map<String, MerchantModel> merchantCache = new HashMap<String, MerchantModel>();

	private static volatile MerchantModel currentMerchant;

	/** Set once a location fix (or its failure) has been published; startLocation clears it. */
	public static boolean locationReceived;
	/** Whether the next run of failed fixes is told to the user; told once. */
	public static boolean notifyLocationFailure = true;
	/** Set when the user asked to refresh the location; the home screens then react to a move. */
	public static boolean locationRefreshEnabled;
	public static boolean inBackground;
	/** Height of the main tab bar. */
	public static int tabBarHeight;

	private ShoppingCartBean shoppingCart;

	@Override
	public void onCreate() {
		super.onCreate();
		app = this;
		CrashReporter.getInstance().init(this);
		CrashReporter.getInstance().sendReportFiles();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	public static MyApplication getInstance() {
		return app;
	}

	public static Context getAppContext() {
		return app;
	}

	public static MerchantModel getCurrentMerchant() {
		return currentMerchant;
	}

	public static void setCurrentMerchant(MerchantModel merchant) {
		currentMerchant = merchant;
	}

	/** True while the phone is on a merchant's Wi-Fi. */
	public static boolean isShopConnected() {
		MerchantModel merchant = currentMerchant;
		return merchant != null && !TextUtils.isEmpty(merchant.getBuiID());
	}

	/** Forgets the stored login (tokens, mobile, password, user id). */
	public void clearLoginState() {
		LoginInfoBean.getInstance(this).clearData();
	}

	/** The cart, loaded from the database on first use for the chosen address. */
	public synchronized ShoppingCartBean getShoppingCart() {
		if (shoppingCart == null) {
			shoppingCart = new ShoppingCartBean(this, AppState.defaultAddressId);
		}
		return shoppingCart;
	}

	/** Starts a new fix; BaiduLocationListener publishes it and stops again. */
	public void startLocation() {
		locationReceived = false;
		LocationHelper.getInstance().startLocation(this, "bd09ll", new BaiduLocationListener(this));
	}

	public void stopLocation() {
		LocationHelper.getInstance().stopLocation();
	}
}
