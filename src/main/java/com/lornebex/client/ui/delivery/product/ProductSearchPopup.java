/*
 * Shows a full-width popup for searching products, with a text watcher attached to the search box.
 * searchItems clears and refills the caller's items list from the local FinalDb table by a match
 * on search_name, then tells the caller's adapter to redraw. Tapping a result shows its big image
 * over the list until the image or the complete button is tapped.
 */
package com.lornebex.client.ui.delivery.product;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.lornebex.client.R;
import com.lornebex.client.dbbean.TakeoutItemBean;
import com.lornebex.client.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;

/**
 * 外卖商品搜索 - 搜索结果PopupWindow
 */
public class ProductSearchPopup extends PopupWindow implements
		View.OnClickListener, PopupWindow.OnDismissListener {
	private View rootView;
	private EditText searchEdit;
	private ListView resultList;
	private ImageButton clearButton;
	private Button completeButton;
	ImageView previewImage;

	private PopupWindow.OnDismissListener dismissListener;
	private Activity activity;
	private BaseAdapter adapter;
	/** 搜索结果 */
	List<TakeoutItemBean> items = new ArrayList<TakeoutItemBean>();

	/** db管理 */
	private FinalDb db;

	/** 预览图宽度 */
	int imageWidth = 0;

	/** 预览图高度 */
	int imageHeight = 0;

	/**
	 * Leaves the view, adapter and database unset and does not run initView; searchCurrentText
	 * then does nothing, since searchEdit stays null.
	 */
	public ProductSearchPopup(Context context) {
		super(context);
	}

	public ProductSearchPopup(Activity activity, BaseAdapter adapter,
			List<TakeoutItemBean> items) {
		super(activity);
		this.activity = activity;
		this.adapter = adapter;
		this.items = items;

		db = FinalDb.create(activity);
		initView();

		// The preview is square: its width and height come from the same dimension resource.
		imageWidth = imageHeight = activity.getResources()
				.getDimensionPixelOffset(R.dimen.px467);
	}

	/** 按当前输入重新搜索 */
	public void searchCurrentText() {
		if (searchEdit != null && searchEdit.getText() != null) {
			searchItems(searchEdit.getText().toString());
		}
	}

	/**
	 * 执行搜索
	 */
	final void searchItems(String keyWord) {
		// Errors are logged and not rethrown.
		try {
			items.clear();
			// A blank or all-space keyword leaves the results empty. Otherwise each single quote
			// is doubled so it stays inside the SQL string literal, so it's becomes it''s. The %
			// on both ends matches the keyword anywhere in search_name.
			if (!keyWord.trim().isEmpty())
				items.addAll(db.findAllByWhere(TakeoutItemBean.class, "search_name like '%" + keyWord.replace("'", "''") + "%'"));
			adapter.notifyDataSetChanged();
		} catch (Exception e) {
			LogUtil.logError("MerProductListSearchPop", e);
		}
	}

	private void initView() {
		rootView = LayoutInflater.from(activity).inflate(R.layout.pop_mer_product_search, null);
		clearButton = (ImageButton) rootView.findViewById(R.id.ibtn_clear);
		clearButton.setOnClickListener(this);

		completeButton = (Button) rootView.findViewById(R.id.btn_complete);
		completeButton.setOnClickListener(this);

		previewImage = (ImageView) rootView.findViewById(R.id.iv_img);
		previewImage.setOnClickListener(this);

		resultList = (ListView) rootView.findViewById(R.id.list);
		resultList.setAdapter(adapter);
		resultList.setOnItemClickListener(new ProductSearchItemClickListener(this));

		searchEdit = (EditText) rootView.findViewById(R.id.edt_search);
		searchEdit.addTextChangedListener(new ProductSearchTextWatcher(this));

		setContentView(rootView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// super is used because setOnDismissListener is overridden below to store the caller's
		// listener; registering this popup with the base class lets onDismiss forward to that
		// listener.
		super.setOnDismissListener(this);
		// Focus is needed for the search box inside the popup to take typing.
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(0x00000000));
		update();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_clear:
			searchEdit.setText("");
			break;
		case R.id.btn_complete:
			// The preview is hidden before dismissing so the popup does not reopen with it
			// showing.
			previewImage.setVisibility(View.GONE);
			dismiss();
			break;
		case R.id.iv_img:
			previewImage.setVisibility(View.GONE);
			break;
		}
	}

	@Override
	public void onDismiss() {
		if (dismissListener != null) {
			dismissListener.onDismiss();
		}
	}

	@Override
	public void setOnDismissListener(OnDismissListener dismissListener) {
		this.dismissListener = dismissListener;
	}

}
