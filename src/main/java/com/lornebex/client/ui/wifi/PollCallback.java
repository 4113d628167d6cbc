package com.lornebex.client.ui.wifi;

/** 
 * ClassName:PollCallback <br/> 
 * 功能说明: 轮询线程回调
 */  
public interface PollCallback {	
	/**
	 * 
	 * onPoll:(每次轮询时回调) <br/>
	 */
	public void onPoll();
}
