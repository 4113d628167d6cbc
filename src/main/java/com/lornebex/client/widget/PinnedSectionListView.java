/*
 * After the list draws its rows, dispatchDraw scans back from the first visible position to the
 * nearest section row. It binds that row into pinnedView through the adapter and draws it at the
 * top, with an optional shadow beneath. A following section header that comes within reach pushes
 * the pinned view up. layoutChildren resets pinnedPosition so that the next draw binds the header
 * again.
 */
package com.lornebex.client.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView that keeps the section header of the top row drawn at its top edge, pushed up by the
 * next section header as that one arrives. Sections come from a PinnedSectionAdapter; a shadow
 * under the pinned header can be turned off.
 */
public class PinnedSectionListView extends ListView {

	private boolean shadowVisible = true;
	private final GradientDrawable shadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
			new int[] { 0x50000000, 0x00000000 });
	private final int shadowHeight;
	private View pinnedView;
	/**
	 * -1 means no header is bound.
	 */
	private int pinnedPosition = -1;

	public PinnedSectionListView(Context context) {
		this(context, null);
	}

	public PinnedSectionListView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.listViewStyle);
	}

	public PinnedSectionListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// 5dp; at density 3 this is 15px.
		shadowHeight = (int) (5 * context.getResources().getDisplayMetrics().density);
	}

	public void setShadowVisible(boolean visible) {
		shadowVisible = visible;
		invalidate();
	}

	@Override
	protected void layoutChildren() {
		super.layoutChildren();
		// The data may have changed: bind the pinned header again on the next draw.
		pinnedPosition = -1;
	}

	private boolean isSection(ListAdapter adapter, int position) {
		// Unwraps a HeaderViewListAdapter to reach the section adapter, but view types are still
		// asked of the outer adapter, whose positions include header rows.
		PinnedSectionAdapter sections = (PinnedSectionAdapter) (adapter instanceof HeaderViewListAdapter
				? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter);
		return sections.isSectionViewType(adapter.getItemViewType(position));
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		ListAdapter adapter = getAdapter();
		ListAdapter wrapped = adapter instanceof HeaderViewListAdapter
				? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
		if (!(wrapped instanceof PinnedSectionAdapter) || getChildCount() == 0) {
			return;
		}
		int first = getFirstVisiblePosition();
		int section = first;
		// Example: with the first visible position at 7 and section rows at 3 and 9, this stops at
		// 3.
		while (section >= 0 && !isSection(adapter, section)) {
			section--;
		}
		// Nothing to pin above the first section, or while the section row itself is fully shown.
		if (section < 0 || (section == first && getChildAt(0).getTop() >= getPaddingTop())) {
			return;
		}
		if (section != pinnedPosition || pinnedView == null) {
			// The old pinned view is passed as the convert view so the adapter can rebind it.
			View view = adapter.getView(section, pinnedView, this);
			ViewGroup.LayoutParams params = view.getLayoutParams();
			int width = getWidth() - getPaddingLeft() - getPaddingRight();
			int heightSpec = params != null && params.height > 0
					? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
			// Laid out at the origin because it is drawn through a translated canvas.
			view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
			pinnedView = view;
			pinnedPosition = section;
		}
		int height = pinnedView.getHeight();
		int offset = 0;
		for (int i = 1; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Only rows whose tops are within the header and shadow height of the top can push it.
			if (child.getTop() - getPaddingTop() >= height + shadowHeight) {
				break;
			}
			if (isSection(adapter, first + i)) {
				// Example: with a 40px header and the next section 25px below the top padding,
				// offset is -15 and the header is drawn 15px higher. Once that section is at or
				// below 40px, offset is 0.
				offset = Math.min(0, child.getTop() - getPaddingTop() - height);
				break;
			}
		}
		canvas.save();
		// The clip keeps a pushed-up header out of the top padding.
		canvas.clipRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight());
		canvas.translate(getPaddingLeft(), getPaddingTop() + offset);
		pinnedView.draw(canvas);
		if (shadowVisible) {
			shadow.setBounds(0, height, pinnedView.getWidth(), height + shadowHeight);
			shadow.draw(canvas);
		}
		canvas.restore();
	}
}
