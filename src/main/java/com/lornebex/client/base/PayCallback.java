/*
 * Callbacks for a payment flow: a result or a failure tagged by pay type string, and the loaded
 * list of pay ways.
 */
package com.lornebex.client.base;

import com.lornebex.client.bean.PayResultBean;
import com.lornebex.client.bean.PayWayBean;

import java.util.ArrayList;

public interface PayCallback {

    void onPayResult(String payType, PayResultBean result);

    void onPayWaysLoaded(ArrayList<PayWayBean> payWays);

    void onPayFailed(String payType, PayResultBean errorData);

}
