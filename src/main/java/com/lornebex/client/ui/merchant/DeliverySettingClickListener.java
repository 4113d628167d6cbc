/*
 * Opens MerDeliverySettingActivity for the manager activity's merchant, passing that activity's
 * buiId under "bui_id" as it stands when the click happens.
 */
package com.lornebex.client.ui.merchant;

import android.content.Intent;
import android.view.View;

/**
 * 打开外卖设置界面的点击监听
 *
 */
class DeliverySettingClickListener implements View.OnClickListener {
    final MerDeliveryManagerFragmentActivity activity;

    DeliverySettingClickListener(MerDeliveryManagerFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, MerDeliverySettingActivity.class);
        intent.putExtra("bui_id", activity.buiId);
        activity.startActivity(intent);
    }
}
