/*
 * Shows a list of MerchantGoods rows, each with an image, a name and a price prefixed by a
 * currency string from resources. Rows reuse views through a MerchantItemHolder kept as the view's
 * tag, so the child views are looked up only when a row is first inflated. The list passed in is
 * held by reference, so changes to it appear after notifyDataSetChanged.
 */
package com.lornebex.client.ui.merchant;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornebex.client.R;
import com.lornebex.client.util.ImageUtil;

import java.util.List;

public class MerchantItemAdapter extends BaseAdapter {

    private Context context = null;
    private List<MerchantGoods> items = null;

    public MerchantItemAdapter(Context context, List<MerchantGoods> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MerchantItemHolder cHolder = null;
        // A new row is inflated without a parent and its three child views are cached; a recycled
        // row takes its holder back from the tag.
        if (convertView == null) {
            cHolder = new MerchantItemHolder(this);
            convertView = LayoutInflater.from(context).inflate(R.layout.mer_main_list_item, null);
            cHolder.image = (ImageView) convertView.findViewById(R.id.iv_mer_item);
            cHolder.name = (TextView) convertView.findViewById(R.id.tv_mer_name_item_top);
            cHolder.price = (TextView) convertView.findViewById(R.id.tv_mer_price_item);
            convertView.setTag(cHolder);
        } else {
            cHolder = (MerchantItemHolder) convertView.getTag();
        }
        cHolder.name.setText(items.get(position).getName());
        // getPrice turns null into an empty string, so a missing price shows only the currency
        // prefix.
        cHolder.price.setText(context.getResources().getString(R.string.product_rmb) + items.get(position).getPrice());
        // getImageUrl is not null-guarded, so the URL may be null; default_pic_142lan is passed as
        // the default resource.
        ImageUtil.setImage(cHolder.image, items.get(position).getImageUrl(), R.drawable.default_pic_142lan);
        return convertView;
    }
}
