/*
 * Keeps the login session (mobile, password, tokens, user id, key, session id, location and the
 * pass-login flag) in memory and mirrors it in string preferences through PrefsUtils. Most setters
 * write both the field and the preference, and most getters reload from preferences only when the
 * cached field is empty, while getKey, getSessionId, getDSBtoken and getDSUserid reread every
 * time. getInstance must have been called with a non-null Context before setBtoken or clearData,
 * because it assigns the static FinalDb that setBtoken uses. clearData resets the credentials by
 * passing empty values through the setters, so preferences are cleared as well.
 */
package com.lornebex.client.bean;

import android.content.Context;
import android.text.TextUtils;

import com.lornebex.client.dbbean.BTokenBuibean;
import com.lornebex.client.util.LogUtil;
import com.lornebex.client.util.PrefsUtils;

import net.tsz.afinal.FinalDb;

public class LoginInfoBean {

	/**
	 * Single shared instance, volatile so the double-checked creation in getInstance publishes a
	 * fully built object.
	 */
	private static volatile LoginInfoBean loginBean;
	/**
	 * Replaced on every getInstance call, together with db, so they always refer to the most
	 * recent caller's context.
	 */
	private static Context mcontext;
	private static FinalDb db;

	// 存取位置信息
	public static final String LOCATION_LAT = "location_lat";
	/**
	 * The location accessors below store under the keys lat, lot and addr, not under these
	 * constant values.
	 */
	public static final String LOCATION_LOT = "location_lot";
	public static final String LOCATION_ADDR = "location_addr";

	/**
	 * Cached copies of preference values; an empty string is treated the same as not yet loaded.
	 */
	private String mobile;
	private String btoken;
	private String password;
	private String userid;
	private String lat;
	private String lot;
	private String addr;
	private String key;
	private String sessionId;
	/**
	 * Null means the preference has not been read yet; once it is set, isEnablePassLogin trusts
	 * the cached boolean.
	 */
	private String passLogin;
	private String token;
	private boolean enablePassLogin;

	private LoginInfoBean() {
	}

	/**
	 * Returns null for a null context without touching the instance; otherwise it recreates the
	 * FinalDb on each call and builds the singleton once.
	 */
	public synchronized static LoginInfoBean getInstance(Context context) {
		if (context == null) {
			return null;
		}
		mcontext = context;
		db = FinalDb.create(mcontext);
		if (loginBean == null) {
			synchronized (LoginInfoBean.class) {
				if (loginBean == null) {
					loginBean = new LoginInfoBean();
				}
			}
		}
		return loginBean;
	}

	/**
	 * Location, city and passLogin values are not reset; setBtoken also deletes every
	 * BTokenBuibean row, and the session id is stored as "0".
	 */
	public void clearData() {
		LogUtil.logInfo("logininfo", "清除用户数据");
		setToken("");
		setBtoken("");
		setMobile("");
		setPassword("");
		setUserid("");
		setKey("");
		setSessionId(0);
		setEnablePassLogin(false);
	}

	public void deleteBtoken() {
		setBtoken("");
	}

	public void deleteKey() {
		setKey("");
	}

	public void deleteMobile() {
		setMobile("");
	}

	public void deletePassword() {
		setPassword("");
	}

	public void deleteToken() {
		setToken("");
	}

	public void deleteUserid() {
		setUserid("");
	}

	/**
	 * A stored empty token is reread from preferences on every call, because the empty cache
	 * always triggers a reload.
	 */
	public String getBtoken() {
		if (TextUtils.isEmpty(btoken)) {
			btoken = PrefsUtils.getString("btoken", "");
			return btoken;
		} else {
			return btoken;
		}
	}

	/**
	 * Always rereads the preference, refreshing the cache even when it already holds a value.
	 */
	public String getDSBtoken() {
		btoken = PrefsUtils.getString("btoken", "");
		return btoken;
	}

	/**
	 * Always reloads userid; a non-numeric value such as "abc" is logged, the field is reset to
	 * "0" and 0 is returned, but the preference keeps the bad text.
	 */
	public int getDSUserid() {
		int result = 0;
		try {
			this.userid = PrefsUtils.getString("userid", "0");
			result = Integer.parseInt(loginBean.userid);
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.logException(e);
			this.userid = "0";
		}
		return result;
	}

	public String getKey() {
		key = PrefsUtils.getString("key", "");
		return key;
	}

	public String getLocationAddr() {
		if (TextUtils.isEmpty(addr)) {
			addr = PrefsUtils.getString("addr", "");
			return addr;
		}
		return addr;
	}

	public String getLocationLat() {
		if (TextUtils.isEmpty(lat)) {
			lat = PrefsUtils.getString("lat", "0");
			return lat;
		}
		return lat;
	}

	public String getLocationLot() {
		if (TextUtils.isEmpty(lot)) {
			lot = PrefsUtils.getString("lot", "0");
			return lot;
		}
		return lot;
	}

	public String getMobile() {
		if (TextUtils.isEmpty(mobile)) {
			mobile = PrefsUtils.getString("mobile", "");
			return mobile;
		} else {
			return mobile;
		}
	}

	public String getPassword() {
		if (TextUtils.isEmpty(password)) {
			password = PrefsUtils.getString("password", "");
			return password;
		} else {
			return password;
		}
	}

	/**
	 * Always rereads; after setSessionId(42) it parses "42" back to 42, and a missing value yields
	 * "0", which parses to 0.
	 */
	public long getSessionId() {
		sessionId = PrefsUtils.getString("sessionId", "0");
		if (!TextUtils.isEmpty(sessionId)) {
			return Long.parseLong(sessionId);
		} else {
			return 0;
		}
	}

	public String getToken() {
		if (TextUtils.isEmpty(token)) {
			token = PrefsUtils.getString("token", "");
			return token;
		} else {
			return token;
		}
	}

	/**
	 * Reloads when the cache is empty or "0", so a logged-out state is rechecked each call; parse
	 * failures return 0.
	 */
	public int getUserid() {
		int result = 0;
		try {
			if (TextUtils.isEmpty(userid) || "0".equals(userid)) {
				userid = PrefsUtils.getString("userid", "0");
			}
			result = Integer.parseInt(loginBean.userid);
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.logException(e);
			this.userid = "0";
		}
		return result;
	}

	/**
	 * The preference holds "1" or "0"; any other text counts as disabled.
	 */
	public boolean isEnablePassLogin() {
		if (passLogin != null) {
			return enablePassLogin;
		} else {
			passLogin = PrefsUtils.getString("enablePassLogin", "0");

			if (passLogin.equals("1")) {
				enablePassLogin = true;
			} else {
				enablePassLogin = false;
			}
			return enablePassLogin;
		}
	}

	/**
	 * 是否登录 启用免密登录时为已登录，否则依据手机号、密码和token来判断
	 * 
	 * @return true 的表示有登录
	 */
	public boolean isLogin() {
		// Pass-login counts as logged in on its own; otherwise mobile, password and token must all
		// be non-empty, and the log line masks the secrets.
		boolean isLogin = true;
		if (!isEnablePassLogin()) {
			if (getMobile().length() <= 0 || getPassword().length() <= 0
					|| getToken().length() <= 0)
				isLogin = false;
			else
				LogUtil.logVerbose("LoginInfoBean", "getMobile:" + getMobile()
						+ "   getPassword:***  getToken:***");
		}

		return isLogin;
	}

	/**
	 * Deletes all BTokenBuibean rows via an empty where clause; a failure is only printed, while
	 * the field and preference are already updated.
	 */
	public void setBtoken(String btoken) {
		this.btoken = btoken;
		PrefsUtils.putString("btoken", btoken);
		try {
			db.deleteByWhere(BTokenBuibean.class, "");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * City values live only in preferences and have no cached field or getter here.
	 */
	public void setChooseCityId(String cityId) {
		PrefsUtils.putString("choose_city_id", cityId);
	}

	public void setChooseCityCode(String cityCode) {
		PrefsUtils.putString("choose_city_code", cityCode);
	}

	public void setEnablePassLogin(boolean enablePassLogin) {
		this.enablePassLogin = enablePassLogin;
		if (enablePassLogin) {
			PrefsUtils.putString("enablePassLogin", "1");
		} else {
			PrefsUtils.putString("enablePassLogin", "0");
		}
	}

	public void setKey(String key) {
		this.key = key;
		PrefsUtils.putString("key", key);
	}

	public void setLocationAddr(String addr) {
		this.addr = addr;
		PrefsUtils.putString("addr", addr);
	}

	public void setLocationLat(String lat) {
		this.lat = lat;
		PrefsUtils.putString("lat", lat);
	}

	public void setLocationLot(String lot) {
		this.lot = lot;
		PrefsUtils.putString("lot", lot);
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
		PrefsUtils.putString("mobile", mobile);
	}

	public void setPassword(String password) {
		this.password = password;
		PrefsUtils.putString("password", password);
	}

	/**
	 * Stored as a decimal string so getSessionId can parse it back with Long.parseLong.
	 */
	public void setSessionId(long sessionId) {
		this.sessionId = (sessionId) + "";
		PrefsUtils.putString("sessionId", this.sessionId);
	}

	public void setToken(String token) {
		this.token = token;
		PrefsUtils.putString("token", this.token);
	}

	public void setUserid(String userid) {
		this.userid = userid;
		PrefsUtils.putString("userid", this.userid);
	}

}
