/*
 * Click listener that opens the delivery merchant list screen from the delivery list activity it
 * was given; that activity sets it on its go-to button, and the clicked view is ignored.
 */
package com.lornebex.client.ui.usercenter.delivery;

import android.content.Intent;
import android.view.View;

import com.lornebex.client.ui.delivery.DeliveryMerchantListActivity;

class OpenMerchantListClickListener
  implements View.OnClickListener
{
  final MyDeliveryActivity deliveryActivity;

  OpenMerchantListClickListener( MyDeliveryActivity mydeliveryactivity)
  {
    deliveryActivity = mydeliveryactivity;
  }

  @Override
  public void onClick(View view)
  {
    Intent intent;

    intent = new Intent(deliveryActivity, DeliveryMerchantListActivity.class);
    deliveryActivity.startActivity(intent);
  }
}
