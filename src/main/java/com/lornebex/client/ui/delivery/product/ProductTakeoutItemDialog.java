/*
 * Shows a non-cancelable dialog for choosing how many of one TakeoutItemBean to take, with its
 * image, name, price and struck-through old price. The add, plus and minus buttons change
 * item.nums directly, keep selectedItems in step, update the badge of the item's type and pass the
 * new count to the optional callback. Ok and cancel both notify the close listener and dismiss.
 * The dialog is built once and reused by show and dismiss.
 */
package com.lornebex.client.ui.delivery.product;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Paint;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lornebex.client.R;
import com.lornebex.client.bean.TakeoutTypeBean;
import com.lornebex.client.dbbean.TakeoutItemBean;
import com.lornebex.client.util.RegexUtils;

import java.util.List;

public class ProductTakeoutItemDialog implements View.OnClickListener {

	private ImageView itemImage;
	private TextView nameView, priceView, oldPriceView;
	private TextView numView;
	private ImageButton addSmallButton, addButton, subButton;
	private Button cancelButton, okButton;
	private View selectNumLayout;

	private ProductDialogCloseListener closeListener;
	private TakeoutItemChangeListener callback;

	/**
	 * Built once by initDialog from the constructor; show and dismiss use it directly.
	 */
	private Dialog dialog = null;
	private Activity activity;
	private TakeoutItemBean item;

	private List<TakeoutTypeBean> typeList;
	private SparseArray<TextView> typeViews;
	/**
	 * The caller's list, changed in place as the item's count crosses zero.
	 */
	private List<TakeoutItemBean> selectedItems;

	private int blueColor;
	private int greyColor;

	/**
	 * typeList and typeViews are both indexed by the item's section position. callback may be
	 * null.
	 */
	public ProductTakeoutItemDialog(Activity activity, TakeoutItemBean item,
			List<TakeoutTypeBean> typeList, SparseArray<TextView> typeViews,
			List<TakeoutItemBean> selectedItems, TakeoutItemChangeListener callback) {
		this.activity = activity;
		this.item = item;
		this.callback = callback;

		this.typeList = typeList;
		this.typeViews = typeViews;
		this.selectedItems = selectedItems;

		blueColor = activity.getResources().getColor(R.color.blue);
		greyColor = activity.getResources().getColor(R.color.mbebebe);
		initDialog();
	}

	/**
	 * A positive count enables ok, disables cancel, shows the count group with the number and
	 * hides button; zero or below does the reverse. Only one of ok and cancel is ever enabled
	 * after this runs.
	 */
	private void updateButtons(int count, View groupView,
			TextView numberView, ImageButton button) {
		if (count > 0) {
			okButton.setEnabled(true);
			okButton.setTextColor(blueColor);

			cancelButton.setEnabled(false);
			cancelButton.setTextColor(greyColor);

			groupView.setVisibility(View.VISIBLE);
			if (button != null)
				button.setVisibility(View.GONE);
			numberView.setText("" + count);
		} else {
			okButton.setEnabled(false);
			okButton.setTextColor(greyColor);

			cancelButton.setEnabled(true);
			cancelButton.setTextColor(blueColor);

			if (button != null)
				button.setVisibility(View.VISIBLE);
			groupView.setVisibility(View.GONE);
		}
	}

	/**
	 * Like the pager adapter's updateCount but without the bic_istype check or the list refresh,
	 * so any positive count shows the badge; a fall below 0 is stored as 0.
	 */
	private void updateTypeCount(int typePosition, boolean incremental) {
		TakeoutTypeBean type = typeList.get(typePosition);
		TextView typeView = typeViews.get(typePosition);
		if (type != null && typeView != null) {
			if (incremental) {
				type.item_num++;
			} else {
				type.item_num--;
			}
			typeView.setText("" + type.item_num);
			if (type.item_num > 0) {
				typeView.setVisibility(View.VISIBLE);
			} else {
				type.item_num = 0;
				typeView.setVisibility(View.INVISIBLE);
			}
		}
	}

	private void notifyItemAdded(TakeoutItemBean item, int num) {
		if (callback != null)
			callback.onItemAdded(item, num);
	}

	private void notifyItemRemoved(TakeoutItemBean item, int num) {
		if (callback != null)
			callback.onItemRemoved(item, num);
	}

	/**
	 * The null check keeps the first dialog on repeated calls. Name, prices and image are read
	 * from item only here, so later changes to them are not shown.
	 */
	private void initDialog() {
		if (dialog == null) {
			dialog = new Dialog(activity, R.style.myDialogTheme);

			View view = LayoutInflater.from(activity).inflate(R.layout.dlg_takeout_rice, null);
			itemImage = (ImageView) view.findViewById(R.id.iv_img);

			nameView = (TextView) view.findViewById(R.id.tv_name);
			priceView = (TextView) view.findViewById(R.id.tv_price);
			oldPriceView = (TextView) view.findViewById(R.id.tv_oprice);
			numView = (TextView) view.findViewById(R.id.tv_num);

			addSmallButton = (ImageButton) view.findViewById(R.id.btn_plus_);
			addSmallButton.setOnClickListener(this);
			addButton = (ImageButton) view.findViewById(R.id.btn_plus);
			addButton.setOnClickListener(this);
			subButton = (ImageButton) view.findViewById(R.id.btn_sub);
			subButton.setOnClickListener(this);
			selectNumLayout = view.findViewById(R.id.select_num);

			cancelButton = (Button) view.findViewById(R.id.btn_cancel);
			cancelButton.setOnClickListener(this);
			okButton = (Button) view.findViewById(R.id.btn_ok);
			okButton.setOnClickListener(this);
			okButton.setEnabled(false);

			ImageLoader.getInstance().displayImage(item.getBit_dimg(), itemImage);

			nameView.setText(item.getBit_name());
			priceView.setText(activity.getString(R.string.price_format, RegexUtils.formatPrice(item.getBit_price())));
			// The old price shows only when positive, struck through; setFlags replaces the
			// paint's flags with just these two.
			if (item.getBit_oprice() > 0) {
				oldPriceView.setText(RegexUtils.formatPrice(item.getBit_oprice()));
				oldPriceView.getPaint().setFlags(
						Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			} else {
				oldPriceView.setText("");
			}

			// An item that already has a count opens with the count group shown and ok enabled.
			updateButtons(item.nums, selectNumLayout, numView, addSmallButton);

			dialog.setCancelable(false);
			dialog.setContentView(view);
		}
	}

	/**
	 * A second call while the dialog is showing does not show it again.
	 */
	public void show() {
		if (!dialog.isShowing())
			dialog.show();
	}

	public void setCloseListener(ProductDialogCloseListener listener) {
		closeListener = listener;
	}

	public void dismiss() {
		dialog.dismiss();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Add from zero: unlike btn_plus, it also puts the item into selectedItems once and
		// switches the buttons.
		case R.id.btn_plus_: {
			item.nums++;
			if (!selectedItems.contains(item))
				selectedItems.add(item);
			notifyItemAdded(item, item.nums);
			updateButtons(item.nums, selectNumLayout, numView, addSmallButton);
			updateTypeCount(item.getSectionPosition(), true);
			break;
		}
		// Plus inside the count group, where the count is already above zero, so only the number
		// text changes.
		case R.id.btn_plus: {
			item.nums++;
			numView.setText("" + item.nums);
			notifyItemAdded(item, item.nums);
			updateTypeCount(item.getSectionPosition(), true);
			break;
		}
		case R.id.btn_sub: {
			// The callback gets the count before clamping, so a tap at 0 reports -1.
			item.nums--;
			notifyItemRemoved(item, item.nums);
			if (item.nums <= 0) {
				item.nums = 0;
				if (selectedItems.contains(item))
					selectedItems.remove(item);
				updateButtons(item.nums, selectNumLayout, numView, addSmallButton);
			} else {
				numView.setText("" + item.nums);
			}
			// Runs on every tap, even one at 0; updateTypeCount resets a negative type count to 0.
			updateTypeCount(item.getSectionPosition(), false);
			break;
		}
		// Cancel and ok act the same: the close listener runs first, then the dialog is dismissed.
		case R.id.btn_cancel:
		case R.id.btn_ok: {
			if (closeListener != null)
				closeListener.onDialogClosed();
			dismiss();
			break;
		}
		}
	}

}
