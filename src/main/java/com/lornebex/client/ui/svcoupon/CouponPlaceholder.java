/*
 * Empty package-private class; it declares no fields or methods.
 */
package com.lornebex.client.ui.svcoupon;

class CouponPlaceholder {
}
