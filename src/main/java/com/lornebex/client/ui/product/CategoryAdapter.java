/*
 * Backs a pinned-section list with one row per inner list, each row's kind taken from its first
 * bean. Each getView call fills its row afresh, reusing a convertView when one is given, and the
 * banner and cell views carry their bean in the view tag. Clicks come through those views rather
 * than through the list, and onClick passes the tagged bean to the listener set by
 * setOnCategoryClickListener.
 */
package com.lornebex.client.ui.product;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornebex.client.R;
import com.lornebex.client.dbbean.CategorizationBean;
import com.lornebex.client.util.ImageUtil;
import com.lornebex.client.widget.PinnedSectionAdapter;

import java.util.List;

/**
 * Rows of one top-level category, as buildCategoryGroups lays them out. The first bean's type
 * picks the row: 0 is the category's banner, 1 a pinned section title, 2 up to three cells.
 * Tapping a banner or a cell hands its bean to the listener.
 */
class CategoryAdapter extends BaseAdapter implements PinnedSectionAdapter, View.OnClickListener {
	/**
	 * Parallel arrays: index i names the container, picture and name of cell i, so a row shows at
	 * most three beans.
	 */
	private static final int[] CELL_IDS = { R.id.ll_categorization_one, R.id.ll_categorization_two,
			R.id.ll_categorization_three };
	private static final int[] IMAGE_IDS = { R.id.iv_categorization_one, R.id.iv_categorization_two,
			R.id.iv_categorization_three };
	private static final int[] NAME_IDS = { R.id.tv_categorization_one, R.id.tv_categorization_two,
			R.id.tv_categorization_three };

	private final CategorizationActivity activity;
	private final List<List<CategorizationBean>> rows;
	private OnCategorySelectedListener listener;

	CategoryAdapter(CategorizationActivity activity, List<List<CategorizationBean>> rows) {
		this.activity = activity;
		this.rows = rows;
	}

	void setOnCategoryClickListener(OnCategorySelectedListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return rows.size();
	}

	@Override
	public Object getItem(int position) {
		return rows.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Each row must hold at least one bean, and that bean's type must lie in 0 to 2 to match
		// getViewTypeCount.
		return rows.get(position).get(0).getType();
	}

	@Override
	public int getViewTypeCount() {
		return 3;
	}

	@Override
	public boolean isSectionViewType(int viewType) {
		return viewType == 1;
	}

	@Override
	public boolean isEnabled(int position) {
		// No row is enabled, so the list's own item clicks never fire; taps reach only the banner
		// and cell views.
		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		List<CategorizationBean> row = rows.get(position);
		int type = getItemViewType(position);
		LayoutInflater inflater = LayoutInflater.from(activity);
		if (type == 0) {
			// ListView hands back only a convertView of the same view type, so the cast holds when
			// a view is reused.
			ImageView banner = (ImageView) (convertView != null ? convertView
					: inflater.inflate(R.layout.iv_type_advertisement, parent, false));
			ImageUtil.setImage(banner, row.get(0).getAdc_img(), R.drawable.default_pic_330lan);
			banner.setTag(row.get(0));
			banner.setOnClickListener(this);
			return banner;
		}
		// Title rows get no click listener, so they never reach onClick.
		if (type == 1) {
			TextView title = (TextView) (convertView != null ? convertView
					: inflater.inflate(R.layout.categorization_type, parent, false));
			title.setText(row.get(0).getBsc_name());
			return title;
		}
		View view = convertView != null ? convertView : inflater.inflate(R.layout.categorization_item, parent, false);
		for (int i = 0; i < CELL_IDS.length; i++) {
			View cell = view.findViewById(CELL_IDS[i]);
			// Both branches run on every call, so a view reused from a fuller row is reset: with
			// two beans the third cell goes INVISIBLE and keeps its space.
			if (i < row.size()) {
				CategorizationBean bean = row.get(i);
				cell.setVisibility(View.VISIBLE);
				ImageUtil.setImage((ImageView) view.findViewById(IMAGE_IDS[i]), bean.getBsc_img(), R.drawable.default_pic_136);
				((TextView) view.findViewById(NAME_IDS[i])).setText(bean.getBsc_name());
				cell.setTag(bean);
				cell.setOnClickListener(this);
			} else {
				cell.setVisibility(View.INVISIBLE);
			}
		}
		return view;
	}

	@Override
	public void onClick(View v) {
		if (listener != null) {
			listener.onCategoryPicked((CategorizationBean) v.getTag());
		}
	}
}
