/*
 * Shows one takeout order in detail, either for the customer or, when the launching intent carries
 * an isMerchant extra, for the merchant. onCreate reads the order number, merchant id and mode,
 * then requests the matching detail API. onRequestSuccess sends both detail responses to
 * handleOrderInfo, which parses them into orderInfo, and showOrderInfo fills the text fields,
 * status styling, item rows, price summary and invoice rows. A successful cancel or receive
 * response requests the details again so the screen shows the new state. Button and merchant-row
 * clicks go to separate listener classes created in initViews, while buildNumParams and
 * buildReceiveParams are package-visible rather than private.
 */
package com.lornebex.client.ui.usercenter.delivery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lornebex.client.R;
import com.lornebex.client.base.BaseActivity;
import com.lornebex.client.bean.TakeOutInfoBean;
import com.lornebex.client.util.JsonUtil;
import com.lornebex.client.util.ToastUtil;
import com.lornebex.client.widget.MenuItemView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyTakeoutDetailActivity
  extends BaseActivity
{
  private static final String orderInfoKey = "ptakeout_order_info";
  private static final String cancelKey = "puser_takeout_cannel";
  private static final String merchantDetailKey = "buser_takeout_detail";
  private static final String receiveKey = "buser_takeout_receive";
  private final int modeNormal = 1;
  Context context;
  /**
   * Running sum of item quantities that showItems adds in customer mode.
   */
  int itemCount;
  private LinearLayout merchantLayout;
  private LinearLayout payLayout;
  private LinearLayout menuTotalLayout;
  LinearLayout menuDetailLayout;
  private Button payButton;
  private Button cancelButton;
  private TextView mealTimeText;
  private TextView dateText;
  private TextView paymentTypeText;
  private TextView statusText;
  private TextView phoneText;
  private TextView addressText;
  private TextView consigneeText;
  private TextView orderNoText;
  private TextView commentText;
  private TextView totalText;
  private TextView totalCountText;
  private LinearLayout invoiceTypeLayout;
  private LinearLayout invoiceTitleLayout;
  private TextView invoiceTypeText;
  private TextView invoiceTitleText;
  private TextView hintText;
  private TextView merchantNameText;
  private TextView tagText;
  private MenuItemView itemView;
  /**
   * True when the launching intent had an isMerchant extra; it chooses the API, summary lines and
   * button styling.
   */
  boolean isMerchant;
  TakeOutInfoBean orderInfo;
  ImageView switchImage;
  Animation rotateUpAnim;
  Animation rotateDownAnim;
  private String orderNum;
  String merchantId;
  /**
   * -1 means no receive action is outstanding; a failed receive request puts it back to -1, and
   * onBackPressed reports RESULT_OK whenever it is not -1.
   */
  int receiveStatus = -1;
  
  /**
   * Maps status codes 0, 1, 2, 3, 4 and 7 to a colour, a label and the visibility of the pay bar,
   * hint and divider. Any other code leaves these views as they were. Merchant mode flips the pay
   * bar for codes 0 and 1, hiding it for unpaid orders and showing it for status 1.
   */
  private void showStatus(int status)
  {
    switch (status)
    {
      case 0: 
        statusText.setTextColor(getResources().getColor(R.color.orange_hui));
        statusText.setText(getString(R.string.non_payment));
        payLayout.setVisibility(View.VISIBLE);
        hintText.setVisibility(View.VISIBLE);
        // The merchant override runs after the customer default, so it wins.
        if (isMerchant) {
          payLayout.setVisibility(View.GONE);
        }
        // Only ever made visible here; the other mapped statuses hide it.
        findViewById(R.id.pay_divider).setVisibility(View.VISIBLE);
        break;
      case 1: 
        statusText.setTextColor(getResources().getColor(R.color.m3399cc));
        statusText.setText(getString(R.string.non_statement));
        payLayout.setVisibility(View.GONE);
        hintText.setVisibility(View.GONE);
        findViewById(R.id.pay_divider).setVisibility(View.GONE);
        // Same flip as in case 0: merchants act on status 1 orders, so their pay bar appears here.
        if (isMerchant) {
          payLayout.setVisibility(View.VISIBLE);
        }
        break;
      case 2: 
        statusText.setTextColor(getResources().getColor(R.color.m22bb5f));
        statusText.setText(getString(R.string.deliverying));
        payLayout.setVisibility(View.GONE);
        hintText.setVisibility(View.GONE);
        findViewById(R.id.pay_divider).setVisibility(View.GONE);
        break;
      case 3: 
        statusText.setTextColor(getResources().getColor(R.color.gray));
        statusText.setText(getString(R.string.trade_finish));
        payLayout.setVisibility(View.GONE);
        hintText.setVisibility(View.GONE);
        findViewById(R.id.pay_divider).setVisibility(View.GONE);
        break;
      case 4: 
        statusText.setTextColor(getResources().getColor(R.color.gray));
        statusText.setText(getString(R.string.trade_close));
        payLayout.setVisibility(View.GONE);
        hintText.setVisibility(View.GONE);
        findViewById(R.id.pay_divider).setVisibility(View.GONE);
        break;
      case 7: 
        statusText.setTextColor(getResources().getColor(R.color.m22bb5f));
        statusText.setText(getString(R.string.mydelivery_detail_order_accepted));
        payLayout.setVisibility(View.GONE);
        hintText.setVisibility(View.GONE);
        findViewById(R.id.pay_divider).setVisibility(View.GONE);
    }
  }
  
  /**
   * Posting defers the runnable until the current message finishes, on the looper of the calling
   * thread.
   */
  private void animateToggle(View firstView, View secondView)
  {
    new Handler().post(new TakeoutScrollRunnable(this, firstView, secondView));
  }
  
  // Lets the menu toggle listener run the toggle animation.
  static void toggleMenu(MyTakeoutDetailActivity activity, View firstView, View secondView)
  {
    activity.animateToggle(firstView, secondView);
  }
  
  /**
   * A null orderInfo leaves the screen untouched. Item rows are added first and the price summary
   * is appended after them, because showItems clears the detail layout before it adds rows. In
   * merchant mode the date field is overwritten with the status time.
   */
  private void showOrderInfo(TakeOutInfoBean orderInfo)
  {
    if (orderInfo != null)
    {
      merchantNameText.setText(orderInfo.getBui_name());
      showStatus(orderInfo.getTo_status());
      dateText.setText(orderInfo.getTo_first_time());
      consigneeText.setText(orderInfo.getTo_name());
      phoneText.setText(orderInfo.getTo_phone());
      addressText.setText(orderInfo.getTo_address());
      mealTimeText.setText(orderInfo.getTo_send_time());
      showPayType(orderInfo.getPay_type());
      orderNoText.setText(orderInfo.getTo_num());
      // The comment field keeps its layout text unless the reason is non-empty.
      if (!orderInfo.getTo_reason().equals("")) {
        commentText.setText(orderInfo.getTo_reason());
      }
      totalText.setText(String.format(context.getResources().getString(R.string.price_format), new Object[] {
        orderInfo.getTo_fac_money() }));
      totalCountText.setText(String.format(context.getResources().getString(R.string.item_count), new Object[] {
        "" + orderInfo.getItem_count() }));
      showItems(orderInfo.getItem_list());
      // Merchants see the discount and settlement amount; customers see shipping, coupon and the
      // total to pay.
      if (isMerchant) {
        showPriceLines(isMerchant, new String[] { orderInfo.getTo_settle_dis(), orderInfo.getTo_dis_money() });
      } else {
        showPriceLines(isMerchant, new String[] { orderInfo.getTo_ship_money(), orderInfo.getTo_fac_cmoney(),
          "" + orderInfo.getTo_total() });
      }
      merchantId = orderInfo.getBui_id();
      showInvoice(orderInfo.getTo_invoice(), orderInfo.getInvoice_title());
      if (isMerchant) {
        dateText.setText(orderInfo.getTo_status_time());
      }
    }
  }
  
  /**
   * A null or empty list leaves the existing rows and adds no toggle listener. Otherwise the
   * detail layout is cleared and one MenuItemView is added per item, in list order.
   */
  private void showItems(ArrayList<TakeOutInfoBean.itemList> list)
  {
    if ((list != null) && (list.size() > 0))
    {
      menuTotalLayout.setOnClickListener(new TakeoutMenuToggleListener(this));
      menuDetailLayout.removeAllViews();
      for (int i = 0; i < list.size(); i++)
      {
        itemView = new MenuItemView(context);
        itemView.setdishName(list.get(i).getBit_name());
        itemView.setPrice(list.get(i).getBit_price(), false);
        itemView.setAmount(list.get(i).getNum());
        if (!isMerchant) {
          // num is a string and is parsed to add it to the count; for example, quantities "2" and
          // "3" add 5.
          itemCount += Integer.parseInt(list.get(i).getNum());
        }
        menuDetailLayout.addView(itemView);
      }
    }
  }
  
  /**
   * Each value's position picks its label. In customer mode, index 0 is shipping with "+", index 1
   * is coupon with "-", index 2 is the total in total style, and a grey hint row follows. For
   * example, {"5","3","42"} shows +5, -3 and 42. In merchant mode, index 0 is the discount with
   * "x" and index 1 is the settlement total.
   */
  private void showPriceLines(boolean isMerchant, String... strings)
  {
    int i;
    if (!isMerchant)
    {
      for (i = 0; i < strings.length; i++)
      {
        itemView = new MenuItemView(context);
        itemView.setSummaryStyle();
        if (i == 0)
        {
          itemView.setdishName(getString(R.string.shipping_fee));
          itemView.setPrice("+" + strings[i], false);
        }
        else if (i == 1)
        {
          itemView.setdishName(getString(R.string.cash_coupon));
          itemView.setPrice("-" + strings[i], false);
        }
        else if (i == 2)
        {
          itemView.setdishName(getString(R.string.real_pay));
          itemView.setTotalStyle();
          itemView.setPrice(strings[i], true);
        }
        menuDetailLayout.addView(itemView);
      }
      itemView = new MenuItemView(context);
      itemView.setSummaryStyle();
      itemView.setPriceColor(getResources().getColor(R.color.m8c8c8c));
      itemView.setPrice(getString(R.string.pay_hint), false);
      menuDetailLayout.addView(itemView);
    }
    else
    {
      for (i = 0; i < strings.length; i++)
      {
        itemView = new MenuItemView(context);
        itemView.setSummaryStyle();
        if (i == 0)
        {
          itemView.setdishName(getString(R.string.discount));
          itemView.setPrice("x" + strings[i], false);
        }
        else if (i == 1)
        {
          itemView.setdishName(getString(R.string.settlement_amount));
          itemView.setTotalStyle();
          itemView.setPrice(strings[i], true);
        }
        menuDetailLayout.addView(itemView);
      }
    }
  }
  
  /**
   * Must run before any code touches the view fields, since findViews is what assigns them.
   */
  private void initViews()
  {
    setContentView(R.layout.my_take_out_detail);
    setTitle(R.string.my_take_out);
    findViews();
    // Each button gets its own instance of the same action listener class.
    cancelButton.setOnClickListener(new TakeoutActionClickListener(this));
    payButton.setOnClickListener(new TakeoutActionClickListener(this));
    merchantLayout.setOnClickListener(new TakeoutMerchantClickListener(this));
  }
  
  /**
   * The JSON key is chosen by mode. When that key is missing, or parsing throws, orderInfo keeps
   * its previous value, which may be null. showOrderInfo is called in every case, so the screen
   * shows whatever orderInfo holds.
   */
  private void handleOrderInfo(String response)
  {
    try
    {
      JSONObject jsonObject = new JSONObject(response);
      if (!isMerchant)
      {
        if (jsonObject.has("ptakeout_order_info"))
        {
          orderInfo = new TakeOutInfoBean();
          orderInfo = (TakeOutInfoBean) JsonUtil.fromJson(jsonObject.getString("ptakeout_order_info"), new TakeoutInfoTypeToken(this)
            .getType());
        }
      }
      else if (jsonObject.has("buser_takeout_detail"))
      {
        orderInfo = new TakeOutInfoBean();
        orderInfo = (TakeOutInfoBean) JsonUtil.fromJson(jsonObject.getString("buser_takeout_detail"), new TakeoutDetailTypeToken(this)
          .getType());
      }
    }
    catch (JSONException jsonException)
    {
      jsonException.printStackTrace();
    }
    showOrderInfo(orderInfo);
  }
  
  /**
   * Type 1 shows only the personal invoice row; type 2 shows the company label and the title row.
   * A null type or any other value shows neither.
   */
  private void showInvoice(String invoice_type, String invoice_title)
  {
    if (invoice_type != null) {
      switch (Integer.valueOf(invoice_type).intValue())
      {
        case 1: 
          invoiceTypeLayout.setVisibility(View.VISIBLE);
          invoiceTypeText.setText(R.string.person_invoice);
          break;
        case 2: 
          invoiceTypeLayout.setVisibility(View.VISIBLE);
          invoiceTypeText.setText(R.string.company_invoice);
          invoiceTitleLayout.setVisibility(View.VISIBLE);
          invoiceTitleText.setText(invoice_title);
      }
    }
  }
  
  private void findViews()
  {
    merchantLayout = (LinearLayout) findViewById(R.id.ll_takeout_mer);
    menuTotalLayout = (LinearLayout) findViewById(R.id.ll_menu_total);
    menuDetailLayout = (LinearLayout) findViewById(R.id.ll_menu_detail);
    payLayout = (LinearLayout) findViewById(R.id.ll_pay);
    invoiceTypeLayout = (LinearLayout) findViewById(R.id.ll_invoice_type);
    invoiceTitleLayout = (LinearLayout) findViewById(R.id.ll_invoice_title);
    invoiceTypeText = (TextView) findViewById(R.id.invoice_type_tv);
    invoiceTitleText = (TextView) findViewById(R.id.invoice_title_tv);
    merchantNameText = (TextView) findViewById(R.id.tv_takeout_mer_name);
    statusText = (TextView) findViewById(R.id.indent_status_tv);
    dateText = (TextView) findViewById(R.id.indent_date_tv);
    consigneeText = (TextView) findViewById(R.id.consignee_tv);
    phoneText = (TextView) findViewById(R.id.phone_tv);
    addressText = (TextView) findViewById(R.id.addr_tv);
    mealTimeText = (TextView) findViewById(R.id.meal_time_tv);
    paymentTypeText = (TextView) findViewById(R.id.payment_type_tv);
    orderNoText = (TextView) findViewById(R.id.indent_no_tv);
    commentText = (TextView) findViewById(R.id.comment_tv);
    totalText = (TextView) findViewById(R.id.menu_total_tv);
    totalCountText = (TextView) findViewById(R.id.menu_total_count_tv);
    cancelButton = (Button) findViewById(R.id.cancel_btn);
    payButton = (Button) findViewById(R.id.pay_btn);
    switchImage = (ImageView) findViewById(R.id.img_switch);
    hintText = (TextView) findViewById(R.id.hint_text);
    tagText = (TextView) findViewById(R.id.indent_tag_tv);
  }
  
  /**
   * Success requires the status value to equal the string "1"; JSONObject.get returns a JSON
   * number as a Number, which does not equal that string.
   */
  private void handleCancelResponse(String response)
  {
    try
    {
      JSONObject jsonObject = new JSONObject(response);
      if (jsonObject.has("puser_takeout_cannel"))
      {
        JSONObject status = jsonObject.getJSONObject("puser_takeout_cannel");
        if ((status.has("status")) && (status.get("status").equals("1")))
        {
          Intent intent = new Intent();
          
          intent.putExtra("to_num", orderNum);
          // The result carries the order number as to_num, the extra the delivery list matches
          // against its selected order.
          setResult(Activity.RESULT_OK, intent);
          // Fetches the order again so the cancelled status is shown.
          requestData("ptakeout_order_info", buildOrderParams());
        }
      }
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
  }
  
  private Map<String, String> buildOrderParams()
  {
    Map<String, String> orderParams = new HashMap();
    orderParams.put("to_num", orderNum);
    return orderParams;
  }
  
  /**
   * On status "1", the merchant detail is fetched again and a success toast is shown; other
   * outcomes change nothing.
   */
  private void handleReceiveResponse(String response)
  {
    try
    {
      JSONObject jsonObject = new JSONObject(response);
      if (jsonObject.has("buser_takeout_receive"))
      {
        JSONObject status = jsonObject.getJSONObject("buser_takeout_receive");
        if ((status.has("status")) && (status.get("status").equals("1")))
        {
          requestData("buser_takeout_detail", buildMerchantParams());
          Toast.makeText(context, getString(R.string.operation_success), Toast.LENGTH_SHORT).show();
        }
      }
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
  }
  
  /**
   * Needs merchantId, which comes from the intent and is replaced by the order's bui_id once
   * details load.
   */
  private Map<String, String> buildMerchantParams()
  {
    Map<String, String> merchantParams = new HashMap();
    merchantParams.put("to_num", orderNum);
    merchantParams.put("bui_id", merchantId);
    return merchantParams;
  }
  
  /**
   * Codes 0 account, 1 Alipay and 2 cash on delivery set the label; any other number leaves the
   * text unchanged.
   */
  private void showPayType(String type)
  {
    switch (Integer.valueOf(type).intValue())
    {
      case 0: 
        paymentTypeText.setText(getString(R.string.account));
        break;
      case 1: 
        paymentTypeText.setText(getString(R.string.alipay));
        break;
      case 2: 
        paymentTypeText.setText(getString(R.string.cash_on_delivery));
        break;
    }
  }
  
  final Map<String, String> buildNumParams()
  {
    Map<String, String> map = new HashMap();
    map.put("to_num", orderNum);
    return map;
  }
  
  /**
   * receive is sent as a string; it is "-1" unless something sets receiveStatus first.
   */
  final Map<String, String> buildReceiveParams()
  {
    Map<String, String> orderId = new HashMap();
    orderId.put("to_num", orderNum);
    orderId.put("bui_id", merchantId);
    orderId.put("receive", String.valueOf(receiveStatus));
    return orderId;
  }
  
  @Override
  public void onRequestSuccess
    (String apiName, String response)
  {
    // Both modes' detail responses share one parser, which picks the key by isMerchant.
    if ((apiName.equals("ptakeout_order_info")) || (apiName.equals("buser_takeout_detail")))
    {
      handleOrderInfo(response);
    }
    else if (apiName.equals("puser_takeout_cannel"))
    {
      handleCancelResponse(response);
    }
    else if (apiName.equals("buser_takeout_receive"))
    {
      handleReceiveResponse(response);
    }
  }
  
  @Override
  public void onRetryRequests(Collection<String> collection)
  {
    // No request is resent here; this only closes the loading indicator.
    loadingHelper.dismiss();
  }
  
  @Override
  public void onRequestFailed(String apiName, String response)
  {
    if (apiName.equals("ptakeout_order_info"))
    {
      ToastUtil.showToast(context, response);
    }
    else if (apiName.equals("puser_takeout_cannel"))
    {
      ToastUtil.showToast(context, response);
    }
    else if (apiName.equals("buser_takeout_detail"))
    {
      ToastUtil.showToast(context, response);
    }
    else if (apiName.equals("buser_takeout_receive"))
    {
      // Resetting to -1 keeps onBackPressed from treating the failed receive as a change.
      receiveStatus = -1;
      ToastUtil.showToast(context, response);
    }
  }
  
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    // Passes RESULT_OK up to the screen that opened this one and reloads the customer order
    // details.
    if ((1 == requestCode) && (resultCode == RESULT_OK))
    {
      setResult(Activity.RESULT_OK);
      requestData("ptakeout_order_info", buildOrderParams());
    }
  }
  
  @Override
  public void onBackPressed()
  {
    if (receiveStatus != -1) {
      setResult(Activity.RESULT_OK);
    }
    super.onBackPressed();
    setResult(Activity.RESULT_OK);
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // The views must exist before the requests are sent, because the responses write into them.
    initViews();
    
    orderNum = getIntent().getStringExtra("to_num");
    // Only the presence of the extra matters, not its value.
    isMerchant = getIntent().hasExtra("isMerchant");
    merchantId = getIntent().getStringExtra("bui_id");
    if (isMerchant) {
      requestData("buser_takeout_detail", buildMerchantParams());
    } else {
      requestData("ptakeout_order_info", buildOrderParams());
    }
    // context is assigned after the requests are sent; the response handlers and showItems use it.
    context = this;
    rotateUpAnim = AnimationUtils.loadAnimation(context, R.anim.rotate_half_once_up);
    rotateDownAnim = AnimationUtils.loadAnimation(context, R.anim.rotate_half_once_down);
  }
  
  @Override
  protected void onResume()
  {
    super.onResume();
    // Restyles the screen for merchants on every resume: the merchant row is hidden and both
    // buttons get merchant colours and labels.
    if (isMerchant)
    {
      merchantLayout.setVisibility(View.GONE);
      tagText.setText(R.string.order_time_2);
      cancelButton.setBackgroundResource(R.drawable.red_border_nobody);
      cancelButton.setTextColor(getResources().getColorStateList(R.drawable.text_selector_red_change_white));
      cancelButton.setText(R.string.none_order);
      payButton.setBackgroundResource(R.drawable.blue_bg_border_radius);
      payButton.setTextColor(getResources().getColorStateList(R.drawable.text_selector_white_change_black));
      payButton.setText(R.string.order);
    }
  }
}
