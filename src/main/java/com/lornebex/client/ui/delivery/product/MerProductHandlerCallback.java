/*
 * Handles two messages for MerProductListActivity. Message 0 sizes the category list. It measures
 * the list, derives a per-row height, sets the list height to all rows plus one scroll step, and
 * works out how many rows fit in the visible window below the header. Message 1 runs once product
 * data is loaded. It builds the product and category adapters, fills the categories, applies the
 * takeout settings, saves the items, sets up the preview pager, sends message 0 to productHandler,
 * hides the loading overlay and refreshes the cart.
 */
package com.lornebex.client.ui.delivery.product;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.lornebex.client.R;
import com.lornebex.client.util.ListViewUtil;

class MerProductHandlerCallback implements Handler.Callback {
	final MerProductListActivity activity;
	
	MerProductHandlerCallback(MerProductListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == 0) {
			int count = activity.typeAdapter.getCount();
			// With no categories the per-row division below cannot be done, so the message is left
			// unhandled.
			if (count <= 0) {
				return false;
			}
			
			int typeHeight = ListViewUtil
					.measureListViewHeight(
							activity.typeAdapter,
							activity.typeList);
			// Example: three categories measuring 300 px give an itemHeight of 100.
			activity.itemHeight = typeHeight / count;
			activity.scrollStep = activity
					.getResources()
					.getDimensionPixelSize(
							R.dimen.px135)
					+ activity.getResources()
							.getDimensionPixelSize(
									R.dimen.px80);
			ViewGroup.LayoutParams layoutParams = activity.typeList
					.getLayoutParams();
			// Example: typeHeight 300, scrollStep 200 and a 1 px divider with 3 rows give 300 +
			// 200 + 2 = 502 px.
			layoutParams.height = typeHeight
					+ activity.scrollStep
					+ activity.typeList
							.getDividerHeight()
					* (activity.typeAdapter
							.getCount() - 1);
			activity.typeList
					.setLayoutParams(layoutParams);
			activity.typeAdapter
					.notifyDataSetChanged();
			
			Rect frame = new Rect();
			activity.getWindow().getDecorView()
			.getWindowVisibleDisplayFrame(frame);
			// The visible window height minus the left button and the header bar gives
			// scrollOffset. headerOffset is how many category rows fit in it; for example, 1000 /
			// 100 gives 10.
			activity.scrollOffset = frame.height();
			activity.scrollOffset -= activity.leftButton
					.getHeight();
			activity.scrollOffset -= activity.headerBar
					.getHeight();
			if (activity.itemHeight != 0) {
				activity.headerOffset = activity.scrollOffset
						/ activity.itemHeight;
			}
		} else if (msg.what == 1) {
			// Without products the empty view is shown, the loading indicator is hidden and the
			// cart is refreshed; none of the other steps below run.
			if (activity.allItems == null || activity.allItems.isEmpty()) {
				activity.emptyView.setVisibility(View.VISIBLE);
				activity.loadingOverlay.hide();
				activity.refreshCart();
				return true;
			}
			
			activity.emptyView.setVisibility(View.GONE);
			activity.itemAdapter = new TakeoutItemAdapter(activity,
					activity.allItems,
					activity.typeItems, activity.typeViews, activity.shopOpen);
			activity.itemAdapter.setOwnerActivity(activity);
			activity.itemAdapter.setSelectedItems(activity.cartItems);
			activity.itemAdapter
					.setPopupWindow(activity.pinHelper);
			activity.itemAdapter.setChangeListener(activity);
			activity.itemList
					.setAdapter(activity.itemAdapter);

			activity.typeAdapter = new CategoryCountAdapter(activity,
					activity,
					R.layout.item_takeout_type,
					R.id.tv_type,
					activity.typeItems);
			activity.typeList
					.setAdapter(activity.typeAdapter);

			activity.itemAdapter
					.notifyDataSetChanged();
			// typeItems is filled from typeBackup only after both adapters were built with it, so
			// typeAdapter is notified again afterwards.
			activity.typeItems
					.addAll(activity.typeBackup);
			activity.typeAdapter
					.notifyDataSetChanged();

			activity.applyTakeoutSet();
			
			activity.saveItemsToDb();

			activity.visibleItems.clear();
			activity.visibleItems
					.addAll(activity.filteredItems);
			activity.setupPreviewPager();
			// This message is sent to productHandler, not to the handler that received this one.
			activity.productHandler.sendEmptyMessage(0);

			activity.loadingOverlay.hide();

			activity.refreshCart();
		}
		return true;
	}

}
