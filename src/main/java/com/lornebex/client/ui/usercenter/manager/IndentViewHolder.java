package com.lornebex.client.ui.usercenter.manager;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches the views of one order row, plus its status text, status code and list position.
 */
class IndentViewHolder {
    ImageView avatarView, statusIcon;
    TextView nameView, seatView, timeView, paidView, extraView, reasonView;
    Button refuseButton, confirmButton;
    String status;
    int statusCode, position;
    final IndentAdapter adapter;

    IndentViewHolder(IndentAdapter adapter) {
        super();
        this.adapter = adapter;
        statusCode = 0;
    }
}
