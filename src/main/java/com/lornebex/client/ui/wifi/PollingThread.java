/*
 * Background thread that calls a poll callback over and over, sleeping a fixed interval between
 * calls. A loop stops in three ways: the instance flag is set to false through setRunning, a
 * RunFlag passed in is disabled, or the static keepRunning flag, which all instances share, is
 * cleared. The flags are checked only after each poll, so one more onPoll call can happen after a
 * stop is requested.
 */
package com.lornebex.client.ui.wifi;

import android.os.SystemClock;

import com.lornebex.client.MyApplication;
import com.lornebex.client.R;
import com.lornebex.client.util.LogUtil;

/** 
 * ClassName:PollingThread <br/> 
 * 功能说明:轮询线程
 */  
public class PollingThread extends Thread{

	/**
	 * Shared by every PollingThread. Clearing it ends each loop after its current poll.
	 */
	public static volatile boolean keepRunning = true;
	
	private volatile boolean running = true;

	private int intervalMs;

	private PollCallback callback;

	final private String logTag = PollingThread.class.getSimpleName();
	
	private RunFlag stopFlag;

	/**
	 * With no callback, run returns at once, so setCallback must be called before start.
	 */
	public PollingThread(int anIntervalMilliseconds){
		this(anIntervalMilliseconds,null,null);
	}

	public PollingThread(int anIntervalMilliseconds,PollCallback anCallback){
		this(anIntervalMilliseconds,anCallback,null);
	}
	
	public PollingThread(int anIntervalMilliseconds,PollCallback anCallback,RunFlag aStopFlag){
		intervalMs = anIntervalMilliseconds;
		this.callback = anCallback;
		this.stopFlag = aStopFlag;
	}

	public PollingThread(int anIntervalMilliseconds,RunFlag aStopFlag){
		this(anIntervalMilliseconds,null,aStopFlag);
	}
	
	public void setInterval(int anIntervalMilliseconds){
		intervalMs = anIntervalMilliseconds;
	}

	public void setCallback(PollCallback anCallback){
		this.callback = anCallback;
	}

	public void setRunning(boolean anRunning){
		running = anRunning;
	}

	public boolean getRunning(){
		return running;
	}

	/**
	 * Thread.run does nothing here because no Runnable is given. The loop body starts with the
	 * poll and sleeps last. For example, an interval of 1000 polls roughly once a second plus
	 * however long onPoll takes.
	 */
	public void run() {
		super.run();
		if(callback!=null){
			while(running){
				callback.onPoll();
				if(stopFlag!=null&&!stopFlag.getEnabled()){
					LogUtil.logInfo(logTag, MyApplication.getAppContext().getString(R.string.thread_destroy));
					break;
				}else if(!keepRunning) {
					LogUtil.logInfo(logTag, MyApplication.getAppContext().getString(R.string.thread_destroy));
					break;
				}
				// A changed interval only applies from the next sleep.
				SystemClock.sleep(intervalMs);
			}
		}
	}
}
