/*
 * Starts a screen chosen by type and passes content as a URL or id: 1 opens a web page, 2 a
 * merchant page, 3 a product list, 4 checks the main screen's delivery button, and other types do
 * nothing.
 */
package com.lornebex.client.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.lornebex.client.TabMainActivity;
import com.lornebex.client.ui.delivery.product.MerProductListActivity;
import com.lornebex.client.ui.merchant.MerchantMainActivity;
import com.lornebex.client.web.WebDisposeActivity;

public class ActionRouter {
    public static void route(Context context, int type, String content) {
        switch (type) {
            case 1:
                // Content with the "gotourl:" prefix goes to an external viewer with the
                // 8-character prefix cut off, so "gotourl:abc" opens "abc"; any other content is
                // loaded whole in WebDisposeActivity.
                if (content.startsWith("gotourl:")) {
                    String textUrl = content.substring(8);
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(textUrl)));
                } else {
                    Intent webIntent = new Intent(context, WebDisposeActivity.class);
                    webIntent.putExtra("url", content);
                    context.startActivity(webIntent);
                }
                break;
            case 2:
                context.startActivity(new Intent(context, MerchantMainActivity.class)
                        .putExtra("bui_id", content));
                break;
            case 3:
                Intent productIntent = new Intent(context, MerProductListActivity.class);
                productIntent.putExtra("id", content);
                context.startActivity(productIntent);
                break;
            case 4:
                // Needs TabMainActivity.instance to be set, so the main tab screen must already
                // exist.
                TabMainActivity.instance.deliveryButton.setChecked(true);
                break;
            default:
                break;
        }
    }
}
