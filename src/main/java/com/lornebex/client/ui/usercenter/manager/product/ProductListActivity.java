/*
 * Shows a business's menu as a category column beside a pinned-section product list. onCreate
 * binds the views, reads the business id and mode from the Intent, chooses the list and search
 * action names and the title, then requests the item list. The list response is handed to
 * LoadProductsTask on a background executor, and the search response fills the list behind
 * SearchPopupWindow. highlightType keeps the chosen category row in view and swaps its colors with
 * the row selected before it. A RESULT_OK from the editor or the type manager triggers a reload.
 */
package com.lornebex.client.ui.usercenter.manager.product;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lornebex.client.R;
import com.lornebex.client.base.BaseActivity;
import com.lornebex.client.bean.TakeoutTypeBean;
import com.lornebex.client.dbbean.TakeoutItemBean;
import com.lornebex.client.net.RequestManager;
import com.lornebex.client.util.DeviceUtil;
import com.lornebex.client.util.LoadingOverlay;
import com.lornebex.client.util.LogUtil;
import com.lornebex.client.util.ToastUtil;
import com.lornebex.client.widget.PinnedSectionListView;
import com.lornebex.client.widget.filter.OnPromptDismissListener;
import com.lornebex.client.widget.filter.PromptPopup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商品列表
 */
public class ProductListActivity extends BaseActivity implements View.OnClickListener,
		OnPromptDismissListener {
	
	/**
	 * Intent extra keys; the business id is passed on to the edit and type-management screens so
	 * they act on the same business.
	 */
	public static final String EXTRA_BUI_ID = "bui_id", EXTRA_MODLE = "modle";
	
	public static final int MODLE_MERCHANT = 1, MODLE_USER = 2;
	
	/**
	 * Both child screens are started with REQUEST_EDIT_PRODUCT, and onActivityResult reacts only
	 * to the result code.
	 */
	private static final int REQUEST_EDIT_PRODUCT = 0X234,
			REQUEST_OPEN_SEARCH = 0X123;
	
	private static final int MODE_NONE = 0, MODE_SINGLE = 1;

	ImageButton searchButton;
	LinearLayout noMenuLayout;

	ListView typeListView;
	PinnedSectionListView itemListView;
	private View footerBar, bodyView, previousView, currentView;

	private List<TakeoutItemBean> searchResults = new ArrayList<>();

	private int normalBackground, selectedBackground, normalTextColor,
			selectedTextColor;
	private ScrollView typeScrollView;
	private SearchPopupWindow searchPopup;
	private ProductItemAdapter searchAdapter;

	View searchBackground;
	String buiId, listAction, searchAction;
	int headerHeight, itemHeight, viewportHeight, firstVisibleIndex,
			pendingIndex;
	InputMethodManager inputMethodManager;
	private SharedPreferences.Editor prefsEditor;
	LoadingOverlay loadingDialog;

	PromptPopup addTypeDialog, addItemDialog;
	SharedPreferences merchantPrefs;

	/**
	 * Starts as MODE_NONE until initData replaces it with the EXTRA_MODLE value.
	 */
	int listMode = MODE_NONE;
	ProductItemAdapter itemAdapter;
	ArrayAdapter<TakeoutTypeBean> typeAdapter;
	List<TakeoutTypeBean> typeList = new ArrayList<TakeoutTypeBean>();
	List<TakeoutTypeBean> filteredTypes = new ArrayList<TakeoutTypeBean>();

	List<TakeoutItemBean> itemList = new ArrayList<TakeoutItemBean>();
	List<TakeoutItemBean> filteredItems = new ArrayList<TakeoutItemBean>();
	Handler uiHandler = new Handler(new ProductListHandler(this));

	/**
	 * Marks the category at a child index as selected and scrolls typeScrollView when needed. An
	 * index without a child view is ignored, and scrolling is skipped while itemHeight is 0,
	 * though the colors still change.
	 */
	void highlightType(int index) {
		if (index < typeListView.getChildCount()) {
			if (itemHeight != 0) {
				int maxPosition = typeScrollView.getScrollY() / itemHeight,
						visibleHeight = firstVisibleIndex + maxPosition - 1;
				// Take itemHeight 100, scrollY 250, firstVisibleIndex 5 and viewportHeight 600, so
				// maxPosition is 2 and visibleHeight is 6. Index 8 scrolls to 300, bottom-aligning
				// row 8, index 1 scrolls to 100, and index 4 leaves the scroll unchanged.
				if (visibleHeight > 0 && index > visibleHeight) {
					typeScrollView.scrollTo(0,
							(int) Math.ceil((index + 1) * itemHeight - viewportHeight));
				} else if (index <= maxPosition) {
					typeScrollView.scrollTo(0, index * itemHeight);
				}
			}
			currentView = typeListView.getChildAt(index);
			currentView.setBackgroundColor(selectedBackground);
			((TextView) currentView.findViewById(R.id.tv_type))
					.setTextColor(selectedTextColor);
			// Only the last highlighted row is reset, and choosing the same row again keeps its
			// highlight.
			if (previousView != null && currentView != previousView) {
				previousView.setBackgroundColor(normalBackground);
				((TextView) previousView.findViewById(R.id.tv_type))
						.setTextColor(normalTextColor);
			}
			previousView = currentView;
		}
	}

	private void showSearchResult(String data) {
		try {
			// The response is a JSON object keyed by the search action name, whose value is the
			// item array.
			String moduleData = new JSONObject(data).getString(searchAction);
			Gson gson = new GsonBuilder()
					.excludeFieldsWithoutExposeAnnotation().create();
			// Clearing first means a failed parse leaves an empty list, which the catch block
			// still pushes to the popup.
			searchResults.clear();
			List<TakeoutItemBean> tempList = gson.fromJson(moduleData,
					new ItemListTypeToken(this).getType());
			if (tempList != null && !tempList.isEmpty()) {
				// bit_dimg_arr is copied from the raw element at the same index into each parsed
				// bean, so both lists must keep the same order and length.
				JSONArray items = new JSONArray(moduleData);
				if (items != null && items.length() > 0) {
					for (int i = 0; i < items.length(); i++) {
						tempList.get(i).setBit_dimg_arr(
								((JSONObject) items.get(i))
										.optJSONArray("bit_dimg_arr"));
					}
				}
			}
			if (tempList != null) {
				searchResults.addAll(tempList);
			}
			// An empty or null result shows a no-results toast but still refreshes the adapter.
			if (searchResults.size() <= 0) {
				ToastUtil.showToast(this, "无搜索结果");
			}
			searchAdapter.notifyDataSetChanged();
		} catch (Exception exception) {
			LogUtil.logException(exception);
			exception.printStackTrace();
			searchAdapter.notifyDataSetChanged();
		}
	}

	private void fetchItems(String data) {
		// Parsing and list building run in LoadProductsTask on RequestManager's shared executor,
		// not on the UI thread.
		RequestManager.executor.execute(new LoadProductsTask(this, data));
	}

	private void initData() {
		inputMethodManager = (InputMethodManager) getSystemService(
				Context.INPUT_METHOD_SERVICE);
		buiId = getIntent().getStringExtra(EXTRA_BUI_ID);
		// A missing mode extra falls back to MODLE_USER. Only MODLE_MERCHANT hides footerBar and
		// uses the get_bui_* actions.
		listMode = getIntent().getIntExtra(EXTRA_MODLE, MODLE_USER);
		if (listMode == MODLE_MERCHANT) {
			setTitle(R.string.mer_product);
			footerBar.setVisibility(View.GONE);
			listAction = "get_bui_item_list";
			searchAction = "get_bui_item_search";
		} else {
			setTitle(R.string.product_manage);
			listAction = "item_buser_list";
			searchAction = "item_buser_search";
		}

		selectedTextColor = getResources().getColor(R.color.mff6508);
		normalTextColor = getResources().getColor(R.color.m8c8c8c);
		selectedBackground = getResources().getColor(R.color.white);
		normalBackground = getResources().getColor(R.color.background);

		typeListView.setOnItemClickListener(new ProductTypeClickListener(this));
		itemListView.setOnItemClickListener(new ProductItemClickListener(this));
		itemListView.setOnScrollListener(new ProductScrollListener(this));

		addTypeDialog = new PromptPopup(this);
		addItemDialog = new PromptPopup(this);

		// Both prompts call back into this activity, so dismissing either one runs
		// onPromptDismissed, which closes both.
		addTypeDialog.setDismissCallback(this);
		addItemDialog.setDismissCallback(this);

		addTypeDialog.setExplainTextRes(R.string.add_dishes_type);
		addItemDialog.setExplainTextRes(R.string.add_dishes);
	}

	private void initViews() {
		loadingDialog = new LoadingOverlay(this);
		noMenuLayout = (LinearLayout) findViewById(R.id.ll_none_menu);
		itemListView = (PinnedSectionListView) findViewById(R.id.lv_item);
		itemListView.setShadowVisible(false);
		typeListView = (ListView) findViewById(R.id.lv_type);
		typeScrollView = (ScrollView) findViewById(R.id.scroll_type);
		searchButton = (ImageButton) findViewById(R.id.ibtn_hsearch);
		searchButton.setOnClickListener(this);
		searchBackground = findViewById(R.id.bg_pop_search);
		footerBar = findViewById(R.id.footer_bar);
		bodyView = findViewById(R.id.body);
		merchantPrefs = getSharedPreferences("mer_prompt_sp",
				MODE_PRIVATE);
	}

	private void showSearchPopup() {
		// The popup and its adapter over searchResults are built once and reused, but the search
		// callback is replaced each time the popup opens.
		if (searchPopup == null) {
			searchAdapter = new ProductItemAdapter(this, searchResults);
			searchPopup = new SearchPopupWindow(this, searchAdapter, buiId);
			searchPopup.setType(listMode);
			searchPopup
					.setOnDismissListener(new ProductDismissListener(this));
		}
		searchPopup.setSearchCallback(new ProductSearchCallback(this));
		searchBackground.setVisibility(View.VISIBLE);
		searchPopup.showAsDropDown(leftButton);
		inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		leftButton.setEnabled(true);
	}

	private void loadItemList() {
		Map<String, String> params = new HashMap<>();
		params.put("bui_id", buiId);
		// The first load and every reload send listAction with only bui_id, and the answer arrives
		// in onRequestSuccess.
		requestData(listAction, params);
	}

	@Override
	public void onRequestSuccess(String method, String data) {
		// Responses are routed by action name; only the search path closes the loading overlay
		// here.
		if (method.equals(listAction)) {
			fetchItems(data);
		} else if (method.equals(searchAction)) {
			showSearchResult(data);
			loadingDialog.finishLoading();
		}
	}

	@Override
	public void onRetryRequests(Collection<String> list) {
		// Any retry, whatever requests are listed, reissues only the list request.
		loadItemList();
	}

	@Override
	public void onPromptDismissed() {
		addTypeDialog.dismiss();
		addItemDialog.dismiss();
		// commit writes synchronously, storing is_show as false in the mer_prompt_sp preferences.
		prefsEditor = merchantPrefs.edit();
		prefsEditor.putBoolean("is_show", false);
		prefsEditor.commit();
	}

	public int getScreenWidth() {
		return DeviceUtil.getDisplayMetrics(this).widthPixels;
	}

	@Override
	public void onRequestFailed(String method, String data) {
		ToastUtil.showToast(this, data);
		// Only a search failure closes the overlay and the loading views; a list failure just
		// toasts the message.
		if (method.equals(searchAction)) {
			loadingDialog.finishLoading();
			loadingHelper.hideAll();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The switch is on resultCode, so any child that finishes with RESULT_OK reloads the list.
		switch (resultCode) {
		case RESULT_OK:
			loadItemList();
			break;
		}
	}

	@Override
	public void onClick(View view) {
		Intent intent;
		switch (view.getId()) {
		case R.id.ibtn_hsearch:
			showSearchPopup();
			break;
		case R.id.product_add:
			intent = new Intent(this, ProductEditActivity.class);
			// isModify false opens the editor for a new product under this business.
			intent.putExtra("isModify", false);
			intent.putExtra(EXTRA_BUI_ID, buiId);
			startActivityForResult(intent, REQUEST_EDIT_PRODUCT);
			break;

		case R.id.manager_type:
			intent = new Intent(this, ProdouctTypeMgrActivity.class);
			intent.putExtra(EXTRA_BUI_ID, buiId);
			startActivityForResult(intent, REQUEST_EDIT_PRODUCT);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_product_list);
		// initViews must run before initData, which uses footerBar, typeListView and itemListView.
		// The list request comes last, after the action names are chosen.
		initViews();
		initData();
		loadItemList();
	}

}
