package com.lornebex.client.ui.wifi;

/** 
 * ClassName:WifiConnectState <br/> 
 * 功能说明:WIFI连接状态
 */  
public enum WifiConnectState {
	START_ERROR, // 防蹭网程序启动失败
	NO_WIFI, // 当前没有使用WIFI
	NO_SPECIFIED_WIFI, // 没有连接指定wifi
	OTHER_WIFI, // 连接的是其他wifi
	CONNECTED_SPECIFIED_WIFI, // 连接指定wifi
	CONNECTED_ERROR, // 执行连接WIFI过程中出现异常
	DEFAULT, // 默认
	LEVEL_WEAK, // WIFI信号微弱
}
