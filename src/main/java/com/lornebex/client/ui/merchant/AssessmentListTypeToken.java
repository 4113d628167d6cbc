/*
 * Gson type token that keeps the generic type ArrayList<Assessment> through a subclass, so a JSON
 * array can be read back as assessments.
 */
package com.lornebex.client.ui.merchant;

import com.google.gson.reflect.TypeToken;
import com.lornebex.client.bean.Assessment;

import java.util.ArrayList;

/**
 * 商家点评列表
 */
class AssessmentListTypeToken extends TypeToken<ArrayList<Assessment>> {
	final MerAssessmentActivity activity;


	AssessmentListTypeToken(MerAssessmentActivity activity) {
		this.activity = activity;
	}
	
}
