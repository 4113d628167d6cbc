/*
 * Updates the home page city title from a Handler message: message 3 makes the title visible,
 * single-line and vertically centred, then shows the name of AppState.defaultItem without the
 * R.string.city text.
 */
package com.lornebex.client.ui;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.lornebex.client.R;
import com.lornebex.client.config.AppState;

class CityTextHandler implements Handler.Callback {
	final HomePageActivityNew activity;

    CityTextHandler(HomePageActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case 3:
                this.activity.cityTitleView.setVisibility(View.VISIBLE);
                this.activity.cityTitleView.setSingleLine();
                this.activity.cityTitleView.setCompoundDrawablePadding(5);
                this.activity.cityTitleView.setGravity(Gravity.CENTER_VERTICAL);
                // The text stays unchanged when there is no default item or its name is empty.
                if ((AppState.defaultItem != null) && (!TextUtils.isEmpty(AppState.defaultItem.getName()))) {
                    // String.replace removes every occurrence of the city string, not only a
                    // trailing one.
                    String cityName = AppState.defaultItem.getName().replace(this.activity.getString(R.string.city), "");
                    this.activity.cityTitleView.setText(cityName);
                }
                break;
            default:
                break;
        }
        // Returning true marks each message as handled, including ignored ones.
        return true;
    }
}
