/*
 * Runnable that calls refreshLocation on its activity, but only while that activity's resumed flag
 * is set at run time.
 */
package com.lornebex.client.ui.usercenter.delivery;

class LocationRefreshTask
  implements Runnable {
 
final DeliverymanLocationActivity locationActivity;

  LocationRefreshTask( DeliverymanLocationActivity locationactivity) {
    locationActivity = locationactivity;
  }
  @Override
  public void run() {
    if(locationActivity.resumed){
        locationActivity.refreshLocation();
       }
}
}
