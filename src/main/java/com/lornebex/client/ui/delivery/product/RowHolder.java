package com.lornebex.client.ui.delivery.product;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds row views only and has no logic of its own.
 */
class RowHolder {
    TextView countView;
    ImageButton plusButton;
    TextView oldPriceView;
    TextView priceView;
    TextView nameView;
    ImageView iconView;
    Button addButton;
    TextView unitView;
    View selectView;
    ImageButton minusButton;
    ImageButton deleteButton;
}
