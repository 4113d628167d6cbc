package com.lornebex.client.ui.usercenter.manager;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches the views of one order row, plus its status text, countdown and list position.
 */
class IndentViewHolder {
    ImageView nameStatusView, timeStatusView;
    TextView nameView, seatView, timeView, paidView, phoneView, menberView;
    Button negativeButton, positiveButton;
    String status;
    int countDown, position;
    final IndentAdapter adapter;

    IndentViewHolder(IndentAdapter adapter) {
        super();
        this.adapter = adapter;
        countDown = 0;
    }
}
