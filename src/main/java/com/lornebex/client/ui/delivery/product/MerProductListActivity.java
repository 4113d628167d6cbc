/*
 * Shows one shop's takeout products as a category list beside a pinned item list, with a
 * shopping-cart footer, a product image pager and a search overlay. onCreate wires the views,
 * reads this shop's existing cart entry, then issues one combined request for the item list and
 * the shop's takeout settings; onRequestSuccess routes each response by request code. Adding or
 * removing an item through TakeoutItemChangeListener updates cartCount, totalPrice and the
 * application-wide ShoppingCartBean, and refreshCart redraws the footer. Search runs a LIKE query
 * on the FinalDb table that saveItemsToDb fills, then maps the hits back to the live objects in
 * allItems. The lists allItems, typeItems, cartItems and visibleItems are shared with the adapters
 * and the same-package listener and task classes.
 */
package com.lornebex.client.ui.delivery.product;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lornebex.client.MyApplication;
import com.lornebex.client.R;
import com.lornebex.client.TabMainActivity;
import com.lornebex.client.base.BaseActivity;
import com.lornebex.client.bean.ShoppingCartBean;
import com.lornebex.client.bean.TakeoutSetBean;
import com.lornebex.client.bean.TakeoutTypeBean;
import com.lornebex.client.config.AppState;
import com.lornebex.client.dbbean.TakeoutItemBean;
import com.lornebex.client.net.RequestManager;
import com.lornebex.client.ui.merchant.MerchantListActivity;
import com.lornebex.client.ui.merchant.MerchantMainActivity;
import com.lornebex.client.ui.shoppingcart.ShoppingCartActivity;
import com.lornebex.client.ui.shoppingcart.ShoppingCartAdapter;
import com.lornebex.client.util.LoadingOverlay;
import com.lornebex.client.util.LogUtil;
import com.lornebex.client.util.ToastUtil;
import com.lornebex.client.widget.AlertDialogBuilder;
import com.lornebex.client.widget.ClearableEditText;
import com.lornebex.client.widget.PinnedSectionListView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalDb;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements TakeoutItemChangeListener so every adapter and dialog given "this" reports cart
 * changes to onItemAdded and onItemRemoved.
 */
public class MerProductListActivity extends BaseActivity
		implements View.OnClickListener, AdapterView.OnItemClickListener, TextView.OnEditorActionListener,
		TakeoutItemChangeListener {
	TextView broadcastText;
	private ImageButton broadcastClose;
	private TextView closedText;
	ImageButton rightButton;
	private Button closePreviewButton;
	private ClearableEditText searchEdit;
	RelativeLayout searchMask;
	ListView searchList;
	TextView emptyText;
	/**
	 * True after a search has put its results into visibleItems; onItemClick then restores
	 * filteredItems into the pager before previewing.
	 */
	boolean searching;

	ListView typeList;
	private ScrollView typeScroll;
	private ListView selectedList;
	ViewPager previewPager;
	PinnedSectionListView itemList;
	private InputMethodManager inputManager;
	private TextView countText, totalText;
	private Button submitButton;
	private View popMask, mask;
	View titleMask;


	TakeoutItemAdapter itemAdapter;
	private TakeoutItemAdapter cartAdapter;
	ArrayAdapter<TakeoutTypeBean> typeAdapter;// 商品分类适配器
	TakeoutItemAdapter searchAdapter;
	public static final int REQUEST_ADD_ADDRESS = 5;
	private static final int FLAG_OFF = 0, FLAG_ON = 1;
	private ImageView nextButton, prevButton;// 商品图片说明中上部图片的 上下张功能
	PagerAdapter previewAdapter;
	// view
	private View footerBar;
	private View previousTypeView, currentTypeView;
	View emptyView;
	// data
	SparseArray<TextView> typeViews = new SparseArray<TextView>();
	List<TakeoutTypeBean> typeItems = new ArrayList<TakeoutTypeBean>();// 类别信息
	List<TakeoutTypeBean> typeBackup = new ArrayList<TakeoutTypeBean>();
	List<TakeoutItemBean> allItems = new ArrayList<TakeoutItemBean>();// 所有的件信息
	List<TakeoutItemBean> filteredItems = new ArrayList<TakeoutItemBean>();
	ArrayList<View> previewPageViews = new ArrayList<View>();
	ArrayList<TakeoutItemBean> searchResults = new ArrayList<TakeoutItemBean>();
	private ArrayList<TakeoutItemBean> matchedItems = new ArrayList<TakeoutItemBean>();
	List<TakeoutItemBean> visibleItems = new ArrayList<TakeoutItemBean>();// 要显示的件信息
	List<TakeoutItemBean> cartItems = new ArrayList<TakeoutItemBean>();// 选择的信息
	/**
	 * itemHeight is one category row's height in pixels; zero means not yet measured and turns off
	 * the division and scrolling that depend on it. headerOffset is scrollOffset counted in whole
	 * rows.
	 */
	int itemHeight = 0, headerOffset, scrollOffset, scrollStep;
	TakeoutSetBean takeoutSet;
	private String buiName;
	String buiId;
	private MyApplication app;
	private ShoppingCartBean cart;// 购物车
	/**
	 * Maps bit_id to the quantity this shop already has in the cart, filled in initViews.
	 */
	HashMap<Integer, Integer> bitCounts;
	private Rect cartRect;
	private int windowTop;
	PopupWindowBase pinHelper;
	private int selectedTextColor; // 商品分类文本颜色
	private int normalTextColor;
	private int selectedBgColor; // 商品分类背景颜色
	private int normalBgColor;
	private AlertDialogBuilder dialog;
	public FinalDb db;
	View titleLine;
	FrameLayout headerBar;
	private double shipFee;
	/**
	 * Item that btn_submit opens in ProductTakeoutItemDialog when it is not yet in cartItems.
	 */
	TakeoutItemBean pendingItem = null;
	/**
	 * collectFlag holds the collection state requested for collectBitId; -1 means no collection
	 * request is pending.
	 */
	int collectFlag = -1, collectBitId;
	int previewPosition = 0;// 商品图片说明中放大图片的位置
	boolean shopOpen = true;
	private int cartCount;
	private double totalPrice;
	private String broadcast = "";
	private double freeShipMin = 0;
	private double takeoutMoney;
	LoadingOverlay loadingOverlay;
	/**
	 * Static handle to the latest instance; onDestroy clears it only when it still points to the
	 * instance being destroyed.
	 */
	public static MerProductListActivity instance;
	private boolean cartExpanded = false;
	public int paId;
	String title;
	/**
	 * Null until the first item is added; onItemAdded creates it and stores it in the cart, and a
	 * cart count of zero clears it again.
	 */
	private ShoppingCartBean.BuiInfo pendingBui;// 要保存到购物车的店铺的所有商品的信息

	/**
	 * Checked by saveItemsToDb before each batch is queued, so no more batches are scheduled once
	 * onDestroy has run.
	 */
	boolean running = true; //判断线程在页面关闭的时候是否停止

	/**
	 * The callback gets the activity, so background tasks can post their results back to the main
	 * thread through this handler.
	 */
	Handler productHandler = new Handler(new MerProductHandlerCallback(this));

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_mer_product_list);
		// initViews must come before initData: it sets buiId, cart and the views that initData
		// configures, and loadItemList sends buiId.
		initViews();

		initData();
		loadItemList();

		instance = this;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// For request code 291, RESULT_OK simply finishes; result code 292 opens TabMainActivity
		// with the product_list flag and then finishes.
		if (requestCode == 291) {
			if (resultCode == RESULT_OK) {
				finish();
			} else if (resultCode == 292) {
				context.startActivity(new Intent(context, TabMainActivity.class).putExtra("product_list", true));
				finish();
			}
		} else if (requestCode == REQUEST_ADD_ADDRESS) {
			if (resultCode == RESULT_OK && data != null && data.getIntExtra("pa_id", -1) != -1) {
				// 地址编辑成功
				ToastUtil.show(this, R.string.address_add_success);
				reloadTakeoutSet();
			}
		} else if (272 == requestCode) {
			if (ShoppingCartActivity.RESULT_FINISH == resultCode) {
				cartCount = 0;
				totalPrice = 0;
				ArrayList<ShoppingCartBean.BuiInfo> buis = cart.getBuis();

				for (int i = 0; i < allItems.size(); i++) {
					allItems.get(i).nums = 0;
				}

				for (int i = 0; i < typeItems.size(); i++) {
					typeItems.get(i).setItem_num(0);
				}

				// When the cart holds no shops, nothing is rebuilt: the footer and popup list are
				// emptied and the adapters redrawn with zero counts.
				if (buis == null || buis.size() == 0) {
					pendingBui = null;
					footerBar.setVisibility(View.GONE);
					cartItems.clear();
					typeAdapter.notifyDataSetChanged();
					itemAdapter.notifyDataSetChanged();
					return;
				}
				footerBar.setVisibility(View.GONE);// 隐藏购物车底部栏目
				cartItems.clear();
				for (int i = 0; i < buis.size(); i++) {
					ShoppingCartBean.BuiInfo bui = buis.get(i);
					// buiId must parse as an int here, otherwise parseInt throws. Only the entry
					// for this shop feeds the footer.
					if (bui.getBui_id() == Integer.parseInt(buiId)) {
						ArrayList<ShoppingCartBean.BitInfo> bits = bui.getBits();
						for (int j = 0; j < bits.size(); j++) {
							ShoppingCartBean.BitInfo bit = bits.get(j);
							// Counts add up per bit: bits with item_num 2 and 3 give cartCount 5.
							// The price adds each bit's item_price once, as stored in the cart.
							cartCount += bit.getItem_num();
							totalPrice += bit.getItem_price();
							for (int k = 0; k < allItems.size(); k++) {
								if (bit.getBit_id() == allItems.get(k).getBit_id()) {// 有选择
									allItems.get(k).nums = bit.getItem_num();
								}
							}

							// These cart-popup copies carry only bit_id, name, prices and count.
							TakeoutItemBean item = new TakeoutItemBean();
							item.setBit_id(bit.getBit_id());
							item.setBit_name(bit.getBit_name());
							item.setBit_oprice(bit.getItem_oprice());
							item.setBit_price(bit.getItem_price());
							item.setNums(bit.getItem_num());
							cartItems.add(item);
						}
						// 更新购物车信息
						for (int j = 0; j < typeItems.size(); j++) {
							int sum = 0;
							for (int h = 0; h < allItems.size(); h++) {
								TakeoutItemBean item = allItems.get(h);
								if (item.getBic_id() == typeItems.get(j).getBic_id()
										&& item.getBic_name().equals(typeItems.get(j).getBic_name())) {
									// 统计
									if (item.nums > 0) {
										sum += item.nums;
									}
								}
							}
							if (sum > 0) {
								typeItems.get(j).setItem_num(sum);
							}
						}

						totalText.setText(getResources().getString(R.string.cny_sum, totalPrice));
						countText.setText(cartCount + "");
						footerBar.setVisibility(View.VISIBLE);
						typeAdapter.notifyDataSetChanged();
						itemAdapter.notifyDataSetChanged();
						return;
					}
					// Reaching the last shop without a match means this shop is no longer in the
					// cart, so pendingBui is dropped.
					if (i == buis.size() - 1) {
						pendingBui = null;
					}
				}
				typeAdapter.notifyDataSetChanged();
				itemAdapter.notifyDataSetChanged();
			}
		}
	}

	@SuppressLint("UseSparseArrays")
	private void initViews() {
		// buiId comes from the "id" extra; onNewIntent calls setIntent before rerunning this, so a
		// new shop id is picked up.
		buiId = getIntent().getStringExtra("id");
		app = (MyApplication) getApplication();
		cart = app.getShoppingCart();
		pinHelper = new PopupWindowBase();
		loadingOverlay = new LoadingOverlay(this);
		loadingOverlay.setContentView(findViewById(R.id.ll_loading));
		loadingOverlay.setReloadListener(new RefreshCallback(this));
		itemList = (PinnedSectionListView) findViewById(R.id.lv_item);
		itemList.setShadowVisible(false);
		typeList = (ListView) findViewById(R.id.lv_type);
		typeScroll = (ScrollView) findViewById(R.id.scroll_type);
		((ImageButton) findViewById(R.id.ibtn_hsearch)).setVisibility(View.GONE);
		selectedList = (ListView) findViewById(R.id.lv_selected_item);
		cartLayout = (RelativeLayout) findViewById(R.id.rl_cart);
		cartLayout.setOnClickListener(this);
		popMask = findViewById(R.id.bg_pop);
		popMask.setOnClickListener(this);
		footerBar = findViewById(R.id.mer_product_list_footer_bar);
		countText = (TextView) findViewById(R.id.tv_count);
		totalText = (TextView) findViewById(R.id.tv_total_price_bottom);
		submitButton = (Button) findViewById(R.id.btn_submit);
		submitButton.setOnClickListener(this);
		rightButton = (ImageButton) findViewById(R.id.ibtn_title_right);
		rightButton.setImageResource(R.drawable.ic_mer);
		// Keeps only the right padding, removing the top, bottom and left padding.
		rightButton.setPadding(0, 0, rightButton.getPaddingRight(), 0);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setOnClickListener(this);
		mask = findViewById(R.id.mask);
		previewBox = findViewById(R.id.box_vp);
		previewPager = (ViewPager) findViewById(R.id.vp_item);
		prevButton = (ImageView) findViewById(R.id.ibtn_pre);
		prevButton.setOnClickListener(this);
		nextButton = (ImageView) findViewById(R.id.ibtn_next);
		nextButton.setOnClickListener(this);
		closePreviewButton = (Button) findViewById(R.id.btn_close_vp_box);
		closePreviewButton.setOnClickListener(this);
		titleMask = findViewById(R.id.title_mask);
		titleMask.setOnClickListener(this);
		titleLine = findViewById(R.id.title_line);
		headerBar = (FrameLayout) findViewById(R.id.header_bar);
		broadcastText = (TextView) findViewById(R.id.tv_broadcast);
		broadcastClose = (ImageButton) findViewById(R.id.ibtn_close_broadcast);
		broadcastClose.setOnClickListener(this);
		closedText = (TextView) findViewById(R.id.tv_mer_close);
		searchList = (ListView) findViewById(R.id.lv_search);
		searchList.setOnScrollListener(new ScrollStateListener(this));
		searchEdit = (ClearableEditText) findViewById(R.id.act_title_search);
		searchEdit.setVisibility(View.VISIBLE);
		searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);// edittext右下角搜索
		searchEdit.setOnEditorActionListener(this);// edittext右下角搜索
		searchEdit.setClearLinstener(new SearchClearListener(this));
		searchEdit.setOnFocusChangeListener(new ProductSearchFocusListener(this));
		searchMask = (RelativeLayout) findViewById(R.id.rl_search_mask);
		searchMask.setOnClickListener(this);
		emptyText = (TextView) findViewById(R.id.tv_null_parmpt);
		leftButton.setOnClickListener(this);
		emptyView = findViewById(R.id.mer_product_list_empty);
		// The loop below adds onto cartCount and totalPrice, so onNewIntent zeroes both before it
		// calls this method again.
		bitCounts = new HashMap<Integer, Integer>();
		// 根据购物车  来添加  购物车列表页面
		ArrayList<ShoppingCartBean.BuiInfo> buis = cart.getBuis();
		if (buis != null) {
			for (int i = 0; i < buis.size(); i++) {
				ShoppingCartBean.BuiInfo bui = buis.get(i);
				if (bui.getBui_id() == Integer.parseInt(buiId)) {
					ArrayList<ShoppingCartBean.BitInfo> bits = bui.getBits();
					for (int j = 0; j < bits.size(); j++) {
						ShoppingCartBean.BitInfo bit = bits.get(j);
						bitCounts.put(bit.getBit_id(), bit.getItem_num());
						cartCount += bit.getItem_num();
						totalPrice += bit.getItem_price();
					}
					// The footer is shown whenever this shop has an entry in the cart, even one
					// with no bits.
					footerBar.setVisibility(View.VISIBLE);
					countText.setText(cartCount + "");
				}
			}
		}
	}

	/**
	 * Needs searchEdit and selectedList from initViews; the FinalDb it opens is the table that
	 * saveItemsToDb fills and searchItems queries.
	 */
	private void initData() {
		db = FinalDb.create(this);
		inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (getIntent().hasExtra("name")) {
			buiName = getIntent().getStringExtra("name");
		}
		// AppState.isCheckAddress is overwritten only when the extra is present.
		if (getIntent().hasExtra("is_check_addr"))
			AppState.isCheckAddress = getIntent().getBooleanExtra("is_check_addr", false);
		if (buiName != null) {
			searchEdit.setHint(getResources().getString(R.string.search_product_from, buiName));
		} else {
			searchEdit.setHint(R.string.takeout_detail);
		}
		title = getString(R.string.takeout_detail);
		selectedTextColor = getResources().getColor(R.color.mf74739);
		normalTextColor = getResources().getColor(R.color.m8c8c8c);
		selectedBgColor = getResources().getColor(R.color.white);
		normalBgColor = getResources().getColor(R.color.background);
		// The cart popup adapter is built in simple mode over cartItems and reports count changes
		// back to this activity.
		cartAdapter = new TakeoutItemAdapter(this, cartItems, typeItems, typeViews, shopOpen);
		cartAdapter.setSimpleMode(true);
		cartAdapter.setChangeListener(this);

		selectedList.setAdapter(cartAdapter);

		typeList.setOnItemClickListener(new CategoryItemClickListener(this));
		itemList.setOnItemClickListener(this);
		itemList.setOnScrollListener(new SectionScrollListener(this));
	}

	// 高亮选中的分类，并把它滚动到可见范围内
	private void highlightType(int position) {
		// Only rows already laid out as children can be recolored; a later position is ignored.
		if (position < typeList.getChildCount()) {
			// Example: scrollY 160 and itemHeight 80 give firstVisible 2; with headerOffset 7,
			// lastVisible is 8. Position 10 then scrolls to 11*80 minus scrollOffset (600), which
			// is 280. Position 2 scrolls to 160.
			if (itemHeight != 0) {
				int firstVisible = typeScroll.getScrollY() / itemHeight;
				int lastVisible = headerOffset + firstVisible - 1;
				if (lastVisible > 0 && position > lastVisible) {
					typeScroll.scrollTo(0, (int) Math.ceil((position + 1) * itemHeight - scrollOffset));
				} else if (position <= firstVisible) {
					typeScroll.scrollTo(0, itemHeight * position);
				}
			}
			currentTypeView = typeList.getChildAt(position);
			currentTypeView.setBackgroundColor(selectedBgColor);
			((TextView) currentTypeView.findViewById(R.id.tv_type)).setTextColor(selectedTextColor);
			// previousTypeView remembers the last highlighted row so its colors can be restored;
			// highlighting the same row twice leaves it selected.
			if (previousTypeView != null && currentTypeView != previousTypeView) {
				previousTypeView.setBackgroundColor(normalBgColor);
				((TextView) previousTypeView.findViewById(R.id.tv_type)).setTextColor(normalTextColor);
			}
			previousTypeView = currentTypeView;
		}
	}

	// 供同包的监听器调用
	static void highlightTypeOf(MerProductListActivity activity, int position) {
		activity.highlightType(position);
	}

	/**
	 * Builds a fresh adapter over visibleItems every time the shown set changes, with square
	 * images px467 on each side. Returns early when nothing is visible.
	 */
	protected void setupPreviewPager() {
		if (visibleItems == null || visibleItems.size() == 0)
			return;
		int picSize = getResources().getDimensionPixelOffset(R.dimen.px467);
		LayoutInflater inflater = LayoutInflater.from(this);
		// Keeps four pages on each side of the current page in memory, so flipping between nearby
		// previews does not inflate them again.
		previewPager.setOffscreenPageLimit(4);
		previewAdapter = new ProductListPagerAdapter(this, inflater, picSize, picSize);
		previewPager.setAdapter(previewAdapter);
		previewPager.setOnPageChangeListener(new PreviewPageChangeListener(this));
	}

	private void loadItemList() {
		loadingOverlay.show(false);
		Map<String, String> map = new HashMap<String, String>();
		map.put("bui_id", buiId);
		// pa_id is sent only once a default address id above zero exists.
		if (AppState.defaultAddressId > 0) {
			map.put("pa_id", AppState.defaultAddressId + "");
		}
		// Both request codes travel in one call joined by a comma, so onRequestSuccess matches them
		// with contains rather than equals.
		requestData("takeout_item_list" + "," + "get_bui_takeoutset", map, false);
	}

	/**
	 * Refreshes only the takeout settings, for example after an address was added; with no default
	 * address it does nothing.
	 */
	private void reloadTakeoutSet() {
		if (AppState.defaultAddressId > 0) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("bui_id", buiId);
			map.put("pa_id", AppState.defaultAddressId + "");
			requestData("get_bui_takeoutset", map, false);
		}
	}

	/**
	 * onAddrDistance handles the answer: status 1 reloads the whole list, anything else offers
	 * other choices in a dialog.
	 */
	private void requestAddrDistance() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("pa_id", AppState.defaultAddressId + "");
		map.put("bui_id", buiId);
		requestData("get_addr_distance", map);
	}

	/**
	 * Applies the parsed TakeoutSetBean to the title, broadcast and closed banner, and stores the
	 * fees onItemAdded copies into a new cart entry. It does nothing while takeoutSet is null.
	 */
	final void applyTakeoutSet() {
		if (takeoutSet != null) {
			buiName = takeoutSet.getBui_name();
			titleView.setText(buiName);
			takeoutMoney = takeoutSet.getBui_takeout_money();
			broadcast = takeoutSet.getBui_broadcast();
			if (takeoutSet.getBui_istakeout() == 0) { // 关闭外卖
				// This dialog cannot be cancelled; both of its buttons report to this activity's
				// onClick.
				new AlertDialogBuilder(this)
						.setCloseVisible(false)
						.setCancelable(false).setMessage("抱歉！该商家已经关闭外送服务，请选择其他商家！")
						.setLeftText("选择其他商家")
						.setLeftTextColor(getResources().getColor(R.color.blue)).setRightText("返回")
						.setRightTextColor(getResources().getColor(R.color.black))
						.setOnLeftClickListener(this).setOnRightClickListener(this).show();
			}
			// bui_open_status，1代表休息，0正常营业
			if (takeoutSet.getBui_open_status() == 0) {// 营业中
				shopOpen = true;
				closedText.setVisibility(View.GONE);
				// 营业的时候 就显示公告
				if (TextUtils.isEmpty(broadcast)) {
					broadcastText.setVisibility(View.GONE);
					broadcastClose.setVisibility(View.GONE);
				} else {
					broadcastText.setVisibility(View.VISIBLE);
					broadcastClose.setVisibility(View.VISIBLE);
					broadcastText.setText(broadcast);
					// After 500 ms FocusSearchTask runs on the activity; this happens only when
					// the shop is open and the broadcast is not empty.
					productHandler.postDelayed(new FocusSearchTask(this), 500);
				}

			} else {
				// shopOpen is false when bui_open_status is anything other than 0.
				shopOpen = false;
				closedText.setVisibility(View.VISIBLE);
			}

			shipFee = takeoutSet.getBui_takeout_ship();
			freeShipMin = takeoutSet.getBui_takeout_free();
		}
	}

	/**
	 * Clears the whole TakeoutItemBean table first, so searchItems only finds rows from the
	 * current item list.
	 */
	final void saveItemsToDb() {
		db.deleteByWhere(TakeoutItemBean.class, null);// 先删除所有的数据
		final int size = allItems.size();
		if (size <= 0) {
			return;
		}
		// Queues size/50 + 1 tasks, each given the size and its batch index: 120 items give
		// indexes 0, 1 and 2. Queuing stops at the first batch seen after running turns false.
		for (int i = 0; i < size / 50 + 1; i++) {
			if (running) {
				RequestManager.executor.execute(new PinyinIndexTask(this, size, i));// 分批处理
			} else {
				break;
			}
		}
	}

	final void hideKeyboard() {
		if (inputManager.isActive()) {
			inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * 在该订单的bit_id与种类与 items中的相同时，记录下该订单的当前值的下表 否则返回-1
	 */
	public int indexOfBit(List<TakeoutItemBean> items, TakeoutItemBean item, int istype) {
		// A null item, or a null or empty list, gives -1 at once.
		if (items == null || items.size() == 0 || item == null) {
			return -1;
		} else {
			for (int i = 0; i < items.size(); i++) {
				// Both bit_id and bit_istype must match; the first matching index is returned.
				if (items.get(i).getBit_id() == item.getBit_id() && items.get(i).getBit_istype() == istype) {
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * Redraws the footer from cartCount and totalPrice after every add or remove. Exceptions are
	 * logged and swallowed, so a view error leaves the counts as they were.
	 */
	final void refreshCart() {
		try {
			// Once the count hits zero the shop entry is dropped, so the next add goes through the
			// branch in onItemAdded that builds a new shop entry.
			if (cartCount == 0) {
				pendingBui = null;
			}
			countText.setText(cartCount + "");
			totalText.setText(getResources().getString(R.string.cny_sum, totalPrice));

			// Hiding or showing the footer moves scrollOffset by scrollStep and recomputes
			// headerOffset as whole rows, e.g. scrollOffset 600 with itemHeight 80 gives headerOffset 7.
			if (cartCount <= 0) {
				cartCount = 0;
				scrollOffset += scrollStep;
				if (itemHeight != 0) {
					headerOffset = scrollOffset / itemHeight;
				}
				cartCount = 0;
				footerBar.setVisibility(View.GONE);
				popMask.setVisibility(View.GONE);
				selectedList.setVisibility(View.GONE);
				itemAdapter.notifyDataSetChanged();
				cartExpanded = false;
			} else {
				// The offset moves back only when the footer was hidden, so repeated adds do not
				// shift scrollOffset again.
				if (footerBar.getVisibility() != View.VISIBLE) {
					scrollOffset -= scrollStep;
					if (itemHeight != 0) {
						headerOffset = scrollOffset / itemHeight;
					}
					footerBar.setVisibility(View.VISIBLE);
				}
			}

		} catch (Exception e) {
			LogUtil.logException(e);
			e.printStackTrace();
		}
	}

	View previewBox;
	private RelativeLayout cartLayout;

	final void goToCart() {
		// With the "recover" extra this screen just finishes and does not open a new cart screen.
		if (getIntent().getBooleanExtra("recover", false)) {
			finish();
		} else {
			// 可以查看我的购物车
		    Intent intent=new Intent(this, ShoppingCartActivity.class);
		    intent.putExtra("back", true);
			intent.putExtra("check_cart", true);
		    // Request code 272 is handled in onActivityResult, which rebuilds the counts when the
		    // cart returns RESULT_FINISH.
		    startActivityForResult(intent, 272);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_title_left:
			onBackPressed();
			break;
		case R.id.ibtn_title_right:// 跳转到商家主页
			context.startActivity(new Intent(context, MerchantMainActivity.class).putExtra("bui_id", buiId));
			break;
		case R.id.ibtn_close_broadcast:// 关闭 广播
			broadcastText.setVisibility(View.GONE);
			broadcastClose.setVisibility(View.GONE);
			// Hiding the broadcast frees headerBar's height for the category list. Example:
			// headerBar 60 and scrollOffset 600 give 660; with itemHeight 80, headerOffset becomes
			// 8.
			scrollOffset += headerBar.getHeight();
			if (itemHeight != 0) {
				headerOffset = scrollOffset / itemHeight;
			}
			break;
		case R.id.rl_cart:// 底部 显示购物车中商品的信息
		case R.id.bg_pop:// 点击购物车商品 出现的pop 背景图片
			// The cart button and the dim background both toggle the popup. Closing redraws the
			// item and search lists, so they show counts changed inside the popup.
			if (cartExpanded) {
				if (searchAdapter != null) {
					searchAdapter.notifyDataSetChanged();
				}
				itemAdapter.notifyDataSetChanged();
				selectedList.setVisibility(View.INVISIBLE);// 选择的菜品 设为不可见
				popMask.setVisibility(View.GONE);// 遮罩
				cartExpanded = false;
			} else {
				cartAdapter.notifyDataSetChanged();
				selectedList.setVisibility(View.VISIBLE);
				popMask.setVisibility(View.VISIBLE);
				cartExpanded = true;
			}
			break;
		case R.id.btn_close_vp_box:
		case R.id.ibtn_close:
		case R.id.title_mask:
			closePreview();
			break;
		case R.id.btn_left:// 跳转到商家列表
			startActivity(new Intent(this, MerchantListActivity.class));
			break;
		case R.id.btn_right:
			Intent intent = new Intent();
			intent.putExtra("bui_id", buiId);
			// Returns the shop id with result code MODE_EDIT to the caller and finishes.
			setResult(ShoppingCartAdapter.MODE_EDIT, intent);
			finish();
			break;
		case R.id.ibtn_pre:// 上
			// The pre and next arrows stay inside 0 to visibleItems.size()-1; previewPosition
			// moves before the pager animates to it.
			if (previewPosition > 0) {
				previewPager.setCurrentItem(--previewPosition, true);
			}
			break;
		case R.id.ibtn_next:// 下
			if (previewPosition < visibleItems.size() - 1) {
				previewPager.setCurrentItem(++previewPosition, true);
			}
			break;
		case R.id.btn_submit:// 去结算
			// If the pending item is not in the cart yet, checkout first shows its option dialog;
			// otherwise it goes straight to the cart.
			if (pendingItem != null && !cartItems.contains(pendingItem)) {
					ProductTakeoutItemDialog takeoutDialog = null;
					takeoutDialog = new ProductTakeoutItemDialog(this, pendingItem, typeItems, typeViews, cartItems, this);
					takeoutDialog.setCloseListener(new ProductListDialogCloseListener(this));
					takeoutDialog.show();
			} else {
				goToCart();
			}
			break;
		}
	}

	public TakeoutItemAdapter getCartAdapter() {
		return cartAdapter;
	}

	@Override
	public void onItemAdded(TakeoutItemBean item, int type) {
		cartCount++;
		totalPrice += item.getBit_price();

		// The first add makes a new shop entry holding a one-item bit list with this shop's fee
		// settings.
		if (pendingBui == null) {
			pendingBui = new ShoppingCartBean.BuiInfo();
			pendingBui.setBui_id(Integer.parseInt(buiId));
			pendingBui.setBui_name(buiName);
			pendingBui.setBui_takeout_free((float) freeShipMin);
			pendingBui.setBui_takeout_money((float) takeoutMoney);
			pendingBui.setBui_takeout_ship((float) shipFee);
			LogUtil.logDebug("test", "takeoutShip:" + shipFee);

			ShoppingCartBean.BitInfo bit = new ShoppingCartBean.BitInfo();
			bit.setBit_id(item.getBit_id());
			bit.setBit_name(item.getBit_name());
			bit.setBui_id(Integer.parseInt(buiId));
			bit.setItem_num(1);
			bit.setItem_price((float) item.getBit_price());
			bit.setItem_oprice((float) item.getBit_oprice());
			bit.setBit_pack_price((float) item.getBit_pack_price());
			bit.setBit_unit(item.getBit_unit());
			bit.setBit_dimg(item.getBit_dimg());
			bit.setBit_url(item.getBit_url());
			ArrayList<ShoppingCartBean.BitInfo> bits = new ArrayList<ShoppingCartBean.BitInfo>();
			bits.add(bit);
			pendingBui.setBits(bits);
			cart.add2ShoppingCart(pendingBui);
		} else if (type > 1) {
			cart.alterShoppingCart(Integer.parseInt(buiId), item.getBit_id(), 1);
		} else {
			ShoppingCartBean.BitInfo bit = new ShoppingCartBean.BitInfo();
			bit.setBit_id(item.getBit_id());
			bit.setBit_name(item.getBit_name());
			bit.setBui_id(Integer.parseInt(buiId));
			bit.setItem_num(1);
			bit.setItem_price((float) item.getBit_price());
			bit.setItem_oprice((float) item.getBit_oprice());
			bit.setBit_pack_price((float) item.getBit_pack_price());
			bit.setBit_unit(item.getBit_unit());
			bit.setBit_dimg(item.getBit_dimg());
			bit.setBit_url(item.getBit_url());
			cart.add2ShoppingCart(Integer.parseInt(buiId), bit);
		}
		refreshCart();
	}

	@Override
	public void onItemRemoved(TakeoutItemBean item, int type) {
		// The cart line drops by one. refreshCart clamps a count that reaches zero or less to 0
		// and hides the footer.
		cartCount--;
		totalPrice -= item.getBit_price();
		cart.alterShoppingCart(Integer.parseInt(buiId), item.getBit_id(), -1);
		refreshCart();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Clears a flag left over if the pin animation was cut off by onStop.
		if (pinHelper != null)
			pinHelper.animating = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (cartAdapter != null) {
			cartAdapter.setRemoveWhenEmpty(true);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Cancels and resets any running pin animation so it does not carry on while the activity
		// is stopped.
		if (pinHelper != null && pinHelper.animationSet != null) {
			pinHelper.animationSet.cancel();
			pinHelper.animationSet.reset();
		}
	}

	@Override
	protected void onDestroy() {
		running = false;
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		cartExpanded = false;
		buiName = null;
		broadcastText.setVisibility(View.GONE);
		broadcastClose.setVisibility(View.GONE);
		closedText.setVisibility(View.GONE);
		typeItems.clear();
		typeBackup.clear();
		previewPageViews.clear();
		allItems.clear();
		filteredItems.clear();
		searchResults.clear();
		matchedItems.clear();
		visibleItems.clear();
		cartItems.clear();
		typeViews.clear();
		// typeAdapter must already exist here; the code that creates it is not in this class.
		typeAdapter.clear();
		cartCount = 0;
		totalPrice = 0;
		pendingBui = null;
		initViews();
		initData();
		loadItemList();
		instance = this;
		if (cartAdapter != null) {
			cartAdapter.setRemoveWhenEmpty(true);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// The status bar height (frame.top) is read each time focus changes; the cart rectangle is
		// measured only once, while the footer is visible.
		super.onWindowFocusChanged(hasFocus);
		Rect frame = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		windowTop = frame.top;
		if (hasFocus) {
			pinHelper.yOffset = windowTop;
			pinHelper.window = getWindow();
			pinHelper.anchorView = cartLayout;
			if (footerBar.getVisibility() == View.VISIBLE && cartLayout != null && cartRect == null) {
				cartRect = new Rect();
				int[] location = new int[2];
				cartLayout.getLocalVisibleRect(cartRect);
				// Turns the local rectangle into window coordinates. Example: location (20, 1800),
				// windowTop 60 and local size 200x120 give left 20, top 1740, right 220, bottom
				// 1860.
				cartLayout.getLocationOnScreen(location);
				cartRect.left = location[0];
				cartRect.top = location[1] - windowTop;
				cartRect.right += cartRect.left;
				cartRect.bottom += cartRect.top;
				pinHelper.windowRect = cartRect;
			}

		}
	}

	public void showNoAddressDialog() {
		// Built once and then reused; only the right button has a listener, which goes on to the
		// address picker.
		if (dialog == null) {
			dialog = new AlertDialogBuilder(this).setTitleVisible(true).setMessageRes(R.string.no_takeout_adrr).setCancelable(false)
					.setLeftTextRes(R.string.no_add_addr).setRightTextRes(R.string.add_addr)
					.setOnRightClickListener(new AddressPickClickListener(this)) ;// 跳转到 加这个 地址 的的界面
		}
		dialog.show();
	}

	final void updatePreviewArrows() {
		// The previous arrow hides at index 0 and the next arrow at the last index; with a single
		// item both are hidden.
		if (previewPosition == 0) {
			prevButton.setVisibility(View.GONE);
		} else {
			prevButton.setVisibility(View.VISIBLE);
		}
		// The next arrow hides at the last index of visibleItems.
		if (previewPosition == visibleItems.size() - 1) {
			nextButton.setVisibility(View.GONE);
		} else {
			nextButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Redraws both lists so collection or count changes made in the preview show up, then removes
	 * the pager's page views.
	 */
	private void closePreview() {
		titleLine.setVisibility(View.VISIBLE);
		previewBox.setVisibility(View.GONE);
		titleMask.setVisibility(View.GONE);
		itemAdapter.notifyDataSetChanged();
		if (searchAdapter != null) {
			searchAdapter.notifyDataSetChanged();
		}
		previewPager.removeAllViews();
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean done = false;
		// Only the keyboard's search action is handled and consumed; other actions return false so
		// the default handling applies.
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			searchItems(searchEdit.getText().toString());
			hideKeyboard();
			done = true;
		}
		return done;
	}

	/**
	 * A blank keyword clears the results and shows the empty message. Any exception is logged and
	 * the screen keeps its previous state.
	 */
	final void searchItems(final String keyword) {
		try {
			searchResults.clear();
			matchedItems.clear();
			if (!keyword.trim().isEmpty()) {
				// 单引号转义，避免拼接进查询条件时破坏语句
				matchedItems.addAll(db.findAllByWhere(TakeoutItemBean.class,
						"search_name like '%" + keyword.replace("'", "''") + "%'"));
				// Database rows are mapped back by bit_id to the objects in allItems, so results
				// show the same nums as the main list; contains stops duplicates.
				for (TakeoutItemBean item : matchedItems) {
					for (int j = 0; j < allItems.size(); j++) {
						TakeoutItemBean candidate = allItems.get(j);
						if (item.getBit_id() != candidate.getBit_id()) {
							continue;
						}
						if (!searchResults.contains(candidate)) {
							searchResults.add(candidate);
						}
					}
				}
			}

			// The search adapter is created on the first search and reused later; it shares
			// cartItems and allItems and reports changes to this activity.
			if (searchList == null || searchAdapter == null) {
				searchList = (ListView) findViewById(R.id.lv_search);
				searchAdapter = new TakeoutItemAdapter(this, searchResults, typeItems, typeViews, shopOpen);
				searchAdapter.setSelectedItems(cartItems);
				searchAdapter.setDisplayItems(allItems);
				searchAdapter.setPopupWindow(pinHelper);
				searchAdapter.setChangeListener(this);
				searchList.setAdapter(searchAdapter);
				searchList.setOnItemClickListener(new ProductListTypeItemClickListener(this));
			}

			// The overlay opens once; while it is visible the merchant button is hidden, and
			// onBackPressed closes the overlay again.
			if (searchMask.getVisibility() != View.VISIBLE) {
				rightButton.setVisibility(View.GONE);
				searchMask.setVisibility(View.VISIBLE);
				loadingOverlay.hideLoading();
			}

			// 搜索结果
			if (searchResults.size() == 0) {
				searchList.setVisibility(View.GONE);
				// The empty message depends on cartCount: one text and image when the cart has
				// items, another when it is empty.
				if (cartCount != 0) {
					emptyText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_search_big, 0, 0);
					emptyText.setText(R.string.product_search);
				} else {
					emptyText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.myrec_list_empty, 0, 0);
					emptyText.setText(R.string.product_is_null);
				}
				emptyText.setVisibility(View.VISIBLE);

			} else {
				searchList.setVisibility(View.VISIBLE);
				emptyText.setVisibility(View.GONE);
				// Results become the pager's data, so tapping a result previews within the
				// results; searching tells onItemClick to restore filteredItems later.
				visibleItems.clear();
				visibleItems.addAll(searchResults);
				setupPreviewPager();
				searching = true;
				Map<String, String> map;
				map = new HashMap<String, String>();
				map.put("word", keyword.trim());
				map.put("source", "4");
				// Reports the trimmed keyword with source "4"; the response is only logged.
				requestData("count_search", map, false);

			}

			searchAdapter.notifyDataSetChanged();
		} catch (Exception e) {
			LogUtil.logError("MerProductListSearchPop", e);
		}
	}

	@Override
	public void onRequestSuccess(String code, String result) {
		// contains lets the combined "takeout_item_list,get_bui_takeoutset" response reach both
		// handlers; single codes are matched with equals.
		if (code.contains("get_bui_takeoutset")) {// 店铺外卖设置
			onTakeoutSet(result);
		}
		if (code.contains("takeout_item_list")) {//这个是加载所有的  外卖 菜的类别与信息
			onItemListResult(result);
		}
		if ("get_addr_distance".equals(code)) {// 获得送餐距离
			onAddrDistance(result);
		}
		if ("puser_collection_item".equals(code)) {// 得到请求 收藏商品的结果
			onCollectionResult(result);
		}
		if ("count_search".equals(code)) {// 搜索接口上传结果
			LogUtil.logInfo("log","这个地方是把搜索的关键字上传到服务器成功之后返回的地方");
		}
	}

	// 重新发起指定的请求
	@Override
	public void onRetryRequests(Collection<String> codes) {
		// Each retried code runs its request again; a retried item list request also fetches the
		// takeout settings again.
		if (codes.contains("get_addr_distance")) {
			requestAddrDistance();
		}
		if (codes.contains("takeout_item_list")) {
			loadItemList();
		}
	}

	/** 收藏商品请求的结果 */
	private void onCollectionResult(String result) {
		try {
			JSONObject json = new JSONObject(result);
			json = json.getJSONObject("puser_collection_item");
			int status = json.optInt("status", 0);
			// On status 1 the item with collectBitId keeps the state asked for (collectFlag);
			// collectFlag 1 picks the "collected" message, then it resets to -1.
			if (status == 1) {
				for (int i = 0; i < allItems.size(); i++) {
					TakeoutItemBean item = allItems.get(i);
					if (item.getBit_id() == collectBitId) {
						allItems.get(i).setIscollection(collectFlag);
					}
				}
				previewAdapter.notifyDataSetChanged();
				if (collectFlag == 1) {
					ToastUtil.show(this, R.string.collection_success);
				} else {
					ToastUtil.show(this, R.string.un_collection_success);
				}
				collectFlag = -1;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Status 1 marks the address as checked and reloads the list. Any other status offers three
	 * choices. A parse failure shows a toast and closes the screen.
	 */
	private void onAddrDistance(String result) {
		try {
			JSONObject obj = new JSONObject(result);
			obj = obj.getJSONObject("get_addr_distance");
			int status = obj.optInt("status", 0);
			if (status == 1) {
				AppState.isCheckAddress = true;
				loadItemList();
			} else {
				new AlertDialogBuilder(this).setTitleVisible(true)
						.setMessage(getString(R.string.look_nearby_delivery_info, AppState.defaultAddressText))
						.setLeftTextRes(R.string.mer_detail_no_order_text11)
						.setLeftTextColor(getResources().getColor(R.color.title_background))
						.setRightTextRes(R.string.see_takeout_nearby)
						.setOnCloseListener(new CloseClickListener(this))
						.setOnLeftClickListener(new DeliveryAddressClickListener(this))
						.setOnRightClickListener(new MerchantListClickListener(this)).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtil.show(this);
			finish();
		}
	}

	private void onTakeoutSet(String result) {
		try {
			JSONObject json = new JSONObject(result);
			JSONArray array = json.optJSONArray("get_bui_takeoutset");
			// Only a one-element array is parsed; otherwise takeoutSet keeps its previous value,
			// and applyTakeoutSet works on that.
			if (array != null && array.length() == 1) {
				JSONObject setJson = array.optJSONObject(0);
				takeoutSet = new TakeoutSetBean();

				takeoutSet.setBui_id(setJson.optString("bui_id"));
				takeoutSet.setBui_name(setJson.optString("bui_name"));
				takeoutSet.setBui_broadcast(setJson.optString("bui_broadcast"));
				takeoutSet.setBui_takeout_free(setJson.optDouble("bui_takeout_free"));
				takeoutSet.setBui_takeout_ship(setJson.optDouble("bui_takeout_ship"));
				takeoutSet.setBui_takeout_money(setJson.optDouble("bui_takeout_money"));
				takeoutSet.setBui_takeout_notes(setJson.optString("bui_takeout_notes"));
				takeoutSet.setBui_istakeout(setJson.optInt("bui_istakeout", 0));
				takeoutSet.setBui_open_status(setJson.optInt("bui_open_status"));
				takeoutSet.setPa_id(setJson.optInt("pa_id"));
			}
			applyTakeoutSet();
			paId = takeoutSet.getPa_id();
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.logException(e);
		}
	}

	private void onItemListResult(String result) {
		// The item list is parsed on RequestManager's executor thread, not on the main thread.
		RequestManager.executor.execute(new LoadItemsTask(this, result));
	}

	@Override
	public void onRequestFailed(String code, String result) {
		// A failed collection request hides the loading views and clears collectFlag so a new
		// request can start; any other failure shows the server text.
		if ("puser_collection_item".equals(code)) {
			loadingHelper.hideAll();
			collectFlag = -1;
		} else {
			ToastUtil.show(this, result);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		titleLine.setVisibility(View.GONE);
		// Coming back from a search, the pager is rebuilt over filteredItems before it is
		// positioned.
		if (searching) {
			visibleItems.clear();
			visibleItems.addAll(filteredItems);
			setupPreviewPager();
			searching = false;
		}
		if (position >= allItems.size()) {
			return;
		}
		TakeoutItemBean bit = allItems.get(position);
		// Rows of type 1 do not open the preview; other rows jump without animation to their
		// stored pager index.
		if (bit.getType() == 1) {
			return;
		}
		int index = bit.getRealListPosition();
		previewPager.setCurrentItem(index, false);
		if (previewAdapter != null) {
			previewAdapter.notifyDataSetChanged();
		}
		previewBox.setVisibility(View.VISIBLE);
		titleMask.setVisibility(View.VISIBLE);
	}

	@Override
	public void onBackPressed() {
		// Back closes one layer at a time: the image preview, then the cart popup, then the search
		// overlay, and only then the activity.
		if (previewBox.getVisibility() == View.VISIBLE) {
			closePreview();
		} else if (cartExpanded) {
			itemAdapter.notifyDataSetChanged();
			if (searchAdapter != null) {
				searchAdapter.notifyDataSetChanged();
			}
			selectedList.setVisibility(View.INVISIBLE);
			popMask.setVisibility(View.GONE);
			cartExpanded = false;
		} else if (searchMask.getVisibility() == View.VISIBLE) {
			hideKeyboard();
			searchMask.setVisibility(View.GONE);
			rightButton.setVisibility(View.VISIBLE);
			searchEdit.clearText();
			searchEdit.unfocus();
		} else {
			super.onBackPressed();
		}
	}



}
