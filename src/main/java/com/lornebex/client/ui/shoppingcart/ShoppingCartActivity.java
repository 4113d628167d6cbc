/*
 * Shopping cart screen: lists shop groups (BuiInfo) with their items (BitInfo) in an expandable
 * list and shows a footer with cost, postage hint and selected count. The footer reads running
 * totals that this activity and CartCheckListener share. refreshSelection rebuilds those totals
 * from the adapter, and onQuantityChanged shifts them by deltas. Normal mode checks out and edit
 * mode deletes; the title's right text toggles between the two. Checkout, pull-to-refresh and an
 * address change on resume all go through submitCheckCart, whose reply is parsed in
 * parseCheckCartResponse and passed to CartDataLoader or CartHandler.
 */
package com.lornebex.client.ui.shoppingcart;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lornebex.client.MyApplication;
import com.lornebex.client.R;
import com.lornebex.client.TabMainActivity;
import com.lornebex.client.base.BaseActivity;
import com.lornebex.client.bean.LoginInfoBean;
import com.lornebex.client.bean.ShoppingCartBean;
import com.lornebex.client.bean.ShoppingCartBean.BitInfo;
import com.lornebex.client.bean.ShoppingCartBean.BuiInfo;
import com.lornebex.client.config.AppState;
import com.lornebex.client.database.ShoppingCartDb;
import com.lornebex.client.net.RequestManager;
import com.lornebex.client.ui.delivery.address.AddressManageActivity;
import com.lornebex.client.ui.delivery.orders.ConfirmDeliveryActivity;
import com.lornebex.client.util.ToastUtil;
import com.lornebex.client.web.WebDisposeActivity;
import com.lornebex.client.widget.AlertDialogBuilder;
import com.lornebex.client.widget.XExpandableListView;
import com.lornebex.client.widget.ExpandableRefreshListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShoppingCartActivity extends BaseActivity implements OnClickListener
													, OnItemLongClickListener
													, OnChildClickListener
													, QuantityChangeListener
													, CheckChangeListener
													, ExpandableRefreshListener {

	/**
	 * Message codes for cartDataHandler; MSG_EMPTY_CART is posted when a check reply has no cart
	 * data.
	 */
	private static final int MSG_REFRESH = 1;
	private static final int MSG_EMPTY_CART = 2;
	
	public static final int RESULT_BACK = 272;
	/**
	 * Set in onBackPressed when the screen finishes by itself rather than through a parent
	 * activity.
	 */
	public static final int RESULT_FINISH = 288;

	/**
	 * Request code for the address manager; its result is read in onActivityResult.
	 */
	public static final int REQUEST_ADDRESS = 304;

	/**
	 * Filled from the CHECK_CART_KEY intent extra in onCreate; being static, it outlives this
	 * instance.
	 */
	public static boolean checkCartOnLaunch = false;
	
	/**
	 * Used as the request tag, the JSON key of the check reply, and an intent extra name.
	 */
	public static final String CHECK_CART_KEY = "check_cart";
	public static final String BACK_KEY = "back";
	
	private MyApplication app;
	ShoppingCartDb cartManager;
	CartHandler cartDataHandler;

	private LinearLayout addressLayout;
	private TextView addressText;

	private TextView titleRightText;
	
	XExpandableListView listView;
	ShoppingCartAdapter cartAdapter;
	
	private View emptyView;
	private Button emptyButton;
	
	private CheckBox checkAllBox;
	private TextView checkAllLabel;
	private View infoBar;
	
	private TextView costText;
	private TextView postageText;//提示不含配送费还是免配送费
	
	private Button actionButton;//结算或删除
	
	private AlertDialogBuilder deleteDialog;
	private AlertDialogBuilder noAddressDialog;
	
	/**
	 * True while deleting: the action button deletes, the totals bar is hidden, and
	 * CartCheckListener stops updating the footer.
	 */
	boolean editMode;
	
	/**
	 * 1 for checks started by pull-to-refresh or onResume, or when the reply carried an alert; 0
	 * for checks started by the checkout button. Only state 1 stops the refresh indicator on abort
	 * or failure.
	 */
	volatile int checkCartState = 0;//当刷新购物车时，用于标识返回的结果
	
	/**
	 * Default address id seen at the last onResume; it starts at 0, so a first resume with any
	 * other id reloads the address text and may check the cart.
	 */
	private int lastPaId;
	
	/**
	 * Running totals shared with CartCheckListener; refreshSelection recomputes them from the
	 * adapter, and onQuantityChanged adjusts them by deltas.
	 */
	float totalCost, totalPostage, totalPackPrice;
	int selectedCount;

	/**
	 * Group and child index of the item long-pressed for deletion; {-1, -1} means none is pending.
	 */
	private int[] longPressPosition = new int[] {-1, -1};

	private ShoppingCartBean cartBean;
	/**
	 * onResume points this at the list from the cart bean's getBuis and hands the same list to the
	 * adapter.
	 */
	ArrayList<BuiInfo> buis;
	/**
	 * Cleared before each CartDataLoader run is started.
	 */
	ArrayList<BuiInfo> pendingBuis;
	
	/**
	 * Shows cost plus pack price; postage only picks the hint text, not an amount. Example: cost
	 * 12 and pack 0.5 give ￥12.50, while cost 12 and pack 0 give ￥12, because a whole number is
	 * printed without decimals.
	 */
	void updateCostInfo(float cost, float packPrice, float postage, int num){
		
		float money = cost + packPrice;
		//精确为小数点后两位,如果没有小数位,就只显示整形
		costText.setText(new StringBuilder("￥").append((money  == (int)money) ? (int)money : String.format("%.2f", money)).toString());
		
		if(postage > 0){
			postageText.setText("(不含配送费)");
		}else{
			postageText.setText("(免配送费)");
		}
		// The count label follows the mode: checkout in normal mode, delete in edit mode.
		if(!editMode)
			actionButton.setText("结算(" + num + ")");
		else
			actionButton.setText("删除(" + num + ")");
	}
	
	/**
	 * Switches between the empty view and the list. An empty cart also leaves edit mode because
	 * there is nothing to delete, and a running loading indicator is dismissed in either case.
	 */
	private void updateEditState(boolean empty){
		
		if(empty){
			emptyView.setVisibility(View.VISIBLE);
			titleRightText.setVisibility(View.GONE);
			
			//当editMode为true时 完成编辑，处理恢复编辑显示的数据
			if(editMode){
				editMode = false;
				cartAdapter.setMapMode(editMode);
				//标题右侧文字恢复为“编辑”
				titleRightText.setText("编辑");
				checkAllLabel.setVisibility(View.GONE);
				infoBar.setVisibility(View.VISIBLE);
				actionButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				if(selectedCount > 0)
					actionButton.setText("结算" + "(" + selectedCount + ")");
				else
					actionButton.setText("结算" + "(" + 0 + ")");
			}
		}else{
			emptyView.setVisibility(View.GONE);
			titleRightText.setVisibility(View.VISIBLE);
		}
		
		if(loadingHelper != null && loadingHelper.isLoading())
			loadingHelper.dismiss();
		
	}
	
	/**
	 * Passing true leaves edit mode and false enters it. Entering saves the checkout selection and
	 * clears it, so deletion starts with nothing marked. Leaving restores that selection and
	 * recomputes the totals from it.
	 */
	private void toggleEditMode(boolean finished){
		
		if(finished){
			editMode = false;
			cartAdapter.setMapMode(editMode);
			//标题右侧文字恢复为“编辑”
			titleRightText.setText("编辑");

			// The selection is restored before refreshSelection, so the totals and the select-all
			// box reflect the checkout selection rather than the items ticked for deletion.
			cartAdapter.restoreSelection();
			refreshSelection();
			
			//更新底部金额信息
			updateCostInfo(totalCost, totalPackPrice, totalPostage, selectedCount);
			
			checkAllLabel.setVisibility(View.GONE);
			infoBar.setVisibility(View.VISIBLE);
			actionButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			if(selectedCount > 0)
				actionButton.setText("结算" + "(" + selectedCount + ")");
			else
				actionButton.setText("结算" + "(" + 0 + ")");
			
			// An empty list counts as not all selected.
			if(buis.size() == 0 || !cartAdapter.isAllSelected()){
				checkAllBox.setChecked(false);
			}else{
				checkAllBox.setChecked(true);
			}
		}else{
			
			// In edit mode the count means items marked for deletion, and it starts at zero.
			selectedCount = 0;
			// editMode is set before the check box is cleared below, so CartCheckListener skips
			// its footer update for that change.
			editMode = true;
			cartAdapter.setMapMode(editMode);
			//标题右侧文字改为“完成”（编辑状态）
			titleRightText.setText("完成");
			//隐藏文字编辑框
			infoBar.setVisibility(View.GONE);
			//显示全选框
			checkAllLabel.setVisibility(View.VISIBLE);
			actionButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_shoppingcart_delete, 0, 0, 0);
			actionButton.setText("删除");
			//记录之前的选择状态
			cartAdapter.saveSelection();
			//重置所有
			cartAdapter.selectAll(false);
			checkAllBox.setChecked(false);
			cartAdapter.notifyDataSetChanged();
		}
	}
	
	private void initTitleBar(){

		Intent intent = getIntent();
		
		// The back button appears only when the launching intent sets BACK_KEY to true.
		if(intent != null && intent.getBooleanExtra(BACK_KEY, false)){
			leftButton.setVisibility(View.VISIBLE);
			leftButton.setOnClickListener(this);
		}else{
			leftButton.setVisibility(View.GONE);
		}
		
		addressLayout = (LinearLayout)findViewById(R.id.ll_mer_and_addr);
		addressLayout.setVisibility(View.VISIBLE);
		addressLayout.setOnClickListener(this);
		addressText = (TextView)findViewById(R.id.tv_addr);
		
		((TextView)findViewById(R.id.tv_title_type)).setText(R.string.shopping_cart);//设置标题
		titleRightText=(TextView)findViewById(R.id.tv_title_right);
		titleRightText.setVisibility(View.VISIBLE);
		titleRightText.setText("编辑");
		titleRightText.setOnClickListener(this);
	}
	
	private void initViews(){

		app=(MyApplication)getApplication();
		// The activity registers itself below as the list's refresh, click and long-click listener
		// and as the adapter's quantity and check listener.
		cartDataHandler = new CartHandler(this);
		cartManager = new ShoppingCartDb(this);
		
		emptyView = findViewById(R.id.shoppingcart_empty);
		emptyButton = (Button)findViewById(R.id.shoppingcart_empty_btn);
		emptyButton.setOnClickListener(this);
		
		listView = (XExpandableListView)findViewById(R.id.list);
		// Only pull-to-refresh is enabled, and it calls onRefresh.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		listView.setGroupIndicator(null);
		listView.setXRefreshListener(this);
		listView.setOnChildClickListener(this);
		listView.setOnItemLongClickListener(this);
		
		// Starts empty; onResume swaps in the cart's list.
		buis = new ArrayList<BuiInfo>();
		
		cartAdapter = new ShoppingCartAdapter(this, buis);
		cartAdapter.setChangeListener(this);
		cartAdapter.setGroupListener(this);
		//页面加载时 默认为非编辑状态
		cartAdapter.setMapMode(false);
		
		listView.setAdapter(cartAdapter);

		checkAllBox = (CheckBox)findViewById(R.id.shoppingcart_check);
		// CartCheckListener reads and writes this activity's adapter and totals directly.
		checkAllBox.setOnCheckedChangeListener(new CartCheckListener(this));
		checkAllLabel = (TextView)findViewById(R.id.shoppingcart_check_all);
		
		infoBar = findViewById(R.id.shoppingcart_info);
		costText = (TextView)findViewById(R.id.shoppingcart_info_cost);
		postageText = (TextView)findViewById(R.id.shoppingcart_info_postage);
		
		actionButton = (Button)findViewById(R.id.shoppingcart_delete);
		actionButton.setOnClickListener(this);
	}
	
	/**
	 * Brings the select-all box in line with the adapter, then reloads the totals. setChecked
	 * fires CartCheckListener only on a real state change, and that listener's isAllSelected
	 * guards keep it from altering the selection here.
	 */
	final void refreshSelection(){
		float[] info = cartAdapter.computeTotals();
		
		if(cartAdapter.isAllSelected() && !checkAllBox.isChecked()){
			checkAllBox.setChecked(true);
		}else if(!cartAdapter.isAllSelected() && checkAllBox.isChecked()){
			checkAllBox.setChecked(false);
		}
		
		// A missing or malformed result keeps the previous totals.
		if(info == null || info.length != 4)
			return;

		//cost, postage, count, pack price
		totalCost = info[0];
		totalPostage = info[1];
		selectedCount = (int)info[2];
		totalPackPrice = info[3];
	}
	
	/**
	 * Removes each selected item at the [group, child] position returned by findPosition, and
	 * drops a group once its last item is gone. Keys without a two-element position are skipped.
	 */
	private void removeSelectedBits(){
		
		Set<String> selectedItems = cartAdapter.getSelectedMap().keySet();
		int[] position;
		BuiInfo bui;
		for(String data : selectedItems){
			
			position = cartAdapter.findPosition(data);
			if(position == null || position.length != 2) continue;
			bui = buis.get(position[0]);
			//删除该位置的商品
			bui.getBits().remove(position[1]);
			
			if(bui.getBits().size() == 0){
				buis.remove(position[0]);
			}
		}
		
		cartAdapter.notifyDataSetChanged();
	}
	
	final void goToConfirmDelivery(){
		startActivity(new Intent(this, ConfirmDeliveryActivity.class));
	}
	
	/**
	 * Built once and reused; its right button opens the address manager through
	 * GoToAddressListener.
	 */
	private void showNoAddressDialog(){
		if(noAddressDialog == null){
			noAddressDialog = new AlertDialogBuilder(this).showButtons(true).setMessage(R.string.no_takeout_adrr)
					.setCancelable(false).setLeftText(R.string.no_add_addr).setRightText(R.string.add_addr).setRightListener(new GoToAddressListener(this));
		}
		noAddressDialog.show();
	}
	
	/**
	 * Built once and reused; its right button is routed to this activity's onClick. There, the
	 * btn_right case deletes either the edit-mode selection or the long-pressed item.
	 */
	private void showDeleteDialog(){
		if(deleteDialog == null){
			deleteDialog = new AlertDialogBuilder(this);
			deleteDialog.setMessage("真的要删除所选商品吗？").setCancelable(false).setDismissOnClick(true).showButtons(true).setLeftText("取消").setRightText("确定").setRightListener(this);
		}
		deleteDialog.show();
	}
	
	@Override
	public void onRequestSuccess(String tag, String response) {
		// Only the cart check is handled; other tags are ignored.
		if (tag.equals(CHECK_CART_KEY)) {
			parseCheckCartResponse(response);
		}
	}

	@Override
	public void onRetryRequests(Collection<String> keys) {
		// Each retry re-sends the cart check, whatever keys are passed.
		submitCheckCart();
	}
	
	@Override
	public void onCheckChanged(boolean empty) {
		// The flag tells whether the cart is now empty.
		updateEditState(empty);
	}
	
	/**
	 * numOff is the change in item count and is negative for removals. An unselected item leaves
	 * the totals alone and only syncs the select-all box, the list and the tab bubble. For a
	 * selected item, cost and pack price move by unit value times numOff. Postage moves by the
	 * group's delivery fee when the group's cost crosses its free-delivery threshold.
	 */
	@Override
	public void onQuantityChanged(boolean selected, BuiInfo bui, BitInfo bit, int numOff) {// 商品数变更
		
		float costOff = 0f, postageOff = 0f, priceOff = 0f;

		if(!selected) {//当改变数量为未选状态的商品时
			
			if(!checkAllBox.isChecked() && cartAdapter.isAllSelected()){
				checkAllBox.setChecked(true);
			}
			if(checkAllBox.isChecked() && !cartAdapter.isAllSelected()){
				checkAllBox.setChecked(false);
			}
			//未选默认没有改变价格
			//更新底部栏小气泡
			if(TabMainActivity.instance != null){
				TabMainActivity.instance.updateCartBubble(-1);
			}
			cartAdapter.notifyDataSetChanged();
			
		} else {
			//编辑状态时
			if(editMode){
				if(!checkAllBox.isChecked() && cartAdapter.isAllSelected()){
					checkAllBox.setChecked(true);
				}
				if(checkAllBox.isChecked() && !cartAdapter.isAllSelected()){
					checkAllBox.setChecked(false);
				}
			}
			
			float sumCost = bui.getSum_cost();
			costOff = bit.getItem_price() * numOff;
			bui.setSum_cost(sumCost + costOff);
			
			priceOff = bit.getBit_pack_price() * numOff;
			bui.setSum_pack_price(bui.getSum_pack_price() + priceOff);
			
			float bui_takeout_free = bui.getBui_takeout_free();//免配送金额
			float sumPostage = bui.getSum_postage();
			// Example with free threshold 20 and fee 5: adding one item at 8 to an empty group
			// gives 8 < 20, so 5 is added. Adding two more raises the cost from 8 to 24, crossing
			// 20, so 5 is taken back. Removing one drops it from 24 to 16, so 5 is charged again.
			if(numOff > 0) {
				
				// A group coming from zero cost carries no fee yet, so the fee is added only if
				// the new cost stays below the threshold.
				if(sumCost == 0){//考虑最开始的情况
					
					if(sumCost + costOff < bui_takeout_free){//最开始始终是不含配送费状态 下 计算配送费价格
						postageOff = bui.getBui_takeout_money();
					}
					
				} else if(sumCost < bui_takeout_free && sumCost + costOff >= bui_takeout_free) {
					postageOff = bui.getBui_takeout_money() * -1;
				}
			} else if (numOff < 0){
				
				// When no selected item is left in the group, any postage it still carries is taken back.
				if(bui.getSelected_count() + numOff <= 0){
					postageOff = sumPostage * -1;
				//大于零，有商品  =0 的考虑每次进来时 如果没有商品数为零
				} else if(bui.getBits().size() != 0){
					//如果原来满足免配送费的条件 而现在不满足
					if(sumCost >= bui_takeout_free && sumCost + costOff < bui_takeout_free) {
						postageOff = bui.getBui_takeout_money();
					}
				}
			}
			
			sumPostage += postageOff;
			bui.setSum_postage(sumPostage);
			
			// The selected count is updated only after the postage branch, which reads the old
			// value.
			bui.setSelected_count(bui.getSelected_count() + numOff);
			
			cartAdapter.notifyDataSetChanged();
			
			// The activity totals and the cart bean get the same deltas as the group.
			totalCost += costOff;
			cartBean.setCost(totalCost);
			
			totalPackPrice += priceOff;
			cartBean.setPack_price(totalPackPrice);
			
			totalPostage += postageOff;
			cartBean.setPostage(totalPostage);
			selectedCount += numOff;
			
			updateCostInfo(totalCost, totalPackPrice, totalPostage, selectedCount);
			
			//由于check box勾选不能维护选择数据，故在此判定是否全选，不能在check box状态改变的代码中判定是否全选
			if(!checkAllBox.isChecked() && cartAdapter.isAllSelected()){
				checkAllBox.setChecked(true);
			}
			if(checkAllBox.isChecked() && !cartAdapter.isAllSelected()){
				checkAllBox.setChecked(false);
			}
			
			//更新底部栏小气泡
			if(TabMainActivity.instance != null){
				TabMainActivity.instance.updateCartBubble(-1);
			}
		}
	}
	
	@Override
	public void onLoadMore(){
		
	}

	/**
	 * Expects an object under CHECK_CART_KEY. A non-empty cart_alert is toasted and forces
	 * checkCartState to 1. A missing or empty cart_data posts MSG_EMPTY_CART instead of starting
	 * CartDataLoader on RequestManager.executor. A reply without the object shows a generic error,
	 * and malformed JSON is only logged.
	 */
	public void parseCheckCartResponse(String response){
		
		try {
			JSONObject job = new JSONObject(response);
			JSONObject obj = job.optJSONObject(CHECK_CART_KEY);
			if(obj != null){
				String alert = obj.optString("cart_alert");
				//判断是否全满足起送条件
				if(!TextUtils.isEmpty(alert)){
					checkCartState = 1;
					ToastUtil.show(this, alert);
				}
				JSONArray array = obj.optJSONArray("cart_data");
				//在子线程分析数组
				if(pendingBuis == null)
					pendingBuis = new ArrayList<BuiInfo>();
				
				pendingBuis.clear();
				if(array != null && array.length() != 0){
					RequestManager.executor.submit(new CartDataLoader(this, array));
				}else{
					cartDataHandler.obtainMessage(MSG_EMPTY_CART).sendToTarget();
				}
			}else{
				ToastUtil.show(this, "未知错误");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onRequestFailed(String tag, String message) {
		
		// Only refresh-driven checks end the refresh indicator here.
		if(checkCartState == 1){
			listView.stopRefresh();
			
		}
	}
	
	@Override
	public void onRefresh() {
		int paId = AppState.defaultAddressId;
		// -1 means there is no default address: the user is asked to add one, and the refresh ends
		// without a request.
		if(paId == -1){
			showNoAddressDialog();
			listView.stopRefresh();
		}else{
			cartBean.setPa_id(paId);
			checkCartState = 1;
			submitCheckCart();
		}
	}
	
	/**
	 * Builds the request from the application's cart: pa_id plus, for each group, its delivery
	 * limits and fee and the items whose selected flag is 1. Groups with no selected item are left
	 * out, and nothing is sent when no group remains.
	 */
	public void submitCheckCart(){
		
		HashMap<String, String> map = new HashMap<String, String>();
		
		ShoppingCartBean bean = app.getShoppingCart();
		map.put("pa_id", bean.getPa_id() + "");
		ArrayList<BuiInfo> buis = bean.getBuis();
		JSONArray cartData = new JSONArray();
		JSONObject bui_obj;
		JSONArray item_list;
		JSONObject itemObj;
		try {
			for(BuiInfo info : buis){
				bui_obj = new JSONObject();
				// A group whose selected cost is above zero but under its minimum order stops the
				// whole request. Example: minimum 15 and cost 10 aborts, while cost 0 passes this
				// check.
				if(info.getSum_cost() < info.getBui_takeout_ship() && info.getSum_cost() > 0){
					Toast.makeText(this, "您在" + info.getBui_name() + "的商品未达到起送价,请凑单哦!", Toast.LENGTH_SHORT).show();
					if(checkCartState == 1){
						listView.stopRefresh();
					}
					return;
				}
				
				bui_obj.put("bui_id", info.getBui_id());
				bui_obj.put("bui_takeout_ship", info.getBui_takeout_ship() + "");
				bui_obj.put("bui_takeout_free", info.getBui_takeout_free() + "");
				bui_obj.put("bui_takeout_money", info.getBui_takeout_money() + "");
				item_list = new JSONArray();
				
				for(BitInfo bitInfo : info.getBits()){
					itemObj = new JSONObject();
					
					itemObj.put("bit_id", bitInfo.getBit_id());
					itemObj.put("item_num", bitInfo.getItem_num());
					itemObj.put("item_price", bitInfo.getItem_price() + "");
					
					
					if(bitInfo.getSelected() == 1){
						item_list.put(itemObj);
					}
					
				}
				
				if(item_list.length() > 0){
					bui_obj.put("item_list", item_list);
					cartData.put(bui_obj);
				}
				
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// With nothing selected no request is made, though a refresh still has its indicator
		// stopped.
		if(cartData.length() != 0){
			map.put("cart_data", cartData.toString());
			requestData(CHECK_CART_KEY, map);
		}else if(checkCartState == 1){
			listView.stopRefresh();
		}
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A return with these two codes marks every item of the returned group as unselected and
		// moves their keys from the selected map to the unselected map. It then recomputes the
		// totals and saves the group through cartManager.
		if(requestCode == ShoppingCartAdapter.MODE_NORMAL && resultCode == ShoppingCartAdapter.MODE_EDIT){
			String bui_id = data.getStringExtra("bui_id");
			if(!TextUtils.isEmpty(bui_id)){
				
				BuiInfo bui = new BuiInfo();
				// indexOf finds the group only if BuiInfo equality matches this probe, which holds
				// just bui_id; otherwise nothing changes.
				bui.setBui_id(Integer.parseInt(bui_id));
				
				//选中状态以 bui_id:bit_id 为键
				int index = buis.indexOf(bui);
				if(index == -1){
					return;
				}
				bui = buis.get(index);
				if(bui == null){
					return;
				}
				HashMap<String, Boolean> selected = cartAdapter.getSelectedMap();
				HashMap<String, Boolean> unselected = cartAdapter.getUnselectedMap();
				for(BitInfo bitInfo : bui.getBits()){
					//将所有的数据状态都置位为-1(默认未选中)
					bitInfo.setSelected(-1);
					
					String key = bui.getBui_id() + ":" + bitInfo.getBit_id();
					
					selected.remove(key);
					unselected.put(key, true);
				}
				cartAdapter.notifyDataSetChanged();
				refreshSelection();
				updateCostInfo(totalCost, totalPackPrice, totalPostage, selectedCount);
				cartManager.saveBui(bui);
			}
		}
		
		if(resultCode == RESULT_OK
			&& requestCode == REQUEST_ADDRESS && data != null){
			
			boolean hasAddr = data.hasExtra("pa_id");
			int paId = data.getIntExtra("pa_id", -1);
			boolean changeAdds = data.getBooleanExtra("is_change", false);
			// The address text is refreshed when a different address id comes back or the manager
			// reports a change.
			if((hasAddr && paId != lastPaId) || changeAdds){
				addressText.setText(AppState.defaultAddressText);
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		// Inside a parent activity, the parent handles back; on its own the screen finishes with
		// RESULT_FINISH.
		if(getParent() == null){
			setResult(RESULT_FINISH);
			super.onBackPressed();
		}else{
			getParent().onBackPressed();
		}
	}
	
	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		Intent intent = new Intent(this, WebDisposeActivity.class);
		BitInfo bit = ((ShoppingCartAdapter) parent.getExpandableListAdapter()).getBitInfo(groupPosition, childPosition);
		String url = bit.getBit_url();
		// An item without a URL shows a toast instead of opening the page.
		if(!TextUtils.isEmpty(url)){
			intent.putExtra("url", url);
			startActivityForResult(intent, 0);
		}else{
			ToastUtil.show(this, "商品地址无效");
		}
		return false;
	}
	
	@Override
	public void onClick(View v) {
		
		// Used only by the checkout branch, to hold the default address id.
		int pendingId = -1;
		
		switch(v.getId()){
			case R.id.shoppingcart_empty_btn:
				startActivity(new Intent(this, TabMainActivity.class).putExtra("home", true));
				break;
			
			case R.id.ibtn_title_left:
				onBackPressed();
				break;
			
			case R.id.tv_title_right:
				// Passing editMode means a click while editing finishes editing, and a click
				// otherwise starts it.
				toggleEditMode(editMode);
				break;
			
			case R.id.shoppingcart_delete://删除 或 结算
				if(editMode){
					// The dialog opens only when at least one item is marked.
					if(cartAdapter.getSelectedMap().size() != 0){
						showDeleteDialog();
					}
				}else{
					//结算前判断起送价
					pendingId = AppState.defaultAddressId;
					if(pendingId == -1){
						showNoAddressDialog();
					}else{
						cartBean.setPa_id(pendingId);
						// 0 marks a checkout-driven check, so its abort or failure leaves the
						// refresh indicator alone.
						checkCartState = 0;
						submitCheckCart();
					}
				}
				break;

			case R.id.btn_right://删除确认对话框的功能
				// In edit mode this deletes every marked item; otherwise it deletes the single
				// long-pressed item.
				if(editMode){
					//删除cartAdapter中缓存的已经通过confirm删除的数据的selected状态
					
					HashMap<String, Boolean> selected = cartAdapter.getSelectedMap();
					HashMap<String, Boolean> savedSelected = cartAdapter.getSavedSelectedMap();
					
					int[] position;
					BitInfo delInfo;
					BuiInfo delBui;
					for(String del : selected.keySet()){
						// Removed from the saved selection so that leaving edit mode cannot
						// restore a deleted key.
						savedSelected.remove(del);
						
						position = cartAdapter.findPosition(del);
						if(position != null){
							delBui = buis.get(position[0]);
							delInfo = delBui.getBits().get(position[1]);
							
							//如果记录的是未选状态的商品，将它移除
							if(delInfo.getSelected() == -1){
								cartAdapter.getUnselectedMap().remove(del);
							}
							
							//删除大购物车中的数据
							cartBean.deleteFromShoppingCart(delBui.getBui_id(), delInfo.getBit_id());
						}
					}
					// The selection is cleared only after the loop has read every marked key.
					cartAdapter.selectAll(false);
					checkAllBox.setChecked(false);
					cartAdapter.notifyDataSetChanged();
					//更新底部栏小气泡
					if(TabMainActivity.instance != null){
						TabMainActivity.instance.updateCartBubble(-1);
					}
				}else{
					// Runs only after a long press has recorded a position.
					if(-1 != longPressPosition[0] && -1 != longPressPosition[1]){
						
						BuiInfo bui = buis.get(longPressPosition[0]);
						BitInfo bit = buis.get(longPressPosition[0]).getBits().get(longPressPosition[1]);
						
						String key = bui.getBui_id() + ":" + bit.getBit_id();
						if (bit.getSelected() == -1) {//未选状态
							cartAdapter.getUnselectedMap().remove(key);
						} else if (bit.getSelected() == 1) {
							cartAdapter.getSelectedMap().remove(key);
						}
						cartBean.deleteFromShoppingCart(bui.getBui_id(), bit.getBit_id());
						
						cartAdapter.refreshAllSelected();
						
						// The removal goes through onQuantityChanged with the negative item count,
						// so totals, postage, the select-all box and the tab bubble change as for
						// a quantity drop. Example: a selected item with count 3 is passed numOff
						// -3.
						if(bit.getSelected() == 1){
							onQuantityChanged(true, bui, bit, bit.getItem_num() * -1);//会更新选择状态和金额
						}else{
							onQuantityChanged(false, bui, bit, bit.getItem_num() * -1);
						}

						// Reset so that a later confirmation does not delete the same position
						// again.
						longPressPosition[0] = -1;
						longPressPosition[1] = -1;
					}
				}
				break;
			case R.id.ll_mer_and_addr:
				
				Intent intent = new Intent(this, AddressManageActivity.class);
				intent.putExtra("change_ads", true);
				intent.putExtra("has_ads", AppState.defaultAddressId != -1);
				startActivityForResult(intent, REQUEST_ADDRESS);
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_shoppingcart);
		
		if(getIntent() != null){
			checkCartOnLaunch = getIntent().getBooleanExtra(CHECK_CART_KEY, false);
		}
		
		initTitleBar();
		initViews();
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		
		// The row's view holder carries the group and child positions used by the delete
		// confirmation.
		CartItemViewHolder itemHolder=(CartItemViewHolder)view.getTag();
		longPressPosition[0] = itemHolder.groupPosition;
		longPressPosition[1] = itemHolder.childPosition;
		
		showDeleteDialog();
		
		// Returning true consumes the long press.
		return true;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Totals are recomputed from the current cart further down.
		totalCost = 0f;
		totalPostage = 0f;
		selectedCount = 0;
		
		loadingHelper.show(false);
		
		// Edit mode is left here without restoring the saved selection; the figures shown come
		// from refreshSelection below.
		if(editMode){
			editMode = false;
			cartAdapter.setMapMode(editMode);
			//标题右侧文字恢复为“编辑”
			titleRightText.setText("编辑");
			checkAllLabel.setVisibility(View.GONE);
			infoBar.setVisibility(View.VISIBLE);
			actionButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			if(selectedCount > 0)
				actionButton.setText("结算" + "(" + selectedCount + ")");
			else
				actionButton.setText("结算" + "(" + 0 + ")");
		}
		
		cartBean = app.getShoppingCart();
		
		// A missing or empty cart shows the empty view, and updateEditState also dismisses the
		// loading indicator.
		if(cartBean == null || cartBean.getBuis() == null 
				|| cartBean.getBuis().size() == 0){
			cartAdapter.notifyDataSetChanged();
			updateEditState(true);
		}else{
			
			buis = cartBean.getBuis();
			cartAdapter.setBuiList(buis);
			//适配器保存了对buis的引用 所以在引用内部改变内容前不用调用setBuiList
			cartAdapter.notifyDataSetChanged();
			
			//刷新选择框\编辑框等信息
			refreshSelection();
			//更新底部金额信息
			updateCostInfo(totalCost, totalPackPrice, totalPostage, selectedCount);
			if(loadingHelper.isLoading())
				loadingHelper.dismiss();
		}
		
		// The address text and the cart check are refreshed only when the default address changed
		// since the last resume. The text falls back to the located address when no default text
		// exists.
		if(lastPaId != AppState.defaultAddressId){
			if(!TextUtils.isEmpty(AppState.defaultAddressText)){
				addressText.setText(AppState.defaultAddressText);
				addressText.setVisibility(View.VISIBLE);
			}else if(!TextUtils.isEmpty(
					LoginInfoBean.getInstance(this).getLocationAddr())){
				addressText.setText(
						LoginInfoBean.getInstance(this).getLocationAddr());
				addressText.setVisibility(View.VISIBLE);
			}
			lastPaId = AppState.defaultAddressId;
			// The check is sent only with a real address and a non-empty cart, as a refresh-driven
			// check with state 1.
			if(lastPaId != -1 && cartBean != null 
					&& cartBean.getBuis() != null && cartBean.getBuis().size() > 0){
				cartBean.setPa_id(lastPaId);
				checkCartState = 1;
				submitCheckCart();
			}
		}
	}
}
