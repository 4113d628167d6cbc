/*
 * Click handler for the control revealed when an order row is swiped; it reads the
 * IndentViewHolder tagged on the clicked view and passes that holder's action and order id to the
 * fragment's updateIndent.
 */
package com.lornebex.client.ui.usercenter.myindent;

import android.view.View;

  class DeleteClickListener implements
		View.OnClickListener {
	final MyIndentAdapter adapter;
  	DeleteClickListener(MyIndentAdapter myIndentAdapter){
		this.adapter=myIndentAdapter;
	}
	@Override
	public void onClick(View v) {
		IndentViewHolder holder=(IndentViewHolder) v.getTag();
		this.adapter.fragment.updateIndent(holder.action,holder.intentId);
	}
}
