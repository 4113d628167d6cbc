/*
 * Single-list filter drop-down tied to a FilterType: tapping an enabled row stores its id as
 * selectedId, writes its text into the anchor when that is a TextView, notifies the select
 * listener and closes. initView builds the window and, for the default layout, the list and
 * FilterAdapter; a custom layout set through setLayoutResId gets a bare window with no list
 * handling. Each close reports the type through FilterDismissListener.
 */
package com.lornebex.client.widget.filter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lornebex.client.R;
import com.lornebex.client.bean.PopWindowMenuBean;

import java.util.ArrayList;
import java.util.List;

public class FilterPopup implements AdapterView.OnItemClickListener {

	Context context;
	private PopupWindow popupWindow;
	private View anchorView;
	LayoutInflater inflater;
	FilterType type;
	private FilterAdapter adapter;
	List<PopWindowMenuBean> items;
	private ListView listView;
	private OnFilterSelectListener selectListener;
	String selectedId;
	OnFilterTypeListener filterTypeListener;
	private int layoutResId;
	private View contentView = null;

	/**
	 * Builds no window; a later setLayoutResId calls initView to create it.
	 */
	public FilterPopup(Context context, View anchorView) {
		this.context = context;
		this.anchorView = anchorView;
	}
	
	public FilterPopup(Context context, FilterType type, List<PopWindowMenuBean> items, View anchorView) {
		this.context = context;
		this.type = type;
		this.anchorView = anchorView;
		// Copies the caller's list, so later changes to that list do not reach the popup.
		this.items = new ArrayList<PopWindowMenuBean>();
		if (items != null){
			this.items.addAll(items);
		}
		initView();
	}

	private void initView() {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// 0 means no custom layout: the shared list view is used and its taps come back to this
		// class.
		if (layoutResId == 0){
			contentView = inflater.inflate(R.layout.mer_popup_view, null);
			
			listView = (ListView) contentView.findViewById(R.id.lv_popup1);
			adapter = new FilterAdapter(this, items);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(this);
		}else{
			contentView = inflater.inflate(layoutResId, null);
		}
		
		// Each call makes a new PopupWindow and content view, replacing the previous ones.
		popupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
		popupWindow.setOnDismissListener(new FilterDismissListener(this));
	}
	
	public String getSelectedId(){
		return selectedId == null ? "" : selectedId;
	}
	
	public void setLayoutResId(int resId){
		this.layoutResId = resId;
		initView();
	}
	
	public void setAnchorView(View anchorView){
		this.anchorView = anchorView;
	}
	
	/**
	 * Focus and outside touch are set after showing, and update() applies them to the window
	 * already on screen.
	 */
	public void showAt(View anchor, int xoffset, int yoffset){
		popupWindow.showAsDropDown(anchor, xoffset, yoffset);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
	}

	public void setFilterTypeListener(OnFilterTypeListener listener) {
		this.filterTypeListener = listener;
	}

	public void setSelectListener(OnFilterSelectListener listener) {
		this.selectListener = listener;
	}

	public void setSelectedId(String selectedId) {
		this.selectedId = selectedId;
	}

	/**
	 * Takes no copy and does not redraw; call refreshAdapter to show the new list.
	 */
	public void setItems(List<PopWindowMenuBean> items) {
		this.items = items;
	}
	
	public View getAnchorView(){
		return this.anchorView;
	}
	
	public List<PopWindowMenuBean> getItems(){
		return this.items;
	}
	
	public void dismiss(){
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}
	
	public int getScreenWidth(){
		return context.getApplicationContext().getResources().getDisplayMetrics().widthPixels;
	}
	
	public void refreshAdapter(){
		if (this.adapter != null){
			this.adapter.notifyDataSetChanged();
		}
	}
	
	public View getContentView(){
		return this.contentView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		PopWindowMenuBean item = items.get(position);
		// Disabled taps return before dismiss, so the window stays open.
		if (item == null || item.getEnable() == 0) {
			return;
		}
		// selectedId and the anchor text change only when a select listener is set.
		if (this.selectListener != null) {
			String selectedId = null;
			String text = "";
			// Every FilterType value takes the same id and text; with a null type, as after the
			// two-argument constructor, the listener gets a null id and empty text.
			if (type == FilterType.Rates) {
				selectedId = item.getId();
				text = item.getItemText();
			} else if (type == FilterType.Type) {
				selectedId = item.getId();
				text = item.getItemText();
			} else if (type == FilterType.Distance) {
				selectedId = item.getId();
				text = item.getItemText();
			} else if (type == FilterType.Other){
				selectedId = item.getId();
				text = item.getItemText();
			}
			this.selectedId = selectedId;
			if (this.anchorView instanceof TextView){
				((TextView)this.anchorView).setText(text);
			}
			this.selectListener.onFilterSelected(text, selectedId, position,
					type);
		}
		dismiss();
	}

}
