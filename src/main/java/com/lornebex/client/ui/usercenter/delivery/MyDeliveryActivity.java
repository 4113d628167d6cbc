/*
 * Shows the user's delivery orders in a paged pull-to-refresh list, using the base list fragment's
 * request and paging support. onCreate sets the layout and initListView wires the empty view,
 * adapter and listeners before loadOrders asks for the first page. onRequestSuccess routes each
 * response by API name: list pages update the deliveries list, a cancel result closes the selected
 * order, and a reorder result fills the shopping cart and opens the merchant's product list.
 * selectedPosition indexes into deliveries and is read by the cancel and activity-result paths, so
 * it must point at a loaded order before those run.
 */
package com.lornebex.client.ui.usercenter.delivery;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lornebex.client.MyApplication;
import com.lornebex.client.R;
import com.lornebex.client.base.BaseXListFragment;
import com.lornebex.client.bean.DeliveryBean;
import com.lornebex.client.bean.ShoppingCartBean;
import com.lornebex.client.util.JsonUtil;
import com.lornebex.client.util.LogUtil;
import com.lornebex.client.util.ToastUtil;
import com.lornebex.client.ui.delivery.product.MerProductListActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyDeliveryActivity
  extends BaseXListFragment
{
  /**
   * Result code that onActivityResult accepts together with request code -1; it copies status and
   * assessment back into the selected order.
   */
  private static final int RESULT_ORDER_UPDATED = 289;
  private final int typePrimary = 1;
  private final int typeSecondary = 2;
  ArrayList<DeliveryBean> deliveries;
  private DeliveryAdapter adapter;
  private Button gotoButton;
  private LinearLayout emptyLayout;
  private final String orderListKeys = "ptakeout_order_list,puser_takeout_tip";
  /**
   * -1 means no order selected; each later use indexes deliveries with it directly.
   */
  int selectedPosition = -1;
  
  // Lets the list adapter ask for an order to be placed again.
  static void requestReorder(MyDeliveryActivity activity, String toNum)
  {
    activity.reorder(toNum);
  }
  
  /**
   * Sends the order number as to_num; the answer comes back through onRequestSuccess under the
   * same API name.
   */
  private void reorder(String toNum)
  {
    Map<String, String> params = new Hashtable<String, String>();
    params.put("to_num", toNum);
    requestData("ptakeout_order_again", params);
  }
  
  /**
   * The combined name is set only for this request, so the first page also returns the tip
   * counter; switching back afterwards means later page requests use the list-only name.
   */
  private void loadOrders(boolean refresh)
  {
    setParams(new HashMap());
    setApiName("ptakeout_order_list,puser_takeout_tip");
    requestPage(false, refresh);
    setApiName("ptakeout_order_list");
  }
  
  /**
   * Builds one merchant entry with a BitInfo per returned item, each tagged with the merchant's
   * bui_id. The cart is filled and the product list opened only when item_list is present. Any
   * exception, including a missing ptakeout_order_again object, is printed and the screen stays as
   * it is.
   */
  private void handleReorderResponse(String response)
  {
    try
    {
      JSONObject orderObject = new JSONObject(response).optJSONObject("ptakeout_order_again");
      ShoppingCartBean.BuiInfo buiInfo = new ShoppingCartBean.BuiInfo();
      
      buiInfo.setBui_id(orderObject.optInt("bui_id"));
      buiInfo.setBui_name(orderObject.optString("bui_name"));
      buiInfo.setBui_takeout_free((float) orderObject.optDouble("bui_takeout_free"));
      buiInfo.setBui_takeout_money((float) orderObject.optDouble("bui_takeout_money"));
      buiInfo.setBui_takeout_ship((float) orderObject.optDouble("bui_takeout_ship"));
      
      JSONArray itemArray = orderObject.optJSONArray("item_list");
      // Holds the item list first and is then reused for the Intent.
      Object value;
      if(itemArray != null)
      {
    	  value = new ArrayList();
    			  
    	  for (int j = 0; j < itemArray.length(); j++)
    	  {
          JSONObject itemObject = itemArray.optJSONObject(j);
          ShoppingCartBean.BitInfo bitInfo = new ShoppingCartBean.BitInfo();
        
          bitInfo.setBit_id(itemObject.optInt("bit_id"));
          bitInfo.setBit_name(itemObject.optString("bit_name"));
          bitInfo.setBui_id(buiInfo.getBui_id());
          // The server's bit_num becomes the cart item count.
          bitInfo.setItem_num(itemObject.optInt("bit_num"));
        
          bitInfo.setItem_price((float) itemObject.optDouble("bit_price"));
          bitInfo.setItem_oprice((float) itemObject.optDouble("bit_oprice"));
          bitInfo.setBit_pack_price((float) itemObject.optDouble("bit_pack_price"));
          bitInfo.setBit_unit(itemObject.optString("bit_unit"));
          bitInfo.setBit_dimg(itemObject.optString("bit_dimg"));
          bitInfo.setBit_url(itemObject.optString("bit_url"));
          ((ArrayList)value).add(bitInfo);
        }
    	buiInfo.addBits((ArrayList)value);
    	((MyApplication)getApplication()).getShoppingCart().add2ShoppingCart(buiInfo);
        value = new Intent(this, MerProductListActivity.class);
        ((Intent)value).putExtra("id", "" + buiInfo.getBui_id());
        startActivity((Intent)value);
      }
    } catch (Exception exception) {
      exception.printStackTrace();
    }
  }
  
  /**
   * Status 1 marks the selected order as status 4 and redraws the list. Any other status only
   * shows the failure toast, and JSON errors are logged.
   */
  private void handleCancelResponse(String response)
  {
    try
    {
      JSONObject result = new JSONObject(response).getJSONObject("puser_takeout_cannel");
      if (result.getInt("status") == 1)
      {
        ToastUtil.showToast(this, R.string.delete_success);
        deliveries.get(selectedPosition).setTo_status(4);
        adapter.notifyDataSetChanged();
      }
      else
      {
        ToastUtil.showToast(this, R.string.delete_fail);
      }
    }
    catch (JSONException jsonException)
    {
      LogUtil.logError("EditAddressActivity", jsonException);
      jsonException.printStackTrace();
    }
  }
  
  /**
   * The tip total, when present, updates the shared delivery counter. A non-empty page is parsed
   * into DeliveryBean objects through the type token. On page 0 it replaces the list; on later
   * pages it is appended. An empty page 0 shows the empty layout, and an empty later page changes
   * nothing.
   */
  private void handleOrderListResponse(String response)
  {
    try
    {
      JSONObject responseObject = new JSONObject(response);
      JSONArray orderArray = responseObject.getJSONArray("ptakeout_order_list");
      
      JSONObject tipObject = responseObject.optJSONObject("puser_takeout_tip");
      if ((tipObject != null) && (tipObject.has("total")))
      {
        int total = tipObject.optInt("total", 0);
        
        MyApplication.newsCounter.myDeliveryNumber = total;
      }
      if (orderArray.length() > 0)
      {
          new ArrayList<DeliveryBean>();
        ArrayList<DeliveryBean> orders = (ArrayList<DeliveryBean>)JsonUtil.fromJson(responseObject
            .getString("ptakeout_order_list"), new DeliveryListTypeToken(this).getType());
        
        // For example, a pull-to-refresh reloads page 0 and replaces the old rows, while page 2
        // adds its rows after pages 0 and 1.
        if (currentPage == 0) {
          deliveries.clear();
        }
        deliveries.addAll(orders);
        emptyLayout.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();
        return;
      }
      if (currentPage == 0)
      {
        listView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
      }
    }
    catch (JSONException jsonException)
    {
      LogUtil.logError("MyDeliveryActivity", jsonException);
      jsonException.printStackTrace();
    }
  }
  
  /**
   * deliveries and the adapter must exist before loadOrders, because the list response writes into
   * them.
   */
  private void initListView()
  {
    setTitle(R.string.my_delivery);
    emptyLayout = (LinearLayout) findViewById(R.id.ll_no_delivery);
    gotoButton = (Button) findViewById(R.id.goto_delivery_btn);
    gotoButton.setOnClickListener(new OpenMerchantListClickListener(this));
    deliveries = new ArrayList<DeliveryBean>();
    adapter = new DeliveryAdapter(this);
    setListAdapter(adapter);
    listView.setPullRefreshEnable(true);
    setItemClickListener(new DeliveryItemClickListener(this));
    loadOrders(true);
  }
  
  @Override
  public void onRequestSuccess
    (String apiName, String response)
  {
    // Both list names go to one branch, since loadOrders first sends the combined name and then
    // later pages use the list-only name.
    if ((!apiName.equals("ptakeout_order_list,puser_takeout_tip")) && (!apiName.equals("ptakeout_order_list")))
    {
      if (apiName.equals("puser_takeout_cannel"))
      {
        handleCancelResponse(response);
      }
      else if (apiName.equals("ptakeout_order_again"))
      {
        handleReorderResponse(response);
      }
    }
    else
    {
      // Rows are applied only when the response is for the page currently expected; onPageData is
      // called in either case.
      if (currentPage == requestedPage) {
        handleOrderListResponse(response);
      }
      onPageData(apiName, response);
    }
  }
  
  @Override
  public void onRetryRequests(Collection<String> collection)
  {
    loadOrders(true);
  }
  
  @Override
  public void onRequestFailed(String apiName, String response)
  {
    // A failed reorder only shows its message; other failures also go through the base handling.
    if (!apiName.equals("ptakeout_order_again")) {
      super.onRequestFailed(apiName, response);
    }
    ToastUtil.showToast(this, response);
  }
  
  /**
   * For request 1 with RESULT_OK, a returned to_num that matches the selected order copies
   * to_status (default 4) and assessment (default 0). A missing or different to_num sets status 1.
   * Request 2 with RESULT_OK also sets status 1.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    if ((1 == requestCode) && (resultCode == RESULT_OK))
    {
      // A null data short-circuits here, so getStringExtra is never called on it.
      if ((data != null) && (deliveries.get(selectedPosition).getTo_num().equals(data
          .getStringExtra("to_num")))) {
        DeliveryBean deliveryBean = deliveries.get(selectedPosition);
        deliveryBean.setTo_status(data.getIntExtra("to_status", 4));
        deliveryBean.setAssessment(data.getIntExtra("assessment", 0));
        adapter.notifyDataSetChanged();
      }
      else
      {
        deliveries.get(selectedPosition).setTo_status(1);
        adapter.notifyDataSetChanged();
      }
    }
    else if ((2 == requestCode) && (resultCode == RESULT_OK))
    {
      deliveries.get(selectedPosition).setTo_status(1);
      adapter.notifyDataSetChanged();
    }
    else if ((-1 == requestCode) && (resultCode == RESULT_ORDER_UPDATED)) {
      
      DeliveryBean deliveryBean = deliveries.get(selectedPosition);
      // to_status defaults to 3 here, unlike 4 in the request-1 branch.
      deliveryBean.setTo_status(data.getIntExtra("to_status", 3));
      deliveryBean.setAssessment(data.getIntExtra("assessment", 0));
      adapter.notifyDataSetChanged();
    }
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.my_delivery);
    initListView();
  }
}
