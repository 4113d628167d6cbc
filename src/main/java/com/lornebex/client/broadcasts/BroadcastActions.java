/*
 * Action strings and key names shared across the app; ReceiverRegistry filters on APP_EXIT_ACTION
 * and MSG_BROAD_ACTION, so a sender must use the same constant text or its broadcast reaches none
 * of those receivers.
 */
package com.lornebex.client.broadcasts;

public interface BroadcastActions {
    // 退出程序
    public static final String APP_EXIT_ACTION = "com.lornebex.client.appexit";
    // wifi认证状态变化的广播action
    public static final String WIFI_AUTH_CHANGE_ACTION = "com.lornebex.client.broadcasts.WifiAuthChange";
    // 定位地址变化key
    public static final String LOCATION_ADDRESS_KEY = "receiver_location_address";
    // 支付状态变化key
    public static final String PAY_MANAGE_KEY = "receiver_paymanage";
    // 未登录状态广播
    public static final String NO_LOGIN_ACTION = "com.lornebex.client.nologin";
    // msg广播
    public static final String MSG_BROAD_ACTION = "com.lornebex.client.msg_broad";
}
