/*
 * Advances the pager by one page every 4000 ms while running is true, by re-posting itself on a
 * main-looper Handler. setRunning(true) schedules the first tick, and setRunning(false) clears the
 * flag and removes pending posts.
 */
package com.lornebex.client.ui.launch;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;

/**
 * 自动滚动
 *
 */
public class AutoScroller implements Runnable {

	final int intervalMillis = 4000;
	private ViewPager viewPager;
	private Handler handler;

	public AutoScroller(Context context, ViewPager vp) {
		this.handler = new Handler(context.getMainLooper());
		this.viewPager = vp;
	}

	public void setViewPager(ViewPager vp) {
		this.viewPager = vp;
	}

	public void setRunning(boolean run) {
		this.running = run;
		if (run) {
			handler.postDelayed(this, intervalMillis);
		} else {
			handler.removeCallbacks(this);
		}
	}

	public boolean isRunning() {
		return running;
	}

	private boolean running = false;

	@Override
	public void run() {
		// The flag check ends the chain, because a tick that finds running false makes no further
		// post.
		if (running) {
			final int position = viewPager.getCurrentItem() + 1;
			viewPager.setCurrentItem(position);
			handler.postDelayed(this, intervalMillis);
		}
	}

}
