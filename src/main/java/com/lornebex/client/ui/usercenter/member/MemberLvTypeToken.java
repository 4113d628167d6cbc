/*
 * Gson TypeToken that captures ArrayList<MemberLvInfoBean>, so a JSON array can be parsed into
 * level beans even though generics are erased.
 */
package com.lornebex.client.ui.usercenter.member;

import com.google.gson.reflect.TypeToken;
import com.lornebex.client.bean.MemberLvInfoBean;

import java.util.ArrayList;

class MemberLvTypeToken extends TypeToken<ArrayList<MemberLvInfoBean>>{
	final MemberIntroduceActivity activity;
	MemberLvTypeToken(MemberIntroduceActivity activity) {
		this.activity = activity;
	}
}
