package com.lornebex.client.ui.shoppingcart;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds one cart row's views together with the group and child position of that row.
 */
public class CartItemViewHolder {
    int groupPosition;
    int childPosition;
    View itemView;
    CheckBox checkBox;
    ImageView imageView;
    TextView nameText;
    TextView specText;
    TextView priceText;
    TextView originalPriceText;
    TextView stockText;
    TextView subtotalText;
    EditText quantityEdit;
    TextView limitText;
    ImageButton plusButton;
    ImageButton minusButton;
    TextView tagText;
}
