/*
 * Per-row cache of the views found in one order list item, plus the order id and action for that
 * row; the action starts as "delete", and the id is rewritten each time the adapter binds the row.
 */
package com.lornebex.client.ui.usercenter.myindent;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class IndentViewHolder{
		ImageView stateIcon;
		TextView reserveTimeView;
		TextView merchantNameView;
		TextView perNumView;
		TextView positionView;
		TextView depositView;
		LinearLayout depositLayout;
		String intentId;
		Button payButton;
		String action;
		final MyIndentAdapter adapter;
		IndentViewHolder(MyIndentAdapter adp){
			this.adapter=adp;
			action="delete";
		}
	}
