/*
 * Stop marker that starts enabled. A PollingThread holding it ends after its next poll once it is
 * disabled.
 */
package com.lornebex.client.ui.wifi;

/** 
 * ClassName:RunFlag <br/> 
 * 功能说明: 线程终止标记
 */  
public class RunFlag{
	private boolean enabled;

	public RunFlag(){
		enabled = true;
	}

	public void setEnabled(boolean isEnabled){
		enabled = isEnabled;
	}

	public boolean getEnabled(){
		return enabled;
	}
}
