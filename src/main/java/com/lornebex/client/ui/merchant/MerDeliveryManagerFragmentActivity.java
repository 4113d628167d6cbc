/*
 * Tabbed screen with underway and complete delivery lists for the business given by the bui_id
 * extra. With the extra, onCreate puts a settings button in the title bar and runs a
 * DeliveryLoadTask on RequestManager's executor. Without it, onCreate shows an error toast and
 * closes. createFragment builds one DeliveryListFragment per status and hands both to
 * ListStateHelper as tabs, keeping the complete list for later reloads.
 */
package com.lornebex.client.ui.merchant;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.lornebex.client.R;
import com.lornebex.client.base.BaseFragmentActivity;
import com.lornebex.client.net.RequestManager;
import com.lornebex.client.util.ToastUtil;
import com.lornebex.client.widget.ListStateHelper;
import com.lornebex.client.widget.TabItem;

public class MerDeliveryManagerFragmentActivity extends BaseFragmentActivity {

	static String TAG = MerDeliveryManagerFragmentActivity.class
			.getSimpleName();

	String buiId;

	ImageView settingsButton;

	Handler handler = new DeliveryInfoHandler(this);
	private DeliveryListFragment completeList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setTitle(R.string.delivery_list);
		
		if (getIntent().hasExtra("bui_id")) {
			buiId = getIntent().getStringExtra("bui_id");

			settingsButton = (ImageView) findViewById(R.id.ibtn_title_right);
			settingsButton.setImageResource(R.drawable.settings_selector);
			settingsButton
					.setOnClickListener(new DeliverySettingClickListener(this));

			loadDeliveries();
		} else {
			ToastUtil.show(this, R.string.init_data_error);
			finish();
		}
	}

	private void loadDeliveries() {

		RequestManager.executor.execute(new DeliveryLoadTask(this));
	}

	@Override
	protected Fragment createFragment() {
		// Read from the intent here rather than taken from the field; a missing extra gives null
		// to both lists.
		buiId = getIntent().getStringExtra("bui_id");

		// 已完成列表
		completeList = DeliveryListFragment.newInstance(
				"complete", buiId);
		// 未完成列表
		DeliveryListFragment underwayList = DeliveryListFragment.newInstance(
				"underway", buiId);

		// Underway is the first tab, complete the second. Only the complete list is kept in a
		// field, for reloadCompleteList.
		TabItem underwayTab = new TabItem(
				getString(R.string.underway), underwayList);
		TabItem completeTab = new TabItem(
				getString(R.string.complete), completeList);
		return ListStateHelper.newInstance(underwayTab,
				completeTab);
	}

	/**
	 * Needs createFragment to have run, since completeList is only assigned there.
	 */
	protected void reloadCompleteList() {
		completeList.reloadList();
	}

}
