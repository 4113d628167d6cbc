/*
 * Two-level drop-down picker: a full-width PopupWindow holds a primary list of items and a
 * secondary list for the children of the chosen item. Subclasses receive picks through onClick and
 * closure through onDismissed. The constructor inflates the views before initPrimaryList, which
 * binds the primary adapter and, when selectedValue names an item with children, opens the second
 * level at once. Selection state lives in package-private fields that the adapters and click
 * listeners read and write.
 */
package com.lornebex.client.widget.filter;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.lornebex.client.R;

import java.util.ArrayList;
import java.util.List;

public abstract class CascadePopup {
	ListView primaryList;
	ListView secondaryList;
	private PopupWindow popupWindow;
	private LinearLayout contentView;
	Activity activity;
	CascadeAdapter primaryAdapter;
	CascadeAdapter secondaryAdapter;
	List<CascadeItem> items = new ArrayList<CascadeItem>();
	String selectedValue;
	String selectedSecondValue;
	/**
	 * -1 leaves each row's layout gravity; CascadeAdapter applies only positive values.
	 */
	int gravity = -1;
	/**
	 * Item whose children the secondary list shows, passed as onClick's parent for child picks.
	 */
	CascadeItem selectedParent;

	public CascadePopup(Activity activity, List<CascadeItem> items,
			String selectedValue, String selectedSecondValue, int gravity) {
		this.activity = activity;
		this.items = items;
		this.selectedValue = selectedValue;
		this.selectedSecondValue = selectedSecondValue;
		this.gravity = gravity;
		this.contentView = (LinearLayout) LayoutInflater.from(this.activity)
				.inflate(R.layout.mer_popup_view, null);
		this.primaryList = (ListView) this.contentView
				.findViewById(R.id.lv_popup1);
		this.secondaryList = (ListView) this.contentView
				.findViewById(R.id.lv_popup2);
		this.popupWindow = new PopupWindow(activity);
		// A non-null background lets outside touches and the back key close the window on older
		// platform versions.
		this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
		this.popupWindow.setWidth(this.activity.getWindowManager()
				.getDefaultDisplay().getWidth());
		this.popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		this.popupWindow.setOutsideTouchable(true);
		this.popupWindow.setFocusable(true);
		this.popupWindow.setContentView(this.contentView);
		this.popupWindow.setOnDismissListener(new CascadeDismissListener(this));
		initPrimaryList();
	}

	public void showBelow(View anchorView) {
		if (this.popupWindow != null) {
			this.popupWindow.showAsDropDown(anchorView);
		}
	}

	/**
	 * Replaces the secondary adapter on each call, seeded with selectedSecondValue so a previously
	 * picked child stays highlighted; a null or empty list leaves the secondary list as it was.
	 */
	void showSecondLevel(List<CascadeItem> items) {
		if (items != null && items.size() > 0) {
			this.secondaryList.setVisibility(View.VISIBLE);
			this.secondaryAdapter = new CascadeAdapter(this, items,
					this.selectedSecondValue);
			this.secondaryList.setAdapter(this.secondaryAdapter);
			for (int j = 0; j < items.size(); j++) {
				if (this.selectedSecondValue != null && items.get(j).getName().equals(
						this.selectedSecondValue)) {
					break;
				}
			}
			// -1 is the ARGB int 0xFFFFFFFF, opaque white.
			this.secondaryList.setBackgroundColor(-1);
			// A new listener bound to this exact list, so a child tap indexes the rows being
			// shown.
			this.secondaryList.setOnItemClickListener(new CascadeSubItemClickListener(
					this, items));
		}
	}

	private void initPrimaryList() {
		if (this.items != null) {
			this.primaryAdapter = new CascadeAdapter(this, this.items,
					this.selectedValue);
			this.primaryList.setAdapter(this.primaryAdapter);
			// Finds the first item whose name equals selectedValue; only that match can open the
			// second level.
			for (int i = 0; i < this.items.size(); i++) {
				if (selectedValue != null && this.items.get(i).getName()
						.equals(selectedValue)) {
					if (this.items.get(i).getChildren() != null
							&& this.items.get(i).getChildren().size() > 0) {
						showSecondLevel(this.items.get(i).getChildren());
					}
					break;
				}
			}
		}
		this.primaryList.setOnItemClickListener(new CascadeItemClickListener(
				this));
	}

	public abstract void onClick(int position, CascadeItem parent,
			CascadeItem child);

	public abstract void onDismissed();

	public void refreshAdapters() {
		if (this.primaryAdapter != null) {
			this.primaryAdapter.notifyDataSetChanged();
		}
		if (this.secondaryAdapter != null) {
			this.secondaryAdapter.notifyDataSetChanged();
		}
	}

	public void dismiss() {
		if (this.popupWindow != null && this.popupWindow.isShowing()) {
			this.popupWindow.dismiss();
		}
	}

	public boolean isShowing() {
		return this.popupWindow != null ? this.popupWindow.isShowing() : false;
	}
}
