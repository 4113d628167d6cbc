/*
 * Shows the fragment's order entries as swipeable rows. getView creates or reuses a SlideItemView
 * that carries an IndentViewHolder, fills in the texts, and picks either the pay button or the
 * deposit line from the order state. When the row is slidable, it also wires up the delete
 * control. The row list lives in fragment.items and is read on every call. Each bound row view is
 * stored back on its ListEntry.
 */
package com.lornebex.client.ui.usercenter.myindent;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornebex.client.R;
import com.lornebex.client.bean.IndentBean;
import com.lornebex.client.widget.ListEntry;
import com.lornebex.client.widget.SlideItemView;

/**
 * 显示预定列表的adpater
 * 
 */
class MyIndentAdapter extends BaseAdapter {
	/**
	 * Supplies the items list, the activity used for inflating, the slide listener, and the
	 * updateIndent and startActivity calls that the click listeners use.
	 */
	final IndentListFragment fragment;
	
	MyIndentAdapter(IndentListFragment parent){
		this.fragment=parent;
	}
	private void bindViewHolder(IndentViewHolder holder,View parent){
		holder.stateIcon = (ImageView) parent.findViewById(R.id.iv_myindent_state);
		holder.depositView = (TextView) parent.findViewById(R.id.tv_myindent_diposit);
		holder.reserveTimeView = (TextView) parent.findViewById(R.id.tv_myindent_time);
		holder.merchantNameView = (TextView) parent.findViewById(R.id.tv_myindent_mername);
		holder.perNumView = (TextView) parent.findViewById(R.id.tv_myindent_pernum);
		holder.positionView = (TextView) parent.findViewById(R.id.tv_myindent_position);
		holder.depositLayout = (LinearLayout) parent.findViewById(R.id.ll_myindent_deposit);
		holder.payButton= (Button) parent.findViewById(R.id.btn_myindent_pay);
	}
	@Override
	public int getCount() {
		// A null item list counts as zero rows; getItem and getView index the list directly, so
		// they rely on it being set whenever the count is above zero.
		return this.fragment.items == null ? 0 : fragment.items.size();
	}
	@Override
	public Object getItem(int position) {
		return this.fragment.items.get(position);
	}
	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id follows the slot and not the order when the
		// list changes.
		return position;
	}
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ListEntry<IndentBean> entry=fragment.items.get(position);
		IndentBean item =entry.data;
		if (item == null){
			return null;
		}
		// A new row is the inflated layout wrapped in a SlideItemView. The holder is tagged on the
		// SlideItemView, so recycled rows (already SlideItemViews) give it back through getTag below.
		if (view == null) {
			SlideItemView swipe=new SlideItemView(fragment.getActivity());
            view = LayoutInflater.from(fragment.activity).inflate(R.layout.myindent_list_item_new,parent,false);
			IndentViewHolder holder = new IndentViewHolder(this);
			bindViewHolder(holder,view);
			swipe.setContentView(view);
			swipe.setTag(holder);
			view=swipe;
		}
		
		IndentViewHolder holder = (IndentViewHolder) view.getTag();
		holder.reserveTimeView.setText(item.getReserveTime());
		holder.merchantNameView.setText(item.getMerchantName());
		holder.perNumView.setText(item.getPerNum()+"人");
		holder.positionView.setText(item.getPosition());
		holder.intentId = item.getIntentId();
		// State 3 shows the pay button instead of the deposit. A state outside 1, 2, 4, 5 and 6
		// leaves the icon that a recycled row last showed.
		if(item.getIndentState() == 3){
			//待支付
			holder.depositLayout.setVisibility(View.GONE);
			holder.payButton.setVisibility(View.VISIBLE);
			holder.stateIcon.setImageResource(R.drawable.indent_waiting_to_pay);
			
			// A new listener is made on each bind, so the button always pays for the item now
			// shown and not one the recycled view showed before.
			holder.payButton.setOnClickListener(new PayClickListener(this,item));
		}else{
			// Both visibilities are set in each branch because a recycled view may still carry the
			// other state's layout.
			holder.payButton.setVisibility(View.GONE);
			holder.depositLayout.setVisibility(View.VISIBLE);
			holder.depositView.setText("￥"+item.getDeposit());
			System.gc();
			switch (item.getIndentState()) {
					case 1://预订成功
						holder.stateIcon.setImageResource(R.drawable.indent_succeed);
						break;
					case 2:// 审核中
						holder.stateIcon.setImageResource(R.drawable.indent_affirming);
						break;
					case 5:// 已取消
						holder.stateIcon.setImageResource(R.drawable.indent_cancel);
						break;
					case 6:// 预订失败
						holder.stateIcon.setImageResource(R.drawable.indent_failure);
						break;
					case 4:// 饭店接单
						holder.stateIcon.setImageResource(R.drawable.indent_to_shop);
				}
		}
		
		SlideItemView swipe=(SlideItemView) view;
		
		swipe.setCanMove(true);
		// The holder is also tagged on the inner holder view, because DeleteClickListener reads it
		// through getTag of the view that was clicked.
		if(swipe.isSlidable()){
			View holderView=swipe.findViewById(R.id.holder);
			holderView.setTag(holder);
			holderView.setOnClickListener(new DeleteClickListener(this));
		}
		// The fragment hears every slide of this row. closeSlide then shuts a recycled row that
		// was left open.
		swipe.setOnSlideListener(this.fragment);
		swipe.closeSlide();
		// The entry keeps the latest view that shows it, so the fragment can reach that row later.
		entry.itemView=swipe;
		return view;
	}
}
