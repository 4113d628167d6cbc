/*
 * Backs an expandable list whose groups are shops and whose children are items, drawing each row
 * and binding check box and quantity listeners. Selection lives both in each item's selected field
 * (1 selected, 0 not, -1 disabled) and in maps keyed bui_id:bit_id: selectedMap, unselectedMap for
 * disabled items, and savedSelectedMap for a snapshot. useSelectedMap decides which of the two
 * drives the check boxes. computeTotals fills the maps from the beans and stores per-shop sums,
 * which the group header and each group's last child then display. allSelected is recomputed from
 * the map sizes after selection changes.
 */
package com.lornebex.client.ui.shoppingcart;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornebex.client.MyApplication;
import com.lornebex.client.R;
import com.lornebex.client.bean.ShoppingCartBean;
import com.lornebex.client.bean.ShoppingCartBean.BitInfo;
import com.lornebex.client.bean.ShoppingCartBean.BuiInfo;
import com.lornebex.client.config.AppState;
import com.lornebex.client.database.ShoppingCartDb;
import com.lornebex.client.util.ImageUtil;
import com.lornebex.client.widget.AlertDialogBuilder;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shopping cart adapter: groups are shops (BuiInfo), children are items
 * (BitInfo). Selection keys have the form "bui_id:bit_id".
 */
public class ShoppingCartAdapter extends BaseExpandableListAdapter {
	public static int MODE_NORMAL = 0x0100;
	public static int MODE_EDIT = 0x0101;

	public QuantityChangeListener getChangeListener() {
		return changeListener;
	}

	private Context context;
	/**
	 * The caller's list itself is kept, not a copy, so changes made to it elsewhere appear after
	 * notifyDataSetChanged.
	 */
	ArrayList<BuiInfo> buiList;
	HashMap<String, Boolean> selectedMap;
	public HashMap<String, Boolean> getUnselectedMap() {
		return unselectedMap;
	}

	public HashMap<String, Boolean> getSavedSelectedMap() {
		return savedSelectedMap;
	}

	/**
	 * Holds the keys of disabled (-1) items; they count as covered when deciding whether
	 * everything is selected.
	 */
	HashMap<String,Boolean> unselectedMap;
	HashMap<String, Boolean> savedSelectedMap;
	QuantityChangeListener changeListener;

	/**
	 * When true, check boxes follow selectedMap and clicks leave the beans' selected field alone;
	 * when false, check boxes follow each bean's selected field.
	 */
	boolean useSelectedMap;

	private CheckChangeListener groupListener;
	boolean allSelected;// 是否全选标示
	ShoppingCartBean cart;
	private ShoppingCartDb cartDao;
	private AlertDialogBuilder removeDialog;

	public ShoppingCartAdapter(Context context, ArrayList<BuiInfo> buiList) {
		this.context = context;
		this.buiList = buiList;
		// store the selected state
		selectedMap = new HashMap<String, Boolean>();
		// The application context must be MyApplication, since the shared cart and its database
		// access come from there.
		this.cart = ((MyApplication) context.getApplicationContext()).getShoppingCart();
		this.cartDao = cart.getShoppingCartDao();
		unselectedMap = new HashMap<String, Boolean>();

	}

	/**
	 * The dialog is built once and reused, and only its confirm listener is replaced, so
	 * confirming always acts on the positions from the latest call; context must be an Activity
	 * for the cast.
	 */
	final void confirmRemove(final int groupPosition, final int childPosition) {
		if (removeDialog == null) {
			removeDialog = new AlertDialogBuilder((Activity) context);
			removeDialog.setMessage("真的要去掉该商品吗？").setCancelable(false)
						.setShowCancel(true).setShowConfirm(true)
						.setPositiveText("").setNegativeText("");
		}
		removeDialog.setConfirmListener(new ItemRemoveListener(this, groupPosition,childPosition));
		removeDialog.show();
	}

	/**
	 * Each getGroupCount call made here also tells groupListener whether the list is empty.
	 */
	final int totalChildCount() {
		int totalChildCount = 0;
		int groupCount = getGroupCount();
		for (int i = 0; i < groupCount; i++) {
			totalChildCount += this.getChildrenCount(i);
		}
		return totalChildCount;
	}

	/**
	 * 获取 BitInfo
	 */
	public BitInfo getBitInfo(int groupPosition, int childPosition) {
		return this.buiList.get(groupPosition).getBits().get(childPosition);
	}

	/**
	 * 获取 BuiInfo:groupPosition
	 */
	public BuiInfo getBuiInfo(int groupPosition) {
		return buiList.get(groupPosition);
	}

	public void setChangeListener(QuantityChangeListener changeListener) {
		this.changeListener = changeListener;
	}

	public void setGroupListener(CheckChangeListener groupListener) {
		this.groupListener = groupListener;
	}

	/**
	 * Replaces the data and drops every selection key, so no key from the previous list survives.
	 */
	public void setBuiList(ArrayList<BuiInfo> buiList) {
		this.buiList = buiList;
		this.selectedMap.clear();
		this.unselectedMap.clear();
		if (null != savedSelectedMap)
			this.savedSelectedMap.clear();
	}

	public void setMapMode(boolean useSelectedMap) {
		this.useSelectedMap = useSelectedMap;
	}

	/**
	 * Recomputes the per-shop sums and returns the cart totals:
	 * cost, postage, selected count, package price.
	 */
	public float[] computeTotals() {
		// For each shop, a selected item adds item_num × item_price to the shop sum and item_num
		// to its count, plus its pack price once per item rather than per unit, while disabled
		// items go into unselectedMap. Example: selected items 2 × 3.5 and 1 × 4 give sum_cost 11
		// and selected_count 3.
		float smallDecrementalValue, totalOriginalValue = .0F;
		float carriageCost = .0F, mValue = .0F;
		float packagePrice = .0F;
		float selectedCount = .0F;

		int groupSize = this.getGroupCount();
		for (int i = 0; i < groupSize; i++) {
			BuiInfo bui = this.getBuiInfo(i);
			smallDecrementalValue = 0;
			packagePrice = 0;
			int selectCount = 0;
			int bitSize = this.getChildrenCount(i);
			for (int j = 0; j < bitSize; j++) {
				BitInfo bit = bui.getBits().get(j);
				// data loaded for another address: select every item again
				if (bui.getAddrId() != AppState.defaultAddressId) {
					bit.setSelected(1);
					this.cartDao.updateBit(bit);
				}
				String key = bui.getBui_id() + ":" + bit.getBit_id();
				int selected = bit.getSelected();
				if (selected == 1) {
					selectedMap.put(key, true);
					smallDecrementalValue += bit.getItem_num() * bit.getItem_price();
					selectCount += bit.getItem_num();
					packagePrice += bit.getBit_pack_price();
				} else if (selected == -1) {
					unselectedMap.put(key, true);
				}

			}

			// Recording the current default address here means the reselect-and-save step above
			// runs only the first time a shop is totalled after the address changes.
			bui.setAddrId(AppState.defaultAddressId);
			bui.setSum_cost(smallDecrementalValue);
			bui.setSelected_count(selectCount);
			bui.setSum_pack_price(packagePrice);
			totalOriginalValue += smallDecrementalValue;
			packagePrice = bui.getSum_pack_price();
			mValue += packagePrice;
			selectedCount += bui.getSelected_count();
			// Postage applies only when something is selected and the shop sum is below the
			// free-delivery threshold: sum 15 with threshold 20 adds bui_takeout_money, while sum
			// 0 or 25 adds nothing.
			if (smallDecrementalValue < bui.getBui_takeout_free()
					&& smallDecrementalValue > 0) {
				carriageCost += bui.getBui_takeout_money();
				bui.setSum_postage(bui.getBui_takeout_money());
			} else {
				bui.setSum_postage(0F);
			}
		}

		// allSelected is false for an empty cart or one where every item is disabled; otherwise it
		// is true when selected plus disabled keys match the item count, e.g. 6 items with 1
		// disabled and 5 selected.
		int totalSize = this.totalChildCount();
		int unselectedSize = unselectedMap.size();
		allSelected = unselectedSize == totalSize || totalSize == 0 ? false
				: unselectedSize + selectedMap.size() == totalSize;
		return new float[] { totalOriginalValue, carriageCost, selectedCount, mValue };
	}

	/**
	 * Returns the group and child position of the item with the given key,
	 * or null if there is none.
	 */
	public int[] findPosition(String key) {
		// Linear search that rebuilds each candidate key, so its cost grows with the number of
		// items.
		final int pos[] = null;
		int groupSize = this.getGroupCount();
		for (int i = 0; i < groupSize; i++) {
			int bui_id = this.getBuiInfo(i).getBui_id();
			int childSize = this.getChildrenCount(i);
			for (int j = 0; j < childSize; j++) {
				if (key.equals(bui_id + ":" + this.getBitInfo(i,j).getBit_id())) {
					return new int[] { i, j };
				}
			}
		}
		return pos;
	}

	/**
	 * 全选或者全不选
	 */
	public void selectAll(boolean flag) {
		// Selecting all puts every key in selectedMap, disabled items included, but sets the bean
		// field to 1 only for items that are not disabled and only outside map mode.
		this.allSelected = flag;
		if (flag) {
			selectedMap.clear();
			int groupSize = this.getGroupCount();
			for (int i = 0; i < groupSize; i++) {
				int bui_id = this.getBuiInfo(i).getBui_id();
				int childSize = this.getChildrenCount(i);
				for (int j = 0; j < childSize; j++) {
					BitInfo bit = this.getBitInfo(i,j);
					String key = bui_id + ":" + bit.getBit_id();
					if (!selectedMap.containsKey(key)) {
						selectedMap.put(key, true);
						if (!useSelectedMap && bit.getSelected() != -1)
							bit.setSelected(1);
					}
				}
			}
		}

		if (!flag) {
			// Deselecting empties selectedMap and resets beans that are not disabled to 0 outside
			// map mode; disabled items stay -1.
			selectedMap.clear();
			final int groupSize = this.getGroupCount();
			for (int i = 0; i < groupSize; i++) {
				BuiInfo bui = this.getBuiInfo(i);
				int childSize = this.getChildrenCount(i);
				for (int j = 0; j < childSize; j++) {
					BitInfo bit = this.getBitInfo(i,j);
					selectedMap.remove(bui.getBui_id() + ":" + bit.getBit_id());
					if (!useSelectedMap && bit.getSelected() != -1)
						bit.setSelected(0);
				}
			}
		}
	}

	public boolean isAllSelected() {
		return allSelected;
	}

	/**
	 * Reads only the bean's selected field, not selectedMap.
	 */
	public boolean isChildSelected(int groupPosition, int childPosition) {
		final BitInfo info = this.getBitInfo(groupPosition,childPosition);
		return info.getSelected() == 1;
	}

	public HashMap<String, Boolean> getSelectedMap() {
		return selectedMap;
	}

	/**
	 * Takes a copy of the current keys rather than the map itself, so later changes to selectedMap
	 * leave the snapshot intact.
	 */
	public void saveSelection() {
		if (null == savedSelectedMap)
			savedSelectedMap = new HashMap<String, Boolean>();
		savedSelectedMap.clear();
		savedSelectedMap.putAll(selectedMap);
	}

	/**
	 * Requires a prior saveSelection, since savedSelectedMap is created there and putAll with null
	 * throws; keys without a matching item are ignored, and items missing from the snapshot keep
	 * their bean state.
	 */
	public void restoreSelection() {
		selectedMap.clear();
		selectedMap.putAll(savedSelectedMap);

		for (String key : selectedMap.keySet()) {
			int[] position = this.findPosition(key);
			if (position != null && position.length == 2) {
				getBitInfo(position[0], position[1]).setSelected(1);
			}
		}
		// refresh the all selected selection state
		int totalSize = this.totalChildCount();
		int unselectedSize = unselectedMap.size();
		allSelected = unselectedSize == totalSize || totalSize == 0 ? false
				: unselectedSize + selectedMap.size() == totalSize;

		notifyDataSetChanged();
	}

	/*----------------API--------------------------*/
	@Override
	public int getGroupCount() {
		// Notifies groupListener of emptiness on every call, including each call from
		// totalChildCount, computeTotals, findPosition and selectAll.
		int count = buiList.size();
		if (null != groupListener)
			groupListener.onCheckChanged(count == 0);
		return count;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return buiList.get(groupPosition).getBits().size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return getBuiInfo(groupPosition).getBui_id();
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return getBuiInfo(groupPosition).getBits().get(childPosition).getBit_id();
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return getBuiInfo(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return getBitInfo(groupPosition,childPosition);
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// The header holder doubles as the click listener for the shop name and the scrap-up
		// button, and its buiId is refreshed on every bind so a recycled header acts on the right
		// shop.
		ContinueShoppingListener holder;
		if (null == convertView) {
			holder = new ContinueShoppingListener();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_group_shoppingcart_list, parent, false);
			convertView.setTag(holder);

			holder.buiName = (TextView) convertView.findViewById(R.id.item_shoppingcart_list_bui_name);
			holder.scrapUpButton = (Button) convertView.findViewById(R.id.item_shoppingcart_list_scrapup);
			holder.takeoutView = (TextView) convertView.findViewById(R.id.item_shoppingcart_list_takeout);
			holder.takeoutMoneyView = (TextView) convertView.findViewById(R.id.item_shoppingcart_list_bui_takeout_money);

			holder.scrapUpButton.setOnClickListener(holder);
			holder.buiName.setOnClickListener(holder);
			holder.context = context;
		} else
			holder = (ContinueShoppingListener) convertView.getTag();

		// 处理超市的群组都展开
		final ExpandableListView mExpandableListView = (ExpandableListView) parent;
		mExpandableListView.expandGroup(groupPosition);

		BuiInfo bui = this.getBuiInfo(groupPosition);
		holder.buiId = bui.getBui_id();
		holder.buiName.setText(bui.getBui_name());
		// money display
		float smallDecrementalValue = bui.getSum_cost();
		// The scrap-up button shows only while the shop has a nonzero sum below bui_takeout_ship,
		// e.g. sum 8 with ship 10 shows it, while sum 0 or 12 hides it.
		if (0.0F != smallDecrementalValue
				&& !(smallDecrementalValue >= bui.getBui_takeout_ship()))
			holder.scrapUpButton.setVisibility(View.VISIBLE);
		else
			holder.scrapUpButton.setVisibility(View.GONE);
		// Drawing the header also rewrites sum_postage: at or above bui_takeout_free it becomes 0,
		// between 0 and that threshold it becomes bui_takeout_money, and at 0 it is left
		// unchanged.
		if (smallDecrementalValue >= bui.getBui_takeout_free()) {
			holder.takeoutView.setVisibility(View.GONE);
			holder.takeoutMoneyView.setText("");
			bui.setSum_postage(0.0F);
		} else if (smallDecrementalValue > 0.0F) {
			holder.takeoutView.setVisibility(View.VISIBLE);

			float mValue = bui.getBui_takeout_money();
			bui.setSum_postage(mValue);
			// A whole amount prints as an integer, so 5.0 is shown as 5.
			holder.takeoutMoneyView.setText("" + (mValue == (int) mValue ? (int) mValue : String.format("", mValue)));
		} else {
			holder.takeoutView.setVisibility(View.GONE);
			if (bui.getBui_takeout_money() == 0.0F)
				holder.takeoutMoneyView.setText("");
			else
				holder.takeoutMoneyView.setText("");
		}
		return convertView;
	}

	/**
	 * Returns 1 for the last item of a group, whose view also shows the
	 * shop's totals, otherwise 0.
	 */
	@Override
	public int getChildType(int groupPosition, int childPosition) {
		final ArrayList<BitInfo> bits = getBuiInfo(groupPosition).getBits();
		return (bits != null && bits.size() > 0)
				&& (childPosition == bits.size() - 1) ? 1
				: 0;
	}

	/**
	 * childType count
	 */
	@Override
	public int getChildTypeCount() {
		// Must match the values getChildType returns, 0 and 1, so the list recycles a child view
		// only for a row of the same layout.
		return 2;// with bottom view or without it based on the type
	}

	@Override
	public View getChildView(final int groupPosition,final int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		CartItemViewHolder holder;
		// Because views are recycled per child type, a reused type-1 view already has the bottom
		// fields looked up below.
		if (null == convertView) {
			holder = new CartItemViewHolder();
			// base holder components
			if (getChildType(groupPosition, childPosition) == 1) {
				convertView = LayoutInflater.from(context).
						inflate(R.layout.item_shoppingcart_list_has_bottom, parent, false);
				holder.takeoutFree = (TextView) convertView.findViewById(R.id.item_shoppingcart_list_takeout_free);
				holder.takeoutShip = (TextView) convertView.findViewById(R.id.item_shoppingcart_list_takeout_ship);
				holder.cost = (TextView) convertView.findViewById(R.id.item_shoppingcart_list_cost);
				holder.nums = (TextView) convertView.findViewById(R.id.item_shoppingcart_list_nums);
				holder.divider = convertView.findViewById(R.id.item_shoppingcart_list_divider2);
			} else
				convertView = LayoutInflater.from(context).
				inflate(R.layout.item_shoppingcart_list, parent, false);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.item_shoppingcart_list_check);
			holder.image = (ImageView) convertView.findViewById(R.id.item_shoppingcart_list_img);
			holder.bitName = (TextView) convertView.findViewById(R.id.item_shoppingcart_list_bit_name);
			holder.bitPrice = (TextView) convertView.findViewById(R.id.item_shoppingcart_list_bit_price);
			holder.bitOprice = (TextView) convertView.findViewById(R.id.item_shoppingcart_list_bit_oprice);
			holder.bitUnit = (TextView) convertView.findViewById(R.id.item_shoppingcart_list_bit_unit);
			holder.itemNum = (EditText) convertView.findViewById(R.id.item_shoppingcart_list_item_num);
			holder.plusButton = (ImageButton) convertView.findViewById(R.id.item_shoppingcart_list_item_plus);
			holder.subButton = (ImageButton) convertView.findViewById(R.id.item_shoppingcart_list_item_sub);

			holder.bitOprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);// 原价加删除线
			convertView.setTag(holder);
		} else
			holder = (CartItemViewHolder) convertView.getTag();

		// Positions are refreshed on every bind because a recycled holder may last have shown
		// another row.
		holder.groupPosition = groupPosition;
		holder.childPosition = childPosition;

		// Get item Object
		BuiInfo bui = getBuiInfo(groupPosition);
		BitInfo bit = getBitInfo(groupPosition,childPosition);
		int bit_selected = bit.getSelected();// 0:未勾选，1:已勾选,-1不可选
		// Outside map mode the bean decides: 1 enables and checks, -1 disables without changing
		// the checked state, and 0 enables and unchecks.
		if (!useSelectedMap) {
			String key = bui.getBui_id() + ":" + bit.getBit_id();
			if (bit_selected == 1) {
				if (!holder.checkBox.isEnabled())
					holder.checkBox.setEnabled(true);
				holder.checkBox.setChecked(true);
			} else if (bit_selected == -1) {
				if (holder.checkBox.isEnabled())
					holder.checkBox.setEnabled(false);
			} else {
				if (!holder.checkBox.isEnabled())
					holder.checkBox.setEnabled(true);
				holder.checkBox.setChecked(false);
			}
		} else {
			// In map mode every box is enabled, disabled items included, and checked only when
			// selectedMap maps its key to true.
			if (!holder.checkBox.isEnabled())
				holder.checkBox.setEnabled(true);
			Boolean selected = selectedMap.get(bui.getBui_id() + ":"
					+ bit.getBit_id());
			if (selected != null && selected) {
				holder.checkBox.setChecked(true);
			} else
				holder.checkBox.setChecked(false);
		}

		CheckBox checkBox = holder.checkBox;
		// A new listener is made on every bind so it captures this row's beans rather than those
		// of the row the view last showed.
		checkBox.setOnClickListener(new CheckBoxClickListener(
				this,checkBox, bui, bit));

		final EditText quantityEdit = holder.itemNum;
		// bit_selected is captured at bind time, so these listeners see the state the row was
		// drawn with.
		holder.plusButton.setOnClickListener(new ItemIncreaseListener(this,bui,bit, quantityEdit,bit_selected));
		holder.subButton.setOnClickListener(new ItemDecreaseListener(this,bit,groupPosition,childPosition,bui,quantityEdit,bit_selected));

		// the last item of a shop also shows the shop's totals
		if (getChildType(groupPosition, childPosition) == 1) {
			float carriageValue = bui.getBui_takeout_ship();
			if (carriageValue > 0) {
				holder.takeoutShip.setVisibility(View.VISIBLE);
				holder.takeoutShip.setText((carriageValue == (int) carriageValue ? (int) carriageValue : String.format("", carriageValue))
								+ "");
			} else
				holder.takeoutShip.setVisibility(View.GONE);

			float mValue = bui.getBui_takeout_free();
			if (mValue > 0) {
				holder.divider.setVisibility(View.VISIBLE);
				holder.takeoutFree.setVisibility(View.VISIBLE);
				holder.takeoutFree.setText(""
						+ (mValue == (int) mValue ? (int) mValue
								: String.format("", mValue)) + "");
			} else {
				holder.divider.setVisibility(View.GONE);
				holder.takeoutFree.setVisibility(View.GONE);
			}

			// The footer cost is the stored sum_cost plus sum_pack_price, e.g. 11 + 1.5 shows
			// 12.5.
			float originalValue = bui.getSum_cost();
			float packagePrice = bui.getSum_pack_price();
			float valueBuffer = originalValue + packagePrice;
			holder.cost.setText(""
					+ (valueBuffer == (int) valueBuffer ? (int) valueBuffer
							: String.format("", valueBuffer)));

			if (packagePrice > 0)
				holder.nums.setText(bui.getSelected_count() + "");
			else
				holder.nums.setText(bui.getSelected_count() + "");
		}

		ImageUtil.setImage(holder.image, bit.getBit_dimg(),
				R.drawable.default_pic_136);

		holder.bitName.setText(bit.getBit_name());
		float priceNumber = bit.getItem_price();
		holder.bitPrice.setText(""
				+ (priceNumber == (int) priceNumber ? (int) priceNumber
						: String.format("", priceNumber)));
		// 原价只在高于现价时显示
		float previousPrice = bit.getItem_oprice();
		if (previousPrice > 0 && previousPrice > priceNumber)
			holder.bitOprice.setText((previousPrice == (int) previousPrice ? (int) previousPrice
							: String.format("", previousPrice)) + "");
		else
			holder.bitOprice.setText("");

		// 商品所选数量的设置
		holder.itemNum.setText("" + bit.getItem_num());
		// 商品单位的设置（有些具体的商品单位没有）
		if (!TextUtils.isEmpty(bit.getBit_unit())) {
			holder.bitUnit.setVisibility(View.VISIBLE);
			holder.bitUnit.setText(bit.getBit_unit());
		} else
			holder.bitUnit.setVisibility(View.GONE);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Applies the same rule as the end of computeTotals and restoreSelection, for callers that
	 * changed the maps directly.
	 */
	public void refreshAllSelected() {
		int totalSize = this.totalChildCount();
		int unselectedSize = unselectedMap.size();
		this.allSelected = unselectedSize == totalSize
				|| totalSize == 0 ? false : (unselectedSize + selectedMap
				.size()) == totalSize;
	}

	public CheckChangeListener getGroupListener() {
		return groupListener;
	}
}
