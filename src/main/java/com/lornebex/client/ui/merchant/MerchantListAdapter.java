/*
 * Backs the merchant list with MerchantModel rows: addMerchants appends a page and clear empties
 * the list. getView fills a row holder of type ReserveClickListener with the cover image, name,
 * distance, address, per-capita spending, discount text and badge icons. Each badge is shown or
 * hidden from the model's flags. Every visibility and the distance text's icon are set on both
 * sides of each branch, so a recycled row never keeps a badge or icon from the merchant it showed
 * before.
 */
package com.lornebex.client.ui.merchant;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornebex.client.R;
import com.lornebex.client.dbbean.MerchantModel;
import com.lornebex.client.util.ImageUtil;
import com.lornebex.client.widget.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class MerchantListAdapter extends BaseAdapter {

    Context context = null;
    ArrayList<MerchantModel> merchants = new ArrayList<MerchantModel>();
    /**
     * Holds the row bound by the latest getView call; it is overwritten on every call.
     */
    MerchantModel currentItem;
    /**
     * Square cover size in pixels, taken from R.dimen.px150 in the constructor and passed to
     * ImageUtil for every cover.
     */
    private int imageWidth = 0;
    private int imageHeight = 0;

    /**
     * Level icons indexed by membership level id 0 to 9; getView uses the plain vip icon for any
     * id outside that range.
     */
    public static int[] vipIcons = { R.drawable.vip0, R.drawable.vip1, R.drawable.vip2, R.drawable.vip3,
            R.drawable.vip4, R.drawable.vip5, R.drawable.vip6, R.drawable.vip7, R.drawable.vip8, R.drawable.vip9 };

    public MerchantListAdapter(Context context) {
        this.context = context;
        merchants = new ArrayList<MerchantModel>();
        imageWidth = imageHeight = context.getResources().getDimensionPixelOffset(R.dimen.px150);
    }

    public MerchantModel getMerchant(int position) {
        return merchants.get(position);
    }

    public ArrayList<MerchantModel> getMerchants() {
        return merchants;
    }

    /**
     * Appends rather than replaces, so clear must be called first to start over; null or empty
     * input leaves the list unchanged.
     */
    public void addMerchants(List<MerchantModel> items) {
        if (merchants == null) {
            merchants = new ArrayList<MerchantModel>();
        }

        if (items != null && items.size() > 0) {
            merchants.addAll(items);
        }
    }

    public int size() {
        return merchants.size();
    }

    public void clear() {
        merchants.clear();
    }

    @Override
    public int getCount() {
        return merchants.size();
    }

    @Override
    public Object getItem(int position) {
        return getMerchant(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReserveClickListener holder = null;
        // Only a new row inflates mer_list_item, looks up its child views and sets the cover's
        // corner radius of 3; a recycled row reuses the holder from its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.mer_list_item, null, false);
            holder = new ReserveClickListener(this);
            holder.coverImage = (RoundedImageView) convertView.findViewById(R.id.iv_mer_main_item);
            holder.coverImage.setCornerRadius(3);
            holder.photoOne = (ImageView) convertView.findViewById(R.id.iv_mer_main_item_discount);
            holder.photoTwo = (ImageView) convertView.findViewById(R.id.iv_mer_list_ding);
            holder.photoThree = (ImageView) convertView.findViewById(R.id.iv_mer_list_connect);
            holder.photoFour = (ImageView) convertView.findViewById(R.id.iv_mer_list_pay);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_main_name);
            holder.phoneText = (TextView) convertView.findViewById(R.id.tv_main_cost);
            //距离
            holder.priceText = (TextView) convertView.findViewById(R.id.tv_main_distance);
            holder.addressText = (TextView) convertView.findViewById(R.id.tv_main_address);
            holder.timeText = (TextView) convertView.findViewById(R.id.tv_mer_list_discount);
            //VIP
            holder.favoriteButton = (ImageButton) convertView.findViewById(R.id.btn_buy_item_ding);
            holder.rootView = convertView.findViewById(R.id.mer_list_curr_divider);
            holder.photoFive = (ImageView) convertView.findViewById(R.id.iv_mer_list_card);
            holder.photoSix = (ImageView) convertView.findViewById(R.id.iv_mer_list_takeout);
            convertView.setTag(holder);
        } else {
            holder = (ReserveClickListener) convertView.getTag();
        }
        // Throws IndexOutOfBoundsException if position is outside the current list.
        currentItem = merchants.get(position);
        ImageUtil.setImage(parent, holder.coverImage, currentItem.getPicUrl(), R.drawable.default_pic_136, imageWidth,
                imageHeight);
        holder.nameText.setText(currentItem.getName());

        // Distance above 100000 shows ">100km"; above 1000 it is divided by 1000 to one decimal,
        // so 2345 gives "2.3km", using the default locale's decimal mark; from 1 to 1000 it shows
        // in meters with "m"; zero or below shows nothing.
        if (currentItem.getDistance() > 100000) {
            holder.priceText.setText(">100km");
        } else if (currentItem.getDistance() > 0) {
            if (currentItem.getDistance() > 1000) {
                holder.priceText.setText(String.format("%.1f", (float) currentItem.getDistance() / 1000) + "km");
            } else {
                holder.priceText.setText(currentItem.getDistance() + "m");
            }
        } else {
            holder.priceText.setText("");
        }

        holder.addressText.setText(currentItem.getAddress());

        // Requires a non-null getIsCurrent. When it is "1", the distance text set above is
        // replaced by the my_location string with a location icon, and the divider view is shown.
        if (currentItem.getIsCurrent().equals("1")) {
            holder.priceText.setCompoundDrawablesWithIntrinsicBounds(
                    context.getResources().getDrawable(R.drawable.mer_location_current), null, null, null);
            holder.priceText.setText(context.getResources().getString(R.string.my_location));
            holder.rootView.setVisibility(View.VISIBLE);
            // photoThree's image follows isCurrent here, but its visibility follows getBuiWifi
            // below.
            holder.photoThree.setImageResource(R.drawable.mer_connected);
        } else {
            holder.priceText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            holder.rootView.setVisibility(View.GONE);
            holder.photoThree.setImageResource(R.drawable.mer_unconnected);
        }

        if (currentItem.getBuiWifi() == 1) {
            holder.photoThree.setVisibility(View.VISIBLE);
        } else {
            holder.photoThree.setVisibility(View.GONE);
        }

        if (currentItem.getBuiIsPay() == 1) {
            holder.photoFour.setVisibility(View.VISIBLE);
        } else {
            holder.photoFour.setVisibility(View.GONE);
        }

        // the "not available" text is not a number, so it is ruled out before parsing
        if (currentItem.getBuiConsume() != null && currentItem.getBuiConsume().length() > 0
                && !currentItem.getBuiConsume().equals(context.getResources().getString(R.string.not_available))
                && Double.parseDouble(currentItem.getBuiConsume()) > 0.0) {
            // Reached only for a non-empty value parsed above 0, for example "45". Null, empty,
            // zero or the not_available text fall to per_capita_not_available, and any other
            // non-numeric text makes parseDouble throw NumberFormatException.
            holder.phoneText.setText(context.getResources().getString(R.string.per_capita_money)
                    + currentItem.getBuiConsume());
        } else {
            holder.phoneText.setText(context.getResources().getString(R.string.per_capita_not_available));
        }
        // TextUtils.isEmpty treats both null and "" as empty; the discount icon and text are
        // hidden or shown together.
        if (TextUtils.isEmpty(currentItem.getBuiDiscountInfo())) {
            holder.timeText.setVisibility(View.GONE);
            holder.photoOne.setVisibility(View.GONE);
        } else {
            holder.photoOne.setVisibility(View.VISIBLE);
            holder.timeText.setVisibility(View.VISIBLE);
            holder.timeText.setText(currentItem.getBuiDiscountInfo());
        }

        if (currentItem.getBui_istakeout() == 1) {
            holder.photoSix.setVisibility(View.VISIBLE);
        } else {
            holder.photoSix.setVisibility(View.GONE);
        }

        // photoFive follows getBui_ismember. favoriteButton appears only when
        // getBui_current_ismember is also 1, and shows vipIcons[level], for example level 3 gives
        // vip3.
        if (currentItem.getBui_ismember() == 1) {
            holder.photoFive.setVisibility(View.VISIBLE);
            if (currentItem.getBui_current_ismember() == 1) {
                holder.favoriteButton.setVisibility(View.VISIBLE);
                if (currentItem.getMg_level_id() >= 0 && currentItem.getMg_level_id() < 10) {
                    holder.favoriteButton.setImageResource(vipIcons[currentItem.getMg_level_id()]);
                } else {
                    holder.favoriteButton.setImageResource(R.drawable.vip);
                }
            } else {
                holder.favoriteButton.setVisibility(View.GONE);
            }
        } else {
            holder.photoFive.setVisibility(View.GONE);
            holder.favoriteButton.setVisibility(View.GONE);
        }

        // Only "0" hides photoTwo; any other value, including an empty string, shows it, and a
        // null value throws.
        if (currentItem.getIndent().equals("0")) {
            holder.photoTwo.setVisibility(View.GONE);
        } else {
            holder.photoTwo.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

}
