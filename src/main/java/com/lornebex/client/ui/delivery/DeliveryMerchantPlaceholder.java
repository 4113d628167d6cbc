/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.lornebex.client.ui.delivery;

class DeliveryMerchantPlaceholder {

}
