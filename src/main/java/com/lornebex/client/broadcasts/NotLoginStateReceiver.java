/*
 * Keeps a static synchronized list of activities; any broadcast it receives finishes every
 * non-null registered activity and leaves the list unchanged.
 */
package com.lornebex.client.broadcasts;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 程序未登录广播接收，结束已登记的页面
 * 
 */
public class NotLoginStateReceiver extends BroadcastReceiver {
    private static List<Activity> activities = Collections.synchronizedList(new LinkedList<Activity>());

    @Override
    public void onReceive(Context context, Intent intent) {
		for (int i = 0; i < activities.size(); i++) {
		    if (activities.get(i) != null) {
		    	activities.get(i).finish();
			}
		}
    }

    public static void addActivity(Activity activity) {
		// Registering the same activity twice keeps a single entry, so finish is called on it once
		// per broadcast.
		if (!activities.contains(activity)) {
		    activities.add(activity);
		}
    }

    public static void removeActivity(Activity activity) {
		if (activities.contains(activity))
		    activities.remove(activity);
    }
}
