/*
 * Field-only holder for the views of one product row: count and text views, add, subtract,
 * special-add and collect buttons, the image and the count-selector layout.
 */
package com.lornebex.client.ui.delivery.product;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

class RowHolder {
    TextView numView;
    ImageButton addButton;
    TextView introduceView;
    TextView priceView;
    TextView nameView;
    ImageView imageView;
    Button addSpecialButton;
    TextView unitView;
    View selectNumLayout;
    ImageButton subButton;
    ImageButton collectButton;
}
