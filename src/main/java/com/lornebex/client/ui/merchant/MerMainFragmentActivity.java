/*
 * Switches one layout between a merchant list and one merchant's details, showing one frame and
 * hiding the other. onCreate places the fragment from MerchantListFragment.getInstance() in the
 * list frame and a blank MerchantInfoFragment2 in the hidden info frame. showMerchantInfo and
 * showBuiInfo swap in details for a bui_id and set showingInfo, and showList reverses this. The
 * running activity is published in the static instance field from onCreate until onDestroy.
 */
package com.lornebex.client.ui.merchant;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.lornebex.client.R;
import com.lornebex.client.base.BaseFragmentActivity;
import com.lornebex.client.dbbean.MerchantModel;

public class MerMainFragmentActivity extends BaseFragmentActivity{
	public static MerMainFragmentActivity instance;
	
	private View listFrame;
	private View infoFrame;
	private MerchantListFragment listFragment;
	public boolean showingInfo = false;
	
	@Override
	protected Fragment createFragment() {
		// Returns null; onCreate places the fragments itself instead.
		return null;
	}

	public void showMerchantInfo(MerchantModel merchant) {
        // With no merchant or an empty id, no details open and the list drops its pinned merchant
        // instead.
        if (merchant != null && merchant.getBuiID() != null && !merchant.getBuiID().isEmpty()) {
        	showingInfo = true;
		    MerchantInfoFragment2 infoFragment = MerchantInfoFragment2.newInstance(merchant.getBuiID());
		    // commitAllowingStateLoss lets the switch go through even after the activity's state
		    // has been saved, at the cost of that change being lost on restore.
		    fragmentManager.beginTransaction().replace(R.id.frag_info, infoFragment).commitAllowingStateLoss();
		    infoFrame.setVisibility(View.VISIBLE);
    		listFrame.setVisibility(View.GONE);
        }else{
        	listFragment.dropPinnedMerchant();
        }
	}
	
	public void showBuiInfo(String bui_id){
		showingInfo = true;
	    MerchantInfoFragment2 infoFragment = MerchantInfoFragment2.newInstance(bui_id);
	    fragmentManager.beginTransaction().replace(R.id.frag_info, infoFragment).commitAllowingStateLoss();
		infoFrame.setVisibility(View.VISIBLE);
		listFrame.setVisibility(View.GONE);
	}
	
	public void showList() {
		showingInfo = false;
		// A fresh blank fragment replaces the details, so the previous merchant's view is
		// discarded.
		fragmentManager.beginTransaction().replace(R.id.frag_info, new MerchantInfoFragment2()).commitAllowingStateLoss();
		listFrame.setVisibility(View.VISIBLE);
		infoFrame.setVisibility(View.GONE);
	}
	
	@Override
	public void onBackPressed() {
		if(showingInfo){
			showList();
		}else{
			getParent().onBackPressed();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setLayoutRes(R.layout.f_mer_main);
		super.onCreate(savedInstanceState);
		listFrame = findViewById(R.id.frag_list);
		infoFrame = findViewById(R.id.frag_info);
		listFragment = MerchantListFragment.getInstance();
		// 添加列表Fragment
		fragmentManager.beginTransaction().replace(R.id.frag_list, listFragment).commit();
		//添加详情Fragment
		fragmentManager.beginTransaction().replace(R.id.frag_info, new MerchantInfoFragment2()).commit();
		infoFrame.setVisibility(View.GONE);
    	instance = this;
    	setTitle(R.string.nearby);
	}
	
	@Override
	protected void onDestroy() {
		instance = null;
		super.onDestroy();
	}
}
