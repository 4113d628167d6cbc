/*
 * Lists goods for a category, a search text or both, with sort tabs, an address switch and a cart
 * badge. initListView reads the intent extras and sets up the adapter, the get_item_list API and
 * pull refresh on the BaseXListFragment base, then calls loadNextPage, which builds the request
 * parameters and calls refresh. Responses reach onRequestSuccess, which hands the page being shown
 * to ParseGoodsTask on RequestManager.executor and reports each one to onPageData. A change of
 * sort, address or search text calls resetPaging and then loadNextPage. The cart's screen
 * rectangle is measured once, on first window focus.
 */
package com.lornebex.client.ui.product;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lornebex.client.MyApplication;
import com.lornebex.client.R;
import com.lornebex.client.TabMainActivity;
import com.lornebex.client.base.BaseXListFragment;
import com.lornebex.client.bean.LoginInfoBean;
import com.lornebex.client.bean.ProductBean;
import com.lornebex.client.bean.ShoppingCartBean;
import com.lornebex.client.config.AppState;
import com.lornebex.client.net.RequestManager;
import com.lornebex.client.util.ToastUtil;
import com.lornebex.client.ui.delivery.address.AddressManageActivity;
import com.lornebex.client.ui.shoppingcart.ShoppingCartActivity;
import com.lornebex.client.widget.ClearableEditText;
import com.lornebex.client.widget.AlertDialogBuilder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsListActivity extends BaseXListFragment implements
		View.OnClickListener, TextView.OnEditorActionListener {

	private final String TAG = GoodsListActivity.class.getSimpleName();

	LinearLayout emptyLayout;
	TextView cartCountText;
	private TextView addressText;
	private TextView priceText;
	private TextView synthesizeText;
	private TextView salesText;
	private View synthesizeLine;
	private View priceLine;
	private View salesLine;

	List<ProductBean> products;
	List<ProductBean> loadedProducts;
	
	private ClearableEditText searchEdit;
	GoodsAdapter productAdapter;
	private String searchText;
	private String categoryId;
	private RelativeLayout cartLayout;
	ShoppingCartBean cart;
	/**
	 * Number of goods in the shared cart, read in onResume; 0 hides the badge.
	 */
	int cartCount;
	/**
	 * Address id sent as pa_id; -1 leaves pa_id out of the request.
	 */
	int addressId;
	/**
	 * True when the caller passed from_type; btn_type then just finishes back to the caller, and
	 * searchSource starts at 2.
	 */
	private boolean fromType;
	TextView emptyText;
	// 0为综合排序，1、2为价格排序，3为销量排序
	private int sortType;
	/**
	 * Price direction (1 or 2) last chosen, used to restore it when the price tab is picked again;
	 * 0 before the first price tap.
	 */
	private int lastSortState;
	Handler handler = new Handler(new GoodsListHandlerCallback(this));
	/**
	 * Sent as search_source: 1 by default, 2 when opened with from_type, 3 after a keyboard
	 * search.
	 */
	private int searchSource;
	/**
	 * Cart position in screen coordinates minus the status bar, computed once in
	 * onWindowFocusChanged.
	 */
	Rect cartRect;
	int statusBarHeight;
	static final int REQUEST_ADDRESS = 2;
	AlertDialogBuilder alertBuilder;
	boolean isAnimating;
	AnimationSet cartShowAnim;
	AnimationSet cartHideAnim;

	/**
	 * The raw response is handed to ParseGoodsTask on RequestManager.executor instead of being
	 * parsed here.
	 */
	private void fetchData(String result) {
		RequestManager.executor.execute(new ParseGoodsTask(this, result));
	}

	private void initListView() {
		// The cart comes from the application object, so the badge counts the same cart that other
		// screens share.
		cart = ((MyApplication) getApplication()).getShoppingCart();

		searchText = getIntent().getStringExtra("text");
		addressId = AppState.defaultAddressId;
		categoryId = getIntent().getStringExtra("bsc_id");
		fromType = getIntent().getBooleanExtra("from_type", false);
		searchSource = fromType ? 2 : 1;

		searchEdit = (ClearableEditText) findViewById(R.id.act_title_search);
		if (!TextUtils.isEmpty(searchText)) {
			searchEdit.setText(searchText);
		}
		searchEdit.setHint(R.string.product_search_hint);
		searchEdit.setVisibility(View.VISIBLE);
		searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		searchEdit.setOnEditorActionListener(this);
		cartCountText = (TextView) findViewById(R.id.tv_count);
		addressText = (TextView) findViewById(R.id.tv_goods_address);
		// The address label prefers AppState.defaultAddressText and falls back to the located
		// address.
		if (!TextUtils.isEmpty(AppState.defaultAddressText)) {
			addressText.setText(AppState.defaultAddressText);
		} else if (!TextUtils.isEmpty(LoginInfoBean.getInstance(this)
				.getLocationAddr())) {
			addressText.setText(LoginInfoBean.getInstance(this)
					.getLocationAddr());
		}
		addressText.setOnClickListener(this);
		RelativeLayout synthesizeLay = (RelativeLayout) findViewById(R.id.rl_synthesize);
		RelativeLayout priceLay = (RelativeLayout) findViewById(R.id.rl_price);
		RelativeLayout salesLay = (RelativeLayout) findViewById(R.id.rl_sales);
		cartLayout = (RelativeLayout) findViewById(R.id.rl_cart);
		cartLayout.setOnClickListener(this);
		synthesizeLay.setOnClickListener(this);
		priceLay.setOnClickListener(this);
		salesLay.setOnClickListener(this);

		Button typeButton = (Button) findViewById(R.id.btn_type);
		Button addressButton = (Button) findViewById(R.id.btn_address);

		typeButton.setOnClickListener(this);
		addressButton.setOnClickListener(this);

		synthesizeText = (TextView) findViewById(R.id.tv_synthesize);
		priceText = (TextView) findViewById(R.id.tv_price);
		salesText = (TextView) findViewById(R.id.tv_sales);
		
		synthesizeLine = findViewById(R.id.v_synthesize);
		priceLine = findViewById(R.id.v_price);
		salesLine = findViewById(R.id.v_sales);

		emptyText = (TextView) findViewById(R.id.tv_parmpt);
		emptyLayout = (LinearLayout) findViewById(R.id.ll_parmpt);

		products = new ArrayList<ProductBean>();
		loadedProducts = new ArrayList<ProductBean>();
		productAdapter = new GoodsAdapter(this);

		setListAdapter(productAdapter);
		setApiName("get_item_list");
		enablePullRefresh(true);
		//商品点击各种操作
		setItemClickListener(new GoodsItemClickListener(this));
		// The first page is requested as soon as the list is set up.
		loadNextPage();
	}

	private void loadNextPage() {

		Map<String, String> params = new HashMap<String, String>();
		if (addressId != -1) {
			params.put("pa_id", addressId + "");
		}

		params.put("bsc_id", categoryId);
		params.put("iscity", AppState.defaultItem.getCity());
		params.put("lot", LoginInfoBean.getInstance(this).getLocationLot());
		params.put("lat", LoginInfoBean.getInstance(this).getLocationLat());
		// A missing search text is sent as an empty search_name, never null.
		params.put("search_name",
				TextUtils.isEmpty(searchText) ? "" : searchText);
		params.put("sort", sortType + "");
		params.put("search_source", searchSource + "");
		// start is an item offset: page 2 with a page size of 10 sends start 20.
		params.put("start", (currentPage * getPageSize()) + "");
		params.put("size", getPageSize() + "");
		setParams(params);
		refresh();
	}

	@Override
	public void onRequestSuccess(String actionId, String result) {
		if (actionId.equals("get_item_list")) {
			// Only a response for the page being shown is parsed into products; onPageData
			// receives every get_item_list response either way.
			if (currentPage == requestedPage) {
				fetchData(result);
			}
			onPageData(actionId, result);
		}
	}

	@Override
	public void onRetryRequests(Collection<String> actionIds) {
		if (actionIds.contains("get_item_list")) {
			loadNextPage();
		}
	}

	@Override
	public void onRequestFailed(String actionId, String result) {
		// The base class handles the failed page first; the message is then shown as a toast.
		super.onRequestFailed(actionId, result);
		ToastUtil.show(this, result);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_ADDRESS && resultCode == RESULT_OK) {
			if (data != null) {
				// A result without pa_id sets addressId to -1, which drops pa_id from the next
				// request.
				addressId = data.getIntExtra("pa_id", -1);
				if (!TextUtils.isEmpty(AppState.defaultAddressText)) {
					addressText.setText(AppState.defaultAddressText);
				} else if (!TextUtils.isEmpty(LoginInfoBean.getInstance(this)
						.getLocationAddr())) {
					addressText.setText(LoginInfoBean.getInstance(this)
							.getLocationAddr());
				}
				// As in the sort and search handlers, resetPaging is called before each reload.
				resetPaging();
				loadNextPage();
			}
		}
	}

	@Override
	@SuppressLint("ResourceAsColor")
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_type:
			// When opened with from_type the screen just closes; otherwise TabMainActivity opens
			// with an empty category extra.
			if (fromType) {
				finish();
			} else {
				startActivity(new Intent(this, TabMainActivity.class).putExtra(
						"category", ""));
			}
			break;
		case R.id.btn_address:
		case R.id.tv_goods_address:
			Intent i = new Intent(this, AddressManageActivity.class);
			i.putExtra("change_ads", true);
			i.putExtra("has_ads", AppState.defaultAddressId != -1 ? true : false);
			startActivityForResult(i, REQUEST_ADDRESS);
			break;
		case R.id.rl_cart:
			i = new Intent(this, ShoppingCartActivity.class);
			i.putExtra("back", true);
			startActivity(i);
			break;
		case R.id.rl_synthesize:

			// Only the tab being left is greyed: sales when sortType is 3, price for 1 or 2. The
			// list reloads even if it is already sorted this way.
			if (sortType != 0) {
				synthesizeText.setTextColor(getResources().getColor(R.color.tab_select));
				synthesizeLine.setBackgroundResource(R.color.tab_select);
				if (sortType == 3) {
					salesLine.setBackgroundResource(R.color.divider);
					salesText.setTextColor(getResources().getColor(
							R.color.gray));
				} else {
					priceLine.setBackgroundResource(R.color.divider);
					priceText.setTextColor(getResources().getColor(
							R.color.gray));
				}
				sortType = 0;
			}

			resetPaging();
			loadNextPage();
			break;
		case R.id.rl_price:
			// Coming from another tab, the swap below is undone by the toggle that follows, so the
			// last direction returns: lastSortState 2 sets 1, which the toggle turns back to 2
			// with the up arrow. With lastSortState 0, sortType stays 0 or 3 and falls to the else
			// branch, giving 1 with no arrow change.
			if (sortType == 0
					|| sortType == 3) {
				priceLine.setBackgroundResource(R.color.tab_select);
				priceText.setTextColor(getResources().getColor(R.color.tab_select));
				if (sortType == 0) {
					synthesizeText.setTextColor(getResources().getColor(
							R.color.gray));
					synthesizeLine.setBackgroundResource(R.color.divider);
				} else {
					salesText.setTextColor(getResources().getColor(
							R.color.gray));
					salesLine.setBackgroundResource(R.color.divider);
				}
				if (lastSortState == 1) {
					sortType = 2;
				} else if (lastSortState == 2) {
					sortType = 1;
				}
			}
			// Repeated taps alternate: 1 becomes 2 with arrows_top, and 2 becomes 1 with
			// arrows_down.
			if (sortType == 1) {
				priceText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.arrows_top, 0);
				sortType = 2;
			} else if (sortType == 2) {
				priceText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.arrows_down, 0);
				sortType = 1;
			} else {
				sortType = 1;
			}

			lastSortState = sortType;
			resetPaging();
			loadNextPage();
			break;
		case R.id.rl_sales:
			// Highlights sales and greys whichever tab was active; a repeat tap only reloads.
			if (sortType != 3) {
				salesLine.setBackgroundResource(R.color.tab_select);
				salesText.setTextColor(getResources()
						.getColor(R.color.tab_select));
				if (sortType == 0) {
					synthesizeLine.setBackgroundResource(R.color.divider);
					synthesizeText.setTextColor(getResources().getColor(
							R.color.gray));
				} else if (sortType == 1 || sortType == 2) {
					priceLine.setBackgroundResource(R.color.divider);
					priceText.setTextColor(getResources().getColor(
							R.color.gray));
				}			
				sortType = 3;
			}
			resetPaging();
			loadNextPage();
			break;
		}

	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mer_product_list);

		initListView();
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean handled = false;
		//点击搜索按钮时隐藏输入法并重新搜索
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			searchText = searchEdit.getText().toString();
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			// The keyboard is hidden from the focused view's window only while the input method is
			// active.
			if (imm.isActive()) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
			resetPaging();
			// searchSource stays 3 for this and all later page loads.
			searchSource = 3;
			loadNextPage();
			handled = true;
		}

		return handled;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Read again on every resume, so changes made on the cart screen show here.
		cartCount = cart.getGoodsCount();
		if (cartCount == 0) {
			cartCountText.setVisibility(View.GONE);
		} else {
			cartCountText.setText(cartCount + "");
			cartCountText.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Clears the animation flag and, once the hide animation exists, removes any animation
		// left on the cart layout.
		isAnimating = false;
		if (cartHideAnim != null)
			cartLayout.clearAnimation();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// A show animation still running when the screen stops is cancelled and reset.
		if (cartShowAnim != null && cartShowAnim.hasStarted() && !cartShowAnim.hasEnded()) {
			cartShowAnim.cancel();
			cartShowAnim.reset();
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// statusBarHeight is refreshed on every focus change from the top of the visible display
		// frame.
		Rect frame = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		statusBarHeight = frame.top;
		// Computed only once. getLocalVisibleRect gives the size, then the on-screen position is
		// added: a fully visible 120x60 cart at screen (600, 1000) with a 50 px status bar yields
		// left 600, top 950, right 720, bottom 1010.
		if (hasFocus && cartLayout != null && cartRect == null) {
			cartRect = new Rect();
			int[] screenLocation = new int[2];
			cartLayout.getLocalVisibleRect(cartRect);
			cartLayout.getLocationOnScreen(screenLocation);
			cartRect.left = screenLocation[0];
			cartRect.top = screenLocation[1] - statusBarHeight;
			cartRect.right += cartRect.left;
			cartRect.bottom += cartRect.top;
		}
	}

}
