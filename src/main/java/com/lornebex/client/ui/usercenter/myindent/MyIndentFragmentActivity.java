/*
 * Hosts the order screen: two IndentListFragment tabs ("now" and "old") inside a ListStateHelper,
 * plus a status popup and an order popup. initViews disables both menu buttons and requests the
 * menu setup. handleMessage turns the indent_setinfo reply into menu items, builds the popups and
 * enables the buttons. A pick in either popup writes menuStatus or menuIndex, and refreshIndents
 * passes both values to both tabs. The shade view shows while a popup is open, and the popups'
 * dismiss callback hides it.
 */
package com.lornebex.client.ui.usercenter.myindent;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornebex.client.R;
import com.lornebex.client.base.BaseFragmentActivity;
import com.lornebex.client.bean.OrderMenuItem;
import com.lornebex.client.net.RequestManager;
import com.lornebex.client.ui.usercenter.manager.Refreshable;
import com.lornebex.client.widget.ListStateHelper;
import com.lornebex.client.widget.TabItem;
import com.lornebex.client.widget.filter.OrderMenuPopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyIndentFragmentActivity extends BaseFragmentActivity implements Handler.Callback, View.OnClickListener {

	TextView selectMenu;
	protected View shadeView;
	private LinearLayout selectLayout, allMenuLayout, orderMenuLayout;
	private OrderMenuPopup searchMenu, orderMenu;
	private IndentListFragment nowFragment, oldFragment;
	private Refreshable dismissListener;
	private ListStateHelper tabFragment;
	/**
	 * The filters passed to both tabs; menuIndex defaults to the first order item once the menu
	 * reply arrives.
	 */
	String menuStatus, menuIndex;
	private List<OrderMenuItem> orderMenuItems, searchMenuItems;

	/**
	 * Each entry has the form status=text, so "2=Paid" gives status "2" and text "Paid". Entries
	 * with no "=" or starting with it are skipped. Because split uses -1, "3=" keeps an empty
	 * label, and for "a=b=c" only "b" becomes the text.
	 */
	private List<OrderMenuItem> createOrderItems(JSONArray indentInfo) throws JSONException {
		List<OrderMenuItem> memberItems = new ArrayList<OrderMenuItem>();
		OrderMenuItem menuItem;
		for (int i = 0; i < indentInfo.length(); i++) {
			String status = indentInfo.getString(i);
			if (status.indexOf("=") > 0) {
				menuItem = new OrderMenuItem();
				String[] statusInfo = status.split("=", -1);
				menuItem.text = statusInfo[1];
				menuItem.status = statusInfo[0];
				memberItems.add(menuItem);
			}
		}
		return memberItems;
	}

	// 初始化 视图
	private void initViews() {
		shadeView = this.findViewById(R.id.v_shade);
		selectLayout = (LinearLayout) findViewById(R.id.ll_ding_menu);
		selectMenu = (TextView) findViewById(R.id.tv_menu_selected);
		allMenuLayout = (LinearLayout) findViewById(R.id.ll_menu_all);
		allMenuLayout.setOnClickListener(this);
		// Stays disabled until handleMessage has built the popups, because onClick calls show on
		// them.
		allMenuLayout.setEnabled(false);
		orderMenuLayout = (LinearLayout) findViewById(R.id.ll_menu_order);
		orderMenuLayout.setOnClickListener(this);
		orderMenuLayout.setEnabled(false);
		dismissListener = new IndentMenuDismissListener(this);
		requestMenuData();
	}

	/**
	 * Both tabs get the same filters, and each one restarts at page 0.
	 */
	final void refreshIndents() {
		nowFragment.setMenuFilter(menuStatus, menuIndex);
		oldFragment.setMenuFilter(menuStatus, menuIndex);
	}

	// 加载菜单数据
	private void requestMenuData() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("A", "indent_setinfo");
		// Asks for the status list and the order list in one request; the reply reaches
		// handleMessage through messageHandler.
		params.put("setaction", "pus_status,pus_order");
		RequestManager.getInstance(this).postParams("indent_setinfo", messageHandler, params);
	}

	@Override
	protected Fragment createFragment() {
		// The fragments are kept in fields because refreshIndents calls them directly.
		nowFragment = IndentListFragment.newInstance("now");
		oldFragment = IndentListFragment.newInstance("old");
		TabItem nowState = new TabItem(getString(R.string.now_order), nowFragment);
		TabItem oldState = new TabItem(getString(R.string.history_order), oldFragment);
		tabFragment = ListStateHelper.newInstance(nowState, oldState);
		return tabFragment;
	}

	protected void initTitleBar() {
		shadeView.setVisibility(View.VISIBLE);
	}

	public void onTabSelected(int position) {
	}

	protected void hideShade() {
		shadeView.setVisibility(View.GONE);
	}

	@Override
	public boolean handleMessage(Message msg) {
		Bundle bundle = msg.getData();
		if (bundle != null && bundle.containsKey("R")) {
			String result = bundle.getString("R");
			String jsonString = bundle.getString("D");
			// Only an R of "1" is handled; any other reply leaves the menus disabled.
			if (result != null && result.equals("1")) {
				try {
					JSONObject json = new JSONObject(jsonString);
					if (json.has("indent_setinfo")) {
						JSONObject memberLevelInfo = json.getJSONObject("indent_setinfo");
						if (memberLevelInfo.has("pus_status")) {
							searchMenuItems = createOrderItems(memberLevelInfo.getJSONArray("pus_status"));
							if (searchMenuItems.size() > 0) {
								String status = searchMenuItems.get(0).status;
							}
						}
						if (memberLevelInfo.has("pus_order")) {
							orderMenuItems = createOrderItems(memberLevelInfo.getJSONArray("pus_order"));
							if (orderMenuItems.size() > 0) {
								menuIndex = orderMenuItems.get(0).status;
							}
						}
						allMenuLayout.setEnabled(true);
						orderMenuLayout.setEnabled(true);
						// Each popup gets half the window width; getWidth returns 0 until the
						// window has been laid out.
						int menuWidth = getWindow().getDecorView().getWidth() / 2;
						searchMenu = new OrderMenuPopup(this, 0, menuWidth, searchMenuItems, selectLayout);
						searchMenu.setDismissCallback(dismissListener);
						searchMenu.setOnItemClickListener(new IndentStatusItemClickListener(this));
						orderMenu = new OrderMenuPopup(this, menuWidth, menuWidth, orderMenuItems, selectLayout);
						orderMenu.setDismissCallback(dismissListener);
						orderMenu.setOnItemClickListener(new IndentOrderItemClickListener(this));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		// Returns true for every reply, so each message counts as handled.
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// When a child screen returns RESULT_OK, both tabs reload with the current filters.
		if (resultCode == Activity.RESULT_OK) {
			refreshIndents();
		}
	}

	/**
	 * Created along with the instance, before onCreate, so requestMenuData can already use it.
	 */
	private Handler messageHandler = new Handler(this);

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_menu_all:
				searchMenu.show();
				initTitleBar();
				break;
			case R.id.ll_menu_order:
				orderMenu.show();
				initTitleBar();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setLayoutRes(R.layout.myindent_fragment_main);
		// initViews runs after super.onCreate because it looks up views such as v_shade in the
		// layout set just before.
		super.onCreate(savedInstanceState);
		setTitle(R.string.my_indent);
		this.initViews();
	}
}
