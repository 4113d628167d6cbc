/*
 * Caches a history row's text view and delete button for SearchHistoryAdapter, kept as the row
 * view's tag.
 */
package com.lornebex.client.ui.merchant;

import android.widget.ImageButton;
import android.widget.TextView;

class SearchHistoryHolder {
    final SearchHistoryAdapter owner;

    SearchHistoryHolder(SearchHistoryAdapter owner) {
        this.owner = owner;
    }

    TextView text;
    ImageButton deleteButton;
}
