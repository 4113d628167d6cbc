/*
 * Holds a partial wake lock so the CPU keeps running while the screen is off. acquire takes the
 * lock with no timeout. release frees it only if it is held, and if the screen is already off it
 * also asks the device to go to sleep.
 */
package com.lornebex.client.ui.wifi;

import android.content.Context;
import android.os.PowerManager;

import com.lornebex.client.MyApplication;
import com.lornebex.client.R;
import com.lornebex.client.util.LogUtil;

/** 
 * ClassName:WifiWakeLock <br/> 
 * 功能说明: 唤醒锁
 */  
public class WifiWakeLock {
	private PowerManager powerManager;

	private PowerManager.WakeLock wakeLock = null;

	private final Context context;

	private String logTag = WifiWakeLock.class.getSimpleName();

	public WifiWakeLock(Context anContext) {
		this.context = anContext;
		powerManager = (PowerManager) this.context.getSystemService(Context.POWER_SERVICE);
		// Wake locks are reference counted by default, so every acquire needs its own release.
		wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "PORTAL");
	}

	public void acquire() {
		LogUtil.logInfo(logTag, MyApplication.getAppContext().getString(R.string.get_lock));
		// No timeout is given, so the lock stays held until release is called.
		wakeLock.acquire();
	}

	public void release(){
		LogUtil.logInfo(logTag, MyApplication.getAppContext().getString(R.string.release_lock));
		if (wakeLock.isHeld()) {
			try {
				wakeLock.release();
				// The sleep request only happens when the screen is off, and any exception from it
				// is printed and ignored.
				if(powerManager != null && !powerManager.isScreenOn()){
					powerManager.goToSleep(0L);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
