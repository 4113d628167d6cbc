/*
 * Schedules a repeating alarm that starts MsgService with a "pulse" extra every pulseIntervalMs,
 * and holds the state that HeartbeatThread shares: the unanswered send records, the last send
 * result and the Wi-Fi wake helper. startPulse arms the alarm only while alarmManager is null, so
 * repeated calls keep one schedule. stopPulse cancels it, resets alarmManager so a later start
 * re-arms, clears pulseLog and releases the wake helper. runPulseThread starts a new
 * HeartbeatThread on each call.
 */
package com.net.session;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.lornebex.client.MyApplication;
import com.lornebex.client.service.MsgService;
import com.lornebex.client.ui.wifi.WifiWakeLock;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

// 心跳定时器
public class HeartbeatScheduler
{
	// 允许未回应的心跳次数
	public static final int missedLimit = 5;
	// 最后一次心跳
	public static int lastPulseSecs = 0;
	// 心跳包发送的时间间隔
	public static final int pulseIntervalMs = 300000;
	private static AlarmManager alarmManager;
	private static PendingIntent pulseIntent;
	static long lastPulse;
	/**
	 * Created when the class first loads, so MyApplication.getInstance() must already return the
	 * application by then.
	 */
	static WifiWakeLock wifiHelper = new WifiWakeLock(MyApplication.getInstance());
	// 已发送但未回应的心跳
	static List<Long> pulseLog = Collections.synchronizedList(new ArrayList<Long>());
	
	
	public static void startPulse()	{
		if (alarmManager == null) {
			// 获得闹钟服务
			alarmManager = (AlarmManager)MyApplication.getInstance().getSystemService(Context.ALARM_SERVICE);
			Intent service = new Intent(MyApplication.getInstance(), MsgService.class);
			service.putExtra("pulse", true);
			pulseIntent = PendingIntent.getService(MyApplication.getInstance(), 0,service, PendingIntent.FLAG_UPDATE_CURRENT
					| (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0));
			// 开启定时器:设置开始时间 、 时间间隔 、发送点
			alarmManager.setRepeating(AlarmManager.RTC, System.currentTimeMillis(), pulseIntervalMs, pulseIntent);
		}
	}
	
	public static void runPulseThread() {
		HeartbeatThread thread = new HeartbeatThread();
		thread.start();
	}

	// 停止心跳包发送
	public static void stopPulse()
	{
		if (alarmManager != null) {
			// 取消定时器
			alarmManager.cancel(pulseIntent);
			alarmManager = null;
		}
		
		pulseLog.clear();
		wifiHelper.release();
	}
}
