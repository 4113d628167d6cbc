/*
 * List adapter over TakeoutItemBean rows. Type 1 rows are category headers, pinned through
 * PinnedSectionAdapter, and type 0 rows are products with a count selector, plus and minus buttons
 * and an add button. getView can draw a row from displayItems at the row's listPosition instead of
 * from the row itself. It attaches AddProductClickListener, AddCountClickListener and
 * RemoveCountClickListener, each given this adapter and the row's views. The package-level helpers
 * notifyItemAdded, notifyItemRemoved, updateCountView, updateCount and flyToCart act on the
 * listener, category beans, count badges and popupWindow held here.
 */
package com.lornebex.client.ui.delivery.product;

import android.app.Activity;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornebex.client.R;
import com.lornebex.client.bean.TakeoutTypeBean;
import com.lornebex.client.dbbean.TakeoutItemBean;
import com.lornebex.client.util.ImageUtil;
import com.lornebex.client.widget.PinnedSectionAdapter;

import java.util.ArrayList;
import java.util.List;

public class TakeoutItemAdapter extends BaseAdapter implements PinnedSectionAdapter {
    /**
     * Starts as an empty list and is replaced wholesale by setSelectedItems; the adapter itself
     * only stores and returns it.
     */
    List<TakeoutItemBean> selectedItems = new ArrayList<TakeoutItemBean>();
    /**
     * The rows the list shows; getCount, getItemAt and getItemId all index this list.
     */
    List<TakeoutItemBean> items;
    Activity activity;
    PopupWindowBase popupWindow;
    /**
     * Receives onItemAdded and onItemRemoved through the notify methods; while it is null those
     * notifications are dropped.
     */
    private TakeoutItemChangeListener listener;
    /**
     * When set, a row's content comes from this list at the row's listPosition; see getView.
     */
    private List<TakeoutItemBean> displayItems = null;

    boolean simpleMode = false;// 紧凑显示模式
    private boolean buttonsEnabled = true;
    /**
     * displayItem and currentItem are rewritten on every getView call and describe only the row
     * being built at that moment.
     */
    private TakeoutItemBean displayItem;
    private TakeoutItemBean currentItem;
    /**
     * typeBeans and countViews are both indexed by category position in updateCount.
     */
    private List<TakeoutTypeBean> typeBeans;
    private SparseArray<TextView> countViews;

    private int imageWidth = 0;
    private int imageHeight = 0;

    private boolean showAddButton = true;
    boolean removeWhenEmpty;

    public TakeoutItemAdapter(Activity activity, List<TakeoutItemBean> items,
            List<TakeoutTypeBean> typeBeans,
            SparseArray<TextView> countViews, boolean showAddButton) {
        this.activity = activity;
        this.items = items;
        this.typeBeans = typeBeans;
        this.countViews = countViews;

        // Images load into a square box whose side is the px135 dimension in pixels.
        imageWidth = imageHeight = activity.getResources().getDimensionPixelOffset(R.dimen.px135);
        this.showAddButton = showAddButton;
    }

    public TakeoutItemBean getItemAt(int position) {
        return items.get(position);
    }

    public PopupWindowBase getPopupWindow() {
        return popupWindow;
    }

    public void setPopupWindow(PopupWindowBase popupWindow) {
        this.popupWindow = popupWindow;
    }

    /**
     * A null argument is ignored, so once a listener is set this method cannot clear it.
     */
    public void setChangeListener(TakeoutItemChangeListener listener) {
        if (listener != null) {
            this.listener = listener;
        }
    }

    final void notifyItemAdded(TakeoutItemBean item, int currentCount) {
        if (null != listener) {
            listener.onItemAdded(item, currentCount);
        }
    }

    public void setSelectedItems(List<TakeoutItemBean> selected) {
        this.selectedItems = selected;
    }

    final void notifyItemRemoved(TakeoutItemBean item, int currentCount) {
        if (null != listener) {
            listener.onItemRemoved(item, currentCount);
        }
    }

    /**
     * With true, a row whose count drops to 0 leaves the list (the cart popup's adapter).
     */
    public void setRemoveWhenEmpty(boolean removeWhenEmpty) {
        this.removeWhenEmpty = removeWhenEmpty;
    }

    public void setOwnerActivity(Activity activity) {
        this.activity = activity;
    }

    public void setSimpleMode(boolean simpleMode) {
        this.simpleMode = simpleMode;
    }

    public void setDisplayItems(List<TakeoutItemBean> displayItems) {
        this.displayItems = displayItems;
    }

    public void setButtonsEnabled(boolean enabled) {
        this.buttonsEnabled = enabled;
    }

    public boolean areButtonsEnabled() {
        return buttonsEnabled;
    }

    public boolean isSimpleMode() {
        return simpleMode;
    }

    public List<TakeoutItemBean> getDisplayItems() {
        return displayItems;
    }

    public List<TakeoutItemBean> getSelectedItems() {
        return selectedItems;
    }

    public void setItems(List<TakeoutItemBean> items) {
        this.items = items;
    }

    public List<TakeoutItemBean> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).getBit_id();
    }

    @Override
    public int getItemViewType(int position) {
        return getItemAt(position).getType();
    }

    /**
     * getType must return 0 or 1, since two view types are reported here and ListView expects
     * every type to be below that count.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Only type 1 header rows pin at the top of the list.
     */
    @Override
    public boolean isSectionViewType(int viewType) {
        if (viewType == 1) {
            return true;
        }
        return false;
    }

    /**
     * plusButton gets AddCountClickListener and subButton gets RemoveCountClickListener in
     * getView.
     */
    private void bindHolder(ProductItemViewHolder holder, View view) {
        holder.icon = (ImageView) view.findViewById(R.id.iv_img);
        holder.nameView = (TextView) view.findViewById(R.id.tv_name);
        holder.priceView = (TextView) view.findViewById(R.id.tv_price);
        holder.oldPriceView = (TextView) view.findViewById(R.id.tv_oprice);// 原价
        holder.numView = (TextView) view.findViewById(R.id.tv_num);// 购物车数量
        holder.addButton = (ImageButton) view.findViewById(R.id.btn_plus_);
        holder.plusButton = (ImageButton) view.findViewById(R.id.btn_plus);
        holder.subButton = (ImageButton) view.findViewById(R.id.btn_sub);
        holder.selectNumLayout = view.findViewById(R.id.select_num);
        holder.unitView = (TextView) view.findViewById(R.id.tv_unit);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        currentItem = getItemAt(position);
        // Example: a row with listPosition 5 draws displayItems.get(5) when displayItems holds at
        // least six rows; otherwise it draws itself.
        if (displayItems != null && currentItem.getListPosition() < displayItems.size()) {
            displayItem = displayItems.get(currentItem.getListPosition());
        } else {
            displayItem = currentItem;
        }

        // Header rows inflate a fresh tv_takeout_type view on every call and ignore convertView;
        // the layout's root is cast to TextView.
        if (displayItem.getType() == 1) {// 分类
            View v = LayoutInflater.from(activity).inflate(R.layout.tv_takeout_type, parent,
                    false);
            ((TextView) v).setText(displayItem.getBic_name());
            return v;
        }

        // A new holder is made on each call but is replaced by the tag of a recycled view, whose
        // views were bound when it was first inflated.
        ProductItemViewHolder holder = new ProductItemViewHolder(this);
        View view = null;
        if (convertView == null) {
            if (simpleMode) {
                view = LayoutInflater.from(activity).inflate(R.layout.item_takeout_item_simple, parent, false);
            } else {
                view = LayoutInflater.from(activity).inflate(R.layout.item_takeout_item, parent, false);
            }
            bindHolder(holder, view);
            if (simpleMode) {
                // dividerView and contentLayout are bound only for the compact layout and are read
                // only inside compact-mode branches.
                holder.dividerView = view.findViewById(R.id.item_takeout_item_simple_bottom_line);
                holder.contentLayout = (LinearLayout) view.findViewById(R.id.ll_simple);
            }
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ProductItemViewHolder) view.getTag();
        }

        holder.rowView = view;
        /**
         * 紧凑模式
         */
        if (simpleMode) {
            // In compact mode, rows with bit_istype 1 hide their content layout.
            if (displayItem.getBit_istype() == 1) {
                holder.contentLayout.setVisibility(View.GONE);
            } else {
                holder.contentLayout.setVisibility(View.VISIBLE);
            }
        }

        if (!TextUtils.isEmpty(displayItem.getBit_unit())) {
            holder.unitView.setVisibility(View.VISIBLE);
            holder.unitView.setText(displayItem.getBit_unit());
        } else {
            holder.unitView.setVisibility(View.GONE);
        }

        holder.nameView.setText(displayItem.getBit_name());
        // Prices are formatted through the cny_sum string resource. A positive bit_oprice is shown
        // as a struck-through original price; otherwise that text is cleared.
        holder.priceView.setText(activity.getResources().getString(R.string.cny_sum, displayItem.getBit_price()));
        if (displayItem.getBit_oprice() > 0) {
            holder.oldPriceView.setText(activity.getResources().getString(R.string.cny_sum, displayItem.getBit_oprice()));
            // setFlags replaces the paint's flags, leaving only strike-through and anti-aliasing.
            holder.oldPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        } else {
            holder.oldPriceView.setText("");
        }

        final View selectView = holder.selectNumLayout;
        final TextView numView = holder.numView;
        final ImageButton addButton = holder.addButton;
        // Sets the count selector and add button from nums before the mode-specific code below,
        // which may change the add button's visibility again.
        updateCountView(displayItem.nums, selectView, numView, addButton);

        if (!simpleMode) {// 设置推荐图标
            if (displayItem.getBit_recom() == 1) {
                holder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_recom, 0);
            } else {
                holder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }

            // Loads bit_dimg into the image view at the square size, passing default_pic_136 as
            // the default drawable.
            ImageUtil.setImage(parent, holder.icon, displayItem.getBit_dimg(), R.drawable.default_pic_136, imageWidth, imageHeight);

            if (showAddButton) {
                // The add button shows only while the product's nums is zero or less, and it
                // carries the displayed bean as its tag.
                holder.addButton.setVisibility(displayItem.nums > 0 ? View.GONE : View.VISIBLE);
                holder.addButton.setTag(displayItem);
                final ImageView icon = holder.icon;
                final View rowView = holder.rowView;
                holder.addButton.setOnClickListener(new AddProductClickListener(this, icon, rowView, numView, selectView, addButton));
            } else {
                holder.addButton.setVisibility(View.GONE);
            }
        } else {
            // In compact mode the last row hides its divider.
            if (position == getCount() - 1) {
                holder.dividerView.setVisibility(View.GONE);
            } else {
                holder.dividerView.setVisibility(View.VISIBLE);
            }
        }

        // showAddButton also decides whether the plus button gets a tag and a new
        // AddCountClickListener; the minus button is wired in every case.
        if (showAddButton) {
            if (!simpleMode) {
            holder.addButton.setVisibility(displayItem.nums > 0 ? View.GONE : View.VISIBLE);
            }
            holder.plusButton.setTag(displayItem);
            holder.plusButton.setOnClickListener(new AddCountClickListener(this, numView));
        } else {
            if (!simpleMode) {
                holder.addButton.setVisibility(View.GONE);
            }
        }
        holder.subButton.setTag(displayItem);
        holder.subButton.setOnClickListener(new RemoveCountClickListener(this, selectView, numView, addButton));

        // buttonsEnabled is applied last, so it overrides every visibility set above. addButton is
        // null-checked here and in updateCountView, so a layout without that view is tolerated.
        if (!buttonsEnabled) {// 按钮不可见
            holder.plusButton.setVisibility(View.GONE);
            if (holder.addButton != null) {
                holder.addButton.setVisibility(View.GONE);
            }
            holder.subButton.setVisibility(View.GONE);
        } else {
            holder.plusButton.setVisibility(View.VISIBLE);
            holder.subButton.setVisibility(View.VISIBLE);
        }
        return view;
    }

    /**
     * Example: count 2 shows the selector with "2" and hides the add button; a count of 0 or less
     * hides the selector and shows the add button.
     */
    final void updateCountView(int count, View selectView, TextView countView, ImageButton addButton) {
        if (count > 0) {
            selectView.setVisibility(View.VISIBLE);
            if (addButton != null) {
                addButton.setVisibility(View.GONE);
            }
            countView.setText(count + "");
        } else {
            if (addButton != null) {
                addButton.setVisibility(View.VISIBLE);
            }
            selectView.setVisibility(View.GONE);
        }
    }

    /**
     * Picks the category by listPosition unless it is -1, and otherwise by categoryPosition.
     * typeBeans.get throws for an index outside that list, while a missing countViews entry yields
     * null and the method then does nothing.
     */
    final void updateCount(int categoryPosition, boolean increase, int listPosition) {
        TakeoutTypeBean categoryBean = null;
        TextView categoryView = null;

        if (listPosition != -1) {
            categoryBean = typeBeans.get(listPosition);
            categoryView = countViews.get(listPosition);
        } else {
            categoryBean = typeBeans.get(categoryPosition);
            categoryView = countViews.get(categoryPosition);
        }

        if (categoryBean != null && categoryView != null) {
            if (increase) {
                categoryBean.item_num = categoryBean.item_num + 1;
            } else {
                categoryBean.item_num = categoryBean.item_num - 1;
            }
            categoryView.setText(categoryBean.item_num + "");
            // Example: item_num 1 decreased gives 0, so the badge hides and item_num stays 0;
            // item_num 0 decreased writes "-1" to the text, then clamps to 0 and hides it.
            // Categories with bic_istype 1 are always reset to 0 and hidden.
            if (categoryBean.item_num <= 0 || categoryBean.getBic_istype() == 1) {
                categoryBean.item_num = 0;
                categoryView.setVisibility(View.INVISIBLE);
            } else {
                categoryView.setVisibility(View.VISIBLE);
            }

            // The product list is redrawn only when a category and its badge were both found.
            notifyDataSetChanged();
        }
    }

    /**
     * Does nothing without popupWindow; otherwise it needs popupWindow.windowRect or its
     * anchorView to be set so there is a target.
     */
    final void flyToCart(ImageView sourceView, View rowView) {
        if (null != popupWindow) {
            if (null == popupWindow.layoutParams) {
                popupWindow.layoutParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
            }

            // The target rect is computed from anchorView once and cached in windowRect for later
            // flights.
            Rect targetRect = popupWindow.windowRect;
            if (null == popupWindow.windowRect && popupWindow.anchorView != null) {
                targetRect = new Rect();
                int[] location = new int[2];
                // Example: visible rect 0,0,100,40 and screen location 20,900 with yOffset 50 give
                // a target of left 20, top 850, right 120, bottom 890.
                popupWindow.anchorView.getLocalVisibleRect(targetRect);
                popupWindow.anchorView.getLocationOnScreen(location);
                targetRect.left = location[0];
                targetRect.top = location[1] - popupWindow.yOffset;
                targetRect.right += targetRect.left;
                targetRect.bottom += targetRect.top;
                popupWindow.windowRect = targetRect;
            }

            int[] location = new int[2];
            sourceView.getLocationOnScreen(location);
            // The same layoutParams object is reused and overwritten on every flight.
            FrameLayout.LayoutParams param = popupWindow.layoutParams;

            final ImageView flyView = new ImageView(activity);
            // Example: a source image at screen y 300 with yOffset 50 starts at topMargin 250; if
            // rowView's top is -20, it becomes 270.
            param.topMargin = location[1] - popupWindow.yOffset;
            if (rowView.getTop() < 0) {
                param.topMargin -= rowView.getTop();
            }
            param.leftMargin = location[0];
            param.width = sourceView.getWidth();
            param.height = sourceView.getHeight();
            flyView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            popupWindow.window.addContentView(flyView, param); // 添加view到布中

            Drawable drawable = sourceView.getDrawable();
            flyView.setImageDrawable(drawable);

            // The translate moves the floating image's top-left onto the target's top-left, and
            // the scale, about the view's own top-left, resizes it to the target; a 135 by 135
            // source aimed at 100 by 40 scales by about 0.74 and 0.30.
            TranslateAnimation flyAnim = new TranslateAnimation(0, targetRect.left - param.leftMargin,
                    0, targetRect.top - param.topMargin);
            ScaleAnimation scaleAnim = new ScaleAnimation(1, (targetRect.right - targetRect.left) * 1.0f / param.width,
                    1, (targetRect.bottom - targetRect.top) * 1.0f / param.height);
            scaleAnim.setInterpolator(new AccelerateDecelerateInterpolator());
            // AnimationSet(false) lets each child keep its own interpolator; both children run 500
            // ms, and fillAfter holds the end state. A new set replaces popupWindow.animationSet
            // on each flight, and FlyAnimationListener receives the floating view.
            popupWindow.animationSet = new AnimationSet(false);
            AnimationSet set = popupWindow.animationSet;
            set.addAnimation(scaleAnim);
            set.addAnimation(flyAnim);
            set.setDuration(500);
            set.setFillAfter(true);
            set.setAnimationListener(new FlyAnimationListener(this, flyView));
            flyView.startAnimation(set);
        }
    }
}
