/*
 * Binds takeout merchant beans to list rows. Callers append pages with addItems or empty the list
 * with clearItems. getView inflates a row once, caches its child views in a
 * DeliveryMerchantItemViewHolder stored as the view's tag, then fills it from the bean: image,
 * name, type, badges, minimum price, postage, hours, distance, promotions, sales, rating, and
 * shade and close overlays. The strings and drawable used for formatting are loaded once in the
 * constructor. addItems does not call notifyDataSetChanged, so callers must do so, while
 * clearItems calls it itself.
 */
package com.lornebex.client.ui.delivery;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornebex.client.R;
import com.lornebex.client.bean.MerTakeoutListBean;
import com.lornebex.client.util.ImageUtil;
import com.lornebex.client.widget.FlexibleRatingBar;
import com.lornebex.client.widget.RoundedImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class MerDeliveryListAdapter extends BaseAdapter {
    private Context context;
    private List<MerTakeoutListBean> dataList;
    /**
     * Image size in pixels. Both values come from the px150 dimension, so every merchant image is
     * requested square.
     */
    private int imageWidth = 0;
    private int imageHeight = 0;
    /**
     * Formats kilometre distances with one decimal place.
     */
    private DecimalFormat priceFormat = new DecimalFormat("#.0");

    public MerDeliveryListAdapter(Context context) {
        this.context = context;
        dataList = new ArrayList<MerTakeoutListBean>();
        imageWidth = imageHeight = context.getResources().getDimensionPixelOffset(R.dimen.px150);
        loadStrings();
    }

    public MerTakeoutListBean getBean(int position) {
        // Returns null for a position at or past the count instead of throwing; a negative
        // position still throws from the list.
        return getCount() <= position ? null : dataList.get(position);
    }

    public List<MerTakeoutListBean> getDataList() {
        return dataList;
    }

    public void addItems(List<MerTakeoutListBean> items) {
        // Null or empty pages are ignored, and no change notification is sent here.
        if (items != null && items.size() > 0)
            dataList.addAll(items);
    }

    public int getDataCount() {
        return dataList.size();
    }

    public void clearItems() {
        dataList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return getBean(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    private String minPriceFormatText;
    private String postageText;
    private String freeText;
    private Drawable freeDrawable;
/**
 * The bean bound by the latest getView call; each call overwrites it.
 */
private MerTakeoutListBean currentBean;
    /**
     * Called from the constructor, so these resources are ready before the first getView.
     */
    private void loadStrings() {
        minPriceFormatText = context.getResources().getString(R.string.minimum_prict);
        postageText = context.getResources().getString(R.string.postage);
        freeDrawable = context.getResources().getDrawable(R.drawable.free);
        freeText = context.getResources().getString(R.string.takeout_free);
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        final DeliveryMerchantItemViewHolder holder;
        // 如果缓存convertView为空，则需要创建View
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.mer_delivery_list_item, parent, false);
            holder = new DeliveryMerchantItemViewHolder(this);
            holder.imageView = (RoundedImageView) convertView.findViewById(R.id.iv_mer_main_item);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_main_name);
            holder.typeView = (TextView) convertView.findViewById(R.id.tv_mer_type);
            holder.minPriceView = (TextView) convertView.findViewById(R.id.tv_min_price);
            holder.postageView = (TextView) convertView.findViewById(R.id.tv_postage);
            holder.businessHourView = (TextView) convertView.findViewById(R.id.tv_business_hour);
            holder.distanceView = (TextView) convertView.findViewById(R.id.tv_distance);
            holder.dividerView = convertView.findViewById(R.id.mer_list_curr_divider);
            holder.discountImageView = (ImageView) convertView.findViewById(R.id.iv_mer_main_item_discount);
            holder.discountView = (TextView) convertView.findViewById(R.id.tv_mer_list_discount);
            holder.salesView = (TextView) convertView.findViewById(R.id.item_mer_delivery_list_sales);
            holder.ratingBar = (FlexibleRatingBar) convertView.findViewById(R.id.item_mer_delivery_list_level);
            holder.shadeView = convertView.findViewById(R.id.item_mer_delivery_list_shade);
            holder.closeView = convertView.findViewById(R.id.item_mer_delivery_list_close);
            holder.oneHourImageView = (ImageView) convertView.findViewById(R.id.item_mer_delivery_list_if_onehour);
            holder.oneDayImageView = (ImageView) convertView.findViewById(R.id.item_mer_delivery_list_if_oneday);

            convertView.setTag(holder);
        } else {
            // 缓存存在，则只需要重新绑定数据即可，不需要重复去创建新的view
            holder = (DeliveryMerchantItemViewHolder) convertView.getTag();
        }
        // dataList.get is used directly, so unlike getBean an out-of-range position throws. Each
        // view below is set in both branches because a recycled row still carries the previous
        // merchant's text and visibility.
        currentBean = dataList.get(position);
        if (currentBean != null) {
            ImageUtil.setImage(parent, holder.imageView, currentBean.getBui_img(), R.drawable.default_pic_136,
                    imageWidth, imageHeight);
            holder.nameView.setText(currentBean.getBui_name());
            if (!TextUtils.isEmpty(currentBean.getTt_name()))
                holder.typeView.setText(currentBean.getTt_name());
            else
                holder.typeView.setText("");

            if(currentBean.getBui_isonehour()==1){
                holder.oneHourImageView.setVisibility(View.VISIBLE);
            }else{
                holder.oneHourImageView.setVisibility(View.GONE);

            }
            if(currentBean.getBui_isday()==1){
                holder.oneDayImageView.setVisibility(View.VISIBLE);
            }else{
                holder.oneDayImageView.setVisibility(View.GONE);
            }

            // A trailing ".0" or ".00" not followed by a digit is stripped from the whole
            // formatted text. For example, a ship value printed as "20.0" becomes "20", while
            // "20.05" and "20.50" stay unchanged.
            holder.minPriceView.setText(String.format(minPriceFormatText, String.valueOf(currentBean.getBui_takeout_ship()))
                    .replaceAll("\\.0{1,2}(?!\\d)", ""));
            // A zero fee shows the fixed free-delivery text. Any other fee is formatted, and only
            // its first ".0" or ".00" is stripped.
            if (currentBean.getBui_takeout_money() == 0) {
                holder.postageView.setText("免配送费");
            } else {
                holder.postageView.setText(String.format(postageText, String.valueOf(currentBean.getBui_takeout_money()))
                        .replaceFirst("\\.0{1,2}(?!\\d)", ""));
                holder.nameView.setCompoundDrawables(null, null, null, null);
            }
            holder.businessHourView.setText(currentBean.getBui_opentime());
            // With an integer distance, 999 divides to 0 and shows "999m". 1250 divides to 1, and
            // 1.25 is formatted as "1.2km" under DecimalFormat's default half-even rounding.
            if ((currentBean.getShowdistance())/1000 > 0) {
                holder.distanceView.setText(priceFormat.format((currentBean.getShowdistance())/1000.0) + "km");
            } else {
                holder.distanceView.setText((currentBean.getShowdistance()) + "m");
            }
            // Only the exact string "1" shows the divider; null or any other value hides it.
            if (currentBean.getIs_current() != null && currentBean.getIs_current().equals("1")) {
                holder.dividerView.setVisibility(View.VISIBLE);
            } else {
                holder.dividerView.setVisibility(View.GONE);
            }
            StringBuilder sb = new StringBuilder();
            // The promotion line joins the discount info, the free threshold and the broadcast.
            // Each part that is present is followed by two spaces, except the broadcast.
            if (!TextUtils.isEmpty(currentBean.getBuiDiscountInfo())) {
                sb.append(currentBean.getBuiDiscountInfo());
                sb.append("  ");
            }
            // The free threshold is skipped when it reads as zero after stripping, since "0",
            // "0.0" and "0.00" all reduce to "0". A value of "30.0" is shown as 30.
            if (!currentBean.getBui_takeout_free().replaceFirst("\\.0{1,2}(?!\\d)", "").equals("0")) {
                sb.append(String.format(freeText, currentBean.getBui_takeout_free()).replaceFirst("\\.0{1,2}(?!\\d)", ""));
                sb.append("  ");
            }
            if (!TextUtils.isEmpty(currentBean.getBui_broadcast())) {
                sb.append(currentBean.getBui_broadcast());
            }

            // An empty promotion line hides both the text and its icon.
            if (!TextUtils.isEmpty(sb)) {
                holder.discountView.setVisibility(View.VISIBLE);
                holder.discountImageView.setVisibility(View.VISIBLE);
                holder.discountView.setText(sb);
            } else {
                holder.discountView.setVisibility(View.GONE);
                holder.discountImageView.setVisibility(View.GONE);

            }

            holder.salesView.setText("销量" + currentBean.getBui_sales_num());
            // The level is scaled by 20, so level 4 sets progress 80.
            holder.ratingBar.setProgress(currentBean.getBui_level() * 20);
            // Status 1 shows the shade and close views over the row; any other value hides them.
            if (currentBean.getBui_open_status() == 1) {
                holder.shadeView.setVisibility(View.VISIBLE);
                holder.closeView.setVisibility(View.VISIBLE);
            } else {
                holder.shadeView.setVisibility(View.GONE);
                holder.closeView.setVisibility(View.GONE);

            }
        }

        return convertView;
    }
}
