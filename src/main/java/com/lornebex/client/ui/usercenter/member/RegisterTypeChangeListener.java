/*
 * Maps the registration form's sex radio buttons to activity.sex, with 1 for the man button and 2
 * for the woman button; any other id leaves the value unchanged.
 */
package com.lornebex.client.ui.usercenter.member;

import android.widget.RadioGroup;

class RegisterTypeChangeListener implements RadioGroup.OnCheckedChangeListener {
	
	final MermberRegisterActivity activity;
	
	RegisterTypeChangeListener(MermberRegisterActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if(checkedId == activity.radioMan.getId()){
			activity.sex = 1;
		}else if(checkedId == activity.radioWoman.getId()){
			activity.sex = 2;
		}	
	}
}
