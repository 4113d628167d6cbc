/*
 * Menu of OrderMenuItem rows shown above an anchor layout. setupPopup builds a fixed-width window
 * around a code-built ListView with OrderMenuAdapter, and show places it so its bottom meets the
 * anchor's top. Taps close the window, update selectedPosition and are passed on to the outside
 * item listener, and each close calls the dismiss callback.
 */
package com.lornebex.client.widget.filter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.lornebex.client.R;
import com.lornebex.client.bean.OrderMenuItem;
import com.lornebex.client.ui.usercenter.manager.Refreshable;

import java.util.ArrayList;
import java.util.List;

public class OrderMenuPopup implements AdapterView.OnItemClickListener {
	private PopupWindow popupWindow;
	List<OrderMenuItem> items = new ArrayList<OrderMenuItem>();
	private View anchorView;
	private int xOffset;
	Context context;
	private ListView listView;
	private OrderMenuAdapter adapter;
	private AdapterView.OnItemClickListener itemClickListener;
	/**
	 * Row drawn highlighted; starts at the first row.
	 */
	int selectedPosition = 0;
	public OrderMenuPopup(Context context, int xOffset, 
			int width, List<OrderMenuItem> items, LinearLayout anchorView){
		this.anchorView = anchorView;
		this.items = items;
		this.context = context;
		this.xOffset = xOffset;
		setupPopup(width);
	}
	
	private void setupPopup(int width){
		this.popupWindow = new PopupWindow(this.context);
		this.popupWindow.setWidth(width);
		this.popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		
		this.listView = new ListView(this.context);
		this.listView.setLayoutParams(new AbsListView.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		this.adapter = new OrderMenuAdapter(this);
		this.listView.setAdapter(this.adapter);
		this.listView.setDivider(context.getResources().getDrawable(R.drawable.menu_divider));
		// This 1-pixel divider is counted again in calculateContentHeight.
		this.listView.setDividerHeight(1);
		this.listView.setOnItemClickListener(this);
		this.popupWindow.setContentView(listView);
		this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
		this.popupWindow.setFocusable(true);
		this.popupWindow.setOutsideTouchable(true);
		this.popupWindow.setOnDismissListener(new OrderMenuDismissListener(this));
	}
	
	/**
	 * Measures child with unspecified width and height and writes the results into dims[0] and
	 * dims[1]; dims needs at least two slots.
	 */
	public static void measureView(View child, int[] dims){
		int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int height= View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		
		child.measure(width, height);
		
		dims[0] = child.getMeasuredWidth();
		dims[1] = child.getMeasuredHeight();
	}
	
	// row heights plus a one-pixel divider between rows
	private int calculateContentHeight(){
		int height = 0;
		if (this.items != null){
			// With px90 resolving to 90 pixels, three rows give 90 + 1 + 90 + 1 + 90 = 272; a null
			// or empty list gives 0.
			for (int i = 0; i < this.items.size(); i++){
				height += this.context.getResources().getDimensionPixelSize(R.dimen.px90);
				 if (i != this.items.size() - 1) height += 1;
			}
		}
		return height;
	}
	
	public void show(){		
		int[] pos = new int[2];
		this.anchorView.getLocationOnScreen(pos);
		
		int[] dims = new int[2];
		measureView(this.listView, dims);
		
		// x is the fixed xOffset in screen pixels; y is the anchor's screen top minus the content
		// height, so an anchor top at 1000 with 272 pixels of rows puts the window at 728.
		this.popupWindow.showAtLocation(this.anchorView, Gravity.NO_GRAVITY, xOffset, pos[1] - calculateContentHeight());
	}
	
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener){
		this.itemClickListener = listener;
	}
	
	Refreshable dismissCallback;
	public void setDismissCallback(Refreshable callback){
		this.dismissCallback = callback;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Each tap closes the window, which runs the dismiss callback; the outer listener gets the
		// same arguments the list passed.
		this.popupWindow.dismiss();
		this.adapter.notifyDataSetChanged();
		this.selectedPosition = position;
		if (this.itemClickListener != null){
			this.itemClickListener.onItemClick(parent, view, position, id);
		}
	}
}
