/*
 * Holds the views of one cart item row so they are looked up once and reused, together with the
 * group and child positions that place the row in the cart list, which is grouped by shop.
 */
package com.lornebex.client.ui.shoppingcart;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

public class CartItemViewHolder {
    int groupPosition;
    int childPosition;
    View divider;
    CheckBox checkBox;
    ImageView image;
    TextView bitName;
    TextView bitUnit;
    TextView bitPrice;
    TextView bitOprice;
    TextView stockText;
    TextView cost;
    EditText itemNum;
    TextView limitText;
    ImageButton plusButton;
    ImageButton subButton;
    TextView tagText;
    TextView takeoutFree;
    TextView takeoutShip;
    TextView nums;
}
